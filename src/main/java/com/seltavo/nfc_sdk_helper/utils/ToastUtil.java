/*
 * Shows a short toast for a message, but only while the shared static flag enabled is true.
 */
package com.seltavo.nfc_sdk_helper.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence msg) {
        if (enabled) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a toast only while the public static enabled flag is true, so callers can silence every
 * toast sent through this method.
 */
package com.seltavo.ocr_sdk_helper.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text, int duration) {
        if (enabled) {
            Toast.makeText(context, text, duration).show();
        }
    }
}

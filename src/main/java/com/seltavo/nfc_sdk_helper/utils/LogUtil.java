package com.seltavo.nfc_sdk_helper.utils;

import android.util.Log;

/** Debug log of the nfc_sdk_helper, off until enableLog() is called. */
public final class LogUtil {

    private static final String TAG = "nfc_sdk_helper";

    private static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
    }

    public static void D(String msg) {
        D(TAG, msg);
    }

    public static void D(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

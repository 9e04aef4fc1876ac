package com.seltavo.ipassport.utils;

import android.util.Log;

/** The app's log: e for its trace lines, i for info, a for failures that should never happen. */
public final class LogUtils {

    private static final String TAG = "ipassport";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void a(String msg) {
        Log.println(Log.ASSERT, TAG, String.valueOf(msg));
    }
}

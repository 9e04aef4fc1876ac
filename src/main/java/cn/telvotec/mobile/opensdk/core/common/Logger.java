package cn.telvotec.mobile.opensdk.core.common;

import android.util.Log;

/**
 * Log output of the eID channel library.
 */
public class Logger {
    private static final String TAG = "TeIDSDK";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}

package com.veltefen.idocr.reader;

import android.util.Log;

/**
 * The reader's log, written while ReaderConfig.logEnabled is set.
 */
public class Logger {

    private static final String TAG = "idocr";

    public static void log(String message) {
        if (ReaderConfig.logEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(Throwable t) {
        if (ReaderConfig.logEnabled) {
            Log.d(TAG, String.valueOf(t), t);
        }
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}

/*
 * Gates debug logging behind a static switch that starts off and, once enable is called, stays on
 * for the rest of the process.
 */
package com.seltavo.digitalidentity_sdk_helper.util;

import android.util.Log;

public final class DebugLog {
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    /**
     * Logs under a fixed tag; printWithTag lets the caller choose the tag.
     */
    public static void print(String msg) {
        if (enabled) {
            Log.d("cocos2dx-seltavo-sdk:", msg);
        }
    }

    public static void printWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}

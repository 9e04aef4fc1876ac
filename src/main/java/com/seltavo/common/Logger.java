package com.seltavo.common;

import com.seltavo.digitalidentity_sdk_helper.util.DebugLog;

/**
 * The SDK's debug log under the name its engine classes use; DebugLog holds the one switch and
 * the output, so enabling either name enables both.
 */
public final class Logger {

    public static void enableLogging() {
        DebugLog.enable();
    }

    public static void log(String msg) {
        DebugLog.print(msg);
    }

    public static void logWithTag(String tag, String msg) {
        DebugLog.printWithTag(tag, msg);
    }
}

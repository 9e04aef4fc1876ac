package com.seltavo.common;

/**
 * The host-side target of last resort for SDK results (after the listener and the two
 * dispatchers). This app registers results through OnSDKListener only, so the registry stays off.
 */
public final class CallbackRegistry {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /** Ends the SDK session with its last result; only logged, as no host listens here. */
    public static void closeSdk(String result) {
        Logger.log("closeSdk: " + result);
    }
}

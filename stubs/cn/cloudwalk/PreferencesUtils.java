/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): its preference helper, with the member the face helper calls.
 */
package cn.cloudwalk;

import android.content.Context;

public class PreferencesUtils {

    private static final String PREFS = "cloudwalk";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

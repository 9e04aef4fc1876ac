/*
 * Holds a static helper that turns a battery status intent into a whole-number percentage.
 */
package com.seltavo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BatteryReceiver extends BroadcastReceiver {
    public static int getBatteryPercent(Intent batteryIntent) {
        // Integer math truncates, and scale must be nonzero: level 57 of scale 200 gives 5700 /
        // 200 = 28.
        return batteryIntent.getExtras().getInt("level") * 100 / batteryIntent.getExtras().getInt("scale");
    }

    @Override
    public final void onReceive(Context context, Intent batteryIntent) {
    }
}

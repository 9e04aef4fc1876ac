package com.seltavo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID for this device that stays the same across runs: derived from ANDROID_ID, or random when
 * the device has none (or the known emulator value), and kept in private preferences.
 */
public class DeviceIdHelper {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    // ANDROID_ID that many devices of one old build shared.
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile UUID uuid;

    public DeviceIdHelper(Context context) {
        if (uuid != null) {
            return;
        }
        synchronized (DeviceIdHelper.class) {
            if (uuid != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String stored = prefs.getString(PREFS_DEVICE_ID, null);
            if (stored != null) {
                uuid = UUID.fromString(stored);
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty() && !BROKEN_ANDROID_ID.equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            } else {
                uuid = UUID.randomUUID();
            }
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    /** Null until a DeviceIdHelper has been built once. */
    public static UUID getUuid() {
        return uuid;
    }
}

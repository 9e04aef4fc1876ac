package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device as the reader's messages carry it (hashed with MD5).
 */
public class DeviceInfo {

    /** The Android id, or null when the system gives none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }
}

/*
 * Stores and reads single typed values in one private SharedPreferences file, choosing the typed
 * put or get call from the runtime class name of the value or default. saveAppId and getAppId wrap
 * these for the "appid" key.
 */
package com.seltavo.nfc_sdk_helper.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * APPID
     */
    public static void saveAppId(Context context, Object value) {
        putValue(context, "appid", value);
    }

    public static String getAppId(Context context) {
        // The empty-string default sends getValue into its String branch, and it is what comes
        // back when the key is unset.
        return (String) getValue(context, "appid", "");
    }

    /**
     * 写入数据方法
     */
    public static void putValue(Context context, String key, Object value) {
        // The value must be non-null because getClass is called on it; an autoboxed int gives
        // "Integer", while Double or any other class matches no branch, so nothing is put but
        // commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences("veltefen_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }
        // commit writes synchronously before returning.
        edit.commit();
    }

    /**
     * 读取数据的方法
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        // The default's class decides which getter runs, so it must be non-null and of one of the
        // five handled types; any other type falls through to null.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences("veltefen_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return preferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }
}

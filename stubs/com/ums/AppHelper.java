/*
 * Stand-in for the UMS (China UnionPay Merchant Services) POS SDK's AppHelper: the terminal's base
 * system info as JSON. This phone is no UMS terminal; the stand-in answers as one whose serial
 * number (SN) is the device's system serial.
 */
package com.ums;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AppHelper {

    public static String getBaseSysInfo(Context context) throws Exception {
        Class<?> props = Class.forName("android.os.SystemProperties");
        Method get = props.getMethod("get", String.class);
        JSONObject info = new JSONObject();
        info.put("SN", get.invoke(null, "ro.serialno"));
        return info.toString();
    }
}

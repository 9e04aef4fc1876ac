package com.veltefen.idocr.sdk.util;

import java.lang.reflect.Method;

/**
 * Serial number of a UnionPay in-vehicle terminal, which reports it as the system serial.
 */
public class UnionpayUtil {

    public static String getVehicleSn() throws Exception {
        Class<?> props = Class.forName("android.os.SystemProperties");
        Method get = props.getMethod("get", String.class);
        return (String) get.invoke(null, "ro.serialno");
    }
}

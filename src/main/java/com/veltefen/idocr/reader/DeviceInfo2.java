package com.veltefen.idocr.reader;

import java.lang.reflect.Method;

/**
 * The hardware serial, the device key of terminals whose device type is 1 (serial).
 */
public class DeviceInfo2 {

    /** The serial as a device id (see getSerial). */
    public static String getDeviceId() {
        return getSerial();
    }

    /** The system serial (ro.serialno), "" when it can't be read. */
    public static String getSerial() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.serialno");
        } catch (Exception e) {
            Logger.log(e);
            return "";
        }
    }
}

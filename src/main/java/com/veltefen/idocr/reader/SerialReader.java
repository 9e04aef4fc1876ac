package com.veltefen.idocr.reader;

/**
 * The device key kept in the stored device files, remembered for the process once it was found
 * so later request ids use it without reading the files again.
 */
public class SerialReader {

    private static String serial = "";

    public static String getSerial() {
        return serial;
    }

    /** Remembers the stored key (copyDeviceFile passes the key it just spread to the files). */
    public static void setPath(String storedKey) {
        serial = storedKey == null ? "" : storedKey;
    }
}

package com.veltefen.idocr.reader;

/**
 * Time stamps of the request id.
 */
public class LongUtil {

    /**
     * The current time in milliseconds as upper-case hex, cut or zero-filled to the width that
     * follows the two-digit manufacturer code in a request id (ReaderConfig.getKeyLength() - 2).
     */
    public static String getLong() {
        int width = ReaderConfig.getKeyLength() - 2;
        String hex = longToHex(System.currentTimeMillis());
        return hex.substring(hex.length() - width);
    }

    /** 16 upper-case hex digits. */
    public static String longToHex(long value) {
        return String.format("%016X", value);
    }
}

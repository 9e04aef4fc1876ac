package com.veltefen.idocr.reader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex and text conversions of the reader's wire format. Several names stand for one operation, as
 * the reader's classes call them.
 */
public class CodecUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex of the bytes. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static String bytes2HexStr(byte[] bytes) {
        return toHex(bytes);
    }

    /** Bytes of a hex string, either case; a trailing odd digit is ignored. */
    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] hexStr2Bytes(String hex) {
        return hexToBytes(hex);
    }

    /** Hex of the text's UTF-8 bytes. */
    public static String asciiToHex(String text) {
        return toHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String stringToHex(String text) {
        return asciiToHex(text);
    }

    public static String str2HexStr(String text) {
        return asciiToHex(text);
    }

    /** The UTF-8 text a hex string encodes. */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String hexStr2Str(String hex) {
        return hexToString(hex);
    }

    /** count filler characters "F" (none for a count below 1). */
    public static String padding(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('F');
        }
        return sb.toString();
    }

    /** Lower-case MD5 hex of the text, or "" when hashing fails. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest).toLowerCase();
        } catch (Exception e) {
            Logger.log(e);
            return "";
        }
    }

    /** The text of decrypted bytes. */
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

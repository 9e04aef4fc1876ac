package cn.telvotec.mobile.opensdk.core.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Byte, hex, base64 and text helpers of the command builders and ciphers. Multi-byte numbers are
 * big-endian.
 */
public class CmdCodec {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The value's bytes without leading zero bytes (at least one byte). */
    public static byte[] intToBytes(int value) {
        int n = 4;
        while (n > 1 && ((value >>> ((n - 1) * 8)) & 0xFF) == 0) {
            n--;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (value >>> ((n - 1 - i) * 8));
        }
        return out;
    }

    /** A length field: the count N of length bytes, then the length in N bytes. */
    public static byte[] lengthToBytes(int length) {
        byte[] value = intToBytes(length);
        byte[] out = new byte[value.length + 1];
        out[0] = (byte) value.length;
        System.arraycopy(value, 0, out, 1, value.length);
        return out;
    }

    /** Unsigned big-endian value of up to four bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** Null when the text is not an even count of hex digits. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Null when the text is not base64. */
    public static byte[] base64Decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Binary data as transport text (base64). */
    public static String encodeBytes(byte[] bytes) {
        return base64Encode(bytes);
    }

    public static ArrayList<Byte> bytesToByteList(byte[] bytes) {
        ArrayList<Byte> list = new ArrayList<Byte>(bytes.length);
        for (byte b : bytes) {
            list.add(b);
        }
        return list;
    }

    public static ArrayList<Byte> toByteList(byte[] bytes) {
        return bytesToByteList(bytes);
    }

    public static byte[] byteListToBytes(List<Byte> list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    public static byte[] toByteArray(List<Byte> list) {
        return byteListToBytes(list);
    }

    public static boolean isNonBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isDigitsOnly(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

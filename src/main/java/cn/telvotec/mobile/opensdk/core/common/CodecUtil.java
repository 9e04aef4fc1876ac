package cn.telvotec.mobile.opensdk.core.common;

import java.nio.charset.StandardCharsets;

/**
 * Cipher text as hex, and bytes as text.
 */
public class CodecUtil {
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static String encode(byte[] bytes) {
        return CmdCodec.toHex(bytes);
    }

    public static byte[] decode(String hex) {
        return CmdCodec.hexToBytes(hex);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

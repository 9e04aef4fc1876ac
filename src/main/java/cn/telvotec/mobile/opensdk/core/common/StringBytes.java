package cn.telvotec.mobile.opensdk.core.common;

import java.nio.charset.StandardCharsets;

/**
 * Bytes of hex or plain text.
 */
public class StringBytes {
    public static byte[] fromHex(String hex) {
        return CmdCodec.hexToBytes(hex);
    }

    public static byte[] fromText(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

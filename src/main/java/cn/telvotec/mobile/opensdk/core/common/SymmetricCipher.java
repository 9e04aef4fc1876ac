package cn.telvotec.mobile.opensdk.core.common;

import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.DesUtil;

import java.security.MessageDigest;

/**
 * Triple DES with a double-length key (K1 K2, used as K1 K2 K1), through DesUtil: encryptRaw is
 * the bare block cipher (key derivation), encrypt/decrypt pad with PKCS#5, encryptAlt with
 * DesUtil's length byte and 0x80 padding. Every call answers null on failure.
 */
public class SymmetricCipher {
    private static final String CIPHER = "DESede";

    public static byte[] encryptRaw(byte[] key, byte[] data) {
        return DesUtil.encryptRaw(tripleKey(key), data, CIPHER, "/ECB/NoPadding");
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return DesUtil.encryptRaw(tripleKey(key), data, CIPHER, "/ECB/PKCS5Padding");
    }

    public static byte[] encryptAlt(byte[] data, byte[] key) {
        return CmdCodec.toByteArray(DesUtil.encryptWithPadding(CmdCodec.toByteList(tripleKey(key)),
                CmdCodec.toByteList(data), CIPHER, "/ECB/NoPadding"));
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return DesUtil.decryptRaw(tripleKey(key), data, CIPHER, "/ECB/PKCS5Padding");
    }

    /** Whether the cipher text decrypts to the source. */
    public static boolean verify(byte[] src, byte[] cipherText, byte[] key) {
        byte[] plain = decrypt(cipherText, key);
        return plain != null && MessageDigest.isEqual(plain, src);
    }

    private static byte[] tripleKey(byte[] key) {
        if (key == null || key.length != 16) {
            return key;
        }
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, 0, k, 16, 8);
        return k;
    }
}

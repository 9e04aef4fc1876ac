/*
 * String-level helpers over SymmetricCipher. Each of encrypt, encryptAlt, decrypt and verify first
 * derives a working key by running encryptRaw on the caller's key and iv, then hands that derived
 * key to SymmetricCipher. Text inputs are turned into bytes with StringBytes.fromText, and cipher
 * output is turned into a string with CodecUtil.encode. decrypt reverses both steps with
 * CodecUtil.decode and CodecUtil.toText.
 */
package cn.telvotec.mobile.opensdk.core.common;

public class CryptoUtil {
    // Builds a 16-byte key: the key bytes followed by their bitwise complement
    public static byte[] expandKey(String key) {
        byte[] keyBytes = StringBytes.fromHex(key);
        byte[] expanded = new byte[16];
        // An 8-byte key fills all 16 slots, and a shorter key leaves zero bytes at the end; a key
        // over 8 bytes throws ArrayIndexOutOfBoundsException at index 16. Example: key byte 0x0F
        // puts 0xF0 at position keyBytes.length + i.
        for (int i = 0; i < keyBytes.length; i++) {
            expanded[i] = keyBytes[i];
            expanded[keyBytes.length + i] = (byte) (~keyBytes[i]);
        }
        return expanded;
    }

    /**
     * Both arguments are hex strings; the key is widened by expandKey before the raw
     * SymmetricCipher call.
     */
    public static byte[] encryptRaw(String inputKey, String inputData) {
        byte[] hexKey = expandKey(inputKey);
        byte[] hexData = StringBytes.fromHex(inputData);

        return SymmetricCipher.encryptRaw(hexKey, hexData);
    }

    public static String encrypt(String inputData, String inputKey, String iv) {
        byte[] hexData = StringBytes.fromText(inputData);
        byte[] hexResultData = SymmetricCipher.encrypt(hexData, encryptRaw(inputKey, iv));
        String keyResultData = null;
        // An empty cipher result yields null rather than an empty string.
        if (!CodecUtil.isEmpty(hexResultData)) {
            keyResultData = CodecUtil.encode(hexResultData);
        }
        return keyResultData;
    }

    public static String encryptAlt(String inputData, String inputKey, String iv) {
        byte[] hexData = StringBytes.fromText(inputData);
        byte[] hexResultData = SymmetricCipher.encryptAlt(hexData, encryptRaw(inputKey, iv));
        String resultData = null;
        if (!CodecUtil.isEmpty(hexResultData)) {
            resultData = CodecUtil.encode(hexResultData);
        }
        return resultData;
    }

    public static String decrypt(String inputData, String inputKey, String iv) {
        byte[] hexData = CodecUtil.decode(inputData);
        byte[] hexResultData = SymmetricCipher.decrypt(hexData, encryptRaw(inputKey, iv));
        String returnKeyData = null;
        // Empty decrypted bytes also give null, not an empty string.
        if (!CodecUtil.isEmpty(hexResultData)) {
            returnKeyData = CodecUtil.toText(hexResultData);
        }

        return returnKeyData;
    }

    public static boolean verify(String inputData, String srcData, String key, String iv) {
        byte[] srcBytes = StringBytes.fromText(srcData);
        // inputData is decoded with CodecUtil.decode, the form encrypt returns, while srcData is
        // the plain text to compare it with.
        byte[] inputBytes = CodecUtil.decode(inputData);
        byte[] derivedKey = encryptRaw(key, iv);
        return SymmetricCipher.verify(srcBytes, inputBytes, derivedKey);
    }

    public static void main(String[] args) {}
}

/*
 * Implements HMAC over SM3 by hand. forAlgorithm checks the name, init turns the key into 64-byte
 * inner and outer pads, and doFinal hashes the outer pad joined to the hash of the inner pad
 * joined to the data. init must run before doFinal, because doFinal reads the pads it stores.
 * Nothing is reset, so one init serves several doFinal calls.
 */
package cn.telvotec.mobile.opensdk.core.common;

import com.veltefen.idocr.reader.Sm3Digest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class HmacSm3 {

    private static final String HMAC_PREFIX = "Hmac";
    private static final String SM3_NAME = "sm3";
    private static final int ALGORITHM_SM3 = 1;

    private int algorithm;
    private byte[] innerPad;
    private byte[] outerPad;

    private HmacSm3(int algorithmId) {
        this.algorithm = algorithmId;
    }

    public static HmacSm3 forAlgorithm(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm == null || "".equals(algorithm)) {
            throw new IllegalArgumentException("missing algorithm");
        }
        // The first four characters are dropped without checking that they spell Hmac, so HmacSM3
        // and XxxxSm3 both pass; a name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String prefix = algorithm.substring(HMAC_PREFIX.length());
        if (!SM3_NAME.equalsIgnoreCase(prefix)) {
            throw new NoSuchAlgorithmException(algorithm + " not found");
        }
        return new HmacSm3(ALGORITHM_SM3);
    }

    private byte[] hashIfSupported(byte[] data) {
        // The private constructor is only called with ALGORITHM_SM3 through forAlgorithm, so this
        // null branch is not reached that way.
        if (algorithm != ALGORITHM_SM3) {
            return null;
        }
        return sm3Digest(data);
    }

    private byte[] sm3Digest(byte[] data) {
        Sm3Digest digest = new Sm3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[32];
        // SM3 output is always 32 bytes.
        digest.doFinal(out, 0);
        return out;
    }

    public void init(byte[] key) {
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        // A key over the 64-byte block size is replaced by its 32-byte SM3 digest; a shorter key
        // is zero-padded to 64 bytes by the copies below.
        if (key.length > 64) {
            key = hashIfSupported(key);
        }
        Arrays.fill(ipad, (byte) 0);
        Arrays.fill(opad, (byte) 0);
        System.arraycopy(key, 0, ipad, 0, key.length);
        System.arraycopy(key, 0, opad, 0, key.length);
        // 54 and 92 are the HMAC inner and outer pad bytes 0x36 and 0x5C, XORed over all 64
        // positions including the zero padding.
        for (int i = 0; i < 64; i++) {
            ipad[i] = (byte) (ipad[i] ^ 54);
            opad[i] = (byte) (opad[i] ^ 92);
        }
        this.innerPad = ipad;
        this.outerPad = opad;
    }

    public byte[] doFinal(byte[] data) {
        // Example: a 10-byte message hashes 74 bytes (ipad plus data) into 32, then hashes 96
        // bytes (opad plus that digest) into the final 32-byte MAC.
        return hashIfSupported(concat(this.outerPad, hashIfSupported(concat(this.innerPad, data))));
    }

    private static byte[] concat(byte[] first, byte[] second) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            outputStream.write(first);
            outputStream.write(second);
            result = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}

package cn.telvotec.mobile.opensdk.core.common;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4 cipher (BouncyCastle) for a transformation such as "SM4/ECB/NoPadding".
 */
public class Sm4Cipher {
    private final Cipher cipher;

    private Sm4Cipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public static Sm4Cipher getInstance(String transformation) throws GeneralSecurityException {
        return new Sm4Cipher(Cipher.getInstance(transformation, new BouncyCastleProvider()));
    }

    /** mode 1 encrypts, 0 decrypts. */
    public void init(int mode, byte[] key) throws GeneralSecurityException {
        cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
    }

    public byte[] doFinal(byte[] data) throws GeneralSecurityException {
        return cipher.doFinal(data);
    }
}

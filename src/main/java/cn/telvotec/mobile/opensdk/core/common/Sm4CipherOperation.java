/*
 * SM4 cipher operation. encrypt turns the inherited plainText into ciphertext and decrypt turns
 * cipherText into plaintext, each through an Sm4Cipher looked up by the TeID_SM4A's getMeaning()
 * name. Each method checks the algorithm, its own input and the key, throwing TeID_CryptoException
 * for null or empty values, so only the buffer the direction needs must be set. Failures inside
 * Sm4Cipher are printed and replaced by a TeID_CryptoException that names the algorithm but does
 * not carry the original cause.
 */
package cn.telvotec.mobile.opensdk.core.common;

import java.text.MessageFormat;

public class Sm4CipherOperation extends CipherOperation {
    private TeID_SM4A algorithm;
    private byte[] key;

    public Sm4CipherOperation(TeID_SM4A algorithm, byte[] plaintext, byte[] cipherText, byte[] key) {
        super(plaintext, cipherText);
        this.algorithm = algorithm;
        this.key = key;
    }

    @Override
    public byte[] decrypt() {
        if (null == algorithm) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "algorithm"));
        }
        // Only cipherText is required here; plainText may be null.
        if (null == cipherText || cipherText.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "cipher"));
        }
        if (null == key || key.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "key"));
        }
        // The caught exception is held outside the try, so the code after it runs only when the
        // try did not return.
        Exception e;
        try {
            Sm4Cipher cipher = Sm4Cipher.getInstance(algorithm.getMeaning());
            // Mode 0 is passed on this decrypt path and 1 on the encrypt path; a fresh Sm4Cipher
            // is created on each call, so calls share no cipher state.
            cipher.init(0, key);
            return cipher.doFinal(cipherText);
        } catch (Exception caught) {
            e = caught;
        }
        e.printStackTrace();
        throw new TeID_CryptoException(MessageFormat.format(" Exception : Error during doing {0} decrypt.", algorithm.getMeaning()));
    }

    @Override
    public byte[] encrypt() {
        if (null == algorithm) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "algorithm"));
        }
        // Only plainText is required for encryption; cipherText may be null.
        if (null == plainText || plainText.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "explicit"));
        }
        if (null == key || key.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "key"));
        }
        Exception e;
        try {
            Sm4Cipher cipher = Sm4Cipher.getInstance(algorithm.getMeaning());
            cipher.init(1, key);
            return cipher.doFinal(plainText);
        } catch (Exception caught) {
            e = caught;
        }
        e.printStackTrace();
        throw new TeID_CryptoException(MessageFormat.format(" Exception : Error during doing {0} encrypt.", algorithm.getMeaning()));
    }
}

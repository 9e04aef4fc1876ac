/*
 * Computes and checks a keyed MAC over the data held by MacOperation. computeMac validates the
 * algorithm, data and key. It then uses HmacSm3 for HMAC_SM3 and the JCA Mac for every other
 * TeID_HmacA value, passing the getMeaning() string as both the Mac name and the key algorithm.
 * verifyMac recomputes the MAC and compares it with expectedMac, and failures surface as
 * TeID_CryptoException.
 */
package cn.telvotec.mobile.opensdk.core.common;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacOperation extends MacOperation {
    private TeID_HmacA algorithm;
    private byte[] key;

    public HmacOperation(TeID_HmacA algorithm, byte[] data, byte[] mac, byte[] key) {
        super(data, mac);
        this.algorithm = algorithm;
        this.key = key;
    }

    @Override
    public byte[] computeMac() {
        // Checks run in this order, so a missing algorithm is reported before empty data or key;
        // an empty array counts as missing, the same as null.
        if (null == algorithm) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "algorithm"));
        }
        if (null == super.data || super.data.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "explicit"));
        }
        if (null == key || key.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "key"));
        }
        //如果算法为HMAC_SM3 特别处理
        if (TeID_HmacA.HMAC_SM3.equals(algorithm)) {
            try {
                HmacSm3 sm3 = HmacSm3.forAlgorithm(algorithm.getMeaning());
                sm3.init(key);
                return sm3.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                throw new TeID_CryptoException(super.getClass().getName() + " Exception : no such algorithm exception.");
            } catch (Exception e) {
                e.printStackTrace();
                throw new TeID_CryptoException(MessageFormat.format(" Exception : Error during doing {0} signature.", algorithm.getMeaning()));
            }
        }
        try {
            // Mac.getInstance throws NoSuchAlgorithmException when no installed provider offers
            // the name; that exception and InvalidKeyException from init each map to their own
            // message, and any other failure maps to a generic one.
            Mac mac = Mac.getInstance(algorithm.getMeaning());
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm.getMeaning());
            mac.init(keySpec);
            return mac.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new TeID_CryptoException(super.getClass().getName() + " Exception : no such algorithm exception.");
        } catch (InvalidKeyException e) {
            throw new TeID_CryptoException(super.getClass().getName() + " Exception : invalid key exception.");
        } catch (Exception e) {
            e.printStackTrace();
            throw new TeID_CryptoException(MessageFormat.format(" Exception : Error during doing {0} signature.", algorithm.getMeaning()));
        }
    }

    @Override
    public boolean verifyMac() {
        // expectedMac is checked first, so an empty expected value fails before any MAC is
        // computed.
        if (null == super.expectedMac || super.expectedMac.length < 1) {
            throw new TeID_CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "cipher"));
        }
        try {
            // MessageDigest.isEqual compares the whole arrays and returns false on any length
            // difference; an Exception from computeMac is rewrapped with a verify message.
            return MessageDigest.isEqual(computeMac(), super.expectedMac);
        } catch (Exception e) {
            e.printStackTrace();
            throw new TeID_CryptoException(MessageFormat.format(" Exception : Error during doing {0} verify.", algorithm.getMeaning()));
        }
    }
}

package cn.telvotec.mobile.opensdk.core.common;

/**
 * A crypto operation failed or got unusable input.
 */
public class TeID_CryptoException extends RuntimeException {
    public TeID_CryptoException(String message) {
        super(message);
    }
}

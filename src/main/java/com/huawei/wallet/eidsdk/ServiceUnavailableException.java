package com.huawei.wallet.eidsdk;

/**
 * The wallet's eID service cannot be bound.
 */
public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException(String message) {
        super(message);
    }
}

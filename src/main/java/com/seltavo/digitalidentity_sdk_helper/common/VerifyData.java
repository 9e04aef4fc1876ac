/*
 * Holds the values of one verification request: app id, nonce string, transaction id and time, a
 * key and a signature, each with a getter and a setter.
 */
package com.seltavo.digitalidentity_sdk_helper.common;

public class VerifyData {

    /**
     * These fields are package-private, so classes in this package can also read or write them
     * directly without the accessors.
     */
    String appId;
    String noncestr;
    String txId;
    String sign;
    String txTime;
    String key;

    public VerifyData() {
    }

    /**
     * The argument order differs from the field order: txTime and key come before sign, so sign is
     * passed last.
     */
    public VerifyData(String appId, String noncestr, String txId, String txTime, String key, String sign) {
        this.appId = appId;
        this.noncestr = noncestr;
        this.txId = txId;
        this.txTime = txTime;
        this.key = key;
        this.sign = sign;

    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppId() {
        return appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTxId() {
        return txId;
    }

    public String getTxTime() {
        return txTime;
    }

    public String getKey() {
        return key;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

/*
 * Holds the five envelope fields that every request type in this package inherits: app id, nonce
 * string, transaction id, transaction time and signature. Subclasses add their own body fields,
 * and these five are filled separately through the setters or setParam.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

public class BaseReq {
    /**
     * Package-private, so subclasses in this package, including their toString methods, read these
     * fields directly.
     */
    String appId;
    String noncestr;
    String txId;
    String txTime;
    String sign;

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

    public void setSign(final String sign) {
        this.sign = sign;
    }

    // The fifth argument is not used; the sign is taken from the last one.
    public void setParam(String appId, String noncestr, String txId, String txTime, String signType, String sign){
        setAppId(appId);
        setNoncestr(noncestr);
        setTxId(txId);
        setTxTime(txTime);
        setSign(sign);
    }
}

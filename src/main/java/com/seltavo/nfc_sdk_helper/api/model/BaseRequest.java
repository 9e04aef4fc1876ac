/*
 * Shared signing fields for every request body, package-private so that the toString methods in
 * ApiModels can read them directly. setCommonParams sets all five in one call.
 */
package com.seltavo.nfc_sdk_helper.api.model;

public class BaseRequest {
    /**
     * These fields carry no Gson annotations, so they are serialized under their Java names, e.g.
     * nonceStr rather than noncestr.
     */
    String appId;
    String nonceStr;
    String txId;
    String txTime;
    String sign;

    public void setAppId(String appId) { this.appId = appId; }

    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }

    public void setTxId(String txId) { this.txId = txId; }

    public void setTxTime(String txTime) { this.txTime = txTime; }

    public void setSign(String sign) { this.sign = sign; }

    public void setCommonParams(String appId, String noncestr, String txId, String txTime, String appSecret, String sign){
        setAppId(appId);
        setNonceStr(noncestr);
        setTxId(txId);
        setTxTime(txTime);
        setSign(sign);
    }
}

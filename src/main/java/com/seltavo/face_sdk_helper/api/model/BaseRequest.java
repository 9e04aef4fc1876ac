package com.seltavo.face_sdk_helper.api.model;

/** Signature values every face request carries (as nfc_sdk_helper's BaseRequest). */
public class BaseRequest {
    String appId;
    String nonceStr;
    String txId;
    String txTime;
    String sign;

    public void setCommonParams(String appId, String nonceStr, String txId, String txTime, String appSecret, String sign) {
        this.appId = appId;
        this.nonceStr = nonceStr;
        this.txId = txId;
        this.txTime = txTime;
        this.sign = sign;
    }
}

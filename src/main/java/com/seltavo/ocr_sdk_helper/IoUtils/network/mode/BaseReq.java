/*
 * Carries the signing fields that request bodies share, and setParam fills them in one call. The
 * fields are package-private with no annotations, so subclasses in this package, such as
 * Get_CardInfo_Req, read them directly in toString.
 */
package com.seltavo.ocr_sdk_helper.IoUtils.network.mode;

public class BaseReq {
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setParam(String appId,String noncestr,String txId,String txTime,String extraParam,String sign){
        setAppId(appId);
        setNoncestr(noncestr);
        setTxId(txId);
        setTxTime(txTime);
        setSign(sign);
    }
}

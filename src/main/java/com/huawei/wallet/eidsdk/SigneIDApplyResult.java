package com.huawei.wallet.eidsdk;

/**
 * Result of the wallet's eID carrier info request; eIDInfo is null when the reply was malformed.
 */
public class SigneIDApplyResult {
    private String resultCode;
    private String resultDesc;
    private SigneIDInfo eIDInfo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public SigneIDInfo geteIDInfo() {
        return eIDInfo;
    }

    public void seteIDInfo(SigneIDInfo eIDInfo) {
        this.eIDInfo = eIDInfo;
    }
}

package com.huawei.wallet.eidsdk;

/**
 * Result of an app eID code request; the code comes encrypted.
 */
public class AppeIDCodeResult {
    private String resultCode;
    private String resultDesc;
    private String appeIDCodeEncryptData;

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

    public String getAppeIDCodeEncryptData() {
        return appeIDCodeEncryptData;
    }

    public void setAppeIDCodeEncryptData(String appeIDCodeEncryptData) {
        this.appeIDCodeEncryptData = appeIDCodeEncryptData;
    }
}

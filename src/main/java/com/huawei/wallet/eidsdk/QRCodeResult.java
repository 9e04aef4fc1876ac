package com.huawei.wallet.eidsdk;

/**
 * Result of the wallet's eID QR (app) code request.
 */
public class QRCodeResult {
    private String resultCode;
    private String resultDesc;
    private String qrCode;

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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}

package com.huawei.wallet.eidsdk;

/**
 * Request to sign: signData is the pass JSON carrying the eID command.
 */
public class SigneIDRequest {
    private String serviceId;
    private String signData;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}

package com.huawei.wallet.eidsdk;

/**
 * Request for the wallet's eID carrier info.
 */
public class SigneIDApplyRequest {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}

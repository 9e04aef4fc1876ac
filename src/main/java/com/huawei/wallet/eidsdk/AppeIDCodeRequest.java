package com.huawei.wallet.eidsdk;

/**
 * Request for the app eID code of a service.
 */
public class AppeIDCodeRequest {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}

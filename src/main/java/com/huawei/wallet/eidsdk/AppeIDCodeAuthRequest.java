package com.huawei.wallet.eidsdk;

/**
 * Request to check an app eID code for a service.
 */
public class AppeIDCodeAuthRequest {
    private String serviceId;
    private String authData;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }
}

package cn.telvotec.mobile.opensdk.authapi;

/**
 * Request parameters of the eID calls. An empty serviceId means the calling app's own.
 */
public class ReqParams {
    private String serviceId = "";

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}

package com.seltavo.ipassport.Mvp.Bean;

/**
 * The eID bound to a device id (getEidFromDeviceid).
 */
public class GetEidDeviceBean {

    private String eid;
    private String respCode;
    private String status;

    public String getEid() {
        return eid;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getStatus() {
        return status;
    }
}

package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of getAppInfo: the latest version and where to get it.
 */
public class UpdataVersion {

    private String version;
    private String appurl;

    public String getVersion() {
        return version;
    }

    public String getAppurl() {
        return appurl;
    }
}

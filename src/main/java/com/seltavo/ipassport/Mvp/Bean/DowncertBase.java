package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of the cloud cert download.
 */
public class DowncertBase {

    private String code;

    public String getCode() {
        return code;
    }
}

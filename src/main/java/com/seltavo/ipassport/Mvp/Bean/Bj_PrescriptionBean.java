package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of revoke, idchange and idinfo.
 */
public class Bj_PrescriptionBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

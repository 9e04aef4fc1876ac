package com.seltavo.ipassport.Mvp.Bean;

/**
 * Result of verifySign.
 */
public class VerifySignBean {

    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}

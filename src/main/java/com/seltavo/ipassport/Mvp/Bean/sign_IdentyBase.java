package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of cloud signing and cert upgrades: code "0000" with the PKCS#7 signature in base64.
 */
public class sign_IdentyBase {

    private String code;
    private String message;
    private String p7B64;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getP7B64() {
        return p7B64;
    }
}

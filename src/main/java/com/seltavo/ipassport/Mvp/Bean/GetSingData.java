package com.seltavo.ipassport.Mvp.Bean;

/**
 * A challenge to sign (getSignData): data in base64 and its time.
 */
public class GetSingData {

    private String data;
    private String time;

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }
}

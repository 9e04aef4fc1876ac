package com.seltavo.ipassport.Mvp.Bean;

/**
 * Common part of the server's replies that carry a record status ("4": cert issued).
 */
public class BaseEntity {

    private String status;

    public String getStatus() {
        return status;
    }
}

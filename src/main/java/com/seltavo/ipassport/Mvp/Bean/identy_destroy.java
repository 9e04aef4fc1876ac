/*
 * Holds the eidcode that the identity destroy call in Identy_List_QueryImpl returns.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class identy_destroy extends BaseEntity {

    private String eidcode;

    public String getEidcode() {
        return eidcode;
    }

    public void setEidcode(String eidcode) {
        this.eidcode = eidcode;
    }
}

/*
 * Serializable type with no fields; both constructors leave an instance without state.
 */
package com.seltavo.config;

import java.io.Serializable;

public final class SdkInfo implements Serializable {

    public SdkInfo() {
    }

    public SdkInfo(int errorCode, int cmac, String enckey) {

    }
}

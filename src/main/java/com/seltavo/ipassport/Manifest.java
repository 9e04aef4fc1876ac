/*
 * Keeps the app's custom push-message permission name as a string constant.
 */
package com.seltavo.ipassport;

/**
 * 极光推送 permission
 */
public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.seltavo.ipassport.permission.JPUSH_MESSAGE";

    }
}

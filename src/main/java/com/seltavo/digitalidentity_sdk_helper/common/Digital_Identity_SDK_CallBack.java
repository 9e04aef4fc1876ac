/*
 * Single-method callback that gives the app a RetCode plus a string code.
 */
package com.seltavo.digitalidentity_sdk_helper.common;

public interface Digital_Identity_SDK_CallBack {
    public void notifyApp(RetCode retCode, String code);
}

/*
 * Declares a callback with one method that reports a result code and a message as strings, the
 * same shape as ocr_app_callback.
 */
package com.seltavo.ocr_sdk_helper.common;

public interface ocr_sdk_callback {
    void notifyApp(String res_code, String res_msg);
}

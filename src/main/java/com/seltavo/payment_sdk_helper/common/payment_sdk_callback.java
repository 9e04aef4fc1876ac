/*
 * Callback that receives a status code string and a message string.
 */
package com.seltavo.payment_sdk_helper.common;

public interface payment_sdk_callback {
    void notifyApp(String status, String msg);
}

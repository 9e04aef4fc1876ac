/*
 * Callback interface delivering a data string plus a message string.
 */
package com.seltavo.payment_sdk_helper.common;

public interface DataCallback {
    void onData(String data, String msg);
}

/*
 * Delegate that sends a request string to a URL on the SDK's behalf.
 */
package com.seltavo.payment_sdk_helper.common;

public interface payment_sdk_net_delegate {
    void sendDateToServerByApp(String url, String request_data);
}

/*
 * Delegate stored by init that sends a request string to a URL.
 */
package com.seltavo.video_sdk_helper.common;

public interface video_sdk_net_delegate {

    public void sendDateToServerByApp(String url, String request_msg);
}

/*
 * Callback passed to startVideo that receives a status code and a message.
 */
package com.seltavo.video_sdk_helper.common;

public interface video_app_callback {
    public void notifyApp(String status, String msg);
}

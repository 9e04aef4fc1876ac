/*
 * Callback that passes the app a message string and a code string.
 */
package com.seltavo.digitalidentity_sdk_helper.common;

public interface app_callback {
   void notifyApp(String msg,String code);
}

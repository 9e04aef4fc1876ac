package com.seltavo.view;

/** Receives the SDK engine's answer to a command, as JSON. */
public interface OnSDKListener {
    void notifyApp(String json);
}

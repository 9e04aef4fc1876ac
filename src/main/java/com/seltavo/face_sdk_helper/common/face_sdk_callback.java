package com.seltavo.face_sdk_helper.common;

/** Result of the liveness check to the SDK that started it (code, message). */
public interface face_sdk_callback {
    void notifyApp(String code, String message);
}

package com.seltavo.face_sdk_helper.common;

/** Result of the liveness check or of the face verification to the app (code, message). */
public interface face_app_callback {
    void notifyApp(String code, String message);
}

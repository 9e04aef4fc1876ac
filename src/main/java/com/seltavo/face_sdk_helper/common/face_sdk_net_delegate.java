package com.seltavo.face_sdk_helper.common;

import android.content.Context;

/** Hands data to the host, which sends it to its server; tag names the request. */
public interface face_sdk_net_delegate {
    void sendDateToServerByApp(Context context, String tag, String data);
}

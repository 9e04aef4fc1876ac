package com.seltavo.nfc_sdk_helper.common;

import android.content.Context;

public interface nfc_sdk_net_delegate {

    /**
     *
     * @param context 上下文
     * @param sendData 发送的数据
     * @param packageName 包名
     */
    void sendDateToServerByApp(Context context, String sendData, String packageName);
}

package com.seltavo.nfc_sdk_helper.common;

public interface nfc_app_callback {
    //nfc sdk层通知App层过程或结束
    //code 过程code
    //message过程结果信息
    void notifyApp(String code, String message);
}

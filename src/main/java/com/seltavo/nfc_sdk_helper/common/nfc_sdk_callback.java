/*
 * Three callbacks from the reader layer to the app: a silent forced close, success with a code, a
 * message and a Bitmap, or failure with a code and a message.
 */
package com.seltavo.nfc_sdk_helper.common;

import android.graphics.Bitmap;

public interface nfc_sdk_callback {

    //--------------------------------nfc sdk 回调 app层-----------------------------------------

    //当前界面被App层强制静默关闭掉了，这个时候只需要结束当前界面即可
    void notifyAppForceCloseActivitySilence();
    //当nfc sdk层解卡成功时，通过回调对应成功信息或图片到app层
    void notifyAppSucess(String code, String message, Bitmap bitmap);
    //当nfc sdk层解卡失败时，通过回调把对应的失败信息到app层
    void notifyAppFail(String code,String message);

}

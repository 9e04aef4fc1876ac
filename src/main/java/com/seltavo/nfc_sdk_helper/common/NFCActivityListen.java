/*
 * Lets the app close the reader screen silently, or receive a parsed result typed as BaseInfoData.
 */
package com.seltavo.nfc_sdk_helper.common;

public interface NFCActivityListen {

    //读卡界面被App层强制静默关闭时调用，只需结束当前界面
    void forceCloseActivitySilence();
    //把解析的结果返回给App层
    void callBack(BaseInfoData infoData);


}

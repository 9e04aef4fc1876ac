/*
 * Empty base type that lets NFCActivityListen.callBack carry any kind of read result.
 */
package com.seltavo.nfc_sdk_helper.common;

public class BaseInfoData {

    //读取结果数据的基类
}

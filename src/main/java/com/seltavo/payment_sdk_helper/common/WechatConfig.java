/*
 * Global mutable WeChat settings: a static app ID and a static pending pay request, shared by
 * every reader.
 */
package com.seltavo.payment_sdk_helper.common;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WechatConfig {

    public static String appId = "YOUR_WECHAT_APP_ID";
    //支付参数
    public static PayReq payReq = null;
}

package com.seltavo.digitalidentity_sdk_helper.common;

/**
 * The values run 0 to 6 in declaration order. RC_DEFAULT is 0 and asks the app for no step.
 */
public enum RetCode {

    RC_DEFAULT(0),
    RC_APP_INPUT_TRADE_INFO(1), ///APP输入交易信息。
    RC_APP_INPUT_VERIFY_CODE(2), ///APP输入验证码串给SDK。
    RC_APP_CALL_EID_APP(3), ///APP调用eID+ APP。
    RC_APP_SHOW_QR(4), ///APP显示二维码。
    RC_APP_SCAN_QR(5),///APP扫描二维码。
    RC_APP_INSTALL_EIDAPP(6); ///APP提醒用户安装eID+ APP。

    private int value;

    RetCode(int i) {
        value=i;
    }
}

package com.seltavo.ocr_sdk_helper.common;

public interface ocr_app_callback {
    /**
     * @param res_code 返回code值
     * @param res_msg  返回msg内容
     */
    void notifyApp(String res_code, String res_msg);
}

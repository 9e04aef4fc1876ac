/*
 * Sends certificate requests to the SDK as JSON strings and routes the SDK's JSON reply back to
 * the waiting caller. importCerts and requestP10 build a request, store the caller's callback in a
 * static slot, and pass the string to SDKHelper.silentCallSDK. The reply given to
 * handleCallbackJson becomes a settings object for whichever slot is filled. Afterwards both slots
 * are cleared. With one slot per kind, only one request of each kind can wait for its reply at a
 * time.
 */
package com.seltavo.common;

import com.seltavo.config.SdkConstants;
import com.seltavo.model.BaseSettings;
import com.seltavo.model.UrlSettings;
import com.seltavo.model.ValueCallback2;
import com.seltavo.view.SDKHelper;

import org.json.JSONObject;

/**
 * 封装回调调度器
 */

public final class CallbackDispatcher {

    /**
     * Pending receiver for a getP10 reply; it is non-null only between requestP10 and the next
     * handleCallbackJson.
     */
    private static ValueCallback2<UrlSettings> p10Callback = null;
    private static ValueCallback2<BaseSettings> certCallback = null;

    /**
     * sdk回调APP的方法
     *
     * @param jsonStr
     */
    public static void handleCallbackJson(String jsonStr) {
        // Stays empty when the reply carries neither "message" nor "msg".
        String message = "";

        try {
            JSONObject json = new JSONObject(jsonStr);

            // getString throws when a key is missing, so a reply without methodName or code ends
            // in the catch and no callback is invoked.
            String methodName = json.getString("methodName");
            String code = json.getString("code");

            // "message" wins over "msg" if both are present.
            if (json.has("message")) {
                message = json.getString("message");
            } else if (json.has("msg")) {
                message = json.getString("msg");
            }

            // The P10 slot is checked first, so if both slots are filled only the P10 callback
            // runs, and the certificate callback is then dropped by the clearing below.
            if (CallbackDispatcher.p10Callback != null) {
                // Non-numeric codes throw NumberFormatException into the catch; leading zeros are
                // accepted, e.g. "0000" gives level 0.
                int level = Integer.valueOf(code);
                UrlSettings urlSettings = new UrlSettings();
                urlSettings.setLevel(level);
                urlSettings.setCount(level);
                urlSettings.setLabel(message);

                // Only a success reply (level 0) is expected to carry signatureP10; if it is
                // absent the read throws and the callback is skipped.
                if (level == 0) {
                    String signatureP10 = json.getString("signatureP10");
                    urlSettings.setUrl(signatureP10);
                }
                CallbackDispatcher.p10Callback.accept(urlSettings);
            } else if (CallbackDispatcher.certCallback != null) {
                int level = Integer.valueOf(code);
                BaseSettings baseSettings = new BaseSettings();
                baseSettings.setLevel(level);
                baseSettings.setCount(level);
                baseSettings.setLabel(message);
                CallbackDispatcher.certCallback.accept(baseSettings);
            }

            // Clearing both slots makes every callback one-shot and lets hasPendingCallback return
            // false again.
            p10Callback = null;
            certCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWithTag(SdkConstants.tag, "notifyAppByCallback-json解析失败!!!!");
            p10Callback = null;
            certCallback = null;
        }
    }

    /***
     *
     *
     * 说明
     *    导入证书
     * 参数
     *    custId (JSON)：客户ID
     *    signatureCert (JSON)：设备签名证书
     *
     * 返回结果
     *    level (JSON)：状态
     *
     * @param custId
     * @param signatureCert
     * @param callback
     */
    public static void importCerts(
            String custId, String signatureCert, ValueCallback2<BaseSettings> callback) {
        String jsonStr = String.format(
                "{" +
                        "\"methodName\":\"importCerts\"," +
                        "\"custId\":\"%s\"," +
                        "\"signatureCert\":\"%s\"" +
                        "}",
                custId,
                signatureCert);

        // The callback is stored before the SDK call, so a reply delivered during that call still
        // finds it.
        CallbackDispatcher.certCallback = callback;

        SDKHelper.silentCallSDK(jsonStr, 0);
    }

    /**
     * 说明
     * 证书p10请求
     * <p>
     * 参数
     * custId (JSON)：客户ID
     * hashPIN (JSON)：口令
     * signatureDN (JSON)：DN信息
     * <p>
     * 返回结果
     * level (JSON)：状态
     * signatureP10 (JSON)：P10
     *
     * @param custId
     * @param hashPIN
     * @param signatureDN
     * @param callback
     */
    public static void requestP10(
            String custId, String hashPIN, String signatureDN, ValueCallback2<UrlSettings> callback) {
        String jsonStr = String.format(
                "{" +
                        "\"methodName\":\"getP10\"," +
                        "\"custId\":\"%s\"," +
                        "\"hashPIN\":\"%s\"," +
                        "\"signatureDN\":\"%s\"" +
                        "}",
                custId,
                hashPIN,
                signatureDN);

        p10Callback = callback;

        SDKHelper.silentCallSDK(jsonStr, 0);
    }

    public static boolean hasPendingCallback() {
        return p10Callback != null || certCallback != null;
    }
}

/*
 * Runs asynchronous requests to the native SDK and hands each JSON reply to the callback waiting
 * for it. Each request method formats a JSON command, stores its callback in a static slot for
 * that request kind, and sends the command through SDKHelper.silentCallSDK. The native side
 * replies through notifyAppByCallback, which matches the reply's methodName to a filled slot,
 * builds the model object and calls accept. With one slot per kind, a second request of the same
 * kind sent before the reply replaces the first callback, which is then never answered; signBin
 * and signMsg share one slot.
 */
package com.seltavo.common;

import com.seltavo.config.SdkConstants;
import com.seltavo.model.BaseSettings;
import com.seltavo.model.HostSettings;
import com.seltavo.model.LabelSettings;
import com.seltavo.model.NameSettings;
import com.seltavo.model.NetworkSettings;
import com.seltavo.model.SizedSettings;
import com.seltavo.model.TextSettings;
import com.seltavo.model.UrlSettings;
import com.seltavo.model.ValueCallback2;
import com.seltavo.view.SDKHelper;

import org.json.JSONObject;

/**
 * Sends SDK requests and passes the JSON result to the pending callback.
 */
public final class SdkCallbackDispatcher {
    /**
     * One slot per request kind, each holding at most one waiting callback. A reply clears only
     * its own slot, and a parse failure clears them all.
     */
    private static ValueCallback2<TextSettings> pendingX509QueryCallback = null;
    private static ValueCallback2<BaseSettings> pendingChangePinCallback = null;
    private static ValueCallback2<BaseSettings> pendingDataCallback = null;
    private static ValueCallback2<HostSettings> pendingEncryptCallback = null;
    private static ValueCallback2<LabelSettings> pendingCheckX509Callback = null;
    private static ValueCallback2<NameSettings> pendingDecryptCallback = null;
    private static ValueCallback2<SizedSettings> pendingCecCallback = null;
    private static ValueCallback2<NetworkSettings> pendingSignCallback = null;
    private static ValueCallback2<UrlSettings> pendingHashCallback = null;
    /**
     * Routes one native JSON result to the pending callback whose request matches its
     * "methodName". Only that callback is then cleared; other pending requests keep waiting
     * for their own reply.
     */
    public static void notifyAppByCallback(String result) {
        // Stays empty when the reply has neither "message" nor "msg"; "message" wins if both are
        // present.
        String msg = "";
        try {
            JSONObject localJSONObject = new JSONObject(result);
            // A missing "methodName" or "code" throws and goes to the catch, which clears
            // everything without calling any callback. methodName selects the callback to answer.
            String methodName = localJSONObject.getString("methodName");
            String code = localJSONObject.getString("code");
            if (localJSONObject.has("message")) {
                msg = localJSONObject.getString("message");
            }
            else if (localJSONObject.has("msg")) {
                msg = localJSONObject.getString("msg");
            }
            // The else-if chain answers at most one callback, and a branch is taken only when its
            // slot is filled, so a reply with no waiting callback falls through untouched.
            if (pendingSignCallback != null && ("signBin".equals(methodName) || "signMsg".equals(methodName))) {
                // Integer.valueOf parses the code text: "0000" gives 0, the success case. Text
                // that is not a number throws, and the catch then clears every slot without
                // answering any.
                int i = Integer.valueOf(code);
                NetworkSettings localNetworkSettings = new NetworkSettings();
                // Level and count both carry the numeric code, and label carries the reply text.
                localNetworkSettings.setLevel(i);
                localNetworkSettings.setCount(i);
                localNetworkSettings.setLabel(msg);
                // On success "signatureData" is required; if it is missing, getString throws and
                // the waiting callback is never called.
                if (i == 0) {
                    String message = localJSONObject.getString("signatureData");
                    localNetworkSettings.setKey(message);
                }
                // CEC is optional and, whatever the code, is parsed as an int into the port field.
                if (localJSONObject.has("CEC")) {
                    String cec = localJSONObject.getString("CEC");
                    localNetworkSettings.setPort(Integer.valueOf(cec));
                }
                pendingSignCallback.accept(localNetworkSettings);
                pendingSignCallback = null;
            } else if (pendingChangePinCallback != null && "changePIN".equals(methodName)) {
                int i = Integer.valueOf(code);
                BaseSettings localBaseSettings0 = new BaseSettings();
                localBaseSettings0.setLevel(i);
                localBaseSettings0.setCount(i);
                localBaseSettings0.setLabel(msg);
                pendingChangePinCallback.accept(localBaseSettings0);
                pendingChangePinCallback = null;
            }
            else if (pendingX509QueryCallback != null && "queryX509".equals(methodName)) {
                int i = Integer.valueOf(code);
                TextSettings localTextSettings = new TextSettings();
                localTextSettings.setLevel(i);
                localTextSettings.setCount(i);
                localTextSettings.setLabel(msg);
                // A successful query must carry both "signatureCert" and "encryptionCert", which
                // go to title and message.
                if (i == 0) {
                    String message = localJSONObject.getString("signatureCert");
                    localTextSettings.setTitle(message);
                    message = localJSONObject.getString("encryptionCert");
                    localTextSettings.setMessage(message);
                }
                pendingX509QueryCallback.accept(localTextSettings);
                pendingX509QueryCallback = null;
            } else if (pendingEncryptCallback != null && "encrypt".equals(methodName)) {
                int i = Integer.valueOf(code);
                HostSettings localHostSettings = new HostSettings();
                localHostSettings.setLevel(i);
                localHostSettings.setCount(i);
                localHostSettings.setLabel(msg);
                // On success the "data" field becomes the host value.
                if (i == 0) {
                    String message = localJSONObject.getString("data");
                    localHostSettings.setHost(message);
                }
                pendingEncryptCallback.accept(localHostSettings);
                pendingEncryptCallback = null;
            } else if (pendingDecryptCallback != null && "decrypt".equals(methodName)) {
                // Decrypt has the same shape as encrypt, with the returned text going to name
                // instead of host.
                int i = Integer.valueOf(code);
                NameSettings localNameSettings = new NameSettings();
                localNameSettings.setLevel(i);
                localNameSettings.setCount(i);
                localNameSettings.setLabel(msg);
                // On success the "data" field becomes the name value.
                if (i == 0) {
                    String message = localJSONObject.getString("data");
                    localNameSettings.setName(message);
                }
                pendingDecryptCallback.accept(localNameSettings);
                pendingDecryptCallback = null;
            } else if (pendingCheckX509Callback != null && "checkX509".equals(methodName)) {
                int i = Integer.valueOf(code);
                LabelSettings localLabelSettings = new LabelSettings();
                localLabelSettings.setLevel(i);
                localLabelSettings.setCount(i);
                localLabelSettings.setLabel(msg);
                // The label from the reply is replaced by one of three fixed texts picked by the
                // code: one for 0, one for 0x1000003, and one for any other value.
                if (i == 0) {
                    localLabelSettings.setLabel("证书存在！");
                }
                else if (i == 0x1000003) {
                    localLabelSettings.setLabel("网络超时，稍后查询！");
                }
                else {
                    localLabelSettings.setLabel("证书不存在！");
                }
                pendingCheckX509Callback.accept(localLabelSettings);
                pendingCheckX509Callback = null;
            } else if (pendingCecCallback != null && "queryCEC".equals(methodName)) {
                // queryCEC reads no fields only on success; the CEC value is its whole payload
                // when present.
                int i = Integer.valueOf(code);
                SizedSettings localSizedSettings = new SizedSettings();
                localSizedSettings.setLevel(i);
                localSizedSettings.setCount(i);
                localSizedSettings.setLabel(msg);
                // Size is set only when the reply has "CEC", and it is read whatever the code.
                if (localJSONObject.has("CEC")) {
                    String message = localJSONObject.getString("CEC");
                    localSizedSettings.setSize(Integer.valueOf(message));
                }

                pendingCecCallback.accept(localSizedSettings);
                pendingCecCallback = null;
            }
            // A result that matches no pending request is simply discarded.
            pendingHashCallback = null;
            pendingDataCallback = null;
        } catch (Exception localException) {
            // Any JSON, number-format or callback exception lands here. Clearing every slot lets
            // later requests start fresh, but the callbacks that were waiting are never called.
            localException.printStackTrace();
            Logger.logWithTag(SdkConstants.tag, "notifyAppByCallback-json解析失败!!!!");
            pendingHashCallback = null;
            pendingDataCallback = null;
            pendingSignCallback = null;
            pendingChangePinCallback = null;
            pendingX509QueryCallback = null;
            pendingEncryptCallback = null;
            pendingDecryptCallback = null;
            pendingCheckX509Callback = null;
            pendingCecCallback = null;
        }
    }
    /**
     * 修改个人签名密钥的PIN码
     */
    public static void changePIN(String custId, String hashCurrentPIN, String hashNewPIN, ValueCallback2<BaseSettings> callback) {
        // The placeholders carry no quotes because JSONObject.quote adds them and escapes quotes,
        // backslashes and control characters in each value.
        String sdkFuntionMethod = "{\"methodName\":\"changePIN\",\"custId\":%s,\"hashOldPin\":%s,\"hashNewPin\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId), JSONObject.quote(hashCurrentPIN), JSONObject.quote(hashNewPIN)});
        // Storing the callback before the call means a reply delivered while silentCallSDK runs
        // still finds it; a changePIN callback already waiting is replaced.
        pendingChangePinCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 查询CEC
     */
    public static void queryCEC(String custId, ValueCallback2<SizedSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"queryCEC\",\"custId\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId)});
        // Replaces any queryCEC callback still waiting; the reply is matched by the methodName
        // "queryCEC".
        pendingCecCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 二进制格式数据签名
     */
    public static void signBin(String custId, String hashPIN, String unSignedData, ValueCallback2<NetworkSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"signBin\",\"custId\":%s,\"hashPIN\":%s,\"message\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId), JSONObject.quote(hashPIN), JSONObject.quote(unSignedData)});
        // Shares the slot with signMsg: whichever was sent last owns it, and the first reply of
        // either kind answers it.
        pendingSignCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 查询用户的两张证书
     */
    public static void queryX509(String custId, ValueCallback2<TextSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"queryX509\",\"custId\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId)});
        // The reply's two certificates are read only when its code is 0.
        pendingX509QueryCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    public static boolean hasPendingCallback() {
        // Checks the seven slots that the request methods fill; true while any request still waits
        // for its reply.
        return (pendingSignCallback != null || pendingChangePinCallback != null || pendingX509QueryCallback != null || pendingEncryptCallback != null || pendingDecryptCallback != null || pendingCheckX509Callback != null || pendingCecCallback != null);
    }

    /**
     * 校验X509证书
     */
    public static void checkX509(String cert, ValueCallback2<LabelSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"checkX509\",\"custId\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(cert)});
        // Replaces any checkX509 callback still waiting; the label text in the reply is fixed by
        // its code.
        pendingCheckX509Callback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 数据解密
     */
    public static void decrypt(String custId, String scrData, ValueCallback2<NameSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"decrypt\",\"custId\":%s,\"data\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId), JSONObject.quote(scrData)});
        // Replaces any decrypt callback still waiting; the returned text comes back in the reply's
        // "data" field.
        pendingDecryptCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 消息签名
     */
    public static void signMsg(String custId, String hashPIN, String unSignedMessage, ValueCallback2<NetworkSettings> callback) {
        String sdkFuntionMethod = "{\"methodName\":\"signMsg\",\"custId\":%s,\"hashPIN\":%s,\"message\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId), JSONObject.quote(hashPIN), JSONObject.quote(unSignedMessage)});
        // Same slot as signBin; a reply named either "signBin" or "signMsg" answers the callback
        // stored here.
        pendingSignCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }

    /**
     * 数据加密
     */
    public static void encrypt(String custId, String unEncryptedData, ValueCallback2<HostSettings> callback) {

        String sdkFuntionMethod = "{\"methodName\":\"encrypt\",\"custId\":%s,\"data\":%s}";
        String message = String.format(sdkFuntionMethod, new Object[]{JSONObject.quote(custId), JSONObject.quote(unEncryptedData)});
        // The result is routed to this callback when its methodName is "encrypt".
        pendingEncryptCallback = callback;
        SDKHelper.silentCallSDK(message, 0);
    }
}

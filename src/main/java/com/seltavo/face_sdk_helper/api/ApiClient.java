package com.seltavo.face_sdk_helper.api;

import android.content.Context;

import com.seltavo.face_sdk_helper.api.model.LicenceRequest;
import com.seltavo.face_sdk_helper.api.model.VerifyBestFaceRequest;
import com.seltavo.face_sdk_helper.utils.LogUtil;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.net_sdk_helper.IoUtils.network.OkHttpManage;
import com.google.gson.Gson;

/** The face helper's requests; each carries the signature values given to setCredentials. */
public class ApiClient {

    private static ApiClient instance = null;
    private ApiClient() {}

    private static String appId;
    private static String nonceStr;
    private static String txId;
    private static String txTime;
    private static String appSecret;
    private static String sign;

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        OkHttpManage.setContext(context);
        return instance;
    }

    public static void setCredentials(String appId, String nonceStr, String txId, String txTime, String appSecret, String sign) {
        ApiClient.appId = appId;
        ApiClient.nonceStr = nonceStr;
        ApiClient.txId = txId;
        ApiClient.txTime = txTime;
        ApiClient.appSecret = appSecret;
        ApiClient.sign = sign;
    }

    /** Asks the server for the liveness SDK's licence. */
    public void getLicence2(LicenceRequest req, BaseCallBack<String> callBack) {
        req.setCommonParams(appId, nonceStr, txId, txTime, appSecret, sign);
        LogUtil.D("getLicence()->url->" + ServerUrls.licenceUrl);
        BaseOkHttpClient.newBuilder()
                .addParam(new Gson().toJson(req))
                .postJson_Value()
                .url(ServerUrls.licenceUrl)
                .build()
                .enqueue(callBack, false, false);
    }

    /** Posts the request as the JSON part and the file at path under fileKey. */
    public void verification2(VerifyBestFaceRequest req, String fileKey, String path, BaseCallBack<String> callBack) {
        req.setCommonParams(appId, nonceStr, txId, txTime, appSecret, sign);
        LogUtil.D("verification()->url->" + ServerUrls.verifyBestFaceUrl);
        BaseOkHttpClient.newBuilder()
                .addMultipartBodyParam(new Gson().toJson(req))
                .addMultipartBodyFileBody(path, fileKey)
                .postMultipartBody()
                .url(ServerUrls.verifyBestFaceUrl)
                .build()
                .enqueue(callBack, false, false);
    }
}

/*
 * Sends three JSON POST requests, a device ID query, a cloud authentication and a travel-info
 * lookup, through BaseOkHttpClient. setCommonParams stores the shared signing values in static
 * fields. Each request method copies them into its request object before Gson serializes it, so
 * setCommonParams must run first or those fields stay null. getInstance lazily creates one shared
 * instance and passes the context to OkHttpManage on every call.
 */
package com.seltavo.nfc_sdk_helper.api;

import android.content.Context;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.net_sdk_helper.IoUtils.network.OkHttpManage;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.google.gson.Gson;

public class ApiClient {

    private static ApiClient instance = null;
    private ApiClient() {}

    private static String appId;
    private static String nonceStr;
    private static String txId;
    private static String txTime;
    private static String appSecret;
    private static String sign;

    /**
     * The context is handed to OkHttpManage again on every call, even when the instance already
     * exists.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        OkHttpManage.setContext(context);
        return instance;
    }

    /**
     * The values are static, so they apply to every later request from any instance until they are
     * replaced.
     */
    public static void setCommonParams(String appId, String nonceStr, String txId, String txTime, String appSecret, String sign){
        ApiClient.appId = appId;
        ApiClient.nonceStr = nonceStr;
        ApiClient.txId = txId;
        ApiClient.txTime = txTime;
        ApiClient.appSecret = appSecret;
        ApiClient.sign = sign;
    }


    public void requestCid(ApiModels.DeviceRequest req, BaseCallBack<String> baseCallBack){
        // Overwrites any common values already set on req, so the caller cannot give one request
        // its own signing values.
        req.setCommonParams(appId, nonceStr, txId, txTime, appSecret, sign);
        LogUtil.D("getCid()->url->"+ApiUrlConfig.identityQueryUrl);
        LogUtil.D("getCid()->req->"+req.toString());
        Gson gson = new Gson();
        // The body is the Gson JSON of req, including the inherited common fields, and enqueue
        // delivers the server's reply to baseCallBack asynchronously.
        String s = gson.toJson(req);
        BaseOkHttpClient
                .newBuilder()
                .addParam(s)
                .postJson_Value()//设置post为json数据类型
                .url(ApiUrlConfig.identityQueryUrl)
                .build()
                .enqueue(baseCallBack,false,false);
    }


    /**
     * Follows the same flow as requestCid, but posts to cloudAuthUrl.
     */
    public void requestCloudAuth(ApiModels.CardInfoRequest req, BaseCallBack<String> baseCallBack){
        req.setCommonParams(appId, nonceStr, txId, txTime, appSecret, sign);
        LogUtil.D("getInfo()->url->"+ApiUrlConfig.cloudAuthUrl);
        LogUtil.D("getInfo()->req->"+req.toString());
        Gson gson = new Gson();
        String s = gson.toJson(req);
        BaseOkHttpClient
                .newBuilder()
                .addParam(s)
                .postJson_Value()//设置post为json数据类型
                .url(ApiUrlConfig.cloudAuthUrl)
                .build()
                .enqueue(baseCallBack,false,false);
    }


    /**
     * Follows the same flow as requestCid, but posts to travelInfoUrl.
     */
    public void requestTravelInfo(ApiModels.PassportRequest req, BaseCallBack<String> baseCallBack){
        req.setCommonParams(appId, nonceStr, txId, txTime, appSecret, sign);
        LogUtil.D("getInfo()->url->"+ApiUrlConfig.travelInfoUrl);
        LogUtil.D("getInfo()->req->"+req.toString());
        Gson gson = new Gson();
        String s = gson.toJson(req);
        BaseOkHttpClient
                .newBuilder()
                .addParam(s)
                .postJson_Value()//设置post为json数据类型
                .url(ApiUrlConfig.travelInfoUrl)
                .build()
                .enqueue(baseCallBack,false,false);
    }

}

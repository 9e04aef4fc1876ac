/*
 * Singleton client for the payment server's WeChat prepay and query endpoints. Both methods build
 * their URL from rootUrl and serialize the request model to a JSON body with Gson. They then post
 * it through a BaseOkHttpClient builder and hand the response to the caller's BaseCallBack as a
 * string. Call getInstance first, because it also passes the context to OkHttpManage.
 */
package com.seltavo.payment_sdk_helper.wechat.api;

import android.content.Context;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.net_sdk_helper.IoUtils.network.OkHttpManage;
import com.seltavo.payment_sdk_helper.utils.LogUtil;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels;
import com.google.gson.Gson;

public class WechatPayApi {
    private static WechatPayApi instance = null;
    public static String rootUrl = "https://test.paygate.example:39000";

    private WechatPayApi() {

    }

    public static WechatPayApi getInstance(Context context) {
        if (instance == null)
            instance = new WechatPayApi();
        // Runs on every call, not only when the instance is created, so each caller's context is
        // handed to OkHttpManage.
        OkHttpManage.setContext(context);
        return instance;
    }

    public void requestPrePay(PayModels.PrePayRequest request, BaseCallBack<String> callBack) {
        // The URL is rebuilt from the public rootUrl on each call, so a change to rootUrl affects
        // the next request.
        String url = rootUrl + "/api/payment/pay/sdk/wechat/prepay/";
        LogUtil.D("getPrePayInfo()->url->" + url);
        LogUtil.D("getPrePayInfo()->req->" + request.toString());

        Gson gson = new Gson();
        // Plain Gson uses @SerializedName but ignores @Expose, so the body looks like
        // {"id":"A1","deviceid":"D9"}. A null field is left out of the body.
        String jsonStr = gson.toJson(request);//转换成json字符串

        BaseOkHttpClient
                .newBuilder()
                .addParam(jsonStr)
                .postJson_Value()
                .url(url)
                .build()
                .enqueue(callBack, false, true);
    }

    public void queryPayResult(PayModels.PayResultRequest request, BaseCallBack<String> callBack) {
        String url = rootUrl + "/api/payment/pay/sdk/wechat/query/";
        LogUtil.D("getPayResultInfo()->url->" + url);
        LogUtil.D("getPayResultInfo()->req->" + request.toString());

        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);//转换成json字符串

        BaseOkHttpClient
                .newBuilder()
                .addParam(jsonStr)
                .postJson_Value()
                .url(url)
                .build()
                .enqueue(callBack, false, true);
    }

}

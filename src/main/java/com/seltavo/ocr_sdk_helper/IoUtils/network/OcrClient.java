/*
 * Keeps one shared client, stores the signing parameters in static fields and sends the card-info
 * request. getCardInfo2 copies those parameters into the request, turns it into JSON with Gson and
 * posts it to ApiConfig.baseUrl without blocking, handing the outcome to the callback. setParams
 * must run before getCardInfo2, or the request carries null signing fields. Because the parameters
 * are static, every caller shares them until setParams is called again.
 */
package com.seltavo.ocr_sdk_helper.IoUtils.network;

import android.content.Context;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.net_sdk_helper.IoUtils.network.OkHttpManage;
import com.seltavo.ocr_sdk_helper.IoUtils.network.mode.OCR_Req_Resp;
import com.seltavo.ocr_sdk_helper.utils.LogUtil;
import com.google.gson.Gson;

public class OcrClient {
    private static OcrClient instance = null;
    private static String appId;
    private static String noncestr;
    private static String txId;
    private static String txTime;
    private static String extraParam;
    private static String sign;

    private OcrClient() {

    }

    /**
     * Every call passes the context to OkHttpManage, not only the first call that creates the
     * instance.
     */
    public static OcrClient getInstance(Context mContext) {
        if (instance == null) {
            instance = new OcrClient();
        }
        OkHttpManage.setContext(mContext);
        return instance;
    }

    /**
     * 传入签名参数
     */
    public static void setParams(String mAppId,String mNoncestr,String mTxId,String mTxTime,String mExtraParam,String mSign){
        appId = mAppId;
        noncestr = mNoncestr;
        txId = mTxId;
        txTime = mTxTime;
        extraParam = mExtraParam;
        sign = mSign;
    }

    public void getCardInfo2(OCR_Req_Resp.Get_CardInfo_Req mReq, BaseCallBack<String> callBack) {
        mReq.setParam(appId,noncestr,txId,txTime,extraParam,sign);
        LogUtil.D("getCardInfo()->url->" + ApiConfig.baseUrl);
        LogUtil.D("getCardInfo()->req->" + mReq.toString());
        String req_str = new Gson().toJson(mReq);

        // baseUrl is read at send time, so an earlier ApiConfig.resetUrls sends this request to
        // the new host.
        BaseOkHttpClient.newBuilder().addParam(req_str)
                .postJson_Value().url(ApiConfig.baseUrl).build()
                .enqueue(callBack, false, false);
    }
}

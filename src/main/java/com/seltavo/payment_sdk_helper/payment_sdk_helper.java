/*
 * Runs a WeChat payment as a lazily created singleton. startWXPay stores the context, page type
 * and ids, then gotoPay either fetches prepay data from the server and shows a confirm dialog
 * whose click sends a PayReq to WeChat ("01"), or opens a mini program described by m_prepay_info
 * ("02"). Outcomes reach the host as string codes through m_payment_app_callback or notifyApp.
 * State lives in the instance's fields and in static fields of WechatConfig and WechatPayApi, so
 * setRootURL should be called before any request.
 */
package com.seltavo.payment_sdk_helper;

import android.content.Context;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.seltavo.payment_sdk_helper.common.DataCallback;
import com.seltavo.payment_sdk_helper.common.WechatConfig;
import com.seltavo.payment_sdk_helper.common.payment_sdk_callback;
import com.seltavo.payment_sdk_helper.common.payment_sdk_net_delegate;
import com.seltavo.payment_sdk_helper.dialog.PayConfirmDialog;
import com.seltavo.payment_sdk_helper.utils.JsonDetailParser;
import com.seltavo.payment_sdk_helper.utils.LogUtil;
import com.seltavo.payment_sdk_helper.wechat.api.WechatPayApi;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels.PayResultRequest;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels.PayStatusResponse;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels.PrePayRequest;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels.PrePayResponse;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels.WechatPayParams;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

public class payment_sdk_helper {
    private static final String TAG = payment_sdk_helper.class.getSimpleName();
    /**
     * Created on the first getInstance call and cleared by destroy.
     */
    private static payment_sdk_helper instance = null;
    /**
     * Static and replaced by each entry method, so it holds the latest context passed in.
     */
    private static Context mContext = null;
    /**
     * notifyApp prefers this callback over m_payment_app_callback.
     */
    private payment_sdk_callback m_payment_sdk_callback = null;
    private payment_sdk_net_delegate m_payment_sdk_net_delegate = null;
    private DataCallback m_payment_app_callback = null;

    // 支付相关参数
    private String mPageType;
    private String mUserId;
    private String mDeviceId;
    private PayConfirmDialog mWeixPayDialog = null;
    private IWXAPI api;
    /**
     * JSON text that the "02" branch of gotoPay parses for path, username and appId.
     */
    private String m_prepay_info;
    private String[] mVerifyParam;

    private payment_sdk_helper() {

    }

    public static payment_sdk_helper getInstance() {
        if (instance == null) {
            instance = new payment_sdk_helper();
        }
        return instance;
    }

    /** The payment server's base URL: WechatPayApi's prepay and query URLs are built on it. */
    public static void setRootURL(String root_url) {
        WechatPayApi.rootUrl = root_url;
    }

    /** The caller's signature values (appId, noncestr, txId, txTime, key, sign), kept for its session. */
    public void setVerifyParam(String appId, String noncestr, String txId, String txTime, String key, String sign) {
        mVerifyParam = new String[]{appId, noncestr, txId, txTime, key, sign};
    }

    /**
     * 置空单例对象
     */
    public static void destroy() {
        // The next getInstance builds a fresh object with null callbacks, while the static
        // mContext is kept.
        instance = null;
    }

    public void startWXPay(Context context, String pageType, String userId, String deviceId, DataCallback callback) {
        mContext = context;
        mPageType = pageType;
        mUserId = userId;
        mDeviceId = deviceId;
        // Stored before gotoPay runs because every result branch of the requests reports through
        // it.
        m_payment_app_callback = callback;
        gotoPay();
    }

    public void init(Context context, payment_sdk_callback callback, payment_sdk_net_delegate net_delegate) {
        mContext = context;
        m_payment_sdk_callback = callback;
        m_payment_sdk_net_delegate = net_delegate;
    }

    public void showPay(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String showText) {
        mContext = context;
        WechatConfig.appId = appId;
        // Kept in a static field so the click listener below reads it later; a second showPay
        // before the click replaces it.
        WechatConfig.payReq = new PayReq();
        WechatConfig.payReq.appId = appId;
        WechatConfig.payReq.partnerId = partnerId;
        WechatConfig.payReq.prepayId = prepayId;
        WechatConfig.payReq.nonceStr = nonceStr;
        WechatConfig.payReq.timeStamp = timeStamp;
        WechatConfig.payReq.packageValue = packageValue;
        WechatConfig.payReq.sign = sign;
        WechatConfig.payReq.extData = "app data";

        mWeixPayDialog = new PayConfirmDialog(context, showText);
        mWeixPayDialog.setOnPayClickListener(new PayConfirmDialog.OnPayClickListener() {
            @Override
            public void onPayClick() {
                // The dialog closes first; a new API object is created on each click, with
                // signature checking off, and registered under the same appId before the request
                // is sent.
                mWeixPayDialog.cancel();
                api = WXAPIFactory.createWXAPI(mContext, WechatConfig.appId, false);
                api.registerApp(WechatConfig.appId);
                api.sendReq(WechatConfig.payReq);
            }
        });
        mWeixPayDialog.show();
    }

    public void showPayApplet(Context context, String appid, String userName, String path) {
        mContext = context;
        WechatConfig.appId = appid;
        // This local api shadows the field, so the field keeps whatever showPay last set.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WechatConfig.appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始ID
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void notifyApp(String code, String detail) {
        // The first non-null callback wins; with both null the notice is dropped.
        if (instance.m_payment_sdk_callback != null) {
            instance.m_payment_sdk_callback.notifyApp(code, detail);
        } else if (instance.m_payment_app_callback != null) {
            instance.m_payment_app_callback.onData(code, detail);
        }
    }

    /**
     * Forwards to the host's network delegate; it only logs and returns when no instance exists.
     */
    private static void sendDateToServer(String url, String msg) {
        if (instance == null) {
            LogUtil.D(TAG, "sendDateToServer->instance==null");
            return;
        }

        if (instance.m_payment_sdk_net_delegate != null) {
            instance.m_payment_sdk_net_delegate.sendDateToServerByApp(url, msg);
        }
    }

    public void gotoPay() {
        // Compared case-insensitively. Any other value does nothing, and pageType must be
        // non-null.
        if (mPageType.equalsIgnoreCase("01")) {
            getPrePayInfo();
        } else if (mPageType.equalsIgnoreCase("02")) {
            try {
                // Expects a JSON object with path, username and appId. A parse failure or a
                // missing key is printed and reported as 1004001, and no mini program opens.
                JSONObject jsonObject = new JSONObject(m_prepay_info);
                String path = jsonObject.getString("path");
                String username = jsonObject.getString("username");
                String appId = jsonObject.getString("appId");
                showPayApplet(mContext, appId, username, path);
            } catch (Exception e) {
                e.printStackTrace();
                m_payment_app_callback.onData("1004001", "" + e.getMessage());
            }

        }
    }

    /**
     * 获取预支付信息
     */
    private void getPrePayInfo() {
        // Each of the three callback paths below dismisses this dialog before reporting.
        LoadingHelper.getInstance().showLoadingDialog(mContext, "数据加载中...");
        PrePayRequest prePay = new PrePayRequest(mUserId, mDeviceId);
        WechatPayApi.getInstance(mContext).requestPrePay(prePay, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                handlePrepayResponse((String) result);
            }

            private void handlePrepayResponse(String json) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                PrePayResponse response = gson.fromJson(json, PrePayResponse.class);
                // A non-empty detail is treated as a server error and reported as 1004001.
                if (response.getDetail() != null && !response.getDetail().isEmpty()) {
                    m_payment_app_callback.onData("1004001", response.getDetail());
                } else {
                    response.getOrderId();
                    String amount = response.getTotalFee();
                    String prepayTn = response.getPrepayInfo();
                    // The prepay info is itself a JSON string, so it is parsed a second time into
                    // the WeChat parameters.
                    WechatPayParams params = gson.fromJson(prepayTn, WechatPayParams.class);
                    // The amount is divided by 100 for display; for example, "250" becomes 2.5 and
                    // is shown as "2.5".
                    String showText = "" + Float.valueOf(amount) / 100;

                    //支付凭条 金额确认提示框
                    showPay(mContext, params.getAppId(), params.getPartnerId(), params.getPrepayId(),
                            params.getNonceStr(), params.getTimeStamp(), params.getPackageName(), params.getSign(), showText);
                }
            }

            @Override
            public void onError(int code, String detail) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                // The HTTP error code is passed on as text, with the detail pulled out of the
                // error body.
                String error = JsonDetailParser.getDetail(detail);
                m_payment_app_callback.onData("" + code, error);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Transport failures map to the fixed code 16777219.
                m_payment_app_callback.onData("16777219", "通讯错误!");
            }
        });
    }

    /**
     * 获取支付结果
     */
    private void getPayResultInfo() {
        // Uses the same user and device ids as the prepay request and follows the same dialog and
        // error handling.
        LoadingHelper.getInstance().showLoadingDialog(mContext, "数据加载中...");
        PayResultRequest payResult = new PayResultRequest(mUserId, mDeviceId);
        WechatPayApi.getInstance(mContext).queryPayResult(payResult, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                handlePayStatusResponse((String) result);
            }

            private void handlePayStatusResponse(String json) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                PayStatusResponse response = gson.fromJson(json, PayStatusResponse.class);

                if (response.getDetail() != null && !response.getDetail().isEmpty()) {
                    m_payment_app_callback.onData("1004001", response.getDetail());
                } else {
                    // A paid status reports "0000"; otherwise 1004001 with a retry message.
                    if (response.getPayStatus()) {
                        m_payment_app_callback.onData("0000", "操作成功!");
                    } else {
                        m_payment_app_callback.onData("1004001", "扣款失败，请重试!");
                    }
                }
            }

            @Override
            public void onError(int code, String detail) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String error = JsonDetailParser.getDetail(detail);
                m_payment_app_callback.onData("" + code, error);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                m_payment_app_callback.onData("16777219", "通讯错误!");
            }
        });
    }
}

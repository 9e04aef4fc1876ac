/*
 * Sends the SDK's remote requests through one shared helper object, and the callers get the
 * results through callbacks. The six verification values are stored in static fields by
 * setVerifyParam. Most request methods copy those values onto the request object, log the endpoint
 * and the request, turn the request into JSON with Gson, and build a POST with BaseOkHttpClient.
 * That POST is enqueued so the answer arrives later through the BaseCallBack. For this reason
 * setVerifyParam must be called before any request, or the requests carry null values.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network;

import android.content.Context;

import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Common_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Face_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Login_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.NFC_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Payment_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Video_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.util.DebugLog;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.net_sdk_helper.IoUtils.network.OkHttpManage;
import com.google.gson.Gson;

/**
 * 远程调用
 */

public class AppApiHelper implements com.seltavo.digitalidentity_sdk_helper.IoUtils.network.ApiHelper {

    /**
     * Singleton slot. getInstance fills it lazily and destroy clears it.
     */
    private static AppApiHelper instance = null;

    /**
     * The six verification values are static, so they are shared by every request method and
     * outlive destroy. They stay null until setVerifyParam is called.
     */
    private static String s_appId;
    private static String s_noncestr;
    private static String s_txId;
    private static String s_txTime;
    private static String s_key;
    private static String s_sign;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private AppApiHelper() {

    }

    /**
     * A new object is made only when none exists. The context is passed to OkHttpManage on every
     * call, even when the existing object is returned, so the context from the latest caller
     * replaces any earlier one.
     */
    public static AppApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppApiHelper();
        }
        OkHttpManage.setContext(context);
        return instance;
    }


    /**
     * Only drops the singleton. The verification values stay in their static fields, so the next
     * getInstance returns a new object that still uses them.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * Overwrites all six values at once. Requests built after this call carry the new values, and
     * a null argument here becomes a null field on later requests.
     */
    public static void setVerifyParam(String appId, String noncestr, String txId, String txTime,
                                      String key, String sign) {
        s_appId = appId;
        s_noncestr = noncestr;
        s_txId = txId;
        s_txTime = txTime;
        s_key = key;
        s_sign = sign;
    }


    /**
     * 远程调用
     *
     * @param loginReq 登录请求
     */
    @Override
    public void doLogin(Login_Req_Resp.LoginReq loginReq, BaseCallBack<String> back) {
        // The values must be stamped onto the request before the toJson call below, because Gson
        // reads the object's fields at serialization time. Swapping the two steps would send the
        // request without the verification values.
        loginReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("doLogin()->url->" + ApiEndPoint.ENDPOINT_NFC_GET_CID);
        // Logs the whole request, including the key and sign values stamped just above.
        DebugLog.print("doLogin()->req->" + loginReq.toString());
        // Gson serializes the request's fields by reflection. By default it leaves out null
        // fields, so values never set through setVerifyParam are missing from the body rather than
        // sent as null.
        String params_json = new Gson().toJson(loginReq);
        // The JSON string becomes the body of a POST to the endpoint.
        BaseOkHttpClient baseOkHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_NFC_GET_CID).build();
        // Enqueues the call and returns at once. The outcome reaches the caller only through back,
        // so no result is available when this method returns.
        baseOkHttpClient.enqueue(back, false, false);
    }

    /**
     * 获取云证书ID
     */
    @Override
    public void getCid(NFC_Req_Resp.Get_Cid_Req getCidReq, BaseCallBack<String> back) {
        // Same order as the other JSON requests: verification values first, then serialization, so
        // the body includes them.
        getCidReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getCid()->url->" + ApiEndPoint.ENDPOINT_NFC_GET_CID);
        DebugLog.print("getCid()->req->" + getCidReq.toString());
        String params_json = new Gson().toJson(getCidReq);
        BaseOkHttpClient baseOkHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_NFC_GET_CID).build();
        baseOkHttpClient.enqueue(back, false, false);
    }

    /**
     * 获取NFC参数
     */
    @Override
    public void getCardInfo(NFC_Req_Resp.Get_CardInfo_Req getCardInfoReq, BaseCallBack<String> back) {
        // Card information request. It follows the same stamp, log, serialize and enqueue
        // sequence, sent to its own NFC endpoint.
        getCardInfoReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getCardInfo()->url->" + ApiEndPoint.ENDPOINT_NFC_GET_CARDINFO);
        DebugLog.print("getCardInfo()->req->" + getCardInfoReq.toString());
        String params_json = new Gson().toJson(getCardInfoReq);
        BaseOkHttpClient baseOkHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_NFC_GET_CARDINFO).build();
        baseOkHttpClient.enqueue(back, false, false);
    }

    /**
     * 获取SDK的使用许可（SDK所需参数）
     */
    @Override
    public void getLicence(Face_Req_Resp.Get_Licence_Req getLicenceReq, BaseCallBack<String> back) {
        // Licence request for the face SDK, posted as JSON to the licence endpoint after the
        // shared values are added.
        getLicenceReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getLicence()->url->" + ApiEndPoint.ENDPOINT_FACE_GET_LICENCE);
        DebugLog.print("getLicence()->req->" + getLicenceReq.toString());
        String params_json = new Gson().toJson(getLicenceReq);
        BaseOkHttpClient baseOkHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_FACE_GET_LICENCE).build();
        baseOkHttpClient.enqueue(back, false, false);
    }


    /**
     * 人脸验证
     */
    @Override
    public void verifyBestFace(Face_Req_Resp.Verify_BestFace_Req verifyBestFaceReq, BaseCallBack<String> back) {
        // Sends the face verification request as a plain JSON body. The verification method below
        // targets the same endpoint but adds a file part.
        verifyBestFaceReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("verifyBestFace()->url->" + ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE);
        DebugLog.print("verifyBestFace()->req->" + verifyBestFaceReq.toString());
        String params_json = new Gson().toJson(verifyBestFaceReq);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void synVideo(Video_Req_Resp.Video_Syn_Req videoSynReq, BaseCallBack<String> back) {
    }

    /**
     * 获取支付码
     */
    @Override
    public void getPaymentCode(Payment_Req_Resp.Get_Code_Req getCodeReq, BaseCallBack<String> back) {
        // Payment code request. It is built the same way and sent to the payment code endpoint.
        getCodeReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getPaymentCode()->url->" + ApiEndPoint.ENDPOINT_PAYMENT_GET_CODE);
        DebugLog.print("getPaymentCode()->req->" + getCodeReq.toString());
        String params_json = new Gson().toJson(getCodeReq);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_PAYMENT_GET_CODE).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void verifyPaymentCode(Payment_Req_Resp.Verify_Code_Req verifyCodeReq, BaseCallBack<String> back) {
    }

    @Override
    public void downloadCert(Common_Req_Resp.Download_Cert_Req req, BaseCallBack<String> back) {
        // Certificate download request, stamped with the verification values and posted as JSON to
        // the download endpoint.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("downloadCert()->url->" + ApiEndPoint.ENDPOINT_DOWNLOAD_CERT);
        DebugLog.print("downloadCert()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_DOWNLOAD_CERT).build();
        okHttpClient.enqueue(back, false, false);
    }


    @Override
    public void getP7(Common_Req_Resp.Get_P7_Req req, BaseCallBack<String> back) {
        // Sends the request as JSON to the P7 endpoint, after the shared values are copied onto
        // it.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getP7()->url->" + ApiEndPoint.ENDPOINT_GET_P7_BY_RS);
        DebugLog.print("getP7()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_GET_P7_BY_RS).build();
        okHttpClient.enqueue(back, false, false);
    }

    /**
     * 以文件的方式调用人脸验证接口
     *
     * @param filePath          文件存放路径
     * @param fileName          文件名称
     */
    @Override
    public void verification(Face_Req_Resp.Verify_BestFace_Req verifyBestFaceReq, String filePath, String fileName,
                             BaseCallBack<String> back) {
        // The verification values are stamped before serialization here too, because the JSON
        // string becomes one part of the multipart body.
        verifyBestFaceReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("verification()->url->" + ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE);
        DebugLog.print("verification()->req->" + verifyBestFaceReq.toString());
        String params_json = new Gson().toJson(verifyBestFaceReq);
        // Builds a multipart POST instead of a JSON POST. The serialized request goes in as one
        // part, and the file named by filePath and fileName goes in as another. The endpoint is
        // the same one verifyBestFace uses.
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addMultipartBodyParam(params_json)
                .addMultipartBodyFileBody(filePath, fileName)
                .postMultipartBody().url(ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE).build();
        // Enqueued like the JSON calls, so the upload result arrives only through back.
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void getParam(Common_Req_Resp.Get_Param_Req getParamReq, BaseCallBack<String> back) {
        // Parameter request, stamped and posted as JSON to the parameter endpoint.
        getParamReq.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getParam()->url->" + ApiEndPoint.ENDPOINT_GET_PARAM);
        DebugLog.print("getParam()->req->" + getParamReq.toString());
        String params_json = new Gson().toJson(getParamReq);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_GET_PARAM).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void getPrePayInfo(Common_Req_Resp.Get_PrePayInfo_Req req, BaseCallBack<String> back) {
        // Pre-pay information request, built the same way and sent to its own payment endpoint.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getPrePayInfo()->url->" + ApiEndPoint.ENDPOINT_PRY_PAY);
        DebugLog.print("getPrePayInfo()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_PRY_PAY).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void getPayResultInfo(Common_Req_Resp.Get_PayResultInfo_Req req, BaseCallBack<String> back) {
        // Payment result query. The shared values are added, then the request is posted as JSON to
        // the query endpoint.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getPayResultInfo()->url->" + ApiEndPoint.ENDPOINT_PAY_QUERY);
        DebugLog.print("getPayResultInfo()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_PAY_QUERY).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void getQRDownloadCertInfo(Common_Req_Resp.Get_QRDownloadCertInfo_Req req, BaseCallBack<String> back) {
        // Request for QR certificate download information, sent as JSON after the verification
        // values are stamped onto it.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("getQRDownloadCertInfo()->url->" + ApiEndPoint.ENDPOINT_GET_QR_DOWNLOAD_CERT_INFO);
        DebugLog.print("getQRDownloadCertInfo()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_GET_QR_DOWNLOAD_CERT_INFO).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void updateCloudyCert(Common_Req_Resp.InfoOnCompletion_Req req, BaseCallBack<String> back) {
        // Takes the same InfoOnCompletion_Req type as updateLocalCert. The endpoint alone decides
        // whether the cloud or the local update is called.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("updateCloudyCert()->url->" + ApiEndPoint.ENDPOINT_UPDATE_CLOUDY_CERT);
        DebugLog.print("updateCloudyCert()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_UPDATE_CLOUDY_CERT).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void updateLocalCert(Common_Req_Resp.InfoOnCompletion_Req req, BaseCallBack<String> back) {
        // Same request type and steps as updateCloudyCert, but it posts to the local certificate
        // update endpoint.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("updateLocalCert()->url->" + ApiEndPoint.ENDPOINT_UPDATE_LOCAL_CERT);
        DebugLog.print("updateLocalCert()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_UPDATE_LOCAL_CERT).build();
        okHttpClient.enqueue(back, false, false);
    }

    @Override
    public void verifiFaceByJson(Face_Req_Resp.VerifyFace_Req req, BaseCallBack<String> back) {
        // Uses the VerifyFace_Req type and posts it as JSON to the same face endpoint as
        // verifyBestFace and verification.
        req.setParam(s_appId, s_noncestr, s_txId, s_txTime, s_key, s_sign);
        DebugLog.print("verifiFaceByJson()->url->" + ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE);
        DebugLog.print("verifiFaceByJson()->req->" + req.toString());
        String params_json = new Gson().toJson(req);
        BaseOkHttpClient okHttpClient = BaseOkHttpClient.newBuilder().addParam(params_json)
                .postJson_Value().url(ApiEndPoint.ENDPOINT_FACE_VERIFY_BESTFACE).build();
        okHttpClient.enqueue(back, false, false);
    }
}

/*
 * Declares the set of server calls used by the identity flow: login, NFC card data, parameters,
 * face licence and comparison, payment, certificate download and update, P7 retrieval, and video
 * sync. Every method takes a request model from the mode package plus a BaseCallBack<String>. None
 * returns a value, so any result has to come back through that callback.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network;

import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Common_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Face_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Login_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.NFC_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Payment_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Video_Req_Resp;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;

public interface ApiHelper {


    /*登录*/
    void doLogin(final Login_Req_Resp.LoginReq loginReq, final BaseCallBack<String> callBack);

    /*获取cid*/
    void getCid(final NFC_Req_Resp.Get_Cid_Req params, BaseCallBack<String> callBack);

    /*获取卡片信息*/
    void getCardInfo(final NFC_Req_Resp.Get_CardInfo_Req getCardInfoReq, BaseCallBack<String> callBack);

    /*获取参数*/
    void getParam(final Common_Req_Resp.Get_Param_Req params, BaseCallBack<String> callBack);

    /*获取licence*/
    void getLicence(final Face_Req_Resp.Get_Licence_Req params, BaseCallBack<String> callBack);

    /*获取预支付信息*/
    void getPrePayInfo(final Common_Req_Resp.Get_PrePayInfo_Req getPrePayInfo_Req, BaseCallBack<String> callBack);

    /*获取支付结果信息*/
    void getPayResultInfo(Common_Req_Resp.Get_PayResultInfo_Req getPayResultInfo_req, BaseCallBack<String> callBack);

    /**
     * Takes a Download_Cert_Req and reports through a BaseCallBack<String>, like the other calls.
     */
    void downloadCert(final Common_Req_Resp.Download_Cert_Req downloadCert_req, final BaseCallBack<String> callBack);

    /**
     * Takes a Get_P7_Req; its result can only arrive through callBack.
     */
    void getP7(final Common_Req_Resp.Get_P7_Req getP7_req, final BaseCallBack<String> callBack);

    /*获取下载证书的二维码信息*/
    void getQRDownloadCertInfo(Common_Req_Resp.Get_QRDownloadCertInfo_Req getQRDownloadCertInfo_req, BaseCallBack<String> callBack);

    /**
     * 人脸比对
     */
    void verification(final Face_Req_Resp.Verify_BestFace_Req verify_req, final String faceAction1, final String faceAction2, final BaseCallBack<String> callBack);

    /**
     * 人脸比对
     */
    void verifyBestFace(final Face_Req_Resp.Verify_BestFace_Req verify_req, final BaseCallBack<String> callBack);

    /**
     * 人脸比对
     */
    void verifiFaceByJson(final Face_Req_Resp.VerifyFace_Req verify_req, final BaseCallBack<String> callBack);

    /*获取支付码*/
    void getPaymentCode(final Payment_Req_Resp.Get_Code_Req getCodeReq, BaseCallBack<String> callBack);

    /*校验支付码*/
    void verifyPaymentCode(final Payment_Req_Resp.Verify_Code_Req verifyCodeReq, BaseCallBack<String> callBack);

    /*更新证书*/
    void updateCloudyCert(final Common_Req_Resp.InfoOnCompletion_Req infoOnCompletion_req, BaseCallBack<String> callBack);

    /**
     * Takes the same InfoOnCompletion_Req type as updateCloudyCert, so one request model serves
     * both certificate updates.
     */
    void updateLocalCert(final Common_Req_Resp.InfoOnCompletion_Req infoOnCompletion_req, BaseCallBack<String> callBack);

    /**
     * Takes a Video_Syn_Req and, like every call here, returns nothing directly.
     */
    void synVideo(final Video_Req_Resp.Video_Syn_Req videoSynReq, BaseCallBack<String> callBack);
}

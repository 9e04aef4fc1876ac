/*
 * Runs identity-credential flows by sending JSON commands to a native module hosted in
 * SDKAppActivity, driving NFC reading, OCR, face liveness, video and payment sub-helpers, calling
 * a backend through AppApiHelper, and reporting outcomes as JSON to one registered
 * Digital_Identity_SDK_CallBack. Most public entry points record an operation code in mJoinOpType,
 * store their inputs in fields, and start the activity with a device-info request. The listener
 * installed by initKenerSDK receives the device id, the main-looper handler passes it to
 * getParamByDeviceId, and that response chooses the next step from mJoinOpType and the returned
 * status. Later steps run from sub-helper and network callbacks and read shared state (mUserData,
 * mTradeData, m_verifyData, m_deviceId, mSignMessage and the flags) that earlier steps wrote.
 * initKenerSDK must run before a flow starts, because the module replies handled here arrive
 * through the listener it installs.
 */
package com.seltavo.digitalidentity_sdk_helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.ApiEndPoint;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.AppApiHelper;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Common_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.Face_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode.NFC_Req_Resp;
import com.seltavo.digitalidentity_sdk_helper.util.BitmapUtil;
import com.seltavo.digitalidentity_sdk_helper.util.DebugLog;
import com.seltavo.digitalidentity_sdk_helper.common.ApplayCredentialType;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.ReqParamUtil;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.common.TradeData;
import com.seltavo.digitalidentity_sdk_helper.common.UserData;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.digitalidentity_sdk_helper.common.app_callback;
import com.seltavo.digitalidentity_sdk_helper.view.SDKRunActivity;
import com.seltavo.face_sdk_helper.common.face_sdk_callback;
import com.seltavo.face_sdk_helper.common.face_sdk_net_delegate;
import com.seltavo.face_sdk_helper.face_sdk_helper;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.seltavo.nfc_sdk_helper.common.CardInfoData;
import com.seltavo.nfc_sdk_helper.common.nfc_sdk_callback;
import com.seltavo.nfc_sdk_helper.common.nfc_sdk_net_delegate;
import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;
import com.seltavo.ocr_sdk_helper.common.ocr_sdk_callback;
import com.seltavo.ocr_sdk_helper.ocr_sdk_helper;
import com.seltavo.payment_sdk_helper.common.payment_sdk_callback;
import com.seltavo.payment_sdk_helper.common.payment_sdk_net_delegate;
import com.seltavo.payment_sdk_helper.payment_sdk_helper;
import com.seltavo.video_sdk_helper.common.video_sdk_callback;
import com.seltavo.video_sdk_helper.common.video_sdk_net_delegate;
import com.seltavo.video_sdk_helper.video_sdk_helper;
import com.seltavo.view.OnSDKListener;
import com.seltavo.view.SDKAppActivity;
import com.seltavo.view.SDKHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flow state lives in instance fields of one shared instance, so a flow started from one entry
 * point continues in callbacks that read the same fields; starting a second flow before the first
 * has reported back overwrites the values the first one still needs.
 */
public class Digital_Identity_SDK_Helper {
    private static final String TAG = Digital_Identity_SDK_Helper.class.getSimpleName();
    /**
     * Created by getInstance and cleared by destroy; the face delegate and qr_1_2 reach the state
     * through getInstance rather than the enclosing reference, so they act on whichever instance
     * is current at callback time.
     */
    private static Digital_Identity_SDK_Helper g_instance = null;
    /**
     * Reassigned by most entry points and by every init method; loading dialogs, intents, package
     * checks and sub-helper setup all use the latest value, and hideNavigationBar and recoveUIFlag
     * cast it to Activity, so it must be an Activity there.
     */
    public Context m_context = null;
    /**
     * Receives every JSON result; notifyAppFromeSDK skips reporting when it is null, while
     * notifyAppP7, notifyAppInstallEIDAPP and the updatePin branch of the listener call it without
     * a check, so it must be set before a flow can reach them.
     */
    public Digital_Identity_SDK_CallBack m_Digital_Identity_SDK_CallBack = null;
    /**
     * Each sub-helper reference is fetched and initialized once by its init method, which does
     * nothing further while the field is non-null; destroy clears them so the next flow
     * re-initializes the helpers with this instance's callbacks and delegates.
     */
    private nfc_sdk_helper g_nfc_sdk_helper = null;//单例
    private face_sdk_helper g_face_sdk_helper = null;
    private video_sdk_helper g_video_sdk_helper = null;
    private payment_sdk_helper g_payment_sdk_helper = null;
    /**
     * Built in initKenerSDK; only its listener is used by this class, and it is the path by which
     * module replies reach the flow logic.
     */
    SDKHelper mSDKHelper = null;
    private String mCustId = "default_custId";
    /**
     * Written only by faceCheckAndUpdateCloudyCert; updateLocalCert also sends it, so a
     * local-certificate update carries whatever value an earlier cloudy call left, or the empty
     * default.
     */
    private String mCloudyCertId = "";
    /**
     * Text to sign, or the raw payload for genP7WithBin; read later by the module sign params,
     * initKeyAndSign, getP7, downloadCert and updateLocalCert, which Base64-encodes it.
     */
    private String mSignMessage = null;
    /**
     * When true, _signMsg asks the module for signBin instead of signMsg, and the listener's
     * signBin branch calls getP7 with isString false so the payload is sent without Base64
     * encoding.
     */
    private boolean m_enable_sign_bin = false;
    /**
     * Read text stored by the genCert entry points and forwarded through applyCIL4Credential_SDK
     * to startVideo.
     */
    private String mReadText = "";
    private String mAppType = "eID";
    /**
     * Fallback level returned by getDownloadCertLevelByCredentialType only when
     * mApplayCredentialType is neither a CIL4 nor a CIL2 value; deferApplyCredential and the
     * face-check update entry points overwrite it.
     */
    private String mCertLevel = "CIL3";
    private String mAppName = "demo_app";
    private String mAppId = "YOUR_APP_ID";
    /**
     * mPubKey, mEADU, mCID and mLivingLIC are filled from the getParam response: mPubKey goes into
     * the sign, change-PIN, export and import params, mEADU becomes the url of the install notice,
     * mCID is passed to initEidWithCid and mLivingLIC to startLiveCheck.
     */
    private String mPubKey = "";
    private String mEADU = "";
    private String mCID = "";
    private String mLivingLIC = "";
    /**
     * Payment fields come from the card-info response; gotoPay branches on m_pay_type and, for the
     * "02" value, parses m_prepay_info as JSON, while isPayNeeded exposes m_is_pay_needed to the
     * caller.
     */
    private String m_pay_type = "";
    private boolean m_is_pay_needed = false;
    private String m_prepay_info;

    /**
     * Set when the module reports device info and sent with every backend request; a flow that
     * reaches the backend without that reply first, such as deferApplyCredential, sends the empty
     * default.
     */
    private String m_deviceId = "";
    private String m_commond = "";
    /**
     * The NFC success and failure callbacks branch on this value: page 1 continues a credential
     * flow, page 2 only reports whether the read worked.
     */
    private int mNFCPageType = 1;//1:main 2:friend
    /**
     * Static, so setRootURL changes it for every instance; it is copied into each sub-helper with
     * setRootURL just before that helper is used.
     */
    private static String ROOT_URL = "https://eid.example:18066";
    private String m_code = "";
    private String m_message = "";

    /**
     * When both images are non-empty the apply methods run OCR instead of an NFC read; entry
     * points that do not use OCR reset them to empty strings, because the apply methods call
     * equalsIgnoreCase on both and need non-null values.
     */
    private String mCardImgFrontBase64;
    private String mCardImgBackBase64;
    /**
     * JSON payload from a scanned QR code, parsed by parseQRAndDownloadCert after the parameter
     * fetch.
     */
    private String mScanQR;

    /**
     * Chooses the certificate level in getDownloadCertLevelByCredentialType and, in the face
     * delegate, whether a best-face capture goes to verification (CIL4 values) or to qr_1_2
     * (everything else).
     */
    public ApplayCredentialType mApplayCredentialType = ApplayCredentialType.AT_CIL4_SDK;

    /**
     * Shared record of identity data filled by card-info, OCR, caller input, and face and
     * parameter responses; later requests read its id, eID code, photos and ID number.
     */
    public UserData mUserData = new UserData();
    private TradeData mTradeData = new TradeData();

    /**
     * Reported as methodName unless mJoinOpType maps to a fixed name; the getDeviceInfo branch of
     * the listener also checks it to decide whether to answer getDeviceId directly.
     */
    private String mMethodName = "";
    /**
     * getParamByDeviceId receives this as nextType to choose the step after the parameter fetch,
     * and the notify methods map values 1 to 6 to method names; the default 0 matches no branch in
     * either place.
     */
    private int mJoinOpType = 0;// -3:changePIN -2:signMsg -1:scanQRAndDownloadCert 1:genCert 2:genP7 3:updatePin 4:captureNFCIdForFriend 5:faceCheckAndUpdateCloudyCert 6:faceCheckAndUpdateLocalCert
    /**
     * Overwritten by the type field of each parsed QR payload.
     */
    private String mScanQRAndDownloadCertType = "counter_Qr";
    /**
     * True only after the genCert overload that takes identity fields; the apply methods then skip
     * OCR and NFC and reuse the stored identity and photo.
     */
    private boolean m_isJumpNFC = false;
    /**
     * The real-name entry points set it true and the others false; it becomes realNameMode "1" or
     * "0" in module params and changes the branching after a read and after the parameter fetch.
     */
    private boolean m_isUseRealname = false;
    /**
     * m_show_info and m_show_read_ani are passed to the NFC helper in getCidAndRead before each
     * read.
     */
    private boolean m_show_info = true;
    private boolean m_show_read_ani = true;
    /**
     * One-shot callback for getDeviceId; the listener clears it after delivering the id once.
     */
    private app_callback m_appcallback = null;
    private static final String EID_CODE_KEY = "seltavo-sdk-eid-code";
    /**
     * Kept by setVerifyParam; OCR, NFC, face, payment setup and the module params read its fields,
     * and several of those reads have no null check, so a flow that reaches them needs non-null
     * verify data.
     */
    private VerifyData m_verifyData;
    /**
     * Set true by a successful qr_1_2 or through setVerifyPassFlag; getParamByDeviceId then skips
     * re-reading or re-applying in its real-name and not-yet-active branches.
     */
    public boolean m_isVerifyPass = false;

    /**
     * Private, so instances come only from getInstance.
     */
    private Digital_Identity_SDK_Helper() {
    }

    /**
     * Creates the instance on first call and returns the same one until destroy clears the static
     * reference.
     */
    public static Digital_Identity_SDK_Helper getInstance() {
        if (g_instance == null) {
            g_instance = new Digital_Identity_SDK_Helper();
        }
        return g_instance;
    }

    /**
     * Tears down the four sub-helper singletons, drops their references on the current instance
     * and then the instance itself; the next getInstance builds a fresh object with default
     * fields, so the callback, verify data and settings must be supplied again.
     */
    public static void destroy() {
        DebugLog.printWithTag(TAG, "========destroy()啦！！！=========");
        nfc_sdk_helper.destroy();
        face_sdk_helper.destroy();
        video_sdk_helper.destroy();
        payment_sdk_helper.destroy();

        if (g_instance != null) {
            g_instance.g_nfc_sdk_helper = null;
            g_instance.g_face_sdk_helper = null;
            g_instance.g_video_sdk_helper = null;
            g_instance.g_payment_sdk_helper = null;
        }
        g_instance = null;

    }

    /**
     * Each sub-helper and this module have their own log switch, so all of them are turned on
     * here.
     */
    public void enableLog() {
        com.seltavo.ocr_sdk_helper.utils.LogUtil.enableLog();
        DebugLog.enable();
        com.seltavo.nfc_sdk_helper.utils.LogUtil.enableLog();
        com.seltavo.face_sdk_helper.utils.LogUtil.enableLog();
        com.seltavo.video_sdk_helper.utils.LogUtil.enableLog();
        com.seltavo.payment_sdk_helper.utils.LogUtil.enableLog();
    }

    /**
     * Stores the root statically for later sub-helper setup and forwards it to
     * ApiEndPoint.updateURL; module params built afterwards read their URLs from ApiEndPoint.
     */
    public static void setRootURL(String rootURL) {
        ROOT_URL = rootURL;
        ApiEndPoint.updateURL(rootURL);
    }

    public void setVerifyPassFlag(boolean flag) {
        m_isVerifyPass = flag;
    }

    /**
     * Stored only; applied to the NFC helper the next time getCidAndRead starts a read.
     */
    public void setNFCShowFlag(boolean flag_info, boolean flag_read_ani) {
        m_show_info = flag_info;
        m_show_read_ani = flag_read_ani;
    }

    public void setmApplayCredentialType(ApplayCredentialType applayCredentialType) {
        this.mApplayCredentialType = applayCredentialType;
    }

    /**
     * custId is placed into every module param built here: initKey, initAndSign, sign, change-PIN,
     * export and import.
     */
    public void setCustId(String mCustId) {
        this.mCustId = mCustId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * A successful getParam response replaces this value with its app_id, and getP7 and the
     * listener send whichever value is current.
     */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Asks the module for device info only; because mMethodName is getDeviceId, the listener hands
     * the id to the given callback instead of posting it to the handler, so no parameter fetch
     * follows.
     */
    public void getDeviceId(Context context, app_callback m_appcallback) {
        mMethodName = "getDeviceId";
        m_context = context;
        this.m_appcallback = m_appcallback;
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Identity comes from OCR when both images exist, from the stored fields when m_isJumpNFC is
     * set, and otherwise from an NFC read; all four sub-helpers are initialized first because the
     * callbacks reached later use video and payment.
     */
    private void applyCIL4Credential(Context context, String signMessage) {
        mMethodName = "applyCIL4Credential";
        mApplayCredentialType = ApplayCredentialType.AT_CIL4;
        mSignMessage = signMessage;
        mNFCPageType = 1;
        initNFC(context);
        initFaceCheck(context);
        initVideo(context);
        initPayment(context);
        // Both image fields must be non-null here; entry points that skip OCR set them to empty
        // strings rather than leaving them null.
        if (!mCardImgFrontBase64.equalsIgnoreCase("") && !mCardImgBackBase64.equalsIgnoreCase("")) {
            showOCR(mCardImgFrontBase64, mCardImgBackBase64);
        } else {
            if (m_isJumpNFC) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(mUserData.getPhotoBase64());
                todoWhenNFCSucess(mUserData.getIdNum(), mUserData.getName(), bitmap);
            } else {
                getCidAndRead();
            }
        }
    }

    /**
     * Same branching as the CIL4 variant, but only the NFC and face helpers are initialized, and
     * the credential type makes later downloads use CIL2.
     */
    private void applyCIL2Credential(Context context, String signMessage) {
        mMethodName = "applyCIL2Credential";
        mApplayCredentialType = ApplayCredentialType.AT_CIL2;
        mSignMessage = signMessage;
        mNFCPageType = 1;
        initNFC(context);
        initFaceCheck(context);
        if (!mCardImgFrontBase64.equalsIgnoreCase("") && !mCardImgBackBase64.equalsIgnoreCase("")) {
            showOCR(mCardImgFrontBase64, mCardImgBackBase64);
        } else {
            if (m_isJumpNFC) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(mUserData.getPhotoBase64());
                todoWhenNFCSucess(mUserData.getIdNum(), mUserData.getName(), bitmap);
            } else {
                getCidAndRead();
            }
        }


    }

    /**
     * Reached from getParamByDeviceId for genCert flows whose status is neither
     * active-without-real-name nor blocked and whose verification has not passed; it also stores
     * the read text handed later to startVideo.
     */
    private void applyCIL4Credential_SDK(Context context, String signMessage, String readText) {
        mMethodName = "applyCIL4Credential_SDK";
        mApplayCredentialType = ApplayCredentialType.AT_CIL4_SDK;
        mSignMessage = signMessage;
        mReadText = readText;
        mNFCPageType = 1;
        initNFC(context);
        initFaceCheck(context);
        initVideo(context);
        initPayment(context);
        // Calling length on both images here requires them to be non-null even before the OCR
        // check below.
        DebugLog.printWithTag(TAG, "mCardImgFrontBase64-len->" + mCardImgFrontBase64.length());
        DebugLog.printWithTag(TAG, "mCardImgBackBase64-len->" + mCardImgBackBase64.length());
        if (!mCardImgFrontBase64.equalsIgnoreCase("") && !mCardImgBackBase64.equalsIgnoreCase("")) {
            showOCR(mCardImgFrontBase64, mCardImgBackBase64);
        } else {
            if (m_isJumpNFC) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(mUserData.getPhotoBase64());
                todoWhenNFCSucess(mUserData.getIdNum(), mUserData.getName(), bitmap);
            } else {
                getCidAndRead();
            }
        }
    }

    /**
     * CIL2 SDK variant with only NFC and face helpers initialized; it also refreshes m_context
     * before the helpers are set up.
     */
    private void applyCIL2Credential_SDK(Context context, String signMessage) {
        m_context = context;
        mMethodName = "applyCIL2Credential_SDK";
        mApplayCredentialType = ApplayCredentialType.AT_CIL2_SDK;
        mSignMessage = signMessage;
        mNFCPageType = 1;
        initNFC(context);
        initFaceCheck(context);
        if (!mCardImgFrontBase64.equalsIgnoreCase("") && !mCardImgBackBase64.equalsIgnoreCase("")) {
            showOCR(mCardImgFrontBase64, mCardImgBackBase64);
        } else {
            if (m_isJumpNFC) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(mUserData.getPhotoBase64());
                todoWhenNFCSucess(mUserData.getIdNum(), mUserData.getName(), bitmap);
            } else {
                getCidAndRead();
            }
        }

    }

    /**
     * Skips the device-info and parameter steps: stores the caller's eID code, record id and
     * level, then starts init-and-sign at once. With type AT_DEFAULT the download uses this
     * certLevel, and initKeyAndSign reads m_verifyData, which this method does not set.
     */
    public void deferApplyCredential(Context context, String signMessage, String eidcode, String id, String certLevel) {
        m_context = context;
        mMethodName = "deferApplyCredential";
        mApplayCredentialType = ApplayCredentialType.AT_DEFAULT;
        mSignMessage = signMessage;
        mUserData.seteID(eidcode);
        mUserData.setId(id);
        mCertLevel = certLevel;
        initKeyAndSign(m_context);
    }

    /**
     * Page type 2 makes the NFC callback report only whether the read worked instead of continuing
     * a credential flow; after the parameter fetch, nextType 4 starts the read, and reports use
     * captureNFCIdForFriend because mJoinOpType 4 maps to that name.
     */
    public void captureNFCIdForFriend(Context context) {
        m_context = context;
        mMethodName = "captureNFCIdForIos";
        mNFCPageType = 2;
        mJoinOpType = 4;

        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    public void setSDKCallBack(Context context, Digital_Identity_SDK_CallBack SDKCallBack) {
        m_context = context;
        m_Digital_Identity_SDK_CallBack = SDKCallBack;
    }

    /**
     * Creates the module helper and installs the listener that routes module replies. A 0000 code
     * drives the next step: signMsg and signBin go to getP7, initAndSign to downloadCert,
     * exportCredential to the caller as RC_APP_SHOW_QR, and getDeviceInfo to the getDeviceId
     * callback or the handler. Replies matching no branch, or whose JSON lacks a read key, are
     * forwarded unchanged with RC_DEFAULT.
     */
    public void initKenerSDK(Context context, Digital_Identity_SDK_CallBack SDKCallBack) {
        m_context = context;
        m_Digital_Identity_SDK_CallBack = SDKCallBack;
        mSDKHelper = new SDKHelper(m_context);
        mSDKHelper.setOnSDKListener(new OnSDKListener() {
            @Override
            public void notifyApp(String s) {
                DebugLog.printWithTag(TAG, "s->" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String methodName = jsonObject.getString("methodName");
                    String code = jsonObject.getString("code");
                    // A signMsg signature covers the text, so getP7 is called with isString true
                    // and Base64-encodes the stored message before sending it.
                    if (code.equalsIgnoreCase("0000") && methodName.equalsIgnoreCase("signMsg")) {
                        String signatureData = jsonObject.getString("signatureData");
                        String eID = mUserData.geteID();
                        getP7(signatureData, eID, mSignMessage, mAppId, false, true);
                        return;
                    } else if (code.equalsIgnoreCase("0000") && methodName.equalsIgnoreCase("signBin")) {
                        String signatureData = jsonObject.getString("signatureData");
                        String eID = mUserData.geteID();
                        // signBin passes isString false, so the stored payload goes to the server
                        // exactly as the caller gave it.
                        getP7(signatureData, eID, mSignMessage, mAppId, false, false);
                        return;
                    } else if (code.equalsIgnoreCase("0000") && methodName.equalsIgnoreCase("initAndSign")) {
                        String signatureData = jsonObject.getString("signatureData");
                        // The download uses the level derived from the credential type and the
                        // signature just returned; downloadCert requests the P7 itself once the
                        // download succeeds.
                        downloadCert(mUserData.getId(), getDownloadCertLevelByCredentialType(), signatureData, mSignMessage, "", "");
                        return;
                    } else if (code.equalsIgnoreCase("0000") && methodName.equalsIgnoreCase("exportCredential")) {
                        if (m_Digital_Identity_SDK_CallBack != null) {
                            m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_APP_SHOW_QR, s);
                        }
                        return;
                    } else if (code.equalsIgnoreCase("0000") && methodName.equalsIgnoreCase("getDeviceInfo")) {
                        m_deviceId = jsonObject.getString("message");
                        // For getDeviceId the id goes straight to the caller and the one-shot
                        // callback is cleared; every other flow posts message 1 to the main-looper
                        // handler, which starts the parameter fetch with the current mJoinOpType.
                        if (mMethodName.equalsIgnoreCase("getDeviceId") && m_appcallback != null) {
                            m_appcallback.notifyApp(code, m_deviceId);
                            m_appcallback = null;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", m_deviceId);
                            Message message = mHandler.obtainMessage(1);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        return;
                    } else if (mJoinOpType == 3 && methodName.equalsIgnoreCase("changePIN")) {
                        String code2 = jsonObject.getString("code");
                        String message2 = jsonObject.getString("message");
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("methodName", "updatePin");
                            jsonObject2.put("code", code2);
                            jsonObject2.put("message", message2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject2.toString());
                        return;
                    } else if (code.equalsIgnoreCase("1014") && methodName.equalsIgnoreCase("initAndSign")) {
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("methodName", methodName);
                            jsonObject2.put("code", code);
                            jsonObject2.put("message", "两次密码不一致，请重试!");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (m_Digital_Identity_SDK_CallBack != null) {
                            m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject2.toString());
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when no branch returned or parsing threw, so the caller still receives
                // the raw reply.
                if (m_Digital_Identity_SDK_CallBack != null) {
                    m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, s);
                }

            }
        });
    }

    /**
     * Formats a JSON template, parses it with Gson so the verify fields can be added as
     * properties, and hands the result to the module. Formatted values are inserted without
     * escaping, so they must keep the template valid JSON for the parse to succeed.
     */
    public void initKey(Context context) {
        DebugLog.printWithTag(TAG, "initKey");
        m_context = context;
        String eidcode = mUserData.geteID();
        String initAndSignParams = String.format("{\"methodName\":\"initKey\",\"custId\":\"%s\",\"url\":\"%s\",\"id\":\"%s\",\"token\":\"%s\",\"cert_level\":\"%s\",\"appType\":\"%s\",\"appEIDCode\":\"%s\"}", mCustId, ApiEndPoint.ENDPOINT_HSM_INIT_KEY, mUserData.getId(),"token", getDownloadCertLevelByCredentialType(), mAppType, eidcode);
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(initAndSignParams, JsonObject.class);
        requestJsonObj.addProperty("appId", m_verifyData.getAppId());
        requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
        requestJsonObj.addProperty("txId", m_verifyData.getTxId());
        requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
        requestJsonObj.addProperty("sign", m_verifyData.getSign());
        String initAndSignParams1 = requestJsonObj.toString();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", initAndSignParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Starts key creation plus signing in the module; its initAndSign reply reaches the listener,
     * which calls downloadCert. realNameMode carries m_isUseRealname as "1" or "0", and the level
     * comes from getDownloadCertLevelByCredentialType.
     */
    public void initKeyAndSign(Context context) {
        DebugLog.printWithTag(TAG, "initKeyAndSign");
        m_context = context;
        String realNameMode = "0";
        if (m_isUseRealname) {
            realNameMode = "1";
        }
        String eidcode = mUserData.geteID();
        String initAndSignParams = String.format("{\"methodName\":\"initAndSign\",\"custId\":\"%s\",\"url\":\"%s\",\"get_sign_msg_url\":\"%s\",\"sign_url\":\"%s\",\"verify_url\":\"%s\",\"id\":\"%s\",\"token\":\"%s\",\"cert_level\":\"%s\",\"appType\":\"%s\",\"realNameMode\":\"%s\",\"idNum\":\"%s\"}", mCustId, ApiEndPoint.ENDPOINT_HSM_INIT_KEY, ApiEndPoint.ENDPOINT_HSM_GET_SIGN_MSG, ApiEndPoint.ENDPOINT_HSM_SIGN, ApiEndPoint.ENDPOINT_HSM_VERIFY_SIGN, mUserData.getId(),"token", getDownloadCertLevelByCredentialType(), mAppType, realNameMode, mUserData.getIdNum());
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(initAndSignParams, JsonObject.class);
        // The eID code and message are added as properties instead of being formatted into the
        // template, so Gson escapes them; String.valueOf turns a null into the text "null".
        requestJsonObj.addProperty("appEIDCode", String.valueOf(eidcode));
        requestJsonObj.addProperty("message", String.valueOf(mSignMessage));
        requestJsonObj.addProperty("appId", m_verifyData.getAppId());
        requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
        requestJsonObj.addProperty("txId", m_verifyData.getTxId());
        requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
        requestJsonObj.addProperty("sign", m_verifyData.getSign());
        String initAndSignParams1 = requestJsonObj.toString();


        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", initAndSignParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Stores the QR payload and clears the OCR images, the skip-read flag and real-name mode;
     * after the parameter fetch, nextType -1 runs parseQRAndDownloadCert, and the AT_CIL4_SDK type
     * makes later downloads use CIL4.
     */
    public void scanQRAndDownloadCert(Context context, String signMessage, String ScanQR) {
        mMethodName = "scanQRAndDownloadCert";
        m_context = context;
        mSignMessage = signMessage;
        mJoinOpType = -1;
        mApplayCredentialType = ApplayCredentialType.AT_CIL4_SDK;
        mNFCPageType = 1;
        mScanQR = ScanQR;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = false;
        m_isUseRealname = false;
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * After the parameter fetch, nextType -2 calls _signMsg directly, without the status checks
     * that genP7 goes through.
     */
    public void signMsg(Context context, String signMessage) {
        DebugLog.printWithTag(TAG, "sign");
        mMethodName = "signMsg";
        m_context = context;
        mSignMessage = signMessage;
        mJoinOpType = -2;
        m_enable_sign_bin = false;
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * After the parameter fetch, nextType -3 calls _changePIN directly, without the status checks
     * that updatePin goes through.
     */
    public void changePIN(Context context) {
        DebugLog.printWithTag(TAG, "changePin");
        mMethodName = "changePIN";
        m_context = context;
        mJoinOpType = -3;
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Builds the sign request for the module and adds verify fields only when m_verifyData exists;
     * the module's signMsg or signBin reply reaches the listener, which requests the P7 with the
     * matching encoding.
     */
    private void _signMsg(Context context, String signMessage) {
        DebugLog.printWithTag(TAG, "sign");
        mMethodName = "signMsg";
        m_context = context;
        mSignMessage = signMessage;
        // Switching the method name also changes what the module is asked to do and the name
        // reported for ops that do not map to a fixed name.
        if (m_enable_sign_bin) {
            mMethodName = "signBin";
        }
        String realNameMode = "0";
        if (m_isUseRealname) {
            realNameMode = "1";
        }
        String eidcode = mUserData.geteID();
        String signMsgParams = ReqParamUtil.getSigMsgParam(mMethodName, mCustId, eidcode, signMessage, mPubKey, realNameMode, mUserData.getIdNum());
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(signMsgParams, JsonObject.class);
        if (m_verifyData != null) {
            requestJsonObj.addProperty("appId", m_verifyData.getAppId());
            requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
            requestJsonObj.addProperty("txId", m_verifyData.getTxId());
            requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
            requestJsonObj.addProperty("sign", m_verifyData.getSign());
        }
        String signMsgParams1 = requestJsonObj.toString();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", signMsgParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Builds the change-PIN request; the module's changePIN reply is renamed updatePin by the
     * listener when mJoinOpType is 3, otherwise it is forwarded as is.
     */
    private void _changePIN(Context context) {
        DebugLog.printWithTag(TAG, "changePin");
        mMethodName = "changePIN";
        m_context = context;
        String realNameMode = "0";
        if (m_isUseRealname) {
            realNameMode = "1";
        }
        String eidcode = mUserData.geteID();
        String changePinParams = ReqParamUtil.getChangePinParam(mCustId, eidcode, mPubKey, realNameMode, mUserData.getIdNum());
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(changePinParams, JsonObject.class);
        if (m_verifyData != null) {
            requestJsonObj.addProperty("appId", m_verifyData.getAppId());
            requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
            requestJsonObj.addProperty("txId", m_verifyData.getTxId());
            requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
            requestJsonObj.addProperty("sign", m_verifyData.getSign());
        }
        String changePinParams1 = requestJsonObj.toString();

        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", changePinParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Sets verify data and asks the module to export; a 0000 reply goes to the caller as
     * RC_APP_SHOW_QR. The verify fields are read right after setVerifyParam, so verifyData must be
     * non-null here.
     */
    public void exportCredential(Context context, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "exportCredentials");
        mMethodName = "exportCredential";
        m_context = context;
        String realNameMode = "0";
        if (m_isUseRealname) {
            realNameMode = "1";
        }
        setVerifyParam(verifyData);
        String eidcode = mUserData.geteID();
        String exportParams = ReqParamUtil.getExportCredentialParam(mCustId, eidcode, mPubKey, realNameMode, mUserData.getIdNum());
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(exportParams, JsonObject.class);
        requestJsonObj.addProperty("appId", m_verifyData.getAppId());
        requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
        requestJsonObj.addProperty("txId", m_verifyData.getTxId());
        requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
        requestJsonObj.addProperty("sign", m_verifyData.getSign());
        String exportParams1 = requestJsonObj.toString();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", exportParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Takes the eID code from the payload: split on "-", and if there are more than two parts,
     * keep the text before the first "_" of the first part. Example: "abc_1-x-y" gives parts
     * abc_1, x, y, so the code is abc. With two or fewer parts the request carries an empty code
     * while mUserData keeps its old eID.
     */
    public void importCredential(Context context, String p7B64, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "importCredentials");
        mMethodName = "importCredential";
        m_context = context;
        String[] all = p7B64.split("-");
        String eidcode = "";
        DebugLog.printWithTag(TAG, "all[0]->" + all[0]);
        if (all.length > 2) {
            String[] all1 = all[0].split("_");
            // A first part made only of underscores splits to an empty array, so this guard leaves
            // the code empty in that case.
            if (all1.length > 0) {
                eidcode = all1[0];
            }
            mUserData.seteID(eidcode);
        }

        String realNameMode = "0";
        if (m_isUseRealname) {
            realNameMode = "1";
        }
        setVerifyParam(verifyData);
        String impParams = ReqParamUtil.getImportCredentialParam(mCustId, p7B64, eidcode, mPubKey, realNameMode, mUserData.getIdNum());
        Gson gson = new Gson();
        JsonObject requestJsonObj = gson.fromJson(impParams, JsonObject.class);
        requestJsonObj.addProperty("appId", m_verifyData.getAppId());
        requestJsonObj.addProperty("noncestr", m_verifyData.getNoncestr());
        requestJsonObj.addProperty("txId", m_verifyData.getTxId());
        requestJsonObj.addProperty("txTime", m_verifyData.getTxTime());
        requestJsonObj.addProperty("sign", m_verifyData.getSign());
        String impParams1 = requestJsonObj.toString();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", impParams1);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Uses OCR on the two images as the identity source; after the parameter fetch, nextType 1
     * either signs an active certificate, reports a blocked one, reports a passed verification, or
     * starts applyCIL4Credential_SDK.
     */
    public void genCert(Context context, String signMessage, String readText, String cardImgFrontBase64, String cardImgBackBase64, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genCert");
        m_context = context;
        mSignMessage = signMessage;
        mReadText = readText;
        mJoinOpType = 1;
        mCardImgFrontBase64 = cardImgFrontBase64;
        mCardImgBackBase64 = cardImgBackBase64;
        m_isJumpNFC = false;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Supplies identity directly: m_isJumpNFC makes the apply step skip OCR and NFC, and the one
     * photo serves as both card photo and live photo, while the trade record gets the same id and
     * name.
     */
    public void genCert(Context context, String signMessage, String readText, String idNum, String name, String sex, String photoBase64, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genCert");
        m_context = context;
        mSignMessage = signMessage;
        mReadText = readText;
        mJoinOpType = 1;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = true;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        mUserData.setIdNum(idNum);
        mUserData.setName(name);
        mUserData.setSex(sex);
        mUserData.setPhotoBase64(photoBase64);
        mUserData.setLivePhotoBase64(photoBase64);
        mTradeData.setCert_id(idNum);
        mTradeData.setCard_holder(name);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * No images and no stored identity, so the apply step falls through to an NFC read.
     */
    public void genCert(Context context, String signMessage, String readText, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genCert");
        m_context = context;
        mSignMessage = signMessage;
        mReadText = readText;
        mJoinOpType = 1;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = false;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * After the parameter fetch, nextType 2 signs when the certificate is active; otherwise a
     * blocked status is reported, and any other status hands signing to an external app or asks
     * the caller to install it.
     */
    public void genP7(Context context, String signMessage, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genP7");
        m_context = context;
        mSignMessage = signMessage;
        mJoinOpType = 2;
        m_enable_sign_bin = false;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * After the parameter fetch, nextType 3 changes the PIN only when the certificate is active;
     * blocked statuses and all other statuses are reported instead.
     */
    public void updatePin(Context context, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "updatePin");
        m_context = context;
        mJoinOpType = 3;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Pushes the verify fields to AppApiHelper for backend requests and keeps the object for
     * sub-helper setup and module params; a null skips the push but still replaces the stored
     * object with null.
     */
    public void setVerifyParam(VerifyData verifyData) {
        if (verifyData != null) {
            AppApiHelper.setVerifyParam(verifyData.getAppId(), verifyData.getNoncestr(), verifyData.getTxId(), verifyData.getTxTime(), verifyData.getKey(), verifyData.getSign());
        }
        m_verifyData = verifyData;
    }


    public void genCertWithRealName(Context context, String signMessage, String readText, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genCertWithRealName");
        m_context = context;
        mSignMessage = signMessage;
        mReadText = readText;
        mJoinOpType = 1;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = false;
        m_isUseRealname = true;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Real-name signing: an active certificate still needs a passed verification or a fresh NFC
     * read before _signMsg runs.
     */
    public void genP7WithRealName(Context context, String signMessage, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genP7");
        m_context = context;
        mSignMessage = signMessage;
        mJoinOpType = 2;
        m_enable_sign_bin = false;
        m_isUseRealname = true;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Real-name PIN change: an active certificate still needs a passed verification or a fresh NFC
     * read before _changePIN runs.
     */
    public void updatePinWithRealName(Context context, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "updatePin");
        m_context = context;
        mJoinOpType = 3;
        m_isUseRealname = true;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Same as genP7 but stores a binary payload and sets m_enable_sign_bin, so _signMsg asks for
     * signBin and getP7 sends the payload unencoded.
     */
    public void genP7WithBin(Context context, String bin, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "genP7WithBin");
        m_context = context;
        mSignMessage = bin;
        mJoinOpType = 2;
        m_enable_sign_bin = true;
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Op 5: after the parameter fetch liveness starts, and a best-face capture calls
     * updateCloudyCert, whose success runs initKeyAndSign. mCertLevel CIL4 only takes effect if
     * mApplayCredentialType is neither a CIL4 nor a CIL2 value.
     */
    public void faceCheckAndUpdateCloudyCert(Context context, String signMessage, String cloudyCertId, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "faceCheckAndUpdateCloudyCert");
        mMethodName = "faceCheckAndUpdateCloudyCert";
        m_context = context;
        mSignMessage = signMessage;
        mCloudyCertId = cloudyCertId;
        mJoinOpType = 5;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = false;
        mCertLevel = "CIL4";
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    /**
     * Op 6: liveness, then _signMsg; getP7 success passes the P7 to updateLocalCert, and its
     * success reports that P7 to the caller.
     */
    public void faceCheckAndUpdateLocalCert(Context context, String signMessage, VerifyData verifyData) {
        DebugLog.printWithTag(TAG, "faceCheckAndUpdateLocalCert");
        mMethodName = "faceCheckAndUpdateLocalCert";
        m_context = context;
        mSignMessage = signMessage;
        mJoinOpType = 6;
        mCardImgFrontBase64 = "";
        mCardImgBackBase64 = "";
        m_isJumpNFC = false;
        mCertLevel = "CIL4";
        m_isUseRealname = false;
        setVerifyParam(verifyData);
        String nativeSdkFuntion = ReqParamUtil.getDevciceInfoParam();
        Intent intent = new Intent(m_context, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", nativeSdkFuntion);
        intent.putExtra("mode", 0);
        m_context.startActivity(intent);
    }

    //-----------------------NFC

    private void initNFC(Context context) {
        // The NFC helper is initialized only once with this class's callback and delegate; later
        // calls just refresh m_context.
        m_context = context;
        if (g_nfc_sdk_helper == null) {
            g_nfc_sdk_helper = nfc_sdk_helper.getInstance();
            g_nfc_sdk_helper.init(m_context, m_nfc_sdk_callback, m_nfc_sdk_net_delegate);
        }
    }

    /**
     * Configures the NFC helper with the root URL, verify data and display flags right before each
     * read, then starts it with mCID from the parameter fetch and the page type; nothing happens
     * if initNFC has not run.
     */
    public void getCidAndRead() {
        if (g_nfc_sdk_helper != null) {
            nfc_sdk_helper.setRootURL(ROOT_URL);
            nfc_sdk_helper.getInstance().setVerifyParam(m_verifyData.getAppId(), m_verifyData.getNoncestr(), m_verifyData.getTxId(), m_verifyData.getTxTime(), m_verifyData.getKey(), m_verifyData.getSign());
            g_nfc_sdk_helper.setNFCShowFlag(m_show_info, m_show_read_ani);
            g_nfc_sdk_helper.initEidWithCid(mCID, String.valueOf(mNFCPageType),true);
        }


    }

    private nfc_sdk_callback m_nfc_sdk_callback = new nfc_sdk_callback() {
        @Override
        public void notifyAppSucess(String certId, String cardHolder, Bitmap bitmap) {
            if (m_Digital_Identity_SDK_CallBack != null) {
                DebugLog.printWithTag(TAG, "nfc_sdk_callback-mNFCPageType->" + mNFCPageType);
                DebugLog.printWithTag(TAG, "nfc_sdk_callback-id->" + certId);
                DebugLog.printWithTag(TAG, "nfc_sdk_callback-name->" + cardHolder);

                if (mNFCPageType == 1) {
                    if (!certId.equalsIgnoreCase("")) {
                        boolean is_enable_sign = Boolean.parseBoolean("false");
                        // In real-name mode the card photo from the read also becomes the live
                        // photo sent in later requests.
                        if (is_enable_sign || m_isUseRealname) {
                            String base64 = BitmapUtil.encodeBitmap(bitmap);
                            mUserData.setLivePhotoBase64(base64);
                        }
                        mTradeData.setCert_id(certId);
                        mTradeData.setCard_holder(cardHolder);
                        todoWhenNFCSucess(certId, cardHolder, bitmap);
                    } else {
                        notifyAppFromeSDK("1001000", "读卡失败，请重试!");
                    }
                } else {
                    if (!certId.equalsIgnoreCase("")) {
                        notifyAppFromeSDK("0000", "操作成功!");
                    } else {
                        notifyAppFromeSDK("1001000", "读卡失败，请重试!");
                    }
                }

            }

        }

        @Override
        public void notifyAppFail(String errorCode, String errorMsg) {
            LoadingHelper.getInstance().dismissLoadingDialog();
            DebugLog.printWithTag(TAG, "notifyAppFail-code->" + errorCode);
            DebugLog.printWithTag(TAG, "notifyAppFail-message->" + errorMsg);
            // Error 1001002 on the main page falls back to showOCR with empty images; the friend
            // page and every other code report the error to the caller.
            if (errorCode.equalsIgnoreCase("1001002")) {
                if (mNFCPageType == 2) {
                    notifyAppFromeSDK(errorCode, errorMsg);
                } else {
                    showOCR("", "");
                }

            } else {
                notifyAppFromeSDK(errorCode, errorMsg);
            }

        }

        @Override
        public void notifyAppForceCloseActivitySilence() {
            DebugLog.printWithTag(TAG, "nfc_sdk_callback-notifyAppForceCloseActivitySilence->");
        }
    };

    /**
     * Handles backend requests from the NFC helper; only URL_TAG_GET_CARD_INFO is acted on. The
     * response fills mUserData, mTradeData, the payment fields and the m_commond values, then is
     * re-parsed as CardInfoData and handed back to the NFC helper.
     */
    private nfc_sdk_net_delegate m_nfc_sdk_net_delegate = new nfc_sdk_net_delegate() {

        @Override
        public void sendDateToServerByApp(Context context, String Tag, String appData) {
            // The dialog shown here is dismissed in each of the three callbacks below, but a tag
            // other than card info leaves it showing.
            LoadingHelper.getInstance().showLoadingDialog(context, "数据加载中...");
            if (Tag.equalsIgnoreCase("URL_TAG_GET_CARD_INFO")) {
                NFC_Req_Resp.Get_CardInfo_Req param = new NFC_Req_Resp.Get_CardInfo_Req(appData, m_deviceId);
                AppApiHelper.getInstance(context).getCardInfo(param, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object request) {
                        parseCardInfoResponse((String) request);
                    }

                    public void parseCardInfoResponse(String request) {
                        LoadingHelper.getInstance().dismissLoadingDialog();
                        Gson gson = new Gson();
                        NFC_Req_Resp.Get_CardInfo_Resp object = gson.fromJson(request, NFC_Req_Resp.Get_CardInfo_Resp.class);
                        DebugLog.printWithTag(TAG, object.toString());
                        mUserData.setIdNum(object.getIdnum());
                        mUserData.setName(object.getName());
                        mUserData.setPhotoBase64(object.getPicture());
                        mUserData.setAddress(object.getAddress());
                        mUserData.setCert_level(object.getCert_level());
                        mUserData.setBeginTime(object.getBeginTime());
                        mUserData.setEndTime(object.getEndTime());
                        mUserData.setBirthDate(object.getBirthDate());
                        mUserData.setNation(object.getNation());
                        mUserData.setSex(object.getSex());
                        mUserData.setSigningOrganization(object.getSigningOrganization());
                        mTradeData.setCert_id(object.getIdnum());
                        mTradeData.setCard_holder(object.getName());
                        m_is_pay_needed = object.isIs_pay_needed();
                        m_pay_type = object.getPayType();
                        m_prepay_info = object.getPrepay_info();
                        // The record id from this response is used later by getPrePayInfo,
                        // getPayResultInfo and downloadCert.
                        mUserData.setId(String.valueOf(object.getId()));
                        m_commond = object.getCommand();
                        m_code = object.getCode();
                        m_message = object.getMessage();
                        CardInfoData cardInfoData = gson.fromJson(request, CardInfoData.class);
                        g_nfc_sdk_helper.notifyNFCSDKParseData(cardInfoData);
                    }

                    // onError reports the numeric code with text extracted by
                    // BitmapUtil.getErrorMessage, and onFailure reports a fixed communication
                    // code; the same pattern recurs in every request below.
                    @Override
                    public void onError(int errCode, String warning) {
                        LoadingHelper.getInstance().dismissLoadingDialog();
                        String message = BitmapUtil.getErrorMessage(warning);
                        notifyAppFromeSDK(errCode + "", message);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LoadingHelper.getInstance().dismissLoadingDialog();
                        notifyAppFromeSDK("16777219", "通讯错误!");
                    }
                });
            }
        }
    };

    //-----------------------FACE CHECK

    private void initFaceCheck(Context context) {
        // The face helper is initialized only once with this class's callback and delegate.
        DebugLog.printWithTag(TAG, "initFaceCheck");
        m_context = context;
        if (g_face_sdk_helper == null) {
            g_face_sdk_helper = face_sdk_helper.getInstance();
            g_face_sdk_helper.init(m_context, m_face_sdk_callback, m_face_sdk_net_delegate);
        }
    }

    /**
     * Configures the face helper with root URL and verify data, then starts liveness with the
     * licence from the parameter fetch; nothing happens if initFaceCheck has not run.
     */
    public void getLicenceAndCheck() {
        DebugLog.printWithTag(TAG, "getLicenceAndCheck-g_face_sdk_helper->" + g_face_sdk_helper);
        DebugLog.printWithTag(TAG, "getLicenceAndCheck-mLivingLIC->" + mLivingLIC);
        if (g_face_sdk_helper != null) {
            face_sdk_helper.setRootURL(ROOT_URL);
            face_sdk_helper.getInstance().setVerifyParam(m_verifyData.getAppId(), m_verifyData.getNoncestr(), m_verifyData.getTxId(), m_verifyData.getTxTime(), m_verifyData.getKey(), m_verifyData.getSign());
            g_face_sdk_helper.startLiveCheck(m_context, mLivingLIC);
        }
    }

    /**
     * Face results that do not go through the delegate are reported to the caller unchanged.
     */
    private face_sdk_callback m_face_sdk_callback = new face_sdk_callback() {
        @Override
        public void notifyApp(String code, String message) {
            notifyAppFromeSDK(code, message);
        }
    };

    /**
     * A best-face capture arrives as Base64 and becomes the live photo. Op 5 updates the cloudy
     * certificate, op 6 signs for a local update, and other ops branch on credential type: CIL4
     * values set the bundled video path and call verification, others call qr_1_2 with true.
     */
    private face_sdk_net_delegate m_face_sdk_net_delegate = new face_sdk_net_delegate() {
        @Override
        public void sendDateToServerByApp(Context context, String Tag, String appData) {
            if (Tag.equalsIgnoreCase("URL_TAG_VERIFY_BESTFACE")) {
                mUserData.setLivePhotoBase64(appData);
                if (mJoinOpType == 5) {
                    updateCloudyCert();
                } else if (mJoinOpType == 6) {
                    _signMsg(m_context, mSignMessage);
                } else {
                    if (getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL4 || getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL4_SDK) {
                        boolean is_enable_sign = Boolean.parseBoolean("false");
                        if (is_enable_sign) {
                            getInstance().startVideo(mReadText);
                        } else {
                            simulateVideo();
                            verification("");
                        }
                    } else {
                        // Passing true makes qr_1_2 notify a verification result instead of
                        // starting init-and-sign.
                        qr_1_2(true);
                    }
                }

            }
        }
    };

    //-----------------------VIDEO

    private void initVideo(Context context) {
        // The video helper is initialized only once; startVideo does nothing until this has run.
        m_context = context;
        if (g_video_sdk_helper == null) {
            g_video_sdk_helper = video_sdk_helper.getInstance();
            g_video_sdk_helper.init(m_context, m_video_sdk_callback, m_video_sdk_net_delegate);
        }
    }

    private void startVideo(String readText) {
        if (g_video_sdk_helper != null) {
            g_video_sdk_helper.startVideo(readText);
        }
    }

    /**
     * Video results are reported to the caller with their code unchanged.
     */
    private video_sdk_callback m_video_sdk_callback = new video_sdk_callback() {
        @Override
        public void notifyApp(String code, String message) {
            DebugLog.printWithTag(TAG, "m_video_sdk_callback-code->" + code);
            notifyAppFromeSDK(code, message);
        }
    };

    private video_sdk_net_delegate m_video_sdk_net_delegate = new video_sdk_net_delegate() {
        @Override
        public void sendDateToServerByApp(String Tag, String appData) {
            // A synced video delivers its file path, which is stored before verification posts the
            // live photo.
            if (Tag.equalsIgnoreCase("URL_TAG_SYN_VIDEO")) {
                DebugLog.printWithTag(TAG, "synvideo-file-path->" + appData);
                mUserData.setVideoPath(appData);
                verification("");
            }
        }
    };


    //-----------------------PAY

    private void initPayment(Context context) {
        // The payment helper is initialized only once; gotoPay and getPrePayInfo call it without
        // checking, so it must be initialized first.
        m_context = context;
        if (g_payment_sdk_helper == null) {
            g_payment_sdk_helper = payment_sdk_helper.getInstance();
            g_payment_sdk_helper.init(m_context, m_payment_sdk_callback, m_payment_sdk_net_delegate);
        }
    }

    private payment_sdk_callback m_payment_sdk_callback = new payment_sdk_callback() {
        @Override
        public void notifyApp(String code, String message) {
            DebugLog.printWithTag(TAG, "m_payment_sdk_callback-notifyApp-path->" + code);
            // A 0000 result leads to a backend pay-status check rather than an immediate report;
            // any other code goes to the caller.
            if (code.equalsIgnoreCase("0000")) {
                //支付成功
                getPayResultInfo();
            } else {
                notifyAppFromeSDK(code, message);
            }

        }
    };

    private payment_sdk_net_delegate m_payment_sdk_net_delegate = new payment_sdk_net_delegate() {
        @Override
        public void sendDateToServerByApp(String Tag, String appData) {
            if (Tag.equalsIgnoreCase("URL_TAG_GET_CARD_INFO")) {
            }
        }
    };


    /**
     * Fills the trade record alongside the cert id and holder that reads and OCR store.
     */
    public void setTradeInfo(String phone, String cardId, String amount, String cvv2, String endDate) {
        mTradeData.setPhone(phone);
        mTradeData.setCard_id(cardId);
        mTradeData.setAmount(amount);
        mTradeData.setCvv2(cvv2);
        mTradeData.setExpire_date(endDate);
    }

    /**
     * Chooses what follows a captured identity: m_commond "1" reports the card-info code and
     * message, "2" hands signing to an external app if its package is installed or asks the caller
     * to install it, and any other value continues on the main thread. There, real-name flows
     * branch on mJoinOpType (1 notifies verify passed, 2 signs, others change PIN) and other flows
     * report the identity.
     */
    private void todoWhenNFCSucess(String id, String name, Bitmap bitmap) {
        if (m_commond.equalsIgnoreCase("1")) {
            notifyAppFromeSDK(m_code, m_message);
        } else if (m_commond.equalsIgnoreCase("2")) {

            // The package check uses a fixed package name; a missing package leads to the install
            // notice with mEADU as url.
            boolean appInstall = checkPackInfo(m_context, "com.seltavo.ipassport");
            if(!appInstall){
                notifyAppInstallEIDAPP();
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eIDAPPGenP7(m_context,mSignMessage);
                    }
                });
            }

        } else {
            // Posting through mHandler runs the next step on the main looper whichever thread
            // delivered the capture result.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean is_enable_sign = Boolean.parseBoolean("false");
                    if (is_enable_sign) {
                        simulateVideo();
                        verification("");
                    } else {
                        if (m_isUseRealname) {
                            if (mJoinOpType == 1) {
                                // In real-name genCert the ID number itself becomes the eID code
                                // before verification is reported as passed.
                                mUserData.seteID(mUserData.getIdNum());
                                CallbackNotifier.notifyVerifyPassed();
                            } else if (mJoinOpType == 2) {
                                _signMsg(m_context, mSignMessage);
                            } else {
                                _changePIN(m_context);
                            }
                        } else {

                            DebugLog.printWithTag(TAG, "idnum->" + id);
                            DebugLog.printWithTag(TAG, "name->" + name);
                            DebugLog.printWithTag(TAG, "bitmap->" + bitmap);
                            CallbackNotifier.notifyIdentityResult(id, name, bitmap);
                        }
                    }

                }
            });
        }
    }

    /**
     * Points the video path at a raw resource bundled with the app, as an android.resource URI
     * built from the package name and resource id, so verification can proceed without a
     * recording.
     */
    private void simulateVideo() {
        String videopath = "android.resource://" + m_context.getPackageName() + "/" + R.raw.live_video;
        DebugLog.printWithTag(TAG, "videopath-uri->" + videopath);
        mUserData.setVideoPath(videopath);
    }

    /**
     * Registers the result handler, configures the OCR helper with root URL and verify data, then
     * starts OCR. A 0000 result is JSON with idnum, name, sex and base64Bmp that fills the records
     * and continues as a read would; a missing key throws and is reported as a generic system
     * error.
     */
    private void showOCR(String frontBase64, String backBase64) {
        ocr_sdk_helper.getInstance().setSDKCallback(new ocr_sdk_callback() {
            @Override
            public void notifyApp(String code, String message) {
                DebugLog.printWithTag(TAG, "ocr_sdk_helper-callback-message->" + message);
                if (code.equalsIgnoreCase("0000")) {
                    try {
                        JSONObject ocrObject = new JSONObject(message);
                        String id = ocrObject.getString("idnum");
                        String name = ocrObject.getString("name");
                        String sex = ocrObject.getString("sex");
                        DebugLog.printWithTag(TAG, "ocr_sdk_helper-id->" + id);
                        DebugLog.printWithTag(TAG, "ocr_sdk_helper-name->" + name);
                        String temp = ocrObject.getString("base64Bmp");
                        DebugLog.printWithTag(TAG, "ocr_sdk_helper-base64Bmp->" + temp);
                        mUserData.setIdNum(id);
                        mUserData.setName(name);
                        mUserData.setSex(sex);
                        mUserData.setPhotoBase64(temp);
                        mUserData.setLivePhotoBase64(temp);
                        mTradeData.setCert_id(id);
                        mTradeData.setCard_holder(name);
                        Bitmap bitmap = BitmapUtil.decodeBitmap(temp);
                        todoWhenNFCSucess(id, name, bitmap);
                    } catch (Exception e) {
                        DebugLog.printWithTag(TAG, "ocr_sdk_helper-callback-Exception-message->" + message);
                        e.printStackTrace();
                        notifyAppFromeSDK("119119", "系统错误");
                    }
                } else {
                    notifyAppFromeSDK(code, message);
                }
            }
        });
        ocr_sdk_helper.setRootURL(ROOT_URL);
        ocr_sdk_helper.getInstance().setVerifyParam(m_verifyData.getAppId(), m_verifyData.getNoncestr(), m_verifyData.getTxId(), m_verifyData.getTxTime(), m_verifyData.getKey(), m_verifyData.getSign());
        ocr_sdk_helper.getInstance().showOcr(m_context,frontBase64, backBase64);
    }

    /**
     * Reads the QR type: counter_Qr needs eidcode and an integer id and goes straight to
     * initKeyAndSign; idcard_Qr passes its data as a request id to the NFC helper's card-info
     * fetch; anything else, or any parse error, reports a system error. Example:
     * {"type":"counter_Qr","eidcode":"E1","id":7} stores id "7" and eID E1.
     */
    private void parseQRAndDownloadCert() {
        try {
            JSONObject jsonObject = new JSONObject(mScanQR);
            mScanQRAndDownloadCertType = jsonObject.getString("type");
            if (mScanQRAndDownloadCertType != null && mScanQRAndDownloadCertType != "") {
                if (mScanQRAndDownloadCertType.equalsIgnoreCase("counter_Qr")) {
                    if (jsonObject.has("eidcode") && jsonObject.has("id")) {
                        String eidcode = jsonObject.getString("eidcode");
                        String id = String.valueOf(jsonObject.getInt("id"));
                        mUserData.setId(id);
                        mUserData.seteID(eidcode);
                        initKeyAndSign(m_context);
                    } else {
                        notifyAppFromeSDK("119119", "系统错误");
                    }
                } else if (mScanQRAndDownloadCertType.equalsIgnoreCase("idcard_Qr")) {
                    String reqid = jsonObject.getString("data");
                    // Initializing NFC and face here gives the card-info callbacks and later
                    // liveness the helpers they need, since the apply methods are skipped in this
                    // path.
                    initNFC(m_context);
                    initFaceCheck(m_context);
                    nfc_sdk_helper.getInstance().getCardInfoWithReqId(m_context, reqid);

                } else {
                    notifyAppFromeSDK("119119", "系统错误");
                }

            } else {
                notifyAppFromeSDK("119119", "系统错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyAppFromeSDK("119119", "系统错误");
        }

    }

    /**
     * Sends the card data and both photos as data URIs to verifyBestFace; on success it stores the
     * id and eID, sets m_isVerifyPass, then either notifies the verification result (true) or
     * starts init-and-sign (false).
     */
    public void qr_1_2(boolean isQMTSSuggest) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        String sex = "female";
        // Either of two male spellings gives male; any other value, including an empty sex, is
        // sent as female.
        if (mUserData.getSex().equalsIgnoreCase("male") || mUserData.getSex().equalsIgnoreCase("男")) {
            sex = "male";
        }
        // The level and the following argument are fixed literals, not derived from
        // mApplayCredentialType.
        Face_Req_Resp.Verify_BestFace_Req param = new Face_Req_Resp.Verify_BestFace_Req(mUserData.getIdNum(), mUserData.getName(), "data:image/jpeg;base64," + mUserData.getPhotoBase64(), mUserData.getNation(), sex, mUserData.getBirthDate(), mUserData.getAddress(), "data:image/jpeg;base64," + mUserData.getLivePhotoBase64(), "CIL2", "4", mAppName, mAppId, m_deviceId);
        AppApiHelper.getInstance(m_context).verifyBestFace(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleVerifyBestFaceResponse((String) request);
            }

            public void handleVerifyBestFaceResponse(String request) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Face_Req_Resp.Verify_BestFace_Resp object = gson.fromJson(request, Face_Req_Resp.Verify_BestFace_Resp.class);
                mUserData.setId(String.valueOf(object.getId()));
                mUserData.seteID(object.getEidcode());

                Digital_Identity_SDK_Helper.getInstance().m_isVerifyPass = true;
                if (isQMTSSuggest) {
                    CallbackNotifier.notifyVerifyResult(true);
                } else {
                    Digital_Identity_SDK_Helper.getInstance().initKeyAndSign(Digital_Identity_SDK_Helper.getInstance().m_context);
                }

            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }


    /**
     * Posts the cert id, device id and live photo as a data URI; a non-empty eidcode in the reply
     * stores id and eID and notifies verify passed, otherwise the reply's detail is reported with
     * code 1002000.
     */
    private void verification(String d) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        DebugLog.printWithTag(TAG, "mUserData.getPhotoBase64()->" + mUserData.getPhotoBase64());
        Face_Req_Resp.VerifyFace_Req param = new Face_Req_Resp.VerifyFace_Req(mTradeData.getCert_id(), m_deviceId, "data:image/jpeg;base64," + mUserData.getLivePhotoBase64());
        AppApiHelper.getInstance(m_context).verifiFaceByJson(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleVerifyFaceResponse((String) request);
            }

            public void handleVerifyFaceResponse(String request) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                DebugLog.printWithTag(TAG, "verification-qr->" + request);
                Gson gson = new Gson();
                Face_Req_Resp.VerifyFace_Resp object = gson.fromJson(request, Face_Req_Resp.VerifyFace_Resp.class);
                if (object.getEidcode() != null && !object.getEidcode().equalsIgnoreCase("")) {
                    mUserData.setId(String.valueOf(object.getId()));
                    mUserData.seteID(object.getEidcode());
                    CallbackNotifier.notifyVerifyPassed();
                } else {
                    notifyAppFromeSDK("1002000", object.getDetail());
                }
            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Example: AT_CIL4_SDK gives "CIL4", AT_CIL2 gives "CIL2", and AT_DEFAULT returns mCertLevel,
     * such as the level given to deferApplyCredential.
     */
    private String getDownloadCertLevelByCredentialType() {
        String certLevel;
        if (mApplayCredentialType == ApplayCredentialType.AT_CIL4 || mApplayCredentialType == ApplayCredentialType.AT_CIL4_SDK) {
            certLevel = "CIL4";
        } else if (mApplayCredentialType == ApplayCredentialType.AT_CIL2 || mApplayCredentialType == ApplayCredentialType.AT_CIL2_SDK) {
            certLevel = "CIL2";
        } else {
            certLevel = mCertLevel;
        }
        return certLevel;
    }

    /**
     * Sends the record id, level, init-and-sign signature, message, stored eID and device id; on
     * 0000 it requests the P7 for the same signature and message with isString true, so the
     * message is Base64-encoded there.
     */
    private void downloadCert(String id, String certLevel, String eidSignature, String message, String qmtcloudUrl, String qmtcloudEidcode) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        String eidcode = mUserData.geteID();
        Common_Req_Resp.Download_Cert_Req param = new Common_Req_Resp.Download_Cert_Req(id, certLevel, eidSignature, message, eidcode, m_deviceId, qmtcloudUrl, qmtcloudEidcode);
        AppApiHelper.getInstance(m_context).downloadCert(param, new BaseCallBack() {
            public void handleDownloadCertResponse(String request) {
                DebugLog.printWithTag(TAG, "downloadCert->" + request);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.Download_Cert_Resp object = gson.fromJson(request, Common_Req_Resp.Download_Cert_Resp.class);
                if (object.getCode().equalsIgnoreCase("0000")) {
                    String ceid = mUserData.geteID();
                    getP7(eidSignature, ceid, message, mAppId, false, true);
                } else {
                    notifyAppFromeSDK(object.getCode(), object.getMessage());
                }

            }

            @Override
            public void onSuccess(Object request) {
                handleDownloadCertResponse((String) request);
            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * With isString true the source is Base64-encoded using Base64.DEFAULT, which wraps lines and
     * ends with a newline: "hi" is sent as "aGk=" plus a newline. On 0000, op 6 passes the P7 to
     * updateLocalCert; other ops report it with the unencoded source.
     */
    public void getP7(String eidSignature, String certEid, String sourceData, String appId, boolean isBinary, boolean isString) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        String source = sourceData;
        if (isString) {
            source = Base64.encodeToString(sourceData.getBytes(), Base64.DEFAULT);
        }
        Common_Req_Resp.Get_P7_Req param = new Common_Req_Resp.Get_P7_Req(certEid, eidSignature, isBinary, source, appId, "", m_deviceId);
        AppApiHelper.getInstance(m_context).getP7(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleGetP7Response((String) request);
            }

            public void handleGetP7Response(String request) {
                DebugLog.printWithTag(TAG, "getP7->" + request);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.Get_P7_Resp object = gson.fromJson(request, Common_Req_Resp.Get_P7_Resp.class);
                if (object.getCode().equalsIgnoreCase("0000")) {
                    if (mJoinOpType == 6) {
                        updateLocalCert(object.getP7B64());
                    } else {
                        if (m_Digital_Identity_SDK_CallBack != null) {
                            // The report carries the original sourceData, not the encoded form
                            // sent to the server.
                            notifyAppP7(object.getP7B64(), certEid, sourceData);
                        }
                    }

                } else {
                    notifyAppFromeSDK(object.getCode(), object.getMessage());
                }

            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Sends the cloudy cert id, device id and live photo; on 0000 it stores the id and eID and
     * runs initKeyAndSign, whose reply leads through downloadCert to getP7.
     */
    private void updateCloudyCert() {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        Common_Req_Resp.InfoOnCompletion_Req param = new Common_Req_Resp.InfoOnCompletion_Req(mCloudyCertId, m_deviceId, mUserData.getLivePhotoBase64(), "", "", "");
        AppApiHelper.getInstance(m_context).updateCloudyCert(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleUpdateCloudyCertResponse((String) request);
            }

            public void handleUpdateCloudyCertResponse(String request) {
                DebugLog.printWithTag(TAG, "onSuccess()-s->" + request);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.InfoOnCompletion_Resp object = gson.fromJson(request, Common_Req_Resp.InfoOnCompletion_Resp.class);
                if (object.getCode().equalsIgnoreCase("0000")) {
                    mUserData.setId(String.valueOf(object.getId()));
                    mUserData.seteID(object.getEidcode());
                    initKeyAndSign(m_context);
                } else {
                    notifyAppFromeSDK(object.getCode(), object.getMessage());
                }
            }


            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Receives the P7 from getP7 and sends it with the Base64 form of mSignMessage, the stored
     * cloudy cert id and the live photo; on 0000 it reports that same P7 with the raw message and
     * current eID.
     */
    private void updateLocalCert(String signature) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        String source = mSignMessage;
        String source2 = Base64.encodeToString(mSignMessage.getBytes(), Base64.DEFAULT);
        Common_Req_Resp.InfoOnCompletion_Req param = new Common_Req_Resp.InfoOnCompletion_Req(mCloudyCertId, m_deviceId, mUserData.getLivePhotoBase64(), "", signature, source2);
        AppApiHelper.getInstance(m_context).updateLocalCert(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleUpdateLocalCertResponse((String) request);
            }

            public void handleUpdateLocalCertResponse(String request) {
                DebugLog.printWithTag(TAG, "onSuccess()-s->" + request);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.InfoOnCompletion_Resp object = gson.fromJson(request, Common_Req_Resp.InfoOnCompletion_Resp.class);
                if (object.getCode().equalsIgnoreCase("0000")) {
                    if (m_Digital_Identity_SDK_CallBack != null) {
                        String eid = mUserData.geteID();
                        notifyAppP7(signature, eid, mSignMessage);
                    }
                } else {
                    notifyAppFromeSDK(object.getCode(), object.getMessage());
                }
            }


            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Reports success with the eID, P7 and source data; mJoinOpType 1 to 6 maps to a fixed method
     * name, and any other op, including the negative ones, reports mMethodName.
     */
    public void notifyAppP7(String p7, String eID, String sourceData) {
        JSONObject jsonObject = new JSONObject();

        try {

            String method = mMethodName;
            if (mJoinOpType == 1) {
                method = "genCert";
            } else if (mJoinOpType == 2) {
                method = "genP7";
            } else if (mJoinOpType == 3) {
                method = "updatePin";
            } else if (mJoinOpType == 4) {
                method = "captureNFCIdForFriend";
            } else if (mJoinOpType == 5) {
                method = "faceCheckAndUpdateCloudyCert";
            } else if (mJoinOpType == 6) {
                method = "faceCheckAndUpdateLocalCert";
            }

            jsonObject.put("methodName", method);
            jsonObject.put("code", "0000");
            jsonObject.put("message", "操作成功!");
            jsonObject.put("eID", eID);
            jsonObject.put("p7", p7);
            jsonObject.put("sourceData", sourceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject.toString());
    }

    /**
     * Uses the same name mapping with the given code and message; nothing is sent when no callback
     * is registered.
     */
    public void notifyAppFromeSDK(String code, String message) {
        if (m_Digital_Identity_SDK_CallBack != null) {
            JSONObject jsonObject = new JSONObject();

            try {
                String method = mMethodName;
                if (mJoinOpType == 1) {
                    method = "genCert";
                } else if (mJoinOpType == 2) {
                    method = "genP7";
                } else if (mJoinOpType == 3) {
                    method = "updatePin";
                } else if (mJoinOpType == 4) {
                    method = "captureNFCIdForFriend";
                } else if (mJoinOpType == 5) {
                    method = "faceCheckAndUpdateCloudyCert";
                } else if (mJoinOpType == 6) {
                    method = "faceCheckAndUpdateLocalCert";
                }

                jsonObject.put("methodName", method);
                jsonObject.put("code", code);
                jsonObject.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject.toString());
        }
    }

    /**
     * Runs on the main looper: message 1 carries the device id, which is stored and used to start
     * the parameter fetch for the current op. Runnables posted for external-app hand-offs and
     * post-capture steps also run here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    m_deviceId = bundle.getString("message");
                    getParamByDeviceId(m_deviceId, mJoinOpType);
                    break;
            }
        }

    };

    /**
     * Reports code 1005000 through RC_APP_INSTALL_EIDAPP, with the method name mapped as in the
     * other reports and mEADU as url.
     */
    private void notifyAppInstallEIDAPP() {
        JSONObject jsonObject = new JSONObject();

        try {
            String method = mMethodName;
            if (mJoinOpType == 1) {
                method = "genCert";
            } else if (mJoinOpType == 2) {
                method = "genP7";
            } else if (mJoinOpType == 3) {
                method = "updatePin";
            } else if (mJoinOpType == 4) {
                method = "captureNFCIdForFriend";
            } else if (mJoinOpType == 5) {
                method = "faceCheckAndUpdateCloudyCert";
            } else if (mJoinOpType == 6) {
                method = "faceCheckAndUpdateLocalCert";
            }

            jsonObject.put("methodName", method);
            jsonObject.put("code", "1005000");
            jsonObject.put("message", "请下载eID+APP!");
            jsonObject.put("url", mEADU);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_APP_INSTALL_EIDAPP, jsonObject.toString());

    }

    /**
     * Returns true only when the package manager resolves the name; NameNotFoundException leaves
     * packageInfo null and yields false.
     */
    private boolean checkPackInfo(Context context, String packname) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    /**
     * Passes the request to SDKRunActivity through its static fields instead of intent extras,
     * with sign type 1, then starts it.
     */
    private void eidAppDeylayCert(Context context, String sourceData) {
        SDKRunActivity.appId = "YOUR_APP_ID";
        SDKRunActivity.appName = "customer001";
        SDKRunActivity.sourceData = sourceData;
        SDKRunActivity.signType = 1;
        context.startActivity(new Intent(context, SDKRunActivity.class));
    }

    /**
     * Same hand-off as eidAppDeylayCert but with sign type 2 and a different app id; the static
     * fields keep these values until the next hand-off overwrites them.
     */
    private void eIDAPPGenP7(Context context, String sourceData) {
        DebugLog.printWithTag(TAG, "eIDAPPGenP7-context->" + context);
        SDKRunActivity.appId = "YOUR_EID_APP_ID";
        SDKRunActivity.appName = "customer001";
        SDKRunActivity.sourceData = sourceData;
        SDKRunActivity.signType = 2;
        context.startActivity(new Intent(context, SDKRunActivity.class));
    }


    /**
     * Fetches app parameters for the device; a non-empty detail or a respCode other than 0000 is
     * reported as 1004000, and a null respCode counts as success. A clean response stores app id,
     * name, eID code, public key, mEADU, mCID and mLivingLIC, then branches on nextType.
     */
    private void getParamByDeviceId(String deviceId, int nextType) {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        Common_Req_Resp.Get_Param_Req param = new Common_Req_Resp.Get_Param_Req(deviceId, "android");
        AppApiHelper.getInstance(m_context).getParam(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handleGetParamResponse((String) request);
            }

            public void handleGetParamResponse(String request) {
                DebugLog.printWithTag(TAG, "getParamByDeviceId->" + request);
                DebugLog.printWithTag(TAG, "nextType->" + nextType);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.Get_Param_Resp object = gson.fromJson(request, Common_Req_Resp.Get_Param_Resp.class);
                if (object.getDetail() != null && !object.getDetail().isEmpty()) {
                    notifyAppFromeSDK("1004000", object.getDetail());
                } else {

                    String code = object.getRespCode();
                    if (code != null && !code.equalsIgnoreCase("0000")) {
                        notifyAppFromeSDK("1004000", object.getRespCode());
                    } else {
                        mAppId = object.getApp_id();
                        mAppName = object.getApp_name();
                        mUserData.seteID(object.getEidcode());
                        mPubKey = object.getPubkey();
                        mEADU = object.getEadu();
                        mCID = object.getCid();
                        mLivingLIC = object.getLic();
                        // Status 4 sets flag_isactivate and 5 or 7 set flag_isblock. Active
                        // without real name signs at once; blocked reports the status; anything
                        // else notifies a passed verification or starts the CIL4 SDK application.
                        // Example: status 4 with real name on is not blocked, so it goes to the
                        // verify-pass check.
                        if (nextType == 1) {
                            boolean flag_isactivate = false;
                            boolean flag_isblock = false;
                            if (object.getStatus() == 4) {
                                flag_isactivate = true;
                            }
                            if (object.getStatus() == 5 || object.getStatus() == 7) {
                                flag_isblock = true;
                            }
                            if (flag_isactivate && !m_isUseRealname) {
                                _signMsg(m_context, mSignMessage);
                            } else {
                                if (flag_isblock) {
                                    notifyAppFromeSDK(object.getStatus() + "", object.getMessage());
                                } else {
                                    if (m_isVerifyPass) {
                                        CallbackNotifier.notifyVerifyPassed();
                                    } else {
                                        applyCIL4Credential_SDK(m_context, mSignMessage, mReadText);
                                    }
                                }
                            }
                        } else if (nextType == 2) {
                            boolean flag_isactivate = false;
                            boolean flag_isblock = false;
                            if (object.getStatus() == 4) {
                                flag_isactivate = true;
                            }
                            if (object.getStatus() == 5 || object.getStatus() == 7) {
                                flag_isblock = true;
                            }
                            // An active certificate signs directly without real name, or with real
                            // name after a passed verification; otherwise an NFC read runs first
                            // and its result leads back to _signMsg.
                            if (flag_isactivate) {
                                if (!m_isUseRealname) {
                                    _signMsg(m_context, mSignMessage);
                                } else {
                                    if (m_isVerifyPass) {
                                        _signMsg(m_context, mSignMessage);
                                    } else {
                                        initNFC(m_context);
                                        getCidAndRead();
                                    }
                                }

                            } else {
                                if (flag_isblock) {
                                    notifyAppFromeSDK(object.getStatus() + "", object.getMessage());
                                } else {
                                    // A status that is neither active nor blocked hands signing to
                                    // an external app, or asks the caller to install it.
                                    boolean appInstall = checkPackInfo(m_context, "com.seltavo.ipassport");
                                    if (!appInstall) {
                                        notifyAppInstallEIDAPP();
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                eIDAPPGenP7(m_context, mSignMessage);
                                            }
                                        });

                                    }
                                }
                            }
                        } else if (nextType == 3) {

                            boolean flag_isactivate = false;
                            boolean flag_isblock = false;
                            if (object.getStatus() == 4) {
                                flag_isactivate = true;
                            }
                            if (object.getStatus() == 5 || object.getStatus() == 7) {
                                flag_isblock = true;
                            }

                            // Same active and blocked checks, but the PIN change needs an active
                            // certificate; any other status reports 1005001 with a fixed message.
                            if (flag_isactivate) {
                                if (!m_isUseRealname) {
                                    _changePIN(m_context);
                                } else {
                                    if (m_isVerifyPass) {
                                        _changePIN(m_context);
                                    } else {
                                        initNFC(m_context);
                                        getCidAndRead();
                                    }
                                }
                            } else {
                                if (flag_isblock) {
                                    notifyAppFromeSDK(object.getStatus() + "", object.getMessage());
                                } else {
                                    notifyAppFromeSDK("1005001", "没有激活证书!");
                                }
                            }
                        } else if (nextType == 4) {
                            // Ops 4, 5 and 6 each initialize the helper they need here, since no
                            // apply method runs for them.
                            initNFC(m_context);
                            getCidAndRead();
                        } else if (nextType == 5) {
                            initFaceCheck(m_context);
                            getLicenceAndCheck();
                        } else if (nextType == 6) {
                            initFaceCheck(m_context);
                            getLicenceAndCheck();
                        } else if (nextType == -1) {
                            parseQRAndDownloadCert();
                        } else if (nextType == -2) {
                            _signMsg(m_context, mSignMessage);
                        } else if (nextType == -3) {
                            _changePIN(m_context);
                        }
                    }

                }


            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Reflects the value from the last card-info response, false until one arrives.
     */
    public boolean isPayNeeded() {
        DebugLog.printWithTag(TAG, "m_is_pay_needed->" + m_is_pay_needed);
        return this.m_is_pay_needed;
    }

    /**
     * Pay type "01" fetches prepay info from the backend; "02" parses m_prepay_info for path,
     * username and appId and opens the payment helper's applet view; any other value does nothing.
     */
    public void gotoPay() {
        if (m_pay_type.equalsIgnoreCase("01")) {
            getPrePayInfo();
        } else if (m_pay_type.equalsIgnoreCase("02")) {
            try {
                JSONObject jsonObject = new JSONObject(m_prepay_info);
                String path = jsonObject.getString("path");
                String userName = jsonObject.getString("username");
                String appId = jsonObject.getString("appId");

                payment_sdk_helper.setRootURL(ROOT_URL);
                g_payment_sdk_helper.setVerifyParam(m_verifyData.getAppId(), m_verifyData.getNoncestr(), m_verifyData.getTxId(), m_verifyData.getTxTime(), m_verifyData.getKey(), m_verifyData.getSign());
                g_payment_sdk_helper.showPayApplet(m_context, appId, userName, path);
            } catch (Exception e) {
                e.printStackTrace();
                notifyAppFromeSDK("119119", "系统错误");
            }
        }
    }

    /**
     * Requests prepay info for the stored record id; a clean response parses its prepay_info into
     * PrePayInfo and opens the payment view with those fields and a display fee.
     */
    private void getPrePayInfo() {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        Common_Req_Resp.Get_PrePayInfo_Req param = new Common_Req_Resp.Get_PrePayInfo_Req(mUserData.getId(), m_deviceId);
        AppApiHelper.getInstance(m_context).getPrePayInfo(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handlePrePayInfoResponse((String) request);
            }

            public void handlePrePayInfoResponse(String request) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.Get_PrePayInfo_Resp object = gson.fromJson(request, Common_Req_Resp.Get_PrePayInfo_Resp.class);
                if (object.getDetail() != null && !object.getDetail().isEmpty()) {
                    notifyAppFromeSDK("1004000", object.getDetail());
                } else {
                    object.getId();
                    String totalFee = object.getTotalFee();
                    String prepayInfo = object.getPrepay_info();
                    Common_Req_Resp.PrePayInfo prePayInfo = gson.fromJson(prepayInfo, Common_Req_Resp.PrePayInfo.class);
                    // The fee is divided by 100 for display: totalFee "1250" becomes "12.5".
                    String showFee = "" + Float.valueOf(totalFee) / 100;
                    payment_sdk_helper.setRootURL(ROOT_URL);
                    g_payment_sdk_helper.setVerifyParam(m_verifyData.getAppId(), m_verifyData.getNoncestr(), m_verifyData.getTxId(), m_verifyData.getTxTime(), m_verifyData.getKey(), m_verifyData.getSign());
                    g_payment_sdk_helper.showPay(m_context, prePayInfo.getAppid(), prePayInfo.getPartnerid(), prePayInfo.getPrepayid(), prePayInfo.getNoncestr(), prePayInfo.getTimestamp(), prePayInfo.getPackagee(), prePayInfo.getSign(), showFee);
                }
            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }

    /**
     * Checks the payment result for the stored record id; pay_status true starts liveness through
     * getLicenceAndCheck, false calls gotoPay again, so the pay step repeats until the backend
     * reports payment.
     */
    private void getPayResultInfo() {
        LoadingHelper.getInstance().showLoadingDialog(m_context, "数据加载中...");
        Common_Req_Resp.Get_PayResultInfo_Req param = new Common_Req_Resp.Get_PayResultInfo_Req(mUserData.getId(), m_deviceId);
        AppApiHelper.getInstance(m_context).getPayResultInfo(param, new BaseCallBack() {
            @Override
            public void onSuccess(Object request) {
                handlePayResultResponse((String) request);
            }

            public void handlePayResultResponse(String request) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                Common_Req_Resp.Get_PayResultInfo_Resp object = gson.fromJson(request, Common_Req_Resp.Get_PayResultInfo_Resp.class);
                if (object.getDetail() != null && !object.getDetail().isEmpty()) {
                    notifyAppFromeSDK("1004000", object.getDetail());
                } else {
                    boolean flag = object.isPay_status();
                    if (flag) {
                        getLicenceAndCheck();
                    } else {
                        gotoPay();
                    }
                }
            }

            @Override
            public void onError(int errCode, String warning) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                String message = BitmapUtil.getErrorMessage(warning);
                notifyAppFromeSDK(errCode + "", message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LoadingHelper.getInstance().dismissLoadingDialog();
                notifyAppFromeSDK("16777219", "通讯错误!");
            }
        });
    }


    //隐藏虚拟功能按键
    private int m_lastUIFlag = -1;

    /**
     * Saves the current system-UI flags and applies full-screen hiding: API 19 and above use
     * IMMERSIVE_STICKY, older versions LOW_PROFILE; m_context must be an Activity with a window.
     */
    @SuppressLint("NewApi")
    private void hideNavigationBar() {
        int uiFlags;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        m_lastUIFlag = ((Activity) m_context).getWindow().getDecorView().getSystemUiVisibility();
        ((Activity) m_context).getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * Restores the flags saved by hideNavigationBar; before any save m_lastUIFlag holds -1, and
     * that is what gets applied.
     */
    private void recoveUIFlag(){
        ((Activity) m_context).getWindow().getDecorView().setSystemUiVisibility(m_lastUIFlag);
    }


}

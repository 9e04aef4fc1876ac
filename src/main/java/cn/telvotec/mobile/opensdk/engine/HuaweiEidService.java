/*
 * Adapts the wallet eID SDK client EIDAuthApi to the AbilityHandler interface: each overridden
 * method logs, calls one SDK operation, and turns the SDK's numeric or string result code into a
 * TeIDServiceResult index or, in two methods, the raw code. Each return path of these methods also
 * overwrites the shared message field, which getLastError exposes, with a Chinese description of
 * the outcome or an empty string on success. The serviceId stored at construction is attached to
 * every signApply and sign request. Output values go back to the caller through mutable holder
 * objects instead of the return value.
 */
package cn.telvotec.mobile.opensdk.engine;

import android.content.Context;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.service.defines.TeIDServiceResult;

import com.huawei.wallet.eidsdk.EIDAuthApi;
import com.huawei.wallet.eidsdk.QRCodeResult;
import com.huawei.wallet.eidsdk.SigneIDApplyRequest;
import com.huawei.wallet.eidsdk.SigneIDApplyResult;
import com.huawei.wallet.eidsdk.SigneIDInfo;
import com.huawei.wallet.eidsdk.SigneIDRequest;
import com.huawei.wallet.eidsdk.SigneIDResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiEidService extends AbilityHandler {
    //默认构造函数不允许使用
    private HuaweiEidService() {}

    //华为提供
    private EIDAuthApi authApi;
    //华为eID服务的serviceId, 用于签名
    private String serviceId = "";

    //日填保存eid服务返回的消息，用于客户端显示要用
    private String message = "";
    /**
     * Describes only the most recent call on this instance, so read it right after the call whose
     * result it should explain.
     */
    @Override
    public String getLastError() {
        return message;
    }

    public static final String LOG_PREFIX = "Huawei eID -> ";

    //接口调用成功返回码
    public static final String RESULT_OK = "0";

    //服务调用有错误返回码
    public static final String CODE_USER_CANCELLED = "1010"; //用户取消返回码

    /**
     * The SDK client is built once from the given Context and reused by every later call;
     * serviceId is stored as given.
     */
    public HuaweiEidService(Context context, String serviceId)
    {
        authApi = new EIDAuthApi(context);
        Logger.log(LOG_PREFIX + "huawei wallet SDK：v1.3");
        this.serviceId = serviceId;
    }

    //开通eID
    @Override
    public long createEID()
    {
        Logger.log(LOG_PREFIX + "createeID BEGIN");
        int ret = authApi.createeID();

        Logger.log(LOG_PREFIX + "createeID END ret = " + ret);
        TeIDServiceResult maxResult = TeIDServiceResult.TEID_SUCCESS;
        // Success is detected by comparing the raw SDK code with the index of TEID_SUCCESS, so
        // both must share the same value.
        if (ret == maxResult.getIndex())
        {
            message = "";
            return maxResult.getIndex();
        }

        if (ret == 1008)
        {
            message = "华为钱包接口不支持（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NOT_COMPATIBLE.getIndex();
        }

        if (ret == 1010)
        {
            message = "eID开通阶段用户主动取消（" + ret + "）";
            return  TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
        }

        if(ret == 1012)
        {
            message = "华为钱包账户登录失败（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_ACCOUNT_ERROR.getIndex();
        }

        if(ret == 1013)
        {
            message = "当前设备不支持开通eID（" + ret + "）";
            // This branch reports the device as unsupported.
            return TeIDServiceResult.TEID_DEVICE_NOT_SUPPORT.getIndex();
        }

        if(ret == 1014)
        {
            message = "华为钱包未安装（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
        }

        // Any code not matched above falls through to the common error, with the raw code kept in
        // message for diagnosis.
        message = "通用错误（" + ret + "）";
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();

    }

    //查询当前手机华为钱包能力
    //如果该接口tag只能为：
    //  TEID_NOT_AVAILABLE_SUPPORT_ALL
    //  TEID_AVAILABLE_EID_DIGITAL_ID
    //  TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID
    //对于其他华为没有提供的功能，返回错误代码，由客户端提供根据错误代码，提供错误文案信息
    @Override
    public long getAbilitiesTag(boolean supportEID, TeIDAbilitiesTagResult tagResult)
    {
        Logger.log(LOG_PREFIX + "eIDAvailable BEGIN");
        // The SDK receives the negation of supportEID; for example supportEID = true passes false.
        int ret = authApi.eIDAvailable(!supportEID);
        Logger.log(LOG_PREFIX + "eIDAvailable END ret = " + ret);

        // Codes 0, 1 and 2 are availability states, not errors: each sets tagResult.tag and
        // returns success, so the caller must read the tag. Example: ret = 1 yields
        // TEID_AVAILABLE_EID_DIGITAL_ID with success, while message still holds a note for
        // display.
        if(ret == 0)
        {
            message = "未开通eID（" + ret + "）";
            tagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }

        if(ret == 1)
        {
            message = "仅开通eID数字身份（" + ret + "）";
            tagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }

        if(ret == 2)
        {
            message = "";
            tagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }

        // The same 1008 that createEID maps to not compatible means an outdated wallet here.
        if(ret == 1008)
        {
            message = "请更新钱包到最新版本（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NEED_UPDATE.getIndex();
        }

        // Seven different codes collapse into one access-failure result; the specific code
        // survives only in message.
        if(ret == 1001 ||
           ret == 1002 ||
           ret == 1003 ||
           ret == 1004 ||
           ret == 1009 ||
           ret == 1011 ||
           ret == 1012)
        {
            message = "华为钱包无访问权限（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_ACCESS_FAILD.getIndex();
        }

        if(ret == 1010)
        {
            message = "用户主动取消（" + ret + "）";
            return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
        }

        if(ret == 1014)
        {
            message = "当前设备未安装华为钱包（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
        }

        if(ret == 1015)
        {
            message = "当前设备非华为或荣耀手机（" + ret + "）";
            return TeIDServiceResult.TEID_DEVICE_NOT_SUPPORT.getIndex();
        }

        if(ret == 1017)
        {
            message = "未同意钱包隐私协议（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NOT_CONFIRM_AGREEMENT.getIndex();
        }

        if(ret == 1018)
        {
            message = "网络异常（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NETWORD_ERROR.getIndex();
        }

        if(ret == 1019)
        {
            message = "未登录（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NOT_LOGIN.getIndex();
        }

        // On this and every other non-availability path tagResult.tag is not written, so it keeps
        // whatever the caller left in it.
        message = "通用错误（" + ret + "）";
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    //客户端申请签名信息
    @Override
    public long getEIDInfo(TeIDInfo teIDInfo)
    {
        //构造eID申请电子协议信息请求对象
        SigneIDApplyRequest signeIDApplyRequest = new SigneIDApplyRequest();
        // Ties the agreement request to the service configured at construction.
        signeIDApplyRequest.setServiceId(serviceId);

        Logger.log(LOG_PREFIX + "signApply BEGIN");
        //调用eID服务获取eID申请电子协议信息
        SigneIDApplyResult signeIDApplyResult = authApi.signApply(signeIDApplyRequest);
        Logger.log(LOG_PREFIX + "signApply END");
        String resultCode = signeIDApplyResult.getResultCode();
        Logger.log(LOG_PREFIX + "signApply resultCode = \"" + resultCode + "\"");

        // Result codes are strings, and only an exact "0" counts as success.
        if(!resultCode.equals(RESULT_OK))
        {
            message = signeIDApplyResult.getResultDesc() + "(" + resultCode + ")";
            Logger.log(LOG_PREFIX + message);
            // The raw SDK code is parsed as decimal and returned unmapped, so "1010" returns 1010;
            // teIDInfo is left unfilled.
            return Integer.parseInt(signeIDApplyResult.getResultCode(), 10);
        }

        //获取eID申请电子协议
        SigneIDInfo ieDInfo = signeIDApplyResult.geteIDInfo();
        // Device and applet fields are copied from the SDK's SigneIDInfo, while the agreement
        // version and GUI environment type are fixed at "00" and "01" instead of coming from the
        // SDK.
        teIDInfo.setIdcarrier(ieDInfo.getIdcarrier());
        teIDInfo.setIssuerOrg(ieDInfo.getIssuerOrg());
        teIDInfo.setCarrierType(ieDInfo.getCarrierType());
        teIDInfo.setCosVersion(ieDInfo.getCosVersion());
        teIDInfo.setFwVersion(ieDInfo.getFwVersion());
        teIDInfo.setDeveloper(ieDInfo.getDeveloper());
        teIDInfo.setAppletVersion(ieDInfo.getAppletVersion());
        teIDInfo.setAgreeVersion("00");
        teIDInfo.setGuiEnvType("01");

        Logger.log(LOG_PREFIX + "idcarrier = \"" + teIDInfo.getIdcarrier() + "\"");
        Logger.log(LOG_PREFIX + "issuerOrg = \"" + teIDInfo.getIssuerOrg() + "\"");
        Logger.log(LOG_PREFIX + "carrierType = \"" + teIDInfo.getCarrierType() + "\"");
        Logger.log(LOG_PREFIX + "cosVersion = \"" + teIDInfo.getCosVersion() + "\"");
        Logger.log(LOG_PREFIX + "fwVersion = \"" + teIDInfo.getFwVersion() + "\"");
        Logger.log(LOG_PREFIX + "developer = \"" + teIDInfo.getDeveloper() + "\"");
        Logger.log(LOG_PREFIX + "appletVersion = \"" + teIDInfo.getAppletVersion() + "\"");
        Logger.log(LOG_PREFIX + "agreeVersion = \"" + teIDInfo.getAgreeVersion() + "\"");
        Logger.log(LOG_PREFIX + "guiEnvType = \"" + teIDInfo.getGuiEnvType() + "\"");

        message = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    //通过华为钱包签名接口传输eID命令
    @Override
    public long transmit(String authData, int guiType, EidTransmitResult transmitResult)
    {
        Logger.log(LOG_PREFIX + "transmit - eIDCmd = \"" + authData + "\"");
        Logger.log(LOG_PREFIX + "transmit - guiEnvType = \"" + guiType + "\"");

        //使用eID传输服务发送(交换)数据给eID服务
        SigneIDRequest signeIDRequest = new SigneIDRequest();
        signeIDRequest.setServiceId(serviceId);
        // The command is wrapped by buildPassJson into a fixed pass envelope, where it travels as
        // the authData member.
        signeIDRequest.setSignData(buildPassJson(authData));

        //使用eID传输服务发送(交换)数据给eID服务
        Logger.log(LOG_PREFIX + "sign BEGIN");
        SigneIDResult szxSignResult = authApi.sign(signeIDRequest);
        Logger.log(LOG_PREFIX + "sign END");
        String resultCode = szxSignResult.getResultCode();
        Logger.log(LOG_PREFIX + "transmit - resultCode = \"" + resultCode + "\"");

        if(!resultCode.equals(RESULT_OK))
        {
            message = szxSignResult.getResultDesc() + "(" + resultCode + ")";
            Logger.log(LOG_PREFIX + message);
            // Only the cancel code is distinguished. Every other failure collapses to
            // TEID_COMMON_ERROR, unlike getEIDInfo(), which returns the raw code.
            if(resultCode.equalsIgnoreCase(CODE_USER_CANCELLED) == true)
            {
                message = "用户主动取消操作(" + resultCode + ")";
                Logger.log(LOG_PREFIX + message);
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            }
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        // Only on success is the SDK's sign result written to transmitResult.data; failure paths
        // leave that field unset.
        transmitResult.data = szxSignResult.getSignResultData();

        message = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    /**
     * Obtains the wallet's request code through getQRCode and hands it back in
     * fetchQRCodeResult.data, logging it on success.
     */
    @Override
    public long getEIDAppReqCode(EidTransmitResult fetchQRCodeResult)
    {
        Logger.log(LOG_PREFIX + "getQRCode BEGIN");
        QRCodeResult qrCodeResult = authApi.getQRCode();
        Logger.log(LOG_PREFIX + "getQRCode END");

        String resultCode = qrCodeResult.getResultCode();
        if(!resultCode.equals(RESULT_OK))
        {
            message = "geteIDAppReqCode - " + qrCodeResult.getResultDesc() + "(" + resultCode + ")";
            Logger.log(LOG_PREFIX + message);
            // As in getEIDInfo(), a failure returns the raw SDK code parsed as decimal.
            return Integer.parseInt(qrCodeResult.getResultCode(), 10);
        }

        // Written only after the "0" check, so on failure the holder keeps its previous content.
        fetchQRCodeResult.data = qrCodeResult.getQrCode();

        Logger.log(LOG_PREFIX + "geteIDAppReqCode - eIDDigId = \"" + fetchQRCodeResult.data + "\"");

        message = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    /**
     * Builds the JSON envelope sent as sign data: fixed pass identifier and organization fields,
     * the caller's auth string under authData, and a fields object holding one appendFields entry
     * and one commonFields entry, each with key, value and label.
     */
    private String buildPassJson(String auth)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("formatVersion", "1");
            json.put("passTypeIdentifier", "pass.type.eid.protocol");
            json.put("passStyleIdentifier", "pass.style.eid.protocol.public");
            json.put("organizationName", "Example Organization");
            json.put("organizationPassId", "YOUR_ORGANIZATION_PASS_ID");
            json.put("authData", auth);

            JSONObject fields = new JSONObject();
            JSONArray appendfields = new JSONArray();
            JSONObject field = new JSONObject();
            field.put("key", "protocolDetail");
            field.put("value", "https://XXXX");
            field.put("label", "协议详情");
            appendfields.put(field);
            fields.put("appendFields", appendfields);

            JSONArray commonfields = new JSONArray();
            field = new JSONObject();
            field.put("key", "protocolStyle");
            field.put("value", "XXXX");
            field.put("label", "电子协议");
            commonfields.put(field);
            fields.put("commonFields", commonfields);

            json.put("fields", fields);
        }
        catch (JSONException e) {
            // If any put raises JSONException the whole envelope is dropped and transmit signs an
            // empty string instead.
            return "";
        }

        // Serialises the assembled object into the single string that SigneIDRequest.setSignData
        // receives.
        return json.toString();
    }
}

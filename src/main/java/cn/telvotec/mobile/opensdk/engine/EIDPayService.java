/*
 * Wraps a remote IeIDSignEngine as an AbilityHandler. Each handler method makes one engine call
 * and checks the result code in the returned RespParams. On success it parses the result detail as
 * JSON through JSONParser and stores selected fields in the caller's output object. Every path
 * through the five handler methods writes lastError: a message on failure, "" on success, so
 * getLastError describes only the most recent handler call. RemoteException and JSON parse
 * failures become TEID_COMMON_ERROR, while nonzero engine codes are handled per method. The
 * constructor queries the engine version only to log it.
 */
package cn.telvotec.mobile.opensdk.engine;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;
import cn.telvotec.service.pay.RespParams;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EIDPayService extends AbilityHandler
{
    /**
     * Prepended to the log messages of this class so its entries can be told apart in Logger
     * output.
     */
    public static final String LOG_PREFIX = "PayService eID -> ";

    /**
     * Remote engine that every handler method calls; assigned in the public constructor.
     */
    private IeIDSignEngine engine;

    /**
     * Passed only to eIDAvailable in getAbilitiesTag; the other engine calls take no app id.
     */
    private String appId = "";

    /**
     * Message from the last failed handler call, reset to "" by each successful one; returned as
     * is by getLastError.
     */
    private String lastError = "";

    /**
     * Private, so an instance gets its engine and appId through the two-argument constructor.
     */
    private EIDPayService()
    {
    }

    /**
     * Stores the engine and appId before the version query, so the object is built and usable even
     * when that query fails; the query's outcome is only logged and lastError is left untouched.
     */
    public EIDPayService(IeIDSignEngine signEngine, String appID)
    {
        this.engine = signEngine;
        this.appId = appID;

        try
        {
            // 读取版本信息
            Logger.log(LOG_PREFIX + "getVerison BEGIN");
            // Synchronous remote call; a binder failure surfaces as the RemoteException caught at
            // the end of the constructor.
            final RespParams respParams1 = signEngine.getVerison();
            Logger.log(LOG_PREFIX + "getVerison END");
            final long errCode1 = respParams1.getResultCode();
            // A nonzero code ends the constructor early, but both fields are already assigned by
            // then.
            if (errCode1 != 0L)
            {
                Logger.log(LOG_PREFIX + "getVerison\u5931\u8d25\uff1a"
                        + respParams1.getResultDetail() + "\uff08" + errCode1 + "\uff09");
                return;
            }
            String verJson = respParams1.getResultDetail();
            Logger.log(LOG_PREFIX + "resultDetail = " + verJson);
            // Nested try so a malformed version JSON is logged on its own and does not reach the
            // outer RemoteException handler.
            try
            {
                Logger.log(LOG_PREFIX + JSONParser.parseVersion(verJson).toString());
            } catch (JSONException e)
            {
                Logger.log(LOG_PREFIX + "parseVersion\u5931\u8d25\uff1a" + e.toString());
            }
        } catch (RemoteException e)
        {
            Logger.log(LOG_PREFIX + "getVerison\u5931\u8d25\uff1a" + e.toString());
        }
    }

    @Override
    public String getLastError()
    {
        return this.lastError;
    }

    /**
     * Asks the engine for the eID state of appId, parses the eid_state field, reads it as a hex
     * number and maps it with TeIDAbilitiesTag.getEnum. isAppVisible is not read here.
     * abilitiesTagResult.tag is written only on the success path, so on any error the caller's
     * object keeps its previous value.
     */
    @Override
    public long getAbilitiesTag(boolean isAppVisible,
            TeIDAbilitiesTagResult abilitiesTagResult)
    {
        try
        {
            // 获取eID状态标识
            Logger.log(LOG_PREFIX + "eIDAvailable BEGIN");
            final RespParams respParams = engine.eIDAvailable(this.appId);
            Logger.log(LOG_PREFIX + "eIDAvailable END");
            final long errCode = respParams.getResultCode();
            if (errCode != 0L)
            {
                this.lastError = "geteIDAbilitiesTag\u5931\u8d25\uff1a"
                        + respParams.getResultDetail() + "\uff08" + errCode + "\uff09";
                Logger.log(LOG_PREFIX + this.lastError);
                // Here the engine's own code is replaced by TEID_COMMON_ERROR. createEID,
                // getEIDInfo, transmit and getEIDAppReqCode instead return errCode unchanged.
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            JSON_eIDState eIDState;
            String resultDetail = respParams.getResultDetail();
            try
            {
                // Parse failure yields TEID_COMMON_ERROR, like every other failure in this method.
                eIDState = JSONParser.parseeIDState(resultDetail);
            } catch (JSONException e)
            {
                this.lastError = "geteIDAbilitiesTag\u5931\u8d25\uff1a" + e.toString();
                Logger.log(LOG_PREFIX + this.lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            String tag = eIDState.getEid_state();
            Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - tag = " + tag);
            // An empty tag, or one with any non-hex character, is rejected; the tag is read as
            // hex below.
            if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+"))
            {
                this.lastError = "geteIDAbilitiesTag\u5931\u8d25\uff1atag\uff08=" + tag + "\uff09\u975e\u6cd5";
                Logger.log(LOG_PREFIX + this.lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // The digits are read in base 16, so "10" gives 0x10 = 16 and "0100" gives
            // 0x100 = 256.
            long eIdState = Long.parseLong(tag, 16);
            Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - eIdState = "
                    + Long.toHexString(eIdState));
            // Only after the state has passed both checks is the caller's object written and the
            // error cleared.
            abilitiesTagResult.tag = TeIDAbilitiesTag.getEnum(eIdState);
            this.lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e)
        {
            this.lastError = "geteIDAbilitiesTag\u5931\u8d25\uff1a" + e.toString();
            Logger.log(LOG_PREFIX + this.lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Requests creation of the eID with no argument and no JSON parsing. It returns TEID_SUCCESS's
     * index, the engine's own nonzero code, or TEID_COMMON_ERROR when the remote call throws.
     */
    @Override
    public long createEID()
    {
        try
        {
            // 应用数字化ID申请
            Logger.log(LOG_PREFIX + "createeID BEGIN");
            final RespParams respParams = engine.createeID();
            Logger.log(LOG_PREFIX + "createeID END");
            final long errCode = respParams.getResultCode();
            if (errCode != 0L)
            {
                this.lastError = "createeID\u5931\u8d25\uff1a"
                        + respParams.getResultDetail() + "\uff08" + errCode + "\uff09";
                Logger.log(LOG_PREFIX + this.lastError);
                return errCode;
            }
            Logger.log(LOG_PREFIX + "createeID\u6210\u529f");
            this.lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e)
        {
            this.lastError = "createeID\u5931\u8d25\uff1a" + e.toString();
            Logger.log(LOG_PREFIX + this.lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Reads the eID information from the engine and fills aTeIDInfo with seven parsed fields plus
     * two fixed ones. The setters run only after parsing succeeds, so an engine error or bad JSON
     * leaves aTeIDInfo as it was.
     */
    @Override
    public long getEIDInfo(TeIDInfo aTeIDInfo)
    {
        try
        {
            // 查询数字化ID信息
            Logger.log(LOG_PREFIX + "geteIDInfo BEGIN");
            // The engine call takes no app id, unlike eIDAvailable.
            final RespParams respParams = engine.geteIDInfo();
            Logger.log(LOG_PREFIX + "geteIDInfo END");
            final long errCode = respParams.getResultCode();
            if (errCode != 0L)
            {
                this.lastError = "geteIDInfo\u5931\u8d25\uff1a"
                        + respParams.getResultDetail() + "\uff08" + errCode + "\uff09";
                Logger.log(LOG_PREFIX + this.lastError);
                return errCode;
            }
            JSON_eIDInfo jsonEidInfo;
            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "geteIDInfo - resultDetail = " + resultDetail);
            try
            {
                // A JSON error maps to TEID_COMMON_ERROR, while a nonzero engine code above was
                // passed through as is.
                jsonEidInfo = JSONParser.parseeIDInfo(resultDetail);
            } catch (JSONException e)
            {
                this.lastError = "geteIDInfo\u5931\u8d25\uff1a" + e.toString();
                Logger.log(LOG_PREFIX + this.lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger.log(LOG_PREFIX + "geteIDInfo\u6210\u529f");
            aTeIDInfo.setIdcarrier(jsonEidInfo.getIdcarrier());
            aTeIDInfo.setIssuerOrg(jsonEidInfo.getIssuerOrg());
            aTeIDInfo.setCarrierType(jsonEidInfo.getCarrierType());
            aTeIDInfo.setCosVersion(jsonEidInfo.getCosVersion());
            aTeIDInfo.setFwVersion(jsonEidInfo.getFwVersion());
            aTeIDInfo.setDeveloper(jsonEidInfo.getDeveloper());
            aTeIDInfo.setAppletVersion(jsonEidInfo.getAppletVersion());
            // These two values come from no engine data: agreeVersion is always "00" and
            // guiEnvType always "01", whatever the engine reports.
            aTeIDInfo.setAgreeVersion("00");
            aTeIDInfo.setGuiEnvType("01");
            // Logs the values read back from aTeIDInfo after setting them, so the log shows what
            // the caller will receive.
            Logger.log(LOG_PREFIX + "idcarrier = \""
                    + aTeIDInfo.getIdcarrier() + "\"");
            Logger.log(LOG_PREFIX + "issuerOrg = \""
                    + aTeIDInfo.getIssuerOrg() + "\"");
            Logger.log(LOG_PREFIX + "carrierType = \""
                    + aTeIDInfo.getCarrierType() + "\"");
            Logger.log(LOG_PREFIX + "cosVersion = \""
                    + aTeIDInfo.getCosVersion() + "\"");
            Logger.log(LOG_PREFIX + "fwVersion = \""
                    + aTeIDInfo.getFwVersion() + "\"");
            Logger.log(LOG_PREFIX + "developer = \""
                    + aTeIDInfo.getDeveloper() + "\"");
            Logger.log(LOG_PREFIX + "appletVersion = \""
                    + aTeIDInfo.getAppletVersion() + "\"");
            Logger.log(LOG_PREFIX + "agreeVersion = \""
                    + aTeIDInfo.getAgreeVersion() + "\"");
            Logger.log(LOG_PREFIX + "guiEnvType = \""
                    + aTeIDInfo.getGuiEnvType() + "\"");
            this.lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e)
        {
            this.lastError = "geteIDInfo\u5931\u8d25\uff1a" + e.toString();
            Logger.log(LOG_PREFIX + this.lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Sends aEIDCmd to the engine's sign call and puts the signed_data field of the JSON reply
     * into aTransmitResult.data. aGUIEnvType is only logged and is not passed to the engine.
     */
    @Override
    public long transmit(String aEIDCmd, int aGUIEnvType,
            EidTransmitResult aTransmitResult)
    {
        // Local copies are used only for logging and for the sign call.
        String eIDCmd = aEIDCmd;
        int guiEnvType = aGUIEnvType;
        Logger.log(LOG_PREFIX + "transmit - eIDCmd = \"" + eIDCmd + "\"");
        Logger.log(LOG_PREFIX + "transmit - guiEnvType = \"" + guiEnvType + "\"");
        try
        {
            // 使用数字化ID签名
            Logger.log(LOG_PREFIX + "sign BEGIN");
            final RespParams respParams = engine.sign(eIDCmd);
            Logger.log(LOG_PREFIX + "sign END");
            final long errCode = respParams.getResultCode();
            // A nonzero engine code is returned unchanged, so callers may see values from the
            // engine rather than a TeIDServiceResult index.
            if (errCode != 0L)
            {
                this.lastError = "sign\u5931\u8d25\uff1a"
                        + respParams.getResultDetail() + "\uff08" + errCode + "\uff09";
                Logger.log(LOG_PREFIX + this.lastError);
                return errCode;
            }
            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "transmit - resultDetail = " + resultDetail);
            JSON_eIDSign jsonEidSign;
            try
            {
                jsonEidSign = JSONParser.parseeIDSign(resultDetail);
            } catch (JSONException e)
            {
                this.lastError = "transmit\u5931\u8d25\uff1a" + e.toString();
                Logger.log(LOG_PREFIX + this.lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // Written only after the reply has parsed, so on any failure aTransmitResult.data
            // keeps whatever it held before.
            aTransmitResult.data = jsonEidSign.getSigned_data();
            Logger.log(LOG_PREFIX + "transmit - signedData = \""
                    + aTransmitResult.data + "\"");

            this.lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e)
        {
            this.lastError = "transmit\u5931\u8d25\uff1a" + e.toString();
            Logger.log(this.lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Fetches the eID digital id and returns it through the same EidTransmitResult.data field that
     * transmit uses for signed data. Error handling matches transmit: the engine's nonzero code is
     * returned unchanged, and remote or parse failures give TEID_COMMON_ERROR.
     */
    @Override
    public long getEIDAppReqCode(EidTransmitResult aTransmitResult)
    {
        try
        {
            // 获取数字化ID
            Logger.log(LOG_PREFIX + "geteIDAppReqCode BEGIN");
            final RespParams respParams = engine.geteIDDigitalID();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode END");
            final long errCode = respParams.getResultCode();
            if (errCode != 0L)
            {
                this.lastError = "geteIDAppReqCode\u5931\u8d25\uff1a"
                        + respParams.getResultDetail() + "\uff08" + errCode + "\uff09";
                Logger.log(LOG_PREFIX + this.lastError);
                return errCode;
            }


            JSON_eIDDigitalId jsonEidDigitalID;
            String resultDetail = respParams.getResultDetail();
            try
            {
                // Reads the eid_digital_id field; a JSONException leaves aTransmitResult
                // untouched.
                jsonEidDigitalID = JSONParser.parseeIDDigitalId(resultDetail);
            } catch (JSONException e)
            {
                this.lastError = "geteIDAppReqCode\u5931\u8d25\uff1a" + e.toString();
                Logger.log(LOG_PREFIX + this.lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            aTransmitResult.data = jsonEidDigitalID.getEid_digital_id();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode - eIDDigId = \""
                    + aTransmitResult.data + "\"");

            // Cleared only after the output field is set, so a success return always comes with
            // lastError equal to "".
            this.lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e)
        {
            this.lastError = "geteIDAppReqCode\u5931\u8d25\uff1a" + e.toString();
            Logger.log(LOG_PREFIX + this.lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }
}

/*
 * Adapts a remote IeIDSignEngine to the BaseEidAdapter interface. Each override makes one engine
 * call, treats a non-zero result code as failure, parses the JSON result detail with JSONParser
 * and copies the fields into the caller's holder. All methods share lastError, which gets a
 * message on failure and is cleared on success, so getLastError describes only the latest call. On
 * a non-zero code, createEID, getEIDInfo, transmit and getDigitalId return that code, but
 * getAbilities returns the common error; JSON and RemoteException failures always return the
 * common error. The constructor only logs the engine version.
 */
package cn.telvotec.mobile.opensdk.engine.adapter;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.engine.adapter.AbilitiesHolder;
import cn.telvotec.mobile.opensdk.engine.adapter.BaseEidAdapter;
import cn.telvotec.mobile.opensdk.engine.adapter.EIDDataHolder;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDInfo;
import cn.telvotec.service.IeIDSignEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class TeIDEngineService extends BaseEidAdapter {
    public static final String LOG_PREFIX = "TeIDService eID -> ";

    /**
     * With no arguments engine stays null, so code outside this class must use the two-argument
     * constructor.
     */
    private TeIDEngineService() {}

    private IeIDSignEngine engine;
    /**
     * Passed only to eIDAvailable in getAbilities.
     */
    private String eIdInput = "";

    /**
     * Asks the engine whether the eID is available for eIdInput, reads eid_state from the JSON
     * reply, parses it as hexadecimal and maps it through TeIDAbilitiesTag.getEnum into
     * abilitiesHolder. Example: a tag of "1F" gives eIdState 31. abilitiesHolder is written only
     * on success.
     */
    @Override
    public long getAbilities(AbilitiesHolder abilitiesHolder) {
        try {
            Logger.log(LOG_PREFIX + "eIDAvailable BEGIN");
            RespParams respParams = engine.eIDAvailable(eIdInput);
            Logger.log(LOG_PREFIX + "eIDAvailable END");
            long err = respParams.getResultCode();
            // Unlike the other engine calls, the engine's code goes only into the message; the
            // common error is returned instead.
            if (err != 0) {
                lastError = "geteIDAbilitiesTag失败：" + respParams.getResultDetail()+ "（" + err + "）";
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            String resultDetail = respParams.getResultDetail();
            JSON_eIDState jsonEidState;
            try {
                jsonEidState = JSONParser.parseeIDState(resultDetail);
            } catch (JSONException e) {
                lastError = "geteIDState失败：" + e.toString();
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            final String tag = jsonEidState.getEid_state();
            Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - tag = " + tag);
            // An empty tag, or one holding any non-hex character, is rejected before parsing.
            if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+")) {
                lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // A hex tag above 7FFFFFFFFFFFFFFF makes Long.parseLong throw NumberFormatException,
            // which is not caught here.
            final long eIdState = Long.parseLong(tag, 16);
            Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
            abilitiesHolder.abilities = TeIDAbilitiesTag.getEnum(eIdState);
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger.log(LOG_PREFIX + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Shared by every method. It is empty after any successful call, and the constructor never
     * sets it.
     */
    private String lastError = "";
    @Override
    public String getLastError() {
        return lastError;
    }

    /**
     * engine and eIdInput are stored before the version query, so they are set even if that query
     * fails. RemoteException and JSONException from the query are only logged, and lastError is
     * left untouched.
     */
    public TeIDEngineService(IeIDSignEngine engine, String eidInput) {
        this.engine = engine;
        this.eIdInput = eidInput;
        try {
            Logger.log(LOG_PREFIX + "getVersion BEGIN");
            RespParams respParams = engine.getVerison();
            Logger.log(LOG_PREFIX + "getVersion END");
            long err = respParams.getResultCode();
            if (err != 0) {
                Logger.log(LOG_PREFIX + "getVerison失败：" + respParams.getResultDetail() + "（" + err + "）");
                return;
            }
            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "resultDetail = " + resultDetail);
            try {
                Logger.log(LOG_PREFIX + JSONParser.parseVersion(resultDetail).toString());
            } catch (JSONException e) {
                Logger.log(LOG_PREFIX + "parseVersion失败：" + e.toString());
            }
        } catch (RemoteException e) {
            Logger.log(LOG_PREFIX + "getVerison失败：" + e.toString());
        }
    }

    /**
     * Returns the engine's own result code when it is non-zero, otherwise success; the reply
     * detail is not parsed.
     */
    @Override
    public long createEID() {
        try {
            Logger.log(LOG_PREFIX + "createeID BEGIN");
            RespParams respParams = engine.createeID();
            Logger.log(LOG_PREFIX + "createeID END");
            long err = respParams.getResultCode();
            if (err != 0) {
                lastError = "createeID失败：" + respParams.getResultDetail() + "（" + err + "）";
                Logger.log(LOG_PREFIX + lastError);
                return err;
            }
            Logger.log(LOG_PREFIX + "createeID成功");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            lastError = "createeID失败：" + e.toString();
            Logger.log(lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Fills seven fields of the caller's teIDInfo from the parsed reply. The copy happens only
     * after parsing succeeds, so on any failure teIDInfo keeps its earlier values.
     */
    @Override
    public long getEIDInfo(TeIDInfo teIDInfo) {
        try {
            Logger.log(LOG_PREFIX + "geteIDInfo BEGIN");
            RespParams respParams = engine.geteIDInfo();
            Logger.log(LOG_PREFIX + "geteIDInfo END");
            long err = respParams.getResultCode();
            if (err != 0) {
                lastError = "geteIDInfo失败：" + respParams.getResultDetail() + "（" + err + "）";
                Logger.log(LOG_PREFIX + lastError);
                return err;
            }
            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "geteIDInfo - resultDetail = " + resultDetail);
            JSON_eIDInfo jsonEIDInfo;
            try {
                jsonEIDInfo = JSONParser.parseeIDInfo(resultDetail);
            } catch (JSONException e) {
                lastError = "geteIDInfo失败：" + e.toString();
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger.log(LOG_PREFIX + "geteIDInfo成功");
            teIDInfo.setIdcarrier(jsonEIDInfo.getIdcarrier());
            teIDInfo.setIssuerOrg(jsonEIDInfo.getIssuerOrg());
            teIDInfo.setCarrierType(jsonEIDInfo.getCarrierType());
            teIDInfo.setCosVersion(jsonEIDInfo.getCosVersion());
            teIDInfo.setFwVersion(jsonEIDInfo.getFwVersion());
            teIDInfo.setDeveloper(jsonEIDInfo.getDeveloper());
            teIDInfo.setAppletVersion(jsonEIDInfo.getAppletVersion());
            Logger.log(LOG_PREFIX + "idcarrier = \"" + teIDInfo.getIdcarrier() + "\"");
            Logger.log(LOG_PREFIX + "issuerOrg = \"" + teIDInfo.getIssuerOrg() + "\"");
            Logger.log(LOG_PREFIX + "carrierType = \"" + teIDInfo.getCarrierType() + "\"");
            Logger.log(LOG_PREFIX + "cosVersion = \"" + teIDInfo.getCosVersion() + "\"");
            Logger.log(LOG_PREFIX + "fwVersion = \"" + teIDInfo.getFwVersion() + "\"");
            Logger.log(LOG_PREFIX + "developer = \"" + teIDInfo.getDeveloper() + "\"");
            Logger.log(LOG_PREFIX + "appletVersion = \"" + teIDInfo.getAppletVersion() + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger.log(LOG_PREFIX + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Passes eidCmd unchanged to engine.sign and puts signed_data from the JSON reply into
     * eidDataHolder.data. The holder is written only on success, and a non-zero engine code is
     * returned as is.
     */
    @Override
    public long transmit(String eidCmd, EIDDataHolder eidDataHolder) {
        Logger.log(LOG_PREFIX + "transmit - eidCmd = \"" + eidCmd + "\"");
        try {
            Logger.log(LOG_PREFIX + "sign BEGIN");
            RespParams respParams = engine.sign(eidCmd);
            Logger.log(LOG_PREFIX + "sign END");
            long err = respParams.getResultCode();
            if (err != 0) {
                lastError = "sign失败：" + respParams.getResultDetail() + "（" + err + "）";
                Logger.log(LOG_PREFIX + lastError);
                return err;
            }
            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "transmit - resultDetail = " + resultDetail);
            JSON_eIDSign jsonEIDSign;
            try {
                jsonEIDSign = JSONParser.parseeIDSign(resultDetail);
            } catch (JSONException e) {
                lastError = "transmit失败：" + e.toString();
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            eidDataHolder.data = jsonEIDSign.getSigned_data();
            Logger.log(LOG_PREFIX + "transmit - signedData = " + eidDataHolder.data);
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            lastError = "transmit失败：" + e.toString();
            Logger.log(LOG_PREFIX + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Fetches the digital id and stores eid_digital_id in eidDataHolder.data, only on success. Its
     * error and log texts carry the geteIDAppReqCode label rather than the engine method name, so
     * search logs by that label.
     */
    @Override
    public long getDigitalId(EIDDataHolder eidDataHolder) {
        try {
            Logger.log(LOG_PREFIX + "geteIDDigitalId BEGIN");
            RespParams respParams = engine.geteIDDigitalId();
            Logger.log(LOG_PREFIX + "geteIDDigitalId END");
            long err = respParams.getResultCode();
            if (err != 0) {
                lastError = "geteIDDigitalId失败：" + respParams.getResultDetail() + "（" + err + "）";
                Logger.log(LOG_PREFIX + lastError);
                return err;
            }
            String resultDetail = respParams.getResultDetail();
            JSON_eIDDigitalId eidDigId;
            try {
                eidDigId = JSONParser.parseeIDDigitalId(resultDetail);
            } catch (JSONException e) {
                lastError = "geteIDAppReqCode失败：" + e.toString();
                Logger.log(LOG_PREFIX + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            eidDataHolder.data = eidDigId.getEid_digital_id();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode - eIDDigId = \"" + eidDataHolder.data + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger.log(LOG_PREFIX + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }
}

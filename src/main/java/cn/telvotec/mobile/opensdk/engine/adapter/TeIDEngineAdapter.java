/*
 * Connects BaseEidAdapter's hook methods to a remote IeIDEngine service. A hook makes one engine
 * call and rejects a nonzero RespParams code. It usually decodes the JSON result detail with
 * JSONParser and writes the decoded values into the holder passed in by the caller. Results are
 * TEID_SUCCESS's index, the engine's nonzero code unchanged, or TEID_COMMON_ERROR's index; the
 * last applies on a RemoteException or JSONException and whenever eIDAvailable fails. lastError is
 * rewritten on every hook path and is what getLastError returns, so read it straight after the
 * call it describes.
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
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDAppReqCode;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDRespData;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class TeIDEngineAdapter extends BaseEidAdapter {
    public static final String LOG_PREFIX = "TeIDEngine eID -> ";
    /**
     * Set once by the public constructor and used by every hook without a null check. Only
     * RemoteException and JSONException are caught, so it must not be null.
     */
    private IeIDEngine engine;
    /**
     * Only __queryAbilities reads this, handing it to eIDAvailable; a null passed to the
     * constructor replaces the empty default.
     */
    private String appId = "";
    /**
     * "" after a successful hook, otherwise the failure text of the latest hook. The constructor
     * never sets it.
     */
    private String lastError = "";

    /**
     * Used solely via this(); it assigns nothing beyond the field defaults.
     */
    private TeIDEngineAdapter() {
    }

    /**
     * Keeps the engine and appId, then probes getVersion once. Any failure there, whether a
     * nonzero code, bad JSON or a RemoteException, is logged and ignored. The object is built
     * regardless, and lastError is untouched.
     */
    public TeIDEngineAdapter(IeIDEngine e, String aid) {
        this();
        engine = e;
        appId = aid;

        try {
            Logger.log(LOG_PREFIX + "getVersion BEGIN");
            RespParams respParams = engine.getVersion();
            Logger.log(LOG_PREFIX + "getVersion END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                // Message shape: operation name, 失败：, engine detail, and the code inside
                // full-width parentheses. For example, code 7 with detail "none" gives
                // getVerison失败：none（7）.
                String tmpErrorMsg = "getVerison失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + tmpErrorMsg);
                return;
            }

            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "resultDetail = " + resultDetail);

            try {
                // Only logged; the parsed version is discarded.
                Object version = JSONParser.parseVersion(resultDetail);
                Logger.log(LOG_PREFIX + version.toString());
            } catch (JSONException je) {
                String tmpErrorMsg = "parseVersion失败：" + je.toString();
                Logger.log(LOG_PREFIX + tmpErrorMsg);
            }
        } catch (RemoteException re) {
            String tmpErrorMsg = "getVerison失败：" + re.toString();
            Logger.log(LOG_PREFIX + tmpErrorMsg);
        }
    }

    /**
     * Creates the eID without reading any result detail. The engine's nonzero code goes back to
     * the caller untouched, while a RemoteException becomes TEID_COMMON_ERROR's index.
     */
    @Override
    public long __createEid() {
        // Remains the success index unless a failure branch replaces it.
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();

        try {
            Logger.log(LOG_PREFIX + "createeID BEGIN");
            RespParams respParams = engine.createeID();
            Logger.log(LOG_PREFIX + "createeID END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "createeID失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
                return ret;
            }

            Logger.log(LOG_PREFIX + "createeID成功");
            lastError = "";
        } catch (RemoteException re) {
            lastError = "createeID失败：" + re.toString();
            Logger.log(lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Yields "" until some hook fails, and again after any later success.
     */
    @Override
    public String getLastError() {
        return lastError;
    }

    /**
     * Copies the seven eID detail fields into eidInfo, but only once both the engine call and the
     * JSON parse have succeeded. Any failure leaves eidInfo unchanged. eidInfo must not be null.
     */
    @Override
    public long __queryEidInfo(TeIDInfo eidInfo) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();

        try {
            Logger.log(LOG_PREFIX + "geteIDInfo BEGIN");
            RespParams respParams = engine.geteIDInfo();
            Logger.log(LOG_PREFIX + "geteIDInfo END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "geteIDInfo失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
                return ret;
            }

            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "geteIDInfo - resultDetail = " + resultDetail);

            JSON_eIDInfo obj;
            try {
                obj = JSONParser.parseeIDInfo(resultDetail);
            } catch (JSONException je) {
                // Bad JSON maps to TEID_COMMON_ERROR's index because the engine call itself
                // returned code 0.
                lastError = "geteIDInfo失败：" + je.toString();
                Logger.log(LOG_PREFIX + lastError);
                ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return ret;
            }

            Logger.log(LOG_PREFIX + "geteIDInfo成功");
            eidInfo.setIdcarrier(obj.getIdcarrier());
            eidInfo.setIssuerOrg(obj.getIssuerOrg());
            eidInfo.setCarrierType(obj.getCarrierType());
            eidInfo.setCosVersion(obj.getCosVersion());
            eidInfo.setFwVersion(obj.getFwVersion());
            eidInfo.setDeveloper(obj.getDeveloper());
            eidInfo.setAppletVersion(obj.getAppletVersion());

            // Logged from eidInfo's getters, so these lines show the stored values.
            Logger.log(LOG_PREFIX + "idcarrier = \"" + eidInfo.getIdcarrier() + "\"");
            Logger.log(LOG_PREFIX + "issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
            Logger.log(LOG_PREFIX + "carrierType = \"" + eidInfo.getCarrierType() + "\"");
            Logger.log(LOG_PREFIX + "cosVersion = \"" + eidInfo.getCosVersion() + "\"");
            Logger.log(LOG_PREFIX + "fwVersion = \"" + eidInfo.getFwVersion() + "\"");
            Logger.log(LOG_PREFIX + "developer = \"" + eidInfo.getDeveloper() + "\"");
            Logger.log(LOG_PREFIX + "appletVersion = \"" + eidInfo.getAppletVersion() + "\"");
            lastError = "";
        } catch (RemoteException re) {
            lastError = "geteIDInfo失败：" + re.toString();
            Logger.log(LOG_PREFIX + lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Asks whether the eID is available for appId and decodes the state tag. A nonzero engine code
     * is replaced by TEID_COMMON_ERROR's index and kept only in lastError's text.
     * abilities.abilitiesTag changes only when every step succeeds.
     */
    @Override
    public long __queryAbilities(AbilitiesHolder abilities) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();

        try {
            Logger.log(LOG_PREFIX + "eIDAvailable BEGIN");
            RespParams params = engine.eIDAvailable(appId);
            Logger.log(LOG_PREFIX + "eIDAvailable END");

            long result = params.getResultCode();
            if (result != 0) {
                lastError = "geteIDAbilitiesTag失败：" + params.getResultDetail() + "（" + result + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            } else {
                try {
                    String eIdInfo = params.getResultDetail();
                    JSON_eIDState obj = JSONParser.parseeIDState(eIdInfo);
                    String tag = obj.getEid_state();
                    Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - tag = " + tag);

                    // A tag is accepted only if it is non-empty and contains nothing but hex
                    // digits. It is parsed as hex, so "20" yields 0x20 = 32.
                    if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+")) {
                        lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                        Logger.log(LOG_PREFIX + lastError);
                        ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    } else {
                        // Nothing limits the tag's length, so hex above 7fffffffffffffff, such as
                        // a 17-digit tag, makes Long.valueOf throw NumberFormatException. That
                        // exception is not caught here and propagates out of this method.
                        long eIdState = Long.valueOf(tag, 16);
                        // Long.toHexString prints lowercase without leading zeros, so tag "00FF"
                        // is logged as ff.
                        Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                        // The enum is chosen from the parsed number, so tags "0a" and "A" select
                        // the same constant.
                        abilities.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);
                        lastError = "";
                    }
                } catch (JSONException je) {
                    lastError = "geteIDAbilitiesTag失败：" + je.toString();
                    Logger.log(LOG_PREFIX + lastError);
                    ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (RemoteException re) {
            lastError = "geteIDAbilitiesTag失败：" + re.toString();
            Logger.log(LOG_PREFIX + lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Forwards signCmd through engine.transmit and, on success, puts the data field of the JSON
     * reply into transmitResponse.value. An engine failure returns its own code, and a parse or
     * remote failure returns TEID_COMMON_ERROR's index. In all of these cases transmitResponse is
     * left alone.
     */
    @Override
    public long __transmit(String signCmd, EIDDataHolder transmitResponse) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();
        Logger.log(LOG_PREFIX + "transmit - signCmd = \"" + signCmd + "\"");

        try {
            Logger.log(LOG_PREFIX + "transmit BEGIN");
            // The second argument is the constant 1 for every command.
            RespParams respParams = engine.transmit(signCmd, 1);
            Logger.log(LOG_PREFIX + "transmit END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "transmit失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
            } else {
                String resultDetail = respParams.getResultDetail();
                Logger.log(LOG_PREFIX + "transmit - resultDetail = " + resultDetail);

                JSON_eIDRespData obj;
                try {
                    obj = JSONParser.parseeIDRespData(resultDetail);
                } catch (JSONException je) {
                    lastError = "transmit失败：" + je.toString();
                    Logger.log(LOG_PREFIX + lastError);
                    ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    // Returning here means transmitResponse is never written when parsing fails.
                    return ret;
                }

                transmitResponse.value = obj.getData();
                Logger.log(LOG_PREFIX + "transmit - data = " + transmitResponse.value);
                lastError = "";
            }
        } catch (RemoteException re) {
            lastError = "transmit失败：" + re.toString();
            Logger.log(LOG_PREFIX + lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Gets the application request code via geteIDAppReqCode and stores its eid_app_req_code field
     * in eidDigId.value. A failed call or parse leaves eidDigId.value as it was.
     */
    @Override
    public long __queryDigitalId(EIDDataHolder eidDigId) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();

        try {
            Logger.log(LOG_PREFIX + "geteIDAppReqCode BEGIN");
            RespParams respParams = engine.geteIDAppReqCode();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "geteIDAppReqCode失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
                return ret;
            }

            // Unlike __queryEidInfo and __transmit, this hook does not log the raw detail, so on a
            // parse error only the exception text is available.
            String resultDetail = respParams.getResultDetail();

            JSON_eIDAppReqCode obj;
            try {
                obj = JSONParser.parseeIDAppReqCode(resultDetail);
            } catch (JSONException je) {
                lastError = "geteIDAppReqCode失败：" + je.toString();
                Logger.log(LOG_PREFIX + lastError);
                ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return ret;
            }

            eidDigId.value = obj.getEid_app_req_code();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode - eIDDigId = \"" + eidDigId.value + "\"");
            lastError = "";
        } catch (RemoteException re) {
            lastError = "geteIDAppReqCode失败：" + re.toString();
            Logger.log(LOG_PREFIX + lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }
}

/*
 * Bridges BaseEidAdapter's double-underscore hooks to a remote IeIDSignEngine. Each hook calls one
 * engine method and checks the RespParams result code. Most hooks then parse the JSON result
 * detail through JSONParser and copy the parsed values into a holder object the caller supplies. A
 * hook returns TEID_SUCCESS's index, the engine's own nonzero code, or TEID_COMMON_ERROR's index;
 * the last covers a RemoteException, a JSON error, and any engine failure in __queryAbilities.
 * Every hook path rewrites the shared lastError field, so getLastError describes only the most
 * recent hook call.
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
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;
import cn.telvotec.service.pay.RespParams;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class PayServiceEidAdapter extends BaseEidAdapter {
    public static final String LOG_PREFIX = "PayService eID -> ";
    /**
     * Set only in the public constructor and called directly by every hook. It must be non-null,
     * because only RemoteException and JSONException are caught.
     */
    private IeIDSignEngine engine;
    /**
     * Read only by __queryAbilities, which passes it to eIDAvailable. The empty default is
     * replaced by whatever the constructor receives, including null.
     */
    private String appId = "";
    /**
     * Result message of the latest hook call: "" after a success, otherwise the operation name
     * followed by 失败： and the detail. The constructor's version probe never writes it.
     */
    private String lastError = "";

    /**
     * Reached only through this() in the public constructor. It leaves engine null and the two
     * strings at their defaults.
     */
    private PayServiceEidAdapter() {
    }

    /**
     * Stores the engine and appId, then asks the engine for its version once. The answer is only
     * logged: a nonzero code, a JSON error or a RemoteException is written to the log and dropped.
     * Construction therefore succeeds even when the engine cannot answer, and lastError stays "".
     */
    public PayServiceEidAdapter(IeIDSignEngine e, String aid) {
        this();
        engine = e;
        appId = aid;

        try {
            Logger.log(LOG_PREFIX + "getVerison BEGIN");
            RespParams respParams = engine.getVerison();
            Logger.log(LOG_PREFIX + "getVerison END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                // Failure text pattern used throughout: the operation, 失败：, the engine's detail,
                // then the code in full-width parentheses. For example, detail "busy" with code 3
                // gives getVerison失败：busy（3）.
                String tmpErrorMsg = "getVerison失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + tmpErrorMsg);
                return;
            }

            String resultDetail = respParams.getResultDetail();
            Logger.log(LOG_PREFIX + "resultDetail = " + resultDetail);

            try {
                // The parsed version is only logged through toString and is not kept.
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
     * Asks the engine to create the eID and parses no result detail. A nonzero engine code is
     * returned unchanged, while a RemoteException becomes TEID_COMMON_ERROR's index.
     */
    @Override
    public long __createEid() {
        // Stays the success index unless a failure branch overwrites it.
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
            Logger.log(LOG_PREFIX + lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Returns "" when the most recent hook succeeded, and also before any hook has run.
     */
    @Override
    public String getLastError() {
        return lastError;
    }

    /**
     * Reads the eID details and copies seven fields into eidInfo, but only after both the remote
     * call and the parse succeed. On any failure eidInfo is left as it was. eidInfo must be
     * non-null.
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
                // A malformed detail yields TEID_COMMON_ERROR's index rather than an engine code,
                // since the engine itself reported code 0.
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

            // These values are read back from eidInfo, so the log shows what its setters actually
            // stored.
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
     * Checks eID availability for appId and turns the hex state tag into a TeIDAbilitiesTag. A
     * nonzero engine code is not passed through here: it becomes TEID_COMMON_ERROR's index and
     * survives only inside lastError. abilities.abilitiesTag is written only on full success.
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

                    // The tag must be non-empty and contain hex digits only; it is read as
                    // base 16, so "10" gives 0x10 = 16.
                    if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+")) {
                        lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                        Logger.log(LOG_PREFIX + lastError);
                        ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    } else {
                        // The regex allows any number of digits. A tag worth more than
                        // 7fffffffffffffff, such as one with 17 hex digits, makes Long.valueOf
                        // throw NumberFormatException. No catch here handles that exception, so it
                        // reaches the caller.
                        long eIdState = Long.valueOf(tag, 16);
                        // Logged in hex again without the original leading zeros or case, so tag
                        // "0A" logs as a.
                        Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                        // The parsed number, not the raw string, selects the enum constant.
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
     * Sends signCmd to the engine's sign method and, on success, places the signed_data field of
     * the JSON reply in transmitResp.value. A nonzero engine code is returned unchanged, and JSON
     * or remote failures give TEID_COMMON_ERROR's index. On every failure transmitResp is
     * untouched.
     */
    @Override
    public long __transmit(String signCmd, EIDDataHolder transmitResp) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();
        Logger.log(LOG_PREFIX + "transmit - signCmd = \"" + signCmd + "\"");

        try {
            Logger.log(LOG_PREFIX + "sign BEGIN");
            RespParams respParams = engine.sign(signCmd);
            Logger.log(LOG_PREFIX + "sign END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "sign失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
            } else {
                String resultDetail = respParams.getResultDetail();
                Logger.log(LOG_PREFIX + "transmit - resultDetail = " + resultDetail);

                JSON_eIDSign obj;
                try {
                    obj = JSONParser.parseeIDSign(resultDetail);
                } catch (JSONException je) {
                    lastError = "transmit失败：" + je.toString();
                    Logger.log(LOG_PREFIX + lastError);
                    ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    // Returning here skips writing transmitResp when the reply cannot be parsed.
                    return ret;
                }

                transmitResp.value = obj.getSigned_data();
                Logger.log(LOG_PREFIX + "transmit - signedData = \"" + transmitResp.value + "\"");
                lastError = "";
            }
        } catch (RemoteException re) {
            lastError = "transmit失败：" + re.toString();
            Logger.log(lastError);
            ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        return ret;
    }

    /**
     * Fetches the eID digital id through geteIDDigitalID and stores its eid_digital_id field in
     * eidDigId.value. Log lines and lastError here carry the label geteIDAppReqCode, so failures
     * read that way in getLastError.
     */
    @Override
    public long __queryDigitalId(EIDDataHolder eidDigId) {
        long ret = TeIDServiceResult.TEID_SUCCESS.getIndex();

        try {
            Logger.log(LOG_PREFIX + "geteIDAppReqCode BEGIN");
            RespParams respParams = engine.geteIDDigitalID();
            Logger.log(LOG_PREFIX + "geteIDAppReqCode END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0) {
                lastError = "geteIDAppReqCode失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log(LOG_PREFIX + lastError);
                ret = resultCode;
                return ret;
            }

            // The raw detail is not logged before parsing, so a parse failure leaves only the
            // JSONException text.
            String resultDetail = respParams.getResultDetail();

            JSON_eIDDigitalId obj;
            try {
                obj = JSONParser.parseeIDDigitalId(resultDetail);
            } catch (JSONException je) {
                lastError = "geteIDAppReqCode失败：" + je.toString();
                Logger.log(LOG_PREFIX + lastError);
                ret = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return ret;
            }

            eidDigId.value = obj.getEid_digital_id();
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

/*
 * Wraps a remote IeIDEngine service as an AbilityHandler. Each operation makes one remote call,
 * checks its result code, parses the JSON in the result detail, and writes the outcome into an
 * object the caller passes in. All operations share errorMessage, which getLastError returns: each
 * failure sets it and each success empties it. A nonzero service code is usually passed straight
 * back, while parse errors and RemoteException become TEID_COMMON_ERROR.
 */
package cn.telvotec.mobile.opensdk.engine;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.mobile.opensdk.core.common.TeID_RespParams;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.util.CarrierProvider;
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDAppReqCode;
import cn.telvotec.service.pojo.JSON_eIDRespData;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build it only through the three-argument constructor, because every operation calls engine
 * without a null check.
 */
public class TeIDEngine extends AbilityHandler {
	public static final String LOG_PREFIX = "TeIDEngine eID -> ";
	
	private String appId = "";
	
	/**
	 * Overwritten by each operation that ends with a result code. The constructor's getVersion
	 * call never touches it.
	 */
	private String errorMessage = "";
	
	/**
	 * Read only by fetchCarrierID, which hands it to CarrierProvider.
	 */
	private Context context;
	
	private IeIDEngine engine;
	
	/**
	 * Unlike the other operations, a nonzero service code is not returned here but turned into
	 * TEID_COMMON_ERROR, so callers see only the generic code and must read getLastError for the
	 * detail. result.tag is written only on the success path.
	 */
	@Override
	public long getAbilitiesTag( boolean isAidl, TeIDAbilitiesTagResult result )
	{
		try {
			Logger.log(LOG_PREFIX + "eIDAvailable BEGIN");
			RespParams re = engine.eIDAvailable(appId);
			Logger.log(LOG_PREFIX + "eIDAvailable END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				errorMessage = "geteIDAbilitiesTag失败：" + re.getResultDetail() + "（" + result_code + "）";
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			} else {
				String resultDetial = re.getResultDetail();
				// Starts as null and is used only after a parse that returned without throwing,
				// because every catch branch returns.
				JSON_eIDState eIDState = null;
				try {
					eIDState = JSONParser
							.parseeIDState(resultDetial);
				} catch (JSONException e) {
					errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
					Logger.log(LOG_PREFIX + errorMessage);
					return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
				}
				String tag = eIDState.getEid_state();
				Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - tag = " + tag);

				// isEmpty covers both null and "". String.matches needs the whole tag to match, so
				// "1F" passes while "1G" and " 1F" are rejected.
				if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+")) {
					errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
					Logger.log(LOG_PREFIX + errorMessage);
					return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
				}

				// The tag is read as base 16, so "10" gives 0x10 = 16. The check above admits
				// hex digits only, so a tag holding a to f reaches this parse.
				long eIdState = Long.parseLong(tag, 16);
				Logger.log(LOG_PREFIX + "geteIDAbilitiesTag - eIdState = "
						+ Long.toHexString(eIdState));
				result.tag = TeIDAbilitiesTag
						.getEnum(eIdState);
				// Cleared on success, so getLastError only describes the most recent call.
				errorMessage = "";
				return TeIDServiceResult.TEID_SUCCESS.getIndex();
			}
		} catch (android.os.RemoteException e) {
			errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
			Logger.log(LOG_PREFIX + errorMessage);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}

	@Override
	public String getLastError() {
		return errorMessage;
	}
	
	/**
	 * Stores only the context. The public constructor chains here before setting engine and appId.
	 */
	private TeIDEngine( Context context )
	{
		this.context = context;
	}
	
	/**
	 * The getVersion call during construction only logs. A failed call or bad JSON does not stop
	 * construction, and the object can still be used afterwards. The remote call runs on the
	 * thread that constructs the object.
	 */
	public TeIDEngine( Context context, IeIDEngine engine, String appId )
	{
		this ( context );
		
		this.engine = engine;
		this.appId = appId;

		try {
			Logger.log(LOG_PREFIX + "getVersion BEGIN");
			RespParams re = engine.getVersion();
			Logger.log(LOG_PREFIX + "getVersion END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				Logger.log(LOG_PREFIX + "getVerison失败：" + re.getResultDetail()
						+ "（" + result_code + "）");
			} else {
				String resultDetial = re.getResultDetail();
				Logger.log(LOG_PREFIX + "resultDetail = " + resultDetial);

				try {
					Logger.log(LOG_PREFIX
							+ JSONParser.parseVersion(resultDetial).toString());
				} catch (JSONException e) {
					Logger.log(LOG_PREFIX + "parseVersion失败：" + e.toString());
				}
			}
		} catch (android.os.RemoteException e) {
			Logger.log(LOG_PREFIX + "getVerison失败：" + e.toString());
		}

	}
	
	/**
	 * A nonzero service code is returned unchanged, so callers may get codes outside
	 * TeIDServiceResult. Only a RemoteException is turned into TEID_COMMON_ERROR.
	 */
	@Override
	public long createEID() {
		
		try {
			Logger.log(LOG_PREFIX + "createeID BEGIN");
			RespParams re = engine.createeID();
			Logger.log(LOG_PREFIX + "createeID END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				errorMessage = "createeID失败：" + re.getResultDetail() + "（"
						+ result_code + "）";
				Logger.log(LOG_PREFIX + errorMessage);
				return result_code;
			}

			Logger.log(LOG_PREFIX + "createeID成功");
			errorMessage = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();

		} catch (android.os.RemoteException e) {
			errorMessage = "createeID失败：" + e.toString();
			Logger.log(errorMessage);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	
	}
	
	/**
	 * Fills info field by field. If a later check fails, info may already hold the six fields set
	 * before the idcarrier check, and even idcarrier or agreeVersion. Callers should ignore info
	 * unless TEID_SUCCESS comes back.
	 */
	@Override
	public long getEIDInfo( TeIDInfo info ) {
		
		try {
			Logger.log(LOG_PREFIX + "geteIDInfo BEGIN");
			RespParams re = engine.geteIDInfo();
			Logger.log(LOG_PREFIX + "geteIDInfo END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				errorMessage = "geteIDInfo失败：" + re.getResultDetail() + "（"
						+ result_code + "）";
				Logger.log(LOG_PREFIX + errorMessage);
				return result_code;
			}

			String resultDetail = re.getResultDetail();
			Logger.log(LOG_PREFIX + "geteIDInfo - resultDetail = "
					+ resultDetail);

			// 结果解析
			String idcarrier = null;
			String issuerOrg = null;
			String carrierType = null;
			String cosVersion = null;
			String fwVersion = null;
			String developer = null;
			String appletVersion = null;
			String agreeVersion = null;
			String guiEnvType = null;
			// getString throws JSONException when a key is missing, so the first seven fields are
			// required. optString returns "" for a missing key, so agreeVersion and guiEnvType are
			// never null after this block.
			try {
				JSONObject jsonObject = new JSONObject(resultDetail);
				// A missing "eidinfo" key makes get throw JSONException, which is handled below.
				JSONObject eidInfo = (JSONObject) jsonObject.get("eidinfo");

				idcarrier = eidInfo.getString("idcarrier");
				issuerOrg = eidInfo.getString("issuerOrg");
				carrierType = eidInfo.getString("carrierType");
				cosVersion = eidInfo.getString("cosVersion");
				fwVersion = eidInfo.getString("fwVersion");
				developer = eidInfo.getString("developer");
				appletVersion = eidInfo.getString("appletVersion");
				agreeVersion = eidInfo.optString("agreeVersion");// 可能为空
				guiEnvType = eidInfo.optString("guiEnvType");// 非空才有效

				Logger.log(LOG_PREFIX + "geteIDInfo成功");
			} catch (JSONException e) {
				errorMessage = "geteIDInfo失败：" + e.toString();
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}

			// These six are stored before any value is checked, so they go in even if the checks
			// below then fail.
			info.setIssuerOrg(issuerOrg);
			info.setCarrierType(carrierType);
			info.setCosVersion(cosVersion);
			info.setFwVersion(fwVersion);
			info.setDeveloper(developer);
			info.setAppletVersion(appletVersion);
			
			Logger.log(LOG_PREFIX + "idcarrier = " + idcarrier);
			// An empty idcarrier fails the call even though the JSON parsed without error.
			if (TextUtils.isEmpty(idcarrier)) {
				errorMessage = "geteIDInfo失败 - idcarrier无效： idcarrier = "
						+ idcarrier;
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			info.setIdcarrier(idcarrier);
			
			Logger.log(LOG_PREFIX + "agreeVersion = " + agreeVersion);
			// Only "", "00" and "01" are accepted. A missing key gives "" from optString and is
			// stored as is, while "02" fails the call.
			if (!agreeVersion.equals("") && !agreeVersion.equals("00")
					&& !agreeVersion.equals("01")) {
				errorMessage = "geteIDInfo失败 - agreeVersion无效： agreeVersion = "
						+ agreeVersion;
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			info.setAgreeVersion(agreeVersion);

			Logger.log(LOG_PREFIX + "guiEnvType = " + guiEnvType);
			// Unlike agreeVersion, a missing key fails here: optString gives "", which isEmpty
			// rejects. Only "01", "02" and "03" pass.
			if (TextUtils.isEmpty(guiEnvType)
					|| (!guiEnvType.equals("01") && !guiEnvType.equals("02") && !guiEnvType
							.equals("03"))) {
				errorMessage = "geteIDInfo失败 - guiEnvType无效： guiEnvType = "
						+ guiEnvType;
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			info.setGuiEnvType(guiEnvType);

			Logger.log(LOG_PREFIX + "idcarrier = \"" + info.getIdcarrier() + "\"");
			Logger.log(LOG_PREFIX + "issuerOrg = \"" + info.getIssuerOrg() + "\"");
			Logger.log(LOG_PREFIX + "carrierType = \"" + info.getCarrierType() + "\"");
			Logger.log(LOG_PREFIX + "cosVersion = \"" + info.getCosVersion() + "\"");
			Logger.log(LOG_PREFIX + "fwVersion = \"" + info.getFwVersion() + "\"");
			Logger.log(LOG_PREFIX + "developer = \"" + info.getDeveloper() + "\"");
			Logger.log(LOG_PREFIX + "appletVersion = \"" + info.getAppletVersion() + "\"");
			Logger.log(LOG_PREFIX + "agreeVersion = \"" + info.getAgreeVersion() + "\"");
			Logger.log(LOG_PREFIX + "guiEnvType = \"" + info.getGuiEnvType() + "\"");
			
			// Reached only after every check passes, so a success clears any message left from an
			// earlier failure.
			errorMessage = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();
		} catch (android.os.RemoteException e) {
			errorMessage = "geteIDInfo失败：" + e.toString();
			Logger.log(LOG_PREFIX + errorMessage);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	
	}
	
	/**
	 * guiEnvType goes to the service as an int, with no link to the string codes checked in
	 * getEIDInfo. The command string is logged in full before the call.
	 */
	@Override
	public long transmit( String eIDCmd, int guiEnvType, EidTransmitResult result )
	{
		Logger.log(LOG_PREFIX + "transmit - eIDCmd = \"" + eIDCmd + "\"");
		Logger.log(LOG_PREFIX + "transmit - guiEnvType = \"" + guiEnvType + "\"");
		
		try {
			Logger.log(LOG_PREFIX + "transmit BEGIN");
			RespParams re = engine.transmit(eIDCmd, guiEnvType);
			Logger.log(LOG_PREFIX + "transmit END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				errorMessage = "transmit失败：" + re.getResultDetail() + "（"
						+ result_code + "）";
				Logger.log(LOG_PREFIX + errorMessage);
				return result_code;
			}
			
			String resultDetail = re.getResultDetail();
			Logger.log(LOG_PREFIX + "transmit - resultDetail = " + resultDetail);
			
			JSON_eIDRespData eIDRespData = null;
			try {
				eIDRespData = JSONParser.parseeIDRespData(resultDetail);
			} catch (JSONException e) {
				errorMessage = "transmit失败：" + e.toString();
				Logger.log(LOG_PREFIX + errorMessage);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}

			// result.data is written only here, after parsing succeeds, so on any failure it keeps
			// whatever the caller had in it.
			result.data = eIDRespData.getData();
			Logger.log(LOG_PREFIX + "transmit - data = " + result.data);
			errorMessage = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();
		} catch (android.os.RemoteException e) {
			errorMessage = "transmit失败：" + e.toString();
			Logger.log(LOG_PREFIX + errorMessage);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
		
	}
	
	/**
	 * Follows the same pattern as transmit: a nonzero service code is returned as is, and
	 * result.data receives the app request code only on success.
	 */
	@Override
	public long getEIDAppReqCode( EidTransmitResult result )
	{
		try {
			Logger.log(LOG_PREFIX + "geteIDAppReqCode BEGIN");
			RespParams re = engine.geteIDAppReqCode();
			Logger.log(LOG_PREFIX + "geteIDAppReqCode END");
			long result_code = re.getResultCode();
			if (result_code != 0) {
				errorMessage = "geteIDAppReqCode失败：" + re.getResultDetail() + "（"
						+ result_code + "）";
				Logger.log(LOG_PREFIX + errorMessage);
				return result_code;
			} else {
				JSON_eIDAppReqCode eidAppReqCode = null;
				try {
					String reslutDetail = re.getResultDetail();
					eidAppReqCode = JSONParser
							.parseeIDAppReqCode(reslutDetail);
				} catch (JSONException e) {
					errorMessage = "geteIDAppReqCode失败：" + e.toString();
					Logger.log(LOG_PREFIX + errorMessage);
					return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
				}

				// The value comes from the parsed object's eid_app_req_code field.
				result.data = eidAppReqCode.getEid_app_req_code();

				Logger.log(LOG_PREFIX + "geteIDAppReqCode - eIDDigId = \""
						+ result.data + "\"");

				errorMessage = "";
				return TeIDServiceResult.TEID_SUCCESS.getIndex();
			}
		} catch (android.os.RemoteException e) {
			errorMessage = "geteIDAppReqCode失败：" + e.toString();
			Logger.log(LOG_PREFIX + errorMessage);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}

	/**
	 * Checks at two levels and reports a boolean, not a code. It does not set errorMessage, so
	 * getLastError tells nothing about its failures.
	 */
	private boolean fetchCarrierID( String idcarrier, EidTransmitResult result )
	{
		TeID_RespParams re = CarrierProvider.getInstance(context)
				.decryptCarrierLabel(idcarrier);

		// isOK is the provider-level status. If it fails, re.more is never parsed.
		if (!re.isOK) {
			Logger.log("fecthCarrierID - reqDecryptCarrierLabel失败");
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(re.more);
			// The status is read from the JSON "result" field, and only the string "00" counts as
			// success. The number 0 or the string "0" is treated as failure.
			String result_code = jsonObject.getString("result");
			if (!result_code.equals("00")) {
				Logger.log("fecthCarrierID - reqDecryptCarrierLabel失败："
								+ jsonObject.getString("result_detail"));
				return false;
			}

			// A missing "carrier_id" throws JSONException, so the method returns false. In that
			// case result.data stays unchanged.
			result.data = jsonObject.getString("carrier_id");
		} catch (JSONException e) {
			Logger.log("fecthCarrierID - json异常：" + e.toString());
			return false;
		}
		return true;
	}

	public static void main(String[] args) {

	}

}

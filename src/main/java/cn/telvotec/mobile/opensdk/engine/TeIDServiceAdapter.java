/*
 * Adapts a remote IeIDSignEngine service to the AbilityHandler interface. Each operation makes one
 * engine call and checks the RespParams result code. On success it parses the JSON in the result
 * detail with JSONParser and copies the wanted fields into the out-object the caller passed in.
 * lastError is set on every failure and cleared on success, so getLastError always describes the
 * most recent call. The constructor calls the engine once for its version, and only to log it.
 */
package cn.telvotec.mobile.opensdk.engine;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.service.IeIDSignEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class TeIDServiceAdapter extends AbilityHandler {

	/**
	 * Asks the engine whether eID is available for serviceId, reads eid_state from the JSON detail
	 * as a hex bitmask and stores the matching TeIDAbilitiesTag in abilitiesTagResult.tag. Unlike
	 * the other operations, a nonzero engine code is not passed back to the caller: it becomes
	 * TEID_COMMON_ERROR.
	 */
	@Override
	public long getAbilitiesTag(boolean updateCache, TeIDAbilitiesTagResult abilitiesTagResult) {
		
		try {
			Logger.log(logPrefix + "eIDAvailable BEGIN");
			RespParams respParams = signEngine.eIDAvailable(serviceId);
			Logger.log(logPrefix + "eIDAvailable END");

			long resultCode = respParams.getResultCode();
			// Nonzero means the engine failed; lastError records both its detail text and its
			// code, e.g. detail "x" with code 5 gives "...x（5）".
			if (resultCode != 0) {
				lastError = "geteIDAbilitiesTag失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}

			String resultDetail = respParams.getResultDetail();

			JSON_eIDState state;

			// JSON parsing gets its own try so a malformed detail reports the parser's message
			// instead of reaching the outer RemoteException handler.
			try {
				//解析json中包含的参数
				state = JSONParser.parseeIDState(resultDetail);
			} catch (JSONException e) {
				lastError = "geteIDAbilitiesTag失败：" + e.toString();
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			
			String tag = state.getEid_state();
			
			Logger.log(logPrefix + "geteIDAbilitiesTag - tag = " + tag);

			// Empty or non-hex tags are rejected before parsing, so the parse below never sees a
			// sign or blank.
			if (TextUtils.isEmpty(tag) || !tag.matches("[0-9a-fA-F]+")) {
				lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			
			// Base-16 parse, e.g. tag "1F" gives 31, which the next log prints back as "1f"
			// because Long.toHexString uses lowercase.
			long eIdState = Long.parseLong(tag, 16);
			
			Logger.log(logPrefix + "geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));

			// The out-parameter is written only on this success path; every failure branch above
			// leaves abilitiesTagResult.tag as the caller set it.
			abilitiesTagResult.tag = TeIDAbilitiesTag.getEnum(eIdState);
			
			lastError = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();
		} catch (RemoteException e) {
			lastError = "geteIDState失败：" + e.toString();
			Logger.log(logPrefix + lastError);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}

	@Override
	public String getLastError() {
		return lastError;
	}

	/**
	 * Prepended to every log line from this adapter.
	 */
	public static final String logPrefix = "TeIDService eID -> ";
	
	/**
	 * Assigned only by the public constructor; the private no-arg constructor leaves it null.
	 */
	private IeIDSignEngine signEngine;
	
	/**
	 * Used only by getAbilitiesTag, which passes it to eIDAvailable.
	 */
	private String serviceId = "";
	
	private String lastError = "";
	
	/**
	 * Chained to by the public constructor through this(), so field initialisers run before
	 * signEngine and serviceId are assigned.
	 */
	private TeIDServiceAdapter() { }
	
	/**
	 * A version failure (RemoteException, nonzero code or bad JSON) is only logged and does not
	 * touch lastError. The object is still usable afterwards.
	 */
	public TeIDServiceAdapter(IeIDSignEngine signEngine, String serviceId) {
		this();

		this.signEngine = signEngine;
		this.serviceId = serviceId;

		try {
			// 调用获取签名引擎版本 getVerison 传递参数
			Logger.log(logPrefix + "getVersion BEGIN");
			RespParams respParams = signEngine.getVerison();
			Logger.log(logPrefix + "getVersion END");

			long resultCode = respParams.getResultCode();
			if (resultCode != 0) {
				String errMsg = "getVerison失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + errMsg);
				return;
			}
						
			String resultDetail = respParams.getResultDetail();
			
			Logger.log(logPrefix + "resultDetail = " + resultDetail);
			
			try {
				Logger.log(logPrefix + JSONParser.parseVersion(resultDetail).toString());
			} catch (JSONException e) {
				Logger.log(logPrefix + "parseVersion失败：" + e.toString());				
			}
		} catch (RemoteException e) {
			String errMsg = "getVerison失败：" + e.toString();
			Logger.log(logPrefix + errMsg);
		}
	}

	/**
	 * On a nonzero engine code the raw code is returned unchanged. Callers may therefore receive
	 * engine codes as well as TeIDServiceResult indices.
	 */
	@Override
	public long createEID() {
		try {
			Logger.log(logPrefix + "createeID BEGIN");
			RespParams respParams = signEngine.createeID();
			Logger.log(logPrefix + "createeID END");

			long resultCode = respParams.getResultCode();
			if (resultCode != 0) {
				lastError = "createeID失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + lastError);
				return resultCode;
			}
			
			Logger.log(logPrefix + "createeID成功");
			
			lastError = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();

		} catch (RemoteException e) {
			lastError = "createeID失败：" + e.toString();
			Logger.log(lastError);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}
	
	/**
	 * Fills info from the engine's eID description. info is written only after parsing succeeds
	 * and idcarrier is non-empty, so on any failure it keeps its previous contents.
	 */
	@Override
	public long getEIDInfo(TeIDInfo info) {
		try {
			Logger.log(logPrefix + "geteIDInfo BEGIN");
			RespParams respParams = signEngine.geteIDInfo();
			Logger.log(logPrefix + "geteIDInfo END");

			long resultCode = respParams.getResultCode();
			if (resultCode != 0) {
				lastError = "geteIDInfo失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + lastError);
				return resultCode;
			}

			String resultDetail = respParams.getResultDetail();
			
			Logger.log(logPrefix + "geteIDInfo - resultDetail = " + resultDetail);
			
			JSON_eIDInfo eIDInfo;

			String idcarrier;

			// The idcarrier check sits inside the parse try. A missing carrier and malformed JSON
			// both end as TEID_COMMON_ERROR.
			try {
				eIDInfo = JSONParser.parseeIDInfo(resultDetail);

				idcarrier = eIDInfo.getIdcarrier();
				if (TextUtils.isEmpty(idcarrier)) {
					lastError = "geteIDInfo失败： idcarrier不存在";
					Logger.log(logPrefix + lastError);
					return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
				}
			} catch (JSONException e) {
				lastError = "geteIDInfo失败：" + e.toString();
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
			
			Logger.log(logPrefix + "geteIDInfo成功");
			
			info.setIdcarrier(idcarrier);
			info.setIssuerOrg(eIDInfo.getIssuerOrg());
			info.setCarrierType(eIDInfo.getCarrierType());
			info.setCosVersion(eIDInfo.getCosVersion());
			info.setFwVersion(eIDInfo.getFwVersion());
			info.setDeveloper(eIDInfo.getDeveloper());
			info.setAppletVersion(eIDInfo.getAppletVersion());
			// These two values are fixed here rather than taken from the engine response.
			info.setAgreeVersion("00");
			info.setGuiEnvType("01");			
			
			Logger.log(logPrefix + "idcarrier = \"" + info.getIdcarrier() + "\"");
			Logger.log(logPrefix + "issuerOrg = \"" + info.getIssuerOrg() + "\"");
			Logger.log(logPrefix + "carrierType = \"" + info.getCarrierType() + "\"");
			Logger.log(logPrefix + "cosVersion = \"" + info.getCosVersion() + "\"");
			Logger.log(logPrefix + "fwVersion = \"" + info.getFwVersion() + "\"");
			Logger.log(logPrefix + "developer = \"" + info.getDeveloper() + "\"");
			Logger.log(logPrefix + "appletVersion = \"" + info.getAppletVersion() + "\"");
			Logger.log(logPrefix + "agreeVersion = \"" + info.getAgreeVersion() + "\"");			
			Logger.log(logPrefix + "guiEnvType = \"" + info.getGuiEnvType() + "\"");
			
			lastError = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();

		} catch (RemoteException e) {
			lastError = "geteIDInfo失败：" + e.toString();
			Logger.log(logPrefix + lastError);
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}

	/**
	 * Sends eIDCmd to the engine's sign call and puts the parsed signed_data into
	 * eidTransmitResult.data. guiCanelType is only logged. A nonzero engine code is returned as
	 * is.
	 */
	@Override
	public long transmit(String eIDCmd, int guiCanelType, EidTransmitResult eidTransmitResult) {
		Logger.log(logPrefix + "transmit - eIDCmd = \"" + eIDCmd + "\"");

		Logger.log(logPrefix + "transmit - guiEnvType = \"" + guiCanelType + "\"");

		try {
			Logger.log(logPrefix + "sign BEGIN");
			RespParams respParams = signEngine.sign(eIDCmd);
			Logger.log(logPrefix + "sign END");

			long resultCode = respParams.getResultCode();
			if (resultCode != 0) {
				lastError = "sign失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + lastError);
				return resultCode;
			}

			String resultDetail = respParams.getResultDetail();
			
			Logger.log(logPrefix + "transmit - resultDetail = " + resultDetail);
			
			JSON_eIDSign eIDSign;

			try {
				eIDSign = JSONParser.parseeIDSign(resultDetail);
			} catch (JSONException e) {
				lastError = "transmit失败：" + e.toString();
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
												
			String signedData = eIDSign.getSigned_data();
			
			Logger.log(logPrefix + "transmit - signedData = " + signedData);
			
			// Set only after a successful sign and parse, so on failure eidTransmitResult.data
			// keeps its earlier value.
			eidTransmitResult.data = signedData;
			
			lastError = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();

		} catch (RemoteException e) {
			lastError = "transmit失败：" + e.toString();
			Logger.log(logPrefix + lastError);

			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}
	
	/**
	 * Gets the eID digital id from the engine and returns it in eidTransmitResult.data. The error
	 * handling follows transmit: a raw engine code is passed through, and parse or binder failures
	 * become TEID_COMMON_ERROR.
	 */
	@Override
	public long getEIDAppReqCode(EidTransmitResult eidTransmitResult) {
		try {
			Logger.log(logPrefix + "geteIDDigitalId BEGIN");
			RespParams respParams = signEngine.geteIDDigitalId();
			Logger.log(logPrefix + "geteIDDigitalId END");

			long resultCode = respParams.getResultCode();
			if (resultCode != 0) {
				lastError = "geteIDDigId失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
				Logger.log(logPrefix + lastError);
				return resultCode;
			}

			String resultDetail = respParams.getResultDetail();
						
			JSON_eIDDigitalId eIDDigitalId;

			try {
				eIDDigitalId = JSONParser.parseeIDDigitalId(resultDetail);
			} catch (JSONException e) {
				lastError = "geteIDDigId失败：" + e.toString();
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
												
			String eIDDigId = eIDDigitalId.getEid_digital_id();
			
			Logger.log(logPrefix + "geteIDDigId - eIDDigId = \"" + eIDDigId + "\"");
			
			eidTransmitResult.data = eIDDigId;
			
			lastError = "";
			return TeIDServiceResult.TEID_SUCCESS.getIndex();

		} catch (RemoteException e) {
			lastError = "geteIDDigId失败：" + e.toString();
			Logger.log(logPrefix + lastError);

			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}
}

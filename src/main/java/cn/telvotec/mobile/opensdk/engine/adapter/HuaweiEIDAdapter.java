/*
 * Adapts the wallet SDK's EIDAuthApi to BaseEidAdapter, calling one synchronous EIDAuthApi method
 * per operation. The wallet's result codes (ints for eIDAvailable and createeID, decimal strings
 * for the others) are either mapped onto TeIDServiceResult indices or parsed and returned as raw
 * numbers. Results go into caller-supplied holders. lastError describes the latest call and is
 * empty after a plain success. serviceId is set on the signApply and sign requests, and transmit
 * wraps the data to sign in a pass JSON built by buildPassJson.
 */
package cn.telvotec.mobile.opensdk.engine.adapter;

import android.content.Context;

import cn.telvotec.mobile.opensdk.engine.wallet.AbilitiesHolder;
import cn.telvotec.mobile.opensdk.engine.wallet.BaseEidAdapter;
import cn.telvotec.mobile.opensdk.engine.wallet.EIDDataHolder;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDInfo;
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

/**
 * eID services adapter for Huawei Wallet. 
 */
public class HuaweiEIDAdapter extends BaseEidAdapter {
	public static final String logPrefix = "Huawei eID -> ";
	
	/**
	 * Created from the Context in the public constructor; null if the private constructor were
	 * used.
	 */
	private EIDAuthApi authApi;

	private String serviceId = "";

	private String lastError = "";

	private HuaweiEIDAdapter() { }

	public HuaweiEIDAdapter(Context context, String serviceId) {
		authApi = new EIDAuthApi(context);

		Logger.log(logPrefix + "huawei wallet SDK：WalletEidSDK-8.1.12.300");

		this.serviceId = serviceId;
	}

	/**
	 * Maps wallet codes: 0 to TEID_NOT_AVAILABLE_SUPPORT_ALL, 1 to TEID_AVAILABLE_EID_DIGITAL_ID,
	 * 2 to TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID. All three return success, but 0 and 1 still
	 * leave a descriptive lastError. 1010 means the user cancelled. Any other value is a common
	 * error, and on both of these paths the holder's tag is left untouched.
	 */
	@Override
	public long checkEIDAvailable(AbilitiesHolder abilitiesHolder) {
		Logger.log(logPrefix + "eIDAvailable BEGIN");
		int ret = authApi.eIDAvailable();
		Logger.log(logPrefix + "eIDAvailable END ret = " + ret);

		if (ret == 0) {
			lastError = "未开通eID（" + ret + "）";
			abilitiesHolder.tag = TeIDAbilitiesTag
					.getEnum(TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL
							.getIndex());
			return TeIDServiceResult.TEID_SUCCESS.getIndex();
			
		} else if (ret == 1) {
			lastError = "仅开通eID数字身份（" + ret + "）";
			abilitiesHolder.tag = TeIDAbilitiesTag
                    .getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID
                            .getIndex());

			return TeIDServiceResult.TEID_SUCCESS.getIndex();
		} else if (ret == 2) {
			lastError = "";
			abilitiesHolder.tag =  TeIDAbilitiesTag
					.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID
							.getIndex());

			return TeIDServiceResult.TEID_SUCCESS.getIndex();
		} else if (ret == 1010) {
			lastError = "用户主动取消（" + ret + "）";
			return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
		} else {
			lastError = "通用错误（" + ret + "）";
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}

	@Override
	public String getLastError() {
		return lastError;
	}

	/**
	 * Compared by exact string equality with the codes from signApply, sign and getQRCode.
	 */
	public static final String successCode = "0";

	/**
	 * Checked only in transmit, and case-insensitively.
	 */
	public static final String userCancelCode = "1010";

	/**
	 * Translates the wallet's createeID code into a TeIDServiceResult index. 1008, 1010, 1012,
	 * 1013 and 1014 each have their own result; any other non-success code becomes
	 * TEID_COMMON_ERROR.
	 */
	@Override
	public long createEID() {
		// 调用开通eID场景，传递参数
		Logger.log(logPrefix + "createeID BEGIN");
		int ret = authApi.createeID();
		Logger.log(logPrefix + "createeID END ret = " + ret);

		TeIDServiceResult result;
		
		// result is assigned inside the comparison so the success branch can return its index; no
		// other branch reads it.
		if (ret == (result = TeIDServiceResult.TEID_SUCCESS).getIndex()) {
			lastError = "";
			return result.getIndex();
		} else if (ret == 1008) {
			lastError = "华为钱包接口不支持（" + ret + "）";
			return TeIDServiceResult.TEID_ESE_APP_NOT_COMPATIBLE.getIndex();
		} else if (ret == 1010) {
			lastError = "eID开通阶段用户主动取消（" + ret + "）";
			return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
		} else if (ret == 1012) {
			lastError = "华为钱包账户登录失败（" + ret + "）";
			return TeIDServiceResult.TEID_ESE_APP_ACCOUNT_ERROR.getIndex();
		} else if (ret == 1013) {
			lastError = "当前设备不支持开通eID（" + ret + "）";
			return TeIDServiceResult.TEID_DEVICE_NOT_SUPPORT.getIndex();
		} else if (ret == 1014) {
			lastError = "华为钱包未安装（" + ret + "）";
			return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
		} else {
			lastError = "通用错误（" + ret + "）";
			return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	}
	
	/**
	 * Runs signApply for serviceId and copies the returned eID fields into teIDInfo. On failure
	 * the decimal code string is returned as a number, so "1010" comes back as 1010 rather than
	 * TEID_USER_CANCELLED. This method does not set agreeVersion or guiEnvType.
	 */
	@Override
	public long getEIDInfo(TeIDInfo teIDInfo) {
		SigneIDApplyRequest request = new SigneIDApplyRequest();
		
		request.setServiceId(serviceId);
		
		Logger.log(logPrefix + "signApply BEGIN");
		SigneIDApplyResult ret = authApi.signApply(request);
		Logger.log(logPrefix + "signApply END");
		
		String resultCode = ret.getResultCode();
		
		Logger.log(logPrefix + "signApply resultCode = \"" + resultCode + "\"");
		
		if (!resultCode.equals(successCode)) {
			lastError = ret.getResultDesc() + "(" + resultCode + ")";
			Logger.log(logPrefix + lastError);
			return Integer.parseInt(ret.getResultCode(), 10);
		}
		
		SigneIDInfo info = ret.geteIDInfo();		
		
		teIDInfo.setIdcarrier(info.getIdcarrier());
		teIDInfo.setIssuerOrg(info.getIssuerOrg());
		teIDInfo.setCarrierType(info.getCarrierType());
		teIDInfo.setCosVersion(info.getCosVersion());
		teIDInfo.setFwVersion(info.getFwVersion());
		teIDInfo.setDeveloper(info.getDeveloper());
		teIDInfo.setAppletVersion(info.getAppletVersion());
		
		Logger.log(logPrefix + "idcarrier = \"" + teIDInfo.getIdcarrier() + "\"");
		Logger.log(logPrefix + "issuerOrg = \"" + teIDInfo.getIssuerOrg() + "\"");
		Logger.log(logPrefix + "carrierType = \"" + teIDInfo.getCarrierType() + "\"");
		Logger.log(logPrefix + "cosVersion = \"" + teIDInfo.getCosVersion() + "\"");
		Logger.log(logPrefix + "fwVersion = \"" + teIDInfo.getFwVersion() + "\"");
		Logger.log(logPrefix + "developer = \"" + teIDInfo.getDeveloper() + "\"");
		Logger.log(logPrefix + "appletVersion = \"" + teIDInfo.getAppletVersion() + "\"");
		
		lastError = "";
		return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}

	@Override
	public long transmit(String signData, EIDDataHolder eidDataHolder) {
		Logger.log(logPrefix + "transmit - signData = \"" + signData + "\"");
		
		// The pass JSON carries signData under authData; buildPassJson returns "" if building it
		// throws.
		String passJson = buildPassJson(signData);
		
		//实例化签名请求
		SigneIDRequest signeIDRequest = new SigneIDRequest();
		// 设置仿华为钱包服务号
		signeIDRequest.setServiceId(serviceId);
		// 设置待签名原文
		signeIDRequest.setSignData(signData);
		// 设置待构造pass数据
		signeIDRequest.setSignData(passJson);

		// 调签名
		Logger.log(logPrefix + "sign BEGIN");
		SigneIDResult ret = authApi.sign(signeIDRequest);
		Logger.log(logPrefix + "sign END");

		String resultCode = ret.getResultCode();
		Logger.log(logPrefix + "transmit - resultCode = \"" + resultCode + "\"");
		
		// Only the cancel code gets its own result here; every other non-"0" code becomes
		// TEID_COMMON_ERROR, so the wallet's raw code is not passed through.
		if (!resultCode.equals(successCode)) {
			lastError = ret.getResultDesc() + "(" + resultCode + ")";
			Logger.log(logPrefix + lastError);
			
			if (resultCode.equalsIgnoreCase(userCancelCode)) {
				lastError = "用户主动取消操作(" + resultCode + ")";
				Logger.log(logPrefix + lastError);
				return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
			} else {
				return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
			}
		}

		String signedData = ret.getSignResultData();
		
		eidDataHolder.data = signedData;
		
		lastError = "";
		return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}
	
	/**
	 * Fetches the wallet QR code into eidDataHolder.data. As in getEIDInfo, a failure code string
	 * is parsed as decimal and returned directly. The log labels call it geteIDAppReqCode and
	 * eIDDigId.
	 */
	@Override
	public long getEIDQRCode(EIDDataHolder eidDataHolder) {
		Logger.log(logPrefix + "getQRCode BEGIN");
		QRCodeResult ret = authApi.getQRCode();
		Logger.log(logPrefix + "getQRCode END");
		
		String resultCode = ret.getResultCode();
		if (!resultCode.equals(successCode)) {
			lastError = "geteIDAppReqCode - " + ret.getResultDesc() + "(" + resultCode + ")";
			Logger.log(logPrefix + lastError);
			return Integer.parseInt(ret.getResultCode(), 10);
		}											

		String eIDQRCode = ret.getQrCode();
		
		eidDataHolder.data = eIDQRCode;
		
		Logger.log(logPrefix + "geteIDAppReqCode - eIDDigId = \"" + eidDataHolder.data + "\"");
		
		lastError = "";
		return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}

	
	/**
	 * Builds the pass object sent with a sign request. It has fixed top-level identifiers,
	 * authData set to signData, and a fields object holding two single-entry arrays, appendFields
	 * and commonFields. Each entry has key, value and label. For example, signData "abc" gives
	 * ..."authData":"abc","fields":{"appendFields":[...],"commonFields":[...]}.
	 */
	private String buildPassJson(String signData) {
		JSONObject pass = new JSONObject();

		try {
			pass.put("formatVersion", "1");
			pass.put("passTypeIdentifier", "pass.type.eid.protocol");
			pass.put("passStyleIdentifier", "pass.style.eid.protocol.public");
			pass.put("organizationName", "issuer.example");
			pass.put("organizationPassId", "YOUR_ORGANIZATION_PASS_ID");
			pass.put("authData", signData);

			JSONObject fields = new JSONObject();

			{
				JSONObject obj1 = new JSONObject();
				obj1.put("key", "protocolDetail");
				obj1.put("value", "https://XXXX");
				obj1.put("label", "协议详情");

				JSONArray appendFields = new JSONArray();
				appendFields.put(obj1);

				fields.put("appendFields", appendFields);
			}
			
			{
				JSONObject obj1 = new JSONObject();
				obj1.put("key", "protocolStyle");
				obj1.put("value", "XXXX");
				obj1.put("label", "电子协议");

				JSONArray commonFields = new JSONArray();
				commonFields.put(obj1);

				fields.put("commonFields", commonFields);
			}

			pass.put("fields", fields);
		} catch(JSONException e) {
			return "";
		}

		return pass.toString();
	}
}

/*
 * Builds JSON request strings for signing, PIN change, credential export, credential import and
 * device-info calls. Each static builder fills one nested carrier object through its setters,
 * attaches fixed service URLs from ApiEndPoint, and serializes the object with a new Gson
 * instance. The carriers have setters but no getters, because Gson reads their private fields by
 * reflection. Gson names JSON keys after the fields, so renaming a field changes the wire format.
 */
package com.seltavo.digitalidentity_sdk_helper.common;

import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.ApiEndPoint;
import com.google.gson.Gson;

public class ReqParamUtil {
    public ReqParamUtil() {
    }

    /**
     * Builds a sign request whose methodName is the route the caller passes, while the other
     * builders hard-code theirs. It carries only the sign and verify URLs, sends idType under the
     * key realNameMode and sends payload under the key P. For example, methodRoute signData with
     * all other arguments non-null yields nine keys: methodName, custId, sign_url, message,
     * appEIDCode, verify_url, P, realNameMode and idNum.
     */
    public static String getSigMsgParam(String methodRoute, String custId, String appEIDCode, String message, String payload, String idType, String idNum) {
        ReqParamUtil.SignMsg signMsg = new ReqParamUtil.SignMsg();
        signMsg.setMethodName(methodRoute);
        signMsg.setCustId(custId);
        signMsg.setAppEIDCode(appEIDCode);
        signMsg.setSign_url(ApiEndPoint.ENDPOINT_HSM_SIGN);
        signMsg.setVerify_url(ApiEndPoint.ENDPOINT_HSM_VERIFY_SIGN);
        signMsg.setP(payload);
        signMsg.setMessage(message);
        signMsg.setRealNameMode(idType);
        signMsg.setIdNum(idNum);
        Gson gson = new Gson();
        // By default Gson skips null fields, so an argument passed as null is left out of the JSON
        // rather than written as null.
        String param = gson.toJson(signMsg, ReqParamUtil.SignMsg.class);
        return param;
    }

    /**
     * Builds the changePIN request with five HSM URLs: get-sign-msg, sign, verify and both
     * change-PIN steps. ChangePin has a message field, but this builder never sets it, so message
     * is always absent from the output.
     */
    public static String getChangePinParam(String custId, String appEIDCode, String payload, String idType, String idNum) {
        ReqParamUtil.ChangePin change_pin = new ReqParamUtil.ChangePin();
        change_pin.setMethodName("changePIN");
        change_pin.setCustId(custId);
        change_pin.setGet_sign_msg_url(ApiEndPoint.ENDPOINT_HSM_GET_SIGN_MSG);
        change_pin.setSign_url(ApiEndPoint.ENDPOINT_HSM_SIGN);
        change_pin.setVerify_url(ApiEndPoint.ENDPOINT_HSM_VERIFY_SIGN);
        change_pin.setChange_pin_1_url(ApiEndPoint.ENDPOINT_HSM_CHANGE_1);
        change_pin.setChange_pin_2_url(ApiEndPoint.ENDPOINT_HSM_CHANGE_2);
        change_pin.setP(payload);
        change_pin.setAppEIDCode(appEIDCode);
        change_pin.setRealNameMode(idType);
        change_pin.setIdNum(idNum);
        Gson gson = new Gson();
        String param = gson.toJson(change_pin, ReqParamUtil.ChangePin.class);
        return param;
    }

    /**
     * Builds the exportCredential request with the get-sign-msg, sign and verify URLs but no
     * change-PIN URLs. As with changePIN, its message field is never set, so it is never
     * serialized.
     */
    public static String getExportCredentialParam(String custId, String appEIDCode, String payload, String idType, String idNum) {
        ReqParamUtil.ExportCredential exportCredential = new ReqParamUtil.ExportCredential();
        exportCredential.setMethodName("exportCredential");
        exportCredential.setCustId(custId);
        exportCredential.setGet_sign_msg_url(ApiEndPoint.ENDPOINT_HSM_GET_SIGN_MSG);
        exportCredential.setSign_url(ApiEndPoint.ENDPOINT_HSM_SIGN);
        exportCredential.setVerify_url(ApiEndPoint.ENDPOINT_HSM_VERIFY_SIGN);
        exportCredential.setP(payload);
        exportCredential.setAppEIDCode(appEIDCode);
        exportCredential.setRealNameMode(idType);
        exportCredential.setIdNum(idNum);
        Gson gson = new Gson();
        String param = gson.toJson(exportCredential, ReqParamUtil.ExportCredential.class);
        return param;
    }

    /**
     * Builds the importCredential request, the only builder that combines all five URLs with a
     * caller-supplied message. Here message comes second, before appEIDCode, while getSigMsgParam
     * takes appEIDCode before message. Both are Strings, so swapping them still compiles.
     */
    public static String getImportCredentialParam(String custId, String message, String appEIDCode, String payload,String idType, String idNum) {
        ReqParamUtil.ImportCredential importCredential = new ReqParamUtil.ImportCredential();
        importCredential.setMethodName("importCredential");
        importCredential.setCustId(custId);
        importCredential.setGet_sign_msg_url(ApiEndPoint.ENDPOINT_HSM_GET_SIGN_MSG);
        importCredential.setSign_url(ApiEndPoint.ENDPOINT_HSM_SIGN);
        importCredential.setVerify_url(ApiEndPoint.ENDPOINT_HSM_VERIFY_SIGN);
        importCredential.setChange_pin_1_url(ApiEndPoint.ENDPOINT_HSM_CHANGE_1);
        importCredential.setChange_pin_2_url(ApiEndPoint.ENDPOINT_HSM_CHANGE_2);
        importCredential.setP(payload);
        importCredential.setMessage(message);
        importCredential.setAppEIDCode(appEIDCode);
        importCredential.setRealNameMode(idType);
        importCredential.setIdNum(idNum);
        Gson gson = new Gson();
        String param = gson.toJson(importCredential, ReqParamUtil.ImportCredential.class);
        return param;
    }

    /**
     * Takes no arguments and always produces a getDeviceInfo request. custId is an empty string
     * rather than null, so Gson still writes the custId key.
     */
    public static String getDevciceInfoParam() {
        ReqParamUtil.DeviceInfo deviceInfo = new ReqParamUtil.DeviceInfo();
        deviceInfo.setMethodName("getDeviceInfo");
        deviceInfo.setCustId("");
        Gson gson = new Gson();
        String param = gson.toJson(deviceInfo, ReqParamUtil.DeviceInfo.class);
        return param;
    }

    /**
     * Two-field carrier for the device-info request; its field names become the JSON keys.
     */
    public static class DeviceInfo {
        private String methodName;
        private String custId;

        public DeviceInfo() {
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }
    }

    /**
     * Carrier for importCredential. setP stores the payload argument in the field P, so the
     * payload travels under the single uppercase key P.
     */
    public static class ImportCredential {
        private String methodName;
        private String custId;
        private String get_sign_msg_url;
        private String sign_url;
        private String verify_url;
        private String change_pin_1_url;
        private String change_pin_2_url;
        private String message;
        private String appEIDCode;
        private String P;
        private String realNameMode;
        private String idNum;

        public ImportCredential() {
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setGet_sign_msg_url(String get_sign_msg_url) {
            this.get_sign_msg_url = get_sign_msg_url;
        }

        public void setSign_url(String sign_url) {
            this.sign_url = sign_url;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public void setChange_pin_1_url(String change_pin_1_url) {
            this.change_pin_1_url = change_pin_1_url;
        }

        public void setChange_pin_2_url(String change_pin_2_url) {
            this.change_pin_2_url = change_pin_2_url;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAppEIDCode(String appEIDCode) {
            this.appEIDCode = appEIDCode;
        }

        public void setP(String payload) {
            this.P = payload;
        }

        /**
         * Stores the caller's idType in realNameMode, so the id type travels in JSON under the key
         * realNameMode.
         */
        public void setRealNameMode(String idType) {
        	this.realNameMode = idType;
    	}

    	public void setIdNum(String idNum) {
        	this.idNum = idNum;
    	}
    }

    /**
     * Carrier for exportCredential. It lacks the two change-PIN URL fields that ImportCredential
     * and ChangePin declare.
     */
    public static class ExportCredential {
        private String methodName;
        private String custId;
        private String get_sign_msg_url;
        private String sign_url;
        private String verify_url;
        private String message;
        private String appEIDCode;
        private String P;
        private String realNameMode;
        private String idNum;

        public ExportCredential() {
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setGet_sign_msg_url(String get_sign_msg_url) {
            this.get_sign_msg_url = get_sign_msg_url;
        }

        public void setSign_url(String sign_url) {
            this.sign_url = sign_url;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAppEIDCode(String appEIDCode) {
            this.appEIDCode = appEIDCode;
        }

        public void setP(String payload) {
            this.P = payload;
        }

        public void setRealNameMode(String idType) {
        	this.realNameMode = idType;
    	}

    	public void setIdNum(String idNum) {
        	this.idNum = idNum;
    	}
    }

    /**
     * Carrier for changePIN. Its fields match ImportCredential one for one, so the two give the
     * same key set when every field is set.
     */
    public static class ChangePin {
        private String methodName;
        private String custId;
        private String get_sign_msg_url;
        private String sign_url;
        private String verify_url;
        private String change_pin_1_url;
        private String change_pin_2_url;
        private String message;
        private String appEIDCode;
        private String P;
        private String realNameMode;
        private String idNum;

        public ChangePin() {
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setGet_sign_msg_url(String get_sign_msg_url) {
            this.get_sign_msg_url = get_sign_msg_url;
        }

        public void setSign_url(String sign_url) {
            this.sign_url = sign_url;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public void setChange_pin_1_url(String change_pin_1_url) {
            this.change_pin_1_url = change_pin_1_url;
        }

        public void setChange_pin_2_url(String change_pin_2_url) {
            this.change_pin_2_url = change_pin_2_url;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAppEIDCode(String appEIDCode) {
            this.appEIDCode = appEIDCode;
        }

        public void setP(String payload) {
            this.P = payload;
        }

        public void setRealNameMode(String idType) {
        	this.realNameMode = idType;
    	}

    	public void setIdNum(String idNum) {
        	this.idNum = idNum;
    	}
    }

    /**
     * Carrier for sign requests. Of the URLs it holds only sign_url and verify_url, and its fields
     * are declared in a different order from the other carriers, which can change the order of
     * JSON keys but not the set of keys.
     */
    public static class SignMsg {
        private String methodName;
        private String custId;
        private String sign_url;
        private String message;
        private String appEIDCode;
        private String verify_url;
        private String P;
        private String realNameMode;
        private String idNum;

        public SignMsg() {
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setSign_url(String sign_url) {
            this.sign_url = sign_url;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAppEIDCode(String appEIDCode) {
            this.appEIDCode = appEIDCode;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public void setP(String payload) {
            this.P = payload;
        }

        public void setRealNameMode(String idType) {
        	this.realNameMode = idType;
    	}

    	public void setIdNum(String idNum) {
        	this.idNum = idNum;
    	}
    }
}

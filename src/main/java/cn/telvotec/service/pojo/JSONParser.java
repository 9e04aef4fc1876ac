/*
 * Turns JSON response text into small holder objects, with one static method per response kind.
 * Each method parses the whole string into a JSONObject, reads fixed keys with getString and
 * passes the values to the matching JSON_ constructor. No state is shared between calls, so the
 * methods can be called in any order. Malformed text or a missing key reaches the caller as a
 * JSONException, not as a null or default field.
 */
package cn.telvotec.service.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Both version_code and version_name must sit at the top level; if either is absent the method
     * throws before any object is built.
     */
    public static JSON_version parseVersion(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String version_code = jsonObject.getString("version_code");
        String version_name = jsonObject.getString("version_name");
        JSON_version json_version = new JSON_version(version_code, version_name);
        return json_version;
    }

    public static JSON_eIDAppReqCode parseeIDAppReqCode(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String eid_app_req_code = jsonObject.getString("eid_app_req_code");
        JSON_eIDAppReqCode json_eIDAppReqCode = new JSON_eIDAppReqCode(eid_app_req_code);
        return json_eIDAppReqCode;
    }

    public static JSON_eIDDigitalId parseeIDDigitalId(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String eid_digital_id = jsonObject.getString("eid_digital_id");
        JSON_eIDDigitalId json_eIDDigitalId = new JSON_eIDDigitalId(eid_digital_id);
        return json_eIDDigitalId;
    }

    public static JSON_eIDInfo parseeIDInfo(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        // Unlike the other methods, the fields here sit one level down, under the eidinfo object.
        // A missing eidinfo throws JSONException, while a non-object value there fails the cast
        // with ClassCastException instead.
        JSONObject eidinfo = (JSONObject) jsonObject.get("eidinfo");
        String idcarrier = eidinfo.getString("idcarrier");
        String issuerOrg = eidinfo.getString("issuerOrg");
        String carrierType = eidinfo.getString("carrierType");
        String cosVersion = eidinfo.getString("cosVersion");
        String fwVersion = eidinfo.getString("fwVersion");
        String developer = eidinfo.getString("developer");
        String appletVersion = eidinfo.getString("appletVersion");
        // All seven keys must be present, and their values are passed in the constructor's
        // argument order shown.
        JSON_eIDInfo json_eIDInfo = new JSON_eIDInfo(idcarrier, issuerOrg,
                carrierType, cosVersion,  fwVersion,  developer,  appletVersion);
        return json_eIDInfo;
    }

    public static JSON_eIDRespData parseeIDRespData(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String data = jsonObject.getString("data");
        JSON_eIDRespData json_eIDRespData = new JSON_eIDRespData(data);
        return json_eIDRespData;
    }

    public static JSON_eIDSign parseeIDSign(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        // The key read is signed_data, not data, and its value is handed to the holder as a single
        // string.
        String data = jsonObject.getString("signed_data");
        JSON_eIDSign json_eIDSign = new JSON_eIDSign(data);
        return json_eIDSign;
    }

    public static JSON_eIDState parseeIDState(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String data = jsonObject.getString("eid_state");
        JSON_eIDState json_eIDState = new JSON_eIDState(data);
        return json_eIDState;
    }
}

package cn.telvotec.mobile.opensdk.authapi;

import cn.telvotec.mobile.opensdk.core.common.Logger;

import org.json.JSONObject;

/**
 * Holds the eID carrier and applet details and serialises them flat into one JSON object, one key
 * per field.
 */
public class TeIDInfo {
    public static final String GUI_ENV_TYPE_TEE = "01";
    public static final String GUI_ENV_TYPE_REE = "02";
    public static final String GUI_ENV_TYPE_TEE_AND_REE = "03";

    private String idcarrier;
    private String issuerOrg;
    private String carrierType;
    private String cosVersion;
    private String fwVersion;
    private String developer;
    private String appletVersion;

    public static final String AGREE_VERSION_00 = "00";
    public static final String AGREE_VERSION_01 = "01";
    /**
     * Starts at "00" unless a setter or the full constructor replaces it.
     */
    private String agreeVersion = AGREE_VERSION_00;
    /**
     * The default "" matches none of the GUI_ENV_TYPE codes, so it marks an unset value.
     */
    private String guiEnvType = "";

    public String getAgreeVersion() {
        return agreeVersion;
    }

    public String getAppletVersion() {
        return appletVersion;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public String getCosVersion() {
        return cosVersion;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getGuiEnvType() {
        return guiEnvType;
    }

    public String getIdcarrier() {
        return idcarrier;
    }

    public String getIssuerOrg() {
        return issuerOrg;
    }

    public void setAgreeVersion(String agreeVersion) {
        this.agreeVersion = agreeVersion;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setGuiEnvType(String guiEnvType) {
        this.guiEnvType = guiEnvType;
    }

    public void setIdcarrier(String idcarrier) {
        this.idcarrier = idcarrier;
    }

    public void setIssuerOrg(String issuerOrg) {
        this.issuerOrg = issuerOrg;
    }

    /**
     * Fields still null are left out of the result, since org.json's put with a null value removes
     * the key; the "" defaults are kept. Any failure yields "" rather than null.
     */
    public String toJSONString() {
        String resp = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idcarrier", idcarrier);
            jsonObject.put("issuerOrg", issuerOrg);
            jsonObject.put("carrierType", carrierType);
            jsonObject.put("cosVersion", cosVersion);
            jsonObject.put("fwVersion", fwVersion);
            jsonObject.put("developer", developer);
            jsonObject.put("appletVersion", appletVersion);
            jsonObject.put("agreeVersion", agreeVersion);
            jsonObject.put("guiEnvType", guiEnvType);
            resp = jsonObject.toString();
            // This logs the whole serialised object, every field included.
            Logger.log("toJSONString resp = " + resp);
        } catch (Exception e) {
            Logger.log("toJSONString error = " + e.toString());
            resp = "";
        }
        return resp;
    }

    public TeIDInfo() {

    }

    public TeIDInfo(String idcarrier, String issuerOrg, String carrierType, String cosVersion, String fwVersion, String developer, String appletVersion, String agreeVersion, String guiEnvType) {
        this.idcarrier = idcarrier;
        this.issuerOrg = issuerOrg;
        this.carrierType = carrierType;
        this.cosVersion = cosVersion;
        this.fwVersion = fwVersion;
        this.developer = developer;
        this.appletVersion = appletVersion;
        // The full constructor applies no defaults, so passing null clears agreeVersion and
        // guiEnvType and drops them from toJSONString.
        this.agreeVersion = agreeVersion;
        this.guiEnvType = guiEnvType;
    }
}

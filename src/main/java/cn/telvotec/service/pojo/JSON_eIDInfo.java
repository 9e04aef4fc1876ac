package cn.telvotec.service.pojo;

/**
 * An engine's eID carrier info.
 */
public class JSON_eIDInfo {
    private final String idcarrier;
    private final String issuerOrg;
    private final String carrierType;
    private final String cosVersion;
    private final String fwVersion;
    private final String developer;
    private final String appletVersion;

    public JSON_eIDInfo(String idcarrier, String issuerOrg, String carrierType, String cosVersion, String fwVersion, String developer, String appletVersion) {
        this.idcarrier = idcarrier;
        this.issuerOrg = issuerOrg;
        this.carrierType = carrierType;
        this.cosVersion = cosVersion;
        this.fwVersion = fwVersion;
        this.developer = developer;
        this.appletVersion = appletVersion;
    }

    public String getIdcarrier() {
        return idcarrier;
    }

    public String getIssuerOrg() {
        return issuerOrg;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public String getCosVersion() {
        return cosVersion;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAppletVersion() {
        return appletVersion;
    }
}

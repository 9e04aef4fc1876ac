package com.seltavo.ipassport.Mvp.Bean;

/**
 * Identity record of a device (form/sign/record/{id}/); cert_expired reads "yyyyMMdd-yyyyMMdd".
 */
public class IdentyQueryInfo {

    private String name;
    private String certId;
    private String id;
    private String nation;
    private String sex;
    private String birthday;
    private String address;
    private String issued_at;
    private String cert_expired;
    private String level;
    private String handheld_photo_avatar;
    private String modified;

    public String getName() {
        return name;
    }

    public String getCertId() {
        return certId;
    }

    public String getId() {
        return id;
    }

    public String getNation() {
        return nation;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getIssued_at() {
        return issued_at;
    }

    public String getCert_expired() {
        return cert_expired;
    }

    public String getLevel() {
        return level;
    }

    public String getHandheld_photo_avatar() {
        return handheld_photo_avatar;
    }

    public String getModified() {
        return modified;
    }
}

package com.seltavo.nfc_sdk_helper.common;

import com.google.gson.annotations.SerializedName;

/**
 * A passport or travel permit as the travel-info reply carries it (the PassportResponse fields),
 * with the request id of the read.
 */
public class IpassportInfoData extends BaseInfoData {

    private String classify;

    private String idType;

    @SerializedName("Nationality")
    private String nationality;

    private String idnum;

    private String endTime;

    private String enName;

    private String signingOrganization;

    private String beginTime;

    private String countryCode;

    private String birthDate;

    @SerializedName("PersonalNumber")
    private String personalNumber;

    private String name;

    private String sex;

    private String picture;

    private String req;

    public String getIdnum() {
        return idnum;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPicture() {
        return picture;
    }

    public void setReq(String req) {
        this.req = req;
    }

    @Override
    public String toString() {
        return "IpassportInfoData{" +
                "classify='" + classify + '\'' +
                ", idType='" + idType + '\'' +
                ", nationality='" + nationality + '\'' +
                ", idnum='" + idnum + '\'' +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", personalNumber='" + personalNumber + '\'' +
                ", signingOrganization='" + signingOrganization + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", req='" + req + '\'' +
                '}';
    }
}

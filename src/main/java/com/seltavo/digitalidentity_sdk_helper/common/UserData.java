package com.seltavo.digitalidentity_sdk_helper.common;

/** The holder whose credential is being applied for: card data, photos and the record the server gave. */
public class UserData {
    private String idNum;
    private String name;
    private String sex = "";
    private String photoBase64;
    private String livePhotoBase64;
    private String id;
    private String eID;
    private String address;
    private String birthDate;
    private String nation;
    private String cert_level;
    private String beginTime;
    private String endTime;
    private String signingOrganization;
    private String videoPath;

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

    public void setPhotoBase64(String photoBase64) {
        this.photoBase64 = photoBase64;
    }

    public String getLivePhotoBase64() {
        return livePhotoBase64;
    }

    public void setLivePhotoBase64(String livePhotoBase64) {
        this.livePhotoBase64 = livePhotoBase64;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String geteID() {
        return eID;
    }

    public void seteID(String eID) {
        this.eID = eID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setCert_level(String cert_level) {
        this.cert_level = cert_level;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSigningOrganization(String signingOrganization) {
        this.signingOrganization = signingOrganization;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}

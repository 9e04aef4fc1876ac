/*
 * Holds the ID-card fields decoded from a read, passed to the app as a BaseInfoData. The
 * eleven-argument constructor sets every field except req and base64Bitmap, which only their
 * setters fill. The no-argument constructor leaves all fields null. After construction only
 * picture, req, base64Bitmap and pictureBmp can change, and toString prints every field in full.
 */
package com.seltavo.nfc_sdk_helper.common;

public class CardInfoData extends BaseInfoData{

    private String name; //姓名

    private String sex; //性别

    private String nation; //民族

    private String birthDate; //出生年月日

    private String address; //身份证基本信息之地址

    private String idnum; //身份证基本信息之身份证号

    private String signingOrganization; //身份证签发机关

    private String beginTime;//身份证开始时间

    private String endTime; //身份证过期时间

    private String picture; //身份证照片信息

    /**
     * Set only through setReq; neither constructor touches it.
     */
    private String req;

    private String base64Bitmap; //base64 算的图片

    private String pictureBmp;

    /**
     * All the arguments are Strings, so the order matters: name through endTime, then picture,
     * then pictureBmp. Swapping two of them still compiles.
     */
    public CardInfoData(String name, String sex, String nation, String birthDate, String address, String idnum, String signingOrganization, String beginTime, String endTime, String picture, String pictureBmp) {
        this.name = name;
        this.sex = sex;
        this.nation = nation;
        this.birthDate = birthDate;
        this.address = address;
        this.idnum = idnum;
        this.signingOrganization = signingOrganization;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.picture = picture;
        this.pictureBmp = pictureBmp;
    }

    /**
     * Every field starts as null; only the four fields with setters can be filled afterwards.
     */
    public CardInfoData() { }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAddress() {
        return address;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getSigningOrganization() {
        return signingOrganization;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public String getBase64Bitmap() {
        return base64Bitmap;
    }

    public void setBase64Bitmap(String base64Bitmap) {
        this.base64Bitmap = base64Bitmap;
    }

    public String getPictureBmp() {
        return pictureBmp;
    }

    public void setPictureBmp(String pictureBmp) {
        this.pictureBmp = pictureBmp;
    }

    @Override
    public String toString() {
        // picture, base64Bitmap and pictureBmp are printed whole, so this string can be very long
        // when they hold image data.
        return "CardInfoData{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", nation='" + nation + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", address='" + address + '\'' +
                ", idnum='" + idnum + '\'' +
                ", signingOrganization='" + signingOrganization + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", picture='" + picture + '\'' +
                ", req='" + req + '\'' +
                ", base64Bitmap='" + base64Bitmap + '\'' +
                ", pictureBmp='" + pictureBmp + '\'' +
                '}';
    }
}

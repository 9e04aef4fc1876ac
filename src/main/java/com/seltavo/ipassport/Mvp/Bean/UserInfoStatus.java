/*
 * Holds a user's status record as delivered by GetUserInfoimpl.getUserStatus, which passes it
 * unchanged to its listener. Every field is a String with a plain getter and setter, so flags such
 * as the high-risk-area answer and the health state are text rather than booleans or enums, and
 * whoever reads them must interpret them. It does not extend BaseEntity, so the response code and
 * message declared here are its own.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class UserInfoStatus{

    private String eid;
    private String certLevel;//等级
    private String accessReasons;//来访事由
    /**
     * The photo is held as a single string; nothing here decodes or loads it.
     */
    private String photo;//照片
    private String carNum;//车牌号
    private String idNo;//身份证
    private String ifHighArea;//是否去过高风险地区
    private String healthState;//健康状态
    private String phone;//手机
    private String name;//姓名
    /**
     * respCode and respMsg travel in the same object as the data fields, and this class applies no
     * rule linking the code to which other fields are filled.
     */
    private String respCode;//码值
    private String beVisitName;//被访人姓名
    private String beVisitDoorNum;//被访人门牌号
    private String respMsg;//描述
    /**
     * validTime is the one field besides eid with no inline label; like the rest it is unparsed
     * text.
     */
    private String validTime;
    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
    public String getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(String certLevel) {
        this.certLevel = certLevel;
    }

    public String getAccessReasons() {
        return accessReasons;
    }

    public void setAccessReasons(String accessReasons) {
        this.accessReasons = accessReasons;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getBeVisitName() {
        return beVisitName;
    }

    public void setBeVisitName(String beVisitName) {
        this.beVisitName = beVisitName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIfHighArea() {
        return ifHighArea;
    }

    public void setIfHighArea(String ifHighArea) {
        this.ifHighArea = ifHighArea;
    }

    public String getHealthState() {
        return healthState;
    }

    public void setHealthState(String healthState) {
        this.healthState = healthState;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getBeVisitDoorNum() {
        return beVisitDoorNum;
    }

    public void setBeVisitDoorNum(String beVisitDoorNum) {
        this.beVisitDoorNum = beVisitDoorNum;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}

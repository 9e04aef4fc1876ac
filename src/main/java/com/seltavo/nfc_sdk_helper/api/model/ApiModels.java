/*
 * Gson-mapped request and response bodies for the three endpoints. The requests extend
 * BaseRequest, so the shared app, nonce, transaction and sign fields are serialized next to their
 * own fields. Gson fills the responses through their annotated key names. The card and passport
 * responses expose only message and code through getters. The toString overrides feed debug logs,
 * with the card response hiding its picture entry and the passport response printing only the
 * picture length.
 */
package com.seltavo.nfc_sdk_helper.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiModels {


    public static class DeviceRequest extends BaseRequest{
        @SerializedName("deviceid")
        @Expose
        private String deviceId;
        @SerializedName("platform")
        @Expose
        private String platform;

        /**
         * Body for identityQueryUrl: deviceid and platform plus the common fields.
         */
        public DeviceRequest(String deviceId, String platform) {
            this.deviceId = deviceId;
            this.platform = platform;
        }
    }

    /**
     * Gson fills code and cid from the reply, and a key missing from the JSON leaves its getter
     * returning null.
     */
    public static class CodeCidResponse {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("cid")
        @Expose
        private String cid;

        public String getCode() {
            return code;
        }
        public String getCid() {
            return cid;
        }
    }


    /**
     * Body for cloudAuthUrl, which carries the request string under the key req.
     */
    public static class CardInfoRequest extends BaseRequest{
        @SerializedName("req")
        @Expose
        private String req;
        @SerializedName("deviceid")
        @Expose
        private String deviceId;

        public CardInfoRequest(String req, String deviceId) {
            this.req = req;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            // The log labels req as reqID, while the JSON key is req.
            return "Get_CardInfo_Req{" +
                    "reqID='" + req + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + nonceStr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }



    /**
     * Card-read reply. Only message and code can be read from outside; the other fields appear
     * only in toString.
     */
    public static class CardInfoResponse {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("code")
        @Expose
        private String code;


        @SerializedName("idnum")
        @Expose
        private String idnum;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("signingOrganization")
        @Expose
        private String signingOrganization;//	string	签发机关
        @SerializedName("address")
        @Expose
        private String address;//	string	住址
        @SerializedName("nation")
        @Expose
        private String nation;//	string	民族
        @SerializedName("sex")
        @Expose
        private String sex;//	string	性别
        @SerializedName("birthDate")
        @Expose
        private String birthDate;
        @SerializedName("beginTime")
        @Expose
        private String beginTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;

        @SerializedName("cert_level")
        @Expose
        private String certLevel;//	string	证书等级
        @SerializedName("command")
        @Expose
        private String command;//	string	下步执行指令
        /**
         * As a primitive, isPayNeeded stays false when the key is absent.
         */
        @SerializedName("is_pay_needed")
        @Expose
        private boolean isPayNeeded;//	boolean	是否调用支付接口
        @SerializedName("id")
        @Expose
        private String infoId;//	string	id
        @SerializedName("pay_type")
        @Expose
        private String payType;//	string	支付类型
        @SerializedName("prepay_info")
        @Expose
        private String prepayInfo;//	string	预支付信息
        @SerializedName("pictureBmp")
        @Expose
        private String pictureBmp;

        public String getMessage() {
            return message;
        }
        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            // The picture entry is a fixed placeholder, not a field value, while pictureBmp is
            // printed in full.
            return "Get_CardInfo_Resp{" +
                    "message='" + message + '\'' +
                    ", code='" + code + '\'' +
                    ", idnum='" + idnum + '\'' +
                    ", name='" + name + '\'' +
                    ", picture='字段太大隐藏" + '\'' +
                    ", signingOrganization='" + signingOrganization + '\'' +
                    ", address='" + address + '\'' +
                    ", nation='" + nation + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birthDate='" + birthDate + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", cert_level='" + certLevel + '\'' +
                    ", command='" + command + '\'' +
                    ", is_pay_needed=" + isPayNeeded +
                    ", id='" + infoId + '\'' +
                    ", pay_type='" + payType + '\'' +
                    ", prepay_info='" + prepayInfo + '\'' +
                    ", pictureBmp='" + pictureBmp + '\'' +
                    '}';
        }
    }



    /**
     * Body for travelInfoUrl; unlike CardInfoRequest, the ID goes under the key reqID.
     */
    public static class PassportRequest extends BaseRequest {

        @SerializedName("reqID")
        @Expose
        private String reqId;
        @SerializedName("deviceid")
        @Expose
        private String deviceId;

        public PassportRequest(String reqId, String deviceId) {
            this.reqId = reqId;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "Get_Ipassport_Req{" +
                    "reqID='" + reqId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + nonceStr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }



    /**
     * Passport-read reply, filled by Gson, with only message and code readable from outside.
     */
    public static class PassportResponse {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("classify")
        @Expose
        private String classify;
        @SerializedName("idType")
        @Expose
        private String idType;
        @SerializedName("Nationality")
        @Expose
        private String Nationality;
        @SerializedName("idnum")
        @Expose
        private String idnum;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("enName")
        @Expose
        private String enName;
        @SerializedName("signingOrganization")
        @Expose
        private String signingOrganization;
        @SerializedName("beginTime")
        @Expose
        private String beginTime;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("birthDate")
        @Expose
        private String birthDate;
        @SerializedName("PersonalNumber")
        @Expose
        private String PersonalNumber;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("sex")
        @Expose
        private String sex;
        @SerializedName("picture")
        @Expose
        private String picture;

        public String getMessage() {
            return message;
        }
        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            // picture is logged only as its length, 0 when null, so a 12000-character value prints
            // picture-len='12000'.
            return "Get_Ipassport_Resp{" +
                    "message='" + message + '\'' +
                    ", code='" + code + '\'' +
                    ", classify='" + classify + '\'' +
                    ", idType='" + idType + '\'' +
                    ", Nationality='" + Nationality + '\'' +
                    ", idnum='" + idnum + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", enName='" + enName + '\'' +
                    ", signingOrganization='" + signingOrganization + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", birthDate='" + birthDate + '\'' +
                    ", PersonalNumber='" + PersonalNumber + '\'' +
                    ", name='" + name + '\'' +
                    ", sex='" + sex + '\'' +
                    ", picture-len='" + (picture != null ? picture.length() : 0) + '\'' +
                    '}';
        }
    }


}

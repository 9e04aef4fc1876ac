/*
 * Defines the payloads for the NFC card step and for fetching a cid. Get_CardInfo_Req and
 * Get_Cid_Req inherit the BaseReq envelope, and only the card request adds body fields.
 * Get_CardInfo_Resp carries the card holder's identity data together with payment hints.
 * Get_Cid_Resp returns a single cid beside code and message. Both response types are Gson targets
 * whose getters return fields unchanged.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NFC_Req_Resp {
    /**
     * NFC感应后请求证件信息
     */
    public static class Get_CardInfo_Req extends BaseReq {

        /**
         * The constructor is the only place reqID and deviceId are set, since there are no setters
         * for them.
         */
        public Get_CardInfo_Req(String reqID, String deviceId) {
            this.reqID = reqID;
            this.deviceId = deviceId;
        }

        /**
         * The Java name reqID is serialized under the short JSON key req, not reqID.
         */
        @Expose
        @SerializedName("req")
        private String reqID;
        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        @Override
        public String toString() {
            return "Get_CardInfo_Req{" +
                    "reqID='" + reqID + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * Combines the card holder's identity fields with payment hints (is_pay_needed, pay_type,
     * prepay_info) and an id. message and code report the outcome of the request.
     */
    public static class Get_CardInfo_Resp {
        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("idnum")
        private String idnum;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("picture")
        private String picture;

        @Expose
        @SerializedName("signingOrganization")
        private String signingOrganization;

        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("nation")
        private String nation;

        @Expose
        @SerializedName("sex")
        private String sex;

        @Expose
        @SerializedName("birthDate")
        private String birthDate;

        @Expose
        @SerializedName("beginTime")
        private String beginTime;

        @Expose
        @SerializedName("endTime")
        private String endTime;

        @Expose
        @SerializedName("cert_level")
        private String cert_level;

        @Expose
        @SerializedName("command")
        private String command;

        /**
         * Stays false when the key is absent, and isIs_pay_needed cannot tell that apart from an
         * explicit false.
         */
        @Expose
        @SerializedName("is_pay_needed")
        private boolean is_pay_needed;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("pay_type")
        private String pay_type;

        @Expose
        @SerializedName("prepay_info")
        private String prepay_info;

        /**
         * Takes all 18 values in field declaration order. Most are adjacent String parameters, so
         * swapping two of them still compiles and silently fills the wrong fields.
         */
        public Get_CardInfo_Resp(String message, String code, String idnum, String name, String picture, String signingOrganization, String address, String nation, String sex, String birthDate, String beginTime, String endTime, String cert_level, String command, boolean is_pay_needed, String id, String pay_type, String prepay_info) {
            this.message = message;
            this.code = code;
            this.idnum = idnum;
            this.name = name;
            this.picture = picture;
            this.signingOrganization = signingOrganization;
            this.address = address;
            this.nation = nation;
            this.sex = sex;
            this.birthDate = birthDate;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.cert_level = cert_level;
            this.command = command;
            this.is_pay_needed = is_pay_needed;
            this.id = id;
            this.pay_type = pay_type;
            this.prepay_info = prepay_info;
        }

        public String getMessage() {
            return message;
        }

        public String getCode() {
            return code;
        }

        public String getIdnum() {
            return idnum;
        }

        /**
         * Setters exist only for the identity fields from idnum through cert_level. message, code,
         * command, is_pay_needed, id, pay_type and prepay_info can only be read after construction
         * or parsing.
         */
        public void setIdnum(String idnum) {
            this.idnum = idnum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getSigningOrganization() {
            return signingOrganization;
        }

        public void setSigningOrganization(String signingOrganization) {
            this.signingOrganization = signingOrganization;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCert_level() {
            return cert_level;
        }

        public void setCert_level(String cert_level) {
            this.cert_level = cert_level;
        }

        public String getCommand() {
            return command;
        }

        public boolean isIs_pay_needed() {
            return is_pay_needed;
        }

        public String getId() {
            return id;
        }

        /**
         * Camel-case getter for the snake_case field and JSON key pay_type.
         */
        public String getPayType() {
            return pay_type;
        }

        public String getPrepay_info() {
            return prepay_info;
        }

        @Override
        public String toString() {
            // picture is replaced by the same fixed placeholder text as in InfoOnCompletion_Req,
            // while idnum, name, address and the other identity fields print verbatim. No envelope
            // fields appear because this class does not extend BaseReq.
            return "Get_CardInfo_Resp{" +
                    "message='" + message + '\'' +
                    ", code='" + code + '\'' +
                    ", idnum='" + idnum + '\'' +
                    ", name='" + name + '\'' +
                    ", picture='" + "字段太大隐藏" + '\'' +
                    ", signingOrganization='" + signingOrganization + '\'' +
                    ", address='" + address + '\'' +
                    ", nation='" + nation + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birthDate='" + birthDate + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", cert_level='" + cert_level + '\'' +
                    ", command='" + command + '\'' +
                    ", is_pay_needed=" + is_pay_needed +
                    ", id='" + id + '\'' +
                    ", pay_type='" + pay_type + '\'' +
                    ", prepay_info='" + prepay_info + '\'' +
                    '}';
        }
    }

    /**
     * Adds no fields, so its JSON body holds only the inherited envelope fields set through
     * BaseReq.
     */
    public static class Get_Cid_Req extends BaseReq {
    }

    /**
     * Unlike the other responses, it has setters for all three fields, so code, message or cid can
     * be overwritten after parsing.
     */
    public static class Get_Cid_Resp {
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("cid")
        private String cid;

        public Get_Cid_Resp(String code, String message, String cid) {
            this.code = code;
            this.message = message;
            this.cid = cid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}

/*
 * Groups the JSON body for the card-recognition request with the model of its response. The
 * request adds two image strings to the inherited signing fields, and OcrClient serializes it with
 * Gson as the POST body. The response holds the recognized card fields and payment-related values,
 * and has getters but no setters. @Expose takes effect only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. OcrClient uses plain new Gson(), so the unannotated
 * BaseReq fields are serialized as well.
 */
package com.seltavo.ocr_sdk_helper.IoUtils.network.mode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OCR_Req_Resp {

    /**
     * Each SerializedName value equals its Java field name, so renaming a field in Java keeps the
     * JSON key. The signing fields are empty until setParam runs.
     */
    public static class Get_CardInfo_Req extends BaseReq{
        @Expose
        @SerializedName("imageFrontB64")
        private String imageFrontB64;
        @Expose
        @SerializedName("imageBackB64")
        private String imageBackB64;

        /**
         * Either image string may be null; nothing here checks them.
         */
        public Get_CardInfo_Req(String imageFrontB64, String imageBackB64) {
            this.imageFrontB64 = imageFrontB64;
            this.imageBackB64 = imageBackB64;
        }

        /**
         * Prints both image strings in full, and OcrClient logs this text before sending, so the
         * log line grows with the image size.
         */
        @Override
        public String toString() {
            return "Get_CardInfo_Req{" +
                    "imageFrontB64='" + imageFrontB64 + '\'' +
                    ", imageBackB64='" + imageBackB64 + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * Each SerializedName fixes the JSON key, so keys such as cert_level and is_pay_needed must
     * keep these exact spellings even if the Java fields are renamed.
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
        @SerializedName("pictureBmp")
        private String pictureBmp;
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
         * A primitive boolean, so it reads false rather than null when the value is absent.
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
         * Takes all nineteen values by position, in field order. Most parameters are Strings, so
         * two swapped arguments still compile and no error is raised.
         */
        public Get_CardInfo_Resp(String message, String code, String idnum, String name, String picture, String pictureBmp, String signingOrganization, String address, String nation, String sex, String birthDate, String beginTime, String endTime, String cert_level, String command, boolean is_pay_needed, String id, String pay_type, String prepay_info) {
            this.message = message;
            this.code = code;
            this.idnum = idnum;
            this.name = name;
            this.picture = picture;
            this.pictureBmp = pictureBmp;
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

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getPictureBmp() {
            return pictureBmp;
        }

        public String getSigningOrganization() {
            return signingOrganization;
        }

        public String getAddress() {
            return address;
        }

        public String getNation() {
            return nation;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCert_level() {
            return cert_level;
        }

        public String getCommand() {
            return command;
        }

        /**
         * The getter name puts the usual "is" prefix in front of the field name as it stands.
         */
        public boolean isIs_pay_needed() {
            return is_pay_needed;
        }

        public String getId() {
            return id;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPrepay_info() {
            return prepay_info;
        }

        @Override
        public String toString() {
            // picture is replaced by a fixed placeholder, so its content never reaches this text.
            // pictureBmp is printed as it is.
            return "Get_CardInfo_Resp{" +
                    "message='" + message + '\'' +
                    ", code='" + code + '\'' +
                    ", idnum='" + idnum + '\'' +
                    ", name='" + name + '\'' +
                    ", picture='" + "字段太大隐藏" + '\'' +
                    ", pictureBmp='" + pictureBmp + '\'' +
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
}

package com.seltavo.face_sdk_helper.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Face verification request: the card holder's data, the live photo, the certificate level and
 * the trade values. Keys as in the identity SDK's other requests.
 */
public class VerifyBestFaceRequest extends BaseRequest {
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("idnum") private String idNum;
    @Expose @SerializedName("nation") private String nation;
    @Expose @SerializedName("sex") private String sex;
    @Expose @SerializedName("birthDate") private String birthDate;
    @Expose @SerializedName("address") private String address;
    @Expose @SerializedName("live_photo") private String livePhoto;
    @Expose @SerializedName("cert_level") private String certLevel;
    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("photo") private String photo;
    @Expose @SerializedName("signingOrganization") private String signingOrganization;
    @Expose @SerializedName("beginTime") private String beginTime;
    @Expose @SerializedName("endTime") private String endTime;
    @Expose @SerializedName("app_name") private String appName;
    @Expose @SerializedName("app_id") private String appIdOfApp;
    @Expose @SerializedName("deviceid") private String deviceId;
    @Expose @SerializedName("card_holder") private String cardHolder;
    @Expose @SerializedName("phone") private String phone;
    @Expose @SerializedName("card_id") private String cardId;
    @Expose @SerializedName("trade_id") private String tradeId;
    @Expose @SerializedName("t") private String t;
    @Expose @SerializedName("s") private String s;

    public VerifyBestFaceRequest(String name, String idNum, String nation, String sex, String birthDate,
                                 String address, String livePhoto, String certLevel, String type,
                                 String photo, String signingOrganization, String beginTime, String endTime,
                                 String appName, String appIdOfApp, String deviceId, String cardHolder,
                                 String phone, String cardId, String tradeId, String t, String s) {
        this.name = name;
        this.idNum = idNum;
        this.nation = nation;
        this.sex = sex;
        this.birthDate = birthDate;
        this.address = address;
        this.livePhoto = livePhoto;
        this.certLevel = certLevel;
        this.type = type;
        this.photo = photo;
        this.signingOrganization = signingOrganization;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.appName = appName;
        this.appIdOfApp = appIdOfApp;
        this.deviceId = deviceId;
        this.cardHolder = cardHolder;
        this.phone = phone;
        this.cardId = cardId;
        this.tradeId = tradeId;
        this.t = t;
        this.s = s;
    }
}

package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Requests and replies of the face steps: the licence, and the best-face checks against the holder. */
public class Face_Req_Resp {

    public static class Get_Licence_Req extends BaseReq {
    }

    /** The holder's card data with the live best face, for a new identity record. */
    public static class Verify_BestFace_Req extends BaseReq {
        @SerializedName("idnum")
        String idNum;
        @SerializedName("name")
        String name;
        @SerializedName("picture")
        String photo;
        @SerializedName("nation")
        String nation;
        @SerializedName("sex")
        String sex;
        @SerializedName("birthDate")
        String birthDate;
        @SerializedName("address")
        String address;
        @SerializedName("bestface")
        String livePhoto;
        @SerializedName("cert_level")
        String certLevel;
        @SerializedName("type")
        String type;
        @SerializedName("app_name")
        String appName;
        @SerializedName("app_id")
        String appId;
        @SerializedName("deviceid")
        String deviceId;

        public Verify_BestFace_Req(String idNum, String name, String photo, String nation, String sex, String birthDate,
                                   String address, String livePhoto, String certLevel, String type, String appName,
                                   String appId, String deviceId) {
            this.idNum = idNum;
            this.name = name;
            this.photo = photo;
            this.nation = nation;
            this.sex = sex;
            this.birthDate = birthDate;
            this.address = address;
            this.livePhoto = livePhoto;
            this.certLevel = certLevel;
            this.type = type;
            this.appName = appName;
            this.appId = appId;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class Verify_BestFace_Resp {
        private String id;
        private String eidcode;

        public String getId() {
            return id;
        }

        public String getEidcode() {
            return eidcode;
        }
    }

    /** The live best face of the holder of a known cert. */
    public static class VerifyFace_Req extends BaseReq {
        @SerializedName("cert_id")
        String certId;
        @SerializedName("deviceid")
        String deviceId;
        @SerializedName("bestface")
        String photo;

        public VerifyFace_Req(String certId, String deviceId, String photo) {
            this.certId = certId;
            this.deviceId = deviceId;
            this.photo = photo;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class VerifyFace_Resp {
        private String id;
        private String eidcode;
        private String detail;

        public String getId() {
            return id;
        }

        public String getEidcode() {
            return eidcode;
        }

        public String getDetail() {
            return detail;
        }
    }
}

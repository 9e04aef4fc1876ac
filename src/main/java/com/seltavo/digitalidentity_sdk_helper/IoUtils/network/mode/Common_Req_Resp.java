/*
 * Groups the JSON payloads for the certificate flow: the completion upload, the payment-status and
 * prepay lookups, QR self-download payment info, default parameters, P7 submission and certificate
 * download. Each *_Req class extends BaseReq and adds its own @Expose fields. No constructor here
 * sets the inherited envelope fields, so they must be filled through BaseReq before the object is
 * sent. The response classes are Gson targets mapped by @SerializedName, and their getters return
 * the parsed values unchanged. Each request toString prints the body fields followed by the
 * envelope's nonce, transaction and sign values, so one log line shows the whole outgoing payload.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Common_Req_Resp {


    /**
     * 上报下载结果
     */
    public static class InfoOnCompletion_Req extends BaseReq{
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        /**
         * Serialized in full under the key photo, but toString never prints it and shows a fixed
         * placeholder text instead, so a large photo string stays out of log output.
         */
        @Expose
        @SerializedName(value = "photo")
        private String photo;

        @Expose
        @SerializedName(value = "video")
        private String video;

        @Expose
        @SerializedName("signDataB64")
        private String signDataB64;

        @Expose
        @SerializedName("sourceDataB64")
        private String sourceDataB64;

        /**
         * The constructor is the only way to set these six body fields, since the class has no
         * setters. A change means building a new object.
         */
        public InfoOnCompletion_Req(String id, String deviceId, String photo, String video, String signDataB64, String sourceDataB64) {
            this.id = id;
            this.deviceId = deviceId;
            this.photo = photo;
            this.video = video;
            this.signDataB64 = signDataB64;
            this.sourceDataB64 = sourceDataB64;
        }

        @Override
        public String toString() {
            // Reads the inherited envelope fields directly, which works because BaseReq declares
            // them package-private in the same package. A null field prints as the text null
            // inside the quotes, not as an empty value.
            return "InfoOnCompletion_Req{" +
                    "id='" + id + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", photo='" + "字段太大隐藏" + '\'' +
                    ", video='" + video + '\'' +
                    ", signDataB64='" + signDataB64 + '\'' +
                    ", sourceDataB64='" + sourceDataB64 + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * Response to the completion upload. Its id is an int while the request sends id as a String,
     * so a JSON id that is not numeric makes Gson parsing fail for this class.
     */
    public static class InfoOnCompletion_Resp{

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("app_id")
        private String app_id;

        @Expose
        @SerializedName("app_name")
        private String app_name;

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("eidcode")
        private String eidcode;

        public InfoOnCompletion_Resp(String code, String message, String app_id, String app_name, int id, String eidcode) {
            this.code = code;
            this.message = message;
            this.app_id = app_id;
            this.app_name = app_name;
            this.id = id;
            this.eidcode = eidcode;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public int getId() {
            return id;
        }

        public String getEidcode() {
            return eidcode;
        }
    }

    /**
     * 检测是否支付
     */
    public static class Get_PayResultInfo_Req extends BaseReq{

        /**
         * Same id and deviceid body as Get_PrePayInfo_Req. Only the Java type tells the two
         * requests apart, so the correct class must be chosen for the intended call.
         */
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        public Get_PayResultInfo_Req(String id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "Get_PayResultInfo_Req{" +
                    "id='" + id + '\'' +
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
     * Has no explicit constructor, so Gson builds it without one. If pay_status is absent from the
     * JSON, the field keeps the default false, and isPay_status cannot tell that apart from an
     * explicit false.
     */
    public static class Get_PayResultInfo_Resp{
        @Expose
        @SerializedName("pay_status")
        private boolean pay_status;

        @Expose
        @SerializedName("detail")
        private String detail;


        public String getDetail() {
            return detail;
        }

        public boolean isPay_status() {
            return pay_status;
        }
    }

    /**
     * 获取prepayinfo
     */

    public static class Get_PrePayInfo_Req extends BaseReq{
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        public Get_PrePayInfo_Req(String id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "Get_PrePayInfo_Req{" +
                    "id='" + id + '\'' +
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
     * Keeps id, prepay_info, total_fee and detail as strings exactly as received. Nothing here
     * parses total_fee into a number or prepay_info into an object.
     */
    public static class Get_PrePayInfo_Resp {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("prepay_info")
        private String prepay_info;

        @Expose
        @SerializedName("total_fee")
        private String total_fee;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getDetail() {
            return detail;
        }

        public String getId() {
            return id;
        }

        public String getPrepay_info() {
            return prepay_info;
        }

        /**
         * The getter name is camel-case while the field and the JSON key both use total_fee, so
         * searching for one name does not find the other.
         */
        public String getTotalFee() {
            return total_fee;
        }
    }

    /**
     * Holds the prepay parameters appid, partnerid, prepayid, package, noncestr, timestamp and
     * sign, all as strings. It has no constructor or setters, so its values come only from
     * deserialization.
     */
    public static class PrePayInfo {
        @Expose
        @SerializedName("appid")
        private String appid;

        @Expose
        @SerializedName("detail")
        private String detail;

        @Expose
        @SerializedName("noncestr")
        private String noncestr;

        /**
         * Named packagee because package is a reserved word in Java. The annotation still maps it
         * to the JSON key package, and getPackagee keeps the extra letter.
         */
        @Expose
        @SerializedName("package")
        private String packagee;

        @Expose
        @SerializedName("partnerid")
        private String partnerid;

        @Expose
        @SerializedName("prepayid")
        private String prepayid;

        @Expose
        @SerializedName("sign")
        private String sign;

        @Expose
        @SerializedName("timestamp")
        private String timestamp;

        public String getDetail() {
            return detail;
        }

        public String getPackagee() {
            return packagee;
        }

        public String getAppid() {
            return appid;
        }

        public String getSign() {
            return sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /**
     * 获取二维码自助下载证书支付信息
     */

    public static class Get_QRDownloadCertInfo_Req extends BaseReq{
        /**
         * Sends only id besides the envelope. Unlike the pay and prepay requests, it carries no
         * deviceid.
         */
        public Get_QRDownloadCertInfo_Req(String id) {
            this.id = id;
        }

        @Expose
        @SerializedName("id")
        private String id;

        @Override
        public String toString() {
            return "Get_QRDownloadCertInfo_Req{" +
                    "id='" + id + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as Get_PayResultInfo_Resp. A missing pay_status likewise leaves isPay_status
     * returning false.
     */
    public static class Get_QRDownloadCertInfo_Resp{

        @Expose
        @SerializedName("pay_status")
        private boolean pay_status;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getDetail() {
            return detail;
        }

        public boolean isPay_status() {
            return pay_status;
        }
    }


    /**
     * 获取默认参数
     */
    public static class Get_Param_Req extends BaseReq {

        @Expose
        @SerializedName(value = "deviceid")
        private String deviceId;

        @Expose
        @SerializedName(value = "platform")
        private String platform;

        /**
         * Unlike most requests here, it offers setters for its body fields. Whatever deviceId and
         * platform hold at serialization time is what gets sent, so a later set overrides the
         * constructor value.
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public Get_Param_Req(String deviceId, String platform) {
            this.deviceId = deviceId;
            this.platform = platform;
        }

        @Override
        public String toString() {
            return "Get_Param_Req{" +
                    "deviceId='" + deviceId + '\'' +
                    ", platform='" + platform + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
    /**
     * Carries an int status, a string respCode, and message and detail. No getter combines them,
     * so every outcome check must pick which field to read. An absent status deserializes as 0 and
     * an absent string as null.
     */
    public static class Get_Param_Resp {
        @Expose
        @SerializedName("status")
        private int status;

        @Expose
        @SerializedName("detail")
        private String detail;

        @Expose
        @SerializedName("app_id")
        private String app_id;

        @Expose
        @SerializedName("app_name")
        private String app_name;

        @Expose
        @SerializedName("eidcode")
        private String eidcode;

        @Expose
        @SerializedName("pubkey")
        private String pubkey;

        @Expose
        @SerializedName("eadu")
        private String eadu;

        @Expose
        @SerializedName("cid")
        private String cid;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("lic")
        private String lic;

        @Expose
        @SerializedName("respCode")
        private String respCode;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getDetail() {
            return detail;
        }


        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getEidcode() {
            return eidcode;
        }

        public String getPubkey() {
            return pubkey;
        }

        public String getEadu() {
            return eadu;
        }

        public String getCid() {
            return cid;
        }

        public String getLic() {
            return lic;
        }

        public String getRespCode() {
            return respCode;
        }
    }

    /**
     * 提交数据获取P7
     */
    public static class Get_P7_Req extends BaseReq{

        @Expose
        @SerializedName(value = "eidcode")
        private String eidcode;

        @Expose
        @SerializedName(value = "sig_b64")
        private String sig_b64;

        /**
         * Serialized as a JSON boolean rather than a string, and toString prints it without
         * quotes, unlike the string fields.
         */
        @Expose
        @SerializedName("is_attached")
        private boolean is_attached;

        @Expose
        @SerializedName("source_data_b64")
        private String source_data_b64;

        /**
         * This private appId hides the inherited BaseReq.appId. The constructor value goes out
         * under the key app_id, while setAppId and setParam write the separate inherited field.
         * Every appId inside this class, including in toString, refers to this field.
         */
        @Expose
        @SerializedName("app_id")
        private String appId;

        @Expose
        @SerializedName("sid")
        private String sid;

        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        /**
         * All seven body fields come from the constructor and cannot be changed afterwards, since
         * the class has no setters of its own.
         */
        public Get_P7_Req(String eidcode, String sig_b64, boolean is_attached, String source_data_b64, String appId, String sid, String deviceId) {
            this.eidcode = eidcode;
            this.sig_b64 = sig_b64;
            this.is_attached = is_attached;
            this.source_data_b64 = source_data_b64;
            this.appId = appId;
            this.sid = sid;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "Get_P7_Req{" +
                    "eidcode='" + eidcode + '\'' +
                    ", sig_b64='" + sig_b64 + '\'' +
                    ", is_attached=" + is_attached +
                    ", source_data_b64='" + source_data_b64 + '\'' +
                    ", appId='" + appId + '\'' +
                    ", sid='" + sid + '\'' +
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
     * Holds code, message and p7B64 as received. Nothing here checks code before p7B64 is read, so
     * any success test belongs to the reader of this object.
     */
    public static class Get_P7_Resp {
        @Expose
        @SerializedName(value = "code")
        private String code;

        @Expose
        @SerializedName(value = "message")
        private String message;

        @Expose
        @SerializedName(value = "p7B64")
        private String p7B64;

        public Get_P7_Resp(String code, String message, String p7B64) {
            this.code = code;
            this.message = message;
            this.p7B64 = p7B64;
        }

        public String getP7B64() {
            return p7B64;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }


    //下载证书请求
    public static class Download_Cert_Req extends BaseReq{
        /**
         * Sets all eight body fields. Afterwards only id and text can change through setters, and
         * the other six stay as built.
         */
        public Download_Cert_Req(String id, String cert_level, String rs, String text, String eidcode, String deviceId, String idNum, String name) {
            this.id = id;
            this.cert_level = cert_level;
            this.rs = rs;
            this.text = text;
            this.eidcode = eidcode;
            this.deviceId = deviceId;
            this.idNum = idNum;
            this.name = name;
        }

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("cert_level")
        private String cert_level;

        @Expose
        @SerializedName("rs")
        private String rs;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("eidcode")
        private String eidcode;

        @Expose
        @SerializedName("deviceid")
        private String deviceId;

        /**
         * idNum and name are sent in the JSON body and are also printed verbatim by toString, so
         * any log of this object contains them.
         */
        @Expose
        @SerializedName("idNum")
        private String idNum;

        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Lists every body field in declaration order, then the five inherited envelope fields,
         * with no field hidden.
         */
        @Override
        public String toString() {
            return "Download_Cert_Req{" +
                    "id='" + id + '\'' +
                    ", cert_level='" + cert_level + '\'' +
                    ", rs='" + rs + '\'' +
                    ", text='" + text + '\'' +
                    ", eidcode='" + eidcode + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", idNum='" + idNum + '\'' +
                    ", name='" + name + '\'' +
                    ", appId='" + appId + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", txId='" + txId + '\'' +
                    ", txTime='" + txTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    //下载证书响应，code为空时取respCode
    public static class Download_Cert_Resp {
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("respCode")
        private String respCode;

        @Expose
        @SerializedName("message")
        private String message;

        public Download_Cert_Resp(String code, String respCode, String message) {
            this.code = code;
            this.respCode = respCode;
            this.message = message;
        }

        public String getCode() {
            // equalsIgnoreCase("") matches only the empty string, so a code of a single space is
            // returned as is. With code null or empty and respCode "200", the result is "200".
            // When both are missing, the result is null.
            if (code != null && !code.equalsIgnoreCase("")) {
                return code;
            }
            return respCode;
        }

        /**
         * message has no fallback, unlike getCode, so it can be null even when getCode returns a
         * value.
         */
        public String getMessage() {
            return message;
        }
    }
}

/*
 * Gson models for the WeChat payment exchange. PrePayRequest and PayResultRequest each send an
 * order ID and a device ID under the keys "id" and "deviceid". PrePayResponse, WechatPayParams and
 * PayStatusResponse have no setters, so their fields are filled only by Gson reflection from
 * server JSON. WechatPayParams holds the signed set appid, noncestr, package, partnerid, prepayid,
 * timestamp and sign.
 */
package com.seltavo.payment_sdk_helper.wechat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayModels {

    //获取预支付交易信息 请求
    public static class PrePayRequest {
        @Expose
        @SerializedName("id")
        private String orderId;//订单ID

        @Expose
        @SerializedName("deviceid")
        private String deviceId;//设备识别号

        public PrePayRequest(String orderId, String deviceId) {
            this.orderId = orderId;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            // WechatPayApi writes this to its debug log. The labels here differ from the JSON
            // keys, for example deviceId instead of deviceid.
            return "Get_PrePayInfo_Req{" +
                    "id='" + orderId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }

    //获取预支付交易信息 响应
    public static class PrePayResponse {
        @Expose
        @SerializedName("id")
        private String orderId;//订单ID

        /**
         * Declared as a single string, so Gson throws if the server sends a JSON object under this
         * key.
         */
        @Expose
        @SerializedName("prepay_info")
        private String prepayInfo;

        /**
         * A JSON number such as 100 is read into this String field as "100".
         */
        @Expose
        @SerializedName("total_fee")
        private String totalFee;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getDetail() {
            return detail;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPrepayInfo() {
            return prepayInfo;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }

    public static class WechatPayParams {
        @Expose
        @SerializedName("appid")
        private String appId;

        @Expose
        @SerializedName("noncestr")
        private String nonceStr;

        @Expose
        @SerializedName("package")
        private String packageName;

        @Expose
        @SerializedName("partnerid")
        private String partnerId;

        @Expose
        @SerializedName("prepayid")
        private String prepayId;

        @Expose
        @SerializedName("timestamp")
        private String timeStamp;

        @Expose
        @SerializedName("sign")
        private String sign;

        public String getPackageName() {
            return packageName;
        }

        public String getAppId() {
            return appId;
        }

        public String getSign() {
            return sign;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }
    }


    //获取交易结果 请求
    public static class PayResultRequest {
        @Expose
        @SerializedName("id")
        private String orderId;//订单ID

        @Expose
        @SerializedName("deviceid")
        private String deviceId;//设备识别号

        public PayResultRequest(String orderId, String deviceId) {
            this.orderId = orderId;
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            // WechatPayApi writes this to its debug log when it queries a payment result.
            return "Get_PayResultInfo_Req{" +
                    "id='" + orderId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }

    //获取交易结果 响应
    public static class PayStatusResponse {
        /**
         * Primitive boolean, so a response without pay_status leaves this false.
         */
        @Expose
        @SerializedName("pay_status")
        private boolean payStatus;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getDetail() {
            return detail;
        }

        public boolean getPayStatus() {
            return payStatus;
        }
    }
}

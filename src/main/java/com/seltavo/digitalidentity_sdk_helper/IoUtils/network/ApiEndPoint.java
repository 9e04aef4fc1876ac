/*
 * Holds the server URLs for the network calls as mutable static strings. Each URL is ROOT_URL
 * followed by a fixed path. They are built once when the class is initialised, and rebuilt by
 * updateURL after the root changes. A string a caller read before updateURL keeps the old root.
 * Any new endpoint must be added both to the field list and to updateURL, or it will keep pointing
 * at the default root.
 */
package com.seltavo.digitalidentity_sdk_helper.IoUtils.network;

/**
 * Act as a central piece to manage endpoints from which server calls are made
 */
public final class ApiEndPoint {

    /**
     * Default root used until updateURL is called.
     */
    public static String ROOT_URL = "https://eid.example:18066";

    /**
     * Unlike the other paths, this one starts under /cloud-v2 rather than /api or /ea.
     */
    public static String ENDPOINT_NFC_GET_CID = ROOT_URL + "/cloud-v2/eid_idcard/eid/idcard/getIdCardPara";
    public static String ENDPOINT_NFC_GET_CARDINFO = ROOT_URL + "/api/auth/cloud";
    public static String ENDPOINT_FACE_GET_LICENCE = ROOT_URL + "/api/auth/cloud/living/lic";
    public static String ENDPOINT_FACE_VERIFY_BESTFACE = ROOT_URL + "/api/json/sign/identity/sdk/qr";
    public static String ENDPOINT_PAYMENT_GET_CODE = ROOT_URL + "/api/payment/pay/quicksign";
    public static String ENDPOINT_HSM_INIT_KEY = ROOT_URL + "/api/sign/identity/sdk/apply/secret";
    public static String ENDPOINT_HSM_SIGN = ROOT_URL + "/api/sign/identity/sdk/sign/r";
    public static String ENDPOINT_HSM_CHANGE_1 = ROOT_URL + "/api/sign/identity/sdk/sign/u1";
    public static String ENDPOINT_HSM_CHANGE_2 = ROOT_URL + "/api/sign/identity/sdk/sign/u2";
    public static String ENDPOINT_DOWNLOAD_CERT = ROOT_URL + "/api/sign/identity/sdk/down/dn";
    public static String ENDPOINT_GET_P7_BY_RS = ROOT_URL + "/api/sign/identity/sdk/p7/sign/data";
    public static String ENDPOINT_HSM_VERIFY_SIGN = ROOT_URL + "/api/sign/identity/sdk/sign/valid";
    public static String ENDPOINT_HSM_GET_SIGN_MSG = ROOT_URL + "/api/sign/identity/sdk/sid";
    public static String ENDPOINT_GET_PARAM = ROOT_URL + "/api/sign/identity/sdk/query";
    public static String ENDPOINT_PRY_PAY = ROOT_URL + "/api/payment/pay/sdk/wechat/prepay";
    public static String ENDPOINT_PAY_QUERY = ROOT_URL + "/api/payment/pay/sdk/wechat/query";
    public static String ENDPOINT_GET_QR_DOWNLOAD_CERT_INFO = ROOT_URL + "/api/payment/pay/sdk/wechat/query";
    public static String ENDPOINT_UPDATE_CLOUDY_CERT = ROOT_URL + "/ea/cloud/upgradecert";
    public static String ENDPOINT_UPDATE_LOCAL_CERT = ROOT_URL + "/api/sign/identity/sdk/upgradeCert";


    /**
     * Plain concatenation: a root of "B" yields ENDPOINT_HSM_SIGN =
     * "B/api/sign/identity/sdk/sign/r". A trailing slash on the argument therefore produces a
     * double slash, and a null argument yields paths that start with "null".
     */
    public static void updateURL(String serviceAddress) {

        ROOT_URL = serviceAddress;

        ENDPOINT_NFC_GET_CID = ROOT_URL + "/cloud-v2/eid_idcard/eid/idcard/getIdCardPara";
        ENDPOINT_NFC_GET_CARDINFO = ROOT_URL + "/api/auth/cloud";
        ENDPOINT_FACE_GET_LICENCE = ROOT_URL + "/api/auth/cloud/living/lic";
        ENDPOINT_FACE_VERIFY_BESTFACE = ROOT_URL + "/api/json/sign/identity/sdk/qr";
        ENDPOINT_PAYMENT_GET_CODE = ROOT_URL + "/api/payment/pay/quicksign";
        ENDPOINT_HSM_INIT_KEY = ROOT_URL + "/api/sign/identity/sdk/apply/secret";
        ENDPOINT_HSM_SIGN = ROOT_URL + "/api/sign/identity/sdk/sign/r";
        ENDPOINT_HSM_CHANGE_1 = ROOT_URL + "/api/sign/identity/sdk/sign/u1";
        ENDPOINT_HSM_CHANGE_2 = ROOT_URL + "/api/sign/identity/sdk/sign/u2";
        ENDPOINT_DOWNLOAD_CERT = ROOT_URL + "/api/sign/identity/sdk/down/dn";
        ENDPOINT_GET_P7_BY_RS = ROOT_URL + "/api/sign/identity/sdk/p7/sign/data";
        ENDPOINT_HSM_VERIFY_SIGN = ROOT_URL + "/api/sign/identity/sdk/sign/valid";
        ENDPOINT_HSM_GET_SIGN_MSG = ROOT_URL + "/api/sign/identity/sdk/sid";
        ENDPOINT_GET_PARAM = ROOT_URL + "/api/sign/identity/sdk/query";
        ENDPOINT_PRY_PAY = ROOT_URL + "/api/payment/pay/sdk/wechat/prepay";
        ENDPOINT_PAY_QUERY = ROOT_URL + "/api/payment/pay/sdk/wechat/query";
        ENDPOINT_GET_QR_DOWNLOAD_CERT_INFO = ROOT_URL + "/api/payment/pay/sdk/wechat/query";
        ENDPOINT_UPDATE_CLOUDY_CERT = ROOT_URL + "/ea/cloud/upgradecert";
        ENDPOINT_UPDATE_LOCAL_CERT = ROOT_URL + "/api/sign/identity/sdk/upgradeCert";

    }

    /**
     * Private constructor: only the static members are meant to be used.
     */
    private ApiEndPoint() {
    }
}

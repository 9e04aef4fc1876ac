package com.seltavo.face_sdk_helper.api;

/** The face helper's server URLs, all on one base. */
public final class ServerUrls {

    public static String baseUrl = "https://eid.example:18066";
    public static String licenceUrl = baseUrl + "/api/auth/cloud/living/lic";
    public static String verifyBestFaceUrl = baseUrl + "/api/json/sign/identity/sdk/qr";

    public static void setBaseUrl(String url) {
        baseUrl = url;
        licenceUrl = baseUrl + "/api/auth/cloud/living/lic";
        verifyBestFaceUrl = baseUrl + "/api/json/sign/identity/sdk/qr";
    }
}

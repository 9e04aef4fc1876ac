/*
 * Holds the service endpoints as mutable statics built from one base URL. setBaseUrl rebuilds all
 * three paths, so assigning baseUrl directly leaves the other fields on the old host.
 */
package com.seltavo.nfc_sdk_helper.api;

public final class ApiUrlConfig {

    public static String baseUrl= "https://eid.sdk-vendor.example:18066";
    public static String identityQueryUrl = baseUrl + "/api/sign/identity/sdk/query";
    public static String cloudAuthUrl = baseUrl + "/api/auth/cloud";
    public static String travelInfoUrl = baseUrl + "/api/auth/travelInfo";

    /**
     * ApiClient reads these fields when it builds each request, so a new base URL applies from the
     * next request on.
     */
    public static void setBaseUrl(String url){
        baseUrl = url;
        identityQueryUrl = baseUrl + "/api/sign/identity/sdk/query";
        cloudAuthUrl = baseUrl + "/api/auth/cloud";
        travelInfoUrl = baseUrl + "/api/auth/travelInfo";
    }

}

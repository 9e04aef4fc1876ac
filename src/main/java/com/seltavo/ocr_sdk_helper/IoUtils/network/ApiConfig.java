/*
 * Holds the server host and the OCR endpoint URL built from it. resetUrls replaces the host and
 * rebuilds baseUrl, so the two values stay in step.
 */
package com.seltavo.ocr_sdk_helper.IoUtils.network;

public final class ApiConfig {
    /**
     * 基础路径
     */
    public static String host;
    public static String baseUrl;

    static {
        host = "https://api.example:18066";
        baseUrl = host + "/api/auth/ocr/";
    }

    /**
     * 重置路径
     */
    public static void resetUrls(String mUrl) {

        host = mUrl;
        baseUrl = host + "/api/auth/ocr/";
    }
}

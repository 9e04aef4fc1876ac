package com.seltavo.face_sdk_helper.utils;

import com.seltavo.payment_sdk_helper.utils.JsonDetailParser;

/** Reads the server's error text ("detail") out of an error body. */
public final class ResponseUtils {

    public static String parseDetail(String body) {
        return JsonDetailParser.getDetail(body);
    }
}

/*
 * Pulls the "detail" string out of a JSON object. It returns the detail when the key is present,
 * an empty string when the key is absent, and a fixed server-error message when the text does not
 * parse as a JSON object.
 */
package com.seltavo.payment_sdk_helper.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDetailParser {

    public static String getDetail(String jsonStr) {
        JSONObject jsonObject;
        String detail = "";
        try {
            jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("detail"))
                detail = jsonObject.getString("detail");

        } catch (JSONException e) {
            e.printStackTrace();
            detail = "服务器异常";
        }
        return detail;

    }

}

/*
 * Converts bitmaps to and from Base64 text and pulls an error message out of a JSON response body,
 * all as static helpers with no state.
 */
package com.seltavo.digitalidentity_sdk_helper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BitmapUtil {

    /**
     * 将bitmap转换为base64字符串
     */
    public static String encodeBitmap(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        // A null bitmap skips all work and returns null, the same result as a failed write.
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                //压缩后转换至结果数组
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect. That is why toByteArray still
                // works after close here, and why the repeated flush and close in finally do no
                // harm.
                baos.flush();
                baos.close();
                // Base64.DEFAULT wraps long output with newline characters; decodeBitmap uses the
                // same flag and accepts them.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * 将base64字符串转换为bitmap
     */
    public static Bitmap decodeBitmap(String encodeImage) {
        Bitmap bitmap = null;
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here. Bytes that decode but are not an image make decodeByteArray return null.
        byte[] b = Base64.decode(encodeImage, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        return bitmap;
    }

    /**
     * Returns the value of the top-level detail key. It returns an empty string when the body is
     * valid JSON without that key, and a fixed server-error text when the body is not a JSON
     * object. For example, {"detail":"token expired"} yields token expired, and {"error":"x"}
     * yields an empty string.
     */
    public static String getErrorMessage(String responseBody) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            boolean hasMessage = jsonObject.has("detail");
            if (hasMessage) {
                message = jsonObject.getString("detail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "服务器异常";
        }
        return message;
    }

}

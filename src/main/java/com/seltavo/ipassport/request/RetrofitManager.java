/*
 * Chooses a Cache-Control value from current connectivity, and wraps an image given as bytes or a
 * file path into an OkHttp request body with an image media type.
 */
package com.seltavo.ipassport.request;

import com.seltavo.ipassport.utils.LogUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitManager {

    /**
     * CACHE_STALE_SEC is a compile-time constant, so this forward reference yields only-if-cached,
     * max-stale=172800, which is 48 hours.
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + RetrofitManager.CACHE_STALE_SEC;
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    public static final long CACHE_STALE_SEC = 60 * 60 * 48;

    public static String getCacheControl() {
        // Online gives max-age=0, which forces revalidation. Offline accepts cached data up to 48
        // hours stale.
        return NetCheckUtils.isNetConnect() ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }

    public static RequestBody uploadAvator(Object paramObjetc) {
        RequestBody requestBody = null;
        LogUtils.i("PATH = " + paramObjetc);
        if (paramObjetc instanceof byte[])
            requestBody = RequestBody.create(MediaType.parse("image/*"),
                    (byte[]) paramObjetc);
        else if (paramObjetc instanceof String) {
            File file = new File((String) paramObjetc);
            String str = "image/jpg";
            // Matches a lowercased path ending in png, so /x/A.PNG gives image/png. Any other
            // path, whatever its format, is labelled image/jpg.
            if (file.getAbsolutePath().toLowerCase().endsWith("png"))
                str = "image/png";
            requestBody = RequestBody.create(MediaType.parse(str),
                    file);
        } else {
            // null also lands here, since it is neither byte[] nor String.
            throw new IllegalArgumentException(
                    "paramer only support byte[] / file.String");
        }
        return requestBody;
    }
}

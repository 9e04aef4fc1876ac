package com.seltavo.common;

import android.os.AsyncTask;

import com.seltavo.view.SDKHelper;

/**
 * Runs one HTTPS POST the native engine asked for, off the main thread, and hands the reply
 * ("<byte count>^<body>") back to it. Arguments: url, body type ("json" or "bin"), body, bodyHex.
 */
public class HttpsAsyncTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String type = params[1];
        String body = params[2];
        // params[3], the body as hex, is not needed: httpsPost sends the body text itself.
        String length = String.valueOf(body.getBytes().length);
        return DialogUtil.httpsPost(url, body, length, type);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            SDKHelper.nativeNotifyHttpsAyn(result, 0);
        } else {
            SDKHelper.nativeNotifyHttpsAyn("", -1);
        }
    }
}

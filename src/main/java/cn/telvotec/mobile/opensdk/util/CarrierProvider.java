package cn.telvotec.mobile.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.common.TeID_RespParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the carrier-label server to decrypt an eID carrier label (idcarrier); its JSON reply
 * ({"result": "00", "result_detail", "carrier_id"}) comes back in TeID_RespParams.more.
 */
public class CarrierProvider {
    /** Address of the carrier-label server. None is known, so requests fail until one is set. */
    public static volatile String carrierUrl;

    private static volatile CarrierProvider instance;

    private CarrierProvider() {
    }

    public static CarrierProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CarrierProvider.class) {
                if (instance == null) {
                    instance = new CarrierProvider();
                }
            }
        }
        return instance;
    }

    public TeID_RespParams decryptCarrierLabel(String idcarrier) {
        TeID_RespParams resp = new TeID_RespParams();
        if (TextUtils.isEmpty(carrierUrl)) {
            resp.more = "no carrier-label server address";
            Logger.log("decryptCarrierLabel - " + resp.more);
            return resp;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("idcarrier", idcarrier);
            HttpURLConnection conn = (HttpURLConnection) new URL(carrierUrl).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.toString().getBytes("UTF-8"));
                out.close();
                InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
                if (in == null) {
                    resp.more = "HTTP " + conn.getResponseCode();
                    return resp;
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
                in.close();
                resp.more = reply.toString("UTF-8");
                resp.isOK = true;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            resp.more = e.toString();
            Logger.log("decryptCarrierLabel - " + resp.more);
        }
        return resp;
    }
}

package cn.telvotec.mobile.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.config2.SplConfig;
import cn.telvotec.mobile.opensdk.config2.SplUpdater;
import cn.telvotec.mobile.opensdk.core.common.CmdCodec;
import cn.telvotec.mobile.opensdk.core.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pulls the service list (SPL) from the channel server: posts this device's statistics
 * (EidUtils.buildStatisticsInfo), both ways AES-encrypted as SplUpdater does it, and saves the
 * list in PrefsStore when SplConfig can read it.
 */
public class SplFetcher {
    /** Address of the SPL server. None is known, so pullSpl fails until one is set. */
    public static volatile String splUrl;

    private static volatile SplFetcher instance;

    private final Context context;

    private SplFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SplFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (SplFetcher.class) {
                if (instance == null) {
                    instance = new SplFetcher(context);
                }
            }
        }
        return instance;
    }

    public boolean pullSpl() {
        if (TextUtils.isEmpty(splUrl)) {
            Logger.log("pullSpl - no SPL server address");
            return false;
        }
        try {
            String request = SplUpdater.encrypt(EidUtils.buildStatisticsInfo(context), SplUpdater.AES_KEY_TEXT);
            String spl = SplUpdater.decrypt(post(splUrl, request), SplUpdater.AES_KEY_TEXT);
            if (TextUtils.isEmpty(spl)) {
                Logger.log("pullSpl - reply unreadable");
                return false;
            }
            SplConfig config = SplConfig.getInstance(context);
            if (config.parseConfig(EidUtils.getManufacturer(), spl, "all", false) == SplConfig.STATUS_ERROR) {
                Logger.log("pullSpl - " + config.getLocalVersion());
                return false;
            }
            PrefsStore store = PrefsStore.getInstance(context);
            store.putString(SplConfig.SP_SPL_DATA, spl);
            store.putString(SplConfig.SP_LOCAL_VERSION, config.getVersion());
            store.putString(SplConfig.SP_EXPIRED_TIME, config.getExpiredTime());
            store.putString(SplConfig.SP_SAVED_TIME, CmdCodec.getCurrentTime());
            return true;
        } catch (Exception e) {
            Logger.log("pullSpl - " + e.toString());
            return false;
        }
    }

    private static String post(String address, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

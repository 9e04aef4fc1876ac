package com.seltavo.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the update server (OkHttpUtil Http_Version: getAppInfo; the portal's app/info) from
 * the data file stubs/standin/apps.json: each app's latest version and download URL, its name, and
 * what it charges for an eID (fee, cents) through which WeChat pay account.
 */
final class UpdateServer {

    static final String APP_ID = "IDAPP000000001";   // this app

    static final class App {
        String appId;
        String appName;
        String apptype;
        String version;
        String appurl;
        String description;
        int fee;
        String wechatAppId;   // the app's WeChat pay account
    }

    private static List<App> apps;

    static synchronized List<App> apps() {
        if (apps == null) {
            try (Reader r = new InputStreamReader(UpdateServer.class.getResourceAsStream("/standin/apps.json"), StandardCharsets.UTF_8)) {
                apps = Arrays.asList(new Gson().fromJson(r, App[].class));
            } catch (Exception e) {
                throw new IllegalStateException("standin/apps.json not on the class path", e);
            }
        }
        return apps;
    }

    static App app(String appId) {
        for (App a : apps()) if (a.appId.equals(appId)) return a;
        return null;
    }

    static String appName(String appId) {
        App a = app(appId);
        return a == null ? appId : a.appName;
    }

    /** The app that sent a request (this app when none is named). */
    static App caller(String appId) {
        return app(appId == null || appId.isEmpty() ? APP_ID : appId);
    }

    static void register() {
        ServerStandIn.route("/api/getAppInfo", c -> latest(c, c.param("appId")));
        ServerStandIn.route("/api/app/info", c -> latest(c, APP_ID));
    }

    static Call.Reply latest(Call c, String appId) {
        App a = app(appId);
        if (a == null || (c.has("apptype") && !a.apptype.equals(c.param("apptype")))) return Call.detail(404, "应用不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appId", a.appId);
        m.put("appName", a.appName);
        m.put("apptype", a.apptype);
        m.put("version", a.version);
        m.put("appurl", c.base + a.appurl);
        m.put("description", a.description);
        return Call.json(m);
    }
}

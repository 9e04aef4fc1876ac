/*
 * Stand-in for the SDK's native engine (the library SdkBootstrap loads, with the cocos2d-x engine
 * behind SDKAppActivity), which can't be had here. SDKHelper.nativeSdkFuntion hands it one JSON
 * command; it asks the user for the PIN as the engine's own PIN pad would, works with the HSM
 * endpoints the command names, and answers through SDKHelper's private notifyApp, as the native
 * code does. Its own codes: 1014 (the two new PINs differ), 1016 (the user cancelled the PIN pad),
 * 119119 (a command it doesn't know); server codes pass through.
 */
package com.seltavo.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltavo.view.SDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SdkEngineStandIn {

    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** What happens once the user has typed the PINs (on a worker thread, as the engine works). */
    private interface Step {
        JSONObject run(String[] pins) throws Exception;
    }

    /** SDKHelper.nativeSdkFuntion: runs one command. */
    public static void sdkFunction(String operation, int mode) {
        final JSONObject cmd;
        final String method;
        try {
            cmd = new JSONObject(operation);
            method = cmd.getString("methodName");
        } catch (JSONException e) {
            reply(answer("", "119119", "系统错误"));
            return;
        }
        final String eid = cmd.optString("appEIDCode");
        switch (method) {
            case "getDeviceInfo":
                reply(answer(method, "0000", deviceId()));
                break;
            case "initKey":
            case "initAndSign":
                askPins(method, new String[]{"设置PIN码", "再次输入PIN码"}, pins -> {
                    if (!pins[0].equals(pins[1])) return answer(method, "1014", "两次密码不一致");
                    JSONObject key = post(cmd.getString("url"), new JSONObject().put("id", cmd.optString("id"))
                            .put("appEIDCode", eid).put("pin", pins[0]));
                    if (!ok(key) || method.equals("initKey")) return pass(method, key, "message", key.optString("pubkey"));
                    return sign(cmd, method, key.optString("eidcode"), pins[0], false);
                });
                break;
            case "signMsg":
            case "signBin":
                askPins(method, new String[]{"输入PIN码"}, pins -> sign(cmd, method, eid, pins[0], method.equals("signBin")));
                break;
            case "changePIN":
                askPins(method, new String[]{"输入原PIN码", "输入新PIN码"}, pins -> {
                    JSONObject check = post(cmd.getString("change_pin_1_url"), new JSONObject().put("eidcode", eid).put("pin", pins[0]));
                    if (!ok(check)) return pass(method, check, null, null);
                    return pass(method, post(cmd.getString("change_pin_2_url"),
                            new JSONObject().put("token", check.getString("token")).put("new_pin", pins[1])), null, null);
                });
                break;
            case "exportCredential":
                askPins(method, new String[]{"输入PIN码"}, pins -> {
                    // eidcode_signature-device-time, signed with the cert's key: the form importCredential takes
                    String stamp = deviceId() + "-" + System.currentTimeMillis();
                    JSONObject signed = sign(cmd.put("message", eid + "-" + stamp), method, eid, pins[0], false);
                    if (!ok(signed)) return signed;
                    return answer(method, "0000", eid + "_" + signed.getString("signatureData") + "-" + stamp);
                });
                break;
            case "importCredential":
                final String credential = cmd.optString("message");
                if (credential.split("-").length < 3 || eid.isEmpty()) {
                    reply(answer(method, "119119", "凭证格式错误"));
                    break;
                }
                askPins(method, new String[]{"输入PIN码"}, pins -> {
                    JSONObject check = post(cmd.getString("change_pin_1_url"), new JSONObject().put("eidcode", eid).put("pin", pins[0]));
                    return pass(method, check, "message", eid);
                });
                break;
            default:
                reply(answer(method, "119119", "系统错误"));
        }
    }

    /** A signing session, then the signature of the command's message with the PIN. */
    private static JSONObject sign(JSONObject cmd, String method, String eid, String pin, boolean binary) throws Exception {
        String message = cmd.optString("message");
        JSONObject session = post(sessionUrl(cmd), new JSONObject().put("eidcode", eid).put("id", cmd.optString("id")));
        if (!ok(session)) return pass(method, session, null, null);
        JSONObject body = new JSONObject().put("sid", session.getString("sid")).put("pin", pin);
        body.put(binary ? "data_b64" : "message", message);
        JSONObject signed = post(cmd.getString("sign_url"), body);
        return pass(method, signed, "signatureData", signed.optString("signature"));
    }

    /** SignMsg commands carry no session URL: it sits beside the sign URL on the same server. */
    private static String sessionUrl(JSONObject cmd) {
        String url = cmd.optString("get_sign_msg_url");
        return url.isEmpty() ? cmd.optString("sign_url").replaceAll("/sign/r/?$", "/sid") : url;
    }

    private static void askPins(final String method, String[] prompts, final Step step) {
        final Activity screen = SDKHelper.getInstance().mSDKActivity;
        LinearLayout pad = new LinearLayout(screen);
        pad.setOrientation(LinearLayout.VERTICAL);
        final EditText[] fields = new EditText[prompts.length];
        for (int i = 0; i < prompts.length; i++) {
            fields[i] = new EditText(screen);
            fields[i].setHint(prompts[i]);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            pad.addView(fields[i]);
        }
        new AlertDialog.Builder(screen).setTitle("eID").setView(pad).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    final String[] pins = new String[fields.length];
                    for (int i = 0; i < fields.length; i++) pins[i] = fields[i].getText().toString();
                    new Thread(() -> {
                        try {
                            reply(step.run(pins));
                        } catch (Exception e) {
                            reply(answer(method, "16777219", "通讯错误!"));
                        }
                    }, "sdk-engine").start();
                })
                .setNegativeButton("取消", (dialog, which) -> reply(answer(method, "1016", "用户取消")))
                .show();
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = HTTP.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return new JSONObject().put("code", String.valueOf(response.code())).put("message", text);
            }
        }
    }

    private static boolean ok(JSONObject reply) {
        return "0000".equals(reply.optString("code"));
    }

    /** The server's code and message, plus one value of the engine's own when it succeeded. */
    private static JSONObject pass(String method, JSONObject server, String key, String value) throws JSONException {
        JSONObject a = answer(method, server.optString("code", "119119"), server.optString("message"));
        if (ok(server) && key != null) a.put(key, value);
        return a;
    }

    private static JSONObject answer(String method, String code, String message) {
        try {
            return new JSONObject().put("methodName", method).put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String deviceId() {
        return (String) call("getDeviceUUID", new Class<?>[0]);
    }

    private static void reply(JSONObject answer) {
        call("notifyApp", new Class<?>[]{String.class}, answer.toString());
    }

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = SDKHelper.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private SdkEngineStandIn() {
    }
}

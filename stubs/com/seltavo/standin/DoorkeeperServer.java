package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the digital-gate server (OkHttpUtil Http_Qr, ".../doorkeeper/"): who holds an
 * active eID (by eidcode or device), and QR login by signature: getSignData issues a challenge for
 * the QR's id, verifySign checks the P7 sent against it and the eID's cert.
 * Replies carry respCode/respMsg as the app's beans read them.
 */
final class DoorkeeperServer {

    private static final String BASE = "/doorkeeper";

    static void register(Records r) {
        ServerStandIn.route(BASE + "/api/getWxUserDetailInfo", c -> userDetail(r, c));
        ServerStandIn.route(BASE + "/api/getEidFromDeviceid", c -> eidOfDevice(r, c));
        ServerStandIn.route(BASE + "/api/getSignData", c -> signData(r, c));
        ServerStandIn.route(BASE + "/form/api/verifySign", c -> verifySign(r, c));
    }

    /** The gate's record of an eID holder: known while the eID is active. */
    static Call.Reply userDetail(Records r, Call c) {
        Records.Identity i = r.byEidcode(c.param("eid"));
        if (i == null || !"4".equals(i.status)) return Call.json(resp("1001", "未开通数字身份"));
        Map<String, Object> m = resp("0000", "success");
        m.put("eid", i.eidcode);
        m.put("certLevel", i.certLevel);
        m.put("name", i.person.name);
        m.put("idNo", i.person.idNum);
        m.put("photo", c.base + "/media/photo/" + i.id + ".jpg");
        m.put("validTime", i.person.validity);
        return Call.json(m);
    }

    /** The device's active eID: status "1" with its eidcode, else status "0". */
    static Call.Reply eidOfDevice(Records r, Call c) {
        if (!c.has("deviceId")) return Call.json(resp("1002", "deviceId不能为空"));
        Records.Identity i = r.ofDevice(c.param("deviceId"));
        boolean active = i != null && "4".equals(i.status);
        Map<String, Object> m = resp("0000", "success");
        m.put("status", active ? "1" : "0");
        m.put("eid", active ? i.eidcode : "");
        return Call.json(m);
    }

    /** A fresh challenge for a QR login id; data is its Base64. */
    static Call.Reply signData(Records r, Call c) {
        if (!c.has("id")) return Call.json(resp("1002", "id不能为空"));
        String challenge = c.param("type") + ":" + c.param("id") + ":" + Records.random(16);
        r.challenges.put(c.param("id"), challenge);
        Map<String, Object> m = resp("0000", "success");
        m.put("data", Pki.b64(challenge.getBytes(StandardCharsets.UTF_8)));
        m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Call.json(m);
    }

    /**
     * The challenge issued for id must come back as source, signed (P7 sign, over the challenge or
     * its Base64 text) by the active cert of eidcode. A challenge is good for one try.
     */
    static Call.Reply verifySign(Records r, Call c) {
        String challenge = r.challenges.remove(String.valueOf(c.param("id")));
        if (challenge == null || !challenge.equals(c.param("source"))) return Call.json(resp("1003", "登录请求已失效"));
        Records.Identity i = r.byEidcode(c.param("eidcode"));
        if (i == null || !"4".equals(i.status)) return Call.json(resp("1001", "未开通数字身份"));
        byte[] text = challenge.getBytes(StandardCharsets.UTF_8);
        byte[] p7 = Pki.unb64(c.param("sign"));
        byte[] signer = p7 == null ? null : Pki.signerOf(p7, text, Pki.b64(text).getBytes(StandardCharsets.UTF_8));
        if (!Arrays.equals(signer, i.cert)) return Call.json(resp("1004", "签名验证失败"));
        return Call.json(resp("0000", "验证成功"));
    }

    private static Map<String, Object> resp(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", code);
        m.put("respMsg", message);
        return m;
    }
}

package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK server's HSM endpoints (ApiEndPoint ENDPOINT_HSM_*), which the SDK's native engine is
 * given in its initAndSign/signMsg/changePIN commands: the key of each cert is made and kept here,
 * signing happens here after the PIN set with the key is shown. Data to sign comes as data_b64
 * (Base64) or message (text); signatures are Base64 DER ECDSA (SHA-256, P-256).
 */
final class Hsm {

    /** Makes the key of an applied-for record (id, and eidcode/appEIDCode when sent), with its PIN. */
    static Call.Reply applySecret(Records r, Call c) {
        Records.Identity i = r.byId(c.param("id"));
        String eidcode = c.param("appEIDCode", "eidcode");
        if (i == null || (eidcode != null && !eidcode.isEmpty() && !eidcode.equals(i.eidcode))) {
            return Call.json(SdkServer.codeMessage("1011", "申请记录不存在"));
        }
        if ("4".equals(i.status)) return Call.json(SdkServer.codeMessage("1012", "证书已激活"));
        i.key = Pki.newKey();
        i.pin = c.param("pin");
        Map<String, Object> m = SdkServer.codeMessage("0000", "success");
        m.put("id", i.id);
        m.put("eidcode", i.eidcode);
        m.put("pubkey", Pki.b64(i.key.getPublic().getEncoded()));
        return Call.json(m);
    }

    /** A signing session for the record's key. */
    static Call.Reply signSession(Records r, Call c) {
        Records.Identity i = keyed(r, c);
        if (i == null) return Call.json(SdkServer.codeMessage("1011", "证书密钥不存在"));
        String sid = Records.random(16);
        r.signSessions.put(sid, new Object[]{i});
        Map<String, Object> m = SdkServer.codeMessage("0000", "success");
        m.put("sid", sid);
        return Call.json(m);
    }

    /** Signs the data in a session with the session's key, once the PIN is right. */
    static Call.Reply sign(Records r, Call c) {
        Object[] s = r.signSessions.remove(String.valueOf(c.param("sid")));
        if (s == null) return Call.json(SdkServer.codeMessage("1013", "签名会话无效"));
        Records.Identity i = (Records.Identity) s[0];
        if (i.pin != null && !i.pin.equals(c.param("pin"))) return Call.json(SdkServer.codeMessage("1005002", "PIN码错误"));
        byte[] data = data(c);
        if (data == null) return Call.detail(400, "缺少待签名数据");
        Map<String, Object> m = SdkServer.codeMessage("0000", "success");
        m.put("eidcode", i.eidcode);
        m.put("signature", Pki.b64(Pki.sign(i.key.getPrivate(), data)));
        return Call.json(m);
    }

    static Call.Reply verify(Records r, Call c) {
        Records.Identity i = keyed(r, c);
        byte[] data = data(c);
        byte[] sig = Pki.unb64(c.param("signature"));
        boolean ok = i != null && data != null && sig != null && Pki.verify(i.key.getPublic(), data, sig);
        return Call.json(ok ? SdkServer.codeMessage("0000", "验签成功") : SdkServer.codeMessage("1009", "签名验证失败"));
    }

    /** PIN change, step 1: the old PIN gives a one-time token. */
    static Call.Reply pinCheck(Records r, Call c) {
        Records.Identity i = keyed(r, c);
        if (i == null) return Call.json(SdkServer.codeMessage("1011", "证书密钥不存在"));
        if (i.pin != null && !i.pin.equals(c.param("pin"))) return Call.json(SdkServer.codeMessage("1005002", "PIN码错误"));
        String token = Records.random(16);
        r.pinTokens.put(token, i);
        Map<String, Object> m = SdkServer.codeMessage("0000", "success");
        m.put("token", token);
        return Call.json(m);
    }

    /** PIN change, step 2: the token and the new PIN. */
    static Call.Reply pinChange(Records r, Call c) {
        Records.Identity i = r.pinTokens.remove(String.valueOf(c.param("token")));
        if (i == null) return Call.json(SdkServer.codeMessage("1013", "修改会话无效"));
        if (!c.has("new_pin")) return Call.detail(400, "新PIN码不能为空");
        i.pin = c.param("new_pin");
        return Call.json(SdkServer.codeMessage("0000", "PIN码修改成功"));
    }

    /** The record with a key named by eidcode/appEIDCode or id. */
    private static Records.Identity keyed(Records r, Call c) {
        String eidcode = c.param("appEIDCode", "eidcode");
        Records.Identity i = eidcode != null && !eidcode.isEmpty() ? r.byEidcode(eidcode) : r.byId(c.param("id"));
        return i == null || i.key == null ? null : i;
    }

    private static byte[] data(Call c) {
        if (c.has("data_b64")) return Pki.unb64(c.param("data_b64"));
        return c.param("message") == null ? null : c.param("message").getBytes(StandardCharsets.UTF_8);
    }
}

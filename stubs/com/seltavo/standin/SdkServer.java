package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the eID SDK server (ApiEndPoint of digitalidentity_sdk_helper, ApiUrlConfig of
 * nfc_sdk_helper, face_sdk_helper's ServerUrls): device query, NFC cloud auth, face licence and
 * verification, the HSM that holds each cert's key, cert download, P7 and cert upgrades.
 * Replies carry code/message (and respCode) as the SDK's beans read them; a request it can't serve
 * gets an HTTP 4xx with {"detail": ...}, which the SDK shows.
 */
final class SdkServer {

    private static final String SDK = "/api/sign/identity/sdk";

    static void register(Records r) {
        ServerStandIn.route(SDK + "/query", c -> query(r, c));
        ServerStandIn.route("/api/auth/cloud", c -> cloudAuth(r, c));
        ServerStandIn.route("/api/auth/travelInfo", c -> travelInfo(c));
        ServerStandIn.route("/api/auth/cloud/living/lic", c -> Call.detail(403, "活体检测许可未开通"));
        ServerStandIn.route("/api/json/sign/identity/sdk/qr", c -> verifyFace(r, c));
        ServerStandIn.route(SDK + "/apply/secret", c -> Hsm.applySecret(r, c));
        ServerStandIn.route(SDK + "/sid", c -> Hsm.signSession(r, c));
        ServerStandIn.route(SDK + "/sign/r", c -> Hsm.sign(r, c));
        ServerStandIn.route(SDK + "/sign/valid", c -> Hsm.verify(r, c));
        ServerStandIn.route(SDK + "/sign/u1", c -> Hsm.pinCheck(r, c));
        ServerStandIn.route(SDK + "/sign/u2", c -> Hsm.pinChange(r, c));
        ServerStandIn.route(SDK + "/down/dn", c -> downloadCert(r, c));
        ServerStandIn.route(SDK + "/p7/sign/data", c -> p7(r, c));
        ServerStandIn.route("/ea/cloud/upgradecert", c -> upgradeCloudCert(r, c));
        ServerStandIn.route(SDK + "/upgradeCert", c -> upgradeLocalCert(r, c));
        ServerStandIn.route("/api/sign/identity/counter/apply", c -> counterApply(r, c));
    }

    /** Device query: the device's cert state and the NFC reader's cid; no licence key is handed out. */
    static Call.Reply query(Records r, Call c) {
        String deviceId = c.param("deviceid");
        if (!c.has("deviceid")) return Call.detail(400, "deviceid不能为空");
        Records.Identity i = r.ofDevice(deviceId);
        String appId = c.has("appId") ? c.param("appId") : UpdateServer.APP_ID;
        Map<String, Object> m = codeMessage("0000", "success");
        m.put("respCode", "0000");
        m.put("cid", r.cid(deviceId));
        m.put("app_id", appId);
        m.put("app_name", UpdateServer.appName(appId));
        m.put("status", i == null ? "0" : i.status);
        if (i != null) {
            m.put("eidcode", i.eidcode);
            if (i.key != null) m.put("pubkey", Pki.b64(i.key.getPublic().getEncoded()));
        }
        return Call.json(m);
    }

    /**
     * Cloud auth of a card read: req is the reader's request id, which carries the card's serial
     * (upper-case hex); the holder comes from People, the photo as pictureBmp in hex of its bytes.
     * An unknown card gets code 1001001.
     */
    static Call.Reply cloudAuth(Records r, Call c) {
        People.Person p = byCardIn(c.param("req", "reqID"));
        if (p == null) return Call.json(codeMessage("1001001", "未能识别该身份证，请重新读卡"));
        Map<String, Object> m = application(r, c, p);
        m.put("pictureBmp", Records.hex(Pki.unb64(p.photoBase64)));
        return Call.json(m);
    }

    /** A real-name check's answer (NFC cloud auth, OCR): the holder and how the application goes on. */
    static Map<String, Object> application(Records r, Call c, People.Person p) {
        Records.Session s = r.newSession(c.param("deviceid"), p);
        s.app = UpdateServer.caller(c.param("appId"));
        Map<String, Object> m = cardInfo(p);
        m.put("id", s.id);
        m.put("cert_level", "CIL4");
        m.put("command", "0");   // neither "1" (stop here) nor "2" (hand over to the eID app)
        m.put("is_pay_needed", s.app != null && s.app.fee > 0);
        m.put("pay_type", "01"); // WeChat app pay
        return m;
    }

    /** Passport (travel permit) read: the same request-id rule as the ID card. */
    static Call.Reply travelInfo(Call c) {
        People.Person p = byCardIn(c.param("reqID", "req"));
        if (p == null) return Call.json(codeMessage("1001001", "未能识别该证件，请重新读卡"));
        Map<String, Object> m = codeMessage("0000", "success");
        m.put("classify", "往来港澳通行证");
        m.put("idType", "C");
        m.put("countryCode", "CHN");
        m.put("Nationality", "CHN");
        m.put("idnum", p.idNum);
        m.put("PersonalNumber", p.idNum);
        m.put("name", p.name);
        m.put("sex", p.sex);
        m.put("birthDate", p.birthDate);
        m.put("signingOrganization", p.issuer);
        m.put("beginTime", p.validity.split("-")[0]);
        m.put("endTime", p.validity.split("-")[1]);
        m.put("picture", p.photoBase64);
        return Call.json(m);
    }

    /**
     * Best-face verification (JSON, or multipart with the JSON in part "data"): the holder named by
     * idnum (and name, when sent) must be known and the live photo "bestface" must be an image.
     * A new identity record is applied for; its id and eidcode come back.
     */
    static Call.Reply verifyFace(Records r, Call c) {
        People.Person p = People.byIdNum(c.param("idnum", "idNum", "cert_id"));
        if (p == null) return Call.detail(400, "身份信息不存在");
        if (c.has("name") && !p.name.equals(c.param("name"))) return Call.detail(400, "姓名与身份证号不符");
        if (OcrServer.image(dataUri(c.param("bestface"))) == null && c.files.isEmpty()) {
            return Call.detail(400, "人脸比对失败，未检测到人脸");
        }
        String level = c.has("cert_level") ? c.param("cert_level") : "CIL4";
        Records.Identity i = r.apply(p, c.param("deviceid"), "1", level, "0", c.param("app_id", "appId"));
        Map<String, Object> m = codeMessage("0000", "人脸比对通过");
        m.put("id", i.id);
        m.put("eidcode", i.eidcode);
        return Call.json(m);
    }

    /** Cert download: rs must be the record key's signature over text; then the cert is the device's. */
    static Call.Reply downloadCert(Records r, Call c) {
        Records.Identity i = r.byId(c.param("id"));
        if (i == null) return Call.json(respCode("1011", "申请记录不存在"));
        if (i.key == null) return Call.json(respCode("1010", "证书密钥未生成"));
        byte[] rs = Pki.unb64(c.param("rs"));
        byte[] text = String.valueOf(c.param("text")).getBytes(StandardCharsets.UTF_8);
        if (rs == null || !Pki.verify(i.key.getPublic(), text, rs)) return Call.json(respCode("1009", "签名验证失败"));
        if (c.has("cert_level")) i.certLevel = c.param("cert_level");
        r.issue(i, c.has("deviceid") ? c.param("deviceid") : i.deviceId);
        Map<String, Object> m = respCode("0000", "证书下载成功");
        m.put("eidcode", i.eidcode);
        return Call.json(m);
    }

    /** P7 of a signature made with an issued cert's key over the source data. */
    static Call.Reply p7(Records r, Call c) {
        Records.Identity i = r.byEidcode(c.param("eidcode"));
        if (i == null || !"4".equals(i.status)) return Call.json(codeMessage("1011", "证书不存在或未激活"));
        byte[] sig = Pki.unb64(c.param("sig_b64"));
        byte[] source = Pki.unb64(c.param("source_data_b64"));
        if (sig == null || source == null || !Pki.verify(i.key.getPublic(), source, sig)) {
            return Call.json(codeMessage("1009", "签名验证失败"));
        }
        Map<String, Object> m = codeMessage("0000", "success");
        m.put("p7B64", Pki.b64(Pki.p7(i.cert, source, sig, Boolean.parseBoolean(c.param("is_attached")))));
        return Call.json(m);
    }

    /** Cloud cert to a device cert: the SSO id's holder gets a new record whose key the device will use. */
    static Call.Reply upgradeCloudCert(Records r, Call c) {
        People.Person p = PortalServer.ssoPerson(c.param("id"));
        Records.Identity cloud = r.ofDevice(c.param("deviceid"));
        if (p == null || cloud == null || !cloud.person.idNum.equals(p.idNum)) {
            return Call.json(codeMessage("1008", "身份过期，请重新登录"));
        }
        if (OcrServer.image(dataUri(c.param("photo"))) == null) return Call.json(codeMessage("1002", "人脸比对失败"));
        Records.Identity i = r.apply(p, c.param("deviceid"), "1", "CIL4", cloud.custType, cloud.appId);
        Map<String, Object> m = codeMessage("0000", "success");
        m.put("id", i.id);
        m.put("eidcode", i.eidcode);
        m.put("app_id", i.appId);
        m.put("app_name", i.appName);
        return Call.json(m);
    }

    /** Device cert to CIL4: the face photo and a P7 of the device's cert over the source data. */
    static Call.Reply upgradeLocalCert(Records r, Call c) {
        Records.Identity i = r.ofDevice(c.param("deviceid"));
        if (i == null || !"4".equals(i.status)) return Call.json(codeMessage("1011", "证书不存在或未激活"));
        if (OcrServer.image(dataUri(c.param("photo"))) == null) return Call.json(codeMessage("1002", "人脸比对失败"));
        byte[] p7 = Pki.unb64(c.param("signDataB64"));
        byte[] signer = p7 == null ? null : Pki.signerOf(p7, contents(c.param("sourceDataB64")));
        if (!Arrays.equals(signer, i.cert)) return Call.json(codeMessage("1009", "签名验证失败"));
        i.certLevel = "CIL4";
        i.modified = new java.util.Date();
        Map<String, Object> m = codeMessage("0000", "证书升级成功");
        m.put("id", i.id);
        m.put("eidcode", i.eidcode);
        m.put("app_id", i.appId);
        m.put("app_name", i.appName);
        return Call.json(m);
    }

    /**
     * The service counter's desk (no caller in the app): a person checked at the counter gets an
     * application whose QR text {"type":"counter_Qr","id":..,"eidcode":..} the app scans.
     */
    static Call.Reply counterApply(Records r, Call c) {
        People.Person p = People.byIdNum(c.param("idNum", "idnum"));
        if (p == null || (c.has("name") && !p.name.equals(c.param("name")))) return Call.detail(400, "身份信息不存在");
        Records.Identity i = r.apply(p, null, "1", c.has("cert_level") ? c.param("cert_level") : "CIL4", "0", c.param("appId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "counter_Qr");
        m.put("id", Long.parseLong(i.id));
        m.put("eidcode", i.eidcode);
        return Call.json(m);
    }

    /** The person whose card serial the request id carries. */
    static People.Person byCardIn(String reqId) {
        String req = String.valueOf(reqId).toUpperCase();
        for (People.Person x : People.all()) if (req.contains(x.cardSerial)) return x;
        return null;
    }

    /** The holder's details as the card-info replies carry them (NFC cloud auth, OCR). */
    static Map<String, Object> cardInfo(People.Person p) {
        Map<String, Object> m = codeMessage("0000", "success");
        m.put("idnum", p.idNum);
        m.put("name", p.name);
        m.put("sex", p.sex);
        m.put("nation", p.nation);
        m.put("birthDate", p.birthDate);
        m.put("address", p.address);
        m.put("signingOrganization", p.issuer);
        m.put("beginTime", p.validity.split("-")[0]);
        m.put("endTime", p.validity.split("-")[1]);
        m.put("picture", p.photoBase64);
        m.put("pictureBmp", p.photoBase64);
        return m;
    }

    /** The signed data as sent (Base64 of it, or the text itself). */
    static byte[][] contents(String sourceB64) {
        byte[] decoded = Pki.unb64(sourceB64);
        byte[] raw = String.valueOf(sourceB64).getBytes(StandardCharsets.UTF_8);
        return decoded == null ? new byte[][]{raw} : new byte[][]{decoded, raw};
    }

    /** "data:image/jpeg;base64,XXXX" -> "XXXX". */
    static String dataUri(String s) {
        return s == null ? null : s.substring(s.indexOf(',') + 1);
    }

    static Map<String, Object> codeMessage(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> respCode(String code, String message) {
        Map<String, Object> m = codeMessage(code, message);
        m.put("respCode", code);
        return m;
    }
}

package com.seltavo.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's portal (OkHttpUtil Http_UrlS/Http_Regis_Url, the cert manager on
 * Http_Url, the revoke host Http_revoke): device query, user details, cert list/destroy, and the
 * cloud certs of a government SSO login (download, identity change, cloud signing, revoke).
 * Reply keys are those of the app's Gson beans (a getter's name without "get").
 *
 * An SSO login id names its holder: it contains the person's idNum; an id starting with "L" is a
 * legal person's login (custtype "1"), any other a natural person's (custtype "0").
 */
final class PortalServer {

    static void register(Records r) {
        ServerStandIn.route("/api/form/sign/identity/sdk/query", c -> deviceQuery(r, c));
        ServerStandIn.route("/api/form/sign/record/{}", c -> record(r, c));
        ServerStandIn.route("/media/photo/{}", c -> photo(r, c));
        ServerStandIn.route("/api/sign/identity/dn/query", c -> certList(r, c));
        ServerStandIn.route("/api/sign/identity/dn/destroy", c -> destroy(r, c));
        ServerStandIn.route("/ea/form/cloud/downcert", c -> cloudDownload(r, c));
        ServerStandIn.route("/ea/form/idchange", c -> idChange(r, c));
        ServerStandIn.route("/ea/form/cloud/sign", c -> cloudSign(r, c));
        ServerStandIn.route("/ea/form/revokeCert", c -> revoke(r, c));
    }

    static People.Person ssoPerson(String ssoId) {
        if (ssoId == null || ssoId.isEmpty()) return null;
        for (People.Person p : People.all()) if (ssoId.contains(p.idNum)) return p;
        return null;
    }

    static String ssoCustType(String ssoId) {
        return ssoId.startsWith("L") ? "1" : "0";
    }

    /** The device's cert state; status "0" when it has none. */
    static Call.Reply deviceQuery(Records r, Call c) {
        if (!c.has("deviceid")) return Call.detail(400, "deviceid不能为空");
        Records.Identity i = r.ofDevice(c.param("deviceid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", i == null ? "0" : i.status);
        if (i == null) return Call.json(m);
        m.put("identity_record_id", i.id);
        m.put("eidcode", i.eidcode);
        m.put("pubkey", i.key == null ? null : Pki.b64(i.key.getPublic().getEncoded()));
        m.put("created", Records.time(i.created));
        m.put("modified", Records.time(i.modified));
        m.put("certCategory", i.certType);
        m.put("certLevel", i.certLevel);
        m.put("custType", i.custType);
        m.put("authType", "1".equals(i.certType) ? "sdk" : "sso");
        m.put("user_name", i.person.name);
        m.put("cert_id", i.person.idNum);
        m.put("uid", i.ssoId);
        return Call.json(m);
    }

    /** User details of an identity record. */
    static Call.Reply record(Records r, Call c) {
        Records.Identity i = r.byId(c.args.get(0));
        if (i == null) return Call.detail(404, "未找到");
        People.Person p = i.person;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i.id);
        m.put("name", p.name);
        m.put("certId", p.idNum);
        m.put("sex", p.sex);
        m.put("nation", p.nation);
        m.put("birthday", p.birthDate);
        m.put("address", p.address);
        m.put("issued_at", p.issuer);
        m.put("cert_expired", p.validity);
        m.put("level", i.certLevel);
        m.put("handheld_photo_avatar", c.base + "/media/photo/" + i.id + ".jpg");
        m.put("modified", Records.time(i.modified));
        return Call.json(m);
    }

    static Call.Reply photo(Records r, Call c) {
        Records.Identity i = r.byId(c.args.get(0).replace(".jpg", ""));
        if (i == null) return Call.detail(404, "未找到");
        return Call.bytes("image/jpeg", Pki.unb64(i.person.photoBase64));
    }

    /** The certs issued to a person, by id number and name. */
    static Call.Reply certList(Records r, Call c) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Records.Identity i : r.ofPerson(String.valueOf(c.param("id_no")))) {
            if (!i.person.name.equals(c.param("user_name"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appeIDcode", i.eidcode);
            m.put("appId", i.appId);
            m.put("appName", i.appName);
            m.put("status", i.status);
            m.put("applyTime", Records.stamp(i.created));
            m.put("certLevel", i.certLevel);
            results.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("results", results);
        return Call.json(m);
    }

    static Call.Reply destroy(Records r, Call c) {
        Records.Identity i = r.byEidcode(c.param("eidcode"));
        if (i == null || (c.has("app_id") && !c.param("app_id").equals(i.appId))) return Call.detail(404, "证书不存在");
        r.remove(i);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "6");
        m.put("eidcode", i.eidcode);
        return Call.json(m);
    }

    /** A cloud cert for the SSO login's holder, issued to the device at once. */
    static Call.Reply cloudDownload(Records r, Call c) {
        People.Person p = ssoPerson(c.param("id"));
        if (p == null) return Call.json(SdkServer.codeMessage("1008", "身份过期，请重新登录"));
        if (!c.has("deviceid")) return Call.detail(400, "deviceid不能为空");
        Records.Identity i = r.apply(p, c.param("deviceid"), "0", "CIL2", ssoCustType(c.param("id")), null);
        i.ssoId = c.param("id");
        i.key = Pki.newKey();
        r.issue(i, c.param("deviceid"));
        Map<String, Object> m = SdkServer.codeMessage("0000", "证书下载成功");
        m.put("id", i.id);
        m.put("eidcode", i.eidcode);
        return Call.json(m);
    }

    /** Binds the device's cert to an SSO login of the same person; another person gets 1013. */
    static Call.Reply idChange(Records r, Call c) {
        Records.Identity i = deviceCert(r, c);
        if (i == null) return Call.json(SdkServer.codeMessage("1011", "证书不存在"));
        People.Person p = ssoPerson(c.param("id"));
        if (p == null) return Call.json(SdkServer.codeMessage("1008", "身份过期，请重新登录"));
        if (!p.idNum.equals(i.person.idNum)) return Call.json(SdkServer.codeMessage("1013", "身份信息不匹配"));
        i.custType = ssoCustType(c.param("id"));
        i.ssoId = c.param("id");
        i.modified = new Date();
        return Call.json(SdkServer.codeMessage("0000", "身份变更成功"));
    }

    /** Cloud signing: the cloud cert's key, held here, signs the data for its SSO-logged-in holder. */
    static Call.Reply cloudSign(Records r, Call c) {
        Records.Identity i = deviceCert(r, c);
        if (i == null || !"4".equals(i.status)) return Call.json(SdkServer.codeMessage("1011", "证书不存在"));
        if (!"0".equals(i.certType)) return Call.json(SdkServer.codeMessage("1014", "设备证书请在设备上签名"));
        People.Person p = ssoPerson(c.param("id"));
        if (p == null || !p.idNum.equals(i.person.idNum)) return Call.json(SdkServer.codeMessage("1008", "身份过期，请重新登录"));
        if (c.param("source_data_b64") == null) return Call.detail(400, "source_data_b64不能为空");
        byte[] data = SdkServer.contents(c.param("source_data_b64"))[0];
        byte[] sig = Pki.sign(i.key.getPrivate(), data);
        Map<String, Object> m = SdkServer.codeMessage("0000", "签名成功");
        m.put("p7B64", Pki.b64(Pki.p7(i.cert, data, sig, Boolean.parseBoolean(c.param("is_attached")))));
        return Call.json(m);
    }

    /** Revoke: a device cert needs a P7 of its own key over the source data; a cloud cert none. */
    static Call.Reply revoke(Records r, Call c) {
        Records.Identity i = deviceCert(r, c);
        if (i == null) return Call.json(SdkServer.codeMessage("1011", "证书不存在"));
        if ("1".equals(i.certType)) {
            byte[] p7 = Pki.unb64(c.param("signDataB64"));
            byte[] signer = p7 == null ? null : Pki.signerOf(p7, SdkServer.contents(c.param("sourceDataB64")));
            if (!Arrays.equals(signer, i.cert)) return Call.json(SdkServer.codeMessage("1009", "签名验证失败"));
        }
        r.remove(i);
        return Call.json(SdkServer.codeMessage("0000", "证书已吊销"));
    }

    /** The cert named by eidcode, when it is the one of the device sent. */
    private static Records.Identity deviceCert(Records r, Call c) {
        Records.Identity i = r.byEidcode(c.param("eidcode"));
        return i == null || i.deviceId == null || !i.deviceId.equals(c.param("deviceid")) ? null : i;
    }
}

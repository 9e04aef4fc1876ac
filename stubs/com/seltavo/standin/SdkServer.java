package com.seltavo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the eID SDK server (ApiEndPoint of digitalidentity_sdk_helper, ApiUrlConfig of
 * nfc_sdk_helper): device query, NFC card-parameter and cloud auth.
 */
final class SdkServer {

    static void register(Records records) {
        ServerStandIn.route("/api/sign/identity/sdk/query", c -> query(records, c));
        ServerStandIn.route("/api/auth/cloud", c -> cloudAuth(records, c));
    }

    /** Device query: the NFC reader's cid for this device. */
    static Call.Reply query(Records records, Call c) {
        String deviceId = c.param("deviceid");
        if (deviceId == null || deviceId.isEmpty()) return Call.detail(400, "deviceid is required");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0000");
        m.put("message", "success");
        m.put("cid", records.cid(deviceId));
        return Call.json(m);
    }

    /**
     * Cloud auth of a card read: req is the reader session id, which carries the card's serial
     * (upper-case hex); the holder comes from People. An unknown card gets code 1001001.
     */
    static Call.Reply cloudAuth(Records records, Call c) {
        String req = String.valueOf(c.param("req", "reqID")).toUpperCase();
        People.Person p = null;
        for (People.Person x : People.all()) if (req.contains(x.cardSerial)) p = x;
        if (p == null) return Call.json(codeMessage("1001001", "未能识别该身份证，请重新读卡"));
        Records.Session s = records.newSession(c.param("deviceid"), p);
        Map<String, Object> m = cardInfo(p);
        m.put("id", s.id);
        return Call.json(m);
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

    static Map<String, Object> codeMessage(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }
}

package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the OCR server (ocr_sdk_helper ApiConfig, api/auth/ocr/). The photos of both sides
 * must be Base64 JPEG or PNG images. The holder is the person whose idNum is embedded in the bytes
 * of either image; else the person picked by the SHA-256 of the front image (first byte, modulo the
 * number of people), so the same photo always reads as the same person.
 */
final class OcrServer {

    static void register(Records records) {
        ServerStandIn.route("/api/auth/ocr", c -> ocr(records, c));
    }

    static Call.Reply ocr(Records records, Call c) {
        byte[] front = image(c.param("imageFrontB64"));
        byte[] back = image(c.param("imageBackB64"));
        if (front == null || back == null) {
            return Call.json(SdkServer.codeMessage("1001002", "身份证照片无法识别，请重新拍摄"));
        }
        List<People.Person> all = People.all();
        People.Person p = null;
        String text = new String(front, StandardCharsets.ISO_8859_1) + new String(back, StandardCharsets.ISO_8859_1);
        for (People.Person x : all) if (text.contains(x.idNum)) p = x;
        if (p == null) p = all.get((Records.sha256(front)[0] & 0xff) % all.size());
        return Call.json(SdkServer.application(records, c, p));
    }

    /** The decoded image, or null when it is no JPEG/PNG. */
    static byte[] image(String b64) {
        if (b64 == null) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
            boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            return jpeg || png ? b : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the contract server (OkHttpUtil Http_contract, ".../bkcontractsvr/"): a travel
 * contract is handed in (genTravelConToBeSignedForm), signed with an eID P7 over the SHA-256 of its
 * file (signTravelConForm), then kept under the signer's eidcode (getConListForm, getConInfoForm,
 * the files at file_uri/cert_uri, and the H5 list page con/travel/view/list).
 */
final class ContractServer {

    private static final String BASE = "/bkcontractsvr";

    static final class Contract {
        String contractNo;
        String bizSequenceId;
        String bizTime;
        byte[] file;
        byte[] toBeSigned;
        String nonce;        // czNonce, once signed
        String eidcode;
        long signedAt;
        byte[] p7;
    }

    private static final List<Contract> CONTRACTS = new ArrayList<>();

    static void register(Records r) {
        ServerStandIn.route(BASE + "/con/travel/genTravelConToBeSignedForm", ContractServer::handIn);
        ServerStandIn.route(BASE + "/con/travel/signTravelConForm", c -> sign(r, c));
        ServerStandIn.route(BASE + "/con/pub/getConListForm", ContractServer::list);
        ServerStandIn.route(BASE + "/con/pub/getConInfoForm", c -> info(c, byNonce(c.param("czNonce"))));
        ServerStandIn.route(BASE + "/con/file/{}", c -> file(c, false));
        ServerStandIn.route(BASE + "/con/cert/{}", c -> file(c, true));
        ServerStandIn.route(BASE + "/con/travel/view/list", ContractServer::page);
    }

    static Call.Reply handIn(Call c) {
        byte[] file = Pki.unb64(c.param("fileB64"));
        if (!c.has("contractNo") || !c.has("bizSequenceId") || file == null || file.length == 0) {
            return Call.json(result(false, "1001", "合同信息不完整"));
        }
        Contract k = new Contract();
        k.contractNo = c.param("contractNo");
        k.bizSequenceId = c.param("bizSequenceId");
        k.bizTime = c.param("bizTime");
        k.file = file;
        k.toBeSigned = Records.sha256(file);
        CONTRACTS.add(k);
        Map<String, Object> m = result(true, "0000", "success");
        m.put("contractNo", k.contractNo);
        m.put("bizSequenceId", k.bizSequenceId);
        m.put("bizTime", k.bizTime);
        m.put("toBeSignedB64", Pki.b64(k.toBeSigned));
        return Call.json(m);
    }

    /** The P7 must be by the active cert of appeIDcode, over the hash handed out (or its Base64). */
    static Call.Reply sign(Records r, Call c) {
        Contract k = null;
        for (Contract x : CONTRACTS) {
            if (x.nonce == null && x.contractNo.equals(c.param("contractNo")) && x.bizSequenceId.equals(c.param("bizSequenceId"))) k = x;
        }
        if (k == null) return Call.json(result(false, "1002", "待签合同不存在"));
        Records.Identity i = r.byEidcode(c.param("appeIDcode"));
        byte[] p7 = Pki.unb64(c.param("p7B64"));
        byte[] signer = p7 == null ? null : Pki.signerOf(p7, k.toBeSigned, Pki.b64(k.toBeSigned).getBytes(StandardCharsets.UTF_8));
        if (i == null || !"4".equals(i.status) || !Arrays.equals(signer, i.cert)) return Call.json(result(false, "1003", "签名验证失败"));
        k.nonce = Records.random(8);
        k.eidcode = i.eidcode;
        k.signedAt = System.currentTimeMillis();
        k.p7 = p7;
        return info(c, k);
    }

    static Call.Reply list(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Contract k : CONTRACTS) {
            if (k.nonce == null || !k.eidcode.equals(c.param("appeIDcode"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("czNonce", k.nonce);
            m.put("czName", k.contractNo);
            m.put("czTimestamp", String.valueOf(k.signedAt));
            list.add(m);
        }
        Map<String, Object> m = result(true, "0000", "success");
        m.put("list", list);
        return Call.json(m);
    }

    static Call.Reply info(Call c, Contract k) {
        if (k == null) return Call.json(result(false, "1004", "合同不存在"));
        Map<String, Object> m = result(true, "0000", "success");
        m.put("bizType", "travel");
        m.put("bizTime", k.bizTime);
        m.put("bizSequenceId", k.bizSequenceId);
        m.put("resultTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(k.signedAt)));
        m.put("file_uri", c.base + BASE + "/con/file/" + k.nonce + ".pdf");
        m.put("cert_uri", c.base + BASE + "/con/cert/" + k.nonce + ".pdf");
        return Call.json(m);
    }

    /** The signed file, or a one-page PDF that certifies its signature. */
    static Call.Reply file(Call c, boolean certificate) {
        Contract k = byNonce(c.args.get(0).replace(".pdf", ""));
        if (k == null) return Call.detail(404, "文件不存在");
        if (!certificate) return Call.bytes("application/pdf", k.file);
        return Call.bytes("application/pdf", pdf("Contract " + k.contractNo,
                "Signed by eID " + k.eidcode,
                "At " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(k.signedAt)),
                "SHA-256 " + Records.hex(k.toBeSigned),
                "PKCS#7 " + k.p7.length + " bytes"));
    }

    /** The H5 list of signed contracts; a tap asks the app's bridge to open the file. */
    static Call.Reply page(Call c) {
        StringBuilder rows = new StringBuilder();
        for (Contract k : CONTRACTS) {
            if (k.nonce == null) continue;
            String call = "eidApi.callEidFunction(JSON.stringify({method:'filepath',data:{contractNo:"
                    + Call.GSON.toJson(k.contractNo) + "}}),'')";
            rows.append("<li><a href=\"#\" onclick=\"").append(escape(call)).append("\">")
                    .append(escape(k.contractNo)).append("</a></li>");
        }
        return Call.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>合同列表</title></head><body>"
                + "<button onclick=\"eidApi.callEidFunction(JSON.stringify({method:'finish'}),'')\">返回</button>"
                + "<ul>" + rows + "</ul></body></html>");
    }

    private static Contract byNonce(String nonce) {
        for (Contract k : CONTRACTS) if (k.nonce != null && k.nonce.equals(nonce)) return k;
        return null;
    }

    private static Map<String, Object> result(boolean success, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A minimal one-page PDF with lines of ASCII text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 780 Td 14 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int n = 0; n < objects.length; n++) {
            offsets[n] = pdf.length();
            pdf.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}

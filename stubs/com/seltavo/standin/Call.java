package com.seltavo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request to the server stand-in: its path, path arguments, query, form fields and JSON body. */
final class Call {

    /** A route's answer to a call. */
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();

    final String method;
    final String path;
    final List<String> args;   // the path's {} segments
    final byte[] body;
    final String base;         // this server's URL, as the caller reached it
    final Map<String, byte[]> files = new HashMap<>();   // multipart file parts by name
    private final Map<String, String> query;
    private Map<String, String> form;
    private JsonObject json;

    Call(HttpExchange ex, String path, List<String> args) throws Exception {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.args = args;
        this.body = readAll(ex.getRequestBody());
        this.query = decode(ex.getRequestURI().getRawQuery());
        this.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form = new HashMap<>();
        if (type.contains("x-www-form-urlencoded")) {
            form = decode(new String(body, StandardCharsets.UTF_8));
        } else if (type.contains("multipart/form-data")) {
            multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            jsonBody(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void jsonBody(String text) {
        if (text.trim().startsWith("{")) json = JsonParser.parseString(text).getAsJsonObject();
    }

    /** Text parts become fields (a JSON part named "data" is the JSON body); file parts go to files. */
    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String text = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (m.group(1).equals("data")) jsonBody(text);
                else form.put(m.group(1), text);
            }
        }
    }

    /** A field sent in the query, the form or the JSON body; null when absent. */
    String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    /** The first of the named fields that was sent. */
    String param(String... names) {
        for (String n : names) {
            String v = param(n);
            if (v != null) return v;
        }
        return null;
    }

    boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    static Reply json(Object body) {
        return json(200, body);
    }

    static Reply json(int status, Object body) {
        String text = body instanceof String ? (String) body : GSON.toJson(body);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error with {"detail": ...}, as the callers that parse "detail" expect. */
    static Reply detail(int status, String detail) {
        Map<String, Object> m = new HashMap<>();
        m.put("detail", detail);
        return json(status, m);
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> decode(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}

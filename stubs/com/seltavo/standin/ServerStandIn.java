package com.seltavo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the HTTP servers the app and its SDK helpers call (portal, SDK/eID server, doorkeeper,
 * update, contract, OCR and payment hosts): one JDK HttpServer on 127.0.0.1, any free port, records in
 * memory. Point the app at it with the system property seltavo.server (see ServerSetting).
 * The hosts' paths don't collide, so they all share this one server; each family registers its routes.
 */
public final class ServerStandIn {

    private static final Map<String, Call.Handler> ROUTES = new LinkedHashMap<>();
    private static String url;

    /** Starts the stand-in once per JVM; returns its base URL, e.g. http://127.0.0.1:43121. */
    public static synchronized String start() {
        if (url != null) return url;
        try {
            Records records = new Records();
            PortalServer.register(records);
            SdkServer.register(records);
            DoorkeeperServer.register(records);
            UpdateServer.register();
            ContractServer.register(records);
            OcrServer.register(records);
            PayServer.register(records);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ServerStandIn::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            ReaderServerStandIn.start();
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Registers a path; "{}" stands for one path segment handed to the handler in Call.args. */
    static void route(String path, Call.Handler handler) {
        ROUTES.put(trim(path), handler);
    }

    private static void dispatch(HttpExchange ex) {
        Call.Reply reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            reply = Call.detail(500, String.valueOf(e));
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } catch (Exception ignored) {
            // the caller went away
        }
    }

    /** One request at a time, so the records need no finer locking. */
    private static synchronized Call.Reply answer(HttpExchange ex) throws Exception {
        String path = trim(ex.getRequestURI().getPath());
        for (Map.Entry<String, Call.Handler> e : ROUTES.entrySet()) {
            List<String> args = match(e.getKey(), path);
            if (args != null) return e.getValue().handle(new Call(ex, path, args));
        }
        return Call.detail(404, "Not found: " + path);
    }

    private static List<String> match(String pattern, String path) {
        String[] p = pattern.split("/"), s = path.split("/");
        if (p.length != s.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("{}")) args.add(s[i]);
            else if (!p[i].equals(s[i])) return null;
        }
        return args;
    }

    private static String trim(String path) {
        String p = path.replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** The start command: runs the stand-in and prints its URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private ServerStandIn() {
    }
}

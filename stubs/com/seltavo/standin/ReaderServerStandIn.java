package com.seltavo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the reader vendor's ID-card server (idocrap host): the raw TCP service the reader
 * SDK's TcpClient talks to (the reader's port is 9989; here a free port, which the setting
 * seltavo.reader.port points the reader at), and its HTTP query service on 10999
 * (/idocr-dataquery/query/signpass.do), both on 127.0.0.1.
 *
 * A card read (message 01, SM4-encrypted by the vendor library stand-in) names the card on the
 * reader; the card is looked up in People by its serial and the answer is a request id that
 * carries that serial, so the cloud auth of ServerStandIn resolves it to the same person. A card
 * not in People is refused with F35001; a travel document (05, its data groups read under basic
 * access control) the same way by its chip's UID. Sessions (02, 03) and business data (04) are
 * accepted, status reports (DBDBDDBB) get no answer, anything else F13009.
 */
public final class ReaderServerStandIn {

    public static final int HTTP_PORT = 10999;

    private static int tcpPort;
    private static final AtomicLong SEQ = new AtomicLong(0x1000);

    /**
     * Starts both services once (once per Robolectric sandbox, each with its own copy of this
     * class and of the records its answers touch) and returns the TCP service's port. The HTTP
     * query service answers the same to every reader: where another one holds its port, that one
     * is left to answer.
     */
    public static synchronized int start() {
        if (tcpPort != 0) return tcpPort;
        InetAddress lo = InetAddress.getLoopbackAddress();
        try {
            final ServerSocket server = new ServerSocket(0, 50, lo);
            tcpPort = server.getLocalPort();
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        daemon(() -> serve(s));
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("reader server stand-in: TCP not bound", e);
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
            http.createContext("/idocr-dataquery/query/signpass.do", ReaderServerStandIn::query);
            http.start();
        } catch (Exception e) {
            System.err.println("reader server stand-in: HTTP " + HTTP_PORT + " not bound: " + e);
        }
        return tcpPort;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "reader-server-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** One connection: each read from the socket is one message of the reader. */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                String reply = handle(hex(buf, n));
                if (reply != null) {
                    out.write(bytes(reply));
                    out.flush();
                }
            }
        } catch (SocketTimeoutException ignored) {
            // the reader went quiet
        } catch (Exception e) {
            System.err.println("reader server stand-in: " + e);
        }
    }

    /** The hex answer to one message, or null for none. */
    static String handle(String msg) {
        // status reports: the marker in clear before the ciphertext, or inside it
        if (msg.startsWith("DBDBDDBB")) {
            return null;
        }
        String plain = decrypt(msg);
        if (plain != null && plain.startsWith("DBDBDDBB")) {
            return null;
        }
        String eid = plain == null ? null : EidServerStandIn.answer(text(plain));
        if (eid != null) {
            String sealed = hex(EIDReadCardJNI.sm4(true, eid.getBytes(StandardCharsets.UTF_8)), -1);
            // a sign request's answer is data, framed (marker, 3-byte length) as EidWebSigner reads it
            return EidServerStandIn.EID_READ_OK.equals(eid) ? sealed : String.format("AAAAAAAEDD%06X", sealed.length() / 2) + sealed;
        }
        String kind = msg.substring(0, Math.min(2, msg.length()));
        switch (kind) {
            case "01":
                return read(decrypt(msg.substring(2)));
            case "05":
                return travelDocument(decrypt(msg.substring(2)));
            case "02":
            case "03":
            case "04":
                return "000000";
            default:
                return "F13009";
        }
    }

    /** deviceType;reqId;card serial;userId;device md5;transaction: the card's holder or F35001. */
    private static String read(String body) {
        if (body == null) return "F13009";
        String[] f = text(body).split(";", -1);
        if (f.length < 3) return "F13009";
        People.Person p = People.byCardSerial(f[2]);
        if (p == null) return "F35001";
        return "000000" + hexText(p.cardSerial + String.format("%08X", SEQ.incrementAndGet()));
    }

    /**
     * deviceType;reqId;DG1;DG11;chip UID;device md5: the document's holder, known by the chip's
     * serial, or F35001.
     */
    private static String travelDocument(String body) {
        if (body == null) return "F13009";
        String[] f = text(body).split(";", -1);
        if (f.length < 5 || f[2].isEmpty()) return "F13009";
        People.Person p = People.byCardSerial(f[4]);
        if (p == null) return "F35001";
        return "000000" + hexText(p.cardSerial + String.format("%08X", SEQ.incrementAndGet()));
    }

    /** The signing wallet would have posted here; with none, every query is answered unknown. */
    private static void query(HttpExchange ex) {
        try (OutputStream out = ex.getResponseBody()) {
            byte[] body = "{\"result\":\"N\",\"msg\":\"F13009\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            out.write(body);
        } catch (Exception ignored) {
            // the reader went away
        }
    }

    private static String decrypt(String hex) {
        try {
            return hex(EIDReadCardJNI.sm4(false, bytes(hex)), -1);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] b, int n) {
        if (n < 0) n = b.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(String.format("%02X", b[i]));
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 2) out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        return out.toByteArray();
    }

    private static String text(String hex) {
        return new String(bytes(hex), StandardCharsets.UTF_8);
    }

    private static String hexText(String s) {
        return hex(s.getBytes(StandardCharsets.UTF_8), -1);
    }

    private ReaderServerStandIn() {
    }
}

package com.seltavo.standin;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in's memory: auth sessions (card read or OCR), devices, identity records. */
final class Records {

    /** A real-name check in progress: whose card/photo it was, for which device. */
    static final class Session {
        String id;
        String deviceId;
        People.Person person;
    }

    private final AtomicLong seq = new AtomicLong(1000);
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> cids = new LinkedHashMap<>();   // device id -> card-parameter id

    final Map<String, String> orders = new LinkedHashMap<>();   // order id -> prepay id

    synchronized String prepay(String orderId, String deviceId) {
        return orders.computeIfAbsent(orderId, o -> next("wxprepay"));
    }

    synchronized boolean hasOrder(String orderId) {
        return orderId != null && orders.containsKey(orderId);
    }

    synchronized String next(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    synchronized Session newSession(String deviceId, People.Person person) {
        Session s = new Session();
        s.id = next("AUTH");
        s.deviceId = deviceId;
        s.person = person;
        sessions.put(s.id, s);
        return s;
    }

    synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** The card-parameter id the NFC reader is set up with, one per device. */
    synchronized String cid(String deviceId) {
        return cids.computeIfAbsent(deviceId, d -> "CID" + hex(sha256(d)).substring(0, 16));
    }

    static byte[] sha256(String s) {
        return sha256(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}

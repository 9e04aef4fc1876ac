package com.seltavo.standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in's memory, shared by all server families; every method is synchronized on it. */
final class Records {

    /** A real-name check in progress (card read or OCR): whose card it was, for which device. */
    static final class Session {
        String id;
        String deviceId;
        People.Person person;
        UpdateServer.App app;   // the applying app: what it charges (fee) and to which pay account
    }

    /**
     * An identity record: one eID cert of a person. Status "1" while applied for, "4" once the
     * cert is issued to a device, "6" when another cert replaced it on that device.
     */
    static final class Identity {
        String id;            // numeric: counter QR codes carry it as a number
        String eidcode;
        String deviceId;
        People.Person person;
        String certType;      // "1" key on the device (SDK), "0" cloud cert (SSO)
        String certLevel;     // "CIL4", "CIL2"
        String custType;      // "0" natural person, "1" legal person
        String appId;
        String appName;
        String status = "1";
        String ssoId;
        Date created = new Date();
        Date modified = created;
        KeyPair key;          // held by the stand-in's HSM
        String pin;           // set when the key was made, checked before each signing
        byte[] cert;          // DER, once issued
    }

    private final AtomicLong seq = new AtomicLong(1000);
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> cids = new LinkedHashMap<>();      // device id -> card-parameter id
    private final Map<String, String> orders = new LinkedHashMap<>();    // order id -> prepay id
    private final List<Identity> identities = new ArrayList<>();
    final Map<String, Object[]> signSessions = new LinkedHashMap<>();    // sid -> {identity, data}
    final Map<String, Identity> pinTokens = new LinkedHashMap<>();       // PIN-change token -> identity
    final Map<String, String> challenges = new LinkedHashMap<>();       // doorkeeper QR id -> challenge

    synchronized String next(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        Pki.RANDOM.nextBytes(b);
        return hex(b);
    }

    synchronized Session newSession(String deviceId, People.Person person) {
        Session s = new Session();
        s.id = next("AUTH");
        s.deviceId = deviceId;
        s.person = person;
        sessions.put(s.id, s);
        return s;
    }

    /** The card-parameter id the NFC reader is set up with, one per device: 20 characters, as the reader takes. */
    synchronized String cid(String deviceId) {
        return cids.computeIfAbsent(deviceId, d -> "CID" + hex(sha256(d)).substring(0, 17));
    }

    synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** The WeChat prepay id of an order (an auth session that must be paid for). */
    synchronized String prepay(String orderId) {
        return orders.computeIfAbsent(orderId, o -> next("wxprepay"));
    }

    synchronized boolean hasOrder(String orderId) {
        return orderId != null && orders.containsKey(orderId);
    }

    /** A new identity record, applied for (status "1"). */
    synchronized Identity apply(People.Person person, String deviceId, String certType, String certLevel,
                                String custType, String appId) {
        Identity i = new Identity();
        i.id = String.valueOf(seq.incrementAndGet());
        i.eidcode = "EID" + random(12);
        i.person = person;
        i.deviceId = deviceId;
        i.certType = certType;
        i.certLevel = certLevel;
        i.custType = custType;
        i.appId = appId == null || appId.isEmpty() ? UpdateServer.APP_ID : appId;
        i.appName = UpdateServer.appName(i.appId);
        identities.add(i);
        return i;
    }

    /**
     * Issues the cert for the record's key and makes it the device's cert (status "4"): the
     * device's earlier cert becomes "6", its other open applications are dropped.
     */
    synchronized void issue(Identity i, String deviceId) {
        for (Identity old : new ArrayList<>(identities)) {
            if (old == i || old.deviceId == null || !old.deviceId.equals(deviceId)) continue;
            if ("1".equals(old.status)) {
                identities.remove(old);
            } else if ("4".equals(old.status)) {
                old.status = "6";
                old.modified = new Date();
            }
        }
        Calendar to = Calendar.getInstance();
        to.add(Calendar.YEAR, 5);
        i.deviceId = deviceId;
        i.cert = Pki.issue(i.person.name, i.person.idNum, i.eidcode, i.key.getPublic(), new Date(), to.getTime());
        i.status = "4";
        i.modified = new Date();
    }

    /** Revoked or destroyed: the record is gone. */
    synchronized void remove(Identity i) {
        identities.remove(i);
    }

    synchronized Identity byId(String id) {
        for (Identity i : identities) if (i.id.equals(id)) return i;
        return null;
    }

    synchronized Identity byEidcode(String eidcode) {
        for (Identity i : identities) if (i.eidcode.equals(eidcode)) return i;
        return null;
    }

    /** The device's cert: its active record, else its latest application; null when it has none. */
    synchronized Identity ofDevice(String deviceId) {
        Identity found = null;
        for (Identity i : identities) {
            if (deviceId == null || !deviceId.equals(i.deviceId) || "6".equals(i.status)) continue;
            if ("4".equals(i.status)) return i;
            found = i;
        }
        return found;
    }

    synchronized List<Identity> ofPerson(String idNum) {
        List<Identity> list = new ArrayList<>();
        for (Identity i : identities) if (i.person.idNum.equals(idNum) && i.cert != null) list.add(i);
        return list;
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(d);
    }

    static String stamp(Date d) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
    }

    static byte[] sha256(String s) {
        return sha256(s.getBytes(StandardCharsets.UTF_8));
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

package com.seltavo.nfc_sdk_helper;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.veltefen.idocr.reader.BacKey;
import com.veltefen.idocr.reader.BacWrapper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

/**
 * The chip of a travel document on the phone's NFC (IsoDep): answers basic access control for its
 * MRZ key and reads of EF.DG1 under secure messaging, as an ICAO 9303 chip does.
 */
@Implements(IsoDep.class)
public class TravelDocumentShadow extends ShadowBasicTagTechnology {

    static BacKey key;
    static byte[] dg1;

    private byte[] kEnc, kMac, rndIcc, ksEnc, ksMac;
    private long ssc;
    private boolean dg1Selected;

    @Implementation
    protected void __constructor__(Tag tag) {
    }

    @Implementation
    protected void setTimeout(int timeout) {
    }

    /** MRZ line of a passport: its DG1 (tag 61, MRZ in 5F1F). */
    static byte[] dg1Of(String mrz) {
        byte[] m = mrz.getBytes(StandardCharsets.US_ASCII);
        return cat(new byte[]{0x61, (byte) (m.length + 3), 0x5F, 0x1F, (byte) m.length}, m);
    }

    @Implementation
    protected byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        if ((apdu[0] & 0x0C) == 0x0C) {
            return secure(apdu);
        }
        if (ins == 0xA4) {
            return ok(new byte[0]);
        }
        if (ins == 0x84) {
            rndIcc = new byte[8];
            new SecureRandom().nextBytes(rndIcc);
            byte[] seed = key.getKeySeed();
            kEnc = BacWrapper.deriveKey(seed, 1);
            kMac = BacWrapper.deriveKey(seed, 2);
            return ok(rndIcc);
        }
        // 0x82, mutual authenticate
        byte[] e = Arrays.copyOfRange(apdu, 5, 37);
        if (!Arrays.equals(BacWrapper.mac(kMac, e), Arrays.copyOfRange(apdu, 37, 45))) {
            return new byte[]{0x63, 0x00};
        }
        byte[] s = BacWrapper.crypt(false, kEnc, e);
        byte[] rndIfd = Arrays.copyOf(s, 8);
        byte[] kIcc = new byte[16];
        new SecureRandom().nextBytes(kIcc);
        byte[] r = BacWrapper.crypt(true, kEnc, cat(rndIcc, rndIfd, kIcc));
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kIcc[i]);
        ksEnc = BacWrapper.deriveKey(seed, 1);
        ksMac = BacWrapper.deriveKey(seed, 2);
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIcc[i] & 0xFF);
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIfd[i] & 0xFF);
        return ok(cat(r, BacWrapper.mac(kMac, r)));
    }

    /** A command under secure messaging: DO87 (data), DO97 (Le), DO8E (MAC). */
    private byte[] secure(byte[] apdu) {
        ssc++;
        int lc = apdu[4] & 0xFF;
        byte[] body = Arrays.copyOfRange(apdu, 5, 5 + lc);
        int macAt = body.length - 10;
        byte[] header = {apdu[0], apdu[1], apdu[2], apdu[3], (byte) 0x80, 0, 0, 0};
        byte[] expected = BacWrapper.mac(ksMac, cat(sscBytes(), header, Arrays.copyOf(body, macAt)));
        if (!Arrays.equals(expected, Arrays.copyOfRange(body, macAt + 2, macAt + 10))) {
            return new byte[]{0x69, (byte) 0x88};
        }
        byte[] answer = new byte[0];
        if ((apdu[1] & 0xFF) == 0xA4) {
            byte[] fid = unpad(BacWrapper.crypt(false, ksEnc, Arrays.copyOfRange(body, 3, 3 + (body[1] & 0xFF) - 1)));
            dg1Selected = fid[0] == 0x01 && fid[1] == 0x01;
            if (!dg1Selected) return reply(answer, 0x6A82);
        } else {
            int offset = ((apdu[2] & 0xFF) << 8) | (apdu[3] & 0xFF);
            int le = body[macAt - 1] & 0xFF;
            answer = Arrays.copyOfRange(dg1, offset, Math.min(dg1.length, offset + (le == 0 ? 256 : le)));
        }
        return reply(answer, 0x9000);
    }

    private byte[] reply(byte[] data, int sw) {
        ssc++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length > 0) {
            byte[] enc = BacWrapper.crypt(true, ksEnc, pad(data));
            out.write(0x87);
            out.write(enc.length + 1);
            out.write(0x01);
            out.write(enc, 0, enc.length);
        }
        out.write(0x99);
        out.write(0x02);
        out.write(sw >> 8);
        out.write(sw);
        byte[] mac = BacWrapper.mac(ksMac, cat(sscBytes(), out.toByteArray()));
        return ok(cat(out.toByteArray(), new byte[]{(byte) 0x8E, 0x08}, mac));
    }

    private byte[] sscBytes() {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) b[7 - i] = (byte) (ssc >>> (8 * i));
        return b;
    }

    private static byte[] pad(byte[] d) {
        byte[] p = Arrays.copyOf(d, (d.length / 8 + 1) * 8);
        p[d.length] = (byte) 0x80;
        return p;
    }

    private static byte[] unpad(byte[] d) {
        int end = d.length - 1;
        while (d[end] == 0) end--;
        return Arrays.copyOf(d, end);
    }

    private static byte[] ok(byte[] data) {
        return cat(data, new byte[]{(byte) 0x90, 0x00});
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}

package com.veltefen.idocr.reader;

import net.sf.scuba.smartcards.APDUWrapper;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Secure messaging after basic access control (ICAO 9303, 3DES session keys and retail MAC):
 * commands go out encrypted and MACed, answers are checked and decrypted.
 */
public class BacWrapper implements APDUWrapper, Serializable {

    private final byte[] ksEnc;
    private final byte[] ksMac;
    private long ssc;

    public BacWrapper(byte[] ksEnc, byte[] ksMac, long ssc) {
        this.ksEnc = ksEnc;
        this.ksMac = ksMac;
        this.ssc = ssc;
    }

    @Override
    public String getType() {
        return "BAC";
    }

    @Override
    public CommandAPDU wrap(CommandAPDU command) {
        ssc++;
        byte[] header = {(byte) (command.getCLA() | 0x0C), (byte) command.getINS(), (byte) command.getP1(), (byte) command.getP2()};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] data = command.getData();
        if (data.length > 0) {
            byte[] enc = crypt(true, ksEnc, pad(data));
            body.write(0x87);
            writeLength(body, enc.length + 1);
            body.write(0x01);
            body.write(enc, 0, enc.length);
        }
        if (command.getNe() > 0) {
            body.write(0x97);
            body.write(0x01);
            body.write(command.getNe() >= 256 ? 0 : command.getNe());
        }
        byte[] macInput = concat(sscBytes(), pad(header), body.toByteArray());
        byte[] cc = mac(ksMac, macInput);
        body.write(0x8E);
        body.write(0x08);
        body.write(cc, 0, cc.length);
        return new CommandAPDU(header[0], header[1], header[2], header[3], body.toByteArray(), 256);
    }

    @Override
    public ResponseAPDU unwrap(ResponseAPDU response) {
        ssc++;
        byte[] r = response.getData();
        byte[] do87 = null;
        byte[] do99 = null;
        byte[] do8e = null;
        ByteArrayOutputStream macInput = new ByteArrayOutputStream();
        int i = 0;
        while (i < r.length) {
            int start = i;
            int tag = r[i++] & 0xFF;
            int len = r[i++] & 0xFF;
            if (len == 0x81) {
                len = r[i++] & 0xFF;
            } else if (len == 0x82) {
                len = ((r[i] & 0xFF) << 8) | (r[i + 1] & 0xFF);
                i += 2;
            }
            byte[] value = Arrays.copyOfRange(r, i, i + len);
            i += len;
            if (tag == 0x87) {
                do87 = value;
            } else if (tag == 0x99) {
                do99 = value;
            } else if (tag == 0x8E) {
                do8e = value;
            }
            if (tag != 0x8E) {
                macInput.write(r, start, i - start);
            }
        }
        if (do8e == null || !Arrays.equals(do8e, mac(ksMac, concat(sscBytes(), macInput.toByteArray())))) {
            throw new IllegalStateException("secure messaging MAC mismatch");
        }
        byte[] plain = new byte[0];
        if (do87 != null) {
            plain = unpad(crypt(false, ksEnc, Arrays.copyOfRange(do87, 1, do87.length)));
        }
        int sw = do99 != null ? ((do99[0] & 0xFF) << 8) | (do99[1] & 0xFF) : response.getSW();
        return new ResponseAPDU(concat(plain, new byte[]{(byte) (sw >> 8), (byte) sw}));
    }

    private byte[] sscBytes() {
        byte[] b = new byte[8];
        for (int k = 0; k < 8; k++) {
            b[7 - k] = (byte) (ssc >>> (8 * k));
        }
        return b;
    }

    /** Session or BAC key number c (1 = encryption, 2 = MAC) from a key seed, DES parity set. */
    public static byte[] deriveKey(byte[] seed, int c) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(concat(seed, new byte[]{0, 0, 0, (byte) c}));
            byte[] key = Arrays.copyOf(hash, 16);
            for (int k = 0; k < key.length; k++) {
                int b = key[k] & 0xFE;
                key[k] = (byte) (b | ((Integer.bitCount(b) & 1) == 0 ? 1 : 0));
            }
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two-key 3DES in CBC mode with a zero IV, on whole blocks. */
    public static byte[] crypt(boolean encrypt, byte[] key, byte[] data) {
        BlockCipher cipher = CBCBlockCipher.newInstance(new DESedeEngine());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), new byte[8]));
        byte[] out = new byte[data.length];
        for (int k = 0; k < data.length; k += 8) {
            cipher.processBlock(data, k, out, k);
        }
        return out;
    }

    /** ISO 9797-1 MAC algorithm 3 (retail MAC) with padding method 2. */
    public static byte[] mac(byte[] key, byte[] data) {
        ISO9797Alg3Mac mac = new ISO9797Alg3Mac(new DESEngine(), new ISO7816d4Padding());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[8];
        mac.doFinal(out, 0);
        return out;
    }

    static byte[] pad(byte[] data) {
        byte[] out = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        out[data.length] = (byte) 0x80;
        return out;
    }

    static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        return end >= 0 && data[end] == (byte) 0x80 ? Arrays.copyOf(data, end) : data;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static void writeLength(ByteArrayOutputStream out, int len) {
        if (len > 0xFF) {
            out.write(0x82);
            out.write(len >> 8);
        } else if (len > 0x7F) {
            out.write(0x81);
        }
        out.write(len & 0xFF);
    }
}

package com.seltavo.standin;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stands in for the eID side of the reader vendor's ID-card server (ReaderServerStandIn hands it
 * the SM4-decrypted messages it does not know): an eID app code read (EcCardReader: the carrier
 * id the wallet gave, after a device session) is accepted; an eID sign request (EidWebSigner:
 * base64 sign request;display;carrier info JSON;app;id number;address;id type) is answered with
 * a sign command for the carrier: version 1, type 1, a 32-character relation id, then the
 * length-prefixed data to sign.
 */
public final class EidServerStandIn {

    /** The server's answer to an eID read it accepted. */
    static final String EID_READ_OK = "ffffff000c8600900021fefe";

    /** The carrier ids of the app code reads received, newest last. */
    public static final List<String> APP_EID_CODES = Collections.synchronizedList(new ArrayList<String>());
    /** The sign commands sent out, newest last. */
    public static final List<String> SIGN_COMMANDS = Collections.synchronizedList(new ArrayList<String>());

    /** The plain answer to a decrypted message, or null when it is no eID message. */
    static String answer(String body) {
        String[] f = body.split(";", -1);
        if (f.length == 1 && body.matches("[0-9A-Za-z]{8,64}")) {
            APP_EID_CODES.add(body);
            return EID_READ_OK;
        }
        if (f.length == 7) {
            try {
                if (new JSONObject(f[2]).getString("idcarrier").isEmpty()) {
                    return "F33003";
                }
                String command = signCommand(Base64.decode(f[0], Base64.NO_WRAP));
                SIGN_COMMANDS.add(command);
                return command;
            } catch (Exception e) {
                return "F13009";
            }
        }
        return null;
    }

    private static String signCommand(byte[] dataToSign) {
        ByteArrayOutputStream cmd = new ByteArrayOutputStream();
        cmd.write(1);
        cmd.write(1);
        byte[] relationId = UUID.randomUUID().toString().replace("-", "").toUpperCase().getBytes(StandardCharsets.US_ASCII);
        cmd.write(relationId, 0, relationId.length);
        cmd.write(2);
        cmd.write(dataToSign.length >> 8);
        cmd.write(dataToSign.length);
        cmd.write(dataToSign, 0, dataToSign.length);
        return Base64.encodeToString(cmd.toByteArray(), Base64.NO_WRAP);
    }

    private EidServerStandIn() {
    }
}

package com.seltavo.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.huawei.wallet.eidcard.service.IEIDService;
import com.huawei.wallet.eidcard.service.SignRequest;
import com.huawei.wallet.eidcard.service.VerifyResult;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Huawei Wallet app (package com.huawei.wallet) and its eID service, bound with
 * action com.huawei.wallet.eid.service.VERIFY_EID through EIDAuthApi; the real wallet can't be
 * had here. It holds an eID of its own: an SM2 key made once per process, its carrier id derived
 * from that key. It reports eID and digital identity as opened, gives its carrier info, issues
 * app codes it signs, checks them, and signs the authData of each pass it is sent, answering the
 * signature in base64 slices (leftIndex) as the wallet does.
 */
public class HuaweiWalletStandIn extends Service {
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String ACTION_VERIFY_EID = "com.huawei.wallet.eid.service.VERIFY_EID";
    public static final String SIGN_ALGORITHM = "SM3withSM2";

    private static final int OK = 0;
    private static final int SIGN_CHECK_FAILED = 1003;
    private static final int SIGN_NOT_MATCH_SERVICEID = 1004;
    private static final int INNER_ERROR = 1000;
    private static final int SLICE_LENGTH = 64;
    /** Wallet answer of eidAvailable: digital identity and eID opened. */
    private static final int EID_AND_DIGITAL_ID = 2;

    private static KeyPair keyPair;

    /** The wallet eID's public key, to check what it signs. */
    public static synchronized PublicKey publicKey() {
        return eidKey().getPublic();
    }

    /** The carrier id of the wallet eID: the first 16 bytes of the SM3 of its public key, hex. */
    public static String idcarrier() {
        try {
            byte[] digest = MessageDigest.getInstance("SM3", new BouncyCastleProvider()).digest(publicKey().getEncoded());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyPair eidKey() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
                generator.initialize(new ECGenParameterSpec("sm2p256v1"), new SecureRandom());
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static byte[] signData(byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM, new BouncyCastleProvider());
        signature.initSign(eidKey().getPrivate());
        signature.update(data);
        return signature.sign();
    }

    private static boolean verify(byte[] data, byte[] sig) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM, new BouncyCastleProvider());
        signature.initVerify(publicKey());
        signature.update(data);
        return signature.verify(sig);
    }

    /** An app code: base64 of "serviceId|idcarrier|time|nonce", a dot, base64 of its signature. */
    private static String issueCode(String serviceId) throws GeneralSecurityException {
        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        String payload = serviceId + "|" + idcarrier() + "|" + System.currentTimeMillis() + "|"
                + Base64.encodeToString(nonce, Base64.NO_WRAP);
        byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(payloadBytes, Base64.NO_WRAP) + "."
                + Base64.encodeToString(signData(payloadBytes), Base64.NO_WRAP);
    }

    private final IEIDService.Stub binder = new IEIDService.Stub() {
        private int eidState = EID_AND_DIGITAL_ID;
        /** Signature slices still to send, by service id. */
        private final Map<String, String> pendingSignatures = new HashMap<String, String>();

        @Override
        public VerifyResult eidAvailable() {
            return new VerifyResult(OK, "success", String.valueOf(eidState));
        }

        @Override
        public VerifyResult eidAvailableNoInterface() {
            return eidAvailable();
        }

        @Override
        public VerifyResult createeID() {
            eidState = EID_AND_DIGITAL_ID;
            return new VerifyResult(OK, "success", null);
        }

        @Override
        public VerifyResult getSigneIDApply(SignRequest request) {
            String info = "HUAWEI WALLET STAND-IN|" + idcarrier() + "|ese|1.0|1.0|seltavo stand-in|1.0";
            return new VerifyResult(OK, "success", info);
        }

        @Override
        public synchronized VerifyResult sign(SignRequest request) {
            try {
                JSONObject pass = new JSONObject(request.getData());
                String rest;
                if (pass.has("leftIndex")) {
                    rest = pendingSignatures.remove(request.getServiceId());
                    if (rest == null) {
                        return new VerifyResult(INNER_ERROR, "no signature pending", null);
                    }
                } else {
                    String authData = pass.optString("authData");
                    if (authData.isEmpty()) {
                        return new VerifyResult(SIGN_CHECK_FAILED, "no authData to sign", null);
                    }
                    rest = Base64.encodeToString(signData(authData.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                }
                JSONObject reply = new JSONObject();
                if (rest.length() > SLICE_LENGTH) {
                    reply.put("data", rest.substring(0, SLICE_LENGTH));
                    reply.put("leftIndex", SLICE_LENGTH);
                    pendingSignatures.put(request.getServiceId(), rest.substring(SLICE_LENGTH));
                } else {
                    reply.put("data", rest);
                }
                return new VerifyResult(OK, "success", reply.toString());
            } catch (JSONException | GeneralSecurityException e) {
                return new VerifyResult(INNER_ERROR, e.toString(), null);
            }
        }

        @Override
        public VerifyResult geteIDQrcode() {
            try {
                return new VerifyResult(OK, "success", issueCode(""));
            } catch (GeneralSecurityException e) {
                return new VerifyResult(INNER_ERROR, e.toString(), null);
            }
        }

        @Override
        public VerifyResult getAppCode(SignRequest request) {
            try {
                return new VerifyResult(OK, "success", issueCode(request.getServiceId()));
            } catch (GeneralSecurityException e) {
                return new VerifyResult(INNER_ERROR, e.toString(), null);
            }
        }

        @Override
        public VerifyResult authAppCode(SignRequest request) {
            String[] parts = String.valueOf(request.getData()).split("\\.");
            try {
                if (parts.length != 2) {
                    return new VerifyResult(SIGN_CHECK_FAILED, "malformed app code", null);
                }
                byte[] payload = Base64.decode(parts[0], Base64.NO_WRAP);
                if (!verify(payload, Base64.decode(parts[1], Base64.NO_WRAP))) {
                    return new VerifyResult(SIGN_CHECK_FAILED, "app code not issued here", null);
                }
                String serviceId = new String(payload, StandardCharsets.UTF_8).split("\\|", -1)[0];
                if (!serviceId.equals(request.getServiceId())) {
                    return new VerifyResult(SIGN_NOT_MATCH_SERVICEID, "app code of another service", null);
                }
                return new VerifyResult(OK, "success", null);
            } catch (IllegalArgumentException | GeneralSecurityException e) {
                return new VerifyResult(SIGN_CHECK_FAILED, e.toString(), null);
            }
        }

        @Override
        public VerifyResult eIDSupportImageCompress() {
            return new VerifyResult(OK, "success", "1");
        }

        @Override
        public VerifyResult getWalletVersion() {
            return new VerifyResult(OK, "9.0.1.300-standin", null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

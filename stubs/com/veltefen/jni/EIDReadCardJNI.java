/*
 * Stand-in for the reader vendor's native library (libEIDReadCard, com.veltefen.jni.EIDReadCardJNI):
 * its card-to-server relay, transport encryption and card APDU calls, written in Java. The read
 * tells the vendor's ID-card server (stood in by com.seltavo.standin.ReaderServerStandIn) which
 * card lies on the reader, by the UID Android reports for it or, for a card in an external reader,
 * the serial the card answers; the server answers the request id of the read.
 */
package com.veltefen.jni;

import com.veltefen.idocr.reader.AuthClient;
import com.veltefen.idocr.reader.CodecUtil;
import com.veltefen.idocr.reader.NfcManager;
import com.veltefen.idocr.reader.ReaderConfig;
import com.veltefen.idocr.reader.TcpClient;
import com.veltefen.idocr.sdk.bean.VeltefenResult;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class EIDReadCardJNI {

    /** The transport key this stand-in shares with the server stand-in (SM4, 16 bytes). */
    public static final byte[] TRANSPORT_KEY = "standin-sm4-key!".getBytes(StandardCharsets.US_ASCII);

    /** Second-generation ID card: read the card's serial number. */
    private static final byte[] READ_SERIAL = {0x00, 0x36, 0x00, 0x00, 0x08};

    private static EIDReadCardJNI instance;

    public static synchronized EIDReadCardJNI getInstance() {
        if (instance == null) {
            instance = new EIDReadCardJNI();
        }
        return instance;
    }

    /**
     * Reads the card on the reader through the server: 1 with the server's request id put into
     * result, or the negative error code.
     */
    public int readCardJNI(String deviceType, String userId, String reqId, int maxLength, long startTime, int errorCount,
                           int readType, int sequence, String didTime, int mode, String cardSerial, int getData,
                           String deviceIdMd5, String transactionCode, VeltefenResult result) {
        String card;
        try {
            if (NfcManager.nfcB != null) {
                card = CodecUtil.toHex(NfcManager.nfcB.getTag().getId());
            } else if (ReaderConfig.callback != null) {
                byte[] answer = ReaderConfig.callback.transceive(READ_SERIAL);
                if (answer == null || answer.length < 2 || answer[answer.length - 2] != (byte) 0x90) {
                    return -53002;
                }
                card = CodecUtil.toHex(Arrays.copyOf(answer, answer.length - 2));
            } else {
                return -53006;
            }
        } catch (Exception e) {
            return -53002;
        }
        String body = deviceType + ";" + reqId + ";" + card + ";" + userId + ";" + deviceIdMd5 + ";" + transactionCode;
        String reply = eidSendOUT(CodecUtil.toBytes("01" + encryptJNI(CodecUtil.asciiToHex(body), 1, mode)));
        int code = AuthClient.toCode(reply);
        if (code != 0) {
            return code;
        }
        result.setReqId(CodecUtil.hexToString(reply.substring(6)));
        return 1;
    }

    /**
     * type 1: the hex data SM4-encrypted for the server, as hex; type 2: the id of the key in
     * use (the environment code), eight hex digits.
     */
    public String encryptJNI(String hex, int type, int mode) {
        if (type == 2) {
            return String.format("%08X", mode);
        }
        return CodecUtil.toHex(sm4(true, CodecUtil.hexToBytes(hex)));
    }

    /**
     * The plain bytes of an encrypted server reply; a reply that is no ciphertext (an error
     * status such as F35001) comes back as its own text.
     */
    public byte[] SM4DecryptJNI(String hex, int keyIndex) {
        try {
            return sm4(false, CodecUtil.hexToBytes(hex));
        } catch (Exception e) {
            return String.valueOf(hex).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** One APDU to the card on the phone's NFC (IsoDep); status 6F00 when it can't be reached. */
    public byte[] apduFun(byte[] apdu, boolean keepOpen) {
        try {
            return NfcManager.isoDep.transceive(apdu);
        } catch (Exception e) {
            return new byte[]{0x6F, 0x00};
        }
    }

    /** One exchange with the ID-card server on the reader's connection. */
    public String eidSendOUT(byte[] data) {
        return TcpClient.getInstance().eidSendOut(data);
    }

    /** SM4/ECB/PKCS7 with the transport key. */
    public static byte[] sm4(boolean encrypt, byte[] data) {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(TRANSPORT_KEY));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a ciphertext of this key", e);
        }
        return Arrays.copyOf(out, n);
    }
}

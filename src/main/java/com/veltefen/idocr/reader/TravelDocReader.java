package com.veltefen.idocr.reader;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.jni.EIDReadCardJNI;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Passports and travel permits (ICAO 9303 chips): basic access control with the key from the
 * document number, birth and expiry dates, then DG1 (the MRZ) and, when the address is wanted,
 * DG11 are read under secure messaging and handed, with the chip's UID, to the ID-card server,
 * which answers the request id of the read.
 */
public class TravelDocReader extends BaseReader {

    public static TravelDocReader instance;
    private static final byte[] MRTD_AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    private final SecureRandom random = new SecureRandom();

    public static TravelDocReader getInstance() {
        if (instance == null) {
            synchronized (TravelDocReader.class) {
                if (instance == null) {
                    instance = new TravelDocReader();
                }
            }
        }
        return instance;
    }

    /** A document on the phone's NFC. */
    public void readWithTag(Tag tag, String documentNumber, String birthDate, String expiryDate, boolean needAddr) {
        if (!readyToRead()) {
            return;
        }
        if (tag == null) {
            onError(-53006);
            return;
        }
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            onError(-93002);
            return;
        }
        ReaderConfig.cardUid = CodecUtil.toHex(tag.getId());
        try {
            onCardDetected();
            NfcManager.isoDep = isoDep;
            isoDep.connect();
            isoDep.setTimeout(5000);
        } catch (Exception e) {
            Logger.logError(e);
            onError(-53002);
            return;
        }
        startRead(new IsoDepService(isoDep), documentNumber, birthDate, expiryDate, needAddr);
    }

    /** A document held by an external reader. */
    public void readWithCallback(VelteFenReadCardCallBack back, String documentNumber, String birthDate, String expiryDate, boolean needAddr) {
        if (back == null) {
            onError(-53020);
            return;
        }
        if (!readyToRead()) {
            return;
        }
        ReaderConfig.cardUid = "";
        onCardDetected();
        startRead(new CallbackService(back), documentNumber, birthDate, expiryDate, needAddr);
    }

    private boolean readyToRead() {
        ReaderConfig.isInitialized = false;
        ReaderConfig.cardSerial = null;
        ReaderConfig.cardState = 3;
        if (TextUtils.isEmpty(ReaderConfig.serverIp)) {
            onError(-13010);
            return false;
        }
        if (ReaderConfig.timeoutCount < 0) {
            onError(ReaderConfig.timeoutCount);
            return false;
        }
        return true;
    }

    private void startRead(final CardService service, final String documentNumber, final String birthDate, final String expiryDate, final boolean needAddr) {
        ReaderConfig.startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int flag;
                VeltefenResult result = null;
                try {
                    BacResult bac = authenticate(service, new BacKey(documentNumber, birthDate, expiryDate));
                    byte[] dg1 = readFile(service, bac.getWrapper(), 0x0101);
                    byte[] dg11 = needAddr ? readOptional(service, bac.getWrapper(), 0x010B) : new byte[0];
                    flag = TcpClient.getInstance().initTcp();
                    if (flag == 0) {
                        ReaderConfig.dataHash = DeviceInfo.splitReqId();
                        if (TextUtils.isEmpty(ReaderConfig.dataHash)) {
                            flag = -13004;
                        } else {
                            result = new VeltefenResult(ReaderConfig.dataHash);
                            flag = submit(dg1, dg11, result);
                            TcpClient.getInstance().sendSD(flag, "3");
                        }
                    }
                } catch (IllegalStateException e) {
                    // a lost document, or one that refused the key or a step
                    Logger.logError(e);
                    flag = e.getCause() instanceof CardServiceException ? -53002 : -13012;
                } catch (Exception e) {
                    Logger.logError(e);
                    flag = -53002;
                }
                TcpClient.getInstance().closeTcpSocket();
                NfcManager.getInstance().closeNfc();
                if (flag > 0) {
                    onSuccess(result);
                } else {
                    onFailure(flag);
                }
            }
        }).start();
    }

    /**
     * Sends the data groups with the chip's UID; the server's request id goes into the result.
     * 1 or the error code.
     */
    private int submit(byte[] dg1, byte[] dg11, VeltefenResult result) {
        String body = ReaderConfig.deviceType + ";" + ReaderConfig.dataHash + ";" + CodecUtil.toHex(dg1) + ";" + CodecUtil.toHex(dg11) + ";" + ReaderConfig.cardUid + ";" + ReaderConfig.getDeviceIdMd5();
        String encrypted = EIDReadCardJNI.getInstance().encryptJNI(CodecUtil.asciiToHex(body), 1, ReaderConfig.mode);
        String reply = TcpClient.getInstance().eidSendOut(CodecUtil.toBytes("05" + encrypted));
        int code = AuthClient.toCode(reply);
        if (code != 0) {
            return code;
        }
        result.setReqId(CodecUtil.hexToString(reply.substring(6)));
        return 1;
    }

    /** Basic access control; IllegalStateException when the document refuses the key. */
    public BacResult authenticate(CardService service, BacKey key) throws CardServiceException {
        ApduTransmitter plain = new ApduTransmitter(service);
        check(plain.transmit(null, new CommandAPDU(0x00, 0xA4, 0x04, 0x0C, MRTD_AID)), "select applet");
        byte[] seed = key.getKeySeed();
        byte[] kEnc = BacWrapper.deriveKey(seed, 1);
        byte[] kMac = BacWrapper.deriveKey(seed, 2);
        byte[] rndIcc = check(plain.transmit(null, new CommandAPDU(0x00, 0x84, 0x00, 0x00, 8)), "get challenge");
        byte[] rndIfd = new byte[8];
        byte[] kIfd = new byte[16];
        random.nextBytes(rndIfd);
        random.nextBytes(kIfd);
        byte[] eIfd = BacWrapper.crypt(true, kEnc, BacWrapper.concat(rndIfd, rndIcc, kIfd));
        byte[] mIfd = BacWrapper.mac(kMac, eIfd);
        byte[] answer = check(plain.transmit(null, new CommandAPDU(0x00, 0x82, 0x00, 0x00, BacWrapper.concat(eIfd, mIfd), 40)), "mutual authenticate");
        if (answer.length != 40 || !Arrays.equals(BacWrapper.mac(kMac, Arrays.copyOf(answer, 32)), Arrays.copyOfRange(answer, 32, 40))) {
            throw new IllegalStateException("document's authentication does not verify");
        }
        byte[] r = BacWrapper.crypt(false, kEnc, Arrays.copyOf(answer, 32));
        if (!Arrays.equals(Arrays.copyOfRange(r, 8, 16), rndIfd)) {
            throw new IllegalStateException("document answered another challenge");
        }
        byte[] kIcc = Arrays.copyOfRange(r, 16, 32);
        byte[] sessionSeed = new byte[16];
        for (int i = 0; i < 16; i++) {
            sessionSeed[i] = (byte) (kIfd[i] ^ kIcc[i]);
        }
        long ssc = 0;
        for (int i = 4; i < 8; i++) {
            ssc = (ssc << 8) | (rndIcc[i] & 0xFF);
        }
        for (int i = 4; i < 8; i++) {
            ssc = (ssc << 8) | (rndIfd[i] & 0xFF);
        }
        BacWrapper wrapper = new BacWrapper(BacWrapper.deriveKey(sessionSeed, 1), BacWrapper.deriveKey(sessionSeed, 2), ssc);
        return new BacResult(key, wrapper);
    }

    private byte[] readOptional(CardService service, BacWrapper wrapper, int fid) {
        try {
            return readFile(service, wrapper, fid);
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof CardServiceException || "file ends early".equals(e.getMessage())
                    || (e.getMessage() != null && e.getMessage().startsWith("read "))) {
                throw e;
            }
            Logger.log("no file " + Integer.toHexString(fid));
            return new byte[0];
        }
    }

    /** Selects an elementary file and reads it whole, its length taken from its TLV header. */
    public byte[] readFile(CardService service, BacWrapper wrapper, int fid) {
        ApduTransmitter sm = new ApduTransmitter(service);
        check(sm.transmit(wrapper, new CommandAPDU(0x00, 0xA4, 0x02, 0x0C, new byte[]{(byte) (fid >> 8), (byte) fid})), "select file");
        byte[] head = check(sm.transmit(wrapper, new CommandAPDU(0x00, 0xB0, 0x00, 0x00, 4)), "read header");
        int lengthByte = head[1] & 0xFF;
        int total;
        if (lengthByte == 0x81) {
            total = 3 + (head[2] & 0xFF);
        } else if (lengthByte == 0x82) {
            total = 4 + (((head[2] & 0xFF) << 8) | (head[3] & 0xFF));
        } else {
            total = 2 + lengthByte;
        }
        FragmentBuffer buffer = new FragmentBuffer(total);
        buffer.write(0, Arrays.copyOf(head, Math.min(head.length, total)));
        int offset = Math.min(head.length, total);
        while (offset < total) {
            int le = Math.min(0xDF, total - offset);
            byte[] chunk = check(sm.transmit(wrapper, new CommandAPDU(0x00, 0xB0, offset >> 8, offset & 0xFF, le)), "read binary");
            if (chunk.length == 0) {
                throw new IllegalStateException("file ends early");
            }
            buffer.write(offset, chunk);
            offset += chunk.length;
        }
        return Arrays.copyOf(buffer.getBuffer(), total);
    }

    private static byte[] check(ResponseAPDU response, String step) {
        if (response.getSW() != 0x9000) {
            throw new IllegalStateException(step + " answered " + Integer.toHexString(response.getSW()));
        }
        return response.getData();
    }

    /** The document on the phone's NFC. */
    static class IsoDepService extends CardService {
        private final IsoDep isoDep;

        IsoDepService(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        @Override
        public void open() {
        }

        @Override
        public boolean isOpen() {
            return isoDep.isConnected();
        }

        @Override
        public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
            try {
                byte[] answer = isoDep.transceive(command.getBytes());
                if (answer == null || answer.length < 2) {
                    throw new CardServiceException("no answer from the document");
                }
                return new ResponseAPDU(answer);
            } catch (IOException e) {
                throw new CardServiceException(e.toString());
            }
        }

        @Override
        public byte[] getATR() {
            return isoDep.getHistoricalBytes();
        }

        @Override
        public void close() {
            NfcManager.getInstance().closeNfc();
        }

        @Override
        public boolean isConnectionLost(Exception e) {
            return !isoDep.isConnected();
        }
    }

    /** The document in an external reader. */
    static class CallbackService extends CardService {
        private final VelteFenReadCardCallBack back;

        CallbackService(VelteFenReadCardCallBack back) {
            this.back = back;
        }

        @Override
        public void open() {
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
            try {
                byte[] answer = back.transceive(command.getBytes());
                if (answer == null || answer.length < 2) {
                    throw new CardServiceException("no answer from the document");
                }
                return new ResponseAPDU(answer);
            } catch (IOException e) {
                throw new CardServiceException(e.toString());
            }
        }

        @Override
        public byte[] getATR() {
            return new byte[0];
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isConnectionLost(Exception e) {
            return false;
        }
    }
}

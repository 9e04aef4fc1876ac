/*
 * Keeps one shared TCP connection to the server set in ReaderConfig and exchanges hex-encoded
 * frames over it while a card is read. initTcp opens the socket and stores its streams in instance
 * fields that every send method uses, so initTcp must succeed before any send; closeTcpSocket
 * releases them. Each send goes through writeBytes, reads the reply under a five-second timeout
 * and passes the reply's hex to AuthClient.parseResponse. It then records a tag address from the
 * result via saveTagAddress. Failures come back as error strings rather than exceptions, and
 * sendBizData turns its reply into an integer status.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class TcpClient {

    /**
     * getInstance fills this on first use under a class lock, and every caller then shares the
     * socket and streams below.
     */
    public static TcpClient instance;
    public Socket socket;
    public OutputStream outputStream =null;
    public InputStream inputStream=null;
    public static TcpClient getInstance(){
        if(instance==null){
            synchronized (TcpClient.class){
                if(instance==null){
                    instance=new TcpClient();
                }
            }
        }
        return instance;
    }
    /**
     * The streams and the socket are each closed in their own try block, so one failing close does
     * not skip the rest. The fields keep their references, so initTcp must run again before the
     * next send.
     */
    public void closeTcpSocket() {
        Logger.log("closeTcpsocket");
        try {
            if (inputStream != null){
                inputStream.close();
            }
        } catch (IOException e) {
            Logger.log("closeTcpsocket:" + e.getMessage());
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Logger.log("closeTcpsocket:" + e.getMessage());
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.log("closeTcpsocket:" + e.getMessage());
        }
    }


     /**
      * Returns 0 on success and -20002 for socket errors. It returns -20001 for a refused
      * connection, an unknown host or any other failure, such as a connect timeout.
      * ConnectException is a SocketException, so its catch must stay ahead of the SocketException
      * catch.
      */
     public int initTcp() {
        int re = 0;
        try {
            Logger.log("TcpManager tcpInit  serverIP " + ReaderConfig.serverIp
                    + "    serverPort  " + ReaderConfig.serverPort);
            socket = new Socket();
            // connect throws if it does not finish within 3000 ms, which jumps to the catch
            // blocks. The 2000 ms retry below runs only if connect returned without connecting.
            socket.connect(new InetSocketAddress(ReaderConfig.serverIp, ReaderConfig.serverPort), 3000);
            if(!socket.isConnected()){
                Logger.log("TcpManager  tcpInit timoconnect ");
                socket.connect(new InetSocketAddress(ReaderConfig.serverIp, ReaderConfig.serverPort), 2000);
            }
            socket.setSoTimeout(5000);
            socket.setTcpNoDelay(true);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            re = 0;
        } catch (ConnectException e) {
            re = -20001;
            Logger.log("TcpManager  tcp init ConnectException： " + e.toString());
        } catch (UnknownHostException e) {
            re = -20001;
            Logger.log("TcpManager  tcp init UnknownHostException： " + e.toString());
        } catch (SocketException e) {
            re = -20002;
            Logger.log("TcpManager  tcp init SocketException： " + e.toString());
        } catch (Exception e) {
            re = -20001;
            Logger.log("TcpManager  tcp init Exception： " + e.toString());
        }
        return re;
    }

    /**
     * Sends one frame and parses only the first chunk it reads, at most 1423 bytes. Errors come
     * back as decimal strings: -20002 for socket errors and -22003 for other I/O errors. Read
     * timeouts count as -22003 because SocketTimeoutException is an IOException, not a
     * SocketException. Anything else gives -1, including end of stream, where read returns -1 and
     * the array size is negative.
     */
    public String tcpSend(byte[] sendStr) {
        byte[] recv_buf = new byte[1423];
        String st = "";
        try {
            Logger.log("    tcpSend   in    " + CodecUtil.toHex(sendStr));
        } catch (Exception e) {
            // A failed log call ends the send here and returns the empty string without writing
            // anything.
            saveTagAddress(st);
            return st;
        }
        try {
            Arrays.fill(recv_buf, (byte) 0);
            writeBytes(outputStream, sendStr);
            socket.setSoTimeout(5000);
            int relen = inputStream.read(recv_buf);
            byte[] rebytes = new byte[relen];
            System.arraycopy(recv_buf, 0, rebytes, 0, rebytes.length);
            String responseStr = CodecUtil.toHex(rebytes);
            st = AuthClient.getInstance().parseResponse(responseStr);
            Logger.log(" eidSendOUT  st 2  " + st);
            Logger.log("  tcpSend  st out  " + st
                    + "   relen   " + relen);
        } catch (SocketException e2) {
            st = "-20002";
        } catch (IOException e) {
            st = "-22003";
        } catch (Exception e) {
            st = "-1";
            try {
                Logger.log(" tcpSend Send OUT Exception:  " + e.toString());
            } catch (Exception ignored) {
                // a failure while logging must not change the result
            }
        }
        saveTagAddress(st);
        return st;
    }

    /**
     * Writes one encrypted status report, reads nothing back and always returns the empty string.
     * It does nothing when mode equals ReaderConfig.disabledMode, and any exception is logged and
     * swallowed.
     */
    public String sendSD(int msgType, String err_code) {
        if (ReaderConfig.mode == ReaderConfig.disabledMode) {
            return "";
        }
        try {
            long timeCost = System.currentTimeMillis() - ReaderConfig.startTime;
            // put the current tag address into characters 18..20 of the 40-character id
            if (!TextUtils.isEmpty(ReaderConfig.cardSerial) && ReaderConfig.tagEnabled && !TextUtils
                    .isEmpty(ReaderConfig.tagAddress) && ReaderConfig.cardSerial.length() == 40) {
                // For example, a tagAddress of 1A replaces characters 18 and 19 and keeps the
                // length at 40. The changed serial stays in ReaderConfig for later reports.
                ReaderConfig.cardSerial = ReaderConfig.cardSerial.substring(0, 18) + ReaderConfig.tagAddress + ReaderConfig
                        .cardSerial.substring(20);
            }
            final Context context = ReaderConfig.appContext;
            final String deviceType = ReaderConfig.deviceType;
            final String deviceId = ReaderConfig.cardSerial;
            final long startTime = ReaderConfig.startTime;
            // A msgType of 999 is reported as 0, and every other value passes through unchanged.
            final int intFlag = msgType == 999 ? 0 : msgType;
            final long useTime = timeCost;
            final String errorCode = err_code;
            final int messageItems = ReaderConfig.sequence;
            String endMsgStr = RequestBuilder.buildMessage(context,deviceType, deviceId, startTime, intFlag, useTime, errorCode, messageItems);
            String end_result_str = "";
            Logger.log("  sendSD  s11 = " + endMsgStr);
            // For error codes 0 and 1 the DBDBDDBB marker is part of the text handed to
            // encryptJNI. For any other code it is put in front of the encrypted output instead.
            if ("0".equals(err_code)) {
                endMsgStr = "DBDBDDBB" + CodecUtil.asciiToHex(endMsgStr);
                end_result_str = EIDReadCardJNI.getInstance().encryptJNI(endMsgStr, 1,
                        ReaderConfig.mode);
            } else if ("1".equals(err_code)) {
                endMsgStr = "DBDBDDBB" + CodecUtil.asciiToHex(endMsgStr);
                end_result_str = EIDReadCardJNI.getInstance().encryptJNI(endMsgStr, 1,
                        ReaderConfig.mode);
            } else {
                endMsgStr = CodecUtil.asciiToHex(endMsgStr);
                endMsgStr = EIDReadCardJNI.getInstance().encryptJNI(endMsgStr, 1,
                        ReaderConfig.mode);
                end_result_str = "DBDBDDBB" + endMsgStr;
            }
            Logger.log("  sendSD  str = " + end_result_str);
            writeBytes(outputStream, CodecUtil.toBytes(end_result_str));
        } catch (Exception e) {
            Logger.log("sendSD:" + e.getMessage());
        }
        return "";
    }

    /**
     * Works like eidSendOut but also accepts a framed reply spread over several reads. The frame
     * is an 8-byte header, a 5-byte AAAAAAAEDD marker plus a 3-byte hex length, followed by that
     * many payload bytes. The method returns the payload as hex, null when the stream ends, or the
     * parsed plain reply otherwise. Socket errors give the hex of the ASCII text 20002, and a
     * negative array size gives the hex of 22003. Anything else gives the empty string, including
     * a read timeout or an over-long frame.
     */
    public String eidSendOutGetData(byte[] sendStr) {
        String readResponse = "";
        String st = "";
        try {
            Logger.log("    eidSendOUT   in    " + CodecUtil.toHex(sendStr));
            writeBytes(outputStream, sendStr);
            socket.setSoTimeout(5000);
            byte[] recv_buf = new byte[1423];
            byte[] header = new byte[8];
            int relen = 0;
            int deslen = 0;
            boolean isReadData = false;
            boolean isHeaderComplete = false;
            ByteArrayOutputStream fullData = null;
            int dataLen = 0;
            // Until the header is complete, a read must return at least 8 bytes. A shorter first
            // read ends the loop, and that chunk is handled as a plain response.
            while ((relen = inputStream.read(recv_buf)) != -1 && (isHeaderComplete || relen >= 8)) {
                if (!isHeaderComplete) {
                    // 8-byte header: 5-byte marker followed by the payload length in hex
                    System.arraycopy(recv_buf, 0, header, 0, header.length);
                    String hexStr = CodecUtil.toHex(header);
                    String prefix = hexStr.substring(0, 10).toUpperCase();
                    if (prefix.contains("AAAAAAAEDD") || prefix.contains("aaaaaaaedd")) {
                        Logger.log("eidSendOUT data " + CodecUtil.toHex(recv_buf));
                        String dataLenStr = hexStr.substring(10);
                        // dataLen includes the header. For example, header hex AAAAAAAEDD000100
                        // has a length field of 0x100 = 256, so dataLen is 264 and the loop stops
                        // once 264 bytes, header included, are collected.
                        dataLen = 8 + Integer.parseInt(dataLenStr, 16);
                        Logger.log("dataLen,len:" + dataLen);
                        fullData = new ByteArrayOutputStream(Math.min(dataLen, recv_buf.length));
                        isReadData = true;
                        isHeaderComplete = true;
                    } else {
                        // no framed data: treat the received bytes as a plain response
                        break;
                    }
                }

                Logger.log("length,relen:" + relen + "deslen:" + deslen);
                // A chunk that would run past the announced length is rejected, and this
                // IOException reaches the generic catch, which yields the empty string.
                if (relen > dataLen - deslen) {
                    throw new IOException("received data exceeds announced length " + dataLen);
                }
                fullData.write(recv_buf, 0, relen);
                deslen += relen;
                if (deslen == dataLen) {
                    byte[] allData = fullData.toByteArray();
                    byte[] dataOnly = new byte[dataLen - 8];
                    System.arraycopy(allData, 8, dataOnly, 0, dataOnly.length);
                    readResponse = CodecUtil.toHex(dataOnly);
                    break;
                }
            }

            // If the peer closed the stream, the method returns null and leaves the tag address
            // unchanged.
            if (relen == -1)
                return null;

            // If the framed payload turned into an empty string, the last chunk read goes through
            // the plain path below instead.
            if (isReadData && !TextUtils.isEmpty(readResponse)) {
                Logger.log("isGetData:" + readResponse.length() + "data" + readResponse);
                return readResponse;
            } else {
                Logger.log("timo5555 eidSendOUT  relen   " + relen + "     recv_buf  "
                        + CodecUtil.toHex(recv_buf));
                byte[] rebytes = new byte[relen];
                System.arraycopy(recv_buf, 0, rebytes, 0, rebytes.length);
                String responseStr = CodecUtil.toHex(rebytes);
                Logger.log("timo5555 eidSendOUT  st 1  " + responseStr + "   st " +
                        "length  " + responseStr.length());
                st = AuthClient.getInstance().parseResponse(responseStr);
            }
        } catch (SocketException e2) {
            Logger.log("eidSendOUT_get_data SocketException:" + e2.toString());
            st = CodecUtil.toHex("20002".getBytes());
        } catch (NegativeArraySizeException e) {
            Logger.log("eidSendOUT_get_data NegativeArraySizeException:" + e.toString());
            st = CodecUtil.toHex("22003".getBytes());
        } catch (Exception e) {
            Logger.log("eidSendOUT_get_data Exception:" + e.toString());
            st = "";
        }
        Logger.log("   st value  " + st);
        saveTagAddress(st);
        return st;
    }

    /**
     * Sends one frame and parses a single read of up to 1423 bytes. Socket errors give the hex of
     * the ASCII text 20002, and other I/O errors, read timeouts included, give the hex of 22003.
     * Anything else gives the empty string, such as end of stream, where relen is -1 and the array
     * allocation fails.
     */
    public String eidSendOut(byte[] sendStr) {
        byte[] recv_buf = new byte[1423];
        String st = "";
        Logger.log("    eidSendOUT   in    " + CodecUtil.toHex(sendStr));
        try {
            Arrays.fill(recv_buf, (byte) 0);
            long begin = System.currentTimeMillis();
            writeBytes(outputStream, sendStr);
            socket.setSoTimeout(5000);
            int relen = inputStream.read(recv_buf);
            Logger.log(" eidSendOUT  relen   " + relen + "     recv_buf  "
                    + CodecUtil.toHex(recv_buf));
            byte[] rebytes = new byte[relen];
            System.arraycopy(recv_buf, 0, rebytes, 0, rebytes.length);
            String responseStr = CodecUtil.toHex(rebytes);
            Logger.log(" eidSendOUT  st 1  " + responseStr
                    + "   st length  " + responseStr.length());
            st = AuthClient.getInstance().parseResponse(responseStr);
            Logger.log(" eidSendOUT  st 2  " + st);
            Logger.log("  eidSendOUT  st out  " + st + "   "
                    + "relen   " + relen + "   etime  " + (System.currentTimeMillis() - begin));
        } catch (SocketException e2) {
            st = CodecUtil.toHex("20002".getBytes());
        } catch (IOException e) {
            st = CodecUtil.toHex("22003".getBytes());
        } catch (Exception e) {
            st = "";
            Logger.log("eidSendOUT Exception:  " + e.getMessage());
        }
        Logger.log("   st value  " + st);
        saveTagAddress(st);
        return st;
    }


    /**
     * When tagging is on, stores the two characters after a leading 000000 as
     * ReaderConfig.tagAddress; for example, 0000001A... sets it to 1A. A shorter or non-matching
     * result keeps the previous value, which sendSD later writes into the card serial.
     */
    public final void saveTagAddress(String st) {
        if (ReaderConfig.tagEnabled && !TextUtils.isEmpty(st) && st.length() >= 8
                && st.startsWith("000000")) {
            ReaderConfig.tagAddress = st.substring(6, 8);
            Logger.log("tag_address" + ReaderConfig.tagAddress);
        }
    }


    /**
     * Skips null data or a stream that was never opened, and only logs a write failure. The
     * caller's next read then decides the outcome.
     */
    public final void writeBytes(OutputStream outputStream, byte[] data) {
        if (data == null || outputStream == null)
            return;
        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
        } catch (IOException e) {
            Logger.log("tcpSend sendcardtran:" + e.getMessage());
        }
    }
    /**
     * Builds one hex request from the card holder fields and the configured codes and hashes, then
     * sends it with eidSendOut. Returns 0 when the reply starts with 000000, otherwise an error
     * code parsed from the reply. The order of the appended parts is the wire layout.
     */
    public int sendBizData(String name, String birthday, String idNumber, long endTime, String
            address) {
        StringBuilder sb = new StringBuilder();
        sb.append("04");
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig.mode));
        sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        sb.append(CodecUtil.asciiToHex(name + birthday + idNumber));
        sb.append(LongUtil.longToHex(endTime));
        sb.append("0");
        sb.append("0");
        sb.append(ReaderConfig.transactionCode);
        sb.append(address);
        sb.append("0000");
        Logger.log("timo  didtime" + ReaderConfig.didTime);
        sb.append(ReaderConfig.didTime);
        // The sequence number is appended as decimal text with no fixed width.
        sb.append(ReaderConfig.sequence);

        // With no data hash, a fixed filler string is appended instead; both branches end with an
        // extra 0.
        if (TextUtils.isEmpty(ReaderConfig.dataHash)) {
            sb.append("46464646464646464646464646464646464646460");
        } else {
            sb.append(ReaderConfig.dataHash + "0");
        }
        sb.append(ReaderConfig.getDeviceIdMd5());
        Logger.log("  timo   sendBizData     sb    " + sb.toString());
        String resultStr = eidSendOut(CodecUtil.toBytes(sb.toString()));
        Logger.log("     sendBizData     sb retu   " + resultStr);
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {
            // Maps the hex forms of 22003 and 20002 from eidSendOut back to plain digits and
            // negates them, so a socket error returns -20002 and an I/O error returns -22003.
            if (resultStr.equals(CodecUtil.toHex("22003".getBytes()))) {
                resultStr = "22003";
            } else if (resultStr.equals(CodecUtil.toHex("20002".getBytes()))) {
                resultStr = "20002";
            }
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }
            Logger.log(" 错误码  resultStr  2 " + resultStr);
            // Each F becomes a minus sign before parsing, so F1234 parses as -1234. A reply that
            // is not then a decimal integer, the empty string included, makes parseInt throw
            // NumberFormatException to the caller.
            int errCode = Integer.parseInt(resultStr.replaceAll("F", "-"));
            return errCode;
        }
    }

}

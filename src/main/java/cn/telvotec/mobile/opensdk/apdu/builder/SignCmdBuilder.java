/*
 * Assembles a byte command step by step and returns it as Base64. In the other direction it
 * decodes a Base64 command, checks its header, and pulls out a hex relation id plus either the
 * data to sign or a command body. All append methods push into one shared byte list in call order,
 * so the order of the caller's appends is the wire layout. build() flattens that list without
 * clearing it. parseSignCmd fills relationId, dataToSign or signCmd and records a reason that
 * getErrorMessage returns; setError and setErrorMessage are the only writers of that reason.
 */
package cn.telvotec.mobile.opensdk.apdu.builder;

import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.CmdCodec;
import cn.telvotec.mobile.opensdk.core.common.Logger;

import java.util.ArrayList;

public class SignCmdBuilder {
    private String signCmd = "";
    private String dataToSign = "";
    /**
     * Accumulated command bytes. Every append method adds to the end and nothing here removes
     * entries, so appending again after build() extends the same command.
     */
    private ArrayList<Byte> bytes = new ArrayList<>();
    private String errorMessage = "";
    private String relationId = "";

    /**
     * Only element 0 of what CmdCodec.intToBytes returns is kept, so which byte of the int
     * survives depends on that method's byte order.
     */
    public SignCmdBuilder appendByte(int value) {
        byte[] bs = CmdCodec.intToBytes(value);
        bytes.add(bs[0]);
        return this;
    }

    /**
     * Same single-byte path as appendByte, with the value fixed at 1.
     */
    public SignCmdBuilder appendOne() {
        byte[] bs = CmdCodec.intToBytes(1);
        bytes.add(bs[0]);
        return this;
    }

    /**
     * Empty or null text becomes a single 0x00 byte. Otherwise it is written as tag 0x04, then the
     * length bytes from CmdCodec.lengthToBytes, then the string's bytes. Example: a 3-byte string
     * gives 04, the length encoding of 3, and those 3 bytes.
     */
    public SignCmdBuilder appendLengthPrefixed(String sb) {
        if (TextUtils.isEmpty(sb)) {
            bytes.add((byte) 0);
            return this;
        }
        byte[] bs = CmdCodec.stringToBytes(sb);
        assert bs != null;
        // 非空的BYTE字符串的类型字节：常量0x04
        bytes.add(CmdCodec.intToBytes(0x04)[0]);

        // 非空的BYTE字符串的长度字节数及长度值
        byte[] lens = CmdCodec.lengthToBytes(bs.length);
        for (byte len : lens) {
            bytes.add(len);
        }

        // 非空的BYTE字符串的BYTE字符串
        for (byte b : bs) {
            bytes.add(b);
        }
        return this;
    }

    /**
     * Appends the given bytes as they are, with no tag or length in front.
     */
    public SignCmdBuilder appendBytes(byte[] bs) {
        ArrayList<Byte> arr = CmdCodec.bytesToByteList(bs);
        bytes.addAll(arr);
        return this;
    }

    /**
     * Decodes the hex text and appends the raw bytes with no tag or length prefix, so the reader
     * must already know how many bytes to expect.
     */
    public SignCmdBuilder appendHex(String hex) {
        byte[] bs = CmdCodec.hexToBytes(hex);
        assert bs != null;
        ArrayList<Byte> arr = new ArrayList<>();
        for (byte b : bs) {
            arr.add(b);
        }
        bytes.addAll(arr);
        return this;
    }

    /**
     * Same raw hex-to-bytes append as appendHex; no length or tag is written.
     */
    public SignCmdBuilder appendBinary(String hex) {
        byte[] bs = CmdCodec.hexToBytes(hex);
        assert bs != null;
        ArrayList<Byte> arr = new ArrayList<>();
        for (byte b : bs) {
            arr.add(b);
        }
        bytes.addAll(arr);
        return this;
    }

    /**
     * Writes five fields in a fixed order. chatType is one byte, and is left out entirely when
     * null, which shifts every later field. applyId, relationId and password each get a one-byte
     * length followed by their hex-decoded bytes. phoneText uses the same tagged form as
     * appendLengthPrefixed. Each empty field after chatType becomes a single 0x00. The relationId
     * parameter shadows the field and does not change it.
     */
    public SignCmdBuilder appendFields(String chatType, String applyId, String relationId, String password, String phoneText) {
        if (chatType != null) {
            // Integer.parseInt reads chatType as decimal and throws NumberFormatException on any
            // other text.
            int value = Integer.parseInt(chatType, 10);
            bytes.add(CmdCodec.intToBytes(value)[0]);
        }

        if (!TextUtils.isEmpty(applyId)) {
            byte[] bs = CmdCodec.hexToBytes(applyId);
            assert bs != null;
            // The one-byte length covers 0 to 255 decoded bytes; a longer value wraps, so 256
            // would be written as 0x00.
            bytes.add((byte) bs.length);
            ArrayList<Byte> arr = new ArrayList<>();
            for (byte b : bs) {
                arr.add(b);
            }
            bytes.addAll(arr);
        } else {
            bytes.add((byte) 0);
        }

        if (!TextUtils.isEmpty(relationId)) {
            byte[] bs = CmdCodec.hexToBytes(relationId);
            assert bs != null;
            bytes.add((byte) bs.length);
            for (byte b : bs) {
                bytes.add(b);
            }
        } else {
            bytes.add((byte) 0);
        }

        if (!TextUtils.isEmpty(password)) {
            byte[] bs = CmdCodec.hexToBytes(password);
            assert bs != null;
            bytes.add((byte) bs.length);
            for (byte b : bs) {
                bytes.add(b);
            }
        } else {
            bytes.add((byte) 0);
        }

        if (!TextUtils.isEmpty(phoneText)) {
            byte[] bs = CmdCodec.stringToBytes(phoneText);
            assert bs != null;
            // 非空的BYTE字符串的类型字节：常量0x04
            bytes.add(CmdCodec.intToBytes(0x04)[0]);

            // 非空的BYTE字符串的长度字节数及长度值
            byte[] lens = CmdCodec.lengthToBytes(bs.length);
            for (byte len : lens) {
                bytes.add(len);
            }

            // 非空的BYTE字符串的BYTE字符串
            for (byte b : bs) {
                bytes.add(b);
            }
        } else {
            bytes.add((byte) 0);
        }
        return this;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setDataToSign(String dataToSign) {
        this.dataToSign = dataToSign;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getSignCmd() {
        return signCmd;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    public String getDataToSign() {
        return dataToSign;
    }

    public void setSignCmd(String signCmd) {
        this.signCmd = signCmd;
    }

    /**
     * Copies the list into an array, logs it as hex and returns it Base64-encoded. The list is
     * left intact, so repeated calls return the same text until more bytes are appended.
     */
    public String build() {
        // 把hex格式的签名指令打印出来
        byte[] bytes = CmdCodec.byteListToBytes(this.bytes);
        Logger.log("build - strSUM = \"" + CmdCodec.toHex(bytes) + "\"");
        // 把签名指令转换成base64格式
        return CmdCodec.base64Encode(bytes);
    }

    /**
     * Returns false at the first failed check and leaves the reason in errorMessage; on success it
     * clears that reason. The checks run in this order: the chatType argument is not 255, signCmd
     * is non-empty and Base64-decodes, the result is at least 34 bytes, byte 0 is version 1, and
     * byte 1 passes isValidChatType.
     */
    public boolean parseSignCmd(int chatType, String signCmd) {
        Logger.log("parseSignCmd - chatType = " + chatType);
        Logger.log("parseSignCmd - signCmd = " + signCmd);
        if (255 == chatType) {
            Logger.log("parseSignCmd - chatType无效");
            setError("chatType无效", "");
            return false;
        }
        if (TextUtils.isEmpty(signCmd)) {
            Logger.log("parseSignCmd - signCmd为空");
            setError("signCmd为空", "");
            return false;
        }
        byte[] bytes = CmdCodec.base64Decode(signCmd);
        if (bytes == null) {
            Logger.log("parsesignCmd - " + "对signCmd进行base64解码失败");
            setError("对signCmd进行base64解码失败", "");
            return false;
        }
        Logger.log("parseSignCmd - strCMD = " + CmdCodec.toHex(bytes));

        // 检查CMD的长度
        int cmdLen = bytes.length;
        // 判断字节流长度是否不够，注意，因为不同类型签名指令的字节数不同，所以这里的签名指令的最小字节数未必是 34 个
        int nRet = 34;
        // 34 is the fixed header: 1 version byte, 1 chat-type byte and a 32-byte relation id at
        // offsets 2 to 33.
        if (cmdLen < nRet) {
            Logger.log("parseSignCmd - cmdLen = " + cmdLen);
            setError("signCmd的长度不够", "");
            return false;
        }

        // 版本：非空的UINT_8字段：取值只能是0x01
        int ver = CmdCodec.byteToInt(bytes[0]);
        Logger.log("parseSignCmd - ver = " + ver);
        if (1 != ver) {
            setError("signCmd的版本不支持", "");
            return false;
        }

        // 通信类型：非空的UINT_8字段
        int chatTypeFromSignCmd = CmdCodec.byteToInt(bytes[1]);
        Logger.log("parseSignCmd - chatTypeFromSignCmd = " + chatTypeFromSignCmd);
        if (!isValidChatType(chatTypeFromSignCmd)) {
            setError("signCmd的通信类型不支持", "");
            return false;
        }
        // 交易流水号：BINARY_32字段
        byte[] baRelationId = new byte[32];
        System.arraycopy(bytes, 2, baRelationId, 0, 32);
        // relationId is stored here, before the body checks, so a later false return can still
        // leave it updated.
        relationId = CmdCodec.encodeBytes(baRelationId);
        Logger.log("parseSignCmd - relationId = " + relationId);
        int bodyLen;
        byte[] cmdBody;
        // The branch is chosen by the chatType argument, not by the byte read at offset 1. Any
        // argument other than 1, 3, 4 or 5 skips body parsing, and the method still returns true
        // with only relationId set.
        switch (chatType) {
            case 1:
                // 待签原文长度值的字节数：非空的BYTE类型
                if (cmdLen <= 34) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // Byte 34 says how many following bytes hold the data length; the data starts
                // right after them. Example: bytes[34] = 2 means offsets 35 and 36 hold the length
                // and the data starts at 37, so a length of 10 needs cmdLen of at least 47.
                bodyLen = CmdCodec.byteToInt(bytes[34]);
                if (bodyLen <= 0) {
                    setError("待签原文长度值的字节数无效", "");
                    return false;
                }
                // Makes sure the length bytes fit after offset 35 before they are copied.
                if (bodyLen > cmdLen - 35) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // 待签原文原文长度：BINARY_bodyLen 类型
                byte[] baLen = new byte[bodyLen];
                System.arraycopy(bytes, 35, baLen, 0, bodyLen);
                int D2SLen = CmdCodec.bytesToInt(baLen);
                Logger.log("parseSignCmd - D2SLen = " + D2SLen);
                if (D2SLen <= 0) {
                    setError("待签原文长度值无效", "");
                    return false;
                }
                // Makes sure the declared data fits after the length bytes, so the arraycopy below
                // cannot run past the array.
                if (D2SLen > cmdLen - 35 - bodyLen) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // 待签原文数据
                byte[] baDataToSign = new byte[D2SLen];
                System.arraycopy(bytes, 35 + bodyLen, baDataToSign, 0, D2SLen);
                dataToSign = CmdCodec.encodeBytes(baDataToSign);
                Logger.log("parseSignCmd - dataToSign = " + dataToSign);
                break;
            case 3:
            case 4:
            case 5:
                // 获取签名指令包体长度的字节数
                if (cmdLen <= 34) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // Same layout as case 1: a count byte at 34, then the length bytes, then the body.
                bodyLen = CmdCodec.byteToInt(bytes[34]);
                // 判断字节数是否有效
                if (bodyLen <= 0) {
                    setError("签名指令包长度值的字节数无效", "");
                    return false;
                }
                if (bodyLen > cmdLen - 35) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // 签名指令包体长度值：BINARY_bodyLen 类型
                byte[] ba = new byte[bodyLen];
                System.arraycopy(bytes, 35, ba, 0, bodyLen);
                int apduLen = CmdCodec.bytesToInt(ba);
                Logger.log("parseSignCmd - apduLen = " + apduLen);
                if (apduLen <= 0) {
                    setError("签名指令包长度值无效", "");
                    return false;
                }
                if (apduLen > cmdLen - 35 - bodyLen) {
                    setError("signCmd的长度不够", "");
                    return false;
                }
                // 签名指令包体
                cmdBody = new byte[apduLen];
                System.arraycopy(bytes, 35 + bodyLen, cmdBody, 0, apduLen);
                // 把签名指令转换成hex格式并打印出来
                this.signCmd = CmdCodec.toHex(cmdBody);
                Logger.log("parseSignCmd - signCmd = " + this.signCmd);
                break;
        }
        // Reached only when every check passed, so any reason left from an earlier call is
        // cleared.
        setErrorMessage("");
        return true;
    }

    /**
     * Stores prefix/message, or just the message when the prefix is empty; an empty message clears
     * the error. Every call here passes an empty prefix, and callers ignore the returned text.
     */
    private String setError(String errMsg, String prefix) {
        if (TextUtils.isEmpty(errMsg)) {
            this.errorMessage = "";
        } else if (TextUtils.isEmpty(prefix)) {
            this.errorMessage = errMsg;
        } else {
            this.errorMessage = prefix + "/" + errMsg;
        }
        return this.errorMessage;
    }

    /**
     * Accepts exactly 11 characters, all digits, with a leading 1.
     */
    public static boolean isValidPhone(String phone) {
        if (CmdCodec.isNonBlank(phone) && phone.length() == 11 && CmdCodec.isDigitsOnly(phone) && phone.startsWith("1")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 1 through 4 only. parseSignCmd applies it to the byte at offset 1 of the decoded
     * command.
     */
    public static boolean isValidChatType(int chatType) {
        if (1 == chatType ||
                2 == chatType ||
                3 == chatType ||
                4 == chatType) {
            return true;
        }
        return false;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 签名指令测试用例
     */
    public static void demo(String[] args) {
        String strCMD1 = "AQRDQzU1M0U1MTc1NTc0MTgxOEIxRDI0NTc1NjhFRTJGRQIBiAGGFhYAFxcABcca0t7P6CxVzjBn9o75sgvFtgOrq9RgKa/5Ue7Iyc5/inbugo/9SUkdP7RkNcUpQYI70BOEK3GBicL4xEt82xPnzHJGBlvnGkTmDGgfoBRhrJbb/pSVtQs3Kv0UlVp0A26umw6Bw3rvrDKbDyjq5rsO84DJsxcBLAqv5jWA4/gNj1M6uU3WfVKz006YJdXp/I7xiknoGlw24NiGgk7VeE32Va3HGJwkbJ3VF5ssm8TnFxbY+Dk/3D+YbMqfpCeWh5kX0Q8hiaM30rCbx80xIuU4M3qWmqSRtGVS0YMTncRmgeRW3rGuo726yNoe50zQTNd6nxHtH2Sp6+9JMcXgInSLnvjnyvTZ8YRCT9a0ETUJgGzCLu8/P4XgX5I8+sKXeBrQWI1RN3PUTKfm5Rg3D4FzTtzmQr1jCdYAf2bYO11F3HCHuHWbdklUAzMQYHstOZ28/6p8nolOUtBe94BLE8fDjvYqqtYMbeH7dZR2Sm9+40AN0NJAd1IicGKtbwWT";
        // Only decodes the fixed sample and logs its hex form; parseSignCmd is not called.
        byte[] bytes = CmdCodec.base64Decode(strCMD1);
        Logger.log("parseSignCmd - strCMD = " + CmdCodec.toHex(bytes));
    }
}

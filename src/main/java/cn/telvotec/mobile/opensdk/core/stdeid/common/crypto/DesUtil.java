/*
 * Encrypts and decrypts with DES and Triple DES (DESede) in ECB mode with no automatic padding. It
 * also frames data with a length prefix and computes MACs over byte lists. The DESede string and
 * byte methods each call an initKey overload first, because the key and Cipher they use live in
 * static fields that initKey replaces. The list-based helpers instead go through encryptRaw and
 * decryptRaw, which build a fresh Cipher on every call and return null when anything fails. The
 * string methods also return null on failure, while encryptBytes and decryptBytes rethrow the
 * original exception unchecked.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {  
    // 加密算法  
    private static final String ALGORITHM = "DESede";  
    // 转换模式  
    private static final String TRANSFORMATION = "DESede/ECB/NoPadding";
    // 字符编码  
    private static final String CHARSET = "UTF8";  
  
    /**
     * These are shared by every DESede method and rebuilt by each initKey call, so a key only
     * stays in effect until the next call.
     */
    private static KeySpec keySpec;  
    private static SecretKeyFactory keyFactory;  
    private static Cipher cipher;  
    private static byte[] keyBytes;  
    private static SecretKey secretKey;  
  
    private static void initKey(String encKey) {  
        try {  
            // The UTF-8 bytes of the key string go straight into DESedeKeySpec, which needs at
            // least 24 bytes and reads only the first 24. A shorter key makes the constructor
            // throw, and that exception is rethrown unchecked.
            keyBytes = encKey.getBytes(CHARSET);  
            keySpec = new DESedeKeySpec(keyBytes);  
            keyFactory = SecretKeyFactory.getInstance(ALGORITHM);  
            cipher = Cipher.getInstance(TRANSFORMATION);  
            secretKey = keyFactory.generateSecret(keySpec);  
        } catch (Throwable e) {  
            throw sneakyThrow(e);
        }  
    }  
  
    /** 
     * 加密 
     */  
    public static String encryptString(String encryptString, String encryptKey){  
        // Stays null if any step fails, because the catch below only prints the error.
        String encryptedData = null;
        try {  
            initKey(encryptKey);  
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);  
            // Under NoPadding the UTF-8 byte count must be a multiple of 8. For example,
            // "abcdefgh" gives one 8-byte block, while "abc" makes doFinal throw, so the method
            // returns null.
            byte[] plainTextBytes = encryptString.getBytes(CHARSET);
            encryptedData = cn.telvotec.mobile.opensdk.core.common.CmdCodec.encodeBytes(cipher.doFinal(plainTextBytes));  
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        return encryptedData;  
    }

    public static String decryptString(String decryptString, String decryptKey)   {
        String decryptedData = null;
        try {
            initKey(decryptKey);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The input is read as Base64 with DEFAULT flags. The plaintext is turned into text
            // with the platform default charset rather than CHARSET, and nothing is stripped from
            // the last block.
            byte[] encryptedData = Base64.decode(decryptString, Base64.DEFAULT);
            byte[] plainTextBytes = cipher.doFinal(encryptedData);
            decryptedData = new String(plainTextBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * Holds the last raw key array given to the byte-array initKey.
     */
    private static byte[] keyData;

    /** 
     * 加密 
     */  
    public static byte[] encryptBytes(byte[] encryptData, byte[] encryptKeyData){
        try {
            // Failures are not turned into null here: they reach the caller as the original
            // exception.
            initKey(encryptKeyData);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The input length must be a multiple of 8 because of NoPadding, and the output has
            // the same length as the input.
            byte[] encryptedData = cipher.doFinal(encryptData);
            return encryptedData;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static void initKey(byte[] encKeyData) {
        try {

            keyData = encKeyData;
            // DESedeKeySpec reads the first 24 bytes of the array and throws if there are fewer.
            keySpec = new DESedeKeySpec(keyData);
            keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            cipher = Cipher.getInstance(TRANSFORMATION);
            secretKey = keyFactory.generateSecret(keySpec);

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a frame of a length byte, the data, a 0x80 marker and zero bytes up to a multiple of
     * 8. It then encrypts that frame with encryptRaw, where moder is appended to cipherName, for
     * example "DES" + "/ECB/NoPadding".
     */
    public static ArrayList<Byte> encryptWithPadding(ArrayList<Byte> key, ArrayList<Byte> input,
            String cipherName, String moder) {

        int dataLength = 0;

        // For an exact multiple of 8, a whole extra block is added: 8 input bytes become 16. For 5
        // input bytes, 5 + 8 − 5 gives 8.
        if (input.size() % 8 == 0) {
            dataLength = input.size() + 8;
        } else {
            dataLength = ( ( input.size() ) + 8 - ( ( input.size() ) % 8 ) );
        }
        // the length byte and the 0x80 marker need two bytes beyond the data
        if ( dataLength < input.size() + 2 ) {
            // For 7 input bytes, the first step gives 8, which is less than 9, so the frame grows
            // to 16: the length byte, 7 data bytes, 0x80 and 7 zeros.
            dataLength += 8;
        }
        byte[] cipherAppend = new byte[dataLength];
        int index;
        index = 0;
        // Only the low 8 bits of the size are stored, so a list of 300 elements records 44.
        cipherAppend[index] = (byte)input.size();
        index++;
        for ( int i = 0; i < input.size(); i++, index++ ) {
            cipherAppend[index] = (byte)input.get( i ).byteValue();
        }

        cipherAppend[index] = (byte)0x80;
        index++;

        while ( index < dataLength ) {
            cipherAppend[index] = (byte)0x00;
            index++;
        }
        byte[] k  = new byte[key.size()];
        int i;
        for ( i = 0; i < key.size(); i++ ) {
            k[i] = (byte)key.get( i );
        }
        ArrayList<Byte> resultArray = new ArrayList<Byte>();
        byte[] outByte = encryptRaw(k, cipherAppend, cipherName, moder);
        for ( i = 0; i < outByte.length; i++ ) {
            resultArray.add( outByte[i] );
        }
        return resultArray;
    }

    /**
     * Builds exactly the same length-prefixed, 0x80-terminated frame as encryptWithPadding, then
     * runs decryptRaw over that frame.
     */
    public static ArrayList<Byte> decryptWithPadding(ArrayList<Byte> key, ArrayList<Byte> input,
            String cipherName, String moder) {
        int dataLength = 0;

        if ( ( input.size() % 8 ) == 0 ) {
            dataLength = ( input.size() + 8 );
        }
        else {
            dataLength = ( ( ( input.size() ) + 8 ) - ( ( input.size() ) % 8 ) );
        }
        // the length byte and the 0x80 marker need two bytes beyond the data
        if ( dataLength < input.size() + 2 ) {
            dataLength += 8;
        }
        byte[] cipherAppend = new byte[dataLength];
        int index;

        index = 0;
        // 长度
        cipherAppend[index] = (byte)input.size();
        index++;

        for ( int i = 0; i < input.size(); i++, index++ ) {
            cipherAppend[index] = (byte)input.get( i );
        }

        cipherAppend[index] = (byte)0x80;
        index++;

        while ( index < dataLength ) {
            cipherAppend[index] = (byte)0x00;
            index++;
        }
        byte[] k  = new byte[key.size()];
        int i;
        for ( i = 0; i < key.size(); i++ ) {
            k[i] = (byte)key.get( i );
        }
        ArrayList<Byte> resultArray = new ArrayList<Byte>();
        byte[] outByte = decryptRaw(k, cipherAppend, cipherName, moder);
        for ( i = 0; i < outByte.length; i++ ) {
            resultArray.add( outByte[i] );
        }
        return resultArray;
    }

    /** 
     * 解密 
     * @return 解密数据 
     */  
    public static byte[] decryptBytes(byte[] decryptData, byte[] decryptKeyData)
    {
        try
        {
            initKey(decryptKeyData);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedData = cipher.doFinal(decryptData);
            return decryptedData;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
        
    }

    /**
     * Returns false and leaves mac untouched when key or message is empty, or when the key is
     * neither 8 nor 16 bytes. ECB treats each 8-byte block on its own, so mac grows by the message
     * length. That length must be a multiple of 8, or encryptRaw yields null.
     */
    public static boolean computeMac(ArrayList<Byte> key, ArrayList<Byte> message,
            ArrayList<Byte> mac) {
        if ( ( ( key.size() == 0 ) ) || ( message.size() == 0 ) ) {
            return false;
        }
        if ( key.size() == 8 ) {
            mac.addAll( cn.telvotec.mobile.opensdk.core.common.CmdCodec
                    .toByteList( encryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( key ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( message ), "DES", "/ECB/NoPadding" ) ) );
        }
        else if ( key.size() == 16 ) {
            // A 16-byte key works as two-key Triple DES in encrypt–decrypt–encrypt order: encrypt
            // with the left half, decrypt with the right half, then encrypt with the left half
            // again.
            int i = 0;
            ArrayList<Byte> keyTemp1 = new ArrayList<Byte>();

            for ( i = 0; i < 8; i++ ) {
                keyTemp1.add( key.get( i ) );
            }
            ArrayList<Byte> keyTemp2 = new ArrayList<Byte>();
            for ( i = 8; i < 16; i++ ) {
                keyTemp2.add( key.get( i ) );
            }
            // DES加密前8字节
            ArrayList<Byte> tmpMac1 = cn.telvotec.mobile.opensdk.core.common.CmdCodec
                    .toByteList( encryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( keyTemp1 ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( message ), "DES", "/ECB/NoPadding" ) );
            // DES解密后8字节

            ArrayList<Byte> tmpMac2 = cn.telvotec.mobile.opensdk.core.common.CmdCodec
                    .toByteList( decryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( keyTemp2 ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( tmpMac1 ), "DES", "/ECB/NoPadding" ) );
            // keyTemp3 holds the same first 8 key bytes as keyTemp1.
            ArrayList<Byte> keyTemp3 = new ArrayList<Byte>();
            for ( i = 0; i < 8; i++ ) {
                keyTemp3.add( key.get( i ) );
            }
            // 再加密前8字节
            mac.addAll( cn.telvotec.mobile.opensdk.core.common.CmdCodec
                    .toByteList( encryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( keyTemp3 ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( tmpMac2 ), "DES", "/ECB/NoPadding" ) ) );
            
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Builds a SecretKeySpec and Cipher from cipherName + moder on every call and keeps no state
     * between calls. Any exception is printed and null is returned.
     */
    public static byte[] encryptRaw(byte[] keyData, byte[] inData, String cipherName, String moder) {
        byte[] out = null;
        try {
            SecretKeySpec key = new SecretKeySpec( keyData, cipherName );
            Cipher cipher = Cipher.getInstance( cipherName + moder );
            cipher.init(Cipher.ENCRYPT_MODE, key);
            out = cipher.doFinal( inData );
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public static byte[] decryptRaw(byte[] keyData, byte[] inData, String cipherName, String moder) {
        byte[] out = null;
        try {
            SecretKeySpec key = new SecretKeySpec( keyData, cipherName );
            Cipher cipher = Cipher.getInstance( cipherName + moder );
            cipher.init(Cipher.DECRYPT_MODE, key);
            out = cipher.doFinal( inData );

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Chains the padded input in CBC fashion from iv with single DES, then appends 4 MAC bytes to
     * mac. It does nothing when iv, input or key is empty. The method uses inputLength rather than
     * input.size(), so input must hold at least inputLength bytes, and iv must hold at least 8.
     */
    public static void computeRetailMacBlock(ArrayList<Byte> iv, ArrayList<Byte> input,
            int inputLength, ArrayList<Byte> key, int keyLength, ArrayList<Byte> mac) {
        int i = 0;
        int j = 0;
        ArrayList<Byte> calDataPre = new ArrayList();
        ArrayList<Byte> calDataLast = new ArrayList();
        ArrayList<Byte> calData = new ArrayList();
        ArrayList<Byte> keyLeft = new ArrayList();
        ArrayList<Byte> keyRight = new ArrayList();

        int dataLength = 0;
        int lackLength = 0;

        if ( ( ( iv.size() != 0 ) ) && ( ( input.size() != 0 ) ) && ( ( key.size() != 0 ) ) ) {
            // At least one padding byte is always added. For inputLength 5, lack is 3, so 0x80 and
            // 2 zeros give 8 bytes. For inputLength 8, lack is 8, so 0x80 and 7 zeros give 16
            // bytes.
            if ( ( inputLength % 8 ) != 0 ) {
                lackLength = ( 8 - ( inputLength % 8 ) );
            }
            else {
                lackLength = 8;
            }
            dataLength = ( inputLength + lackLength );
            for ( i = 0; i < inputLength; i++ ) {
                calDataPre.add( input.get( i ) );
            }
            if ( lackLength != 0 ) {
                calDataPre.add( (byte)0x80 );
            }
            for ( i = 0; i < ( lackLength - 1 ); i++ ) {
                calDataPre.add( (byte)0x00 );
            }

            for ( i = 0; i < 8; i++ ) {
                calDataLast.add( iv.get( i ) );
            }
            // Each block is XORed with the previous result (iv for the first block) and
            // DES-encrypted with the whole key list as given.
            for ( i = 0; i < ( dataLength / 8 ); i++ ) {
                calData = new ArrayList();
                for ( j = 0; j < 8; j++ ) {
                    calData.add( (byte)( calDataLast.get( j ) ^ calDataPre.get( ( 8 * i ) + j ) ) );
                }
                calDataLast = cn.telvotec.mobile.opensdk.core.common.CmdCodec
                        .toByteList( encryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( key ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( calData ), "DES", "/ECB/NoPadding" ) );
            }
            // The keyLength argument decides this step, not key.size(). With 16, the last block is
            // decrypted with the right half and re-encrypted with the left half. Any other
            // keyLength skips this step.
            if ( keyLength == 16 ) {
                for ( i = 0; i < 8; i++ ) {
                    keyLeft.add( key.get( i ) );
                }
                for ( i = 8; i < 16; i++ ) {
                    keyRight.add( key.get( i ) );
                }
                calData = cn.telvotec.mobile.opensdk.core.common.CmdCodec
                        .toByteList( decryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( keyRight ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( calDataLast ), "DES", "/ECB/NoPadding" ) );
                calDataLast = cn.telvotec.mobile.opensdk.core.common.CmdCodec
                        .toByteList( encryptRaw( cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( keyLeft ), cn.telvotec.mobile.opensdk.core.common.CmdCodec.toByteArray( calData ), "DES", "/ECB/NoPadding" ) );
                // Only the first 4 bytes of the final 8-byte block become the MAC.
                for ( i = 0; i < 4; i++ ) {
                    mac.add( calDataLast.get( i ) );
                }
            }
            else { 
                for ( i = 0; i < 4; i++ ) {
                    mac.add( calDataLast.get( i ) );
                }
            }

        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure means the cast does nothing at runtime, so the original Throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}

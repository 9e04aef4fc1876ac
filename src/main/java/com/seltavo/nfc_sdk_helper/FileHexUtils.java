/*
 * Copies a raw resource to a file once and converts hex text to bytes. copyRawResource reads the
 * resource from the classpath in chunks of the caller-given buffer size. It skips the copy when
 * the target file already exists, and it deletes a partial file when the copy does not finish.
 * hexStringToBytes decodes two characters per byte through hexCharToInt, which masks each result
 * to four bits.
 */
package com.seltavo.nfc_sdk_helper;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHexUtils {

    /**
     * 新建目录
     * @param dirPath 目录路径
     */
    public static void createDir(String dirPath){
        File dirTest = new File(dirPath);
        if(!dirTest.exists()){
            // mkdir creates only the last path segment, so the parent directories must already
            // exist; its boolean result is ignored.
            dirTest.mkdir();
        }

    }

    /**
     * 拷贝res/raw文件夹下文件到指定目录下
     * @param context 上下文
     * @param FilePath 文件路径
     * @param resource 文件名
     * @param resourceInt 拷贝缓冲区大小
     */
    public static  void copyRawResource(Context context, String FilePath, String resource, int resourceInt) {

        File file = new File(FilePath);
        // An existing file is kept as it is, even if an earlier copy left it short, so the copy
        // runs at most once per path.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            boolean done = false;
            try {
                is = context.getClass().getResourceAsStream("/res/raw/"+resource);
                fos = new FileOutputStream(FilePath);
                // With a buffer size of zero, read returns 0 at once, so the loop ends, done
                // becomes true and an empty file is kept.
                byte[] buffer = new byte[resourceInt];
                int count = 0;
                // read returns -1 at the end of the stream, which stops the loop; each chunk
                // writes only the count bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                done = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { if (fos != null) fos.close(); } catch (IOException ignored) {}
                try { if (is != null) is.close(); } catch (IOException ignored) {}
                // Any exception thrown before done is set, caught or not, leaves done false, so
                // the partial file is removed and the next call tries the copy again.
                if (!done) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 16进制char转16进制int
     * @param ch 16进制字符
     * @return 16进制int
     */
    public static int hexCharToInt(char ch) {
        int n;

        // Branches by range, e.g. 'f' gives 5+10=15, 'B' gives 1+10=11 and '7' gives 7. Non-hex
        // characters are not rejected: the 0x0f mask keeps only their low four bits.
        if(ch >= 'a') {
            n = ((ch - 'a') + 10) & 0x0f;
        } else if(ch >= 'A') {
            n = ((ch - 'A') + 10) & 0x0f;
        } else {
            n = (ch - '0') & 0x0f;
        }

        return n;
    }

    /**
     * 16进制字符转字节
     * @param str 16进制字符
     * @return 字节
     */
    public static byte[] hexStringToBytes(String str) {
        // The length is halved and rounded down, so an odd last character is dropped, e.g. "1A3"
        // yields the single byte 0x1A.
        byte[] b = new byte[str.length()/2];
        char[] hc = str.toCharArray();

        for(int i = 0, j = 0; i < b.length; i++) {
            char c0 = hc[j++];
            char c1 = hc[j++];
            // The first character is the high nibble, e.g. "7f" gives 7<<4 | 15 = 0x7F.
            b[i] = (byte) (hexCharToInt(c0)<<4 | hexCharToInt(c1));
        }

        return b;
    }
}

package com.seltavo.common;

import android.os.Environment;

import com.seltavo.config.SdkConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Small files of the SDK on external storage; names are relative to its root. */
public final class SdCardFiles {

    private static File file(String dir, String name) {
        File base = Environment.getExternalStorageDirectory();
        return dir == null ? new File(base, name) : new File(new File(base, dir), name);
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readText(String fileName) {
        File f = file(null, fileName);
        if (!f.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.logWithTag(SdkConstants.tag, "readText failed: " + e);
            return "";
        }
    }

    /** Replaces the file's content with value; returns the bytes written, or -1 on failure. */
    public static long saveText(String value, String fileName) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return write(file(null, fileName), bytes, bytes.length, false);
    }

    /** Appends the first len bytes of data to dir/fileName, creating the folder if needed. */
    public static void appendBytes(byte[] data, int len, String dir, String fileName) {
        write(file(dir, fileName), data, len, true);
    }

    private static long write(File f, byte[] data, int len, boolean append) {
        File parent = f.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Logger.logWithTag(SdkConstants.tag, "cannot create " + parent);
            return -1;
        }
        try (OutputStream out = new FileOutputStream(f, append)) {
            out.write(data, 0, len);
            return len;
        } catch (IOException e) {
            Logger.logWithTag(SdkConstants.tag, "write failed: " + e);
            return -1;
        }
    }
}

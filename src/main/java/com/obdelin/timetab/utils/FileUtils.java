/*
 * Reads and appends UTF-8 text files by path. Reading returns the whole file, or null when the
 * path is not a regular file or reading fails. Writing creates missing folders, then appends, and
 * prints and swallows any I/O error.
 */
package com.obdelin.timetab.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文本文件读写
 */
public class FileUtils {

    /** 读取整个文件，文件不存在时返回 null。 */
    public static String ReadTxtFile(String path) {
        File file = new File(path);
        // A missing path and a directory both return null before any stream is opened.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            // Decoding happens once over all bytes, so a multi-byte character split across two
            // 4096-byte chunks is still decoded correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 追加写入，文件夹和文件不存在时先创建。 */
    public static void writeTxtToFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A failed mkdirs is not checked. The open below then throws, and that error is printed
        // and ignored.
        if (parent != null) parent.mkdirs();
        // Opened in append mode, so each call adds to the end. Calling twice with "a" leaves "aa".
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

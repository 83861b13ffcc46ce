/*
 * Static file helpers. Failures are reported as false or an empty result after the stack trace is
 * printed, except that copyFileFromRawSource throws. Every stream these methods open is closed
 * quietly in a finally block, so a close error never hides the result.
 */
package com.ralvarex.file;

import android.content.Context;

import com.ralvarex.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class ZdfFileUtils {

    private ZdfFileUtils() {
    }

    /**
     * Writes the text (UTF-8) to the file, creating its directory; false when it fails.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        Writer writer = null;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // The result of mkdirs is not checked. If the directory cannot be made, the
            // FileOutputStream constructor throws and the method returns false.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // append true writes after the existing content; false replaces it.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            // A null content still creates the file, or empties it when not appending.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * The file's text (UTF-8, lines joined by \n); empty when the file is missing or unreadable.
     */
    public static StringBuilder readFile(String filePath) {
        StringBuilder content = new StringBuilder();
        File file = new File(filePath);
        // A missing path or a directory gives an empty builder without trying to open anything.
        if (!file.isFile()) {
            return content;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            // readLine strips the line terminators, and \n is placed only between lines. For
            // example, "a\nb\n" reads as "a\nb".
            while ((line = reader.readLine()) != null) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return content;
    }

    /**
     * Deletes the file, or the directory with all it holds; true when nothing is left.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A path that does not exist, or has already gone, also counts as success.
        return file.delete() || !file.exists();
    }

    /**
     * Copies the file at srcPath over destPath; false when it fails.
     */
    public static boolean copyFile2(String srcPath, String destPath) {
        // The destination's directory is created if needed, and an existing destination file is
        // overwritten.
        InputStream in = null;
        try {
            in = new FileInputStream(srcPath);
            copy(in, new File(destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Copies the raw resource to the file.
     */
    public static void copyFileFromRawSource(Context context, int rawId, File destFile) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            copy(in, destFile);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Only the output stream is closed here; the
     * caller owns the input.
     */
    private static void copy(InputStream in, File destFile) throws IOException {
        File dir = destFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}

/*
 * Small file helpers: an existence check that accepts null, and a recursive clear of a folder's
 * contents.
 */
package com.zenvavex.AiQiuMi.tool;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtils {

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /** 删除目录里的全部内容（目录本身保留） */
    public static void deleteFolder(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // The subfolder is emptied first because File.delete fails on a directory that
                // still has entries.
                deleteFolder(f.getAbsolutePath());
            }
            f.delete();
        }
    }
}

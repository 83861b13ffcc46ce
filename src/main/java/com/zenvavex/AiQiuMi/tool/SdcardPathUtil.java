/*
 * Picks a storage root: getPath returns the fixed external SD path when File.length() on it is
 * nonzero, and otherwise the primary external storage path captured once in filepath when the
 * class loads.
 */
package com.zenvavex.AiQiuMi.tool;

import android.os.Environment;

import java.io.File;

public class SdcardPathUtil {
    public static String filepath = Environment.getExternalStorageDirectory().getPath();
    public static String getExternalSDRoot() {
        System.getenv();
        return "/storage/sdcard1";
    }
 
    public static String getPath() {
        String path = "";
        if (getExternalSDRoot() != null) {
                File f = new File(getExternalSDRoot());
                long size = f.length();
                if (size != 0) {
                        path = getExternalSDRoot();
                } else {
                        path = filepath;
                }
        } else {
                path = filepath;
        }
        return path;
    }
   
}

/*
 * Compresses a local image for upload. ImageHelper.createImage loads it, and compressImageMK
 * re-encodes it as JPEG until it fits. saveBitmap writes a bitmap to a file. One shared instance
 * is handed out by getInstance.
 */
package com.zenvavex.AiQiuMi.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvavex.AiQiuMi.common.ImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：按 ImageHelper.createImage 读入（长边不超过 1280），JPEG 大小不超过 MAX_BYTES
 */
public class ImageManager {

    private static final int MAX_BYTES = 300 * 1024;
    private static ImageManager instance;

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /** 读入并压缩本地图片 */
    public Bitmap compressImageMK(String path) {
        Bitmap bitmap = ImageHelper.createImage(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80 and so on down to 30, for at most seven encodes. If quality
        // 30 still exceeds MAX_BYTES, that larger result is kept.
        while (out.size() > MAX_BYTES && quality > 30) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The decoded copy is a new bitmap, so the source is recycled to free its pixels; only the
        // returned bitmap may be used after this.
        if (compressed != bitmap) {
            bitmap.recycle();
        }
        return compressed;
    }

    /** 存为 JPEG 文件（JBWebViewActivity calls it unguarded: a failed write is printed, not thrown） */
    public void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first; if mkdirs fails, the failure shows up as the
        // IOException from opening the stream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

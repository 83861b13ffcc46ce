package com.zenvavex.AiQiuMi.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a picture file for sending: scaled down by powers of two until its longer side is at most
 * MAX_SIDE pixels.
 */
public class ImageHelper {
    private static final int MAX_SIDE = 1280;

    public static Bitmap createImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

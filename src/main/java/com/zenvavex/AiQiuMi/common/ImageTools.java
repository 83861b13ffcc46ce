package com.zenvavex.AiQiuMi.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture file helpers of CommonMethod.checkHaveDegree: a photo's EXIF rotation, turning it
 * upright and saving it again.
 */
public class ImageTools {

    public static int readPictureDegree(String path) {
        return CommonMethod.readPictureDegree(path);
    }

    /**
     * The picture at path turned by degree (clockwise), or null when it cannot be read.
     */
    public static Bitmap rotaingBitmap(String path, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap to file as JPEG and returns the file, or null when it cannot be written;
     * a null bitmap leaves the file as it is.
     */
    public static File saveImageByBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return file;
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            saved = written;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
        }
        return saved ? file : null;
    }
}

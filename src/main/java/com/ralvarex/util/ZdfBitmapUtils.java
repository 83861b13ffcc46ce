package com.ralvarex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ZdfBitmapUtils {

    /** The size, in KB, compressImage and compressBmpToFile bring a picture down to. */
    private static final int MAX_KB = 100;
    /** The largest width and height getImage decodes to. */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    private ZdfBitmapUtils() {
    }

    /**
     * The picture as JPEG at the highest quality (in steps of 10) that fits in maxKb.
     */
    private static byte[] jpegWithin(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * A copy of the picture recompressed as JPEG to at most 100 KB.
     */
    public static Bitmap compressImage(Bitmap image) {
        byte[] data = jpegWithin(image, MAX_KB);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
    }

    /**
     * Writes the picture to the file as JPEG of at most 100 KB; false when it could not be written.
     */
    public static boolean compressBmpToFile(Bitmap bmp, File file) {
        return write(jpegWithin(bmp, MAX_KB), file);
    }

    /**
     * Writes the picture to the path: PNG for a .png name, else JPEG at full quality; false when
     * it could not be written.
     */
    public static boolean savePic(Bitmap bitmap, String filePath) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean png = filePath.toLowerCase().endsWith(".png");
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        return write(out.toByteArray(), new File(filePath));
    }

    private static boolean write(byte[] data, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * The picture halved in width and height until its JPEG fits in maxKb.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        while (jpegWithin(result, Integer.MAX_VALUE).length / 1024 > maxKb
                && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
        }
        return result;
    }

    /** The picture as PNG bytes. */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The picture file decoded at a size within 480 x 800 (sampled down by a power of two);
     * null when it does not decode.
     */
    public static Bitmap getImage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_WIDTH || options.outHeight / sample > MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}

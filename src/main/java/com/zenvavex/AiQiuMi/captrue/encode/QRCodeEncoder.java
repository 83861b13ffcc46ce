/*
 * Reads the text and an optional format name from an intent. encodeAsBitmap then asks ZXing's
 * MultiFormatWriter for a bit matrix of the requested size and paints set modules black and the
 * others white.
 */
package com.zenvavex.AiQiuMi.captrue.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Draws the code described by an ENCODE intent ("ENCODE_DATA", "ENCODE_FORMAT", default QR code)
 * as a black-on-white bitmap of dimension x dimension pixels.
 */
public final class QRCodeEncoder {
    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeEncoder(Context context, Intent intent, int dimension, boolean useVCard) {
        this.dimension = dimension;
        this.contents = intent.getStringExtra("ENCODE_DATA");
        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        String formatString = intent.getStringExtra("ENCODE_FORMAT");
        if (formatString != null) {
            try {
                // Matches an enum constant name exactly, such as CODE_128; an unknown name like qr
                // throws and falls back to QR_CODE.
                barcodeFormat = BarcodeFormat.valueOf(formatString);
            } catch (IllegalArgumentException e) {
                barcodeFormat = BarcodeFormat.QR_CODE;
            }
        }
        this.format = barcodeFormat;
    }

    /**
     * The bitmap, or null when there is nothing to encode.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        // An absent or empty ENCODE_DATA extra yields null instead of an exception, so callers
        // must check the result.
        if (contents == null || contents.length() == 0) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        // Uses the matrix size rather than dimension, because the writer may return a larger
        // matrix than requested.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Rows are laid out one after another: with width 300, module (5, 2) lands at 2 * 300
            // + 5 = 605, matching the stride passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

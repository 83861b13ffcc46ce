/*
 * Blurs a bitmap by running three box-blur passes over its ARGB pixels, each pass horizontal then
 * vertical, and writes the result into a new ARGB_8888 bitmap. The static blur method hands the
 * work to one shared BoxBlurProcess.
 */
package com.zenvavex.AiQiuMi.views.stackblur;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps (for a frosted-glass background behind a dialog).
 */
public class StackBlurManager {

    private static final BlurProcess PROCESS = new BoxBlurProcess();

    /** A blurred copy of the bitmap; radius in pixels. */
    public static Bitmap blur(Bitmap original, float radius) {
        return PROCESS.blur(original, radius);
    }

    /** Three box-blur passes each way, close to a gaussian blur. */
    private static class BoxBlurProcess implements BlurProcess {
        @Override
        public Bitmap blur(Bitmap original, float radius) {
            int w = original.getWidth();
            int h = original.getHeight();
            int[] pixels = new int[w * h];
            original.getPixels(pixels, 0, w, 0, 0, w, h);
            // Each pass uses a third of the radius, at least 1, because three passes widen the
            // blur; radius 10 gives r 3 and radius 2 gives r 1.
            int r = Math.max(1, (int) (radius / 3));
            int[] tmp = new int[w * h];
            // Pixels go into tmp along rows and come back along columns, so pixels holds the
            // result after each pair of calls.
            for (int pass = 0; pass < 3; pass++) {
                boxPass(pixels, tmp, w, h, r, true);
                boxPass(tmp, pixels, w, h, r, false);
            }
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /** Averages each pixel with r neighbours each side along rows (or columns). */
        private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                // Running sums of each channel over the window; window counts only pixels inside
                // the line, so near the edges the average covers fewer pixels instead of padded
                // ones.
                long a = 0, red = 0, g = 0, b = 0;
                int window = 0;
                for (int i = -r; i <= r; i++) {
                    if (i >= 0 && i < length) {
                        int p = in[index(line, i, w, horizontal)];
                        // Alpha uses an unsigned shift so an opaque pixel gives 255 rather than a
                        // negative value.
                        a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        window++;
                    }
                }
                for (int i = 0; i < length; i++) {
                    // The output is written before the window slides, so pixel i averages the
                    // positions from i-r to i+r that lie inside the line; with r 1 the first pixel
                    // averages positions 0 and 1.
                    out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                            | (int) (g / window) << 8 | (int) (b / window);
                    int leaving = i - r;
                    int entering = i + r + 1;
                    if (leaving >= 0) {
                        int p = in[index(line, leaving, w, horizontal)];
                        a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                        window--;
                    }
                    if (entering < length) {
                        int p = in[index(line, entering, w, horizontal)];
                        a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        window++;
                    }
                }
            }
        }

        /**
         * Maps position i of a line into the flat array: rows use line*w+i and columns use
         * i*w+line.
         */
        private static int index(int line, int i, int w, boolean horizontal) {
            return horizontal ? line * w + i : i * w + line;
        }
    }
}

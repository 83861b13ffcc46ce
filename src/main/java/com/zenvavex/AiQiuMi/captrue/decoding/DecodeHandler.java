/*
 * Decodes barcodes from camera preview frames delivered as messages, using one ZXing
 * MultiFormatReader set up with the caller's hints. Each frame is tried as given and then rotated
 * by 90, 180 and 270 degrees, stopping at the first success. Results go as messages to the
 * CaptureActivity's handler; a quit message stops this handler's looper.
 */
package com.zenvavex.AiQiuMi.captrue.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.captrue.camera.CameraManager;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // The frame bytes travel in obj, with the width in arg1 and the height in arg2.
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ends the message loop this handler runs on, so no later decode messages are
                // handled.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // reset runs whether or not decoding succeeded, so this attempt's state does not carry
            // into the rotated attempts that reuse the reader.
            multiFormatReader.reset();
        }

        //尝试识别多个角度的条形码
        if (rawResult == null) {
            // Only the first width*height bytes are moved; any bytes beyond them stay zero in the
            // copy.
            byte[] newData = new byte[data.length];
            // 将width放在height中
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) goes to row x, column height-1-y of an image height pixels
                    // wide, a clockwise quarter turn; with width 4 and height 2, source index 0
                    // lands at index 1.
                    newData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // decodeF gets the original width and height but swaps them itself, matching the
            // rotated frame that is height pixels wide.
            if (!decodeF(newData, width, height)) {
                byte[] newData2 = new byte[newData.length];
                // 将width放在height中
                for (int y = 0; y < width; y++) {
                    for (int x = 0; x < height; x++) {
                        // Turning the rotated frame again gives 180 degrees, back to width pixels
                        // wide and height high.
                        newData2[x * width + width - y - 1] = newData[x + y * height];
                    }
                }
                // Swapped here so that decodeF's own swap gives a source width wide and height
                // high.
                if (!decodeF(newData2, height, width)) {
                    byte[] newData3 = new byte[newData2.length];
                    // 将width放在height中
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            newData3[x * height + height - y - 1] = newData2[x + y * width];
                        }
                    }
                    if (!decodeF(newData3, width, height)) {
                        Handler handler = activity.getHandler();
                        Message message = Message.obtain(handler, R.id.decode_failed);
                        if (activity.getHandler() == null || !(activity.getHandler() instanceof Handler)) {
                            return;
                        }
                        message.sendToTarget();
                    }
                }
            }

        } else {
            long end = System.currentTimeMillis();
            // The elapsed time is logged only for a hit on the unrotated frame.
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            message.sendToTarget();
        }
    }

    private boolean decodeF(byte[] data, int width, int height) {

        boolean success = false;
        Result rawResult = null;

        // Width and height are passed swapped, so callers give the dimensions of the frame before
        // its rotation.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, height, width);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            success = true;
            Handler handler = activity.getHandler();
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            // On a hit the result is sent here, so decode only checks the returned flag.
            message.sendToTarget();
        }
        return success;
    }

}

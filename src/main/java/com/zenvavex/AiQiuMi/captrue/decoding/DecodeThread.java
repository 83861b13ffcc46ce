/*
 * Runs a looper thread whose DecodeHandler receives preview frames, with decoding hints limited to
 * QR codes and UTF-8 text. getHandler waits on a latch until run has created that handler, so
 * callers on other threads never get it before it exists. start must have been called first, or
 * getHandler waits forever.
 */
package com.zenvavex.AiQiuMi.captrue.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, through its DecodeHandler. QR codes only, UTF-8 text.
 */
final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity) {
        this.activity = activity;
        Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created here, after Looper.prepare, so it is bound to this thread's looper rather than
        // the caller's.
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}

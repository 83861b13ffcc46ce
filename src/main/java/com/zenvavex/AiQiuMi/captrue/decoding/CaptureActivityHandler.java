/*
 * Drives the scan loop on the main thread. Each decode_failed reply asks the camera for another
 * frame for the decode thread, and the first decode_succeeded ends scanning and goes to the
 * activity. The scanning flag shuts off all further messages once a result is handed over or
 * quitSynchronously begins.
 */
package com.zenvavex.AiQiuMi.captrue.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.captrue.camera.CameraManager;

/**
 * Runs the scan on the main thread: asks the camera for a frame, lets the decode thread try it,
 * asks again after a miss and hands a hit to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private boolean scanning;

    public CaptureActivityHandler(CaptureActivity activity) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // The preview must be running before a frame is requested, because requestPreviewFrame
        // does nothing otherwise. getHandler blocks until the decode thread's handler exists.
        CameraManager.get().startPreview();
        scanning = true;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!scanning) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            scanning = false;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        scanning = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms; if the thread has not ended by then, the pause continues
            // anyway.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}

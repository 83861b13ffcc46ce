/*
 * Reads QR codes from the camera preview. The camera is opened once the preview surface exists and
 * the activity is resumed, and it is released on pause or when the surface goes. Each frame
 * requested with a one-shot preview callback is decoded by ZXing on a HandlerThread, and the
 * decode thread touches neither camera nor holder. The outcome is posted back to the main thread,
 * which either returns the text to the caller or asks for the next frame.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

/**
 * Scans a QR code with the camera. The text read goes back as the "result" extra with RESULT_OK.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "MipcaActivityCapture";
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        ((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
        findViewById(R.id.tv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        decodeThread = new HandlerThread(TAG);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface does not exist yet, so surfaceCreated opens the camera. After
        // a pause the surface may survive, and this call reopens the camera.
        if (holder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause so other apps can open the camera; onResume or surfaceCreated
        // opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeThread.quit();
        // Drops decode results still queued for the main thread, so handleDecode cannot finish the
        // activity after it is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        releaseCamera();
    }

    private void openCamera() {
        // onResume and surfaceCreated can both call this, so a second call while the camera is
        // open does nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only one frame is delivered per request, and onPreviewFrame re-arms it after a
            // failed decode, so at most one frame is being decoded at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.d(TAG, "camera: " + e);
            releaseCamera();
            ToastUtil.showShortToast(this, "无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each preview frame is decoded off the main thread; a frame without a code asks for the next.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read here, before posting, so the decode thread never uses the
        // Camera object, which may already be released by the time it runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            handleDecode(text);
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // setDisplayOrientation does not rotate frame data, so the frame is decoded at its
            // landscape preview size. The luminance source reads the first width*height bytes,
            // which is the Y plane of the default NV21 preview format.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // reset clears the state decodeWithState keeps, so every frame starts fresh; a frame
            // with no code throws, and decode returns null.
            reader.reset();
        }
    }

    // 扫描成功，返回结果
    private void handleDecode(String text) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}

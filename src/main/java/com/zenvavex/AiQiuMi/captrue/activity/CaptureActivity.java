/*
 * Hosts the QR scanner screen: a preview surface, a viewfinder overlay and a tip text. The camera
 * opens only once the activity is resumed and the surface exists; whichever happens last calls
 * initCamera. That creates a CaptureActivityHandler, which runs the scan and calls back
 * drawViewfinder and handleDecode. onPause tears the handler down before releasing the camera.
 */
package com.zenvavex.AiQiuMi.captrue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.camera.CameraManager;
import com.zenvavex.AiQiuMi.captrue.decoding.CaptureActivityHandler;
import com.zenvavex.AiQiuMi.captrue.view.ViewfinderView;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.io.IOException;

/**
 * Scans a QR code with the camera. The text found goes back as "scan_result" with RESULT_OK.
 * Without a camera the screen says so and nothing is scanned.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private TextView tipView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it tells onResume whether to open the
     * camera now or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Last tip position applied; starting at -1 makes the first report apply unless it is exactly
     * -1, -1, -1.
     */
    private int tipTop = -1;
    private int tipLeft = -1;
    private int tipRight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any CameraManager.get() call below, which would otherwise return null.
        CameraManager.init(getApplication());
        setContentView(R.layout.capture_activity_layout);
        viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
        tipView = (TextView) findViewById(R.id.capture_tip);
        findViewById(R.id.back_icon_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
        // If the surface survived the pause, surfaceCreated will not fire again, so the camera is
        // opened here instead.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped first, ending the preview and the decode thread while the camera
        // is still open; closeDriver then releases the camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        boolean opened;
        try {
            // False when no camera can be opened; an IOException from attaching the preview is
            // treated the same way.
            opened = CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            opened = false;
        }
        if (!opened) {
            // Releases anything opened before the failure. Returning here leaves handler null, so
            // no scan starts.
            CameraManager.get().closeDriver();
            Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // Prevents a second handler and decode thread if initCamera runs again while one exists.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A code was read: its text goes back to the caller.
     */
    public void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra("scan_result", result.getText());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Places the tip under the scanning frame; the viewfinder reports the place on each draw.
     */
    public void changeTextResultLocation(int top, int leftMargin, int rightMargin) {
        // Skips the relayout when nothing moved; for example, a repeated report of 400, 60, 60
        // returns here.
        if (top == tipTop && leftMargin == tipLeft && rightMargin == tipRight) {
            return;
        }
        tipTop = top;
        tipLeft = leftMargin;
        tipRight = rightMargin;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        params.topMargin = top;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        tipView.setLayoutParams(params);
    }
}

/*
 * Runs the camera preview on a SurfaceView and takes one still at a time, writing the JPEG bytes
 * to a fresh file before opening the preview dialog. The fields holder and camera are shared by
 * the surface and lifecycle callbacks. The camera opens only once a surface exists and the screen
 * is resumed, and it closes on pause or when the surface goes away. The taking flag blocks a
 * second shot while one is in progress.
 */
package com.zenvavex.AiQiuMi.ui.activity.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.PhotoPreviewDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the player's match (ID) photo with the camera and hands it to PhotoPreviewDialog, which
 * uploads it ("isLeague": for a league sign-up form only, else also as the profile's photo). Its
 * answer ("modifyed_photo", "isUpdate") is this screen's answer.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";
    private Camera camera;
    private SurfaceHolder holder;
    private boolean taking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.tv_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface does not exist yet, so surfaceCreated opens the camera
        // instead; after a pause, holder is still set and the camera is reopened here.
        if (holder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released before super so the camera is free while another screen, such as the preview
        // dialog, is in front.
        releaseCamera();
        super.onPause();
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
        // Both onResume and surfaceCreated call this, so a second call while the camera is open
        // does nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // setRotation turns the saved JPEG for portrait, while setDisplayOrientation turns
            // only the on-screen preview, so both are needed.
            parameters.setRotation(90);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.d(TAG, "camera: " + e);
            // Any failure, including Camera.open returning null when there is no camera, leaves
            // camera null, so takePicture and releaseCamera skip it.
            releaseCamera();
            ToastUtil.showShortToast(this, "无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared here too, so a shot cut short by a pause cannot block the next one.
        taking = false;
    }

    // 拍照，保存后进入预览上传
    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        // Set before takePicture so that a second tap before the callback is ignored.
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                taking = false;
                String path = Util.builderImagePath();
                try {
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(CameraActivity.this, "图片保存失败");
                    // The preview stops after a shot, so it is restarted to allow another try.
                    cam.startPreview();
                    return;
                }
                Intent intent = new Intent(CameraActivity.this, PhotoPreviewDialog.class);
                intent.putExtra("path", path);
                intent.putExtra("isLeague", getIntent().getBooleanExtra("isLeague", false));
                // On success the preview is not restarted here; the pause and resume around the
                // dialog reopen the camera.
                startActivityForResult(intent, PhotoPreviewDialog.CHOSE_PIC);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed on, with the dialog's data as is; a cancel leaves this screen
        // open for another shot.
        if (requestCode == PhotoPreviewDialog.CHOSE_PIC && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

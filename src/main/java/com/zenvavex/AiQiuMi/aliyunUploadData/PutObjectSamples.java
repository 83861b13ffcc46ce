/*
 * Uploads one local file by streaming its bytes in a POST request to UPLOAD_URL plus the object
 * key, after HttpUtils.applyServer has rewritten the address. asyncPutObjectFromLocalFile runs
 * upload on a new thread and posts the outcome to the main looper, so the listener's callbacks run
 * on the UI thread. A 2xx response counts as success; any other code, or any exception, counts as
 * failure.
 */
package com.zenvavex.AiQiuMi.aliyunUploadData;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvarex.httpclient.HttpUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：把本地文件 POST 到图片服务器的 UPLOAD_URL + 对象路径（经 HttpUtils.applyServer
 * 换到所设的服务器），成功后图片就在同一地址（Util.getAliPic）。回调在主线程。
 */
public class PutObjectSamples {

    private static final String TAG = "PutObjectSamples";

    /** 图片服务器上上传文件的地址前缀，后接对象路径 */
    public static final String UPLOAD_URL = "https://img.sportsapp.example/upload/";

    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread created
     * this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PutObjectSamples(Context context, String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /** 后台上传；成功 onAction2，失败 onAction3 */
    public void asyncPutObjectFromLocalFile(final OnClickEditActionListener1 listener) {
        // Each call starts a fresh thread, so two calls upload in parallel and may finish in
        // either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = upload();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onAction2();
                        } else {
                            listener.onAction3();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean upload() {
        String url = HttpUtils.applyServer(UPLOAD_URL + objectKey);
        LogUtil.d(TAG, "upload " + uploadFilePath + " -> " + url + " (" + bucketName + ")");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(15000);
            c.setReadTimeout(60000);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(uploadFilePath);
            try {
                OutputStream out = c.getOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Closing the body before getResponseCode ends the request, so the status is read
                // only after every file byte has been written.
                out.close();
                int code = c.getResponseCode();
                // Only 200 to 299 succeed; for example a 404 or a 500 returns false.
                return code >= 200 && code < 300;
            } finally {
                in.close();
                c.disconnect();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "upload failed: " + e);
            return false;
        }
    }

    public interface OnClickEditActionListener1 {
        /** 上传成功 */
        void onAction2();

        /** 上传失败 */
        void onAction3();
    }
}

/*
 * Each post wraps the request in a Request, records it in this instance's pending set and runs it
 * on a shared pool of daemon threads. The worker sends the JSON body with cookies from a store
 * shared by all instances, parses the reply and posts the outcome to the main thread, where it
 * reaches the listener only if the request is still pending. onStop empties the set and
 * disconnects any open connections.
 */
package com.zenvavex.AiQiuMi.HttpClient;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvarex.httpclient.HttpUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 接口请求：把 JSON 请求体 POST 到服务器（地址经 HttpUtils.applyServer 换到所设的服务器），
 * 在后台线程收发，在主线程把返回的 JSON 交给 FLHttpListener。
 * onStop() 取消本页还没回来的请求，它们的回调不再到达。
 */
public class FLHttp {

    private static final String TAG = "FLHttp";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * A cached pool adds a thread for each concurrent request and reuses idle ones; daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FLHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A null store makes CookieManager use an in-memory one, so cookies last only for the process
     * and are shared by every FLHttp.
     */
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Request> pending = new HashSet<Request>();

    public void post(String url, JSONObject body, FLHttpListener listener) {
        // A null body is sent as an empty JSON object.
        final Request request = new Request(HttpUtils.applyServer(url), body == null ? "{}" : body.toString(), listener);
        // Added before the task starts, so deliver always finds it unless onStop has run.
        synchronized (pending) {
            pending.add(request);
        }
        EXECUTOR.execute(request);
    }

    /** 取消本页还没回来的请求 */
    public void onStop() {
        synchronized (pending) {
            for (Request request : pending) {
                request.cancel();
            }
            pending.clear();
        }
    }

    private class Request implements Runnable {
        private final String url;
        private final String body;
        private final FLHttpListener listener;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Request(String url, String body, FLHttpListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        void cancel() {
            cancelled = true;
            // Read once into a local, since the worker thread sets it; disconnecting can make a
            // blocked connect or read throw, which ends run early.
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            JSONObject result = null;
            String error = null;
            try {
                LogUtil.d(TAG, "post " + url);
                URI uri = new URI(url);
                HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
                connection = c;
                // Cookie headers the store holds for this URI are joined with "; " into one header
                // value each.
                for (Map.Entry<String, List<String>> header : COOKIES.get(uri, new HashMap<String, List<String>>()).entrySet()) {
                    if (!header.getValue().isEmpty()) {
                        c.setRequestProperty(header.getKey(), TextUtils.join("; ", header.getValue()));
                    }
                }
                c.setRequestMethod("POST");
                c.setConnectTimeout(CONNECT_TIMEOUT);
                c.setReadTimeout(READ_TIMEOUT);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                int code = c.getResponseCode();
                // Set-Cookie headers of every response, error codes included, are stored for later
                // requests.
                COOKIES.put(uri, c.getHeaderFields());
                // Outside 2xx the body is not read; for example, a 404 becomes onHttpErr("HTTP
                // 404").
                if (code < 200 || code >= 300) {
                    error = "HTTP " + code;
                } else {
                    String text = read(c.getInputStream());
                    try {
                        result = new JSONObject(text);
                    } catch (JSONException e) {
                        error = "not JSON: " + text;
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                // String.valueOf turns a null message into "null", so the listener still gets a
                // string.
                error = String.valueOf(e.getMessage());
                HttpURLConnection c = connection;
                if (c != null) {
                    c.disconnect();
                }
            }
            deliver(result, error);
        }

        private void deliver(final JSONObject result, final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        // pending.remove succeeds only once, so the callback runs at most once;
                        // after onStop has cleared the set it fails and the result is dropped.
                        if (cancelled || !pending.remove(Request.this)) {
                            return;
                        }
                    }
                    if (listener == null) {
                        return;
                    }
                    if (result == null) {
                        LogUtil.d(TAG, "error " + url + ": " + error);
                        listener.onHttpErr(error);
                        return;
                    }
                    try {
                        listener.onHttpDone(result);
                    } catch (JSONException e) {
                        LogUtil.d(TAG, "bad answer " + url + ": " + e.getMessage());
                        listener.onHttpErr(e.getMessage());
                    }
                }
            });
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are gathered whole before decoding, so a UTF-8 character split across two reads of
        // the buffer decodes correctly.
        return bytes.toString("UTF-8");
    }
}

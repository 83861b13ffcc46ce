/*
 * Runs one request on whatever thread calls run. With no target, it checks an optional text cache,
 * executes the request, reads the body, caches it and converts it. With a target, it may resume
 * through a Range header and hands the body to FileDownloadHandler. Every callback goes through
 * the same main-thread Handler, so onStart comes first, then any onLoading, then one of onSuccess,
 * onFailure or onCancelled. The volatile cancelled flag is shared between cancel, which may be
 * called from any thread, run and updateProgress.
 */
package com.ralvarex.httpclient;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.callback.FileDownloadHandler;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.callback.RequestCallBackHandler;
import com.ralvarex.httpclient.client.entity.UploadEntity;
import com.ralvarex.util.core.LruMemoryCache;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * One request running on a background thread; its callbacks are posted to the main thread.
 * The body text goes through RequestCallBack.handleResponse on this thread; a download hands
 * the written File.
 */
public class HttpHandler<T> implements Runnable, RequestCallBackHandler {

    /** Least time between two progress reports that are not forced. */
    private static final long PROGRESS_RATE = 1000;

    private final HttpUtils httpUtils;
    private final HttpRequestBase request;
    private final RequestCallBack<T> callBack;
    private final String cacheKey;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by cancel on another thread and read by the request thread.
     */
    private volatile boolean cancelled;
    /**
     * Uptime of the last progress report; used only by updateProgress for throttling.
     */
    private long lastProgressTime;

    /**
     * Text mode: target stays null. A null cacheKey turns caching off.
     */
    HttpHandler(HttpUtils httpUtils, HttpRequestBase request, RequestCallBack<T> callBack, String cacheKey) {
        this(httpUtils, request, callBack, cacheKey, null, false, false);
    }

    /**
     * Download mode: the non-null target selects sendForFile in run.
     */
    HttpHandler(HttpUtils httpUtils, HttpRequestBase request, RequestCallBack<T> callBack,
                String target, boolean autoResume, boolean autoRename) {
        this(httpUtils, request, callBack, null, target, autoResume, autoRename);
    }

    private HttpHandler(HttpUtils httpUtils, HttpRequestBase request, RequestCallBack<T> callBack, String cacheKey,
                        String target, boolean autoResume, boolean autoRename) {
        this.httpUtils = httpUtils;
        this.request = request;
        this.callBack = callBack;
        this.cacheKey = cacheKey;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    /**
     * Stops the request; the callback then gets onCancelled instead of an answer.
     */
    public void cancel() {
        // The flag is set before abort so that the IOException the abort causes in run is reported
        // as a cancel, not a failure.
        cancelled = true;
        request.abort();
    }

    @Override
    public void run() {
        // Posted before the request starts, so the main thread sees onStart before any progress or
        // result.
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        try {
            final ResponseInfo<T> info = target == null ? sendForText() : sendForFile();
            // A request cancelled after its answer arrived still gets onCancelled instead of
            // onSuccess.
            if (cancelled) {
                postCancelled();
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                }
            });
        } catch (final HttpException e) {
            // For a status error, the message is the reason phrase.
            postFailure(e, e.getMessage());
        } catch (IOException e) {
            // Reaching this point after cancel usually means the abort interrupted the request.
            if (cancelled) {
                postCancelled();
            } else {
                postFailure(new HttpException(e), e.getMessage());
            }
        } catch (RuntimeException e) {
            // thrown by handleResponse
            postFailure(new HttpException(e), e.getMessage());
        }
    }

    private ResponseInfo<T> sendForText() throws IOException, HttpException {
        // The cache is used only when a cacheKey was given and HttpUtils returns a cache.
        LruMemoryCache<String, String> cache = cacheKey == null ? null : httpUtils.getHttpCache();
        String cached = cache == null ? null : cache.get(cacheKey);
        if (cached != null) {
            // Cache hit: no request is sent, the response passed is null, and true is passed only
            // here. The text still goes through handleResponse.
            return new ResponseInfo<T>(null, handle(cached), true);
        }
        // Lets an upload body report its progress through updateProgress.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity instanceof UploadEntity) {
                ((UploadEntity) entity).setCallBackHandler(this);
            }
        }
        CloseableHttpResponse response = httpUtils.getClient().execute(request);
        try {
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read before the status check, so an error answer is consumed before
            // close. A missing entity reads as "".
            String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            // Any status of 300 or above fails. For example, 404 gives HttpException(404, its
            // reason phrase), and nothing is cached.
            if (status >= 300) {
                throw new HttpException(status, response.getStatusLine().getReasonPhrase());
            }
            if (cache != null) {
                // The third argument is an absolute time in ms. With an expiry of 60000, a body
                // stored at time t gets t + 60000.
                cache.put(cacheKey, body, System.currentTimeMillis() + httpUtils.getCacheExpiry());
            }
            return new ResponseInfo<T>(response, handle(body), false);
        } finally {
            response.close();
        }
    }

    private T handle(String body) {
        // Without a callback there is nothing to convert with, so the result is null.
        return callBack == null ? null : callBack.handleResponse(body);
    }

    @SuppressWarnings("unchecked")
    private ResponseInfo<T> sendForFile() throws IOException, HttpException {
        File file = new File(target);
        // Resume only when asked and the file exists. For example, 1000 bytes on disk gives the
        // header bytes=1000-, and 0 bytes sends no Range header.
        long existing = autoResume && file.isFile() ? file.length() : 0;
        if (existing > 0) {
            request.setHeader("Range", "bytes=" + existing + "-");
        }
        CloseableHttpResponse response = httpUtils.getClient().execute(request);
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status == 416 && existing > 0) {
                // The range starts at the end: the file is already complete.
                return new ResponseInfo<T>(response, (T) file, false);
            }
            // A 416 without a Range header falls through to this failure.
            if (status >= 300) {
                throw new HttpException(status, response.getStatusLine().getReasonPhrase());
            }
            // The server's file name is looked up only when autoRename is set; otherwise null is
            // passed.
            String responseFileName = autoRename ? getResponseFileName(response.getFirstHeader("Content-Disposition")) : null;
            // true is passed only when the server answered 206 Partial Content to the Range
            // request.
            File result = new FileDownloadHandler().handleEntity(response.getEntity(), this, target,
                    status == 206, responseFileName);
            return new ResponseInfo<T>(response, (T) result, false);
        } finally {
            response.close();
        }
    }

    /**
     * Returns the first filename parameter among the header's elements, or null when the header or
     * the parameter is missing.
     */
    private static String getResponseFileName(Header disposition) {
        if (disposition != null) {
            for (HeaderElement element : disposition.getElements()) {
                NameValuePair param = element.getParameterByName("filename");
                if (param != null && param.getValue() != null) {
                    return param.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public boolean updateProgress(final long total, final long current, boolean forceUpdateUI) {
        if (callBack != null && !cancelled) {
            long now = SystemClock.uptimeMillis();
            if (forceUpdateUI || now - lastProgressTime >= PROGRESS_RATE) {
                lastProgressTime = now;
                final boolean isUploading = target == null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, current, isUploading);
                    }
                });
            }
        }
        // false once cancelled, so the reporting code can tell that the request was stopped.
        return !cancelled;
    }

    private void postFailure(final HttpException e, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(e, msg);
                }
            }
        });
    }

    private void postCancelled() {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCancelled();
                }
            }
        });
    }

    /**
     * The one main-looper Handler runs callbacks in the order they were posted.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

package com.ralvarex.httpclient.callback;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.ResponseInfo;

/**
 * Callbacks of one request. HttpUtils calls onStart, onLoading, onSuccess, onFailure and
 * onCancelled on the main thread; handleResponse runs on the request's own thread.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }

    /**
     * Turns the body text of an answer into the result handed to onSuccess; by default the text
     * itself.
     */
    @SuppressWarnings("unchecked")
    public T handleResponse(Object result) {
        return (T) result;
    }
}

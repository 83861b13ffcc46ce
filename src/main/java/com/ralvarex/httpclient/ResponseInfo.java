package com.ralvarex.httpclient;

import org.apache.http.HttpResponse;

/**
 * An answer handed to RequestCallBack.onSuccess: the handled body (or the downloaded file) in
 * result. The response is null for an answer taken from a cache.
 */
public class ResponseInfo<T> {

    public final HttpResponse response;
    public T result;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.response = response;
        this.result = result;
    }
}

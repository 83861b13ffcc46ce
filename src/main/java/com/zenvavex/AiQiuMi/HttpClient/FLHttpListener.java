/*
 * Callback pair for one request: success receives the parsed JSON object, failure receives an
 * error string.
 */
package com.zenvavex.AiQiuMi.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的回调，在主线程执行
 */
public interface FLHttpListener {

    void onHttpDone(JSONObject result) throws JSONException;

    void onHttpErr(String error);
}

/*
 * Injects a small JavaScript bridge into each loaded page and routes the page's calls to native
 * WVJBHandler objects. A call travels as a JSON string through the BridgeInterface object the
 * constructor adds to the page, is posted to the main thread, and dispatch looks up the handler by
 * name in the shared handlers map. The handler gets a ResponseCallback bound to the call's
 * callbackId. Calling it posts a javascript: URL that hands the answer to the matching page
 * callback, which the page then forgets.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvavex.AiQiuMi.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The WVJB bridge between an H5 page and native handlers. Once a page has loaded, it gets
 * window.WebViewJavascriptBridge; the page's callHandler(name, data, callback) reaches the handler
 * registered under that name on the main thread, and the handler's answer goes back to the
 * page's callback.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE = "WVJBInterface";
    /**
     * Returns at once if the bridge already exists, so injecting it again does nothing. It gives
     * each call that has a callback an id (cb_1, cb_2 and so on), treats a function passed as data
     * as the callback, runs any functions queued in window.WVJBCallbacks, and fires a
     * WebViewJavascriptBridgeReady event carrying the bridge.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},uid=0;"
            + "function callHandler(name,data,cb){if(typeof data=='function'){cb=data;data=null;}"
            + "var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}"
            + INTERFACE + ".send(JSON.stringify(m));}"
            + "function _handleMessageFromJava(m){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,_handleMessageFromJava:_handleMessageFromJava};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++)cbs[i](WebViewJavascriptBridge);}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    protected WebView webView;
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BridgeInterface(), INTERFACE);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected after every page load, because a new page loses the window objects of the last
        // one.
        view.loadUrl("javascript:" + BRIDGE_JS);
    }

    /**
     * Runs one message of the page: {"handlerName", "data", "callbackId"}. An unknown name or a
     * message that is no JSON is only logged.
     */
    void dispatch(String message) {
        log("receive " + message);
        try {
            JSONObject json = new JSONObject(message);
            WVJBHandler handler = handlers.get(json.optString("handlerName"));
            if (handler == null) {
                log("no handler for " + json.optString("handlerName"));
                return;
            }
            Object data = json.opt("data");
            // Example: callHandler('share', {a:1}, fn) arrives as
            // {"handlerName":"share","data":{"a":1},"callbackId":"cb_1"}. Missing data becomes
            // JSONObject.NULL, and a missing callbackId becomes null, which gives a callback that
            // answers nothing.
            handler.request(data == null ? JSONObject.NULL : data, new ResponseCallback(json.optString("callbackId", null)));
        } catch (JSONException e) {
            log("bad message " + message);
        }
    }

    private void log(String text) {
        if (logging) {
            LogUtil.d(TAG, text);
        }
    }

    private class ResponseCallback implements WVJBResponseCallback {
        private final String callbackId;

        ResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void callback(Object data) {
            // A page call without a callback has no id, so the answer is dropped.
            if (callbackId == null) {
                return;
            }
            try {
                JSONObject answer = new JSONObject();
                answer.put("responseId", callbackId);
                answer.put("responseData", data == null ? JSONObject.NULL : data);
                // For the example in dispatch, callback(x) loads
                // javascript:WebViewJavascriptBridge._handleMessageFromJava({"responseId":"cb_1","responseData":x}).
                final String js = "javascript:WebViewJavascriptBridge._handleMessageFromJava(" + answer + ")";
                log("send " + answer);
                // Posted to the main thread because WebView calls must run there, while a handler
                // may answer from any thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(js);
                    }
                });
            } catch (JSONException e) {
                log("bad answer " + data);
            }
        }
    }

    private class BridgeInterface {
        @JavascriptInterface
        public void send(final String message) {
            // Methods annotated @JavascriptInterface are called on a WebView background thread, so
            // the message is posted to the main thread before dispatch reads the handlers map.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }
}

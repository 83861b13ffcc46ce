package com.zenvavex.AiQiuMi.ui.activity.web;

/**
 * Sends a handler's answer back to the page's callback.
 */
public interface WVJBResponseCallback {

    void callback(Object data);
}

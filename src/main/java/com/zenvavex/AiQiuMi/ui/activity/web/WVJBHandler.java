package com.zenvavex.AiQiuMi.ui.activity.web;

/**
 * A native handler the page calls by name through the WVJB bridge.
 */
public interface WVJBHandler {

    void request(Object data, WVJBResponseCallback jsCallback);
}

package com.ralvarex.httpclient.client.entity;

import com.ralvarex.httpclient.callback.RequestCallBackHandler;

/**
 * A request body that reports its upload progress to the handler it is given.
 */
public interface UploadEntity {

    void setCallBackHandler(RequestCallBackHandler callBackHandler);
}

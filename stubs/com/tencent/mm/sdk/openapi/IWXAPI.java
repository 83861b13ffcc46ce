// Plain stand-in for the WeChat SDK (served by no registry here), written for this project.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to the WeChat client; false when it was not sent. */
    boolean sendReq(PayReq req);
}

// Plain stand-in for the WeChat SDK's payment request (served by no registry here), written for this
// project: the order the server signed, as handed to the WeChat client.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

// Plain stand-in for ShareSDK (served by no registry here), written for this project: no WeChat or
// Weibo client is installed, so sharing and sign-in report an error and nothing is sent.
package cn.sharesdk.wechat.utils;

/** The WeChat client is not installed. */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}

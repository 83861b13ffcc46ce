// Plain stand-in for ShareSDK (served by no registry here), written for this project: no WeChat or
// Weibo client is installed, so sharing and sign-in report an error and nothing is sent.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable notInstalled() {
        return new IllegalStateException("Weibo client is not installed");
    }
}

// Plain stand-in for the Umeng social SDK (served by no registry here), written for this project:
// no WeChat or Weibo client is installed, so sharing and sign-in report failure and nothing is sent.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The name the share board shows. */
    public String getShowWord() {
        return showWord;
    }
}

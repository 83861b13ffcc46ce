// Plain stand-in for the Umeng social SDK (served by no registry here), written for this project:
// no WeChat or Weibo client is installed, so sharing and sign-in report failure and nothing is sent.
package com.umeng.socialize.media;

/** A WeChat mini-program card to share; url is the page for clients too old to open it. */
public class UMMin {
    private final String url;
    private String title;
    private String description;
    private String path;
    private String userName;
    private UMImage thumb;

    public UMMin(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}

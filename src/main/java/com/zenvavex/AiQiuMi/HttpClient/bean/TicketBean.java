/*
 * Holds one ticket entry's title, content, image and link text, plus a share setting, all as
 * Strings returned exactly as set.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class TicketBean implements Serializable {

    private String content;
    private String imgUrl;
    /**
     * isShare is a String, not a boolean, so it is tested with equals against a text value, and
     * null means it was never set.
     */
    private String isShare;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one entry made of title, sub_title, desc, image, create_time, id, url and share_url, all
 * strings behind getters and setters with no checks.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class GossipBean implements Serializable {

    /**
     * create_time is kept as a string, so no time zone or format parsing happens here, and
     * ordering by it compares text.
     */
    private String create_time;
    private String desc;
    private String id;
    private String image;
    /**
     * share_url and url are separate fields, and nothing here copies one into the other, so an
     * unset share_url stays null even when url is set.
     */
    private String share_url;
    private String sub_title;
    private String title;
    private String url;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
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

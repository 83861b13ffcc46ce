/*
 * Holds four string fields of one ad entry behind getter and setter pairs, with no checks or
 * logic. It is Serializable, so an instance can be passed whole between components.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class AdBean implements Serializable {

    private String pic;
    private String show_type;
    private String title;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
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

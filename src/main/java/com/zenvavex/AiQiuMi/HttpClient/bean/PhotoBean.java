/*
 * Holds one image record: two strings, photo and url, plus its width and height as ints.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    /**
     * Width and height default to 0 when unset, so any ratio taken from them must guard against
     * dividing by 0.
     */
    private int height;
    private String photo;
    private String url;
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

/*
 * Holds an image's int id, URL and local path; the one-argument constructor sets only the path, so
 * url starts null and id starts 0.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

public class ClientImage {
    private int id;
    private String url;
    private String  sd_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSd_path() {
        return sd_path;
    }

    public void setSd_path(String sd_path) {
        this.sd_path = sd_path;
    }

    public ClientImage(String sd_path) {
        this.sd_path = sd_path;
    }

    public ClientImage() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds five string values, among them an image URL, a link URL and a league id, each with a
 * getter and setter and no logic.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class BaQiCanSaiBean implements Serializable {

    private String content;
    private String imageURL;
    /**
     * Kept as a String, so the id is compared and passed on as text; "7" and "07" count as
     * different values here.
     */
    private String league_id;
    private String type_name;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one tip's title and url text together with an int team_id.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class TipsBean implements Serializable {

    /**
     * team_id is an int here, while NoticeBean keeps team_id as a String, so comparing the two
     * needs a conversion.
     */
    private int team_id;
    private String title;
    private String url;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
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

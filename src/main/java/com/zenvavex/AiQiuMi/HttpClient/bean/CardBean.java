/*
 * Serializable pair of a league name and a URL with plain accessors and no other logic; both
 * fields stay null until set.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class CardBean implements Serializable {
    private String league_name;
    private String url;// string(url)

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Groups a list of MatchListBean entries under one day, together with an int active value and the
 * day_key and day_title strings, all set and read through plain accessors.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class MatchBean implements Serializable{

    private int active;
    private String day_key;
    private String day_title;
    private List<MatchListBean> matchListBeen;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getDay_key() {
        return day_key;
    }

    public void setDay_key(String day_key) {
        this.day_key = day_key;
    }

    public String getDay_title() {
        return day_title;
    }

    public void setDay_title(String day_title) {
        this.day_title = day_title;
    }

    public List<MatchListBean> getMatchListBeen() {
        return matchListBeen;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getMatchListBeen. Java serialization also needs every element to be serializable.
     */
    public void setMatchListBeen(List<MatchListBean> matchListBeen) {
        this.matchListBeen = matchListBeen;
    }
}

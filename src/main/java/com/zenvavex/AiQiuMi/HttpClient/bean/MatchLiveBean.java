/*
 * Bundles a date string, a focus flag and an int count with a list of MatchLiveListBean items,
 * each kept as given by its accessors.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class MatchLiveBean implements Serializable{

    private String date;
    private boolean focus;
    private int num;

    public List<MatchLiveListBean> getMatchLiveListBeans() {
        return matchLiveListBeans;
    }

    public void setMatchLiveListBeans(List<MatchLiveListBean> matchLiveListBeans) {
        this.matchLiveListBeans = matchLiveListBeans;
    }

    private List<MatchLiveListBean> matchLiveListBeans;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * num is not tied to the list size. Setting the list leaves num unchanged, so the two can
     * disagree.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

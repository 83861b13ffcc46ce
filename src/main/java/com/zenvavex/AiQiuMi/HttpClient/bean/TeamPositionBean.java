/*
 * Holds one option's text and value, plus child options of the same type in teamPositionListBeen,
 * so options nest to any depth.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamPositionBean implements Serializable {

    /**
     * Null until set, so code walking the tree treats null as no children.
     */
    private ArrayList<TeamPositionBean> teamPositionListBeen;
    private String text;
    private String value;

    public ArrayList<TeamPositionBean> getTeamPositionListBeen() {
        return teamPositionListBeen;
    }

    public void setTeamPositionListBeen(ArrayList<TeamPositionBean> teamPositionListBeen) {
        this.teamPositionListBeen = teamPositionListBeen;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Describes one fixture row between a home side and an away side as a Serializable bean of strings
 * plus one int, with getters and setters that only copy values in and out.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class HomeLeagueListBean implements Serializable {

    private String away_logo;
    private String away_team_name;
    private String home_logo;
    private String home_team_name;
    /**
     * new_score, point_score and score are three separate strings that nothing here relates, so
     * whoever fills the bean decides which one holds the value shown.
     */
    private String new_score;
    private String point_score;
    private String score;
    /**
     * time is text while timenum is an int. Neither setter updates the other, so keep them in step
     * when setting one.
     */
    private String time;
    /**
     * Reads 0 until set, which cannot be told apart from a real zero.
     */
    private int timenum;
    private String type;
    private String url;
    /**
     * vs_id is a String, unlike the int team ids in MatchListBean, so comparing ids across these
     * beans needs a conversion.
     */
    private String vs_id;

    public String getAway_logo() {
        return away_logo;
    }

    public void setAway_logo(String away_logo) {
        this.away_logo = away_logo;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getHome_logo() {
        return home_logo;
    }

    public void setHome_logo(String home_logo) {
        this.home_logo = home_logo;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getNew_score() {
        return new_score;
    }

    public void setNew_score(String new_score) {
        this.new_score = new_score;
    }

    public String getPoint_score() {
        return point_score;
    }

    public void setPoint_score(String point_score) {
        this.point_score = point_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimenum() {
        return timenum;
    }

    public void setTimenum(int timenum) {
        this.timenum = timenum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVs_id() {
        return vs_id;
    }

    public void setVs_id(String vs_id) {
        this.vs_id = vs_id;
    }
}

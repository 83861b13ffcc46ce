/*
 * Carries one live-match row as text behind plain getters and setters. It holds both sides' names,
 * logos and shirt colours, the league and tree names, start date and time, three score strings, a
 * video status and a link.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class MatchLiveListBean implements Serializable {

    /**
     * Every field is a String, so a row built without setters returns null from every getter.
     */
    private String away_logo;
    private String away_name;
    /**
     * Shirt colours are kept exactly as given, and nothing here checks their format, so turning
     * them into a colour value must handle unexpected strings.
     */
    private String away_player_shirts_color;
    /**
     * begin_date and begin_time are held apart. Combining them into one moment is left to the
     * caller, and either may be null.
     */
    private String begin_date;
    private String begin_time;
    private String home_logo;
    private String home_name;
    private String home_player_shirts_color;
    private String league_name;
    /**
     * new_score, point_score and score are three unrelated strings, as in HomeLeagueListBean, and
     * nothing here keeps them consistent.
     */
    private String new_score;
    private String point_score;
    private String score;
    private String title;
    /**
     * tree_name is stored beside league_name with no link between the two.
     */
    private String tree_name;
    private String type;
    private String url;
    /**
     * video_status is text rather than a flag or number, so checks against it compare strings with
     * equals.
     */
    private String video_status;
    /**
     * vs_id is a String, like the vs_id in HomeLeagueListBean, so the two can be compared with
     * equals without conversion.
     */
    private String vs_id;

    public String getAway_logo() {
        return away_logo;
    }

    public void setAway_logo(String away_logo) {
        this.away_logo = away_logo;
    }

    public String getAway_name() {
        return away_name;
    }

    public void setAway_name(String away_name) {
        this.away_name = away_name;
    }

    public String getAway_player_shirts_color() {
        return away_player_shirts_color;
    }

    public void setAway_player_shirts_color(String away_player_shirts_color) {
        this.away_player_shirts_color = away_player_shirts_color;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getHome_logo() {
        return home_logo;
    }

    public void setHome_logo(String home_logo) {
        this.home_logo = home_logo;
    }

    public String getHome_name() {
        return home_name;
    }

    public void setHome_name(String home_name) {
        this.home_name = home_name;
    }

    public String getHome_player_shirts_color() {
        return home_player_shirts_color;
    }

    public void setHome_player_shirts_color(String home_player_shirts_color) {
        this.home_player_shirts_color = home_player_shirts_color;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTree_name() {
        return tree_name;
    }

    public void setTree_name(String tree_name) {
        this.tree_name = tree_name;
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

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getVs_id() {
        return vs_id;
    }

    public void setVs_id(String vs_id) {
        this.vs_id = vs_id;
    }
}

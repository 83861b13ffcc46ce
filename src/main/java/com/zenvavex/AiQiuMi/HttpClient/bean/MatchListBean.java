/*
 * Represents one row of a match list: two sides with int ids and scores, plus text logos, names,
 * times, status, titles and type, all reached through plain getters and setters.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class MatchListBean implements Serializable {

    /**
     * active is an int that reads 0 until set, and nothing here limits its range.
     */
    private int active;
    /**
     * Team ids here are ints while the match id is a String, so building keys that mix them needs
     * a conversion such as String.valueOf(home_t_id).
     */
    private int away_t_id;
    private String away_t_logo;
    private String away_t_name;
    /**
     * Scores are primitive ints, so a row whose scores were never set shows 0 to 0, the same as a
     * real scoreless result.
     */
    private int away_t_score;
    private int home_t_id;
    private String home_t_logo;
    private String home_t_name;
    private int home_t_score;
    private String id;
    /**
     * match_time and match_time_short are independent strings, and setting one does not update the
     * other.
     */
    private String match_time;
    private String match_time_short;
    /**
     * status and type are free text, and nothing here restricts their values.
     */
    private String status;
    private String title;
    /**
     * title_sub is separate from title and is null until set.
     */
    private String title_sub;
    private String type;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getAway_t_id() {
        return away_t_id;
    }

    public void setAway_t_id(int away_t_id) {
        this.away_t_id = away_t_id;
    }

    public String getAway_t_logo() {
        return away_t_logo;
    }

    public void setAway_t_logo(String away_t_logo) {
        this.away_t_logo = away_t_logo;
    }

    public String getAway_t_name() {
        return away_t_name;
    }

    public void setAway_t_name(String away_t_name) {
        this.away_t_name = away_t_name;
    }

    public int getAway_t_score() {
        return away_t_score;
    }

    public void setAway_t_score(int away_t_score) {
        this.away_t_score = away_t_score;
    }

    public int getHome_t_id() {
        return home_t_id;
    }

    public void setHome_t_id(int home_t_id) {
        this.home_t_id = home_t_id;
    }

    public String getHome_t_logo() {
        return home_t_logo;
    }

    public void setHome_t_logo(String home_t_logo) {
        this.home_t_logo = home_t_logo;
    }

    public String getHome_t_name() {
        return home_t_name;
    }

    public void setHome_t_name(String home_t_name) {
        this.home_t_name = home_t_name;
    }

    public int getHome_t_score() {
        return home_t_score;
    }

    public void setHome_t_score(int home_t_score) {
        this.home_t_score = home_t_score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getMatch_time_short() {
        return match_time_short;
    }

    public void setMatch_time_short(String match_time_short) {
        this.match_time_short = match_time_short;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Describes one scheduled match: tournament and round identifiers, home and away team names, ids,
 * logos and scores, plus time, place and status values. All 24 fields are Strings with accessors
 * that pass values straight through, so nothing is parsed, checked or derived, and unset fields
 * read back as null. Since every field is a String, Java object serialization needs nothing extra
 * for this Serializable class.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class ScheduleListBean implements Serializable{

    /**
     * match_id and schedule_id are separate fields that the class does not relate, so callers must
     * pick the one their lookup expects.
     */
    private String match_id;
    private String code;
    private String code_name;
    /**
     * round is text rather than a number, so ordering rounds as strings puts "10" before "2".
     * Parse it first to get numeric order.
     */
    private String round;
    private String unique_tournament_id;
    private String unique_tournament_name;
    /**
     * status_code, status_name and status_id are three independent Strings. Updating one leaves
     * the others as they were, so they can disagree.
     */
    private String status_code;
    private String schedule_flag;
    private String type;
    private String title;
    private String status_name;
    private String home_team_logo;
    private String home_team_name;
    private String away_team_name;
    private String home_team_id;
    private String away_team_logo;
    private String away_team_id;
    private String schedule_id;
    /**
     * schedule_ord is a String, so sorting by it compares characters. For example, "9" sorts after
     * "10" unless the values are parsed to numbers.
     */
    private String schedule_ord;
    /**
     * Scores are Strings, so a caller computing a result must parse both and handle null or
     * non-numeric text. For example, "3" and "1" parse to a home margin of 3 minus 1, which is 2.
     */
    private String home_team_score;
    private String away_team_score;
    /**
     * match_time has no format rule here. Any date parsing, and handling of failure on unexpected
     * text, belongs to the caller.
     */
    private String match_time;
    private String place;
    private String status_id;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getUnique_tournament_id() {
        return unique_tournament_id;
    }

    public void setUnique_tournament_id(String unique_tournament_id) {
        this.unique_tournament_id = unique_tournament_id;
    }

    public String getUnique_tournament_name() {
        return unique_tournament_name;
    }

    public void setUnique_tournament_name(String unique_tournament_name) {
        this.unique_tournament_name = unique_tournament_name;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getSchedule_flag() {
        return schedule_flag;
    }

    public void setSchedule_flag(String schedule_flag) {
        this.schedule_flag = schedule_flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getSchedule_ord() {
        return schedule_ord;
    }

    public void setSchedule_ord(String schedule_ord) {
        this.schedule_ord = schedule_ord;
    }

    public String getHome_team_score() {
        return home_team_score;
    }

    public void setHome_team_score(String home_team_score) {
        this.home_team_score = home_team_score;
    }

    public String getAway_team_score() {
        return away_team_score;
    }

    public void setAway_team_score(String away_team_score) {
        this.away_team_score = away_team_score;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Returns whatever was last set, including null, with no fallback to status_code.
     */
    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}

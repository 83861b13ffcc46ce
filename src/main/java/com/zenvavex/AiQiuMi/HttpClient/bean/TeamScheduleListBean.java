/*
 * Holds one team schedule entry as plain mutable state, with a getter and setter for every field
 * and no checks, conversion or other logic, so each value reads back exactly as it was set. Most
 * values, counts, coordinates and scores included, are kept as Strings; a few flags are booleans,
 * and the two colour ids and the type are ints. Two field blocks sit side by side, a
 * team/target-team block and a home/away block with league fields, and nothing here ties them
 * together or checks that they agree. Instances are Serializable, so they can be passed whole
 * through Java serialization.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping any field changes it, and instances serialized with the old shape
 * then fail to read back.
 */
public class TeamScheduleListBean implements Serializable {

    /**
     * String fields that were never set stay null, so every String getter here can return null and
     * callers must check before using the value.
     */
    private String create_time;
    private String desc;
    /**
     * Counts are stored as text, so arithmetic needs parsing first: Integer.parseInt("12") gives
     * 12, but null makes parseInt throw NumberFormatException, and so does any text that is not a
     * whole number, such as an empty string.
     */
    private String enroll_count;
    private String enroll_time;
    private String id;
    /**
     * max_player is also a String, so comparing it with enroll_count as text gives wrong answers:
     * "9".compareTo("10") is positive because '9' sorts after '1', though 9 is less than 10; parse
     * both to int before comparing.
     */
    private String max_player;
    private String off_count;
    private String pending_count;
    private String place;
    /**
     * Coordinates are kept as text and need Double.parseDouble before use; nothing here checks
     * that the latitude and longitude are both present or form a valid pair.
     */
    private String place_lat;
    private String place_lng;
    private String player;
    private String start_time;
    private String target_team_color;
    /**
     * Each team_ field has a target_team_ counterpart with the same suffix, and each pair is set
     * independently with no check that the two teams differ.
     */
    private String target_team_id;
    private String target_team_logo;
    private String target_team_name;
    /**
     * Scores are Strings, so ordering or summing them needs parsing first; comparing them as text
     * would put "10" before "9".
     */
    private String target_team_point_score;
    private String target_team_score;
    private String team_color;
    private String team_id;
    private String team_logo;
    private String team_name;
    private String team_point_score;
    private String team_score;
    private String title;
    private String uid;
    /**
     * A primitive flag reads false on an instance where it was never set, so a false value cannot
     * tell a real false apart from a missing one.
     */
    private boolean is_match;

    /**
     * The home/away block repeats the shape of the team/target block with its own ids, names,
     * logos and colours; no code here copies values between the two blocks or keeps them
     * consistent.
     */
    private String away_level_type;
    private String away_team_address;
    /**
     * Colour ids are ints, unlike team_color, which is a String; when unset they read 0, which is
     * indistinguishable from a real id of 0.
     */
    private int away_team_color_id;
    private String away_team_id;
    private String away_team_logo;
    private String away_team_name;
    private String away_team_status;
    private String home_level_type;
    private String home_team_address;
    private int home_team_color_id;
    private String home_team_id;
    private String home_team_logo;
    private String home_team_name;
    private String home_team_status;
    /**
     * Like is_match, this flag defaults to false, and nothing here ties it to whether league_id or
     * league_name is filled.
     */
    private boolean is_league;
    private String l_tree_id;
    private String l_vs_status_extra;
    private String l_vs_status_id;
    private String league_id;
    private String league_match_endtime;
    private String league_name;
    /**
     * The start and end times here are separate Strings with no parsing and no check that the end
     * comes after the start.
     */
    private String match_endtime;
    private String match_startime;
    private String status_name;
    private String tree_title;
    private String url;
    /**
     * Defaults to false on an instance where it was never set, like the other boolean flags.
     */
    private boolean is_active;
    /**
     * Any int is accepted, with no range check; it reads 0 on an instance where it was never set.
     */
    private int type;
    private String result_string;
    /**
     * Colour URLs are held beside the int colour ids, and setting one does not update the other.
     */
    private String home_team_color_url;
    private String away_team_color_url;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnroll_count() {
        return enroll_count;
    }

    public void setEnroll_count(String enroll_count) {
        this.enroll_count = enroll_count;
    }

    public String getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(String enroll_time) {
        this.enroll_time = enroll_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMax_player() {
        return max_player;
    }

    public void setMax_player(String max_player) {
        this.max_player = max_player;
    }

    public String getOff_count() {
        return off_count;
    }

    public void setOff_count(String off_count) {
        this.off_count = off_count;
    }

    public String getPending_count() {
        return pending_count;
    }

    public void setPending_count(String pending_count) {
        this.pending_count = pending_count;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace_lat() {
        return place_lat;
    }

    public void setPlace_lat(String place_lat) {
        this.place_lat = place_lat;
    }

    public String getPlace_lng() {
        return place_lng;
    }

    public void setPlace_lng(String place_lng) {
        this.place_lng = place_lng;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTarget_team_color() {
        return target_team_color;
    }

    public void setTarget_team_color(String target_team_color) {
        this.target_team_color = target_team_color;
    }

    public String getTarget_team_id() {
        return target_team_id;
    }

    public void setTarget_team_id(String target_team_id) {
        this.target_team_id = target_team_id;
    }

    public String getTarget_team_logo() {
        return target_team_logo;
    }

    public void setTarget_team_logo(String target_team_logo) {
        this.target_team_logo = target_team_logo;
    }

    public String getTarget_team_name() {
        return target_team_name;
    }

    public void setTarget_team_name(String target_team_name) {
        this.target_team_name = target_team_name;
    }

    public String getTarget_team_point_score() {
        return target_team_point_score;
    }

    public void setTarget_team_point_score(String target_team_point_score) {
        this.target_team_point_score = target_team_point_score;
    }

    public String getTarget_team_score() {
        return target_team_score;
    }

    public void setTarget_team_score(String target_team_score) {
        this.target_team_score = target_team_score;
    }

    public String getTeam_color() {
        return team_color;
    }

    public void setTeam_color(String team_color) {
        this.team_color = team_color;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_point_score() {
        return team_point_score;
    }

    public void setTeam_point_score(String team_point_score) {
        this.team_point_score = team_point_score;
    }

    public String getTeam_score() {
        return team_score;
    }

    public void setTeam_score(String team_score) {
        this.team_score = team_score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Boolean getters use the get prefix rather than is; JavaBeans introspection still accepts a
     * get-prefixed boolean getter, so the property name it derives is is_match.
     */
    public boolean getIs_match() {
        return is_match;
    }

    public void setIs_match(boolean is_match) {
        this.is_match = is_match;
    }

    public String getAway_level_type() {
        return away_level_type;
    }

    public void setAway_level_type(String away_level_type) {
        this.away_level_type = away_level_type;
    }

    public String getAway_team_address() {
        return away_team_address;
    }

    public void setAway_team_address(String away_team_address) {
        this.away_team_address = away_team_address;
    }

    /**
     * Returns 0 when the id was never set, so a caller cannot tell a missing colour from id 0.
     */
    public int getAway_team_color_id() {
        return away_team_color_id;
    }

    public void setAway_team_color_id(int away_team_color_id) {
        this.away_team_color_id = away_team_color_id;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getAway_team_status() {
        return away_team_status;
    }

    public void setAway_team_status(String away_team_status) {
        this.away_team_status = away_team_status;
    }

    public String getHome_level_type() {
        return home_level_type;
    }

    public void setHome_level_type(String home_level_type) {
        this.home_level_type = home_level_type;
    }

    public String getHome_team_address() {
        return home_team_address;
    }

    public void setHome_team_address(String home_team_address) {
        this.home_team_address = home_team_address;
    }

    public int getHome_team_color_id() {
        return home_team_color_id;
    }

    public void setHome_team_color_id(int home_team_color_id) {
        this.home_team_color_id = home_team_color_id;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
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

    public String getHome_team_status() {
        return home_team_status;
    }

    public void setHome_team_status(String home_team_status) {
        this.home_team_status = home_team_status;
    }

    public boolean getIs_league() {
        return is_league;
    }

    public void setIs_league(boolean is_league) {
        this.is_league = is_league;
    }

    public String getL_tree_id() {
        return l_tree_id;
    }

    public void setL_tree_id(String l_tree_id) {
        this.l_tree_id = l_tree_id;
    }

    public String getL_vs_status_extra() {
        return l_vs_status_extra;
    }

    public void setL_vs_status_extra(String l_vs_status_extra) {
        this.l_vs_status_extra = l_vs_status_extra;
    }

    public String getL_vs_status_id() {
        return l_vs_status_id;
    }

    public void setL_vs_status_id(String l_vs_status_id) {
        this.l_vs_status_id = l_vs_status_id;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getLeague_match_endtime() {
        return league_match_endtime;
    }

    public void setLeague_match_endtime(String league_match_endtime) {
        this.league_match_endtime = league_match_endtime;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getMatch_endtime() {
        return match_endtime;
    }

    public void setMatch_endtime(String match_endtime) {
        this.match_endtime = match_endtime;
    }

    public String getMatch_startime() {
        return match_startime;
    }

    public void setMatch_startime(String match_startime) {
        this.match_startime = match_startime;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTree_title() {
        return tree_title;
    }

    public void setTree_title(String tree_title) {
        this.tree_title = tree_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the value as given; no set of allowed type values is enforced here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getResult_string() {
        return result_string;
    }

    public void setResult_string(String result_string) {
        this.result_string = result_string;
    }

    public String getHome_team_color_url() {
        return home_team_color_url;
    }

    public void setHome_team_color_url(String home_team_color_url) {
        this.home_team_color_url = home_team_color_url;
    }

    public String getAway_team_color_url() {
        return away_team_color_url;
    }

    public void setAway_team_color_url(String away_team_color_url) {
        this.away_team_color_url = away_team_color_url;
    }
}

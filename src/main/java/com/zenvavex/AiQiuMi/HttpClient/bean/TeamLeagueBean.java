/*
 * Holds one league record: ids and counts as ints; names, address, logo and an external_url as
 * text; and status kept both as an int league_status_id and as status and status_title strings. No
 * link is kept between these status fields.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class TeamLeagueBean implements Serializable {

    private String address;
    /**
     * external_url is returned exactly as set, with no check that it is well formed.
     */
    private String external_url;
    private int hot;
    /**
     * id is an int, so a league id read elsewhere as text needs parsing before comparing.
     */
    private int id;
    private int league_join_teams;
    private String league_logo;
    private int league_main_players;
    private String league_name;
    /**
     * league_status_id, status and status_title are three separate fields. Setting one leaves the
     * others as they were, so code that changes a status sets all three.
     */
    private int league_status_id;
    /**
     * league_type_id is an int while type is a String, and nothing here converts one to the other.
     */
    private int league_type_id;
    private String status;
    private String status_title;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeague_join_teams() {
        return league_join_teams;
    }

    public void setLeague_join_teams(int league_join_teams) {
        this.league_join_teams = league_join_teams;
    }

    public String getLeague_logo() {
        return league_logo;
    }

    public void setLeague_logo(String league_logo) {
        this.league_logo = league_logo;
    }

    public int getLeague_main_players() {
        return league_main_players;
    }

    public void setLeague_main_players(int league_main_players) {
        this.league_main_players = league_main_players;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public int getLeague_status_id() {
        return league_status_id;
    }

    public void setLeague_status_id(int league_status_id) {
        this.league_status_id = league_status_id;
    }

    public int getLeague_type_id() {
        return league_type_id;
    }

    public void setLeague_type_id(int league_type_id) {
        this.league_type_id = league_type_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_title() {
        return status_title;
    }

    public void setStatus_title(String status_title) {
        this.status_title = status_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

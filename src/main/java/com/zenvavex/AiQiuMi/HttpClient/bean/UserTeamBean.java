/*
 * Holds one team a user belongs to: address, id, logo, team name and player count. Getter and
 * setter pairs store each value as given, and being Serializable it can travel in an Intent extra
 * or a Bundle.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class UserTeamBean implements Serializable {

    private String address;
    private String id;
    private String logo;
    /**
     * A primitive int, so if it is never set it reads as 0, not null.
     */
    private int player_number;
    private String team_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getPlayer_number() {
        return player_number;
    }

    public void setPlayer_number(int player_number) {
        this.player_number = player_number;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }
}

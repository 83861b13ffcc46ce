/*
 * Holds one team's int id and name, plus two separate logo strings, logo and team_logo, each set
 * independently.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class TeamBean implements Serializable {

    private int id;
    /**
     * Nothing links logo and team_logo, so either may be null while the other is set.
     */
    private String logo;
    private String team_logo;
    private String team_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
}

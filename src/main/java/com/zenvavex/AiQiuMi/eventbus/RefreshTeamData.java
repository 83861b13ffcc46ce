/*
 * Event whose three constructors each fill a different subset of fields: a position with a
 * PersonTeam, a count alone, or a team id with a type.
 */
package com.zenvavex.AiQiuMi.eventbus;

import com.zenvavex.AiQiuMi.bean.PersonTeam;

public class RefreshTeamData {
    public int position;
    public PersonTeam team;
    public int count;
    public String teamId;
    public int type;

    /**
     * Values for type, used with the team id constructor. The other constructors leave type at 0,
     * which compares equal to ATTENT.
     */
    public static int ATTENT = 0;
    public static int CANCEL_ATTENT = 1;
    public static int CANCEL_TEAM = 2;
    public static int CREATE_TEAM = 3;

    public RefreshTeamData(int position, PersonTeam team) {
        this.position = position;
        this.team = team;
    }

    public RefreshTeamData(int count) {
        this.count = count;
    }

    public RefreshTeamData(String teamId, int type) {
        super();
        this.teamId = teamId;
        this.type = type;
    }

}

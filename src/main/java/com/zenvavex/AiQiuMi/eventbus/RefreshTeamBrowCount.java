/*
 * Event carrying a team, a position and a child position, the same values as the team form of
 * CircleListCommentEventBus.
 */
package com.zenvavex.AiQiuMi.eventbus;

import com.zenvavex.AiQiuMi.bean.Team;

public class RefreshTeamBrowCount {
    public Team cateporyTeam;
    public int position;
    public int ChildPosition;

    public RefreshTeamBrowCount(Team cateporyTeam, int position, int ChildPosition) {
        super();
        this.cateporyTeam = cateporyTeam;
        this.position = position;
        this.ChildPosition = ChildPosition;
    }

}

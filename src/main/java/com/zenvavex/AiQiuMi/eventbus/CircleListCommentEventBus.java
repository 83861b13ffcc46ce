/*
 * Event carrying either a circle list item with its position, or a team with a position and a
 * child position. Which fields are filled depends on the constructor used; the others stay null or
 * 0.
 */
package com.zenvavex.AiQiuMi.eventbus;

import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Team;

public class CircleListCommentEventBus {
    public CircleItemData circleItemData;
    public int position;
    public Team cateporyTeam;
    /**
     * Set only by the three-argument constructor; stays 0 otherwise.
     */
    public int ChildPosition;

    public CircleListCommentEventBus(CircleItemData circleItemData, int position) {
        super();
        this.circleItemData = circleItemData;
        this.position = position;
    }

    public CircleListCommentEventBus() {
        super();
    }

    public CircleListCommentEventBus(Team cateporyTeam, int position, int ChildPosition) {
        super();
        this.cateporyTeam = cateporyTeam;
        this.position = position;
        this.ChildPosition = ChildPosition;
    }

}

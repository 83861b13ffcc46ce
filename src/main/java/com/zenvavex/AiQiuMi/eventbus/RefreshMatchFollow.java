/*
 * Event that passes one Match object to its subscribers.
 */
package com.zenvavex.AiQiuMi.eventbus;

import com.zenvavex.AiQiuMi.bean.Match;

public class RefreshMatchFollow {
    public Match match;

    public RefreshMatchFollow(Match match) {
        super();
        this.match = match;
    }
    
}

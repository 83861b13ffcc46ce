package com.app.message;

import io.rong.imlib.model.MessageContent;

/**
 * 邀请入队消息: an invitation to join a team, sent as a private IM message. Drawn by
 * InviteFriendMessageProvider (sender sees "我邀请…", the invitee "…邀请您加入").
 */
public class InviteFriendMessage extends MessageContent {
    private String from_nickname;
    private String to_nickname;
    private String team_id;
    private String team_name;

    public static InviteFriendMessage obtain(String fromNickname, String toNickname, String teamId, String teamName) {
        InviteFriendMessage m = new InviteFriendMessage();
        m.from_nickname = fromNickname;
        m.to_nickname = toNickname;
        m.team_id = teamId;
        m.team_name = teamName;
        return m;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }
}

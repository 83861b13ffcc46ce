/*
 * Holds six independent permission flags, each false until set, with an is-prefixed getter and a
 * setter for each.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class RoleBean implements Serializable{
    /**
     * Field names start with a capital letter. The setters can assign without this. because each
     * parameter name differs from its field only by case, such as postDynamic and PostDynamic.
     */
    private boolean PostDynamic;
    private boolean CreateSchedule;
    private boolean InvitePlayer;
    private boolean InviteFans;
    private boolean PlayerChat;
    private boolean AllChat;

    public boolean isPostDynamic() {
        return PostDynamic;
    }

    public void setPostDynamic(boolean postDynamic) {
        PostDynamic = postDynamic;
    }

    public boolean isCreateSchedule() {
        return CreateSchedule;
    }

    public void setCreateSchedule(boolean createSchedule) {
        CreateSchedule = createSchedule;
    }

    public boolean isInvitePlayer() {
        return InvitePlayer;
    }

    public void setInvitePlayer(boolean invitePlayer) {
        InvitePlayer = invitePlayer;
    }

    public boolean isInviteFans() {
        return InviteFans;
    }

    public void setInviteFans(boolean inviteFans) {
        InviteFans = inviteFans;
    }

    public boolean isPlayerChat() {
        return PlayerChat;
    }

    public void setPlayerChat(boolean playerChat) {
        PlayerChat = playerChat;
    }

    /**
     * AllChat and PlayerChat are stored separately, so setting one does not change the other.
     */
    public boolean isAllChat() {
        return AllChat;
    }

    public void setAllChat(boolean allChat) {
        AllChat = allChat;
    }
}

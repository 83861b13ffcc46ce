package com.zenvavex.AiQiuMi.reciver;

import com.zenvavex.AiQiuMi.bean.CircleItemData;

/**
 * Receives the app's local events from AiQiuMiMessageReciver once registered in
 * AiQiuMiMessageReciver.eventListeners. Every callback does nothing unless overridden.
 */
public abstract class EventListener {

    public void onLogin() {
    }

    public void onLogout() {
    }

    /**
     * The followed circles or teams changed.
     */
    public void onAttenion() {
    }

    /**
     * The locally followed teams are to be sent to the server.
     */
    public void uploadAttentionTeams() {
    }

    /**
     * type tells what to reload: 1 circle posts, 2 user and friend data.
     */
    public void refreshData(int type) {
    }

    public void refreshAlertNew() {
    }

    public void refreshAlertTeam() {
    }

    public void addCircleItem(CircleItemData circleItemData) {
    }

    public void removeCircleItem(CircleItemData circleItemData) {
    }
}

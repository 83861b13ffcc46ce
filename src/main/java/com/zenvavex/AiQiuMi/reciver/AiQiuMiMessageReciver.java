/*
 * Builds and dispatches the app's local events. Static factories make an Intent with action
 * MSG_ACTION, an int event code and, for two events, a value extra holding a refresh type or a
 * CircleItemData. onReceive reads the code back and calls the matching EventListener callback on a
 * copy of the shared static listener list. The last Intent handled is kept so that repeat
 * deliveries of the same object to other instances are ignored.
 */
package com.zenvavex.AiQiuMi.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvavex.AiQiuMi.bean.CircleItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local message broadcast (action MSG_ACTION, sent through LocalBroadcastManager). Each
 * BaseActivity registers one instance; a broadcast is handed to every listener in eventListeners.
 */
public class AiQiuMiMessageReciver extends BroadcastReceiver {
    /**
     * Receivers must be registered for exactly this action, and every factory below stamps it on
     * its Intent.
     */
    public static final String MSG_ACTION = "com.zenvavex.AiQiuMi.msg_action";
    /**
     * Extra keys shared by the factories and onReceive; renaming one on a single side makes the
     * other read only defaults.
     */
    private static final String EVENT = "event";
    private static final String VALUE = "value";
    /**
     * Event codes 1 to 8 carried in the event extra; an Intent without that extra reads as 0,
     * matches no case and dispatches nothing.
     */
    private static final int LOGIN = 1;
    private static final int LOGOUT = 2;
    private static final int ATTENTION = 3;
    private static final int UPLOAD_ATTENTION_TEAM = 4;
    private static final int REFRESH_DATA = 5;
    private static final int ALERT_NEW = 6;
    private static final int ALERT_TEAM = 7;
    private static final int REMOVE_CIRCLE_ITEM = 8;

    /**
     * Shared by every receiver instance; a listener keeps being called until whoever added it
     * removes it.
     */
    public static List<EventListener> eventListeners = new ArrayList<EventListener>();

    /**
     * LocalBroadcastManager hands the same Intent to every registered instance; it is dispatched
     * to the listeners only once.
     */
    private static Intent lastIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Compared by identity, not content: a fresh Intent with the same extras is still
        // dispatched, and only a second delivery of the same object is dropped.
        if (intent == null || intent == lastIntent) {
            return;
        }
        // Set before dispatch, so the other registered instances that receive this same Intent
        // return at once.
        lastIntent = intent;
        int event = intent.getIntExtra(EVENT, 0);
        // A copy, as listeners may register or unregister while they are called.
        for (EventListener listener : new ArrayList<EventListener>(eventListeners)) {
            if (listener == null) {
                continue; // a fragment that skips its base's set-up registers a listener it never made
            }
            switch (event) {
                case LOGIN:
                    listener.onLogin();
                    break;
                case LOGOUT:
                    listener.onLogout();
                    break;
                case ATTENTION:
                    listener.onAttenion();
                    break;
                case UPLOAD_ATTENTION_TEAM:
                    listener.uploadAttentionTeams();
                    break;
                case REFRESH_DATA:
                    // getRefreshDataIntent(1) arrives here and calls refreshData(1) on each
                    // listener; an Intent lacking the value extra gives refreshData(0).
                    listener.refreshData(intent.getIntExtra(VALUE, 0));
                    break;
                case ALERT_NEW:
                    listener.refreshAlertNew();
                    break;
                case ALERT_TEAM:
                    listener.refreshAlertTeam();
                    break;
                case REMOVE_CIRCLE_ITEM:
                    // The item is read from the same value key getRemoveCircleItemIntent wrote; if
                    // the extra is absent, listeners get null.
                    listener.removeCircleItem(intent.<CircleItemData>getParcelableExtra(VALUE));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every factory starts here, so each Intent carries MSG_ACTION and its code; each call returns
     * a new object, which onReceive's identity check treats as a new event.
     */
    private static Intent getIntent(int event) {
        Intent intent = new Intent(MSG_ACTION);
        intent.putExtra(EVENT, event);
        return intent;
    }

    public static Intent getLoginIntent() {
        return getIntent(LOGIN);
    }

    public static Intent getLogoutIntent() {
        return getIntent(LOGOUT);
    }

    public static Intent getAttenionIntent() {
        return getIntent(ATTENTION);
    }

    public static Intent getUploadAttentionTeamIntent() {
        return getIntent(UPLOAD_ATTENTION_TEAM);
    }

    /**
     * The type rides in the value extra beside the REFRESH_DATA code.
     */
    public static Intent getRefreshDataIntent(int type) {
        Intent intent = getIntent(REFRESH_DATA);
        intent.putExtra(VALUE, type);
        return intent;
    }

    public static Intent getAlertNewIntent() {
        return getIntent(ALERT_NEW);
    }

    public static Intent getAlertTeamIntent() {
        return getIntent(ALERT_TEAM);
    }

    /**
     * Stored under the value key that onReceive reads for REMOVE_CIRCLE_ITEM.
     */
    public static Intent getRemoveCircleItemIntent(CircleItemData circleItemData) {
        Intent intent = getIntent(REMOVE_CIRCLE_ITEM);
        intent.putExtra(VALUE, circleItemData);
        return intent;
    }
}

/*
 * Holds three independent flags on one event object; each subscriber checks only its own flag, and
 * a flag left unset stays false, so one message can ask several screens to reload at once.
 */
package com.zenvavex.AiQiuMi.event;

/**
 * EventBus 上的刷新通知：球队页、球员列表、任务列表收到后各自重新加载
 */
public class MainMessage {

    private boolean refresh;
    private boolean refreshPlayerList;
    private boolean refreshBobiTask;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefreshPlayerList() {
        return refreshPlayerList;
    }

    public void setRefreshPlayerList(boolean refreshPlayerList) {
        this.refreshPlayerList = refreshPlayerList;
    }

    public boolean isRefreshBobiTask() {
        return refreshBobiTask;
    }

    public void setRefreshBobiTask(boolean refreshBobiTask) {
        this.refreshBobiTask = refreshBobiTask;
    }
}

package com.zenvavex.AiQiuMi.ui.activity.web;

/**
 * One entry of a page's right-hand button menu: its title, the JS action it runs and its type
 * ("share", "detail"...).
 */
public class ScheduleItem {

    private String title;
    private String action;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds one notice: its text fields, the team it belongs to as a String team_id, counters, and
 * flags. Every field is read and written through plain accessors with no checks.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    /**
     * Counts default to 0 when unset, so an unset count and a real zero look the same.
     */
    private int comment_count;
    private String content;
    private String id;
    /**
     * is_public is an int, not a boolean, so callers compare it to a number.
     */
    private int is_public;
    /**
     * The boolean getter is named getOwner_zan rather than isOwner_zan. JavaBeans introspection
     * accepts either form for a boolean property.
     */
    private boolean owner_zan;
    private String team_id;
    private String time;
    private String title;
    /**
     * type is kept as an int alongside type_name, and nothing here keeps the two in step.
     */
    private int type;
    private String type_name;
    private int zan_count;

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public boolean getOwner_zan() {
        return owner_zan;
    }

    public void setOwner_zan(boolean owner_zan) {
        this.owner_zan = owner_zan;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }
}

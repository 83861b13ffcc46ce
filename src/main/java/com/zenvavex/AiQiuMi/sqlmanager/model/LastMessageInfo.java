/*
 * One row of the LastMessageInfo table, bound field by field to the names in its @COLUMN
 * annotations, with id as the @ID key that update uses to find the row. Under SQLHelper's type
 * rules its int fields become INTEGER columns and its String fields TEXT columns, and
 * BaseDaoImpl.read restores both kinds. Getters and setters only read and write the fields;
 * nothing is checked or converted here, so a null String is stored as NULL and reads back as null.
 */
package com.zenvavex.AiQiuMi.sqlmanager.model;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;

import java.io.Serializable;

/**
 * 消息列表里的一条消息（系统、球队、活动等）
 */
@TABLE(name = "LastMessageInfo")
public class LastMessageInfo implements Serializable {

    /**
     * Fixed version number for Java serialization, which this class takes part in through
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The primary key: update matches on it and delete takes it, and insert writes it back only
     * when the key is database-assigned.
     */
    @ID
    @COLUMN(name = "id")
    private int id;
    @COLUMN(name = "my_id")
    private int my_id;
    @COLUMN(name = "type")
    private int type;
    /**
     * MessageConstants gives two values for this field: 5 when a team was joined and 6 when one
     * was left.
     */
    @COLUMN(name = "sub_type")
    private int sub_type;
    @COLUMN(name = "title")
    private String title;
    @COLUMN(name = "content")
    private String content;
    @COLUMN(name = "image")
    private String image;
    @COLUMN(name = "url")
    private String url;
    /**
     * Held as text, so ORDER BY time compares the strings character by character rather than as
     * dates.
     */
    @COLUMN(name = "time")
    private String time;
    @COLUMN(name = "uid")
    private String uid;
    /**
     * Team and user ids are kept as strings, so they are TEXT columns and compared as text in
     * queries.
     */
    @COLUMN(name = "team_id")
    private String team_id;
    @COLUMN(name = "to_uid")
    private String to_uid;
    @COLUMN(name = "to_team_id")
    private String to_team_id;
    /**
     * An int rather than a boolean, stored as INTEGER; 0 is what a new object holds until set.
     */
    @COLUMN(name = "is_read")
    private int is_read;
    @COLUMN(name = "is_done")
    private int is_done;

    public int getId() {
        return id;
    }

    /**
     * Changing the id makes the next update target the row with the new key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getMy_id() {
        return my_id;
    }

    public void setMy_id(int my_id) {
        this.my_id = my_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_team_id() {
        return to_team_id;
    }

    public void setTo_team_id(String to_team_id) {
        this.to_team_id = to_team_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_done() {
        return is_done;
    }

    public void setIs_done(int is_done) {
        this.is_done = is_done;
    }
}

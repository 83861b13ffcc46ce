/*
 * Describes one web resource record: id, name, path, size, type, a removal flag, and an update
 * time held both as text and as an int. All of these are stored as set by plain getters and
 * setters, and the class is Serializable so it can be passed inside Intent extras.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class WebBean implements Serializable {

    private String id;
    /**
     * An int flag that stays 0 when unset; this class gives its values no meaning.
     */
    private int is_remove;
    private String name;
    private String path;
    private int size;
    private String time;
    private int type;
    /**
     * The update time has two forms, update_time as text and update_time_int as a number. Nothing
     * here keeps them consistent, so whichever one a caller reads must have been set.
     */
    private String update_time;
    private int update_time_int;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_remove() {
        return is_remove;
    }

    public void setIs_remove(int is_remove) {
        this.is_remove = is_remove;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getUpdate_time_int() {
        return update_time_int;
    }

    public void setUpdate_time_int(int update_time_int) {
        this.update_time_int = update_time_int;
    }
}

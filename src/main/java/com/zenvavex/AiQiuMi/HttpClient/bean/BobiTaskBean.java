/*
 * Describes one task entry: coin, icon, name and jump type as strings, and status and task id as
 * ints.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class BobiTaskBean implements Serializable {

    /**
     * Coin is text, so a caller adding coins must parse it first, and a non-numeric value is not
     * rejected here.
     */
    private String coin;
    private String icon;
    private String jump_type;
    private String name;
    /**
     * Unset status and task_id both read as 0, the int default.
     */
    private int status;
    private int task_id;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}

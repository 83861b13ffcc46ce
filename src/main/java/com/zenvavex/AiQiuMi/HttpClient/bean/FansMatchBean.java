/*
 * Holds one listing of twelve string fields, among them name, logo, address, type, status and
 * status_title, and one int field, is_m, each behind a getter and setter with no checks.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class FansMatchBean implements Serializable {

    private String address;
    /**
     * hot, player and t_num are strings, so any numeric use needs parsing first; compared as text,
     * "9" sorts after "10".
     */
    private String hot;
    private String id;
    /**
     * is_m is the only int field, and an unset value reads as 0.
     */
    private int is_m;
    private String l_id;
    private String logo;
    private String name;
    private String player;
    /**
     * status and status_title are stored independently; setting status does not update the title,
     * so both must be set together to stay in step.
     */
    private String status;
    private String status_title;
    private String t_num;
    private String type;
    private String url;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_m() {
        return is_m;
    }

    public void setIs_m(int is_m) {
        this.is_m = is_m;
    }

    public String getL_id() {
        return l_id;
    }

    public void setL_id(String l_id) {
        this.l_id = l_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_title() {
        return status_title;
    }

    public void setStatus_title(String status_title) {
        this.status_title = status_title;
    }

    public String getT_num() {
        return t_num;
    }

    public void setT_num(String t_num) {
        this.t_num = t_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

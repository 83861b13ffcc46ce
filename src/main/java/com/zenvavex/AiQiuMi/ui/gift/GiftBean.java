package com.zenvavex.AiQiuMi.ui.gift;

/**
 * A gift a viewer can send during a live match: its id, picture, name (desc), price in coins and
 * how long its animation shows (vanish_time, ms).
 */
public class GiftBean {

    private String id;
    private String url;
    private String desc;
    private String cost;
    private int vanish_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getVanish_time() {
        return vanish_time;
    }

    public void setVanish_time(int vanish_time) {
        this.vanish_time = vanish_time;
    }
}

package com.zenvavex.AiQiuMi.ui.gift;

import java.io.Serializable;

/**
 * 直播间可送的礼物（Parser.parseGiftBean 读出）：图片地址、名称、价格、特效显示秒数
 */
public class GiftBean implements Serializable {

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

/*
 * Plain holder for one honor entry of a user: a description, a logo and a time. Each is kept as a
 * String exactly as set, through getter and setter pairs with no checks.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class UserHonorBean implements Serializable {

    private String desc;
    private String logo;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

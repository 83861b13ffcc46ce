/*
 * Describes one order with its credit, timing, status, shop details and delivery contact fields.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonList;

import java.util.List;

public class Order {

    public String sid;
    public String uid;
    public String convertid;
    public int credit;
    public String dateline;
    public String gettime;
    public int get;
    public String stat;
    public String shop_name;
    /**
     * The JSON key shop_ico is read as a list whose element class path is java.lang.String.
     */
    @JsonList(class_path = "java.lang.String", key = "shop_ico")
    public List<String> shop_ico;
    public int shop_num;
    public String user_address;
    public String user_phone;
    public String user_email;
    public String user_post;
    public String user_name;
    public String user_mobile;

}

/*
 * Holds one player's profile: text fields for names, number, position, photo, city, birthday, foot
 * and body measurements, plus int status fields and two boolean flags. Every field is read and
 * written directly.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class TeamPlayerBean implements Serializable {

    /**
     * birthday is stored as text and never parsed here.
     */
    private String birthday;
    private String city_name;
    private String desc;
    private String foot;
    /**
     * height and weight are Strings, so any unit or format is kept as set, and sorting them as
     * text puts "9" after "180".
     */
    private String height;
    /**
     * is_invite, sex and status are ints that default to 0 when unset, so 0 can't be told apart
     * from a missing value.
     */
    private int is_invite;
    /**
     * The two boolean getters use the get prefix (getIs_my_follow, getIs_two), unlike
     * TeamHomeBean's isIs_ getters. Their JavaBeans property names are is_my_follow and is_two.
     */
    private boolean is_my_follow;
    private boolean is_two;
    private String nickname;
    /**
     * number is a String, so a value such as "07" keeps its leading zero.
     */
    private String number;
    private String photo;
    private String position;
    private String realname;
    private int sex;
    private int status;
    /**
     * uid is a String here, while TeamPlayerListBean uses an int u_id, so matching the two needs a
     * conversion.
     */
    private String uid;
    private String weight;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(int is_invite) {
        this.is_invite = is_invite;
    }

    public boolean getIs_my_follow() {
        return is_my_follow;
    }

    public void setIs_my_follow(boolean is_my_follow) {
        this.is_my_follow = is_my_follow;
    }

    public boolean getIs_two() {
        return is_two;
    }

    public void setIs_two(boolean is_two) {
        this.is_two = is_two;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

/*
 * Carries one user profile, nine string fields and an int id, each read and written through a
 * plain getter and setter with no validation.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

/**
 * The comment and dynamic-detail beans embed this class, so changing its fields changes what they
 * serialize. With no declared serialVersionUID, the JVM derives one from the class shape, so
 * adding or retyping a field makes earlier serialized copies unreadable.
 */
public class AuthorBean implements Serializable {

    private String avatar;
    /**
     * Primitive int, so an unset id reads as 0 rather than null, and a missing id looks the same
     * as a real 0.
     */
    private int id;
    private String link;
    private String nickname;
    private String photo;
    private String position;
    private String sex;
    private String sign;
    private String tag;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

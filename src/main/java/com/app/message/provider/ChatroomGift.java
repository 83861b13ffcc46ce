package com.app.message.provider;

import io.rong.imlib.model.MessageContent;

/**
 * 礼物消息: a gift sent in a live match's chat room. name is the sender's nickname, extra the team
 * it is given to, url the gift's picture, time how long the gift animation shows.
 */
public class ChatroomGift extends MessageContent {
    private String id;
    private String uid;
    private String name;
    private String giftName;
    private String url;
    private String extra;
    private int number;
    private int time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

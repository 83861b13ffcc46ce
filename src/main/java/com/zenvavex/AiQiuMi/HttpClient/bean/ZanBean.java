/*
 * Holds three Strings for one zan entry, a uid, a photo and a nickname, through plain getters and
 * setters with no checks; fields left unset read back as null, and instances are Serializable.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class ZanBean implements Serializable {

    private String zan_uid;
    private String zan_photo;
    private String zan_nickname;

    public String getZan_uid() {
        return zan_uid;
    }

    public void setZan_uid(String zan_uid) {
        this.zan_uid = zan_uid;
    }

    public String getZan_photo() {
        return zan_photo;
    }

    public void setZan_photo(String zan_photo) {
        this.zan_photo = zan_photo;
    }

    public String getZan_nickname() {
        return zan_nickname;
    }

    public void setZan_nickname(String zan_nickname) {
        this.zan_nickname = zan_nickname;
    }
}

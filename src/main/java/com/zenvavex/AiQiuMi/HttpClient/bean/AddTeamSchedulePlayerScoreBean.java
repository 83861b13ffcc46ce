/*
 * Wraps a list of player entries, each made of four strings, under a single info field. Both
 * levels are Serializable, so the wrapper and its list serialize together.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class AddTeamSchedulePlayerScoreBean implements Serializable {

    private List<PlayerBean> info;

    public List<PlayerBean> getInfo() {
        return info;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getInfo. Null is accepted, and getInfo then returns null.
     */
    public void setInfo(List<PlayerBean> info) {
        this.info = info;
    }

    /**
     * Static nested, so an entry holds no reference to an enclosing wrapper and can be built or
     * serialized on its own.
     */
    public static class PlayerBean implements Serializable {

        private String num;
        private String nickname;
        private String photo;
        private String uid;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

/*
 * Describes a football player with id, names, photo, description, age, shirt number and status
 * text, and is Parcelable through ParcelableUtil. writeToParcel hands this object to
 * parseGetClassField, and CREATOR builds an empty Player that parseSetClassField fills, so both
 * calls must agree on the fields.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class Player implements Parcelable {
    /**
     * "id":"3289",
     "ename":"Emiliano Zapata",
     "name":"埃米利亚诺·萨帕塔",
     "desc":"埃米利亚诺·萨帕塔（Emiliano Zapata Miranda，1911年　-　），美洲墨西哥足球运动员。前锋。",
     "age":"23",
     "no":"0",
     "opts":"离开"
     */

    public long id;
    public String ename;
    public String name;
    public String photo;
    public String desc;
    /**
     * age and no are ints, although the sample JSON above shows them as quoted strings such as
     * "23" and "0".
     */
    public int age;
    public int no; // 号码
    public String opts; // "离开"

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<Player> parcelableUtil = new ParcelableUtil<Player>();
        try {
            parcelableUtil.parseGetClassField(Player.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<Player> CREATOR = new Creator() {
        @Override
        public Player createFromParcel(Parcel source) {
            Player player = new Player();
            ParcelableUtil<Player> parcelableUtil = new ParcelableUtil<Player>();
            parcelableUtil.parseSetClassField(player, source, null);
            return player;
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}

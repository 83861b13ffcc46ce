/*
 * Account state for the logged-in user: tokens, credentials, device and location strings, score,
 * own team and linked third-party accounts. Parceling sends the fields through ParcelableUtil and
 * writes thridAccountInfors in a callback. The read callback restores that list into a freshly
 * created ArrayList. ThridAccountInfor.getUser produces instances of this class from a linked
 * account.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.db.annotation.Transient;
import com.ralvarex.string.json.annotation.Neglect;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {
    public long id;
    public String oauth_token;
    public String oauth_token_secret;
    public String uid;
    public String uname;
    public String user;
    public String login;
    public String passwd;
    public String vno;
    /**
     * Starts as "Android", and ThridAccountInfor.getUser leaves it at this default.
     */
    public String platform = "Android";
    public String deviceid;
    public String c_x;//经纬度
    public String c_y;
    public String address;
    public int score;
    public PersonTeam myTeam;
    public String headimg;
    public String type;

    @Transient
    @Neglect
    public List<Team> favTeam = new ArrayList<Team>();

    public List<ThridAccountInfor> thridAccountInfors;

    public static final String QQ = "qq";
    public static final String WEIBO = "sina";
    public static final String WEIXIN = "weixin";

    @Override
    public String toString() {
        // Covers the scalar fields and myTeam but leaves out favTeam and thridAccountInfors.
        return "User{" +
                "id=" + id +
                ", oauth_token='" + oauth_token + '\'' +
                ", oauth_token_secret='" + oauth_token_secret + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", user='" + user + '\'' +
                ", login='" + login + '\'' +
                ", passwd='" + passwd + '\'' +
                ", vno='" + vno + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", c_x='" + c_x + '\'' +
                ", c_y='" + c_y + '\'' +
                ", address='" + address + '\'' +
                ", score=" + score +
                ", myTeam=" + myTeam +
                ", headimg='" + headimg + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<User> parcelableUtil = new ParcelableUtil<User>();
        try {
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<User>() {
                @Override
                public void wirte(Parcel parcel) {
                    // writeList writes each element with writeValue, so every account parcels
                    // through ThridAccountInfor.writeToParcel.
                    parcel.writeList( thridAccountInfors );
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User createFromParcel(Parcel parcel) {
            User user = new User();
            ParcelableUtil<User> parcelableUtil = new ParcelableUtil<User>();
            parcelableUtil.parseSetClassField(user , parcel, new ParcelableUtil.ReadOtherField<User>() {
                @Override
                public void read(User user, Parcel parcel) {
                    // readList adds into an existing list, so one is created first; a list that
                    // was null when written is stored as a -1 count and therefore comes back
                    // empty, not null.
                    user.thridAccountInfors = new ArrayList<ThridAccountInfor>();
                    parcel.readList(user.thridAccountInfors, ThridAccountInfor.class.getClassLoader());
                }
            });
            return user;
        }

        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };
}

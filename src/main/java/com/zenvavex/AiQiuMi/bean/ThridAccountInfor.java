/*
 * Third-party login account record that converts to a User and parcels its fields through
 * ParcelableUtil with null callbacks on both sides.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class ThridAccountInfor implements Parcelable{

    public String type;
    public String sid;
    public String uname;
    public String headimg;
    public long id;

    /**
     * Builds a fresh User that carries sid as login, plus uname, type and headimg. The id is not
     * copied, and the User keeps its own defaults, such as platform "Android". Example: an account
     * with type "qq" and sid "abc" yields a User whose login is "abc" and whose type is "qq".
     */
    public User getUser() {
        User user = new User();
        user.login = sid;
        user.uname = uname;
        user.type = type;
        user.headimg = headimg;
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<ThridAccountInfor> parcelableUtil = new ParcelableUtil<ThridAccountInfor>();
        try {
            parcelableUtil.parseGetClassField(this, dest, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<ThridAccountInfor> CREATOR = new Parcelable.Creator<ThridAccountInfor>() {

        @Override
        public ThridAccountInfor createFromParcel(Parcel parcel) {
            ThridAccountInfor thridAccountInfor = new ThridAccountInfor();
            ParcelableUtil<ThridAccountInfor> parcelableUtil = new ParcelableUtil<ThridAccountInfor>();
            parcelableUtil.parseSetClassField(thridAccountInfor , parcel, null);
            return thridAccountInfor;
        }

        @Override
        public ThridAccountInfor[] newArray(int i) {
            return new ThridAccountInfor[i];
        }
    };
}

/*
 * Carries a user's id, name and original and small avatar paths between Android components as a
 * Parcelable, with the field handling left to ParcelableUtil in both directions.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class UsersInfor implements Parcelable{
    public String uid;
    public String uname;
    public String avatar_original; //头像原图
    public String avatar_small; //头像小图

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<UsersInfor> parcelable = new ParcelableUtil<UsersInfor>();
        try {
            // Null means no callback for extra values; createFromParcel also passes null, keeping
            // the write and read sides in step, and any exception is only printed.
            parcelable.parseGetClassField(this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<UsersInfor> CREATOR = new Creator<UsersInfor>() {
        @Override
        public UsersInfor createFromParcel(Parcel source) {
            UsersInfor UsersInfor = new UsersInfor();
            ParcelableUtil<UsersInfor> parcelableUtil = new ParcelableUtil<UsersInfor>();
            parcelableUtil.parseSetClassField(UsersInfor, source, null);
            return UsersInfor;
        }

        @Override
        public UsersInfor[] newArray(int size) {
            return new UsersInfor[size];
        }
    };
}

/*
 * Avatar strings at five sizes, parceled wholly through ParcelableUtil with null callbacks on
 * write and read, so the helper fixes which fields go into the parcel and in what order.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class UserHeadImg implements Parcelable{

    public String avatar_big;
    public String avatar_middle;
    public String avatar_small;
    public String avatar_tiny;
    public String avatar_original;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<UserHeadImg> parcelableUtil = new ParcelableUtil<UserHeadImg>();
        try {
            // A helper exception is printed and swallowed, which leaves whatever was already
            // written in the parcel.
            parcelableUtil.parseGetClassField(this, dest, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<UserHeadImg> CREATOR = new Parcelable.Creator<UserHeadImg>() {

        @Override
        public UserHeadImg createFromParcel(Parcel parcel) {
            UserHeadImg userHeadImg = new UserHeadImg();
            ParcelableUtil<UserHeadImg> parcelableUtil = new ParcelableUtil<UserHeadImg>();
            // Reads into a new instance with no extra values after the helper's fields, matching
            // the write side.
            parcelableUtil.parseSetClassField(userHeadImg, parcel, null);
            return userHeadImg;
        }

        @Override
        public UserHeadImg[] newArray(int i) {
            return new UserHeadImg[i];
        }
    };
}

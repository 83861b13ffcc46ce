/*
 * A user reference inside comments: id, name and a HeadImg parsed from the "headimg" JSON key.
 * Parceling passes the plain fields through ParcelableUtil and writes headimg in a callback with
 * writeParcelable. The read callback restores headimg with readParcelable and HeadImg's loader.
 * TeamComment writes three of these per comment with writeValue, so this code runs nested inside
 * that parcel.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

public class TeamUser implements Parcelable {

    public String uid;
    public String uname;

    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.HeadImg", key="headimg")
    public HeadImg headimg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<TeamUser> parcelableUtil = new ParcelableUtil<TeamUser>();
        try {
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<TeamUser>(){
                @Override
                public void wirte(Parcel parcel) {
                    // writeParcelable records the class name before the object, so a null headimg
                    // is written as a null name and readParcelable returns null; the flag is
                    // passed on to headimg's own writeToParcel.
                    parcel.writeParcelable(headimg, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamUser> CREATOR = new Parcelable.Creator<TeamUser>() {

        @Override
        public TeamUser createFromParcel(Parcel parcel) {
            TeamUser teamUser = new TeamUser();
            ParcelableUtil<TeamUser> parcelableUtil = new ParcelableUtil<TeamUser>();
            parcelableUtil.parseSetClassField(teamUser, parcel, new ParcelableUtil.ReadOtherField<TeamUser>() {
                @Override
                public void read(TeamUser teamUser, Parcel parcel) {
                    teamUser.headimg = parcel.readParcelable(HeadImg.class.getClassLoader());
                }
            });
            return teamUser;
        }

        @Override
        public TeamUser[] newArray(int i) {
            return new TeamUser[i];
        }
    };
}

/*
 * Thumbnail and original image pair that parcels through ParcelableUtil with null callbacks on
 * both write and read.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class TeamMatchPhoto implements Parcelable{

    /**
     * Both fields are private and the class defines no accessors, so within this file only the
     * parcel helper reads or sets them.
     */
    private String thumbnail;
    private String original;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<TeamMatchPhoto> parcelableUtil = new ParcelableUtil<TeamMatchPhoto>();
        try {
            // An exception from the helper is printed and swallowed, and writeToParcel returns
            // normally either way.
            parcelableUtil.parseGetClassField(this, dest, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamMatchPhoto> CREATOR = new Parcelable.Creator<TeamMatchPhoto>() {

        @Override
        public TeamMatchPhoto createFromParcel(Parcel parcel) {
            TeamMatchPhoto teamMatchPhoto = new TeamMatchPhoto();
            ParcelableUtil<TeamMatchPhoto> parcelableUtil = new ParcelableUtil<TeamMatchPhoto>();
            // Reads into a new instance through the same helper, so the field set must be
            // identical on both ends.
            parcelableUtil.parseSetClassField(teamMatchPhoto, parcel, null);
            return teamMatchPhoto;
        }

        @Override
        public TeamMatchPhoto[] newArray(int i) {
            return new TeamMatchPhoto[i];
        }
    };
}

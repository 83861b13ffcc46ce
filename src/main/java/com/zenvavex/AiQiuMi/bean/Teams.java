package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

import java.util.List;

public class Teams implements Parcelable{

    public List<PersonTeam> personTeams;
    public List<PersonTeam> recommendlist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<Teams> parcelableUtil = new ParcelableUtil<Teams>();
        try {
            // Both callbacks are empty. Anything added to one must be added to the other in the
            // same position.
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<Teams>() {
                @Override
                public void wirte(Parcel parcel) {
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<Teams> CREATOR = new Parcelable.Creator<Teams>() {

        @Override
        public Teams createFromParcel(Parcel parcel) {
            Teams teams = new Teams();
            ParcelableUtil<Teams> parcelableUtil = new ParcelableUtil<Teams>();
            parcelableUtil.parseSetClassField(teams , parcel, new ParcelableUtil.ReadOtherField<Teams>() {
                // Must stay in step with the empty write callback above.
                @Override
                public void read(Teams teams, Parcel parcel) {

                }
            });
            return teams;
        }

        @Override
        public Teams[] newArray(int i) {
            return new Teams[i];
        }
    };
}

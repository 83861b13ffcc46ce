/*
 * Pairs the user's own team list with a recommended team list, both of PersonTeam. Parceling
 * leaves the plain fields to ParcelableUtil and writes the two lists in a callback, personTeams
 * first. The read callback restores them with readArrayList.
 */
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
            // Both callbacks handle the list fields. Anything added to one must be added to the other in the
            // same position.
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<Teams>() {
                @Override
                public void wirte(Parcel parcel) {
                    parcel.writeList(personTeams);
                    parcel.writeList(recommendlist);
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
                // Must stay in step with the write callback above.
                @Override
                public void read(Teams teams, Parcel parcel) {
                    // writeList stores a null list as a -1 count, which readArrayList returns as
                    // null, so a null list stays null here, unlike User and TeamMatch, which
                    // create their lists before reading.
                    teams.personTeams = parcel.readArrayList(PersonTeam.class.getClassLoader());
                    // Both reads use PersonTeam's loader because both lists hold PersonTeam
                    // elements.
                    teams.recommendlist = parcel.readArrayList(PersonTeam.class.getClassLoader());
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

/*
 * One entry in a match's event timeline, holding which team, what happened and an int type.
 * Parceling goes entirely through ParcelableUtil, with null callbacks on both sides, so the fields
 * the helper handles define the layout. TeamMatch writes lists of these with writeList and reads
 * them back through this CREATOR.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class TeamMatchEvent implements Parcelable{

    public String eventId;//事件id
    public String teamNumber;//球队num号
    public String teamName;//球队名称
    public String event;//发生事件
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<TeamMatchEvent> parcelableUtil = new ParcelableUtil<TeamMatchEvent>();
        try {
            parcelableUtil.parseGetClassField(this, dest, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamMatchEvent> CREATOR = new Parcelable.Creator<TeamMatchEvent>() {

        @Override
        public TeamMatchEvent createFromParcel(Parcel parcel) {
            TeamMatchEvent teamMatchEvent = new TeamMatchEvent();
            ParcelableUtil<TeamMatchEvent> parcelableUtil = new ParcelableUtil<TeamMatchEvent>();
            // No extra values follow, matching the null callback in writeToParcel.
            parcelableUtil.parseSetClassField(teamMatchEvent, parcel, null);
            return teamMatchEvent;
        }

        @Override
        public TeamMatchEvent[] newArray(int i) {
            return new TeamMatchEvent[i];
        }
    };
}

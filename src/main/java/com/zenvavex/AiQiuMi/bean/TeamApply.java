/*
 * Application record carried as a TeamMessage: applicant, target team, reason, team icons and a
 * string timestamp. writeToParcel passes the object to ParcelableUtil with a null callback, so
 * nothing is written beyond what that helper covers. CREATOR reads back into a fresh instance
 * through the same helper.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class TeamApply extends TeamMessage {
    public String uid;//申请人id
    public String uname;//申请人姓名
    public String team_id;//申请加入的球队id
    public String name;//申请加入的球队名字
    public String reason;
    public String original;//球队大图标
    public String small;//球队小图标
    public String ctime;//申请时间戳

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelableUtil<TeamApply> parcelableUtil = new ParcelableUtil<TeamApply>();
        try {
            // A null callback means no extra values follow the helper's output; createFromParcel
            // also passes null, which keeps the two sides aligned.
            parcelableUtil.parseGetClassField(this, parcel, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamApply> CREATOR = new Parcelable.Creator<TeamApply>() {

        @Override
        public TeamApply createFromParcel(Parcel parcel) {
            TeamApply teamApply = new TeamApply();
            ParcelableUtil<TeamApply> parcelableUtil = new ParcelableUtil<TeamApply>();
            parcelableUtil.parseSetClassField(teamApply, parcel, null);
            return teamApply;
        }

        @Override
        public TeamApply[] newArray(int i) {
            return new TeamApply[i];
        }
    };
}

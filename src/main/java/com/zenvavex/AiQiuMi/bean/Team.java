/*
 * Holds one team record, with its players and stadium list parsed through the JSON annotations on
 * those fields. For Android parceling, writeToParcel hands the plain fields to ParcelableUtil and
 * writes the two lists itself in a callback. CREATOR builds a new Team and its read callback takes
 * the same two lists back in the same order, players first. equals treats two teams as the same
 * when weiba_id and weiba_name both match.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.db.annotation.Unique;
import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;

//微吧（球队）
public class Team implements Parcelable {

    @Unique
    public String weiba_id;
    public String count;    //会员数
    public long id;
    public String cid;    //微吧类型
    public String intro;    //球队简介
    public String logo;    ///球队小图标
    public String cdate;
    public String weiba_name;    //球队名称
    public long categroyId;
    public int isfollow;
    public int follower_count;
    public int thread_count;
    public int date_status;
    public String addr;
    public String location;
    public String qrcode;
    public String bkimg;
    public long ctime;

    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.Player", key="player")
    public ArrayList<Player> players;

    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.TeamHome", key = "stadium")
    public ArrayList<TeamHome> teamHomes;

    public String cname;

    public int order_num;

    public int recommend;

    public int source;

    public String cate_name;

    public String cate_logo;

    public static final int FOLLOWED = 1;

    public static final int UNFOLLOW = 0;//未关注

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<Team> parcelableUtil = new ParcelableUtil<Team>();
        try {
            // The callback writes players, then teamHomes; writeList stores a null list as a -1
            // count, which readArrayList turns back into null.
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<Team>() {
                @Override
                public void wirte(Parcel parcel) {
                    parcel.writeList( players );
                    parcel.writeList(teamHomes);
                }
            });
        }catch (Exception e) {
            // An exception from the helper is printed and not rethrown, so writeToParcel returns
            // normally with whatever was already written.
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {

        @Override
        public Team createFromParcel(Parcel parcel) {
            Team team = new Team();
            ParcelableUtil<Team> parcelableUtil = new ParcelableUtil<Team>();
            parcelableUtil.parseSetClassField(team , parcel, new ParcelableUtil.ReadOtherField<Team>() {
                @Override
                public void read(Team team, Parcel parcel) {
                    // Must match the write order, players first and then teamHomes, each read with
                    // its element class's loader.
                    team.players = parcel.readArrayList(Player.class.getClassLoader());
                    team.teamHomes = parcel.readArrayList(TeamHome.class.getClassLoader());
                }
            });
            return team;
        }

        @Override
        public Team[] newArray(int i) {
            return new Team[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof Team) {
            Team team = ((Team)o);
            // Example: a Team with weiba_id "12" and weiba_name "A" equals another with the same
            // two values even if their id or count differ.
            if(team.weiba_id.equals(weiba_id) && team.weiba_name.equals(weiba_name)) {
                return  true;
            }
        }
        return false;
    }
}

/*
 * Holds a team as seen by a user, including its admin as a nested UserInfor, and is Parcelable by
 * delegating field writing and reading to ParcelableUtil. Identity is weiba_id: equals and
 * hashCode both use it, and change2TeamModel copies that id and the name into a Team. The status
 * constants overlap in value: JOIN and AWAIT_AGREE are both 1, and CREATE and AGREE_YES are both
 * 2. A stored int alone therefore does not tell which set it came from.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

public class PersonTeam implements Parcelable {
    public static final int NONE = 0;
    public static final int JOIN = 1;
    public static final int CREATE = 2;
    public static final int CHECKING = 3;
    public static final int AWAIT_AGREE = 1;
    public static final int AGREE_YES = 2;
    public static final int DENIAL = 3;
    public static final int UN_JOIN = 0;
    /**
     * Defaults to -1 rather than 0, so an unset level differs from a level of 0.
     */
    public int level = -1;
    public int date_status; // 收到赛程 0 不显示 1 显示 2成员&&队长 同时显示
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.UserInfor", key = "admin_user")
    public UserInfor admin_user;
    public String honor;
    public String weiba_id;
    public long ctime;
    public String intro;
    public String admin_uname;
    public String weiba_name;
    public int count;
    public int isfollow;
    public int recommend;
    public int thread_count;
    public String lat;
    public String team_id;
    public int source;
    public String cname;
    public String name;
    public String uname;
    public String citmeStr;
    public String logo;
    public long id;
    public int teamer_count;
    public String qrcode;
    public int follower_count;
    public String addr;
    public String lng;
    public String location;
    public String cid;
    public String cdate;
    public boolean HAS_REDALERT = false;
    /**
     * These are static but not final, so all instances share them and they can be reassigned at
     * runtime. Some values also coincide: ADAPTER and TEAM_MUMBER both start at 1, and MUMBER and
     * OTHER_PEOPER_NULL both start at 3.
     */
    public static int TEAM_ADAPTER = 0;
    public static int TEAM_MUMBER = 1;
    public static int OTHER_POEPER_ATTENT = 2;
    public static int ADAPTER = 1;
    public static int MUMBER = 3;
    public static int OTHER_PEOPER_NULL = 3;

    /**
     * Copies only weiba_id and weiba_name. Every other Team field keeps whatever the Team
     * constructor gives it, and the returned Team is equal to nothing here, since it is a
     * different class.
     */
    public Team change2TeamModel() {
        Team team = new Team();
        team.weiba_id = this.weiba_id;
        team.weiba_name = this.weiba_name;
        return team;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersonTeam that = (PersonTeam) o;

        if (weiba_id != null ? !weiba_id.equals(that.weiba_id) : that.weiba_id != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return weiba_id != null ? weiba_id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<PersonTeam> parcelableUtil = new ParcelableUtil<PersonTeam>();
        try {
            parcelableUtil.parseGetClassField(PersonTeam.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<PersonTeam> CREATOR = new Creator<PersonTeam>() {

        @Override
        public PersonTeam createFromParcel(Parcel source) {
            PersonTeam personTeam = new PersonTeam();
            new ParcelableUtil<PersonTeam>().parseSetClassField(personTeam, source, null);
            return personTeam;
        }

        @Override
        public PersonTeam[] newArray(int size) {
            return new PersonTeam[size];
        }
    };

}

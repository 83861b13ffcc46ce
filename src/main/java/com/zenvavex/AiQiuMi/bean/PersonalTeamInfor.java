/*
 * Holds a team's profile details, with several numeric values such as teamer_count, count and
 * create_time kept as strings, plus the int fields is_follow, is_teamer, is_allow and level. It is
 * Parcelable through ParcelableUtil: writeToParcel passes this object to parseGetClassField, and
 * CREATOR fills a new instance with parseSetClassField.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class PersonalTeamInfor implements Parcelable {

    public String lat;
    public String admin_uname;
    public String qrcode;
    public String weiba_id;
    public String intro;
    public String teamer_count;
    public int is_follow;
    public String create_time;
    public int is_teamer;
    public String addr;
    public String count;
    public String location;
    public String large_logo;
    public String honor;
    public String group_id;
    public int is_allow;
    public String teamage;
    public String team_id;

    public String name;
    public String uname;
    public String logo;

    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<PersonalTeamInfor> getSetMethod = new ParcelableUtil<PersonalTeamInfor>();
        // Exceptions from the helper are caught and only printed. createFromParcel has no catch,
        // so an unchecked exception during a read reaches the caller.
        try {
            getSetMethod.parseGetClassField(PersonalTeamInfor.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final Creator<PersonalTeamInfor> CREATOR = new Creator<PersonalTeamInfor>() {
        @Override
        public PersonalTeamInfor createFromParcel(Parcel source) {
            PersonalTeamInfor personalTeamInfor = new PersonalTeamInfor();
            ParcelableUtil<PersonalTeamInfor> getSetMethod = new ParcelableUtil<PersonalTeamInfor>();
            getSetMethod.parseSetClassField(personalTeamInfor, source, null);
            return personalTeamInfor;
        }

        @Override
        public PersonalTeamInfor[] newArray(int size) {
            return new PersonalTeamInfor[size];
        }
    };
}

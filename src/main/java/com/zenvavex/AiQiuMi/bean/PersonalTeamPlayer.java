/*
 * Holds a team member's profile, including position, preferred foot, shirt number and a nested
 * head image named by the annotation. Height, weight and level are strings here, unlike the int
 * age. It is Parcelable: the object is passed to ParcelableUtil on write, and a new instance is
 * filled on read.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

public class PersonalTeamPlayer implements Parcelable {

    public String uname;
    public String email;
    public String mobile;
    public int sex;
    public String realname;
    public int age; // 球员年龄
    public String uid;
    public String avatar_small;
    public String avatar_original;
    public String height;
    public String weight;
    public String level;
    public String location;
    public String pname;  // 位置 如 前锋 中场等
    public String wname; //  球运类型 如 足球
    public String lr;	//惯用脚
    public String no;		//号码
    public String weiba_id;
    public String weiba_name;
    public String position; // 惯用位置
    public String opts;
    /**
     * The annotation maps the JSON key headimg to UserHeadImg, a different class from the HeadImg
     * used by NearbyPeople and PostUser.
     */
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.UserHeadImg", key = "headimg")
    public UserHeadImg userHeadImg;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // A new helper is made for each write, and any exception is printed and otherwise
            // ignored.
            new ParcelableUtil<PersonalTeamPlayer>().parseGetClassField(PersonalTeamPlayer.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final Creator<PersonalTeamPlayer> CREATOR = new Creator<PersonalTeamPlayer>() {
        @Override
        public PersonalTeamPlayer createFromParcel(Parcel source) {
            PersonalTeamPlayer personalTeamPlayer = new PersonalTeamPlayer();
            new ParcelableUtil<PersonalTeamPlayer>().parseSetClassField(personalTeamPlayer, source, null);
            return personalTeamPlayer;
        }

        @Override
        public PersonalTeamPlayer[] newArray(int size) {
            return new PersonalTeamPlayer[size];
        }
    };
}

/*
 * Describes a photo posted to a team, with its small and original image addresses placed by
 * JsonKey annotations that name image as their parent. Parceling goes through ParcelableUtil in
 * both directions, writing with parseGetClassField and reading into a fresh instance with
 * parseSetClassField.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonKey;
import com.ralvarex.util.ParcelableUtil;

public class PersonalTeamPhoto implements Parcelable {

    public String id;
    public String weiba_id;
    public long uid;
    public long ctime;
    public String cdate;
    /**
     * The annotation pairs key small with parent image, and original below uses the same parent.
     */
    @JsonKey(key = "small", parent = "image")
    public String small;
    @JsonKey(key = "original", parent = "image")
    public String original;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<PersonalTeamPhoto> util = new ParcelableUtil<PersonalTeamPhoto>();
        try {
            util.parseGetClassField(PersonalTeamPhoto.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final Creator<PersonalTeamPhoto> CREATOR = new Creator() {
        @Override
        public PersonalTeamPhoto createFromParcel(Parcel source) {
            PersonalTeamPhoto personalTeamPhoto = new PersonalTeamPhoto();
            new ParcelableUtil<PersonalTeamPhoto>().parseSetClassField(personalTeamPhoto, source, null);
            return personalTeamPhoto;
        }

        @Override
        public PersonalTeamPhoto[] newArray(int size) {
            return new PersonalTeamPhoto[size];
        }
    };


}

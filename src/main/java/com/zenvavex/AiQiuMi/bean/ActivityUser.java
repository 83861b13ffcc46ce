/*
 * Holds one user's entry in an activity and is Parcelable, so ActivityData can carry it in
 * activityUsers. All its fields are plain and go to ParcelableUtil with no extra callback.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class ActivityUser implements Parcelable{
	public long id;
	public String uid;
	public long cTime;
	public long eventId;
	public String contact;
	public int action;
	public int status;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<ActivityUser> parcelableUtil = new ParcelableUtil<ActivityUser>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parcel finds this public static CREATOR field by name when ActivityData's readList rebuilds
	 * each element.
	 */
	public static final Creator<ActivityUser> CREATOR = new Creator<ActivityUser>() {
		@Override
		public ActivityUser createFromParcel(Parcel source) {
			ActivityUser activityUser = new ActivityUser();
			ParcelableUtil<ActivityUser> parcelableUtil = new ParcelableUtil<ActivityUser>();
			parcelableUtil.parseSetClassField(activityUser,source,null);
			return activityUser;
		}

		@Override
		public ActivityUser[] newArray(int size) {
			return new ActivityUser[size];
		}
	};
}

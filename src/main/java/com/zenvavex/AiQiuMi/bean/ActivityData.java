/*
 * Holds one activity record parsed from JSON and passes it between Android components as a
 * Parcelable. ParcelableUtil writes and reads the plain fields. The two list fields, opts and
 * activityUsers, are handled in callbacks that write them on the way out and rebuild them on the
 * way in. Both callbacks must take the lists in the same order, because a Parcel is read back
 * strictly in the order it was written.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityData implements Parcelable{
	
	public long id;
	public String title;
	public String uid;
	public String admin;
	public String stitle;
	public String time;
	public String city;
	public String address;
	public String contact;
	public String cost;
	public String status;
	public String type;	
	public String hasMember;
	public int commentCount;
	public int attentionCount;
	
	public String isOver;
	public int isHot;
	public int canJoin;
	public int canAtt;
	public int follow;
	public int joinCount;
	public int limitCount;
	public String url;

	public long deadline;
	public String cover;
	@JsonList(class_path="com.zenvavex.AiQiuMi.bean.ActivityData@Opt",key="opts")
	public List<Opt> opts;
	/**
	 * The JSON key is users while the Java field is activityUsers, so renaming either side breaks
	 * the mapping.
	 */
	@JsonList(class_path="com.zenvavex.AiQiuMi.bean.ActivityUser",key="users")
	public List<ActivityUser> activityUsers;
	public String dl;


	public long cTime;
	public long sTime;
	public long eTime;
	public String title_intro;
	public String explain;
	public String explain_intro;
	public String costExplain;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<ActivityData> parcelableUtil = new ParcelableUtil<ActivityData>();
		try {
			// The callback adds the two lists on top of what the helper writes. writeList stores
			// each element as a Parcelable value with its class name, which is why Opt and
			// ActivityUser carry their own CREATOR.
			parcelableUtil.parseGetClassField(this,dest,new ParcelableUtil.WirteOtherField(){
				@Override
				public void wirte(Parcel dest) {
					// opts goes before activityUsers, matching the read order in the CREATOR
					// callback below.
					dest.writeList(opts);
					dest.writeList(activityUsers);
				}
			});
		} catch (Exception e) {
			// Exceptions from the helper are printed, not rethrown to the code building the
			// parcel.
			e.printStackTrace();
		}
	}

	/**
	 * Element type of opts with two int flags. It has its own Parcelable support because writeList
	 * writes each element through it.
	 */
	public static class Opt implements Parcelable{
		public int allow;
		public int friend;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			ParcelableUtil<Opt> parcelableUtil = new ParcelableUtil<Opt>();
			try {
				// A null callback means only the fields the helper covers are written, and the
				// read side also passes null.
				parcelableUtil.parseGetClassField(this,dest,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static final Creator<Opt> CREATOR = new Creator<Opt>() {
			@Override
			public Opt createFromParcel(Parcel source) {
				Opt opt = new Opt();
				ParcelableUtil<Opt> parcelableUtil = new ParcelableUtil<Opt>();
				parcelableUtil.parseSetClassField(opt,source,null);
				return opt;
			}

			@Override
			public Opt[] newArray(int size) {
				return new Opt[size];
			}
		};
	}
	public static final Creator<ActivityData> CREATOR = new Parcelable.Creator<ActivityData>() {
		@Override
		public ActivityData createFromParcel(Parcel source) {
			final ActivityData activityData = new ActivityData();
			ParcelableUtil<ActivityData> parcelableUtil = new ParcelableUtil<ActivityData>();
			parcelableUtil.parseSetClassField(activityData,source,new ParcelableUtil.ReadOtherField(){
				@Override
				public void read(Object object, Parcel source) {
					ActivityData activityData = (ActivityData) object;
					// readList fills a list it is given instead of returning one, so both lists
					// are created before reading.
					activityData.opts = new ArrayList<Opt>();
					activityData.activityUsers = new ArrayList<ActivityUser>();
					// The element class loader lets the parcel resolve the class names that
					// writeList stored.
					source.readList(activityData.opts, ActivityData.Opt.class.getClassLoader());
					source.readList(activityData.activityUsers, ActivityUser.class.getClassLoader());
				}
			});
			return activityData;
		}

		@Override
		public ActivityData[] newArray(int size) {
			return new ActivityData[size];
		}
	};
}

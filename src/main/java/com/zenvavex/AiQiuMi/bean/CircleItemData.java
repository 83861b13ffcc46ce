/*
 * Holds one circle post parsed from JSON, including its attachments, author, last replier and an
 * optional parent post of the same type, and is Parcelable. Identity rests on the post_id string
 * alone, through equals and hashCode. ParcelableUtil covers the plain fields, and the callbacks
 * carry attachs, postUser, lastReplyUser and parent in the same order on both sides. Because
 * parent is a whole CircleItemData, a chain of parents is written and read recursively.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleItemData implements Parcelable{

	public static final int PARISED = 1;
	
	public String post_id;
	public long weiba_id;
	public String post_uid;
	public int post_type;
	public String title;
	public String content_intro;
	@JsonList(class_path="com.zenvavex.AiQiuMi.bean.Attach",key="attach")
	public List<Attach> attachs;
	public String post_date;
	public String intro;
	public String local;
	public int digest;
	public int recommend;
	public int top;
	public int isParise;
	public int read_count;
	public int parise_count;
	public int reply_all_count;
	public int reply_count;
	public String admin_uid;
	public String weiba_name;
	
	public int forward_count;
	public String pushweiba_id;
	public String pushweiba_name;
	public int pushweiba_source;
	public int pushweiba_follow;
	public String pushweiba_logo;
	public long post_time;

	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.PostUser",key="last_reply_user")
	public PostUser lastReplyUser;

	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.PostUser",key="post_user")
	public PostUser postUser;

	/**
	 * Points at this same class, so a parent can have its own parent.
	 */
	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.CircleItemData",key="parent")
	public CircleItemData parent;

	public int position;
	/**
	 * Items are equal when their post_id strings match, whatever their other fields, and two null
	 * ids also count as equal. For example, post_id "88" on both gives true even if the titles
	 * differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof CircleItemData) {
			CircleItemData obj = (CircleItemData)o;
			result = post_id != null ? post_id.equals(obj.post_id) : obj.post_id == null;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes post_id only and gives 0 for null, which keeps it in step with equals.
		return post_id != null ? post_id.hashCode() : 0 ;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<CircleItemData> parcelableUtil = new ParcelableUtil<CircleItemData>();
		try {
			parcelableUtil.parseGetClassField(this,dest,new ParcelableUtil.WirteOtherField(){
				@Override
				public void wirte(Parcel dest) {
					dest.writeList(attachs);
					// writeParcelable takes null and passes flag 1 on to the nested writeToParcel.
					// It only compiles with Parcelable arguments, so PostUser must implement
					// Parcelable.
					dest.writeParcelable(postUser,1);
					dest.writeParcelable(lastReplyUser,1);
					dest.writeParcelable(parent,1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Creator<CircleItemData> CREATOR = new Creator<CircleItemData>() {
		@Override
		public CircleItemData createFromParcel(Parcel source) {
			final CircleItemData postItem = new CircleItemData();
			ParcelableUtil<CircleItemData> parcelableUtil = new ParcelableUtil<CircleItemData>();
			parcelableUtil.parseSetClassField(postItem,source,new ParcelableUtil.ReadOtherField(){
				@Override
				public void read(Object object, Parcel source) {
					CircleItemData postItem = (CircleItemData) object;
					// The list is created first because readList fills the list it is given.
					postItem.attachs = new ArrayList<Attach>();
					source.readList(postItem.attachs, Attach.class.getClassLoader());
					postItem.postUser = source.readParcelable(PostUser.class.getClassLoader());
					postItem.lastReplyUser = source.readParcelable(PostUser.class.getClassLoader());
					// Reading parent calls this CREATOR again, one level for each parent that was
					// written.
					postItem.parent = source.readParcelable(CircleItemData.class.getClassLoader());
				}
			});
			return postItem;
		}

		@Override
		public CircleItemData[] newArray(int size) {
			return new CircleItemData[size];
		}
	};
}

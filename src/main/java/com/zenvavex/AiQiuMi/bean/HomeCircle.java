/*
 * Holds one post from a circle feed, including its attachments, author, last replier and an
 * optional parent post, and passes it between components as a Parcelable. Plain fields go through
 * ParcelableUtil, while the list and the nested objects are written in a callback and read back in
 * a matching callback in the same order. Identity is the post id alone, so equals and hashCode
 * treat two copies of the same post as one item in collections.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCircle implements Parcelable {
	/**赞*/
	public static final int PARISED = 1;
	
	public String post_id;
	public int position;//点击的位置
	public long weiba_id;
	public String local;
	public String post_uid;
	public int post_type;
	public String title;
	public String content_intro;
	public int read_count;
	public int reply_count;
	public int digest;
	public int recommend;
	public int parise_count;
	public int forward_count;
	public int top;
	public long post_time;
	public int reply_all_count;
	public int isParise;//1表示同意0,表示没同意
	@JsonList(key = "attach", class_path = "com.zenvavex.AiQiuMi.bean.Attach")
	public List<Attach> attachs;
	@JsonObject(key = "post_user", class_path = "com.zenvavex.AiQiuMi.bean.PostUser")
	public PostUser postUser;
	@JsonObject(key = "last_reply_user", class_path = "com.zenvavex.AiQiuMi.bean.PostUser")
	public PostUser lastReplyUser;
	public String pushweiba_id;
	public String pushweiba_logo;
	public String pushweiba_name;
	public String pushweiba_follow;
	public String weiba_name;
	@JsonObject(key = "parent", class_path = "com.zenvavex.AiQiuMi.bean.CircleItemData")
	public HomeCircle parent;
	public String post_date;
	
	@Override
	public boolean equals(Object o) {	
		// Only another HomeCircle can match; the post ids are compared, and two posts whose ids
		// are both null count as equal. For example, two objects with post_id "12" are equal
		// whatever their counts or titles.
		boolean flag = false;
		if(o instanceof HomeCircle){
			HomeCircle circle = (HomeCircle) o;
			flag = post_id != null ? post_id.equals(circle.post_id) : circle.post_id == null;
		}
		return flag;
	}
	@Override
	public int hashCode() {
		// Uses the same post_id as equals, so equal posts always share a hash, and a null id
		// hashes to 0.
		return post_id != null ? post_id.hashCode() : 0;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<HomeCircle> parcelableUtil = new ParcelableUtil<HomeCircle>();
		try {
			// The callback writes the fields the utility leaves out, in the order attachs,
			// postUser, lastReplyUser, parent; the read callback below must consume them in
			// exactly this order, or every later value is read into the wrong field.
			parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField() {
				
				@Override
				public void wirte(Parcel dest) {
					dest.writeList(attachs);
					dest.writeParcelable(postUser, 1);
					dest.writeParcelable(lastReplyUser, 1);
					// The parent is itself a HomeCircle, so writing it repeats this same method
					// for the nested post.
					dest.writeParcelable(parent, 1);
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<HomeCircle> CREATOR = 
			new Parcelable.Creator<HomeCircle>() {
				
				@Override
				public HomeCircle[] newArray(int size) {
					return new HomeCircle[size];
				}
				
				@Override
				public HomeCircle createFromParcel(Parcel source) {
					HomeCircle t = new HomeCircle();
					ParcelableUtil<HomeCircle> parcelableUtil = new ParcelableUtil<HomeCircle>();
					parcelableUtil.parseSetClassField(t, source, new ParcelableUtil.ReadOtherField() {
						
						@Override
						public void read(Object t, Parcel source) {
							HomeCircle circleItem = (HomeCircle) t;
							// A new list is created before readList because readList adds to an
							// existing list and needs a list to add to.
							circleItem.attachs = new ArrayList<Attach>();
							source.readList(circleItem.attachs, Attach.class.getClassLoader());
							circleItem.postUser = source.readParcelable(PostUser.class.getClassLoader());
							circleItem.lastReplyUser = source.readParcelable(PostUser.class.getClassLoader());
							// Reads in the same order the write callback used; the class loaders
							// let the nested Parcelable types be found when they are recreated.
							circleItem.parent = source.readParcelable(HomeCircle.class.getClassLoader());
						}
					});
					return t;
				}
			};

}

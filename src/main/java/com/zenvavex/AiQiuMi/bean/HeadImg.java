/*
 * Holds the size variants of a head image as five strings and passes them between components as a
 * Parcelable; the Fans class uses it as the type for its headimg JSON object. Writing and reading
 * both go through ParcelableUtil, with CREATOR making an empty instance that parseSetClassField
 * fills.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class HeadImg implements Parcelable {

	public String big;
	public String middle;
	public String small;
	public String tiny;
	public String original;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No callback is passed, because every field is a plain string; exceptions are printed and
		// swallowed.
		ParcelableUtil<HeadImg> parcelableUtil = new ParcelableUtil<HeadImg>();
		try {
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<HeadImg> CREATOR = new Creator<HeadImg>() {
		
		@Override
		public HeadImg[] newArray(int size) {
			return new HeadImg[size];
		}
		
		@Override
		public HeadImg createFromParcel(Parcel source) {
			HeadImg t = new HeadImg();
			ParcelableUtil<HeadImg> parcelableUtil = new ParcelableUtil<HeadImg>();
			parcelableUtil.parseSetClassField(t, source, null);
			return t;
		}

	};

}

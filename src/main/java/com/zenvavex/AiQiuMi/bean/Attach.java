/*
 * Holds an attachment's original and thumbnail strings and is Parcelable, so CircleItemData can
 * carry a list of them.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class Attach implements Parcelable{
	public String original;
	public String thumbnail;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<Attach> parcelableUtil = new ParcelableUtil<Attach>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds an Attach by filling a new instance through ParcelableUtil. The write side also
	 * passes a null callback, so both sides cover the same plain fields.
	 */
	public static final Creator<Attach> CREATOR = new Creator<Attach>() {
		@Override
		public Attach createFromParcel(Parcel source) {
			Attach attach = new Attach();
			ParcelableUtil<Attach> parcelableUtil = new ParcelableUtil<Attach>();
			parcelableUtil.parseSetClassField(attach,source,null);
			return attach;
		}

		@Override
		public Attach[] newArray(int size) {
			return new Attach[size];
		}
	};
}

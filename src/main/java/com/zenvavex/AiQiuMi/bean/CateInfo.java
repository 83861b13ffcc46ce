/*
 * Holds one category entry of five string fields and is Parcelable. writeToParcel and CREATOR both
 * give every field to ParcelableUtil with no extra callback, so the two sides match.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class CateInfo implements Parcelable{
	public String newsc_id;
	public String title;
	public String image;
	public String cateid;
	public String sort;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<CateInfo> parcelableUtil = new ParcelableUtil<CateInfo>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			// A write failure is printed and not rethrown to the caller that is filling the
			// parcel.
			e.printStackTrace();
		}
	}

	public static final Creator<CateInfo> CREATOR = new Creator<CateInfo>() {
		@Override
		public CateInfo createFromParcel(Parcel source) {
			CateInfo cateInfo = new CateInfo();
			ParcelableUtil<CateInfo> parcelableUtil = new ParcelableUtil<CateInfo>();
			parcelableUtil.parseSetClassField(cateInfo,source,null);
			return cateInfo;
		}

		@Override
		public CateInfo[] newArray(int size) {
			return new CateInfo[size];
		}
	};
}

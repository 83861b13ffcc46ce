/*
 * Holds one schedule entry as string fields, including two logo strings, and is Parcelable through
 * ParcelableUtil with no extra callback on either side.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class DataScheduleInfo implements Parcelable{
	public String st;
	public String hn;
	public String hs;
	public String an;
	public String as;
	public String hidLogo;
	public String aidLogo;
	public String dt;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<DataScheduleInfo> parcelableUtil = new ParcelableUtil<DataScheduleInfo>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Creator<DataScheduleInfo> CREATOR = new Creator<DataScheduleInfo>() {
		@Override
		public DataScheduleInfo createFromParcel(Parcel source) {
			// Reading mirrors writing: both sides pass null, so the helper must read fields back
			// in the order it wrote them.
			DataScheduleInfo dataScheduleInfo = new DataScheduleInfo();
			ParcelableUtil<DataScheduleInfo> parcelableUtil = new ParcelableUtil<DataScheduleInfo>();
			parcelableUtil.parseSetClassField(dataScheduleInfo,source,null);
			return dataScheduleInfo;
		}

		@Override
		public DataScheduleInfo[] newArray(int size) {
			return new DataScheduleInfo[size];
		}
	};
}

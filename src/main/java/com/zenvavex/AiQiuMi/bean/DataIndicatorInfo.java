/*
 * Holds two strings, lid and name, and is Parcelable by giving both to ParcelableUtil on write and
 * read.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class DataIndicatorInfo implements Parcelable{
	public String lid;
	public String name;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<DataIndicatorInfo> parcelableUtil = new ParcelableUtil<DataIndicatorInfo>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Creator<DataIndicatorInfo> CREATOR = new Creator<DataIndicatorInfo>() {
		@Override
		public DataIndicatorInfo createFromParcel(Parcel source) {
			// The read side builds an empty instance first, which needs the no-argument
			// constructor. Adding a constructor with arguments and no no-argument one would stop
			// this compiling.
			DataIndicatorInfo indicatorInfo = new DataIndicatorInfo();
			ParcelableUtil<DataIndicatorInfo> parcelableUtil = new ParcelableUtil<DataIndicatorInfo>();
			parcelableUtil.parseSetClassField(indicatorInfo,source,null);
			return indicatorInfo;
		}

		@Override
		public DataIndicatorInfo[] newArray(int size) {
			return new DataIndicatorInfo[size];
		}
	};
}

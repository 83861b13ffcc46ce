/*
 * Holds one entry of string fields, apparently one item of DataCenterInfo's zhugong list, and is
 * Parcelable. Writing and reading both pass the whole object to ParcelableUtil with no extra
 * callback, so every field, tidLogo included, is left to that helper.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class DataAssistsInfo implements Parcelable{
	public String status;
	public String id;
	public String sid;
	public String pid;
	public String tid;
	public String tidLogo;
	public String lid;
	public String pa;
	public String ln;
	public String pm;
	public String tcn;
	public String pos;
	public String lcn;
	public String pcn;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {


		ParcelableUtil<DataAssistsInfo> parcelableUtil = new ParcelableUtil<DataAssistsInfo>();
		try {
			parcelableUtil.parseGetClassField(this,dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * This must stay a public static field named CREATOR, because Parcel finds it by that name
	 * whenever it rebuilds this type.
	 */
	public static final Creator<DataAssistsInfo> CREATOR = new Creator<DataAssistsInfo>() {
		@Override
		public DataAssistsInfo createFromParcel(Parcel source) {
			DataAssistsInfo dataAssistsInfo = new DataAssistsInfo();
			ParcelableUtil<DataAssistsInfo> parcelableUtil = new ParcelableUtil<DataAssistsInfo>();
			parcelableUtil.parseSetClassField(dataAssistsInfo,source,null);
			return dataAssistsInfo;
		}

		@Override
		public DataAssistsInfo[] newArray(int size) {
			return new DataAssistsInfo[size];
		}
	};
}

/*
 * Holds one category tab, an id and a title, matching an item of the list inside Indicator's
 * response, and passes it between components as a Parcelable. Writing uses
 * ParcelableUtil.parseGetClassField, and CREATOR makes an empty instance that parseSetClassField
 * fills.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class IndicatorInfo implements Parcelable {

	/** 热门{"news_category_id":0,"title":"热门 */
	public String news_category_id;
	public String title;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both fields are strings, so no callback is needed; exceptions are printed and not passed
		// on.
		ParcelableUtil<IndicatorInfo> parcelableUtil = new ParcelableUtil<IndicatorInfo>();
		try {
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<IndicatorInfo> CREATOR = 
			new Parcelable.Creator<IndicatorInfo>() {
				
				@Override
				public IndicatorInfo[] newArray(int size) {
					return new IndicatorInfo[size];
				}
				
				@Override
				public IndicatorInfo createFromParcel(Parcel source) {
					IndicatorInfo t = new IndicatorInfo();
					ParcelableUtil<IndicatorInfo> parcelableUtil = new ParcelableUtil<IndicatorInfo>();
					parcelableUtil.parseSetClassField(t, source, null);
					return t;
				}
			};
	
	

}

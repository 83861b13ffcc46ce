/*
 * Holds one row of a league standings table as strings, with a sample value noted beside each
 * field, and passes it between Android components as a Parcelable. Both directions run through
 * ParcelableUtil: writeToParcel hands the whole object to parseGetClassField, and CREATOR builds
 * an empty instance that parseSetClassField fills from the parcel. No fields are written by hand,
 * so adding a public field needs no change here as long as the utility handles its type.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class DataScoreInfo implements Parcelable {
	
	public String id;//":"51",
	public String lid;//":"624",
	public String sid;//":"2014",
	public String rank;//":"1",
	public String status;//":"0",
	public String p;//":"8",
	public String w;//":"6",
	public String d;//":"2",
	public String l;//":"0",
	public String points;//":"20",
	public String ga;//":"34",
	public String gp;//":"10",
	public String ln;//":"中超",
	public String levelid;//":"1",
	public String levelname;//":"一",
	public String groupid;//":"0",
	public String groupname;//":"东",
	public String teamid;//":"34",
	public String teamTr;//":"恒大",
	public String teamCn;//":"广州恒大",
	public String ts;//":"0",
	public String rc;//":"0",
	public String yc;//":"0",
	public String gs;//":"7",
	public String hdlogo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Passing null as the callback means no extra fields are written beyond what the utility
		// walks itself; any exception is printed and swallowed, so the caller never sees a
		// failure.
		ParcelableUtil<DataScoreInfo> parcelableUtil = new ParcelableUtil<DataScoreInfo>();
		try {
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<DataScoreInfo> CREATOR = 
			new Parcelable.Creator<DataScoreInfo>() {

				@Override
				public DataScoreInfo createFromParcel(Parcel source) {
					// The no-argument constructor must stay available, because the reader creates
					// a blank object first and only then has its fields set from the parcel.
					DataScoreInfo scoreinfo = new DataScoreInfo();
					ParcelableUtil<DataScoreInfo> parcelableUtil = new ParcelableUtil<DataScoreInfo>();
					parcelableUtil.parseSetClassField(scoreinfo, source, null);
					return scoreinfo;
				}

				@Override
				public DataScoreInfo[] newArray(int size) {
					return new DataScoreInfo[size];
				}
			
	};
}

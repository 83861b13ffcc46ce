/*
 * Holds the details of an exchange request: an item id, a quantity and the recipient's contact and
 * postal fields, passed between components as a Parcelable. writeToParcel hands the object to
 * ParcelableUtil.parseGetClassField, and CREATOR creates an empty instance that parseSetClassField
 * fills.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class ExchangeData implements Parcelable {

	public String sid;
	/**兑换数量*/
	public int num;
	/**兑换用户姓名*/
	public String user_name;
	/**兑换号码*/
	public String user_mobile;
	/**电话*/
	public String user_phone;
	/**邮箱*/
	public String user_email;
	/**地址*/
	public String user_address;
	/**邮编*/
	public String user_post;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<ExchangeData> parcelableUtil = 
				new ParcelableUtil<ExchangeData>();
		try {
			// Any exception is printed and swallowed, so callers get no error even if the parcel
			// is only partly written.
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<ExchangeData> CREATOR =
			new Creator<ExchangeData>() {
				
				@Override
				public ExchangeData[] newArray(int size) {
					return new ExchangeData[size];
				}
				
				@Override
				public ExchangeData createFromParcel(Parcel source) {
					ExchangeData data = new ExchangeData();
					ParcelableUtil<ExchangeData> parcelableUtil =
							new ParcelableUtil<ExchangeData>();
					parcelableUtil.parseSetClassField(data, source, null);
					return data;
				}
			};

}

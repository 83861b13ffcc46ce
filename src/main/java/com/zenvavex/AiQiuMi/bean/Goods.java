/*
 * Describes an exchangeable item, whose image list is read from the JSON key shop_ico as String
 * elements per the JsonList annotation. It is passed between components as a Parcelable:
 * writeToParcel hands the object to ParcelableUtil.parseGetClassField with no callback, and
 * CREATOR builds an empty instance that parseSetClassField fills, so the list is written only if
 * the utility itself handles it.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.List;

/**兑换的商品*/
public class Goods implements Parcelable{
	
	/**商品id*/
	public String sid;
	/**商品名字*/
	public String shop_name;
	/**商品兑换积分*/
	public int credit;
	/**人们*/
	public int people;
	/**使用条约*/
	public String use_cont;
	/**剩余数量*/
	public String shop_num;
	/**过期时间*/
	public String endtime;
	/**图片*/
	@JsonList(class_path = "java.lang.String", key = "shop_ico")
	public List<String> shop_ico;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<Goods> parcelableUtil = 
				new ParcelableUtil<Goods>();
		try {
			// Exceptions are printed and not rethrown, so a failed write is silent to the caller.
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<Goods> CREATOR =
			new Creator<Goods>() {
				
				@Override
				public Goods[] newArray(int size) {
					return new Goods[size];
				}
				
				@Override
				public Goods createFromParcel(Parcel source) {
					Goods data = new Goods();
					ParcelableUtil<Goods> parcelableUtil =
							new ParcelableUtil<Goods>();
					parcelableUtil.parseSetClassField(data, source, null);
					return data;
				}
			};

}

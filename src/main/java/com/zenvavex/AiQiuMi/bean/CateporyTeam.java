/*
 * Holds a team category: its id, name, order number and a sublist of Team entries. cid is the
 * database id with auto increment turned off, so its value must come from the data. ParcelableUtil
 * writes the plain fields, and the callbacks move sublist on both sides.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.List;

public class CateporyTeam implements Parcelable{

	public int order_num;
	@Id
	@NoAutoIncrement
	public long cid;
	public String cname;
	@JsonList(key = "sublist", class_path = "com.zenvavex.AiQiuMi.bean.Team")
	public List<Team> sublist;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<CateporyTeam> parcelableUtil = new ParcelableUtil<CateporyTeam>();
		try {
			parcelableUtil.parseGetClassField(this,dest,new ParcelableUtil.WirteOtherField() {
				@Override
				public void wirte(Parcel dest) {
					// Each Team goes through Parcel's generic value writing, so its type must be
					// one that Parcel can write.
					dest.writeList(sublist);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final Creator<CateporyTeam> CREATOR = new Creator<CateporyTeam>() {
		@Override
		public CateporyTeam createFromParcel(Parcel source) {
			CateporyTeam cateporyTeam = new CateporyTeam();
			ParcelableUtil<CateporyTeam> parcelableUtil = new ParcelableUtil<CateporyTeam>();
			parcelableUtil.parseSetClassField(cateporyTeam,source,new ParcelableUtil.ReadOtherField(){
				@Override
				public void read(Object object, Parcel source) {
					CateporyTeam cateporyTeam = (CateporyTeam) object;
					// readArrayList returns a new list, unlike readList in ActivityData, so no
					// list is created first. Team's class loader resolves the element classes.
					cateporyTeam.sublist = source.readArrayList(Team.class.getClassLoader());
				}
			});
			return cateporyTeam;
		}

		@Override
		public CateporyTeam[] newArray(int size) {
			return new CateporyTeam[size];
		}
	};
}

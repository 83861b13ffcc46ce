/*
 * Holds one team shown on the home screen, with sample values noted beside its fields, and passes
 * it between components as a Parcelable through ParcelableUtil. Equality and hashing use team_id
 * only, so two objects with different id values but the same team_id count as the same team.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class HomeTeam implements Parcelable {
	
	public long id;// 1,
	public String team_id;// 2,
	public String name;// 火箭,
	public String type;// GAME,
	public String logo;
	public String location;// 中国|安徽,
	public String uid;// 0,
	public int refrence_id;// 0,
	public String create_time;// 2014-12-1017: 07: 24,
	public int count;// 0,
	public String content;// 休斯顿火箭（Houston Rockets，中文名音译：火箭队）是一支位于美国德克萨斯州休斯敦市的职业篮球俱乐部。
							// 1967年，火箭队为匡威的快帆队，并在1971年休斯敦由姚明加盟。加盟,
	public int is_hot;// 1

	@Override
	public boolean equals(Object o) {
		// Requires the exact same class, so a subclass instance never equals a HomeTeam; then
		// team_id decides, with two null team_id values counting as equal.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		HomeTeam favorite = (HomeTeam) o;

		if ( team_id != null ? !team_id.equals(favorite.team_id) : favorite.team_id != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same team_id gives the same hash, and null gives 0.
		return team_id != null ? team_id.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<HomeTeam> parcelableUtil = new ParcelableUtil<HomeTeam>();
		try {
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<HomeTeam> CREATOR = new Parcelable.Creator<HomeTeam>() {

		@Override
		public HomeTeam[] newArray(int size) {
			return new HomeTeam[size];
		}

		@Override
		public HomeTeam createFromParcel(Parcel source) {
			// The blank object is filled field by field by the utility, which needs the
			// no-argument constructor to exist.
			HomeTeam t = new HomeTeam();
			ParcelableUtil<HomeTeam> parcelableUtil = new ParcelableUtil<HomeTeam>();
			parcelableUtil.parseSetClassField(t, source, null);
			return t;
		}

	};

}

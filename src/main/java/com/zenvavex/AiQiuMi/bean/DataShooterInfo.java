/*
 * Holds one entry of a scorer ranking, all as strings matching the JSON sample in the class
 * comment, and moves it between components as a Parcelable. Writing goes through
 * ParcelableUtil.parseGetClassField on this object, and reading goes through CREATOR, which makes
 * an empty instance and has parseSetClassField populate it.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class DataShooterInfo implements Parcelable {

	/**
	 * [{"id":"189","seasonId":"2014","rank":"1","addtime":"0","personid":"95155","leagueId":"186",
	 *"belongTeam":"佛罗伦萨","belongTeamCn":"佛罗伦萨","country":"德罗巴","name":"德罗巴","ln":"意甲",
	 *"gn":"点球命中","pn":"7","belongTeamLogo":"..."
	 *}]
	 */
	
	public String id;
	public String seasonId;
	public String rank;
	public String addtime;
	public String personid;
	public String leagueId;
	public String belongTeam;
	public String belongTeamCn;
	public String country;
	public String name;
	public String ln;
	public String gn;
	public String pn;
	public String belongTeamLogo;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A fresh utility is created for every write; the null callback means only the fields the
		// utility handles itself are written, and exceptions are printed rather than thrown.
		ParcelableUtil<DataShooterInfo> parcelableUtil = new ParcelableUtil<DataShooterInfo>();
		try {
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<DataShooterInfo> CREATOR = 
			new Creator<DataShooterInfo>() {

				@Override
				public DataShooterInfo createFromParcel(Parcel source) {
					// Reading mirrors writing through the same utility, so the read and write
					// sides stay in the same field order.
					DataShooterInfo shooterInfo = new DataShooterInfo();
					ParcelableUtil<DataShooterInfo> parcelableUtil = new ParcelableUtil<DataShooterInfo>();
					parcelableUtil.parseSetClassField(shooterInfo, source, null);
					return shooterInfo;
				}

				@Override
				public DataShooterInfo[] newArray(int size) {
					return new DataShooterInfo[size];
				}
			
	};

}

/*
 * Holds one match with scores, team ids and logos, league and season ids, live status and follow
 * counts, and passes it between components as a Parcelable. All fields go through ParcelableUtil
 * with no callback. Identity is the numeric id alone, so equals and hashCode let collections treat
 * two copies of the same match as one entry, whatever their scores or status.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class Match implements Parcelable {
	
	/** 0 未关注*/
	public static final int UNFOLLOW = 0;
	/**1 已关注*/
	public static final int  FOLLOWED= 1;
	
	public long id;
	/*
	 * [null,"初盘","即盘"]["0","-0.5/1","-0.5/1"]*/
	public int roundNum;
	public int isPause;
	public long ctime;
	public long dt_time;
	/**
	 * 联赛名字
	 */
	public String ln;
	public String gameType;
	public String issupport;
	
	public String an;
	public String hid;
	public String ln2;
	/** 主队比分 */
	public int hhs;
	public String aid;
	public long lId;
	/** aid_count 客队关注次数*/
	public int aid_count;
	/** hid_count 主队关注次数*/
	public int hid_count;
	/**联赛id*/
	public long levelId;
	
	/**赛季*/
	public long sid;
	/** no等价于gameType*/
	public String no;
	public String result;
	public String sp;
	/** 客队比分 */
	public int ahs;
	/** hn主队排名 */
	public String hn;
	public String hs;
	public String as;
	public String ht;
	/**主队图标*/
	public String hlogo;
	public String supportsid;
	/**赛前截至销售时间*/
	public String saleCloseTime;
	/**结果是否算出来**/
	public int resultConfirmed;
	/** st 实时状态*/
	public String st;
	/** ot 实时时间 */
	public String ot;
	public String fullname;
	/**客队联赛名*/
	public String an2;
	/**主队联赛名*/
	public String hn2;
	/** 更新时间 */
	public String updateTime;
	public String alogo;
	/** 主队是否关注*/
	public int isfollow;
	public int follow_count;
	public String hand2;
	/** 联赛 */
	public String levelName;
	/**半场 or 全场（0是半场  1是全场）*/
	public String dt;
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		// Only a Match whose id is equal matches; null or any other type gives false.
		if(o != null && (o instanceof Match)){
			Match m = (Match) o;
			flag = m.id == this.id;
		}
		
		return flag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<Match> parcelableUtil = new ParcelableUtil<Match>();
		try {
			// Exceptions from the utility are printed and swallowed, so the caller gets no error.
			parcelableUtil.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int hashCode() {
		// Casting keeps the low 32 bits of the id, so ids that differ only above that share a
		// hash; this is still consistent with equals, because equal ids always give equal hashes.
		// For example, id 5 hashes to 5.
		return (int) this.id;
	}
	
	public static final Parcelable.Creator<Match> CREATOR = new Creator<Match>() {
		
		@Override
		public Match[] newArray(int size) {
			return new Match[size];
		}
		
		@Override
		public Match createFromParcel(Parcel source) {
			Match t = new Match();
			ParcelableUtil<Match> parcelableUtil = new ParcelableUtil<Match>();
			parcelableUtil.parseSetClassField(t, source, null);
			return t;
		}

	};

}

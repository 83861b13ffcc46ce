/*
 * Holds one match's statistics, mostly as string fields plus the long id and sid, and passes them
 * between Android components as a Parcelable. Writing and reading both go through ParcelableUtil.
 * writeToParcel calls parseGetClassField on this object, and CREATOR calls parseSetClassField on a
 * fresh instance, so the two sides must handle the same fields in the same order. Equality and
 * hashing use only id.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class MatchStatistics implements Parcelable {

    public String addtime;
    public String arc;//红牌
    public String hc;//主队角球
    public String ao; // 越位
    public String ash;
    public String hen;
    public String hcn;
    public String as;  //客队射门
    public String asm;
    public String lcn;
    public String hs;
    public String ayc; // 黄牌
    public String af;  //犯规
    public String ac; // 角球
    public String ho; // 主队越位
    public String hf;  //主队犯规
    public String ack;
    public String mt;  // 比赛时间
    public String ass; // 客队射正
    public String hck;
    public String hrc;
    public String hyc; //黄牌
    public String hsh;
    public String hsm;
    public String hfk;
    public long sid;  // 赛事ID
    public String afk;
    public String status;
    /**
     * This is the only identity key. equals compares it, and hashCode narrows it to int, so equal
     * objects always share a hash. For example, id 42 hashes to 42, and id 4294967297 keeps only
     * its low 32 bits and hashes to 1.
     */
    public long id;
    public String vcn;
    public String hss;
    public String ven;
    public String msg;
    public String errCode;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<MatchStatistics> parcelble = new ParcelableUtil<MatchStatistics>();
        // Any exception from the helper is caught and only printed. The caller is not told, and
        // the parcel keeps whatever was written before the failure.
        try {
            parcelble.parseGetClassField(this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if(null != o && o instanceof MatchStatistics) {
            MatchStatistics obj = (MatchStatistics) o;
            isEquals = (obj.id == this.id);
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

    public static final Creator<MatchStatistics> CREATOR = new Creator<MatchStatistics>() {
        @Override
        public MatchStatistics createFromParcel(Parcel source) {
            MatchStatistics mt = new MatchStatistics();
            ParcelableUtil<MatchStatistics> parcelable = new ParcelableUtil<MatchStatistics>();
            parcelable.parseSetClassField(mt, source, null);
            return mt;
        }

        @Override
        public MatchStatistics[] newArray(int size) {
            return new MatchStatistics[size];
        }
    };
}

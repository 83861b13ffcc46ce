/*
 * Groups the data-center lists of schedule, shooter, assist and score entries with round numbers
 * and an error code, and is Parcelable. writeToParcel and CREATOR both pass null as the callback,
 * so the four list fields are left to ParcelableUtil. ActivityData and CateporyTeam, by contrast,
 * move their lists in callbacks of their own.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

import java.util.List;

public class DataCenterInfo implements Parcelable{
    public List<DataScheduleInfo> sai; //赛程信息数组
    public int currentNum;//最新轮形数
    public int maxroundNum;//最大轮形数
    public int minroundNum;//最小轮形数
    /**
     * The error code is kept as a String, not a number.
     */
    public String errCode;

    public List<DataShooterInfo> shooter;//射手榜信息数组
    public List<DataAssistsInfo> zhugong;        //助攻榜信息数组
    public List<DataScoreInfo> score;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<DataCenterInfo> parcelableUtil = new ParcelableUtil<DataCenterInfo>();
        try {
            // The whole object, lists included, goes to the helper in one call, and the read side
            // mirrors it.
            parcelableUtil.parseGetClassField(this,dest,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final Creator<DataCenterInfo> CREATOR = new Creator<DataCenterInfo>() {
        @Override
        public DataCenterInfo createFromParcel(Parcel source) {
            // Starts from an empty instance, whose list fields stay null unless the helper fills
            // them.
            DataCenterInfo dataCenterInfo = new DataCenterInfo();
            ParcelableUtil<DataCenterInfo> parcelableUtil = new ParcelableUtil<DataCenterInfo>();
            parcelableUtil.parseSetClassField(dataCenterInfo,source,null);
            return dataCenterInfo;
        }

        @Override
        public DataCenterInfo[] newArray(int size) {
            return new DataCenterInfo[size];
        }
    };
}

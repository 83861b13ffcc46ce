/*
 * Describes a medal with name, description, id, image sources and date. It is Parcelable by
 * handing the whole object to ParcelableUtil in both directions: parseGetClassField when writing,
 * and parseSetClassField into a new Medal when reading.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class Medal implements Parcelable{
    /**
     * "id":"1",
     "name":"单行本",
     "c_date":"2013-05-08",
     "desc":"单行本",
     */
    public String name;
    public String desc;
    public long id;
    public String src;
    public String cdate;
    public String small_src;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<Medal> medalParcelableUtil = new ParcelableUtil<Medal>();
        try {
            medalParcelableUtil.parseGetClassField(Medal.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This is a raw Creator type. createFromParcel starts from a default Medal, so any field the
     * helper does not fill stays null or 0.
     */
    public static final Creator<Medal> CREATOR = new Creator() {
        @Override
        public Medal createFromParcel(Parcel source) {
            Medal medal = new Medal();
            ParcelableUtil<Medal> medalParcelableUtil = new ParcelableUtil<Medal>();
            medalParcelableUtil.parseSetClassField(medal, source, null);
            return medal;
        }

        @Override
        public Medal[] newArray(int size) {
            return new Medal[size];
        }
    };

}

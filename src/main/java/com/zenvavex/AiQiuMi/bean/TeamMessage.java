/*
 * Abstract Parcelable base that makes subclasses such as TeamApply supply describeContents and
 * writeToParcel.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class TeamMessage implements Parcelable {

    @Override
    public abstract int describeContents() ;

    @Override
    public  abstract  void writeToParcel(Parcel parcel, int i);
}

/*
 * A Parcelable holder for one picture folder, passed as the "data" extra from the folder list to
 * ImgsActivity; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of pictures: its name and the paths of the pictures in it.
 */
public class FileTraversal implements Parcelable {

    public String filename;
    public List<String> filecontent = new ArrayList<String>();

    public FileTraversal() {
    }

    /**
     * Reads in the order writeToParcel wrote: the name first, then the path list, which is filled
     * into the list the field initialiser created.
     */
    private FileTraversal(Parcel in) {
        filename = in.readString();
        in.readStringList(filecontent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeStringList(filecontent);
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel source) {
            return new FileTraversal(source);
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}

/*
 * Holds a poster's uid, name, post date and nested head image, and is Parcelable through
 * ParcelableUtil plus a callback for headImg. Writing calls parseGetClassField with a
 * WirteOtherField that writes headImg. Reading calls parseSetClassField with a ReadOtherField that
 * reads it back, so the extra write and the extra read must stay paired.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

public class PostUser implements Parcelable{
    public String uid;
    public String uname;
    public String post_date;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.HeadImg", key = "headimg")
    public HeadImg headImg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<PostUser> postUserParcelableUtil = new ParcelableUtil<PostUser>();
        try {
            postUserParcelableUtil.parseGetClassField(PostUser.this, dest, new ParcelableUtil.WirteOtherField() {
                @Override
                public void wirte(Parcel in) {
                    // writeParcelable needs HeadImg to implement Parcelable. It also accepts a
                    // null headImg, which readParcelable then returns as null.
                    in.writeParcelable(headImg, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<PostUser> CREATOR = new Creator<PostUser>() {
        @Override
        public PostUser createFromParcel(Parcel source) {
            PostUser postUser = new PostUser();
            ParcelableUtil<PostUser> parcelableUtil = new ParcelableUtil<PostUser>();
            parcelableUtil.parseSetClassField(postUser, source, new ParcelableUtil.ReadOtherField() {
                @Override
                public void read(Object obj, Parcel in) {
                    PostUser out = (PostUser) obj;
                    // Passing the HeadImg class loader lets readParcelable find HeadImg's creator
                    // when rebuilding the object.
                    out.headImg = in.readParcelable(HeadImg.class.getClassLoader());
                }
            });
            return postUser;
        }

        @Override
        public PostUser[] newArray(int size) {
            return new PostUser[size];
        }
    };
}

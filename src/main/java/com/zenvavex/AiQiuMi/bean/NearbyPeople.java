/*
 * Holds a nearby user's profile as mapped from JSON, including a nested head image and a list of
 * medals named by annotations. Identity rests on uid: equals and hashCode both use it, so
 * instances with the same uid count as one in sets and maps.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;

import java.util.List;

public class NearbyPeople {

    public static final int AWAIT_AGREEMENT = 1;
    public static final int AGREE_YES = 2;
    public static final int DENIAL = 3;
    public static final int NONE = 0;
    public static final int FRIEND = 1;
    public static final int UNFRIEND = 0;

    public static final int MEN = 1; // 1 男
    public static final int WOMEN = 2;  // 2 女

    public int isfriend;  // 1 好友 0 不是好友
    public String uid;
    public String uname;
    public int sex; // 1 男 2 女
    public String location;
    public String position;
    public String intro;
    public int invi_status;
    public int age;
    public String email;
    public String mobile;
    public String qrcode;
    public double distance;
    public int weight;
    public int height;

    /**
     * The annotation names the JSON key headimg and the HeadImg class path for this nested object.
     */
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.HeadImg", key = "headimg")
    public HeadImg headImg;
    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.Medal", key = "medals")
    public List<Medal> medalList;

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if(null != o && o instanceof  NearbyPeople) {
            NearbyPeople people = (NearbyPeople) o;
            // Two objects whose uid is null are equal only when they are the same instance.
            // hashCode gives 0 for any null uid, which stays consistent with this.
            isEqual = this == people || (this.uid != null && this.uid.equals(people.uid));
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}

/*
 * Holds one user's profile as parsed from JSON, where the annotated fields give the key and class
 * of nested objects and lists, and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR both hand the object to ParcelableUtil. Each also supplies a callback
 * that handles the head image and medal list, written and read in the same order. The int
 * constants list the values used by isfriend, isblack, lr and sex; BLACK_OTHER and BEING_BLACK
 * reuse 2 and 3 but apply to isblack only.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息数据类
*/
public class UserInfor implements  Parcelable{
    /** {@link #isfriend}  0：即不关注他人也不被他人关注（陌生人）*/
    public static final int NONE = 0;
    /** {@link #isfriend}  1：我关注的人,他没有回关我 */
    public static final int I_AT_OTHER = 1;
    /** {@link #isfriend}  2：关注我的人（我没关注他） */
    public static final int OTHER_AT_ME = 2;
    /** {@link #isfriend}  3：互相关注因此是好友 */
    public static final int MUTUALLY_FOLLOW = 3;
    /** {@link #isblack}  对方被我拖入黑名单 */
    public static final int BLACK_OTHER = 2;
    /** {@link #isblack}  我被对方拖入黑名单 */
    public static final int BEING_BLACK = 3;
    /** {@link #lr} 左 */
    public static final int LEFT  = 1;
    /** {@link #lr} 右 */
    public static final int RIGHT = 2;
    /** {@link #sex} 女 */
    public static final int WOMEN  = 2;
    /** {@link #sex} 男 */
    public static final int MEN = 1;
    /** 用户Id */
    public String uid;
    /** 昵称 */
    public String uname;
    /** 坐标，省份 */
    public String location;
    /** '爱秋米'数字号(用户可修改 ，区别于uid) */
    public String login;
    public String logindate;
    public long last_login_time;
    /** 个人简介 */
    public String intro;
    /** 性别 1：男 2：女 */
    public int sex;
    public int age;
    public String bron;
    /**
     * Any new instance, including the one CREATOR builds before reading, starts at 100 rather than
     * 0.
     */
    public int height = 100; //身高
    public int weight; //体重
    /** 位置 */
    public String position;
    /** 常用号码 */
    public String mobile;
    /** 备用邮箱 */
    public String email;
    /** 头像信息数据 */
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.UserHeadImg", key="headimg")
    public UserHeadImg userHeadImg;
    /** 空间封面图片路径 */
    public String headbkimg;

    /** 左右分类 1：左 2：右 */
    public int lr;
    /** 个人二维码信息 */
    public String qrcode;
    /** 我的所有球队信息 */
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PersonTeam", key="mysweiba")
    public PersonTeam myTeam;
    /** 我的好友信息 */
    public int follow_count;
    /** 对我有关注的好友数 */
    public int myfriend_count;
    public int friend_count;
    public int friendme_count;
    /** 经验信息 */
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.CreditStr", key="credit")
    public CreditStr CreditStr;
    /** 勋章信息 */
    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.Medal", key="medals")
    public List<Medal> medals;
    /** 此处用户对他人的关注关系  0：即不关注他人也不被他人关注（陌生人）  1：我关注的人,他没有回关我 2：关注我的人（我没关注他）  3：互相关注因此是好友 * */
    public int isfriend;
    /** 黑名单关系 */
    public int isblack;
    public String cdate; //'注册时间',
    public String credit;

    public int post_count; //发表量,


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exceptions are caught and printed below, so this method never throws to its caller.
        ParcelableUtil<UserInfor> parcelable = new ParcelableUtil<UserInfor>();
        try {
            parcelable.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField() {
                @Override
                public void wirte(Parcel dest) {
                    // The head image goes first and the medal list second; the read callback in
                    // CREATOR takes them in this same order, so changing one side alone misaligns
                    // every value after it.
                    dest.writeParcelable(userHeadImg, 1);
                    dest.writeList(medals);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<UserInfor> CREATOR  = new Creator<UserInfor>() {

        @Override
        public UserInfor[] newArray(int size) {
            return new UserInfor[size];
        }

        @Override
        public UserInfor createFromParcel(Parcel source) {
            // Built with the no-argument constructor, so field initialisers such as height = 100
            // run before parcel values are applied.
            UserInfor userInfor = new UserInfor();
            ParcelableUtil<UserInfor> parcelableUtil = new ParcelableUtil<UserInfor>();
            parcelableUtil.parseSetClassField(userInfor, source, new ParcelableUtil.ReadOtherField() {

                @Override
                public void read(Object instance, Parcel source) {
                    UserInfor userInfor = (UserInfor) instance;
                    // The class loader of UserHeadImg is passed so the parcel can rebuild that
                    // type.
                    userInfor.userHeadImg = source.readParcelable(UserHeadImg.class.getClassLoader());
                    // readList adds into the list it is given, so a fresh ArrayList is created
                    // first and replaces whatever medals held.
                    userInfor.medals = new ArrayList<Medal>();
                    source.readList(userInfor.medals, Medal.class.getClassLoader());
                }
            });
            return userInfor;
        }
    };
}

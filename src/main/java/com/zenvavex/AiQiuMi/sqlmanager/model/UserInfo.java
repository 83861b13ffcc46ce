/*
 * Holds the signed-in user's profile, kept on the device as a row of the "UserInfo" table through
 * the TABLE, ID and COLUMN annotations. Every stored field carries a COLUMN whose name is the
 * field name itself, and id alone carries ID. teamInfoList has no annotation and lives only in
 * memory. The getters and setters read and write fields directly with no checks. isprofile is the
 * one method with logic: it decides from nickname, sex and city_name whether the profile is filled
 * in. As a Serializable, an instance can also travel in Intent extras.
 */
package com.zenvavex.AiQiuMi.sqlmanager.model;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户的资料（登录后存本地）
 */
@TABLE(name = "UserInfo")
public class UserInfo implements Serializable {

    /**
     * Kept at 1 so that serialized copies stay readable after compatible field changes, such as an
     * added field, which then reads as its default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The table key, an int kept apart from the String uid below; nothing in this class keeps the
     * two in step.
     */
    @ID
    @COLUMN(name = "id")
    private int id;
    @COLUMN(name = "uid")
    private String uid;
    /**
     * Each COLUMN name repeats its field name, so renaming a field leaves its column unchanged
     * unless the annotation is edited as well.
     */
    @COLUMN(name = "nickname")
    private String nickname;
    @COLUMN(name = "realname")
    private String realname;
    @COLUMN(name = "sex")
    private String sex;
    /**
     * Birthday, height and weight are kept as text exactly as set; no date or number parsing
     * happens here.
     */
    @COLUMN(name = "birthday")
    private String birthday;
    @COLUMN(name = "height")
    private String height;
    @COLUMN(name = "weight")
    private String weight;
    @COLUMN(name = "position")
    private String position;
    @COLUMN(name = "location")
    private String location;
    /**
     * isprofile reads city_name, not location, to decide that the city is set.
     */
    @COLUMN(name = "city_name")
    private String city_name;
    @COLUMN(name = "country")
    private String country;
    @COLUMN(name = "nation")
    private String nation;
    @COLUMN(name = "native_place")
    private String native_place;
    @COLUMN(name = "foreign_aid")
    private String foreign_aid;
    @COLUMN(name = "number")
    private String number;
    @COLUMN(name = "phone")
    private String phone;
    @COLUMN(name = "photo")
    private String photo;
    @COLUMN(name = "match_photo")
    private String match_photo;
    @COLUMN(name = "intro")
    private String intro;
    @COLUMN(name = "mail")
    private String mail;
    @COLUMN(name = "company")
    private String company;
    @COLUMN(name = "certno")
    private String certno;
    @COLUMN(name = "emergency_phone")
    private String emergency_phone;
    @COLUMN(name = "contacts_name_1")
    private String contacts_name_1;
    @COLUMN(name = "contacts_phone_1")
    private String contacts_phone_1;
    @COLUMN(name = "contacts_relation_1")
    private String contacts_relation_1;
    @COLUMN(name = "contacts_name_2")
    private String contacts_name_2;
    @COLUMN(name = "contacts_phone_2")
    private String contacts_phone_2;
    @COLUMN(name = "contacts_relation_2")
    private String contacts_relation_2;
    /**
     * fans_count is the one count typed int; the follow, gold, assister and card counts are
     * String. So an unset fans_count reads 0 while an unset String count reads null, and callers
     * must parse the String ones.
     */
    @COLUMN(name = "fans_count")
    private int fans_count;
    @COLUMN(name = "follow_count")
    private String follow_count;
    @COLUMN(name = "gold_count")
    private String gold_count;
    @COLUMN(name = "assister_count")
    private String assister_count;
    @COLUMN(name = "red_card_count")
    private String red_card_count;
    @COLUMN(name = "yellow_card_count")
    private String yellow_card_count;
    /**
     * Primitive boolean, so it is false until set and, unlike the String fields, can never be
     * null.
     */
    @COLUMN(name = "is_my_follow")
    private boolean is_my_follow;
    @COLUMN(name = "rongcloud_token")
    private String rongcloud_token;
    @COLUMN(name = "type")
    private String type;
    @COLUMN(name = "create_time")
    private String create_time;
    /** 所在的球队，不存库 */
    private List<TeamInfo> teamInfoList;

    /**
     * Returns the key as stored, which is 0 when the object was built without one, since int
     * fields default to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Like every setter here, stores the value as given, with no trimming or checks; null is kept
     * as null.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getForeign_aid() {
        return foreign_aid;
    }

    public void setForeign_aid(String foreign_aid) {
        this.foreign_aid = foreign_aid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMatch_photo() {
        return match_photo;
    }

    public void setMatch_photo(String match_photo) {
        this.match_photo = match_photo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public String getEmergency_phone() {
        return emergency_phone;
    }

    public void setEmergency_phone(String emergency_phone) {
        this.emergency_phone = emergency_phone;
    }

    public String getContacts_name_1() {
        return contacts_name_1;
    }

    public void setContacts_name_1(String contacts_name_1) {
        this.contacts_name_1 = contacts_name_1;
    }

    public String getContacts_phone_1() {
        return contacts_phone_1;
    }

    public void setContacts_phone_1(String contacts_phone_1) {
        this.contacts_phone_1 = contacts_phone_1;
    }

    public String getContacts_relation_1() {
        return contacts_relation_1;
    }

    public void setContacts_relation_1(String contacts_relation_1) {
        this.contacts_relation_1 = contacts_relation_1;
    }

    public String getContacts_name_2() {
        return contacts_name_2;
    }

    public void setContacts_name_2(String contacts_name_2) {
        this.contacts_name_2 = contacts_name_2;
    }

    public String getContacts_phone_2() {
        return contacts_phone_2;
    }

    public void setContacts_phone_2(String contacts_phone_2) {
        this.contacts_phone_2 = contacts_phone_2;
    }

    public String getContacts_relation_2() {
        return contacts_relation_2;
    }

    public void setContacts_relation_2(String contacts_relation_2) {
        this.contacts_relation_2 = contacts_relation_2;
    }

    /**
     * Returns an int, so callers need no null check, unlike getFollow_count.
     */
    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    /**
     * Returns the raw text, possibly null; a caller that needs a number must parse it and handle
     * bad text itself.
     */
    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public String getAssister_count() {
        return assister_count;
    }

    public void setAssister_count(String assister_count) {
        this.assister_count = assister_count;
    }

    public String getRed_card_count() {
        return red_card_count;
    }

    public void setRed_card_count(String red_card_count) {
        this.red_card_count = red_card_count;
    }

    public String getYellow_card_count() {
        return yellow_card_count;
    }

    public void setYellow_card_count(String yellow_card_count) {
        this.yellow_card_count = yellow_card_count;
    }

    /**
     * Named with get rather than is, after the field name; the value is false unless set.
     */
    public boolean getIs_my_follow() {
        return is_my_follow;
    }

    public void setIs_my_follow(boolean is_my_follow) {
        this.is_my_follow = is_my_follow;
    }

    public String getRongcloud_token() {
        return rongcloud_token;
    }

    public void setRongcloud_token(String rongcloud_token) {
        this.rongcloud_token = rongcloud_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the very list object held here, not a copy, and null unless setTeamInfoList was
     * called on this instance.
     */
    public List<TeamInfo> getTeamInfoList() {
        return teamInfoList;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through this
     * object as well.
     */
    public void setTeamInfoList(List<TeamInfo> teamInfoList) {
        this.teamInfoList = teamInfoList;
    }

    /** 资料是否已填好：昵称、性别、城市都有了 */
    public boolean isprofile() {
        // All checks must pass, and evaluation stops at the first failure. The checks are:
        // nickname not empty, sex not empty and not "0", and city_name not empty, with
        // TextUtil.isEmpty deciding what counts as empty. Example: nickname "Li", sex "1",
        // city_name "Beijing" gives true. The same values with sex "0" give false, so "0" is
        // treated like no sex chosen.
        return !TextUtil.isEmpty(nickname) && !TextUtil.isEmpty(sex) && !"0".equals(sex) && !TextUtil.isEmpty(city_name);
    }
}

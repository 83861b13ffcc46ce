/*
 * One team member row of the PlayerInfo table, each field bound to its @COLUMN name, with the int
 * id as the @ID key that delete and update match on. The team's id, name and logo sit in the same
 * row as the member's details, and the table has no unique constraint besides the key, so the same
 * uid can appear in several rows, one per team. Under SQLHelper's rules sex and is_captain become
 * INTEGER columns and every other field is TEXT, including height, weight, number and birthday, so
 * queries compare those as strings. BaseDaoImpl sets each field by reflection, so field names and
 * types here decide what is stored and read back.
 */
package com.zenvavex.AiQiuMi.sqlmanager.model;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;

import java.io.Serializable;

/**
 * 球队成员（聊天里显示的头像与昵称也从这里取）
 */
@TABLE(name = "PlayerInfo")
public class PlayerInfo implements Serializable {

    /**
     * Fixed version number for Java serialization, used because the class is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; delete(int) and update match on it, and insert fills it back only when the key
     * is database-assigned.
     */
    @ID
    @COLUMN(name = "id")
    private int id;
    /**
     * The member's user id, kept as text; not unique in the table, so a lookup by uid can return
     * several rows.
     */
    @COLUMN(name = "uid")
    private String uid;
    @COLUMN(name = "nickname")
    private String nickname;
    @COLUMN(name = "realname")
    private String realname;
    @COLUMN(name = "photo")
    private String photo;
    /**
     * Stored as INTEGER; an unset value reads back as 0.
     */
    @COLUMN(name = "sex")
    private int sex;
    @COLUMN(name = "birthday")
    private String birthday;
    /**
     * Height and weight are text, so ORDER BY height sorts "180" before "90".
     */
    @COLUMN(name = "height")
    private String height;
    @COLUMN(name = "weight")
    private String weight;
    @COLUMN(name = "city_name")
    private String city_name;
    @COLUMN(name = "position")
    private String position;
    /**
     * A single text column; any list it holds is kept as one string and is not split by the
     * mapping.
     */
    @COLUMN(name = "position_ids")
    private String position_ids;
    /**
     * Stored as text, so a value such as "07" keeps its leading zero.
     */
    @COLUMN(name = "number")
    private String number;
    @COLUMN(name = "desc")
    private String desc;
    @COLUMN(name = "status")
    private String status;
    /**
     * An int stored as INTEGER; a NULL in the table leaves it at 0 when read.
     */
    @COLUMN(name = "is_captain")
    private int is_captain;
    @COLUMN(name = "join_time")
    private String join_time;
    /**
     * The team this row belongs to, stored beside the member's own fields.
     */
    @COLUMN(name = "team_id")
    private String team_id;
    @COLUMN(name = "team_name")
    private String team_name;
    /**
     * Kept as given; BaseDaoImpl writes a null here as NULL and reads it back as null.
     */
    @COLUMN(name = "team_logo")
    private String team_logo;

    public int getId() {
        return id;
    }

    /**
     * Setting the id retargets the next update or delete to the row with that key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition_ids() {
        return position_ids;
    }

    public void setPosition_ids(String position_ids) {
        this.position_ids = position_ids;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIs_captain() {
        return is_captain;
    }

    /**
     * The value is stored as is, with no range check.
     */
    public void setIs_captain(int is_captain) {
        this.is_captain = is_captain;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }
}

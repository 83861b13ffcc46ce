/*
 * Serializable contact record whose fields are bound to table columns through the project's TABLE,
 * COLUMN and ID annotations, with id as the key column. Equality and hash code use only mobile and
 * mobile_realname. Two records with different ids, photos or team flags therefore count as the
 * same contact when those two strings match.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;

import java.io.Serializable;

@TABLE(name = "AddressBookBean")
public class AddressBookBean implements Serializable {
    @COLUMN(name = "isInTeam")
    private boolean isInTeam;
    @COLUMN(name = "mobile_realname")
    private String mobile_realname;// string(必填的名字)
    @COLUMN(name = "mobile")
    private String mobile;// string(手机号1)
    @COLUMN(name = "mobile_uid")
    private String mobile_uid;// string(手机号对应的uid)
    @COLUMN(name = "sortLetters")
    private String sortLetters;  //显示数据拼音的首字母
    @COLUMN(name = "photo")
    private String photo;// 联系人头像
    /**
     * Key column, filled only by the three-argument constructor or setId, and not used by equals
     * or hashCode.
     */
    @COLUMN(name = "id")
    @ID
    private String id;  // 通讯录联系人id

    /**
     * Sets name, phone and id only: mobile_uid, sortLetters and photo stay null and isInTeam stays
     * false.
     */
    public AddressBookBean(String mobile_realname, String mobile, String id) {
        this.mobile_realname = mobile_realname;
        this.mobile = mobile;
        this.id = id;
    }

    public AddressBookBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile_realname() {
        return mobile_realname;
    }

    public void setMobile_realname(String mobile_realname) {
        this.mobile_realname = mobile_realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_uid() {
        return mobile_uid;
    }

    public void setMobile_uid(String mobile_uid) {
        this.mobile_uid = mobile_uid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isInTeam() {
        return isInTeam;
    }

    public void setInTeam(boolean isInTeam) {
        this.isInTeam = isInTeam;
    }

    @Override
    public boolean equals(Object o) {
    // This object's mobile and mobile_realname must be non-null because equals is called on them.
    // The other object's values may be null and then simply give false.
    if(o instanceof AddressBookBean){
        AddressBookBean bean  = (AddressBookBean)o;
        return mobile.equals(bean.mobile) && mobile_realname.equals(bean.mobile_realname);
    }else{
        // For null or any other type this is an identity comparison, which cannot match an object
        // of another type, so the result is false.
        return super.equals(o);
    }
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal contacts share a hash code.
        int result = mobile != null ? mobile.hashCode() : 0;
        // Worked case: with only mobile set, the result is 31 times the hash of mobile plus 0,
        // because a null name contributes 0. The int multiplication may overflow and wrap, which
        // still gives a usable hash.
        result = 31 * result + (mobile_realname != null ? mobile_realname.hashCode() : 0);
        return result;
    }
}

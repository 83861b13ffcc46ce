/*
 * Holds one entry of a team list: int ids and flags, text names, and a list of positionList
 * entries. Equality and hashing depend only on u_id, so lists, sets and maps treat two beans with
 * the same u_id as the same entry.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class TeamPlayerListBean implements Serializable {

    /**
     * admin and isSuper are ints here, not booleans as in TeamHomeBean, and both default to 0 when
     * unset.
     */
    private int admin;
    private int isSuper;
    private String nick_name;
    private String real_name;
    private int rights_id;
    private String rights_name;
    private int sex;
    private String t_no;
    private int u_id;
    private int u_type;
    private String user_face;
    private List<positionList> positionList;

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public String getRights_name() {
        return rights_name;
    }

    public void setRights_name(String rights_name) {
        this.rights_name = rights_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getT_no() {
        return t_no;
    }

    public void setT_no(String t_no) {
        this.t_no = t_no;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    /** One player is one user: SetTeamCreatorActivity finds the signed-in user in the list by u_id. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Other fields are ignored:
        // two beans with u_id 42 but different nick_name are equal, and any two beans with u_id
        // unset are equal to each other (both 0).
        return o instanceof TeamPlayerListBean && ((TeamPlayerListBean) o).u_id == u_id;
    }

    @Override
    public int hashCode() {
        // Returning u_id keeps hashCode consistent with equals, since equal beans share u_id and
        // so share a hash, which HashSet and HashMap need to find them.
        return u_id;
    }

    public int getU_type() {
        return u_type;
    }

    public void setU_type(int u_type) {
        this.u_type = u_type;
    }

    public String getUser_face() {
        return user_face;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    public List<positionList> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<positionList> positionList) {
        this.positionList = positionList;
    }

    /**
     * Each position entry holds an id and a position name, both Strings that stay null until set.
     */
    public static class positionList implements Serializable {

        private String id;
        private String position;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}

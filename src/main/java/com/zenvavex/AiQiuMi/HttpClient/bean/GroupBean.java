/*
 * Holds the data for one group view as plain Serializable objects. A GroupBean bundles an
 * all-players group, a list of custom groups, an in group and a not-in group, and the viewer's two
 * flags, and each group carries its members. All state lives in private fields reached through
 * getters and setters that store and return references as given, so a list read from one bean and
 * then changed is changed in that bean too. GroupUserBean is the only type here with its own
 * equality, and it keys on uid so members can be matched across separately built objects.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Serializable {

    private CustomGroupBean allplayers;
    /**
     * Declared as the List interface, so the bean serializes only if the list placed here is a
     * Serializable implementation such as ArrayList; it stays null until the setter runs.
     */
    private List<CustomGroupBean> custom_group;
    private CustomGroupBean players_in;
    private CustomGroupBean players_not_in;
    private UserInfoBean user_info;

    public CustomGroupBean getAllplayers() {
        return allplayers;
    }

    public void setAllplayers(CustomGroupBean allplayers) {
        this.allplayers = allplayers;
    }

    public List<CustomGroupBean> getCustom_group() {
        return custom_group;
    }

    public void setCustom_group(List<CustomGroupBean> custom_group) {
        this.custom_group = custom_group;
    }

    public CustomGroupBean getPlayers_in() {
        return players_in;
    }

    public void setPlayers_in(CustomGroupBean players_in) {
        this.players_in = players_in;
    }

    public CustomGroupBean getPlayers_not_in() {
        return players_not_in;
    }

    public void setPlayers_not_in(CustomGroupBean players_not_in) {
        this.players_not_in = players_not_in;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public static class CustomGroupBean implements Serializable {

        private String group_id;
        private String group_name;
        /**
         * Declared as ArrayList rather than List, so the list held here is always a Serializable
         * type; it is null until set.
         */
        private ArrayList<GroupUserBean> group_user;
        private String user_str;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public ArrayList<GroupUserBean> getGroup_user() {
            return group_user;
        }

        public void setGroup_user(ArrayList<GroupUserBean> group_user) {
            this.group_user = group_user;
        }

        public String getUser_str() {
            return user_str;
        }

        public void setUser_str(String user_str) {
            this.user_str = user_str;
        }
    }

    public static class GroupUserBean implements Serializable {

        private String name;
        private String phone;
        private String photo;
        private String position;
        private String sex;
        private String uid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /** One member is one user: the group screens match members handed on in intents by uid. */
        @Override
        public boolean equals(Object o) {
            // String.valueOf turns a null uid into the text null, so two members with no uid
            // compare equal. A null argument fails instanceof and yields false. Name, phone and
            // the other fields are ignored, so a member with uid 42 named A equals one with uid 42
            // named B.
            return o instanceof GroupUserBean && String.valueOf(uid).equals(String.valueOf(((GroupUserBean) o).uid));
        }

        @Override
        public int hashCode() {
            // Hashes the same String.valueOf(uid) that equals compares, so equal members always
            // share a hash. Changing uid after a member has gone into a HashSet or become a
            // HashMap key leaves it unreachable there.
            return String.valueOf(uid).hashCode();
        }
    }

    public static class UserInfoBean implements Serializable {

        /**
         * Both flags are primitive ints that read 0 until set, so an unfilled UserInfoBean looks
         * the same as one whose flags were set to 0 on purpose.
         */
        private int is_admin;
        private int is_captain;

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getIs_captain() {
            return is_captain;
        }

        public void setIs_captain(int is_captain) {
            this.is_captain = is_captain;
        }
    }
}

/*
 * Holds the full detail of one match as a single Serializable bean. It covers the two sides' ids,
 * names, logos, colours and scores, plus timing, place and coordinates, counts and the viewer's
 * flags. It also holds per-player lists of goals, cards, assists and lineup, and a PlayersBean
 * that splits users into three lists. Every accessor stores or returns the field as given, so
 * lists come back as the same objects held inside. Every nested type, including UserMatchBean
 * inside PlayersBean, is static and Serializable, so the whole graph serializes with the outer
 * bean as long as the lists put into it are Serializable too.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class MatchDetailsBean implements Serializable {

    /**
     * Null until set. An empty list and an absent one differ, so code that iterates should check
     * for null first.
     */
    private List<AssistsListBean> assists_list;
    private List<CardDataBean> card_data;
    /**
     * create_time, enroll_time and start_time are all text, and nothing here parses or validates
     * them. Convert them before comparing times, since lexical order matches time order only when
     * every value has the same fixed-width format.
     */
    private String create_time;
    private String desc;
    /**
     * enroll_count, max_player, off_count and pending_count are numbers carried as strings.
     * Integer.parseInt throws NumberFormatException on null and on non-numeric text, so parse them
     * defensively.
     */
    private String enroll_count;
    private String enroll_time;
    private List<GoalDataBean> goal_data;
    /**
     * The id is text, so ordering by it is lexical: for example, 10 sorts before 9.
     */
    private String id;
    /**
     * is_admin and is_captain are strings here, while GroupBean.UserInfoBean keeps fields of the
     * same names as ints, so a check written for one bean does not carry over unchanged.
     */
    private String is_admin;
    private String is_captain;
    /**
     * is_follow_team and is_match are primitive booleans, so each reads false until set, and an
     * absent value looks the same as a real false.
     */
    private boolean is_follow_team;
    /**
     * is_history is a string, is_match and is_follow_team are booleans and is_public is an int, so
     * each flag needs a comparison that fits its own type.
     */
    private String is_history;
    private boolean is_match;
    private int is_public;
    /**
     * Lineup entries carry identity fields but no counts. To pair one with its goal_data or
     * card_data entry, compare uid strings; assists_list entries name the same id assists_uid
     * instead.
     */
    private List<LineupListBean> lineup_list;
    private String max_player;
    private String off_count;
    private String owner_join;
    private String pending_count;
    private String place;
    /**
     * Coordinates are kept as text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on other non-numeric text, so check for both before using them as
     * numbers.
     */
    private String place_lat;
    private String place_lng;
    /**
     * player is a single string and players is a PlayersBean. They are separate fields, and
     * setting one leaves the other untouched.
     */
    private String player;
    /**
     * The getter returns the same PlayersBean held here, so changes to its lists show in this
     * bean.
     */
    private PlayersBean players;
    private String start_time;
    /**
     * The target_team_ fields mirror the team_ fields below one for one, giving each side its own
     * id, name, logo, colour and two score strings; a change to one side's set should be matched
     * on the other.
     */
    private String target_team_color;
    private String target_team_id;
    private String target_team_logo;
    private String target_team_name;
    /**
     * point_score and score are separate strings for each side, and nothing here combines them.
     * For example, team_score 2 and team_point_score 4 stay two values, and callers must choose
     * which one to show.
     */
    private String target_team_point_score;
    private String target_team_score;
    private String team_color;
    private String team_id;
    private String team_logo;
    private String team_name;
    private String team_point_score;
    private String team_score;
    private String title;
    /**
     * Compare this uid with the uid strings in the nested lists using equals, not ==, because
     * separately built strings are different objects.
     */
    private String uid;

    public List<AssistsListBean> getAssists_list() {
        return assists_list;
    }

    public void setAssists_list(List<AssistsListBean> assists_list) {
        this.assists_list = assists_list;
    }

    public List<CardDataBean> getCard_data() {
        return card_data;
    }

    public void setCard_data(List<CardDataBean> card_data) {
        this.card_data = card_data;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnroll_count() {
        return enroll_count;
    }

    public void setEnroll_count(String enroll_count) {
        this.enroll_count = enroll_count;
    }

    public String getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(String enroll_time) {
        this.enroll_time = enroll_time;
    }

    public List<GoalDataBean> getGoal_data() {
        return goal_data;
    }

    public void setGoal_data(List<GoalDataBean> goal_data) {
        this.goal_data = goal_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getIs_captain() {
        return is_captain;
    }

    public void setIs_captain(String is_captain) {
        this.is_captain = is_captain;
    }

    public boolean getIs_follow_team() {
        return is_follow_team;
    }

    public void setIs_follow_team(boolean is_follow_team) {
        this.is_follow_team = is_follow_team;
    }

    public String getIs_history() {
        return is_history;
    }

    public void setIs_history(String is_history) {
        this.is_history = is_history;
    }

    public boolean getIs_match() {
        return is_match;
    }

    public void setIs_match(boolean is_match) {
        this.is_match = is_match;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public List<LineupListBean> getLineup_list() {
        return lineup_list;
    }

    public void setLineup_list(List<LineupListBean> lineup_list) {
        this.lineup_list = lineup_list;
    }

    public String getMax_player() {
        return max_player;
    }

    public void setMax_player(String max_player) {
        this.max_player = max_player;
    }

    public String getOff_count() {
        return off_count;
    }

    public void setOff_count(String off_count) {
        this.off_count = off_count;
    }

    public String getOwner_join() {
        return owner_join;
    }

    public void setOwner_join(String owner_join) {
        this.owner_join = owner_join;
    }

    public String getPending_count() {
        return pending_count;
    }

    public void setPending_count(String pending_count) {
        this.pending_count = pending_count;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace_lat() {
        return place_lat;
    }

    public void setPlace_lat(String place_lat) {
        this.place_lat = place_lat;
    }

    public String getPlace_lng() {
        return place_lng;
    }

    public void setPlace_lng(String place_lng) {
        this.place_lng = place_lng;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public PlayersBean getPlayers() {
        return players;
    }

    public void setPlayers(PlayersBean players) {
        this.players = players;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTarget_team_color() {
        return target_team_color;
    }

    public void setTarget_team_color(String target_team_color) {
        this.target_team_color = target_team_color;
    }

    public String getTarget_team_id() {
        return target_team_id;
    }

    public void setTarget_team_id(String target_team_id) {
        this.target_team_id = target_team_id;
    }

    public String getTarget_team_logo() {
        return target_team_logo;
    }

    public void setTarget_team_logo(String target_team_logo) {
        this.target_team_logo = target_team_logo;
    }

    public String getTarget_team_name() {
        return target_team_name;
    }

    public void setTarget_team_name(String target_team_name) {
        this.target_team_name = target_team_name;
    }

    public String getTarget_team_point_score() {
        return target_team_point_score;
    }

    public void setTarget_team_point_score(String target_team_point_score) {
        this.target_team_point_score = target_team_point_score;
    }

    public String getTarget_team_score() {
        return target_team_score;
    }

    public void setTarget_team_score(String target_team_score) {
        this.target_team_score = target_team_score;
    }

    public String getTeam_color() {
        return team_color;
    }

    public void setTeam_color(String team_color) {
        this.team_color = team_color;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_point_score() {
        return team_point_score;
    }

    public void setTeam_point_score(String team_point_score) {
        this.team_point_score = team_point_score;
    }

    public String getTeam_score() {
        return team_score;
    }

    public void setTeam_score(String team_score) {
        this.team_score = team_score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Its player id is named assists_uid, not uid as in the other entry types, so shared code
     * cannot read one field name across all of them.
     */
    public static class AssistsListBean implements Serializable {

        private String assists_uid;
        private String nickname;
        /**
         * num is text, like the counts in the other entry types, and must be parsed before any
         * arithmetic.
         */
        private String num;
        private String photo;
        private String realname;
        private String sex;

        public String getAssists_uid() {
            return assists_uid;
        }

        public void setAssists_uid(String assists_uid) {
            this.assists_uid = assists_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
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
    }

    /**
     * Red and yellow totals are separate strings. For example, red_card_count 1 and
     * yellow_card_count 2 give 3 cards only after both are parsed and added.
     */
    public static class CardDataBean implements Serializable {

        private String nickname;
        private String num;
        private String photo;
        private String realname;
        private String red_card_count;
        private String sex;
        /**
         * type is free text, as in GoalDataBean and UserMatchBean, and nothing here restricts its
         * values.
         */
        private String type;
        private String uid;
        private String yellow_card_count;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRed_card_count() {
            return red_card_count;
        }

        public void setRed_card_count(String red_card_count) {
            this.red_card_count = red_card_count;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getYellow_card_count() {
            return yellow_card_count;
        }

        public void setYellow_card_count(String yellow_card_count) {
            this.yellow_card_count = yellow_card_count;
        }
    }

    /**
     * Holds goal_count and point_goal_count side by side as strings. Adding them needs parsing
     * first, because "2" + "1" on Strings gives "21", not 3.
     */
    public static class GoalDataBean implements Serializable {

        private String goal_count;
        private String nickname;
        private String num;
        private String photo;
        private String point_goal_count;
        private String realname;
        private String sex;
        private String type;
        private String uid;

        public String getGoal_count() {
            return goal_count;
        }

        public void setGoal_count(String goal_count) {
            this.goal_count = goal_count;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPoint_goal_count() {
            return point_goal_count;
        }

        public void setPoint_goal_count(String point_goal_count) {
            this.point_goal_count = point_goal_count;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * A plain lineup entry with identity fields only: uid, num, names, photo and sex. Unlike the
     * other entry types it has no type field and no counts.
     */
    public static class LineupListBean implements Serializable {

        private String nickname;
        private String num;
        private String photo;
        private String realname;
        private String sex;
        private String uid;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Splits users into signList, undeterminedList and vacateList. Nothing here stops one uid from
     * appearing in several lists, and each list is null until set.
     */
    public static class PlayersBean implements Serializable {

        private List<UserMatchBean> signList;
        private List<UserMatchBean> undeterminedList;
        private List<UserMatchBean> vacateList;

        public List<UserMatchBean> getSignList() {
            return signList;
        }

        public void setSignList(List<UserMatchBean> signList) {
            this.signList = signList;
        }

        public List<UserMatchBean> getUndeterminedList() {
            return undeterminedList;
        }

        public void setUndeterminedList(List<UserMatchBean> undeterminedList) {
            this.undeterminedList = undeterminedList;
        }

        public List<UserMatchBean> getVacateList() {
            return vacateList;
        }

        public void setVacateList(List<UserMatchBean> vacateList) {
            this.vacateList = vacateList;
        }

        /**
         * Nested inside PlayersBean, so it is referenced as
         * MatchDetailsBean.PlayersBean.UserMatchBean. It adds time and position to the identity
         * fields its sibling entry types hold.
         */
        public static class UserMatchBean implements Serializable {

            private String nickname;
            private String photo;
            private String position;
            private String realname;
            private String sex;
            /**
             * Sorting entries by this text with String.compareTo follows time order only if every
             * value has the same fixed-width format.
             */
            private String time;
            private String type;
            /**
             * None of these entry types defines equals, so two entry objects with the same uid are
             * still unequal in collections; match them by comparing uid strings.
             */
            private String uid;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}

/*
 * Carries one team's profile: identity, captain details, counts held as Strings, a win, draw and
 * loss record with goal totals as ints, several flags, and lists of notices, BaQiCanSaiBean
 * entries and content-and-url items. Every accessor just stores or returns its field, so no count
 * is computed from the lists and no flag is derived from other fields. The nested OffAdAndRemind
 * type is the element type of three of the lists. Because the class is Serializable,
 * ObjectOutputStream can write it only if every list element is serializable too.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTeamInfo implements Serializable{

    /**
     * The explicit 0 and false initializers match Java's defaults for these types. A value that
     * was never set therefore reads back the same as one set to 0 or false.
     */
    private int team_exp=0;
    private int signDay=0;
    private String team_rank;
    private String team_name;
    private String team_captain_uid;
    private String team_captain_nickname;
    private String captain_photo;
    private String captain_sex;
    private String captain_position;
    private String team_id;
    private String team_logo;
    private String create_time;
    private String team_intro;
    private boolean team_signed=false;
    private boolean is_follow_team=false;
    private boolean blog_pub_status=false;
    private boolean is_admin=false;
    /**
     * Holds the caller's list itself, and the getter hands back that same reference, so edits made
     * through either side change what this object reports.
     */
    private List<BaQiCanSaiBean> baQiCanSaiBeanList;
    private String join_command;
    /**
     * draw, goals, goals_against, lose and win are independent ints. Nothing here checks them
     * against each other or computes a goal difference, so a caller wanting one subtracts, for
     * example goals 12 minus goals_against 7 giving 5.
     */
    private int draw;
    private int goals;
    private int goals_against;
    private String intro;
    private int lose;
    private int win;

    public String getFamily_pic() {
        return family_pic;
    }

    public void setFamily_pic(String family_pic) {
        this.family_pic = family_pic;
    }

    private String family_pic;
    /**
     * team_fans_count is a String like the other counts, so arithmetic on it needs parsing and
     * must handle null when it was never set.
     */
    private String team_fans_count;

    /**
     * Boolean getters here use the get prefix and keep the is_ part of the name, as in
     * getIs_admin, so callers must use these exact spellings.
     */
    public boolean getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public String getTeam_fans_count() {
        return team_fans_count;
    }

    public void setTeam_fans_count(String team_fans_count) {
        this.team_fans_count = team_fans_count;
    }

    /**
     * Stays null until setNoticeBeanList runs. There is no empty-list default, so readers must
     * check for null before iterating.
     */
    private List<NoticeBean> noticeBeanList;
    public List<NoticeBean> getNoticeBeanList() {
        return noticeBeanList;
    }

    public boolean getIs_follow_team() {
        return is_follow_team;
    }

    public void setIs_follow_team(boolean is_follow_team) {
        this.is_follow_team = is_follow_team;
    }

    public void setNoticeBeanList(List<NoticeBean> noticeBeanList) {
        this.noticeBeanList = noticeBeanList;
    }

    /**
     * city_name through league_count are all Strings. The counts are not parsed or validated, so a
     * value such as "12" stays text.
     */
    private String city_name;
    private String team_code;
    private String team_player_count;
    private String blog_count;
    private String photo_count;
    private String vs_count;
    private String league_count;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTeam_code() {
        return team_code;
    }

    public void setTeam_code(String team_code) {
        this.team_code = team_code;
    }

    public String getTeam_player_count() {
        return team_player_count;
    }

    public void setTeam_player_count(String team_player_count) {
        this.team_player_count = team_player_count;
    }

    public String getBlog_count() {
        return blog_count;
    }

    public void setBlog_count(String blog_count) {
        this.blog_count = blog_count;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    public String getVs_count() {
        return vs_count;
    }

    public void setVs_count(String vs_count) {
        this.vs_count = vs_count;
    }

    public String getLeague_count() {
        return league_count;
    }

    public void setLeague_count(String league_count) {
        this.league_count = league_count;
    }

    /**
     * ad is a single String, separate from off_ad_list. Setting one leaves the other untouched.
     */
    private String ad;
    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getTeam_exp() {
        return team_exp;
    }

    public void setTeam_exp(int team_exp) {
        this.team_exp = team_exp;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public String getTeam_rank() {
        return team_rank;
    }

    public void setTeam_rank(String team_rank) {
        this.team_rank = team_rank;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_captain_uid() {
        return team_captain_uid;
    }

    public void setTeam_captain_uid(String team_captain_uid) {
        this.team_captain_uid = team_captain_uid;
    }

    public String getTeam_captain_nickname() {
        return team_captain_nickname;
    }

    public void setTeam_captain_nickname(String team_captain_nickname) {
        this.team_captain_nickname = team_captain_nickname;
    }

    public String getCaptain_photo() {
        return captain_photo;
    }

    public void setCaptain_photo(String captain_photo) {
        this.captain_photo = captain_photo;
    }

    public String getCaptain_sex() {
        return captain_sex;
    }

    public void setCaptain_sex(String captain_sex) {
        this.captain_sex = captain_sex;
    }

    public String getCaptain_position() {
        return captain_position;
    }

    public void setCaptain_position(String captain_position) {
        this.captain_position = captain_position;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Stored and returned exactly as given. The class does not check it against team_id or any
     * other field.
     */
    private String team_chat_group_id;

    public String getTeam_chat_group_id() {
        return team_chat_group_id;
    }

    public void setTeam_chat_group_id(String team_chat_group_id) {
        this.team_chat_group_id = team_chat_group_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTeam_intro() {
        return team_intro;
    }

    public void setTeam_intro(String team_intro) {
        this.team_intro = team_intro;
    }

    public boolean getTeam_signed() {
        return team_signed;
    }

    public void setTeam_signed(boolean team_signed) {
        this.team_signed = team_signed;
    }

    public boolean getBlog_pub_status() {
        return blog_pub_status;
    }

    public void setBlog_pub_status(boolean blog_pub_status) {
        this.blog_pub_status = blog_pub_status;
    }

    public List<BaQiCanSaiBean> getBaQiCanSaiBeanList() {
        return baQiCanSaiBeanList;
    }

    public void setBaQiCanSaiBeanList(List<BaQiCanSaiBean> baQiCanSaiBeanList) {
        this.baQiCanSaiBeanList = baQiCanSaiBeanList;
    }

    /**
     * off_ad_list, remind_list and fee_list share the OffAdAndRemind element type and are declared
     * as ArrayList, so their setters accept only ArrayList instances and no other List type.
     */
    private ArrayList<OffAdAndRemind> off_ad_list;
    private ArrayList<OffAdAndRemind> remind_list;

    public ArrayList<OffAdAndRemind> getOff_ad_list() {
        return off_ad_list;
    }

    public void setOff_ad_list(ArrayList<OffAdAndRemind> off_ad_list) {
        this.off_ad_list = off_ad_list;
    }

    public ArrayList<OffAdAndRemind> getRemind_list() {
        return remind_list;
    }

    public void setRemind_list(ArrayList<OffAdAndRemind> remind_list) {
        this.remind_list = remind_list;
    }

    public ArrayList<OffAdAndRemind> getFee_list() {
        return fee_list;
    }

    public void setFee_list(ArrayList<OffAdAndRemind> fee_list) {
        this.fee_list = fee_list;
    }

    /**
     * Declared after its accessors. Like the other two lists, it starts null until its setter is
     * called.
     */
    private ArrayList<OffAdAndRemind> fee_list;

    public String getJoin_command() {
        return join_command;
    }

    public void setJoin_command(String join_command) {
        this.join_command = join_command;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(int goals_against) {
        this.goals_against = goals_against;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    /**
     * Because it is a static nested class, an instance needs no enclosing MyTeamInfo and can be
     * serialized on its own. Each one holds just a content string and a url string, with no link
     * between them.
     */
    public static class OffAdAndRemind implements Serializable{

        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}

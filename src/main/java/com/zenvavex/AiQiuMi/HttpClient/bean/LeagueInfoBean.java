/*
 * Flat holder for one league's details: identity, organizer contact, location names and ids,
 * schedule times, fees, counters and a group of is_upload_* switches. Nearly all of these are
 * strings, stored without parsing or checks. Two static nested classes add structure: ProfileBean
 * describes one profile field with a need flag, and SignInfoBean carries a signup status, url and
 * message. The profile list and the sign_info object are held by reference and are null until set.
 * The class itself does not implement Serializable.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.util.List;

public class LeagueInfoBean {
    private String ord;
    private String league_logo;
    private String league_banner;
    private String league_id;
    private String organizer_uid;
    private String organizer_name;
    private String organizer_phone;
    private String league_id_card;
    private String league_status;
    private String league_area_name;
    private String league_city_name;
    private String league_province_name;
    private String league_type_name;
    /**
     * Stored apart from league_price_cost, league_price_sales and league_deposit_cost, and nothing
     * here derives one from another. All four are strings that callers must parse before
     * arithmetic.
     */
    private String enroll_cost; // 报名费用
    private String league_main_players;
    private String league_join_teams;   // 报名参赛球队
    private String league_join_players;
    private String league_type_id;
    private String league_status_name;
    /**
     * match_startime/match_endtime and enroll_startime/enroll_endtime are distinct fields from the
     * league_-prefixed versions further down. Setting one pair leaves the other untouched, so code
     * that reads both must fill both.
     */
    private String match_endtime;
    private String match_startime;
    private String enroll_startime;
    private String enroll_endtime;
    /**
     * All is_upload_* switches are strings. Going by the rule comment on is_upload_rule, "1" means
     * required and "0" not, and an unset switch is null, which matches neither.
     */
    private String is_upload_base_info;
    private String is_upload_intro; //  是否上传赛事简介
    private String is_upload_data; // 是否上传赛事资料
    private String is_upload_pic; // 是否上传赛事封面,logo
    private String is_upload_organizer_phone; // 是否上传手机号码
    private String is_upload_rule; // 是否上传比赛规则 1=需要上传，0＝不需要
    private String is_upload_attention;//是否上传赛事注意事项
    private String external_url; // 外链地址

    /**
     * Type name and type id are stored independently; nothing here keeps them in step.
     */
    private String league_price_type_name;  // 赛事费用类型名称
    private String league_price_type_id;  // 赛事费用类型id
    /**
     * Kept as strings in whatever format the source sends; no date parsing happens here.
     */
    private String league_create_time;
    private String league_examine_time;
    /**
     * league_status, league_status_id and league_status_name are three unrelated fields, and each
     * setter changes only its own.
     */
    private String league_status_id;
    private String league_enroll_endtime;
    private String league_enroll_startime;
    private String league_name;
    private String hot;
    /**
     * elimate and unelimate are two independent strings; setting one does not affect the other.
     */
    private String elimate;
    private String unelimate;
    private String notice_title;
    private String blog;
    /**
     * The province, city and area ids are set and read separately from the matching name fields
     * above, so an id and its name can disagree.
     */
    private String league_province_id;
    private String league_city_id;
    private String league_area_id;
    private String league_match_endtime;
    private String league_match_startime;
    private String league_price_cost;
    private String league_price_sales;
    private String league_deposit_cost;
    private String league_deposit_remarks;

    /**
     * An unset value is null, not "0", so a check for "0" alone misses it.
     */
    private String entrylist; //  报名榜单 0=没有 1=有

    /**
     * Counters are strings, so an unset count is null rather than 0.
     */
    private String comment_num;
    private String zan_num;

    public String getLeague_deposit_remarks() {
        return league_deposit_remarks;
    }

    public void setLeague_deposit_remarks(String league_deposit_remarks) {
        this.league_deposit_remarks = league_deposit_remarks;
    }

    public String getEntrylist() {
        return entrylist;
    }

    public void setEntrylist(String entrylist) {
        this.entrylist = entrylist;
    }

    /**
     * Returns the raw string; callers parse it and get null if it was never set.
     */
    public String getLeague_price_cost() {
        return league_price_cost;
    }

    public void setLeague_price_cost(String league_price_cost) {
        this.league_price_cost = league_price_cost;
    }

    public String getLeague_deposit_cost() {
        return league_deposit_cost;
    }

    public void setLeague_deposit_cost(String league_deposit_cost) {
        this.league_deposit_cost = league_deposit_cost;
    }

    /**
     * Sales and cost are separate strings, so any difference between them must be computed by the
     * caller after parsing both.
     */
    public String getLeague_price_sales() {
        return league_price_sales;
    }

    public void setLeague_price_sales(String league_price_sales) {
        this.league_price_sales = league_price_sales;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getLeague_join_players() {
        return league_join_players;
    }

    public void setLeague_join_players(String league_join_players) {
        this.league_join_players = league_join_players;
    }

    /**
     * Returned as received; no URL check happens here.
     */
    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getLeague_examine_time() {
        return league_examine_time;
    }

    public void setLeague_examine_time(String league_examine_time) {
        this.league_examine_time = league_examine_time;
    }

    public String getLeague_create_time() {
        return league_create_time;
    }

    public void setLeague_create_time(String league_create_time) {
        this.league_create_time = league_create_time;
    }

    public String getLeague_status_id() {
        return league_status_id;
    }

    public void setLeague_status_id(String league_status_id) {
        this.league_status_id = league_status_id;
    }

    public String getLeague_province_id() {
        return league_province_id;
    }

    public void setLeague_province_id(String league_province_id) {
        this.league_province_id = league_province_id;
    }

    public String getLeague_city_id() {
        return league_city_id;
    }

    public void setLeague_city_id(String league_city_id) {
        this.league_city_id = league_city_id;
    }

    public String getLeague_area_id() {
        return league_area_id;
    }

    public void setLeague_area_id(String league_area_id) {
        this.league_area_id = league_area_id;
    }

    public String getLeague_price_type_id() {
        return league_price_type_id;
    }

    public void setLeague_price_type_id(String league_price_type_id) {
        this.league_price_type_id = league_price_type_id;
    }

    public String getLeague_match_endtime() {
        return league_match_endtime;
    }

    public void setLeague_match_endtime(String league_match_endtime) {
        this.league_match_endtime = league_match_endtime;
    }

    /**
     * Prefixed variant, independent of match_startime.
     */
    public String getLeague_match_startime() {
        return league_match_startime;
    }

    public void setLeague_match_startime(String league_match_startime) {
        this.league_match_startime = league_match_startime;
    }

    public String getLeague_enroll_endtime() {
        return league_enroll_endtime;
    }

    public void setLeague_enroll_endtime(String league_enroll_endtime) {
        this.league_enroll_endtime = league_enroll_endtime;
    }

    public String getLeague_enroll_startime() {
        return league_enroll_startime;
    }

    public void setLeague_enroll_startime(String league_enroll_startime) {
        this.league_enroll_startime = league_enroll_startime;
    }

    public String getLeague_type_id() {
        return league_type_id;
    }

    public void setLeague_type_id(String league_type_id) {
        this.league_type_id = league_type_id;
    }

    /**
     * Raw text; null when unset.
     */
    public String getLeague_join_teams() {
        return league_join_teams;
    }

    public void setLeague_join_teams(String league_join_teams) {
        this.league_join_teams = league_join_teams;
    }

    public String getLeague_main_players() {
        return league_main_players;
    }

    public void setLeague_main_players(String league_main_players) {
        this.league_main_players = league_main_players;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public String getLeague_logo() {
        return league_logo;
    }

    public void setLeague_logo(String league_logo) {
        this.league_logo = league_logo;
    }

    public String getLeague_banner() {
        return league_banner;
    }

    public void setLeague_banner(String league_banner) {
        this.league_banner = league_banner;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getOrganizer_uid() {
        return organizer_uid;
    }

    public void setOrganizer_uid(String organizer_uid) {
        this.organizer_uid = organizer_uid;
    }

    public String getOrganizer_name() {
        return organizer_name;
    }

    public void setOrganizer_name(String organizer_name) {
        this.organizer_name = organizer_name;
    }

    /**
     * is_upload_organizer_phone only records a switch and is never checked against this value.
     */
    public String getOrganizer_phone() {
        return organizer_phone;
    }

    public void setOrganizer_phone(String organizer_phone) {
        this.organizer_phone = organizer_phone;
    }

    public String getLeague_id_card() {
        return league_id_card;
    }

    public void setLeague_id_card(String league_id_card) {
        this.league_id_card = league_id_card;
    }

    public String getLeague_status() {
        return league_status;
    }

    public void setLeague_status(String league_status) {
        this.league_status = league_status;
    }

    public String getLeague_area_name() {
        return league_area_name;
    }

    public void setLeague_area_name(String league_area_name) {
        this.league_area_name = league_area_name;
    }

    public String getLeague_city_name() {
        return league_city_name;
    }

    public void setLeague_city_name(String league_city_name) {
        this.league_city_name = league_city_name;
    }

    public String getLeague_province_name() {
        return league_province_name;
    }

    public void setLeague_province_name(String league_province_name) {
        this.league_province_name = league_province_name;
    }

    public String getLeague_type_name() {
        return league_type_name;
    }

    public void setLeague_type_name(String league_type_name) {
        this.league_type_name = league_type_name;
    }

    public String getEnroll_cost() {
        return enroll_cost;
    }

    public void setEnroll_cost(String enroll_cost) {
        this.enroll_cost = enroll_cost;
    }

    public String getIs_upload_pic() {
        return is_upload_pic;
    }

    public void setIs_upload_pic(String is_upload_pic) {
        this.is_upload_pic = is_upload_pic;
    }

    public String getLeague_price_type_name() {
        return league_price_type_name;
    }

    public void setLeague_price_type_name(String league_price_type_name) {
        this.league_price_type_name = league_price_type_name;
    }

    public String getLeague_status_name() {
        return league_status_name;
    }

    public void setLeague_status_name(String league_status_name) {
        this.league_status_name = league_status_name;
    }

    /**
     * Reads the unprefixed match time, not league_match_endtime.
     */
    public String getMatch_endtime() {
        return match_endtime;
    }

    public void setMatch_endtime(String match_endtime) {
        this.match_endtime = match_endtime;
    }

    public String getMatch_startime() {
        return match_startime;
    }

    public void setMatch_startime(String match_startime) {
        this.match_startime = match_startime;
    }

    /**
     * Reads the unprefixed enroll time, not league_enroll_startime.
     */
    public String getEnroll_startime() {
        return enroll_startime;
    }

    public void setEnroll_startime(String enroll_startime) {
        this.enroll_startime = enroll_startime;
    }

    public String getEnroll_endtime() {
        return enroll_endtime;
    }

    public void setEnroll_endtime(String enroll_endtime) {
        this.enroll_endtime = enroll_endtime;
    }

    public String getIs_upload_base_info() {
        return is_upload_base_info;
    }

    public void setIs_upload_base_info(String is_upload_base_info) {
        this.is_upload_base_info = is_upload_base_info;
    }

    public String getIs_upload_data() {
        return is_upload_data;
    }

    public void setIs_upload_data(String is_upload_data) {
        this.is_upload_data = is_upload_data;
    }

    public String getIs_upload_intro() {
        return is_upload_intro;
    }

    public void setIs_upload_intro(String is_upload_intro) {
        this.is_upload_intro = is_upload_intro;
    }

    public String getIs_upload_organizer_phone() {
        return is_upload_organizer_phone;
    }

    public void setIs_upload_organizer_phone(String is_upload_organizer_phone) {
        this.is_upload_organizer_phone = is_upload_organizer_phone;
    }

    public String getIs_upload_rule() {
        return is_upload_rule;
    }

    public void setIs_upload_rule(String is_upload_rule) {
        this.is_upload_rule = is_upload_rule;
    }

    public String getIs_upload_attention() {
        return is_upload_attention;
    }

    public void setIs_upload_attention(String is_upload_attention) {
        this.is_upload_attention = is_upload_attention;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    /**
     * zan_status is declared after this getter, which Java allows because a field declaration
     * applies to the whole class regardless of its position.
     */
    public String getZan_status() {
        return zan_status;
    }

    public void setZan_status(String zan_status) {
        this.zan_status = zan_status;
    }

    private String zan_status;

    /**
     * Null until setSign_info is called, so check the result before calling getStatus on it.
     */
    public SignInfoBean getSign_info() {
        return sign_info;
    }

    public void setSign_info(SignInfoBean sign_info) {
        this.sign_info = sign_info;
    }

    private SignInfoBean sign_info;
    public String getUnelimate() {
        return unelimate;
    }

    public void setUnelimate(String unelimate) {
        this.unelimate = unelimate;
    }

    public String getElimate() {
        return elimate;
    }

    public void setElimate(String elimate) {
        this.elimate = elimate;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    /**
     * The list passed to setProfile is stored as is, and getProfile returns that same instance, so
     * edits through either show in this object. It is null until set.
     */
    private List<ProfileBean> profile;

    public List<ProfileBean> getProfile() {
        return profile;
    }

    public void setProfile(List<ProfileBean> profile) {
        this.profile = profile;
    }

    /**
     * Static, so instances exist without an outer LeagueInfoBean. Each one names a single profile
     * field by code and title, with an is_need text flag.
     */
    public static class ProfileBean{
        private String code;// code(字段)
        private String title;// title (标题：性别)
        private String is_need;// is_need(0 不需要 1需要)

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_need() {
            return is_need;
        }

        public void setIs_need(String is_need) {
            this.is_need = is_need;
        }
    }

    /**
     * Static nested class with no tie to a LeagueInfoBean instance beyond the sign_info reference.
     */
    public static class SignInfoBean{
        /**
         * An int that defaults to 0, which by the code list beside it means not signed up. A
         * SignInfoBean whose status was never set therefore reads as that state.
         */
        private int status;//0:未报名,1:审核中 2:审核失败 3 审核通过
        private String url;
        /**
         * Stays null unless setMessage is called, whatever the status.
         */
        private String message; // 如果status＝1 时

        /**
         * Returns the raw int; values outside 0 to 3 pass through unchanged, since nothing checks
         * the range.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Separate from the outer class's external_url; each holds its own value.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

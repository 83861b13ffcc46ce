/*
 * Gathers the data for one feed item: an author profile, body and title, place and time strings,
 * team and league objects, an image list, and a list of zan entries with counts and status flags.
 * Every field is a plain getter and setter pair with no logic, so counts and lists are never kept
 * in step by this class. Reference fields start as null and int fields as 0 until set.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicDetailsBean implements Serializable {

    /**
     * address, city_name, create_address, place and position are five independent strings; setting
     * one does not fill or clear any other.
     */
    private String address;
    private AuthorBean authorBean;
    private String body;
    private String city_name;
    /**
     * comment_num is only a stored count, and this bean holds no comment list to check it against.
     */
    private int comment_num;
    private int comment_status;
    private String create_address;
    /**
     * create_time and create_time_str are both strings, and nothing here derives one from the
     * other, so both must be set if both are read.
     */
    private String create_time;
    private String create_time_str;
    private String feeds_id;
    private String id;
    /**
     * Declared as ArrayList rather than List, so setImg accepts only ArrayList instances. The list
     * is stored by reference.
     */
    private ArrayList<PhotoBean> img;
    /**
     * is_captain is an int, not a boolean; any value is stored as given, and an unset one reads as
     * 0.
     */
    private int is_captain;
    /**
     * Java serialization writes every non-null referenced object, so a filled instance serializes
     * only if LeagueBean, TeamBean, PhotoBean and ZanBean are serializable too.
     */
    private LeagueBean leagueBean;
    private String match_time;
    /**
     * owner_zan is a boolean while zan_status is an int. They are stored separately, and nothing
     * here keeps them consistent.
     */
    private boolean owner_zan;
    private String place;
    private String position;
    /**
     * teamBean sits beside the flat team_id, team_logo and team_name strings. Setting one form
     * never updates the other, so the two can disagree.
     */
    private TeamBean teamBean;
    private String team_id;
    private String team_logo;
    private String team_name;
    private String time;
    private String title;
    private int type;
    private String uid;
    private String url;
    /**
     * zan_num is a separate count and can differ from zan_list.size(); for example, a list of 3
     * entries next to a zan_num of 10 is stored as is.
     */
    private ArrayList<ZanBean> zan_list;
    private int zan_num;
    private int zan_status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public String getCreate_address() {
        return create_address;
    }

    public void setCreate_address(String create_address) {
        this.create_address = create_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public void setCreate_time_str(String create_time_str) {
        this.create_time_str = create_time_str;
    }

    public String getFeeds_id() {
        return feeds_id;
    }

    public void setFeeds_id(String feeds_id) {
        this.feeds_id = feeds_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<PhotoBean> getImg() {
        return img;
    }

    public void setImg(ArrayList<PhotoBean> img) {
        this.img = img;
    }

    public int getIs_captain() {
        return is_captain;
    }

    public void setIs_captain(int is_captain) {
        this.is_captain = is_captain;
    }

    public LeagueBean getLeagueBean() {
        return leagueBean;
    }

    public void setLeagueBean(LeagueBean leagueBean) {
        this.leagueBean = leagueBean;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public boolean getOwner_zan() {
        return owner_zan;
    }

    public void setOwner_zan(boolean owner_zan) {
        this.owner_zan = owner_zan;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public TeamBean getTeamBean() {
        return teamBean;
    }

    public void setTeamBean(TeamBean teamBean) {
        this.teamBean = teamBean;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<ZanBean> getZan_list() {
        return zan_list;
    }

    public void setZan_list(ArrayList<ZanBean> zan_list) {
        this.zan_list = zan_list;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getZan_status() {
        return zan_status;
    }

    public void setZan_status(int zan_status) {
        this.zan_status = zan_status;
    }
}

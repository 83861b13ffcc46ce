/*
 * Holds one record of match, team and league values as private fields. Each field is read and
 * written through a getter and setter that pass the value straight through, with no checks,
 * conversion or derived values. Nothing links the fields together or requires any of them to be
 * set, so one instance can hold home and away match data, a single team's data and a target team's
 * data at once. Unset reference fields stay null and the two int color ids stay 0. Unlike the
 * other beans in this package, it does not implement Serializable.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

/**
 * Every accessor keeps its field's underscore name after get or set, such as getHome_team_id, so
 * code that finds properties by name has to use those exact spellings.
 */
public class ListBean {

    private String id;
    private String league_id;
    private String l_tree_id;
    private String home_team_id;
    private String home_team_name;
    private String home_team_status;
    /**
     * An int rather than a String, so a record that never sets it reads back as 0, and a real id
     * of 0 cannot be told apart from a missing one.
     */
    private int home_team_color_id;
    private String away_team_id;
    private String away_team_name;
    private String away_team_status;
    private int away_team_color_id;
    private String match_startime;
    /**
     * Typed Object, like l_vs_status_extra, operate_code and enroll_time, so it can hold any value
     * including null. Readers must check the runtime type before casting, because a wrong cast
     * fails with ClassCastException.
     */
    private Object match_endtime;
    private String place;
    private String l_vs_status_id;
    private Object l_vs_status_extra;
    private String create_time;
    private String desc;
    private Object operate_code;
    private String tree_title;
    private String status_name;
    private String home_team_logo;
    private String away_team_logo;
    private String league_name;
    private String group;
    private String result;
    private String title;
    private Object enroll_time;
    private String team_id;
    private String team_name;
    private String logo;

    /**
     * These accessors sit above the team_logo declaration. Fields are visible across the whole
     * class body, so where they are placed does not change behavior.
     */
    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    /**
     * Separate from logo and from home_team_logo and away_team_logo. Each setter writes only its
     * own field, so filling one leaves the others null.
     */
    private String team_logo;
    private String week_time;

    public String getMin_time() {
        return min_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    /**
     * min_time and week_time are plain Strings with no format applied or checked here, so any
     * parsing into times happens in callers.
     */
    private String min_time;
    private String target_team_id;
    private String target_team_name;
    private String url;

    /**
     * Scores are Strings, not numbers, so comparing or summing them needs parsing first, and the
     * caller must handle a null or non-numeric value. For example, "10" sorts before "9" when
     * compared as text.
     */
    public String getAway_team_score() {
        return away_team_score;
    }

    public void setAway_team_score(String away_team_score) {
        this.away_team_score = away_team_score;
    }

    private String away_team_score;

    public String getHome_team_score() {
        return home_team_score;
    }

    public void setHome_team_score(String home_team_score) {
        this.home_team_score = home_team_score;
    }

    private String home_team_score;
    /**
     * The color URLs are stored beside the int home_team_color_id and away_team_color_id. The
     * class does not derive one from the other, so both must be set separately.
     */
    private String home_team_color_url;
    private String away_team_color_url;

    public String getHome_team_color_url() {
        return home_team_color_url;
    }

    public void setHome_team_color_url(String home_team_color_url) {
        this.home_team_color_url = home_team_color_url;
    }

    public String getAway_team_color_url() {
        return away_team_color_url;
    }

    public void setAway_team_color_url(String away_team_color_url) {
        this.away_team_color_url = away_team_color_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getL_tree_id() {
        return l_tree_id;
    }

    public void setL_tree_id(String l_tree_id) {
        this.l_tree_id = l_tree_id;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getHome_team_status() {
        return home_team_status;
    }

    public void setHome_team_status(String home_team_status) {
        this.home_team_status = home_team_status;
    }

    public int getHome_team_color_id() {
        return home_team_color_id;
    }

    public void setHome_team_color_id(int home_team_color_id) {
        this.home_team_color_id = home_team_color_id;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getAway_team_status() {
        return away_team_status;
    }

    public void setAway_team_status(String away_team_status) {
        this.away_team_status = away_team_status;
    }

    public int getAway_team_color_id() {
        return away_team_color_id;
    }

    public void setAway_team_color_id(int away_team_color_id) {
        this.away_team_color_id = away_team_color_id;
    }

    public String getMatch_startime() {
        return match_startime;
    }

    public void setMatch_startime(String match_startime) {
        this.match_startime = match_startime;
    }

    /**
     * Returns the stored Object unchanged. A caller expecting a String end time must test it with
     * instanceof first, and a value that was never set comes back as null.
     */
    public Object getMatch_endtime() {
        return match_endtime;
    }

    public void setMatch_endtime(Object match_endtime) {
        this.match_endtime = match_endtime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getL_vs_status_id() {
        return l_vs_status_id;
    }

    public void setL_vs_status_id(String l_vs_status_id) {
        this.l_vs_status_id = l_vs_status_id;
    }

    public Object getL_vs_status_extra() {
        return l_vs_status_extra;
    }

    public void setL_vs_status_extra(Object l_vs_status_extra) {
        this.l_vs_status_extra = l_vs_status_extra;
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

    public Object getOperate_code() {
        return operate_code;
    }

    public void setOperate_code(Object operate_code) {
        this.operate_code = operate_code;
    }

    public String getTree_title() {
        return tree_title;
    }

    public void setTree_title(String tree_title) {
        this.tree_title = tree_title;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(Object enroll_time) {
        this.enroll_time = enroll_time;
    }

    /**
     * team_id, team_name and logo describe a single team, apart from the home and away team
     * fields. Setting one group does not touch the other.
     */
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWeek_time() {
        return week_time;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }

    /**
     * The target team pair is also stored independently of team_id and the home and away ids.
     * Nothing checks that these ids refer to different teams.
     */
    public String getTarget_team_id() {
        return target_team_id;
    }

    public void setTarget_team_id(String target_team_id) {
        this.target_team_id = target_team_id;
    }

    public String getTarget_team_name() {
        return target_team_name;
    }

    public void setTarget_team_name(String target_team_name) {
        this.target_team_name = target_team_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

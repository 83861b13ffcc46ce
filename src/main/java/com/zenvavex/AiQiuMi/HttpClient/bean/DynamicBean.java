/*
 * Serializable feed item holding text, counters, a creation time, a jump mode and nested author,
 * team, league and photo objects, all filled through setters with no parsing or checks. Counts
 * such as comment_num, hot_num and zan_num are strings, so callers must parse them before any
 * arithmetic. The nested beans and the img list are kept by reference: getters return the very
 * objects passed to the setters, so edits made through them change this item.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {
    private String url;     // string(连接)
    private String body;// string(内容)
    private String comment_num;// string(评论数)
    private String create_address;// string(创建地址)
    /**
     * The only numeric field, so an unset value reads as 0 rather than null.
     */
    private int create_time;// int(时间戳)
    private String hot_num;// string(hot数)
    private String tag;// string(标签)
    private String title;// string(标题)
    private String zan_num;// string(赞数)
    private String id;

    /**
     * Author, team and league stay null until set, so reading through them needs a null check
     * first.
     */
    private AuthorBean authorBean; //   创建者

    private TeamBean teamBean;     // team_id,team_name

    /**
     * Null, not an empty list, when no photos were set.
     */
    private List<PhotoBean> img;
    /**
     * The mode codes are text, so compare them with String equals rather than ==.
     */
    private String is_url_jump;// string(1 触发外链 2 触发详情)

    private LeagueBean leagueBean;  // league_name,league_id

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCreate_address() {
        return create_address;
    }

    public void setCreate_address(String create_address) {
        this.create_address = create_address;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getHot_num() {
        return hot_num;
    }

    public void setHot_num(String hot_num) {
        this.hot_num = hot_num;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    public TeamBean getTeamBean() {
        return teamBean;
    }

    public void setTeamBean(TeamBean teamBean) {
        this.teamBean = teamBean;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PhotoBean> getImg() {
        return img;
    }

    public void setImg(List<PhotoBean> img) {
        this.img = img;
    }

    public String getIs_url_jump() {
        return is_url_jump;
    }

    public void setIs_url_jump(String is_url_jump) {
        this.is_url_jump = is_url_jump;
    }

    public LeagueBean getLeagueBean() {
        return leagueBean;
    }

    public void setLeagueBean(LeagueBean leagueBean) {
        this.leagueBean = leagueBean;
    }
}

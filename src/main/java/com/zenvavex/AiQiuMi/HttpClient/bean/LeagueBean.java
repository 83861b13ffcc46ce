/*
 * Groups a league's id, name, logo, picture, type and link with its fixtures, held as
 * HomeLeagueListBean rows. Every accessor stores or returns the value as given.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class LeagueBean implements Serializable {

    /**
     * Named after its element type rather than in snake case like its siblings. It is null until
     * set, and serialization needs a Serializable list implementation behind it.
     */
    private List<HomeLeagueListBean> homeLeagueListBean;
    /**
     * The id is text, so sorting by it is lexical: for example, 10 comes before 9.
     */
    private String id;
    private String league_logo;
    private String league_name;
    private String pic;
    private String type;
    private String url;

    public List<HomeLeagueListBean> getHomeLeagueListBean() {
        return homeLeagueListBean;
    }

    public void setHomeLeagueListBean(List<HomeLeagueListBean> homeLeagueListBean) {
        this.homeLeagueListBean = homeLeagueListBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeague_logo() {
        return league_logo;
    }

    public void setLeague_logo(String league_logo) {
        this.league_logo = league_logo;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds the data for one team's home view: counts and results as ints, text such as intro and
 * logo, four boolean flags, and three nested objects (one ScheduleBean, one TeamLeagueBean and a
 * list of historyList entries). Every accessor reads or writes its field directly, so nothing here
 * computes totals or keeps related fields consistent. Java serialization of a TeamHomeBean also
 * writes the nested beans, each of which implements Serializable.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class TeamHomeBean implements Serializable {

    /**
     * ave_age is a String, unlike the int counts below, so averaging or comparing it needs
     * parsing.
     */
    private String ave_age;
    /**
     * draw, win and lose are stored separately, and rate is its own int field, not computed from
     * them. For example, with win 3, draw 1 and lose 0, an unset rate still reads 0, so after
     * changing one a caller updates the other by hand.
     */
    private int draw;
    private String family_pic;
    private int fan_num;
    private int fumble;
    private int goal;
    /**
     * goal_difference is stored as given, not derived from goal and fumble, so setting goal to 5
     * leaves goal_difference unchanged.
     */
    private int goal_difference;
    private String intro;
    /**
     * The boolean getters use the isIs_ prefix, so the JavaBeans property names are is_admin,
     * is_follow_team, is_in_team and is_super.
     */
    private boolean is_admin;
    private boolean is_follow_team;
    private boolean is_in_team;
    private boolean is_super;
    private String logo;
    private int lose;
    private int lv;
    private int player_num;
    private int rate;
    /**
     * scheduleBean and teamLeagueBean are null until set, so callers check for null before reading
     * their fields.
     */
    private ScheduleBean scheduleBean;
    /**
     * schedule_num is a separate count and is not kept in step with the single scheduleBean held
     * here.
     */
    private int schedule_num;
    private TeamLeagueBean teamLeagueBean;
    private String team_name;
    private int win;
    /**
     * historyList is both the field name and the nested class name, and in List<historyList> the
     * name resolves to the nested type.
     */
    private List<historyList> historyList;

    public String getAve_age() {
        return ave_age;
    }

    public void setAve_age(String ave_age) {
        this.ave_age = ave_age;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public String getFamily_pic() {
        return family_pic;
    }

    public void setFamily_pic(String family_pic) {
        this.family_pic = family_pic;
    }

    public int getFan_num() {
        return fan_num;
    }

    public void setFan_num(int fan_num) {
        this.fan_num = fan_num;
    }

    public int getFumble() {
        return fumble;
    }

    public void setFumble(int fumble) {
        this.fumble = fumble;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getGoal_difference() {
        return goal_difference;
    }

    public void setGoal_difference(int goal_difference) {
        this.goal_difference = goal_difference;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public boolean isIs_follow_team() {
        return is_follow_team;
    }

    public void setIs_follow_team(boolean is_follow_team) {
        this.is_follow_team = is_follow_team;
    }

    public boolean isIs_in_team() {
        return is_in_team;
    }

    public void setIs_in_team(boolean is_in_team) {
        this.is_in_team = is_in_team;
    }

    public boolean isIs_super() {
        return is_super;
    }

    public void setIs_super(boolean is_super) {
        this.is_super = is_super;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getPlayer_num() {
        return player_num;
    }

    public void setPlayer_num(int player_num) {
        this.player_num = player_num;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public ScheduleBean getScheduleBean() {
        return scheduleBean;
    }

    public void setScheduleBean(ScheduleBean scheduleBean) {
        this.scheduleBean = scheduleBean;
    }

    public int getSchedule_num() {
        return schedule_num;
    }

    public void setSchedule_num(int schedule_num) {
        this.schedule_num = schedule_num;
    }

    public TeamLeagueBean getTeamLeagueBean() {
        return teamLeagueBean;
    }

    public void setTeamLeagueBean(TeamLeagueBean teamLeagueBean) {
        this.teamLeagueBean = teamLeagueBean;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public List<historyList> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<historyList> historyList) {
        this.historyList = historyList;
    }

    /**
     * Each history entry has an int id and text desc, logo and time, with time stored as a String
     * and never parsed here.
     */
    public static class historyList implements Serializable {

        private String desc;
        private int id;
        private String logo;
        private String time;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}

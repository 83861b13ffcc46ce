/*
 * Holds one match summary covering two teams. For each of six stats (assists, goals, lineup, point
 * goals, red cards and yellow cards) it keeps a list of player entries plus a separate total count
 * string. For the team and for the target team it keeps a logo, a score and a point score. Every
 * value is a string or a list, stored as given with no arithmetic.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class EnterGrandBean implements Serializable {

    /**
     * assists_total_count is kept apart from assists_list, and nothing here sets it to the list
     * size, so a list of 2 entries may sit beside a total of "5".
     */
    private List<BasicBean> assists_list;
    /**
     * Counts are strings, so summing them needs parsing first; joining "3" and "2" as strings
     * would give "32".
     */
    private String assists_total_count;
    private List<BasicBean> goal_list;
    private String goal_total_count;
    /**
     * Each list is stored by reference, so later changes to a list passed into a setter show
     * through the matching getter.
     */
    private List<BasicBean> lineup_list;
    private String lineup_total_count;
    private List<BasicBean> point_goal_list;
    private String point_goal_total_count;
    private List<BasicBean> red_card_list;
    private String red_card_total_count;
    /**
     * The three target_team_ fields parallel the three team_ fields. The two groups are set
     * independently, and nothing here pairs or compares them.
     */
    private String target_team_logo;
    private String target_team_point_score;
    /**
     * Score and point score are separate strings for each side, and nothing here adds one into the
     * other.
     */
    private String target_team_score;
    private String team_logo;
    private String team_point_score;
    private String team_score;
    private List<BasicBean> yellow_card_list;
    private String yellow_card_total_count;

    public List<BasicBean> getAssists_list() {
        return assists_list;
    }

    public void setAssists_list(List<BasicBean> assists_list) {
        this.assists_list = assists_list;
    }

    public String getAssists_total_count() {
        return assists_total_count;
    }

    public void setAssists_total_count(String assists_total_count) {
        this.assists_total_count = assists_total_count;
    }

    public List<BasicBean> getGoal_list() {
        return goal_list;
    }

    public void setGoal_list(List<BasicBean> goal_list) {
        this.goal_list = goal_list;
    }

    public String getGoal_total_count() {
        return goal_total_count;
    }

    public void setGoal_total_count(String goal_total_count) {
        this.goal_total_count = goal_total_count;
    }

    public List<BasicBean> getLineup_list() {
        return lineup_list;
    }

    public void setLineup_list(List<BasicBean> lineup_list) {
        this.lineup_list = lineup_list;
    }

    public String getLineup_total_count() {
        return lineup_total_count;
    }

    public void setLineup_total_count(String lineup_total_count) {
        this.lineup_total_count = lineup_total_count;
    }

    public List<BasicBean> getPoint_goal_list() {
        return point_goal_list;
    }

    public void setPoint_goal_list(List<BasicBean> point_goal_list) {
        this.point_goal_list = point_goal_list;
    }

    public String getPoint_goal_total_count() {
        return point_goal_total_count;
    }

    public void setPoint_goal_total_count(String point_goal_total_count) {
        this.point_goal_total_count = point_goal_total_count;
    }

    public List<BasicBean> getRed_card_list() {
        return red_card_list;
    }

    public void setRed_card_list(List<BasicBean> red_card_list) {
        this.red_card_list = red_card_list;
    }

    public String getRed_card_total_count() {
        return red_card_total_count;
    }

    public void setRed_card_total_count(String red_card_total_count) {
        this.red_card_total_count = red_card_total_count;
    }

    public String getTarget_team_logo() {
        return target_team_logo;
    }

    public void setTarget_team_logo(String target_team_logo) {
        this.target_team_logo = target_team_logo;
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

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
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

    public List<BasicBean> getYellow_card_list() {
        return yellow_card_list;
    }

    public void setYellow_card_list(List<BasicBean> yellow_card_list) {
        this.yellow_card_list = yellow_card_list;
    }

    public String getYellow_card_total_count() {
        return yellow_card_total_count;
    }

    public void setYellow_card_total_count(String yellow_card_total_count) {
        this.yellow_card_total_count = yellow_card_total_count;
    }

    /**
     * A static nested entry used by all six lists. It holds nickname, num and realname strings
     * and, being static, carries no link to an outer instance.
     */
    public static class BasicBean implements Serializable {

        private String nickname;
        /**
         * num is a string, so leading zeros and non-digits are kept as given; "07" and "7" are
         * different values.
         */
        private String num;
        private String realname;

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

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}

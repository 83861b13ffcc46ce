/*
 * Holds one schedule entry: int ids and flags, together with text fields for title, place, start
 * time, scores, shirt and target_team_name, each set and read through plain accessors.
 * TeamHomeBean keeps one ScheduleBean in its scheduleBean field, so fields added here are also
 * written when a TeamHomeBean is serialized.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class ScheduleBean implements Serializable {

    /**
     * apply, leave and undetermined are ints that default to 0 when unset, so 0 can't be told
     * apart from a missing value.
     */
    private int apply;
    /**
     * id and sub_id are ints here, while TeamScheduleBean.InfoBean keeps sub_id as a String.
     * Moving a value between them needs Integer.parseInt or String.valueOf.
     */
    private int id;
    private int leave;
    private String phases_name;
    private String place;
    /**
     * Both score fields are Strings and are never parsed in this class, so whatever format they
     * carry is kept exactly as set.
     */
    private String point_score;
    private String score;
    private String shirt;
    /**
     * start_time is a String, with no date parsing or checking here.
     */
    private String start_time;
    private int sub_id;
    private String target_team_name;
    private String title;
    private int type;
    private int undetermined;

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public String getPhases_name() {
        return phases_name;
    }

    public void setPhases_name(String phases_name) {
        this.phases_name = phases_name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPoint_score() {
        return point_score;
    }

    public void setPoint_score(String point_score) {
        this.point_score = point_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShirt() {
        return shirt;
    }

    public void setShirt(String shirt) {
        this.shirt = shirt;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public String getTarget_team_name() {
        return target_team_name;
    }

    public void setTarget_team_name(String target_team_name) {
        this.target_team_name = target_team_name;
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

    public int getUndetermined() {
        return undetermined;
    }

    public void setUndetermined(int undetermined) {
        this.undetermined = undetermined;
    }
}

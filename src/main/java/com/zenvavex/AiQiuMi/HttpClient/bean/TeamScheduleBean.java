/*
 * Holds a list of schedule entries. Each InfoBean carries one ListBean object, place, time_str,
 * ids as Strings and an int type.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class TeamScheduleBean implements Serializable {

    /**
     * info is null until set, so iterating it directly throws NullPointerException if it was never
     * set.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {

        /**
         * Despite its name, list holds a single ListBean reference, not a collection.
         */
        private ListBean list;
        private String place;
        /**
         * sub_id and team_id are Strings here, while ScheduleBean.sub_id is an int, so copying
         * between them needs parsing.
         */
        private String sub_id;
        private String team_id;
        private String time_str;
        private int type;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getSub_id() {
            return sub_id;
        }

        public void setSub_id(String sub_id) {
            this.sub_id = sub_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

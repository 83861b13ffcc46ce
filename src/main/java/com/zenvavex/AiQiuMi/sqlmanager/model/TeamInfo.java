/*
 * Holds one team's row for the TeamInfo table: each field carries a COLUMN name equal to its own
 * name, and id is marked as the key with ID. Instances are built either with the no-arg
 * constructor plus setters or with the all-fields constructor, and can pass through Java
 * serialization. Identity rests on team_id alone through equals and hashCode, while compareTo
 * ranks all teams alike.
 */
package com.zenvavex.AiQiuMi.sqlmanager.model;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;

import java.io.Serializable;

/**
 *	Bean类，存放队伍列表Item相关信息
 *
 */
@TABLE(name = "TeamInfo")
public class TeamInfo implements Serializable , Comparable<TeamInfo>{
	/**
	 * Held fixed so Java serialization does not derive a new UID from the class shape; changing it
	 * makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Marked with ID, the key-marker annotation; as a primitive int it reads 0 until set.
	 */
	@ID
	@COLUMN(name = "id")
	private int id;
	/**
	 * team_id, not id, is what equals and hashCode compare, so two objects with the same team_id
	 * count as one team in sets and list lookups whatever their other fields hold.
	 */
	@COLUMN(name = "team_id")
	private String team_id;
	@COLUMN(name = "team_number")
	private String team_number;
	@COLUMN(name = "team_name")
	private String team_name;
	@COLUMN(name = "team_captain_uid")
	private String team_captain_uid;
	@COLUMN(name = "team_logo")
	private String team_logo;
	@COLUMN(name = "is_update")
	private int is_update = 0;
	@COLUMN(name = "team_player_count")
	private int team_player_count = 0;
	@COLUMN(name = "team_city")
	private String team_city;
	@COLUMN(name = "win_count")
	private int win_count = 0;
	@COLUMN(name = "lose_count")
	private int lose_count = 0;
	@COLUMN(name = "draw_count")
	private int draw_count = 0;
	@COLUMN(name = "goal_scored_count")
	private int goal_scored_count = 0;
	@COLUMN(name = "goal_against_count")
	private int goal_against_count = 0;
	@COLUMN(name = "team_intro")
	private String team_intro;
	@COLUMN(name = "status")
	private int status = 0;
	@COLUMN(name = "home_color")
	private int home_color = 0;
	@COLUMN(name = "away_color")
	private int away_color = 0;
	@COLUMN(name = "team_city_id")
	private String team_city_id;
	@COLUMN(name = "type")
	private String type;
	@COLUMN(name = "team_exp")
	private String team_exp;                                   
	@COLUMN(name = "team_rank")
	private String team_rank;
	@COLUMN(name = "team_captain_nickname")
	private String team_captain_nickname;
	@COLUMN(name = "team_chat_group_id")
	private String team_chat_group_id;
	@COLUMN(name = "team_area_id")
	private String team_area_id;    
	@COLUMN(name = "team_area_name")
	private String team_area_name;
	@COLUMN(name = "create_time")
	private String create_time;
	@COLUMN(name = "flag")
	private String flag;
	
	/**
	 * Leaves every int column at 0 and every String column null; callers fill the rest through
	 * setters.
	 */
	public TeamInfo() {
		super();
	}

	/**
	 * Parameters are positional and their order differs from field order: after team_captain_uid
	 * come team_city, is_update, then team_logo, so the seventh argument is is_update and the
	 * eighth team_logo, and a call copied from the field list would put values in the wrong slots.
	 */
	public TeamInfo(int id, String team_id,String team_number, String team_name,
			String team_captain_uid,String team_city, int is_update,
			String team_logo, int team_player_count, int win_count, int lose_count,
			int draw_count, int goal_scored_count, int goal_against_count,
			String team_intro, int status,int home_color, int away_color,
			String team_city_id,String type,String team_exp,String team_rank,
			String team_captain_nickname,String team_chat_group_id,String team_area_id,
			String team_area_name,String create_time,String flag) {
		super();
		this.id = id;
		this.is_update = is_update;
		this.team_id = team_id;
		this.team_number = team_number;
		this.team_name = team_name;
		this.team_captain_uid = team_captain_uid;
		this.team_player_count = team_player_count;
		this.team_logo = team_logo;
		this.team_city = team_city;
		this.win_count = win_count;
		this.lose_count = lose_count;
		this.draw_count = draw_count;
		this.goal_scored_count = goal_scored_count;
		this.goal_against_count = goal_against_count;
		this.team_intro = team_intro;
		this.status = status;
		this.home_color = home_color;
		this.away_color = away_color;
		this.team_city_id = team_city_id;
		this.type = type;
		this.team_exp = team_exp;
		this.team_rank = team_rank;
		this.team_captain_nickname = team_captain_nickname;
		this.team_chat_group_id = team_chat_group_id;
		this.team_area_id = team_area_id;
		this.team_area_name = team_area_name;
		this.create_time = create_time;
		this.flag = flag;
	}

	
    
	/**
	 * Getter and setter names keep the underscore field names; each is a plain read or write with
	 * no validation, so null or negative values pass through unchanged.
	 */
	public String getTeam_exp() {
		return team_exp;
	}

	public void setTeam_exp(String team_exp) {
		this.team_exp = team_exp;
	}

	public String getTeam_rank() {
		return team_rank;
	}

	public void setTeam_rank(String team_rank) {
		this.team_rank = team_rank;
	}

	public String getTeam_captain_nickname() {
		return team_captain_nickname;
	}

	public void setTeam_captain_nickname(String team_captain_nickname) {
		this.team_captain_nickname = team_captain_nickname;
	}

	public String getTeam_chat_group_id() {
		return team_chat_group_id;
	}

	public void setTeam_chat_group_id(String team_chat_group_id) {
		this.team_chat_group_id = team_chat_group_id;
	}

	public String getTeam_area_id() {
		return team_area_id;
	}

	public void setTeam_area_id(String team_area_id) {
		this.team_area_id = team_area_id;
	}

	public String getTeam_area_name() {
		return team_area_name;
	}

	public void setTeam_area_name(String team_area_name) {
		this.team_area_name = team_area_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTeam_city_id() {
		return team_city_id;
	}

	public void setTeam_city_id(String team_city_id) {
		this.team_city_id = team_city_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTeam_intro() {
		return team_intro;
	}

	public void setTeam_intro(String team_intro) {
		this.team_intro = team_intro;
	}

	public String getTeam_city() {
		return team_city;
	}

	public void setTeam_city(String team_city) {
		this.team_city = team_city;
	}

	public int getGoal_against_count() {
		return goal_against_count;
	}

	public void setGoal_against_count(int goal_against_count) {
		this.goal_against_count = goal_against_count;
	}

	public int getGoal_scored_count() {
		return goal_scored_count;
	}

	public void setGoal_scored_count(int goal_scored_count) {
		this.goal_scored_count = goal_scored_count;
	}

	public int getDraw_count() {
		return draw_count;
	}

	public void setDraw_count(int draw_count) {
		this.draw_count = draw_count;
	}

	public int getWin_count() {
		return win_count;
	}

	public void setWin_count(int win_count) {
		this.win_count = win_count;
	}

	public int getLose_count() {
		return lose_count;
	}

	public void setLose_count(int lose_count) {
		this.lose_count = lose_count;
	}

	public int getHome_color() {
		return home_color;
	}

	public void setHome_color(int home_color) {
		this.home_color = home_color;
	}

	public int getAway_color() {
		return away_color;
	}

	public void setAway_color(int away_color) {
		this.away_color = away_color;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIs_update() {
		return is_update;
	}

	public void setIs_update(int is_update) {
		this.is_update = is_update;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public int getTeam_player_count() {
		return team_player_count;
	}

	public void setTeam_player_count(int team_player_count) {
		this.team_player_count = team_player_count;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	
	public String getTeam_number() {
		return team_number;
	}

	public void setTeam_number(String team_number) {
		this.team_number = team_number;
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
	
	

	/**
	 * Compares only team_id; id and every other column are ignored, so a row loaded from the
	 * database and a fresh object with the same team_id are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof TeamInfo){
			TeamInfo tmp = (TeamInfo)o;
			// Requires team_id to be non-null on this object; the argument's team_id may be null,
			// in which case the result is false.
			return team_id.equals(tmp.team_id);
		}
		// For anything that is not a TeamInfo, including null, this falls back to Object identity
		// and so returns false.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Hashes the same team_id used by equals, so equal teams share a hash, and a null team_id
		// hashes to 0; two objects with team_id 7 get one hash and collapse to one HashSet entry.
		return team_id == null ? 0 : team_id.hashCode();
	}

	@Override
	public int compareTo(TeamInfo b) {
		// Every pair compares as equal, so a stable sort such as Collections.sort leaves a list's
		// order unchanged, and a TreeSet or TreeMap keyed on TeamInfo holds at most one team.
		return 0;
	}

}

/*
 * Holds the home screen payload, where each list is filled from the JSON key and element class
 * named in its annotation, such as match for Match or hotpost for CircleItemData. The int
 * constants name four content kinds, numbered 0 to 3.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonList;

import java.util.ArrayList;
import java.util.List;

public class HomeData {
	
	public static final int MATCH_TYPE = 0;
	public static final int TEAM_TYPE = 1;
	public static final int CRICLE_TYPE = 2;
	public static final int NEWS_TYPE = 3;
	/**
	 * Equals the number of kind constants above (0 to 3), so adding a kind means raising this
	 * value too.
	 */
	public static final int  TYPE_COUNT = 4;
	
	@JsonList(key ="team", class_path = "com.zenvavex.AiQiuMi.bean.HomeTeam")
	public List<HomeTeam> homeTeams;
	
	@JsonList(key = "club", class_path = "com.zenvavex.AiQiuMi.bean.Team")
	public List<Team> teams;
	
	@JsonList(key = "match", class_path = "com.zenvavex.AiQiuMi.bean.Match")
	public List<Match> matches;
	

	/**
	 * Both newss and news hold News items; newss comes from the key news and news from the key
	 * hotnews.
	 */
	@JsonList(key = "news", class_path = "com.zenvavex.AiQiuMi.bean.News")
	public List<News> newss;
	
	@JsonList(key = "hotnews", class_path = "com.zenvavex.AiQiuMi.bean.News")
	public List<News> news;
	
	@JsonList(key = "banner", class_path = "com.zenvavex.AiQiuMi.bean.WheelPicItem")
	public List<WheelPicItem> banners;
	
	@JsonList(key = "hotpost", class_path = "com.zenvavex.AiQiuMi.bean.CircleItemData")
	public List<CircleItemData> homeCircles;
	
	@JsonList(key = "clubhot", class_path = "com.zenvavex.AiQiuMi.bean.Team")
	public List<Team> clubhotTeams;
	
	@JsonList(key = "catelist", class_path = "com.zenvavex.AiQiuMi.bean.CateInfo")
	public ArrayList<CateInfo> cateList;

}

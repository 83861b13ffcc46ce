/*
 * Holds app-wide constants together with mutable static fields that carry login and screen state,
 * shared through plain static access with no synchronization. The colour table is indexed by
 * server colour number minus one: number 3 gives the third entry, team_color_yellow. teamRank is
 * indexed by level 0 to 5.
 */
package com.zenvavex.AiQiuMi.common;

import com.zenvavex.AiQiuMi.R;

/**
 * 全局常量与登录后的运行时状态
 */
public class Constants {

    /** 当前登录用户的 uid，"0" 表示未登录 */
    public static String uid = "0";

    /** 是否第三方账号登录 */
    public static boolean isOtherAccount = false;

    /** H5 页面要求返回时退出 */
    public static boolean isNeedQuit = false;

    /** 短信/分享的文字内容 */
    public static String share_content = "";

    /** 搜索球队时所属联赛，空为不限 */
    public static String league_id = "";

    /** 球队列表里选中的城市 */
    public static int select_city_position = 0;

    /** 分享时没有网络图片所用的本地图片：首页启动时由 Util.saveMyBitmap 存下的应用图标 */
    public static final String SHARE_IMAGE_PATH = FileConstant.ROOT_PATH + "/football_icon.png";

    /** H5 页面 */
    public static final String SD_URL_SRC = "https://m.sportsapp.example/";
    /**
     * Ends with ? so query parameters can be appended directly.
     */
    public static final String TEAM_HONOR = SD_URL_SRC + "team/honor.html?";
    public static final String TEAM_RATE_URL = SD_URL_SRC + "team/rate.html?";
    public static final String GOLD_RULE = SD_URL_SRC + "coin/rule.html";
    /**
     * These are relative paths, not full URLs; data= expects a value appended after it.
     */
    public static final String match_share = "share/match.html?data=";
    public static final String active_share = "share/active.html?data=";

    /** 球衣颜色，服务器的颜色编号从 1 开始 */
    public static final Integer[] backColor = {R.color.team_color_red, R.color.team_color_orange,
            R.color.team_color_yellow, R.color.team_color_green, R.color.team_color_cyan,
            R.color.team_color_blue, R.color.team_color_purple, R.color.team_color_pink,
            R.color.team_color_black, R.color.team_color_white, R.color.team_color_gray};

    /** 球队等级标志，下标为 lv */
    public static final int[] teamRank = {R.color.team_rank_0, R.color.team_rank_1, R.color.team_rank_2,
            R.color.team_rank_3, R.color.team_rank_4, R.color.team_rank_5};

    /**
     * Four position names; any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] PositonName = {"前锋", "中场", "后卫", "门将"};

    public static final String[] ForeignName = {"是", "否"};
}

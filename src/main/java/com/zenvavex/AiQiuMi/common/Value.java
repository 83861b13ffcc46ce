/*
 * Gathers the app's fixed settings in one place: server endpoints that other classes request,
 * integer codes passed between screens and handlers, size and count limits, and on-device cache
 * paths. When the class first loads, a static block copies DEBUG into every LogUtils level flag.
 * Reading a compile-time constant alone does not load the class, so that copy happens only once a
 * non-constant member is touched. Three static methods build share links by joining a fixed prefix
 * with ids from the caller. The external storage folder is looked up once at load, and the full
 * cache paths below it are derived from that single value.
 */
package com.zenvavex.AiQiuMi.common;

import android.os.Environment;

import com.ralvarex.util.LogUtils;

import java.io.File;

/**
 * Every member is static, so callers read values and call the link builders through the class
 * name, without an instance.
 */
public class Value {

	public static final String APP_SYSTEM_PREFERENCES = "app_system";

	/**
	 * A compile-time constant, so Java copies its value into every class that reads it. Changing
	 * it means rebuilding those classes; the static block in this class picks up the new value on
	 * its own.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Team list from the TeamFollow module. It and the next endpoint differ from TEAM_MY and
	 * TEAM_FOLLOW further down only in their act field.
	 */
	public static final String YTEAM_MY = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=YTeam";
	public static final String YTEAM_FOLLOW = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=YFollowTeam";
	static { LogUtils.allowD = DEBUG; LogUtils.allowV = DEBUG; LogUtils.allowI = DEBUG; LogUtils.allowW = DEBUG;
	// Together with the statement before it, this sets all six LogUtils levels to the same DEBUG
	// value, so no single level can be switched on here by itself.
	LogUtils.allowE = DEBUG; LogUtils.allowWtf = DEBUG; }

	public final static int TEAM_INFOR = 17;
	/**
	 * The four LINGUP codes run from 1 to 4 without gaps: home first, away first, home bench, away
	 * bench, in that order.
	 */
	public final static int LINGUP_HOME_FIRST = 1;
	public final static int LINGUP_AWAY_FIRST = 2;
	public final static int LINGUP_HOME_BENCH = 3;
	public final static int LINGUP_AWAY_BENCH = 4;

	public final static int SELECT_PIC = 1;
	public final static int SHAER_SUCCESS = 6;
	/**
	 * Written in hex: 0x12 is 18 in decimal, which none of the codes beside it uses.
	 */
	public final static int QRCODE_SCAN = 0x12;
	public final static int CLIP_PIC = 7;
	public final static int CAMERA = 8;
	public final static int REPEAT = 9;
	public final static int EXCHANGE_MEDAL = 24;
	public final static int TRADEPIC = 25;

	/**
	 * The three INTENT_REQUEST_CODE values are consecutive, 256 to 258, and all differ, so a
	 * switch on a returned code can separate them.
	 */
	public final static int INTENT_REQUEST_CODE_TEAM = 256;
	public final static int INTENT_REQUEST_CODE_INFO = 257;
	public final static int INTENT_REQUEST_CODE_SELECT_PIC = 258;
	public final static int MODIFY_TEAM = 102;

	// 私信
	public final static int REFRESH_MESSAGE_SESSION_LIST = 786;

	/**
	 * Zero, the same value as ERROR_NONE further down, so comparing against either constant gives
	 * the same answer.
	 */
	public final static int NET_SUCCESS = 0;

	/**
	 * Like most endpoints here, this one already carries its app, mod and act query fields.
	 * Callers therefore add further fields with "&" rather than "?".
	 */
	public static final String REPLY_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=replylist";
	// 发送回复
	public static final String SEND_REPLY_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=reply";
	// @我的帖子
	public static final String AT_ME_POST_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=atmepost";

	/**
	 * A complete image link, not a path to be joined with BASE_URL.
	 */
	public static final String DEFAULT_LOGO = "http://server.ballclub.example/data/upload/2015/0511/20/5550a18ec19bd_100_100.png";

	/**
	 * 0x11 is 17 in decimal.
	 */
	public final static int REPLY_INDEX = 0x11;

	/**
	 * Ends in "cid=", so the content id is appended directly. It points at a different host from
	 * the api endpoints, which BASE_DOMAIN does not cover.
	 */
	public static final String BASE_SHARE_URL = "http://www.ballclub.example/share/index.php?cid=";

	/**
	 * Holds the same string as TEAM_NEWS_URL further down, so both names reach the same Club news
	 * action.
	 */
	public static final String BASE_NEW_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=news";

	/**
	 * Also ends in "cid=" on the share host, so the activity id is appended as is.
	 */
	public static final String BASE_ACT_SHARE_URL = "http://www.ballclub.example/share/active.php?cid=";

	public static final String CHECK_APP_VERSION_URL = "http://server.ballclub.example/index.php?app=api&mod=Index&act=checkver";
	// 微博分享
	public static final String WEIBO = "https://api.weibo.com/2/statuses/update.json";

	/**
	 * A static page rather than an index.php action, so it takes no query fields.
	 */
	public static final String USER_INSTRUCTION_URL = "http://server.ballclub.example/rule.html";

	// 最热赛事列表url
	public static final String HOT_MATCH_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=hotlist";
	// 最热赛事列表url(新版)
	public static final String HOT_MATCH_LIST_URL_NEW = "http://server.ballclub.example/index.php?app=api&mod=Match&act=hotlist_new";
	// 今日赛事列表url
	public static final String COMPETITION_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=index";
	// 彩票赛事列表url
	public static final String LOTTERY_MATCH_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=sflist";
	// app获取用户信息
	public static final String GET_USER_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=User&act=info";

	// app获取用户小丁球是否有活动消息推送
	public static final String GET_USER_INFOR_URLS = "http://server.ballclub.example/index.php?app=api&mod=User&act=getinfo";
	// 设置用户的基本信息
	public static final String MODIFY_USER_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=User&act=setinfo";
	// app登陆URL
	public static final String LOGIN_URL = "http://server.ballclub.example/index.php?app=api&mod=Oauth&act=login";
	// app注册URL
	public static final String REGISTER_URL = "http://server.ballclub.example/index.php?app=api&mod=Oauth&act=regi";
	// app验证账号URL
	public static final String REGISTER_ACCOUNT_CHECK_URL = "http://server.ballclub.example/index.php?app=api&mod=Oauth&act=check_login";
	// 圈子url(赛事动态)
	public static final String TEAM_NEWS_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=news";
	// 圈子详情URL
	public static final String TEAM_INFO_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=detail";
	// 圈子分类url(赛事动态)
	public static final String TEAM_CATEGORY_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=typelist";
	// 圈子列表显示详情URL
	public static final String TEAM_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=index";

	// 发送圈子消息url
	public static final String RELEASE_MESSAGE_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=post";
	// 获取圈子消息或评论
	public static final String GET_CIRCLE_MSGS_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist";
	// 获取圈子主题帖子的所有评论
	public static final String GET_TEAM_NEWS_COMMENTS_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=commlist";
	// 发送圈子主题帖子的评论
	public static final String SEND_TEAM_NEWS_COMMENT_URL = "http://server.ballclub.example/index.php?app=api&mod=News&act=comment";
	// 赞球米,点球赞
	public static final String PARISE_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=parise";
	// 赞比赛
	public static final String SUPPORT_MATCH_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=support";
	// 评论比赛
	public static final String SEND_MATCH_MSG_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=post";
	// 关注点球url
	public static final String ATTENTION_CIRCLE_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=follow";
	// 取消关注点球url
	public static final String CANCEL_ATTENTION_CIRCLE_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=unfollow";
	// 关注加入比赛url
	public static final String FOLLOW_MATCH_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=follow";
	// 取消关注加入比赛
	public static final String CANCEL_FOLLOW_MACTCH_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=unfollow";
	// 新闻列表url
	public static final String NEWS_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=News&act=index";
	// 获取数据分类url
	public static final String GET_DATA_INDICATOR_URL = "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=getcategory";
	/**
	 * Ends in "wid=", so a value must be appended before use; on its own, the request carries an
	 * empty id.
	 */
	public static final String TEAM_STADIUM_URL = "http://server.ballclub.example/index.php?app=w3g&mod=Club&act=stadium&wid=";
	/**
	 * Begins with a forward slash rather than File.separator, so it is meant to be appended to a
	 * directory path.
	 */
	public static final String NEW_VERSION_APK_NAME = "/aiqiumi.apk";
	/**
	 * Already ends with "my=1", so any further fields join with "&".
	 */
	public static final String GET_MY_MEDALS_URL = "http://server.ballclub.example/index.php?app=api&mod=Medal&act=index&my=1";
	public static final String EXCHANGE_MEDAL_URL = "http://server.ballclub.example/index.php?app=api&mod=Medal&act=convert";
	public static final String GET_INTEGRAL_GOODS_URL = "http://server.ballclub.example/index.php?app=api&mod=Shop&act=index";
	/**
	 * Like the other w3g addresses ending in "=", the goods id is appended directly to form the
	 * page link.
	 */
	public static final String GET_GOODS_DETAIL_URL = "http://server.ballclub.example/index.php?app=w3g&mod=Shop&act=detail&sid=";
	public static final String EXCHANGE_GOODS_URL = "http://server.ballclub.example/index.php?app=api&mod=Shop&act=convert";
	public static final String GET_GOODS_ORDERS_URL = "http://server.ballclub.example/index.php?app=api&mod=Shop&act=myconvert";
	// 问题反馈
	public static final String FEEDBACK_URL = "http://server.ballclub.example/index.php?app=api&mod=Feedback&act=post";
	// 彩票登录
	public static final String TOTTERY_TICKET_URL = "http://web.lottery-partner.example/clientLogin_partner.htm";
	/**
	 * Points at a fixed article whose cid is already in the string, so nothing is appended.
	 */
	public static final String HOW_GET_SCORE_ALERT_URL = "http://server.ballclub.example/index.php?app=w3g&mod=Xarticle&act=detail&cid=2";
	// 首页公告接口
	public static final String INDEX_ADVERT_URL = "http://server.ballclub.example/index.php?app=api&mod=Carousel&act=ads";
	// app圈子外分享
	public static final String SHARE_CIRCLE = "http://server.ballclub.example/index.php?app=w3g&mod=Index&act=postdetail&post_id=";
	/**
	 * Joins the post id and user id into a share link. Both go in as given, with no URL encoding,
	 * so a null argument becomes the text "null". Example: post_id "12" and uid "5" give a link
	 * ending in post_id=12&uid=5. The prefix repeats the text of SHARE_CIRCLE above rather than
	 * reusing that field.
	 */
	public static String SHARE_CIRCLE_URL(String post_id, String uid){
		return "http://server.ballclub.example/index.php?app=w3g&mod=Index&act=postdetail&post_id="+post_id+"&uid="+uid;
	};
	/**
	 * A team id kept as a string, so it can be appended to share links without conversion.
	 */
	public static final String SHARE_DEFAULT_TEAM_ID = "80811";
	/**
	 * A prefix read only by SHARE_URL; it is static but not final.
	 */
	private static String SHARE_CREATED_TEAM = "http://server.ballclub.example/index.php?app=w3g&mod=Index&act=teamshare&team_id=";
	/**
	 * Takes uid first but places team_id first in the link. Example: uid "5" and team_id "80811"
	 * give an ending of team_id=80811&uid=5. Both parameters are strings, so swapped arguments
	 * still compile; callers must follow the declared order.
	 */
	public static String SHARE_URL(String uid, String team_id){
		return SHARE_CREATED_TEAM + team_id + "&uid=" + uid;
	};
	/**
	 * A prefix read only by SHARE_MATCH_URL.
	 */
	private static String SHARE_MACTH = "http://server.ballclub.example/index.php?app=w3g&mod=Index&act=teammatch&mid=";
	/**
	 * Unlike SHARE_URL, the id parameter comes first here. Example: mid "3" and uid "5" give an
	 * ending of mid=3&uid=5. Values are joined without encoding, as in the other two builders.
	 */
	public static String SHARE_MATCH_URL(String mid, String uid){
		return SHARE_MACTH + mid + "&uid=" + uid;
	};
	// app比赛赛况解析
	public static final String GET_MATCH_HISTORY_URL = "http://server.ballclub.example/index.php?app=api&mod=Match&act=postlist";
	// 首页数据
	public static final String HOME_DATA_URL = "http://server.ballclub.example/index.php?app=api&mod=Index&act=index";
	//平台推送用：获取区域标签
	public static final String GET_PUSH_TAGS = "http://server.ballclub.example/app/push/audience";
	//APP获取最新消息
	public static final String GET_NEW_ALERT = "http://server.ballclub.example/index.php?app=api&mod=Index&act=checkinfo";
	// 获取活动列表
	public static final String ACTIVITYS_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Activity&act=index";
	// 获取活动详情
	public static final String ACTIVITY_INFO_URL = "http://server.ballclub.example/index.php?app=w3g&mod=Activity&act=detail&cid=";
	// 活动评论列表赛事动态评论列表
	public static final String GET_ACTIVITY_COMMENTS_URL = "http://server.ballclub.example/index.php?app=api&mod=Activity&act=commlist";
	// 发送活动 评论
	public static final String SEND_ACTIVITY_COMMENT_URL = "http://server.ballclub.example/index.php?app=api&mod=Activity&act=comment";
	// 赛事动态
	public static final String TEAM_NEWS_DETAIL_URL = "http://server.ballclub.example/index.php?app=w3g&mod=News&act=detail&cid=";
	//比赛统计
	public static final String MATCH_STATISTICS = "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=get_count";
	//比赛直播
	public static final String GET_LIVE_MESSAGE = "http://server.ballclub.example/index.php?app=api&mod=Match&act=live";

	// 小丁球main界面显示选区，查询选区积分
	public static final String GET_DATA_CENTER_LURL = "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=jifen"; 
	
	// 点球发现界面
	public final static String HOME_FOUND_TAB = "http://server.ballclub.example/index.php?app=api&mod=Public&act=team_list";
	
	

	// 查询首页综合数据列表接口
	public final static String HOME_SYNTHETIC_DATA = "http://server.ballclub.example/index.php?app=api&mod=Index&act=indexnew";
	// 个人球队列表
	public static final String GET_PERSONAL_TEAMS_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=index";
	// 我的创建或参与的个人球队列表
	public static final String GET_MY_CREATE_TEAMS_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=myclubs";
	// 根据球队id获取个人球队信息
	public static final String GET_PERSON_TEAM_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=detail";
	// 申请加入个人球队
	public static final String FOLLOW_JOIN_PERSONAL_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=follow";
	// 获取球队申请中球员列表
	public static final String GET_APPLY_PEOPLES_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=approvelist";
	// 审批申请加入球队的球员
	public static final String VERIFIC_APPLY_PEOPLE_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=approve";
	// 邀请朋友加入球队
	public static final String INVITATION_FRIENDS_JOIN_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=create&type=2";
	// 出队离队退队
	public static final String EXIT_PERSON_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=unfollow";
	// 解散个人球队
	public static final String DISMISS_PERSON_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=delteam";
	// 关注个人球队
	public static final String ATTENT_PERSON_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=follow";
	// 取消关注个人球队
	public static final String ATTENT_CANCLE_PERSON_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=unfollow";

	/**
	 * This TeamFollow group differs only in its act field; listing, searching, creating, editing
	 * and deleting teams each have their own action.
	 */
	public static final String TEAM_MY = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=MyTeam";// 我创建的球队
	public static final String TEAM_FOLLOW = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=MyFollowTeam";// 我关注的球队
	public static final String TEAM_RECOMMEND = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=near";// 查询附近的球队
	public static final String MODIF_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=editteam";// 修改球队
	public static final String CREATE_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=create";// 创建球队
	public static final String DISBAND_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=delteam";// 解散球队
	public static final String GET_TEAM_INFOR = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=detail";	// 获取球队信息
	public static final String TEAM_CITY_RECOMMEND = "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=recommendByCity";	// 球队列表推荐搜索
	
	
	
	

	/**
	 * The host name alone, without scheme or slash; BASE_URL adds both. The endpoint constants
	 * write the host out in full rather than building on these two, so moving to another host
	 * means editing each string.
	 */
	public static final String BASE_DOMAIN = "server.ballclub.example";
	public static final String BASE_URL = "http://server.ballclub.example/";
	// 获取球队球员列表
	public static final String GET_PERSONAL_TEAM_PLAYERS_URL = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=playerlist";
	// 搜索球队
	public static final String SEARCH_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=teamsearch";
	// 球队名称头衔修改
	public static final String CHANGE_PLAYER_INFOR = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=settname";
	// 申请加入球队
	public static final String SEND_APPLY_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=apply";
	// 球队申请加入过程审批
	public static final String TEAM_APPLY_APPROVE = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=appr";
	// 球队申请加入过程审批申请列表查询
	public static final String TEAM_APPLY_LIST = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=apprlist";
	public static final String EXIT_TEAM = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=outteam";
	// 球队的战况新建
	public static final String TEAM_BATTLE_CREATE = "http://server.ballclub.example/app/team/match/create";
	// 球队的战况修改
	public static final String TEAM_BATTLE_MODIFY = "http://server.ballclub.example/app/team/match/";
	// 球队的战况删除
	public static final String TEAM_DEL_BATTLE = "http://server.ballclub.example/app/team/match/";
	// 球队战况列表
	public static final String TEAM_BATTLE_LIST = "http://server.ballclub.example/app/team/match/list";
	// 球队战况详情数据接口（包含评论分享点赞）
	public static final String TEAM_BATTLE_INFOR = "http://server.ballclub.example/app/team/match";
	// 为球队的战况点赞
	public static final String TEAM_BATTLE_PARISE = "http://server.ballclub.example/app/team/match/parise";
	// 获取球队的战况评论列表（我关注的球队）
	public static final String GET_BATTLE_COMMENT_LIST = "http://server.ballclub.example/app/team/match/comment/list/me";
	// 为球队的战况评论
	public static final String TEAM_BATTLE_ADD_REPLY = "http://server.ballclub.example/app/team/match/comment/add";
	/**
	 * Ends in a slash, so an id or further path segment is appended to make a full address, as
	 * with the battle modify and delete endpoints above.
	 */
	public static final String TEAM_BATTLE_RELY = "http://server.ballclub.example/app/team/match/comment/";
	//球队战况分享出去
	public static final String TEAM_BATTLE_SHARE = "http://server.ballclub.example/app/team/match/share/";
	// 获取个人球队照片列表
	public static final String GET_PERSONAL_TEAM_PHOTOS_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=photos";
	// 个人球队上传照片
	public static final String PERSONAL_TEAM_PHOTOS_UPLOAD_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=upphoto";
	// 个人球队设置头衔
	public static final String SET_HEADLINE_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=setwname";
	// 修改用户头像
	public static final String UPLOAD_HEAD_PIC_URL = "http://server.ballclub.example/index.php?app=api&mod=User&act=upload_face";
	// 修改用户背景图片
	public static final String UPLOAD_BACKGROUND_PIC_URL = "http://server.ballclub.example/index.php?app=api&mod=User&act=upload_facebk";
	// 私信
	public static final String GET_PRIVATE_MSGS_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=index";
	
	// 获取私信
	public static final String GET_PRIVATE_MSGS_HISTORY_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=index";
	// 发送私信
	public static final String SEND_PRIVATE_MSG_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=create";
	// 删除私信会话
	public static final String DELETE_PRIVATE_MSG_SESSEION_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=delmsg";
	// 删除私信消息
	public static final String DELETE_PRIVATE_MSG_URL = "http://server.ballclub.example/index.php?app=api&mod=Message&act=delmsg";
	/**
	 * Circle feeds: the friend, hot and follow lists come from the Club module, while the top list
	 * and the top setting come from the Public module.
	 */
	public static final String CIRCLE_FRIEND ="http://server.ballclub.example/index.php?app=api&mod=Club&act=postfriendlist";
	public static final String CIRCLE_HOT = "http://server.ballclub.example/index.php?app=api&mod=Club&act=posthotlist";
	public static final String CIRCLE_FOLLOW ="http://server.ballclub.example/index.php?app=api&mod=Club&act=postfollowlist";
	public static final String CIRCLE_TOP_LIST ="http://server.ballclub.example/index.php?app=api&mod=Public&act=post_toplist";
	public static final String CIRCLE_TOP = "http://server.ballclub.example/index.php?app=api&mod=Public&act=post_set";
	//个人信息向服务器更新地理信息
	public static final String POST_LOACTION_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=People&act=postpos";
	//获取附近的人
	public static final String NEARBY_PEOPLE_URL ="http://server.ballclub.example/index.php?app=api&mod=People&act=nearby";
	// 绑定绑定第三方账号
	public static final String BIND_THRID_ACCOUNT ="http://server.ballclub.example/index.php?app=api&mod=User&act=bindsh";
	// 取消绑定绑定第三方账号
	public static final String CANCEL_BIND_THRID_ACCOUNT ="http://server.ballclub.example/index.php?app=api&mod=User&act=unbindsh";
	
	//邀请比赛接口
	public static final String AGREEMENT_TEAM_MATCH_URL="http://server.ballclub.example/index.php?app=api&mod=Message&act=create&type=1";
	
	//同意比赛接口
	public static final String AGREE_MATCH_URL="http://server.ballclub.example/index.php?app=api&mod=Message&act=agree";
	//首页圈子列表接口
	public static final String GET_CIRCLES_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=clublist";
	//列表搜索接口
	public static final String GET_STAR_CIRCLE_MSGS_URL ="http://server.ballclub.example/index.php?app=api&mod=Club&act=postsearch";
	//动态点球目的页面数据url
	public static final String GET_CIRCLE_MSGS_URL_HOME = "http://server.ballclub.example/index.php?app=api&mod=Club&act=postlistuser";
	//转发圈子问题
	public static final String REPEAT_CIRCLE_URL ="http://server.ballclub.example/index.php?app=api&mod=Club&act=forward";
	//删除圈子消息
	public static final String DELETE_CIRCLE_MSG_URL ="http://server.ballclub.example/index.php?app=api&mod=Club&act=delpost";
	//获取点球米对应的圈子信息
	public static final String GET_CIRCLE_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=postdetail";
	// 获取点球米圈子新闻列表
	public static final String GET_NEWS_INDICATOR_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=newslists";
	// 获取点球米圈子，新闻 圈子详情
	public static final String GET_NEWS_INFOR_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=newsdetail";

	/**
	 * Lower bound for years: 1900.
	 */
	public static final int MIN_YEAR = 1900;
	/**
	 * Unit labels for the bounds below: heights run from 100 to 290 CM and weights from 40 to 400
	 * KG.
	 */
	public static final String WEIGHT_UNIT = "KG";
	public static final String HEIGHT_UNIT = "CM";
	public static final int MAX_HEIGHT = 290;
	public static final int MIN_HEIGHT = 100;
	public static final int MAX_WEIGHT = 400;
	public static final int MIN_WEIGHT = 40;
	/**
	 * 60 * 1000 is 60000 milliseconds, one minute. The product is an int and is widened to long on
	 * assignment.
	 */
	public static final long REFERSH_TIME_GAP = 60 * 1000;

	/**
	 * Selection limits: up to 9 photos and 6 circles at once. MAX_PAGE_COUNT holds 20.
	 */
	public static final int MAX_SELECT_PHOTO_COUNT = 9;
	public static final int MAX_SELECT_CIRCLE_COUNT = 6;
	public static final int MAX_PAGE_COUNT = 20;

	/**
	 * Resolved once, when the class loads, by joining the storage root with the folder name; a
	 * File's string form is its path. Because the field is final, the stored value never changes
	 * after that, even if storage state changes later.
	 */
	public static final String APP_EXTENAL_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "aiqiumi";

	/**
	 * Each of these names starts with the separator so it can be joined straight onto a directory
	 * path; none of them includes a directory itself.
	 */
	public static final String HOME_DATA_CACHE_FILE = File.separator
			+ "home_data_cache_file";
	public static final String FOUND_DATA_CACHE_FILE = File.separator
			+ "found_data_cache_file";
	public static final String USER_CENTER_CACHE_FILE = File.separator
			+ "user_center_cache_file";
	public static final String CIRCLE_LIST_CACHE_FILE = File.separator
			+ "circle_list_cache_file";
	public static final String HEAD_PIC_CACHE_FILE = File.separator
			+ "head_pic_cache_file.jpg";
	public static final String BACKGROUND_PIC_CACHE_FILE = File.separator
			+ "background_pic_cache_file.jpg";
	public static final String CREATE_TEAM_HEAD_PIC_CACHE_FILE = File.separator
			+ "create_team_head_pic_cache_file.jpg";
	/**
	 * A full path under APP_EXTENAL_DIR. It must stay below that field, because Java rejects a
	 * forward reference to a static field by simple name inside an initializer.
	 */
	public static final String PICTURE_SEND_CACHE_FILE = APP_EXTENAL_DIR
			+ File.separator + "picture_file";
	// 删除圈子消息
	public static final int DELETE_CIRCLE_MSG = 0x2319;

	/**
	 * Built the same way as PICTURE_SEND_CACHE_FILE, so it also depends on the storage path
	 * captured at load time.
	 */
	public static final String ADVERT_CACHE_PIC_PATH = APP_EXTENAL_DIR
			+ File.separator + "advert_cache_pic";
	public static final int ERROR_NONE = 0;

	/**
	 * The same text as the folder name in APP_EXTENAL_DIR, but held separately, so changing one
	 * leaves the other as it is.
	 */
	public static final String CAMERA_FILE_NAME = "aiqiumi";

	// appid和secretKey
	public static final String CLIENT_APP_ID = "YOUR_CLIENT_APP_ID";
	public static final String CLIENT_APP_KEY = "YOUR_CLIENT_APP_KEY";

	// 彩经获取比分接口
	public static final String GUESS = "http://server.ballclub.example/index.php?app=w3g&mod=JingCai&act=index&type=1";
	/**
	 * Both this and the next address point at the JingCai module of the w3g app. SCORE_DRAW
	 * carries matchid 1 already in the string.
	 */
	public static final String SCORE_DRAW = "http://server.ballclub.example/index.php?app=w3g&mod=JingCai&act=index&matchid=1";
	public static final String TICKET = "http://server.ballclub.example/index.php?app=w3g&mod=JingCai&act=tiger_list";

	public static final String GET_SMS_CODE = "http://server.ballclub.example/index.php?app=api&mod=Oauth&act=applyMobileNo";
	public static final String FORGET_PASSWORD_URL = "http://server.ballclub.example/index.php?app=api&mod=Oauth&act=findpwd";
	public static final int RELEASE_MESSAGE_DEFAULT_TEAM_COUNT = 3;

	/**
	 * A fixed article page with cid 1 already set. TEAM_Player_DETAIL below ends in "id=" and
	 * needs an id appended.
	 */
	public static final String ABOUT_URL = "http://server.ballclub.example/index.php?app=w3g&mod=Xarticle&act=detail&cid=1";
	public static final String TEAM_Player_DETAIL = "http://server.ballclub.example/index.php?app=w3g&mod=Club&act=player&id=";

	/**
	 * Two-character prefixes for QR content: "T:" for teams and "U:" for users. They differ in the
	 * first character, so a startsWith check for one can never match the other.
	 */
	public static final String TEAM_QR_HEADER = "T:";
	public static final String USER_QR_HEADER = "U:";

	public static final String GET_NEARBY_PERSON_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=nearby";
	public static final String ADD_FRIEND_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=scanadd";
	public static final String REMOVE_FRIEND_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=unfollow";
	public static final String GET_USER_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=User&act=index";
	
	
	public static final String CREATE_MY_TEAM_URL = "http://server.ballclub.example/index.php?app=api&mod=Team&act=create";	
	private static final String REMOVE_PLAYER = "http://server.ballclub.example/index.php?app=api&mod=TeamGroup&act=settname";
	//获取黑名单列表
	public static final String GET_BLACK_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=blacklist";
	
	// 黑名单人员添加
	public static final String  ADD_BLACK_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=setblack";
	// 黑名单人员删除
	public static final String  REMOVE_BLACK_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=unsetblack";
	
	// 我的好友列表
	public static final String  MY_FRIEND_LIST_URL = "http://server.ballclub.example/index.php?app=api&mod=Friendships&act=index";
	
	//获取球队粉丝列表
	public static final String GET_TEAM_FANS_URL = "http://server.ballclub.example/index.php?app=api&mod=Club&act=follows";
	
	/**
	 * Request code 32. The next code is written in hex: 0x33 is 51.
	 */
	public static final int SELECT_LOGO = 32;
	
	public static final int SELECT_FLOOR_LOCATION = 0x33;

}

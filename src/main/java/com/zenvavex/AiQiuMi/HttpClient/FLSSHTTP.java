/*
 * Turns app actions into POST requests for the backend. Each public method fills an inner
 * JSONObject with its arguments under fixed wire keys and passes that object's JSON text through
 * DES.encryptDES. The result is stored as the only "DATA" field of an outer JSONObject. That
 * envelope goes to the inherited post, together with a URL built from one of three base constants
 * plus a relative path constant and the caller's FLHttpListener. The methods return nothing, so
 * any reply handling is left to post and the listener. The only instance state is the url field,
 * and a few methods also read Constants.uid.
 */
package com.zenvavex.AiQiuMi.HttpClient;

import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request builder layered on FLHttp: it adds no transport of its own and sends everything through
 * the inherited post, so changes to how requests travel belong in the parent, while changes to
 * keys, paths or bases belong here.
 */
public class FLSSHTTP extends FLHttp {

	/**
	 * Log tag passed to every LogUtil.d call; the two schedule-list methods append a suffix so
	 * their plain-object lines can be told apart even though both log the same two keys.
	 */
	private static String TAG = "FLSSHTTP";
	/**
	 * Full request URL for the methods that compute it before building the body, such as the
	 * delete, edit, follow, agree and join helpers. Each of them assigns it and reads it back at
	 * its own post call, so its value between calls is just the last address written. Methods that
	 * pass the URL inline leave it untouched.
	 */
	private String url;

	private static final String API_VERSION = "api/v1/";
	private static final String API_VERSIONCODE = "api/v2/";
	private static final String API_NEW_VERSION = "api/v8/";
	
	/**
	 * The paths from here on are relative and never used alone. A method forms an address only by
	 * prefixing HTTP_URL, NOW_HTTP_URL or NEW_HTTP_URL, and the prefix is chosen in the method,
	 * not stored with the path.
	 */
	private final static String HTTP_IMAGE_STS_UPLOAD = "image/stsupload";
	/**
	 * Used by payVipAction under NEW_HTTP_URL. The plain pay path further down is sent under
	 * HTTP_URL by payAction, which also adds u_coinmenu_id.
	 */
	private final static String HTTP_PAY_VIP_ACTIONI= "Cnmobilevip/allPay";
	
	/**
	 * The sign-in, VIP check, coin-task and coin-detail paths in this block are each posted under
	 * NEW_HTTP_URL by sign, getIsVip, vipSignIn, checkSign, getMyCoinTask, checkTask, getTaskCoin,
	 * getAllTaskCoin and getCoinDetail.
	 */
	private final static String HTTP_NEW_SIGN= "user/sign";
	private final static String HTTP_GET_ISVIP= "Cnmobilevip/isVip";
	private final static String HTTP_VIP_SIGNIN= "Cnmobilevip/signIn";
	private final static String HTTP_CHECK_SIGN= "user/checkSign";
	private final static String HTTP_GET_MY_COIN_TASK= "user/myCoinTask";
	private final static String HTTP_CHECK_TASK= "user/checkTask";
	private final static String HTTP_GET_TASK_COIN= "user/getTaskCoin";
	private final static String HTTP_GET_ALL_TASK_COIN= "user/getAllTaskCoin";
	private final static String HTTP_GET_COIN_DETAIL= "user/coinDetail";
	
	/**
	 * Home feed paths, all sent with NEW_HTTP_URL. Of their five callers, only getInfo sends
	 * parameters (page and limit); the others post an empty inner object.
	 */
	private final static String HTTP_GET_HOME_BANNER= "Feeds/getHomeBanners";
	private final static String HTTP_GET_HOME_LEAGUE= "Feeds/getHomeLeagues";
	private final static String HTTP_GET_HOME_INFO= "Feeds/getHomeInformations";
	private final static String HTTP_GET_INFO= "Feeds/getNews";
	private final static String HTTP_GET_HOME_FAN= "Feeds/getHomeDevelopments";
	
	
	/**
	 * Posted by payAction under HTTP_URL, with money, pay_type, order_type and u_coinmenu_id, each
	 * as a string.
	 */
	private final static String HTTP_PAY_ACTIONI= "pay/allPay";
	
	private final static String HTTP_GET_SHOW_LEAGUE = "football/getShowLeague";
	
	/**
	 * Match and video paths use mixed bases. The live list, video detail, gift, match list and
	 * league search calls use NEW_HTTP_URL, while getLastLive and getRecommendWatch prefix
	 * HTTP_URL.
	 */
	private final static String HTTP_MATCH_LIVE_LIST= "league/live";
	private final static String HTTP_LAST_LIVE = "footballlive/newLastLive";
	private final static String HTTP_EDIT_RECOMMEND = "footballlive/editRecommend";
	private final static String HTTP_GET_VIDEO_PLAY = "video/getVideoDetail";
	private final static String HTTP_SEND_GIFT = "video/consumePresent";
	private final static String HTTP_ALL_MATCH = "match/getList";
	private final static String HTTP_SEARCH_LEAGUE = "league/getList";
	
	/**
	 * Read by getMatchCard under NOW_HTTP_URL with a single uid key.
	 */
	private final static String HTTP_GET_MATCH_CARD = "Lovefootball/getPhoto";
	
	private final static String HTTP_PEOPLE_GET_COURT_LIST = "Peoplecomment/getCourtList";
	
	/**
	 * Message paths, both under NOW_HTTP_URL: getLastMessage sends a time string and
	 * setMessageDone sends a message id.
	 */
	private final static String HTTP_MESSAGE_GET_LAST_MESSAGE = "Message/getLastMessage";
	private final static String HTTP_MESSAGE_HAVE_MESSAGE_READ = "Message/haveMessageRead";
	private final static String HTTP_SYSTEM_REPORT_BLOG = "system/reportBlog";
	
	/**
	 * Wallet paths, each prefixed with HTTP_URL. The paged ones (coin and gold records, order
	 * detail) send page as a JSON number but limit as a string, because their limit parameter is a
	 * String.
	 */
	private final static String HTTP_WALLET_MY_COIN_ALL= "Wallet/myCoinAll";
	private final static String HTTP_WALLET_MY_COIN= "Wallet/coin";
	private final static String HTTP_WALLET_COIN_GET= "Wallet/CoinGet";
	private final static String HTTP_WALLET_COIN_CONSUME= "Wallet/coinConsume";
	private final static String HTTP_WALLET_ORDER_DETAIL= "Wallet/orderDetail";
	private final static String HTTP_WALLET_GOLD_GET= "Wallet/goldCoinGet";
	private final static String HTTP_WALLET_GOLD_CONSUME= "Wallet/goldCoinConsume";
	private final static String HTTP_WALLET_GOLDPAYMENU= "Wallet/goldPayMenu";

	
	/**
	 * First base prefix. It is used by the schedule, friend, wallet and blackboard helpers, among
	 * others; the one schedule exception is setMatchRecorder.
	 */
	private static final String HTTP_URL = "https://api.sportsapp.example/api/v1/";
	/**
	 * Second base prefix. It is used mainly by the feed detail and comment calls, messages, phone
	 * and open-id login, team fans and player status, the court list and setMatchRecorder.
	 */
	private static final String NOW_HTTP_URL = "https://api.sportsapp.example/api/v2/";
	
	/**
	 * Third base prefix. It is used by the teamuser and teamdata management calls, the home feed,
	 * VIP and coin tasks, token and visitor login, and the league focus calls.
	 */
	private static final String NEW_HTTP_URL = "https://api.sportsapp.example/api/v8/";
	
	/**
	 * League focus paths. getLeagueFocus and getLeagueJoin page with int page and limit, and
	 * leagueUnFocus sends l_id; all three go under NEW_HTTP_URL.
	 */
	private static final String HTTP_MY_LEAGUE_FOCUS = "Myleague/getLeagueFocus";
	private static final String HTTP_LEAGUE_UNFOCUS = "Myleague/leagueUnFocus";
	private static final String HTTP_MY_LEAGUE_JOIN = "Myleague/getLeagueJoin";
		
	/**
	 * Used by loginQrcode, the only method here that nests a second JSONObject ("feeds_params")
	 * inside the inner object before encryption.
	 */
	private static final String HTTP_LOGIN_QRCODE = "login/qrcode";
	
	private static final String HTTP_EVENTS_APPRISE = "events/appraise";
	private static final String HTTP_EVENTS_GETPROEVENTTIME = "events/getproeventtime";
	
	/** 
	 *  用户模块 
	 **/
	private static final String HTTP_LEAGUE_INFO = "league/info";
	/**
	 * Shared by getPhoneCode, which sends phone only, and getFindPwdCode, which sends phone plus
	 * an int type. Both go under HTTP_URL, so the extra key is the only difference in the request.
	 */
	private static final String HTTP_USER_PHONE_CODE = "user/phone_code";
	/**
	 * Shared by registerPersonalData, which uses HTTP_URL with code, password and phone, and
	 * bindingPhone, which uses NOW_HTTP_URL with phone, code, type and, for some types, social
	 * profile keys. The same path therefore receives two body shapes on two bases.
	 */
	private static final String HTTP_USER_REGISTER = "user/otherBind";
	private static final String HTTP_USER_LOGIN = "user/login";
	private static final String HTTP_USER_PHONE_LOGIN = "user/quicklogin";
	private static final String HTTP_VISITOR_LOGIN = "user/visitorLogin";
	
	private static final String HTTP_USER_CHECK_OPEN_ID = "user/checkOpenId";
	/**
	 * Posted by tokenLogin under NEW_HTTP_URL with token and an int type.
	 */
	private static final String HTTP_USER_TOKEN_LOGIN = "Account/tokenLogin";
	
	/**
	 * Shared by updatePhone, modifyPersonalData and modifyCertificate. All three send field and
	 * value; updatePhone adds code and modifyCertificate adds cert_type, so those extra keys are
	 * what set the requests apart.
	 */
	private static final String HTTP_USER_PROFILE = "user/setProfile";
	private static final String HTTP_USER_SET_PASSWORD = "user/setPassword";
	private static final String HTTP_USER_FORGETPASSWORD = "user/forgetPassword";
	private static final String HTTP_USER_CONTACTS = "user/setUserContacts";
	private static final String HTTP_USER_GETUSERADDRESSBOOK = "user/getUserAddressBook";
	private static final String HTTP_USER_UPUSERADDRESSBOOK = "user/upUserAddressBook";
	
	private static final String HTTP_GET_USER_HOME = "user/getUserHome";
	/**
	 *  朋友模块
	 * */
		// 再球搜索人-查找新朋友
	private static final String HTTP_USER_FRIEND_SEARCH_NEW_FRIEND = "userFriend/searchNewFriend";
	private static final String HTTP_USER_FRIEND_RECOMMEND = "userFriend/recommend";
	private static final String HTTP_USER_FRIEND_ADD_FRIEND = "userFriend/addFriend";
	private static final String HTTP_USER_FRIEND_QUERY_MY_FOLLOW = "userFriend/queryMyFollow";
	private static final String HTTP_USER_FRIEND_FANS_LIST = "userFriend/fansList";
	private static final String HTTP_USER_FRIEND_REMOVE_FRIEND = "userFriend/removeFriend";
	
	/**
	 * fansJoinTeam and commandInTeam build identical bodies (team_id and player_uid) and differ
	 * only in which of these teamPlayer paths they post to.
	 */
	private static final String HTTP_FANS_JOIN_TEAM = "teamPlayer/fansJoinTeam";
	private static final String HTTP_GET_USER_TEAM = "user/getUserTeams";
	private static final String HTTP_USER_NEW_GET_USER_TEAM = "user/newGetUserTeam";
	private static final String HTTP_GET_RECOMMEND_TEAM = "team/recommand";
	private static final String HTTP_REPORT_COMMENT = "system/reportComment";
	private static final String HTTP_QUERY_USER_INFO = "user/queryUserInfo";
	
	/**
	 * Posted by queryTeamFans under NOW_HTTP_URL; it is the only paged fan list that also sends a
	 * search string.
	 */
	private static final String HTTP_TEAM_FANS_LIST = "team/teamFansList";
	
	private static final String HTTP_GET_LEAGUE = "team/getLeagues";
	private static final String HTTP_GET_SCHEDULE = "team/getSchedules";
	private static final String HTTP_GET_USER_LEAGUE = "user/getUserLeagues";
	
	/**
	 * Posted by EnterScore under NEW_HTTP_URL with a single o_code key, passed through unchanged.
	 */
	private static final String HTTP_ENTER_SCORE = "Leaguevs/OperateCodeCheck";

	
	/**
	 * Requested by getVipPage with an empty inner object under NEW_HTTP_URL.
	 */
	private static final String HTTP_GET_VIP_PAGE= "Cnmobilevip/vipPage";
	
	/** 
	 *  球队改版
	 **/
	private static final String HTTP_TEAM_ADMIN= "team/admins";
	
	/**
	 * getTeamSchedule posts team_id here under HTTP_URL with no page key, unlike the paged
	 * teamevent list calls.
	 */
	private static final String HTTP_TEAM_SCHEDULE= "process/index";
	private static final String HTTP_TEAM_WEATHER= "weather/getOneDayData";
	
	/**
	 * addressListToTeam sends import_list as one string under NEW_HTTP_URL; any list structure
	 * must already be encoded into that string by the caller.
	 */
	private static final String HTTP_ADDRESS_LIST_TO_TEAM = "team/addressListToTeam";
	private static final String HTTP_GET_TEAM_GROUP = "teamuser/getTeamMembers";
	private static final String HTTP_GET_TEAM_NAME = "team/getTeamName";
	
	// 用户搜索球队
	private static final String HTTP_TEAM_LIST_SEARCH_TEAM = "team/searchTeam";
	// 用户关注球队
	private static final String HTTP_TEAM_FOLLOW_TEAM = "team/addFollowTeam";
	// 取消关注
	private static final String HTTP_TEAM_REMOVE_MY_FOLLOW_TEAM = "team/removeFollowTeam";
	// 用户签到
	private static final String HTTP_TEAM_LIST_SIGN_TEAM = "team/signTeam";
	// 用户申请 加入球队
	private static final String HTTP_TEAM_LIST_JOIN = "teamuser/doApplyJoinTeam";
	// 接受入队申请
	private static final String HTTP_TEAM_LIST_AGREE_JOIN = "team/agreeJoin";
	// 拒绝入队申请
	private static final String HTTP_TEAM_LIST_REJECT_JOIN = "team/rejectJoin";
	// 获取球队成员列表
	private static final String HTTP_TEAM_LIST_TEAM_MEMBER = "teamuser/getlist";
	// 用户创建球队
	private static final String HTTP_TEAM_LIST_CREATE = "teamcreate/doCreateTeam";
	// 球队主页
	private static final String HTTP_TEAM_LIST_TEAM_HOME = "team/teamHome";
	// 个人页关注的球队
	private static final String HTTP_TEAM_LIST_MY_FOLLOW = "team/getFollowTeams";

	/**
	 * Holds the same path text as HTTP_TEAM_LIST_TEAM_HOME; getTeamHome builds its address from
	 * that other constant.
	 */
	private static final String HTTP_NEW_TEAM_HOME = "team/teamHome";

	// 保存 球队的信息 球队标 球队名称 球队城市
	private static final String HTTP_TEAM_SAVE_INFO = "teamdata/doSaveTeam";

	// 获取 球队的信息
	private static final String HTTP_TEAM_GET_TEAM_INFO = "teamdata/getTeam";

	// 踢出球队
	private static final String HTTP_TEAM_KICK_TEAM = "teamuser/doRemoveUser";

	// 退出球队
	private static final String HTTP_TEAM_QUIT_TEAM = "teamuser/doQuitTeam";

	// 设置队长
	private static final String HTTP_TEAM_SET_CREATER = "teamuser/doHandTeam";

	// 设置球员权限
	private static final String HTTP_TEAM_SET_PLAYER_RIGHTS = "teamuser/doSetRights";

	// 获取角色
	private static final String HTTP_TEAM_GET_ROLE = "user/getRole";
	
	// 设置位置
	private static final String HTTP_TEAM_SET_USER_TEAM_POSITION = "Team/setUserTeamPosition";
	// 设置位置
	private static final String HTTP_TEAM_SET_POSITION = "teamuser/doSetPosition";

	// 设置球员号码
	private static final String HTTP_TEAM_SET_PLAYER_NUMBER = "teamuser/doSetNumber";
	
	// 获取球员状态
	private static final String HTTP_TEAM_PLAYER_STATUS = "team/getTeamPlayerStatus";

	// 获取广告
	private static final String HTTP_TEAM_ADVERT = "team/advert";

	// 获取位置
	private static final String HTTP_TEAM_POSITION = "teamdata/getPosition";

	// 获取球队颜色
	private static final String HTTP_TEAM_COLOR = "teamdata/getColor";

	// 报名日程
	private static final String HTTP_TEAM_JOIN_SCHEDULE = "team/joinSchedule";

	// 添加临时球员
	private static final String HTTP_ADD_TEMPORARY_PLAYER = "teamsubmit/doJoinTeamTmp";

	// 删除临时球员
	private static final String HTTP_DELETE_TEMPORARY_PLAYER = "teamsubmit/unDoJoinTeamTmp";

	// 认领临时球员
	private static final String HTTP_CLAIM_TEMPORARY_PLAYER = "teamuser/doClaimPlayer";

	// 加入融云群聊
	private static final String HTTP_TEAM_ADD_TEAM_RONG = "team/addTeamRong";

	// 创建融云群聊
	private static final String HTTP_TEAM_LIST_CREATE_TEAM_RONG = "team/createTeamRong";

	// 退出融云群聊
	private static final String HTTP_TEAM_LIST_QUIT_TEAM_RONG = "team/quitTeamRong";

	// 邀请球队下属成员
	private static final String HTTP_TEAM_PLAYER_COMMAND_JOIN_TEAM = "teamPlayer/commandJoinTeam";

	// 球队提醒列表
	private static final String HTTP_TEAM_TIPS_LIST = "message/getTeamTips";
	/**
	 * Posted with an empty inner object by getTeamTipsRoll under HTTP_URL, whereas the tips list
	 * above it is posted by setTeamTips with team_id under NOW_HTTP_URL.
	 */
	private static final String HTTP_TEAM_TIPS_ROLL = "Homeblog/teamTipsRoll";

	/**
	 * 球队日程模块
	 * */
	private static final String HTTP_TEAM_SCHEDULE_ADD_MATCH = "teamevent/addMatch"; // 添加比赛日程
	/**
	 * Activity and match entries are created, edited and deleted through separate paths, so
	 * callers pick the method by entry kind rather than passing a kind flag.
	 */
	private static final String HTTP_TEAM_SCHEDULE_ADD_ACTIVE = "teamevent/addActive"; // 添加活动日程
	// 获取当前球队的日程
	private static final String HTTP_TEAM_SCHEDULE_LIST_NOW = "teamevent/getEventByNow"; 
	// 获取历史球队日程
	private static final String HTTP_TEAM_SCHEDULE_LIST_HISTORY = "teamevent/getEventByHistory"; 
	// 获取球队日程详情
	private static final String HTTP_TEAM_SCHEDULE_DETAIL = "teamevent/getEventByID"; 
	// 设置比赛战绩
	private static final String HTTP_TEAM_SCHEDULE_SET_MATCH_RECORDER = "teamevent/addMatchResult"; 
	// 获取比赛战绩
	private static final String HTTP_TEAM_SCHEDULE_MATCH_RECORDER= "teamevent/getMatchEventByID"; 

	// 获取可选球员列表
	private static final String HTTP_TEAM_SCHEDULE_PLAYER= "teamevent/getTeamEventPlayer"; 
	// 给球员设置战绩
	private static final String HTTP_TEAM_SCHEDULE_ADD_MATCH_EVENT= "teamevent/addMatchEvent"; 

	// 编辑活动日程
	private static final String HTTP_TEAM_SCHEDULE_EDIT_ACTIVE= "teamevent/editActive"; 
	// 编辑比赛日程
	private static final String HTTP_TEAM_SCHEDULE_EDIT_MATCH= "teamevent/editMatch"; 
	
	// 删除比赛日程
	private static final String HTTP_TEAM_SCHEDULE_DELETE_MATCH= "teamevent/deleteMatch"; 
	// 删除活动日程
	private static final String HTTP_TEAM_SCHEDULE_DELETE_ACTIVE= "teamevent/deleteActive"; 

	/**
	 * Event group paths, each used under HTTP_URL. createGroup and editGroup send the member ids
	 * as a single uids string, so list formatting is the caller's job.
	 */
	private static final String HTTP_USER_TEAMEVENT_GROUPLIST = "teamevent/grouplist";
	private static final String HTTP_USER_TEAMEVENT_CREATEGROUP = "teamevent/creategroup";
	private static final String HTTP_USER_TEAMEVENT_EDITGROUP = "teamevent/editgroup";
	private static final String HTTP_USER_TEAMEVENT_DELROUP = "teamevent/delgroup";

	
	/** 
	 *  小黑板
	 **/
	private final static String HTTP_LB_INTERFACE_INDEX= "LbInterface/index";
	/**
	 * The two blackboard calls, LbInterfaceIndex and LbInterfaceShare, send only the empty-object
	 * envelope.
	 */
	private final static String HTTP_LB_INTERFACE_SHARE= "LbInterface/share";

	/**
	 * These two paths carry their own leading v2/ segment and are appended to HTTP_URL as they
	 * stand by setBlog and getDynamicList.
	 */
	private final static String HTTP_DYNAMIC_LIST = "v2/feeds/getList";
	private final static String HTTP_SEND_DYNAMIC = "v2/feeds/addOne";
	/**
	 * The feed detail, comment list, comment submit and comment delete paths go under
	 * NOW_HTTP_URL, while the like path below them is posted by setZan under HTTP_URL.
	 */
	private final static String HTTP_BLOG_DETAIL = "Feeds/getDetail";
	private final static String HTTP_BLOG_COMMENT = "feeds/getCommentList";
	private final static String HTTP_BLOG_ZAN = "zan/feeds";
	private final static String HTTP_SEND_COMMENT = "feeds/feedsCommentSubmit";
	private final static String HTTP_DELETE_COMMENT = "feeds/deletefeedsComment";

	private final static String HTTP_DELETE_BLOG = "Feeds/deleteOne";

	/**
	 * getShopUrl posts here with a fixed action string and the current Constants.uid.
	 */
	private final static String HTTP_DUIBA = "system/getDuibaUrl";

	/**
	 * updateMobile posts the same single time key as webAppUpdate; only the path differs.
	 */
	private final static String HTTP_UPDATE_MOBILE = "Webapp/updateMobile";

	/**
	 * 资讯模块
	 * */
	// 小程序更新
	private final static String HTTP_WEBAPP_UPDATE = "webapp/update";
	// 资讯列表
	private final static String HTTP_NEWS_LIST = "footballnews/newslist";
	// 赛事
	private final static String HTTP_TOURNAMENT_NEWS = "footballnews/newsTitle";


	/**
	 * postFeedBack sends the text under "content" with no length or emptiness check here.
	 */
	private final static String HTTP_SYS_FEEDBACK = "system/feedback";
	/**
	 * 直播
	 * */
	// 获取更新最新
	private final static String HTTP_NEW_UPDATE_VERSION = "feeds/getAdminstration";
	/**
	 * Requested with an empty body by getServerBanner under NEW_HTTP_URL.
	 */
	private final static String HTTP_GET_SERVER_BANNER = "Feeds/getServerBanner";
	/**
	 * Posted by two methods with identical empty bodies: getMatchModules under NOW_HTTP_URL and
	 * getModulesList under HTTP_URL, so only the base tells them apart.
	 */
	private final static String HTTP_SYSTEM_GET_MODULES_LIST = "system/getModulesList";
	
	/**
	 * updateVersion sends s_code here under HTTP_URL; newUpdateVersion is a separate,
	 * parameterless request to another path on NEW_HTTP_URL.
	 */
	private final static String HTTP_SYSTEM_UPDATE_VERSION = "system/updateVersion";
	
	/**
	 * Deletes an activity entry, sending its id under "id". The steps here (fill object, log it,
	 * encrypt its text into body's "DATA", post) are repeated inline by every method below, so an
	 * envelope change has to be copied into each one.
	 */
	public void deleteTeamScheduleActive(String event_id,
			final FLHttpListener listener){
		
		// Stored in the shared url field and read back at the post call; nothing else in this
		// method uses it.
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_DELETE_ACTIVE;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "deleteTeamScheduleActive");
		try {
			object.put("id", event_id);
			LogUtil.d(TAG, "object:" + object.toString());
			// The server receives only the transformed text of object under this one key, so any
			// new parameter must be put into object before this line or it will not be sent.
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		// post sits outside the try, so it runs even when a put or DES.encryptDES threw. The catch
		// drops the exception, and if the failure came before the DATA put, body goes out without
		// that key.
		super.post(url, body, listener);
	}
	/**
	 * Same one-key body as deleteTeamScheduleActive, posted to the match-delete path. The two
	 * helpers differ only in endpoint, so the caller has to choose the one that matches the entry
	 * kind.
	 */
	public void deleteTeamScheduleMatch(String event_id,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_DELETE_MATCH;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "deleteTeamScheduleMatch");
		try {
			object.put("id", event_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Posts per-player results for one event, using different wire names: eventId goes under "id",
	 * matchId under "team_id" and playerPosition under "type". The JSONArray is nested whole under
	 * "list", so its elements are serialised inside the single DATA string. Example: "88", "5", 1
	 * and a two-element array give an inner object with four keys before encryption.
	 */
	public void addTeamSchedulePlayerScore(String eventId,String matchId,int playerPosition,JSONArray array,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_ADD_MATCH_EVENT;
		// POST参数：[id,team_id,type,list]
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "addTeamSchedulePlayerScore");
		try {
			object.put("id", eventId);
			object.put("team_id",matchId);
			object.put("type",playerPosition);
			object.put("list", array);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Loads the players available for an event. Its id, team_id and type keys are the same three
	 * that addTeamSchedulePlayerScore sends alongside its list, with type put as a JSON number.
	 */
	public void getTeamSchedulePlayerList(String eventId,String teamId,int type,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_PLAYER;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "getTeamSchedulePlayerList");
		try {
			object.put("id", eventId);
			object.put("team_id",teamId);
			object.put("type",type);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Sends six result values as strings exactly as given; nothing is parsed or range-checked
	 * here, so a non-numeric score reaches the server unchanged. It is the only schedule helper
	 * here built on NOW_HTTP_URL, while getTeamScheduleMatchRecorder, which reads results back,
	 * uses HTTP_URL.
	 */
	public void setMatchRecorder(String  eventId,String teamId,String teamScore,String targetTeamScore,String teamPointScore,String targetTeamPointScore ,
			final FLHttpListener listener){
		
		url = NOW_HTTP_URL + HTTP_TEAM_SCHEDULE_SET_MATCH_RECORDER;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "setMatchRecorder");
		try {
			object.put("id", eventId);
			object.put("team_id", teamId);
			object.put("team_score", teamScore);
			object.put("target_team_score", targetTeamScore);
			object.put("team_point_score", teamPointScore);
			object.put("target_team_point_score", targetTeamPointScore);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Sends only id and team_id; none of the score keys written by setMatchRecorder are part of
	 * this request.
	 */
	public void getTeamScheduleMatchRecorder(String id,String teamId,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_MATCH_RECORDER;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "getTeamScheduleMatchRecorder");
		try {
			object.put("id", id);
			object.put("team_id", teamId);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Detail lookup for one entry. The ids stay JSON strings while type is a number, so arguments
	 * "12", "3", 1 produce id "12", team_id "3" and type 1 in the inner object.
	 */
	public void getTeamScheduleDetail(String id,String teamId ,int type,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_DETAIL;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "getTeamScheduleDetail");
		try {
			object.put("id", id);
			object.put("team_id", teamId);
			object.put("type", type);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Edits a match entry with fifteen keys. The title goes out as "title" here, whereas
	 * addTeamScheduleMatch sends "match_title", and team_color is a String here but an int there,
	 * so its JSON type differs between create and edit. No key is skipped by a condition, but
	 * org.json's put removes a key whose value is null, so a null String argument drops that key.
	 */
	public void editTeamMatchSchedule(String id, String match_title, String match_time,
			String target_team_id, String target_team_name, String match_player,
			String enroll_time, String place, String place_lat, String place_lng,
			String match_desc, String max_player, String team_color, String team_id, 
			int is_public, final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_EDIT_MATCH;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "editTeamActiveSchedule");
		try {
			object.put("id", id);
			object.put("title", match_title);
			object.put("match_time", match_time);
			object.put("target_team_id", target_team_id);
			object.put("target_team_name",target_team_name );
			object.put("match_player", match_player);
			object.put("enroll_time",enroll_time);
			object.put("place",place);
			object.put("place_lat", place_lat);
			object.put("place_lng",place_lng );
			object.put("match_desc", match_desc);
			object.put("max_player", max_player);
			object.put("team_color", team_color);
			object.put("team_id", team_id);
			object.put("public", is_public);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Edits an activity entry with eleven keys: start_time and desc take the place of the match
	 * keys, and is_public goes out as "public". enroll_time is put without the emptiness check
	 * that addTeamScheduleActive applies.
	 */
	public void editTeamActiveSchedule(String id, String title, String start_time,
			String enroll_time, String place, String place_lat,
			String place_lng, String desc, String max_player, String team_id, 
			int is_public , final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_EDIT_ACTIVE;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "editTeamActiveSchedule");
		try {
			object.put("id", id);
			object.put("title", title);
			object.put("start_time", start_time);
			object.put("enroll_time", enroll_time);
			object.put("place", place);
			object.put("place_lat",place_lat );
			object.put("place_lng", place_lng);
			object.put("desc",desc );
			object.put("max_player", max_player);
			object.put("team_id", team_id);
			object.put("public", is_public);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	public void addTeamScheduleActive(String team_id, String title,
			String start_time, String enroll_time, String place,
			String place_lat, String place_lng, String max_player, String desc,
			int is_public, final FLHttpListener listener){
		//[team_id,title,start_time,enroll_time,place,place_lat
		//,place_lng,max_player,desc,public]
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_ADD_ACTIVE;
		// Creates an activity entry; coordinates and max_player travel as strings, and only public
		// is sent as a JSON number.
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "addTeamScheduleActive");
		try {
			object.put("team_id", team_id);
			object.put("title", title);
			object.put("start_time", start_time);
			// enroll_time is added only when TextUtil.isEmpty reports it non-empty; otherwise the
			// key is absent from the request rather than sent blank.
			if(!TextUtil.isEmpty(enroll_time) ){
				object.put("enroll_time", enroll_time);
			}
			object.put("place", place);
			object.put("place_lat",place_lat );
			object.put("place_lng", place_lng);
			object.put("max_player",max_player );
			object.put("desc", desc);
			object.put("public", is_public);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Pages the current entries for a team; page is a JSON number. The log tag gets a suffix so
	 * this call's object line can be told apart from the history call, which logs the same two
	 * keys.
	 */
	public void getTeamScheduleListNow(String team_id, int page,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_LIST_NOW;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "getTeamScheduleListNow");
		try {
			object.put("team_id", team_id);
			object.put("page", page);
			LogUtil.d(TAG+"当前", "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Same team_id and page body as getTeamScheduleListNow, posted to the history path; the choice
	 * between current and past entries comes from which method is called, not from a body key.
	 */
	public void getTeamScheduleListHistory(String team_id, int page,
			final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_TEAM_SCHEDULE_LIST_HISTORY;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "getTeamScheduleListHistory");
		try {
			object.put("team_id", team_id);
			object.put("page", page);
			LogUtil.d(TAG+"历史", "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	/**
	 * Pages courts for a city under NOW_HTTP_URL. The address is passed to post directly, so the
	 * url field is left as the previous call set it.
	 */
	public void getCourtList(String city,int page, final FLHttpListener listener){

		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getCourtList");
		try {
			object.put("city", city);
			object.put("page", page);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_PEOPLE_GET_COURT_LIST, body, listener);

	}
	/**
	 * Creates a match entry. Unlike the edit call, team_color arrives as an int and is sent as a
	 * JSON number, and the title goes under "match_title".
	 */
	public void addTeamScheduleMatch(String team_id, String match_title,String match_player,
			String target_team_id, String target_team_name, String match_time,
			String enroll_time, String place, String place_lat, String place_lng,
			String max_player, int team_color, String match_desc, int is_public,
			final FLHttpListener listener){
		
		//[team_id,match_title,match_player,target_team_id,target_team_name,match_time,enroll_time,place,
		//place_lat,place_lng,max_player,team_color,match_desc,public]
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "addTeamScheduleMatch");
		try {
			object.put("team_id", team_id);
			object.put("match_title", match_title);
			
			// team_id and match_title were already put above; JSONObject.put replaces the value of
			// an existing key, so the repeat leaves the same two values and the body still holds
			// each key once.
			object.put("team_id", team_id);
			object.put("match_title", match_title);
			object.put("match_player", match_player);
			object.put("target_team_id", target_team_id);
			object.put("target_team_name", target_team_name);
			object.put("match_time",match_time );
			// The same emptiness rule as the activity create applies: an empty enroll_time is left
			// out instead of being sent.
			if( !TextUtil.isEmpty(enroll_time)){
				object.put("enroll_time", enroll_time);
			}
			object.put("place",place );
			object.put("place_lat",place_lat );
			object.put("place_lng",place_lng );
			object.put("max_player", max_player);
			object.put("team_color",team_color );
			object.put("match_desc", match_desc);
			object.put("public", is_public);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_TEAM_SCHEDULE_ADD_MATCH, body, listener);
	}
	
	
	/**
	 * Adds a player to the team's chat group with player_uid and team_id under HTTP_URL.
	 * createTeamRong and quitTeamRong instead send uid from Constants.uid rather than an id passed
	 * in by the caller.
	 */
	public void addTeamRong(String player_uid, String team_id,
			final FLHttpListener listener) {
		url = HTTP_URL + HTTP_TEAM_ADD_TEAM_RONG;
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "addTeamRong");
		try {
			object.put("player_uid", player_uid);
			object.put("team_id", team_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(url, body, listener);
	}
	
	/**
	 * Sends an empty inner object: its text is {} and that is what DES.encryptDES receives, so the
	 * request still carries a DATA field. The parameterless methods further down (banners, home
	 * feed, wallet totals, sign-in and others) use this same empty envelope.
	 */
	public void LbInterfaceIndex(final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_LB_INTERFACE_INDEX;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "LbInterfaceIndex");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}
	
	/**
	 * Same empty envelope as LbInterfaceIndex, sent to the share path.
	 */
	public void LbInterfaceShare(final FLHttpListener listener){
		
		url = HTTP_URL + HTTP_LB_INTERFACE_SHARE;
		JSONObject object = new JSONObject();
		JSONObject body  = new JSONObject();
		LogUtil.d(TAG, "LbInterfaceShare");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {
			
		}
		super.post(url, body, listener);
	}

	/**
	 * Requests an advert; size is forwarded as a string under "size" with no check on its form.
	 */
	public void getAD(String size, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getAD");
		try {
			object.put("size", size);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_TEAM_ADVERT, body, listener);
	}

	/**
	 * Sends the caller's s_code under HTTP_URL; this is a different request from the parameterless
	 * newUpdateVersion below.
	 */
	public void updateVersion(String s_code, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "updateVersion");
		try {
			object.put("s_code", s_code);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_SYSTEM_UPDATE_VERSION, body, listener);
	}
	
	/**
	 * Empty-body version query on a different path and a different base (NEW_HTTP_URL) from
	 * updateVersion.
	 */
	public void newUpdateVersion(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "newUpdateVersion");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_NEW_UPDATE_VERSION, body, listener);
	}
	
	/**
	 * Sends the caller's time string unchanged under "time", so the caller decides the format the
	 * server receives.
	 */
	public void webAppUpdate(String time,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "webAppUpdate");
		try {
			object.put("time", time);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WEBAPP_UPDATE, body, listener);
	}
	
	/**
	 * Body and base are identical to webAppUpdate; only the path differs, so a caller picks the
	 * target by method.
	 */
	public void updateMobile(String time,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "webAppUpdate");
		try {
			object.put("time", time);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_UPDATE_MOBILE, body, listener);
	}

	/**
	 * Team home fetch under NEW_HTTP_URL using HTTP_TEAM_LIST_TEAM_HOME. HTTP_NEW_TEAM_HOME holds
	 * the same path text, so either constant gives the same address here.
	 */
	public void getTeamHome(String team_id,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getTeamHome");
		try {
			object.put("team_id", team_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_TEAM_LIST_TEAM_HOME, body, listener);
	}

	/**
	 * Sends team_id to the process path under HTTP_URL; unlike the teamevent list calls it has no
	 * page key.
	 */
	public void getTeamSchedule(String team_id,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getTeamSchedule");
		try {
			object.put("team_id", team_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_TEAM_SCHEDULE, body, listener);
	}

	/**
	 * Weather for one day: cityname and time go out as given strings under HTTP_URL.
	 */
	public void getTeamWeather(String cityname,String time,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getTeamWeather");
		try {
			object.put("cityname", cityname);
			object.put("time", time);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_TEAM_WEATHER, body, listener);
	}

		
	
	/**
	 * Publishes a feed post. The uid argument goes out as "from_id", and body2 as "body". The
	 * parameter cannot be called body because that name is the local envelope object. The ids,
	 * create_type and sub_type are JSON numbers, while title, body, img and create_address stay
	 * strings.
	 */
	public void setBlog(int uid,int league_id,int team_id,int show_id,int create_type,String title,
			String body2,String img,String create_address,int sub_type,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getDynamicList");
		try {
			object.put("from_id", uid);
			object.put("show_id", show_id);
			object.put("team_id", team_id);
			object.put("league_id", league_id);
			object.put("create_type", create_type);
			object.put("title", title);
			object.put("body", body2);
			object.put("img", img);
			object.put("create_address", create_address);
			object.put("sub_type", sub_type);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_SEND_DYNAMIC, body, listener);
	}

	/**
	 * Feed list query with five int keys, stime among them, all sent as JSON numbers and posted
	 * with HTTP_URL.
	 */
	public void getDynamicList(int show_id,int stime,int league_id,int team_id,int uid,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getDynamicList");
		try {
			object.put("show_id", show_id);
			object.put("stime", stime);
			object.put("league_id", league_id);
			object.put("team_id", team_id);
			object.put("uid", uid);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_DYNAMIC_LIST, body, listener);
	}

	/**
	 * The usual single-key body, with blog_id sent under "id" and posted under NOW_HTTP_URL; this
	 * method logs no label line before building.
	 */
	public void getBlogDetail(String blog_id, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			object.put("id", blog_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_BLOG_DETAIL, body, listener);
	}

	/**
	 * Whatever is passed as team_id is sent under the key "feeds_id" to the feed delete path under
	 * NOW_HTTP_URL.
	 */
	public void deleteBlog(String team_id,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "removeBlog");
		try {
			object.put("feeds_id", team_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_DELETE_BLOG, body, listener);
	}

	/**
	 * Sends the id under "blog_id", whereas getBlogDetail sends a blog id under "id". The request
	 * goes to system/reportBlog under NOW_HTTP_URL.
	 */
	public void reportBlog(String blog_id, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "reportBlog");
		try {
			object.put("blog_id", blog_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_SYSTEM_REPORT_BLOG, body, listener);
	}

	/**
	 * Pages a post's comments: page as a JSON number and the post id under "id".
	 */
	public void getDynamicComment(int page,String blog_id, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getDynamicComment");
		try {
			object.put("page", page);
			object.put("id", blog_id);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_BLOG_COMMENT, body, listener);
	}

	/**
	 * Sends the post id and an int status whose meaning is left to the caller's number. It posts
	 * under HTTP_URL, while the other feed comment and detail calls here use NOW_HTTP_URL.
	 */
	public void setZan(String blog_id,int status, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "setTeamZan");
		try {
			object.put("id", blog_id);
			object.put("status", status);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_BLOG_ZAN, body, listener);
	}

	/**
	 * Submits a comment with id and content. reply_uid is never sent; it only decides which
	 * comment_id goes out.
	 */
	public void setBlogComment(String blog_id,String content,String reply_uid,String comment_id,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "setBlogComment");
		try {
			object.put("id", blog_id);
			object.put("content", content);
			// When reply_uid equals Constants.uid the comment goes out with comment_id 0 as a
			// number, otherwise with the given comment_id string. Example: uid "42", reply_uid
			// "42", comment_id "7" sends 0, and reply_uid "9" sends "7". equals is called on
			// Constants.uid, so a null uid throws here, the catch absorbs it and body is posted
			// without DATA.
			if(Constants.uid.equals(reply_uid)){
				object.put("comment_id", 0);
			}else{
				object.put("comment_id", comment_id);
			}
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_SEND_COMMENT, body, listener);
	}

	/**
	 * Deletes a comment by its id under NOW_HTTP_URL.
	 */
	public void delMyComment(String commentID, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "delMyComment");
		try {
			object.put("id", commentID);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_DELETE_COMMENT, body, listener);
	}

	/**
	 * Sends comment_id and an int type that is forwarded untouched; no mapping of report kinds
	 * happens here.
	 */
	public void reportComment(String commentID,int type, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "reportComment");
		try {
			object.put("comment_id", commentID);
			object.put("type", type);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_REPORT_COMMENT, body, listener);
	}

	/**
	 * Empty-body request under HTTP_URL. setTeamTips further down is the call that sends team_id
	 * to the tips list path, and it uses NOW_HTTP_URL.
	 */
	public void getTeamTipsRoll(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getTeamTipsRoll");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_TEAM_TIPS_ROLL, body, listener);
	}

	/**
	 * First of the home feed calls, all built on NEW_HTTP_URL; like most of them it sends the
	 * empty envelope.
	 */
	public void getHomeBanners(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getHomeBanners");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_HOME_BANNER, body, listener);
	}

	/**
	 * Empty-envelope request for the home league strip under NEW_HTTP_URL.
	 */
	public void getHomeLeagues(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getHomeLeagues");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_HOME_LEAGUE, body, listener);
	}
	
	/**
	 * Empty-envelope request for the home information block under NEW_HTTP_URL.
	 */
	public void getHomeInfo(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getHomeInfo");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_HOME_INFO, body, listener);
	}
	
	/**
	 * Paged news: page and limit are both JSON numbers, so page 2 and limit 20 arrive as the
	 * numbers 2 and 20 inside the one encrypted string.
	 */
	public void getInfo(int page,int limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getInfo");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_INFO, body, listener);
	}
	
	/**
	 * Empty-envelope request to the home developments path under NEW_HTTP_URL.
	 */
	public void getHomeFan(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getHomeFan");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_HOME_FAN, body, listener);
	}

	/**
	 * Empty-envelope request under NEW_HTTP_URL; it is separate from getHomeBanners, which uses
	 * another path.
	 */
	public void getServerBanner(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getServerBanner");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NEW_HTTP_URL + HTTP_GET_SERVER_BANNER, body, listener);
	}

	/**
	 * Posts the empty envelope to the modules list path under NOW_HTTP_URL; getModulesList posts
	 * the same body to the same path under HTTP_URL.
	 */
	public void getMatchModules(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getMatchModules");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(NOW_HTTP_URL + HTTP_SYSTEM_GET_MODULES_LIST, body, listener);
	}

	/**
	 * Empty-envelope request to the image upload credential path under HTTP_URL; the request
	 * itself carries no parameters.
	 */
	public void getAliYunData(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getAliYunData");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_IMAGE_STS_UPLOAD, body, listener);
	}

	/**
	 * Posts the empty envelope to user/newGetUserTeam under HTTP_URL. getUserTeams further down is
	 * a different, paged call that sends uid under NEW_HTTP_URL.
	 */
	public void getUserTeam(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getUserTeam");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL  + HTTP_USER_NEW_GET_USER_TEAM, body, listener);
	}

	/**
	 * Sends the feedback text under "content". The log label reads getAD, so it matches the advert
	 * call's label rather than this method's name.
	 */
	public void postFeedBack(String content, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getAD");
		try {
			object.put("content", content);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL  + HTTP_SYS_FEEDBACK, body, listener);
	}

	/**
	 * Requests a code for a phone number; getFindPwdCode posts to the same path on the same base
	 * and adds an int type.
	 */
	public void getPhoneCode(String phone, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getPhoneCode");
		try {
			object.put("phone", phone);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_USER_PHONE_CODE, body, listener);
	}
	
	
	/**
	 * Recommends users by city, team, page and name. The end_id rule is shared with the other
	 * paged search and fan calls.
	 */
	public void recommendUser(String city_name,String team_id,int page,int end_id ,String name,
			final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "recommendUser");
	        try {
	        	object.put("city_name", city_name);
	        	object.put("team_id", team_id);
	        	object.put("page", page);
	        	// end_id 0 is sent as an empty string and any other value as a number: 0 gives
	        	// "end_id":"" and 57 gives "end_id":57. findOrSearchNewFriend, teamSearch,
	        	// queryMyFans, queryTeamFans, findOrSearchMyFollow and queryTeamMyFollow repeat
	        	// this rule, while getNewsList sends end_id as a number even when it is 0.
	        	if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		 object.put("end_id", end_id);
	        	}
	        	object.put("name", name);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL  + HTTP_USER_FRIEND_RECOMMEND, body, listener);
	}
	
	/**
	 * Looks up one user by the uid string under HTTP_URL; getMatchCard sends the same single key
	 * to another path on NOW_HTTP_URL.
	 */
	public void queryUserInfo(String uid,final FLHttpListener listener){ 
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "queryUserInfo");

        try {
            object.put("uid", uid);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_QUERY_USER_INFO, body, listener);
	}

	/**
	 * Fetches messages by a caller-supplied time string under NOW_HTTP_URL; the string is not
	 * reformatted.
	 */
	public void getLastMessage(String time,final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "getLastMessage");
	        try {
	        	object.put("time", time);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NOW_HTTP_URL + HTTP_MESSAGE_GET_LAST_MESSAGE, body, listener);
	}
	
	/**
	 * Marks one message by id via the read path under NOW_HTTP_URL.
	 */
	public void setMessageDone(String id,final FLHttpListener listener){
		JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "setMessageDone");
	        try {
	        	object.put("id", id);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NOW_HTTP_URL + HTTP_MESSAGE_HAVE_MESSAGE_READ, body, listener);
	}
	
	/**
	 * 更新手机
	 */
	 public void updatePhone(String field, String value,String code,
			 final FLHttpListener listener){
		 // Reuses the profile path with field and value plus the verification code;
		 // modifyPersonalData sends the same two keys without code.
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "modifyPersonalData");

	        try {
	            object.put("field", field);
	            object.put("value", value);
	            object.put("code", code);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_USER_PROFILE, body, listener);
	 }
	 
	/**
	 * 登录接口
	 * @param listener
	 */
	public void login(String account, String password, int type,String opend_id,String photo_url,final FLHttpListener listener){
	        // Sends account, password and an int type under HTTP_URL. Unlike most methods here it
	        // logs the encrypted body but not the plain object.
	        JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "login");

	        try {
	            object.put("account", account);
	            object.put("password", password);
	            object.put("type", type);
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_USER_LOGIN, body, listener);
	}

	/**
	 * Quick login with phone and phone_code, posted with NOW_HTTP_URL rather than the HTTP_URL
	 * used by login.
	 */
	public void phoneLogin(String phone,String phone_code, final FLHttpListener listener){
        JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "autoLogin");

        try {
            object.put("phone", phone);
            object.put("phone_code", phone_code);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NOW_HTTP_URL + HTTP_USER_PHONE_LOGIN, body, listener);
}
	
	
	/**
	 * Sends token and an int type to the token path under NEW_HTTP_URL; like login it logs only
	 * the encrypted body.
	 */
	public void tokenLogin(String token, int type, final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "tokenLogin");

	        try {
	            object.put("token", token);
	            object.put("type", type);
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NEW_HTTP_URL + HTTP_USER_TOKEN_LOGIN, body, listener);
	}
	
	/**
	 * The open_id argument is sent under "account", the same key login uses, paired with an int
	 * type, and posted under NOW_HTTP_URL.
	 */
	public void checkOpenId(String open_id,int type,final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "checkOpenId");
	        try {
	            object.put("account", open_id);
	            object.put("type", type);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	    super.post(NOW_HTTP_URL + HTTP_USER_CHECK_OPEN_ID, body, listener);
	}

	/**
	 * Searches for new friends by name and city, paging with page and end_id under the end_id rule
	 * described in recommendUser.
	 */
	public void findOrSearchNewFriend(String name,String city_name,int page,int end_id,
			final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "findNewFriend");
	        try {
	        	object.put("name", name);
	        	object.put("city_name", city_name);
	        	object.put("page", page);
	        	if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		object.put("end_id", end_id);
	        	}
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL  + HTTP_USER_FRIEND_SEARCH_NEW_FRIEND, body, listener);
	}
	
	
	
	/**
	 * Team search with team_city, team_name, page, end_id and league_id; league_id stays a string
	 * and end_id 0 becomes an empty string.
	 */
	public void teamSearch(String team_name,String team_city,int page,int end_id,String league_id,
			final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "teamSearch");
	        try {
	        	object.put("team_city", team_city);
	        	object.put("team_name", team_name);
	        	object.put("page", page);
	        	if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		object.put("end_id", end_id);
	        	}
	        	object.put("league_id", league_id);
	        
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL  + HTTP_TEAM_LIST_SEARCH_TEAM, body, listener);
	}
	
	/**
	 * isRemove picks the endpoint before the body is built: true posts to removeFriend and false
	 * to addFriend, both with the same single friend_uid key. The chosen address passes through
	 * the url field and is read back at post.
	 */
	public void followOrRemove(boolean isRemove,String friend_uid ,final FLHttpListener listener){
		if(isRemove){
			url = HTTP_URL  + HTTP_USER_FRIEND_REMOVE_FRIEND;
		}else{
			url = HTTP_URL  + HTTP_USER_FRIEND_ADD_FRIEND;
		}
		
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "followOrRemove");
	        try {
	        	
	        	object.put("friend_uid", friend_uid);
	        
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(url, body, listener);
	}
	
	/**
	 * Sends team_id alone to the team sign path under HTTP_URL.
	 */
	public void teamSign(String team_id ,final FLHttpListener listener){
		
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "teamSign");
	        try {
	        	
	        	object.put("team_id", team_id);
	        
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
		super.post(HTTP_URL + HTTP_TEAM_LIST_SIGN_TEAM, body, listener);
	}
	
	/**
	 * Application to join a team under NEW_HTTP_URL via the url field. t_id, join_command and desc
	 * come from the caller, and team_intro is put as an empty string on each call.
	 */
	public void joinTeam(String t_id ,String joinCommand ,String desc, final FLHttpListener listener){
		url = NEW_HTTP_URL  + HTTP_TEAM_LIST_JOIN;
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "joinTeam");
	        try {
	        	object.put("t_id", t_id);
	        	object.put("join_command", joinCommand);
	        	object.put("desc", desc);
	        	object.put("team_intro", "");
	        	
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(url, body, listener);
	}
	
	
	/**
	 * Paged member list keyed by t_id; the teamuser and teamdata calls below use t_id and u_id,
	 * while the older team calls use team_id.
	 */
	public void getTeamMember(String t_id, int page, int limit,final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "getTeamMember");
	        try {
	        	object.put("t_id", t_id);
	        	object.put("page", page);
	        	object.put("limit", limit);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NEW_HTTP_URL  + HTTP_TEAM_LIST_TEAM_MEMBER, body, listener);
	}
	
	/**
	 * Adds a temporary player with r_name and number sent as strings, so a number such as "07"
	 * keeps its leading zero.
	 */
	public void addTemporaryPlayer(String t_id , String r_name,String number,
			final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "addTemporaryPlayer");

	        try {
	        	object.put("t_id", t_id);
	        	object.put("r_name", r_name);
	        	object.put("number", number);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NEW_HTTP_URL  + HTTP_ADD_TEMPORARY_PLAYER, body, listener);
	}
	
	/**
	 * The int id is sent under "u_id" alongside t_id.
	 */
	public void deleteTemporaryPlayer(String t_id, int id ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "deleteTemporaryPlayer");
        try {
        	object.put("t_id", t_id);
        	object.put("u_id", id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_DELETE_TEMPORARY_PLAYER, body, listener);
	}
	
	
	/**
	 * Sends t_id and the int c_player to the claim path under NEW_HTTP_URL.
	 */
	public void claimTemporaryPlayer(String t_id, int c_player ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "claimTemporaryPlayer");
        try {
        	object.put("t_id", t_id);
        	object.put("c_player",c_player);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_CLAIM_TEMPORARY_PLAYER, body, listener);
	}

	/**
	 * The team_id argument goes out as "t_id" and u_id as a number; number stays a string.
	 */
	public void setPlayerNumber(String team_id, int u_id,String number ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "setPlayerNumber");
        try {
        	object.put("t_id", team_id);
        	object.put("u_id", u_id);
        	object.put("number",number );
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_SET_PLAYER_NUMBER, body, listener);
	}
	
	/**
	 * Same t_id and u_id pair as setPlayerNumber with a position string. setUserNumberPosition is
	 * a different call that sends uid and team_id under HTTP_URL.
	 */
	public void setPosition(String team_id, int u_id,String position ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "setPosition");
        try {
        	object.put("t_id", team_id);
        	object.put("u_id", u_id);
        	object.put("position",position );
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_SET_POSITION, body, listener);
	}
	
	/**
	 * Sets a member's rights as an int alongside t_id and u_id; the rights value is forwarded
	 * unchanged.
	 */
	public void setPlayerRights(String team_id, int u_id,int rights ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "setPlayerRights");
        try {
        	object.put("t_id", team_id);
        	object.put("u_id", u_id);
        	object.put("rights",rights );
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_SET_PLAYER_RIGHTS, body, listener);
	}
	
	
	
	/**
	 * Hands the team to another member: t_id plus the target's u_id to the hand-over path under
	 * NEW_HTTP_URL.
	 */
	public void setTeamCreater(String team_id, int u_id ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "setTeamCreater");
        try {
        	object.put("t_id", team_id);
        	object.put("u_id", u_id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_SET_CREATER, body, listener);
	}
	
	
	/**
	 * Removes a member: t_id and u_id to the remove path under NEW_HTTP_URL.
	 */
	public void kickTeam(String team_id, int u_id ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "kickTeam");
        try {
        	object.put("t_id", team_id);
        	object.put("u_id", u_id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_KICK_TEAM, body, listener);
	}
	
	/**
	 * Sends only t_id; no user id is placed in the body.
	 */
	public void quitTeam(String team_id ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "quitTeam");
        try {
        	object.put("t_id", team_id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_QUIT_TEAM, body, listener);
	}
	
	/**
	 * Fetches team data by t_id under NEW_HTTP_URL.
	 */
	public void getTeamInfo(String team_id,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getTeamInfo");
        try {
        	object.put("t_id", team_id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_GET_TEAM_INFO, body, listener);
	}
	
	/**
	 * Empty-envelope request for the position options under NEW_HTTP_URL.
	 */
	public void getTeamPosition(final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getTeamPosition");
        try {
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_POSITION, body, listener);
	}
	
	/**
	 * Empty-envelope request for the colour options under NEW_HTTP_URL.
	 */
	public void getTeamColor(final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getTeamColor");
        try {
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_COLOR, body, listener);
	}
	
	/**
	 * Creates a team with renamed wire keys: category goes out as "rights", home_dress as
	 * "home_keeper" and away_dress as "away_keeper". category is the only number; the rest are
	 * strings.
	 */
	public void createTeam(String logo,String team_name,int category,
			String area_id,String intro, String family_pic, 
			String home_player,String home_dress,String away_player,
			String away_dress,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "createTeam");
        try {
        	object.put("logo", logo);
        	object.put("team_name", team_name);
        	object.put("rights",category);
        	object.put("area_id", area_id);
        	object.put("intro", intro);
        	object.put("family_pic", family_pic);
        	object.put("home_player", home_player);
        	object.put("home_keeper", home_dress);
        	object.put("away_player", away_player);
        	object.put("away_keeper", away_dress);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_LIST_CREATE, body, listener);
	}
	
	/**
	 * Saves team data with the same key mapping as createTeam, but it adds t_id and has no rights
	 * key.
	 */
	public void saveTeamInfo(String team_id ,String logo,String team_name,
			String area_id,String intro,String family_pic, 
			String home_player,String home_dress,String away_player,
			String away_dress,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "saveTeamInfo");
        try {
        	object.put("t_id", team_id);
        	object.put("logo",logo );
        	object.put("team_name", team_name);
        	object.put("area_id", area_id);
        	object.put("intro", intro);
        	object.put("family_pic", family_pic);
        	object.put("home_player", home_player);
        	object.put("home_keeper", home_dress);
        	object.put("away_player", away_player);
        	object.put("away_keeper", away_dress);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_TEAM_SAVE_INFO, body, listener);
	}
	
	
	/**
	 * Reads Constants.uid at call time and sends it as "uid", so it reflects whoever is signed in
	 * when the method runs.
	 */
	public void createTeamRong(String teamId ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "createTeamRong");
        try {
        	object.put("team_id", teamId);
        	object.put("uid", Constants.uid);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_TEAM_LIST_CREATE_TEAM_RONG, body, listener);
	}
	
	/**
	 * Same team_id plus Constants.uid body as createTeamRong, posted to the quit path.
	 */
	public void quitTeamRong(String teamId ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "quitTeamRong");
        try {
        	object.put("team_id", teamId);
        	object.put("uid", Constants.uid);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_TEAM_LIST_QUIT_TEAM_RONG, body, listener);
	}
	
	/**
	 * News list paging. Unlike the search calls, end_id is put as a number without the
	 * zero-to-empty-string rule, so 0 goes out as 0.
	 */
	public void getNewsList(String type,String unique_tournament_id,int page,int end_id,
			final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getNewsList");
        try {
        	object.put("type", type);
        	object.put("unique_tournament_id", unique_tournament_id);
        	object.put("page", page);
        	object.put("end_id", end_id);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_NEWS_LIST, body, listener);
	}
	
	/**
	 * Empty-envelope request for the news title categories under HTTP_URL.
	 */
	public void getNewsCategory(final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getNewsCategory");
        try {
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_TOURNAMENT_NEWS, body, listener);
	}
	
	
	/**
	 * Sends code, password and phone to the bind path under HTTP_URL, logging only the encrypted
	 * body.
	 */
	public void registerPersonalData(String code,String password,String phone,
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "registerPersonalData");

        try {
            object.put("code", code);
            object.put("password", password);
            object.put("phone", phone);
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_USER_REGISTER, body, listener);
	}
	
	/**
	 * Binds a phone under NOW_HTTP_URL via the url field. phone, code and type are put on each
	 * call.
	 */
	public void bindingPhone(String phone,String code,int type, String open_id,String photo ,String name,
			final FLHttpListener listener){
		
		url = NOW_HTTP_URL  + HTTP_USER_REGISTER;
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "bindingPhone");

        try {
        	object.put("phone", phone);
            object.put("code", code);
            object.put("type", type);
            // The profile keys are added only for type 1 or 2: type 2 sends photo, openid and
            // nickname as well, while type 0 sends just phone, code and type.
            if(type == 2 || type == 1){
                object.put("photo", photo);
                object.put("openid", open_id);
                object.put("nickname", name);
            }
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(url, body, listener);
	}
	
	
	
	/**
	 * Sends one profile change as field and value strings to the profile path under HTTP_URL.
	 */
	public void modifyPersonalData(String field, String value ,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "modifyPersonalData");

        try {
            object.put("field", field);
            object.put("value", value);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL + HTTP_USER_PROFILE, body, listener);
	}

	/**
	 * Profile path again, adding an int cert_type to field and value.
	 */
	public void modifyCertificate(String field, String value ,int cert_type,
			final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "modifyCertificate");
        try {
            object.put("field", field);
            object.put("value", value);
            object.put("cert_type", cert_type);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL + HTTP_USER_PROFILE, body, listener);
	}
	
	
	
	/**
	 * Sends two emergency contacts as six string keys suffixed _1 and _2; unused slots are passed
	 * as given, and a null String removes its key.
	 */
	public void modifyContactsData(String contacts_name_1, String contacts_phone_1 ,
			String contacts_relation_1,String contacts_name_2 ,String contacts_phone_2 ,
			String contacts_relation_2,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "modifyContactsData");
        try {
            object.put("contacts_name_1", contacts_name_1);
            object.put("contacts_phone_1", contacts_phone_1);
            object.put("contacts_relation_1", contacts_relation_1);
            object.put("contacts_name_2", contacts_name_2);
            object.put("contacts_phone_2", contacts_phone_2);
            object.put("contacts_relation_2", contacts_relation_2);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL + HTTP_USER_CONTACTS, body, listener);
	}
	
	
	/**
	 * Same path and base as getPhoneCode, plus an int type.
	 */
	public void getFindPwdCode(String phone,int type, final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getFindPwdCode");
		try {
			object.put("phone", phone);
			object.put("type", type);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_USER_PHONE_CODE, body, listener);
	}
	
	/**
	 * Resets a password with phone, phone_code and password under HTTP_URL, logging only the
	 * encrypted body.
	 */
	public void sendFindPwd(String phone, String phone_code,String password, 
			final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "sendFindPwd");
		try {
			object.put("phone", phone);
			object.put("phone_code", phone_code);
			object.put("password", password);
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_USER_FORGETPASSWORD, body, listener);
	}
	
	/**
	 * Sends a fixed action value together with Constants.uid, read at call time, to the shop URL
	 * path under HTTP_URL.
	 */
	public void getShopUrl(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getShopUrl");
		try {
			object.put("action", "get-url");
			object.put("uid", Constants.uid);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_DUIBA, body, listener);
	}
	/**
	 * Empty-envelope coin balance query under HTTP_URL.
	 */
	public void getMyCoin(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getMyCoin");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_MY_COIN, body, listener);
	}
	
	/**
	 * page goes out as a number and limit as a string, so page 1 and limit "20" give page 1 and
	 * limit "20" with mixed JSON types.
	 */
	public void getCoinGet(int page,String limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getCoinGet");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_COIN_GET, body, listener);
	}
	
	/**
	 * Same page and limit shape as getCoinGet, posted to the coin consume path.
	 */
	public void getCoinConsume(int page,String limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getCoinConsume");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_COIN_CONSUME, body, listener);
	}
	
	/**
	 * Same page and limit shape, posted to the order detail path.
	 */
	public void getOrderDetail(int page,String limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getOrderDetail");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_ORDER_DETAIL, body, listener);
	}
	
	/**
	 * Empty-envelope totals query under HTTP_URL; its log label matches getMyCoin.
	 */
	public void getMyCoinAll(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getMyCoin");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_MY_COIN_ALL, body, listener);
	}
	
	/**
	 * Same page and limit shape as getCoinGet, posted to the gold record path; the log label reads
	 * getCoinGet.
	 */
	public void getGoldCoinGet(int page,String limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getCoinGet");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_GOLD_GET, body, listener);
	}
	
	/**
	 * Same page and limit shape, posted to the gold consume path; the log label reads
	 * getCoinConsume.
	 */
	public void getGoldCoinConsume(int page,String limit,final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getCoinConsume");
		try {
			object.put("page", page);
			object.put("limit", limit);
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_GOLD_CONSUME, body, listener);
	}
	
	/**
	 * Empty-envelope request for the gold pay menu under HTTP_URL.
	 */
	public void getPayMenu(final FLHttpListener listener) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		LogUtil.d(TAG, "getPayMenu");
		try {
			LogUtil.d(TAG, "object:" + object.toString());
			body.put("DATA", DES.encryptDES(object.toString()));
			LogUtil.d(TAG, "body:" + body);
		} catch (Exception e) {

		}
		super.post(HTTP_URL + HTTP_WALLET_GOLDPAYMENU, body, listener);
	}
	/***
	 * 更改密码
	 */
	  public void updatePassword(String old_password, String new_password,final FLHttpListener listener){
		  // Sends old_password and new_password to the set-password path under HTTP_URL, logging
		  // only the encrypted body.
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "updatePassword");
	        try {
	        	object.put("old_password", old_password);
	            object.put("new_password", new_password);
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_USER_SET_PASSWORD, body, listener);
	  }
	  
	  
	  /**
	   * Sends team_id and player_uid; the body is identical to fansJoinTeam, only the path
	   * differs.
	   */
	  public void commandInTeam(String team_id,String player_uid,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "commandInTeam");
	        try {
	        	object.put("team_id", team_id);
	        	object.put("player_uid",player_uid );
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_TEAM_PLAYER_COMMAND_JOIN_TEAM, body, listener);
	  }
	  
	  /**
	   * Same team_id and player_uid body as commandInTeam, posted to the fans join path.
	   */
	  public void fansJoinTeam(String team_id,String player_uid,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "fansJoinTeam");
	        try {
	        	object.put("team_id", team_id);
	        	object.put("player_uid",player_uid );
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_FANS_JOIN_TEAM, body, listener);
	  }
	
	  /**
	   * Pages a user's fans by uid with the end_id rule, under HTTP_URL.
	   */
	  public void queryMyFans(int page,int end_id,String uid,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "queryMyFans");
	        try {
	        	object.put("uid", uid);
	        	object.put("page",page );
	        	if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		object.put("end_id",end_id );
	        	}
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL + HTTP_USER_FRIEND_FANS_LIST, body, listener);
	  }

	  /**
	   * Pages a team's fans with the end_id rule and adds a search string; it is posted under
	   * NOW_HTTP_URL, unlike queryMyFans.
	   */
	  public void queryTeamFans(int page,String team_id,int end_id,String search ,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "queryTeamFans");
	        try {
	        	object.put("team_id", team_id);
	        	object.put("page",page );
	        	if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		object.put("end_id",end_id );
	        	}
	        	object.put("search",search );
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NOW_HTTP_URL + HTTP_TEAM_FANS_LIST, body, listener);
	  }
	  
	  /**
	   * Pages followed users with name, team_id and uid filters, applying the end_id rule.
	   */
	  public void findOrSearchMyFollow(String name,int page,int end_id, String team_id, String uid,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "findOrSearchMyFollow");

	        try {
	            object.put("uid", uid);
	            object.put("name", name);
	            object.put("page", page);
	            if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		 object.put("end_id",end_id );
	        	}
	           object.put("team_id", team_id);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL  + HTTP_USER_FRIEND_QUERY_MY_FOLLOW, body, listener);

	  }
	  
	  
	  /**
	   * Pages followed teams by team_name and uid with the end_id rule, under HTTP_URL.
	   */
	  public void queryTeamMyFollow(int page,int end_id, String team_name, String uid,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "queryTeamMyFollow");
	        try {
	            object.put("uid", uid);
	            object.put("team_name", team_name);
	            object.put("page", page);
	            if(end_id == 0){
	        		object.put("end_id", "");
	        	}else{
	        		 object.put("end_id",end_id );
	        	}

	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(HTTP_URL  + HTTP_TEAM_LIST_MY_FOLLOW, body, listener);

	  }

	  /**
	   * The id argument is sent under "team_id" to the tips list path under NOW_HTTP_URL.
	   */
	  public void setTeamTips(String id,final FLHttpListener listener){
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "setTeamTips");

	        try {
	            object.put("team_id", id);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NOW_HTTP_URL + HTTP_TEAM_TIPS_LIST, body, listener);
	  }
	  
	  
	  /**
	   * isRemove chooses the path before the body is built: true posts to removeFollowTeam and
	   * false to addFollowTeam, with the same team_id body.
	   */
	  public void removeOrFollowTeam(boolean isRemove ,String team_id,final FLHttpListener listener){
		  if(isRemove){
			  url = HTTP_URL  + HTTP_TEAM_REMOVE_MY_FOLLOW_TEAM;
		  }else{
			  url = HTTP_URL  + HTTP_TEAM_FOLLOW_TEAM;
		  }
		  
		  
		  JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "removeFollowTeam");

	        try {
	            object.put("team_id", team_id);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(url, body, listener);
	  }
	
		  /**
		   * Sends number, uid, position and team_id as strings to the Team position path under
		   * HTTP_URL, unlike the t_id and u_id based setters on NEW_HTTP_URL.
		   */
		  public void setUserNumberPosition( String uid,String number,String position,String team_id ,final FLHttpListener listener){
			  JSONObject object = new JSONObject();
		        JSONObject body = new JSONObject();
		        LogUtil.d(TAG, "setUserNumberPosition");

		        try {
		        	object.put("number", number);
		        	object.put("uid", uid);
		        	object.put("position", position);
		        	object.put("team_id", team_id);
		        	
		            LogUtil.d(TAG, "object:" + object.toString());
		            body.put("DATA", DES.encryptDES(object.toString()));
		            LogUtil.d(TAG, "body:" + body);
		        } catch (Exception e) {

		        }
		        super.post(HTTP_URL + HTTP_TEAM_SET_USER_TEAM_POSITION, body, listener);
		  }
	 
	  
	
	
	
	/**
	 * The user_or_team argument is sent under "type" as a number.
	 */
	public void getShowLeague(int user_or_team,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getShowLeague");
        try {
        	object.put("type", user_or_team);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_GET_SHOW_LEAGUE, body, listener);
	}
	
	
	/**
	 * Match list query with five int keys (last_id, to, limit, is_recommend, ut_id), all JSON
	 * numbers, under NEW_HTTP_URL.
	 */
	public void getALLMatch(int last_id,int to,int limit,int is_recommend, int ut_id,final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "getALLMatch");
	        try {
	        	object.put("last_id", last_id);
	        	object.put("to", to);
	        	object.put("limit", limit);
	        	object.put("is_recommend", is_recommend);
	        	object.put("ut_id", ut_id);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NEW_HTTP_URL  + HTTP_ALL_MATCH, body, listener);
	 }
	
	
	
	/**
	 * Pages the live list with page and limit as numbers under NEW_HTTP_URL.
	 */
	public void getMatchLiveList(int page,int limit,final FLHttpListener listener){
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "getMatchLiveList");
	        try {
	        	object.put("page",page );
	        	object.put("limit",limit);
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	        super.post(NEW_HTTP_URL  + HTTP_MATCH_LIVE_LIST, body, listener);
	 }
	
	/**
	 * Empty-envelope request for the latest live item under HTTP_URL.
	 */
	public void getLastLive(final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getLastLive");
        try {
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_LAST_LIVE, body, listener);
	}
	
	/**
	 * Sends is_up and page as numbers and time as a string to the recommend path under HTTP_URL.
	 */
	public void getRecommendWatch(int is_up, int page, String time,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getRecommendWatch");
        try {
        	object.put("is_up", is_up);
        	object.put("page", page);
        	object.put("time", time);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(HTTP_URL  + HTTP_EDIT_RECOMMEND, body, listener);
	}
	
	/**
	 * vsID is sent under "vs_id", the same key sendGift uses.
	 */
	public void getVideoPlay(String vsID,final FLHttpListener listener){
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getVideoPlay");
        try {
        	object.put("vs_id", vsID);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
        super.post(NEW_HTTP_URL  + HTTP_GET_VIDEO_PLAY, body, listener);
	}
	
	/**
	 * isAgree selects agreeJoin or rejectJoin through the url field. The body is the same in both
	 * branches, so reject_desc is sent even when agreeing.
	 */
	public void agreeOrDisagreeAddTeam(boolean isAgree,String teamID,String uid, String disagree_desc,final FLHttpListener listener){
		if(isAgree){
			url = HTTP_URL + HTTP_TEAM_LIST_AGREE_JOIN;
		}else{
			 url = HTTP_URL + HTTP_TEAM_LIST_REJECT_JOIN;
		}
		 JSONObject object = new JSONObject();
	        JSONObject body = new JSONObject();
	        LogUtil.d(TAG, "agreeAddTeam");
	        try {
	        	object.put("player_uid", uid);
	        	object.put("reject_desc", disagree_desc);
	        	object.put("team_id", teamID);
	        
	            LogUtil.d(TAG, "object:" + object.toString());
	            body.put("DATA", DES.encryptDES(object.toString()));
	            LogUtil.d(TAG, "body:" + body);
	        } catch (Exception e) {

	        }
	    super.post(url, body, listener);
	}
	
	/**
	 * Sends team_id and uid under NOW_HTTP_URL, with the address passing through the url field.
	 */
	public void getTeamPlayerStatus(String teamID,String uid,final FLHttpListener listener){
		url = NOW_HTTP_URL + HTTP_TEAM_PLAYER_STATUS;
		JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        LogUtil.d(TAG, "getTeamPlayerStatus");
        try {
        	object.put("team_id", teamID);
        	object.put("uid", uid);
            LogUtil.d(TAG, "object:" + object.toString());
            body.put("DATA", DES.encryptDES(object.toString()));
            LogUtil.d(TAG, "body:" + body);
        } catch (Exception e) {

        }
       super.post(url, body, listener);
	}
	
	
		/**
		 * Sends money, pay_type, order_type and u_coinmenu_id as strings under HTTP_URL; the
		 * amount is not parsed or formatted here.
		 */
		public void payAction(String money,String pay_type, 
					String order_type,String u_coinmenu_id,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "payAction");
			try {
				object.put("money", money);
				object.put("pay_type", pay_type);
				object.put("order_type",order_type );
				object.put("u_coinmenu_id", u_coinmenu_id);
				
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {

			}
			super.post(HTTP_URL + HTTP_PAY_ACTIONI, body, listener);
	}
		
		/**
		 * Like payAction without u_coinmenu_id, posted to the VIP pay path under NEW_HTTP_URL.
		 */
		public void payVipAction(String money,String pay_type, 
			String order_type,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "payVipAction");
			try {
				object.put("money", money);
				object.put("pay_type", pay_type);
				object.put("order_type",order_type );
				
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_PAY_VIP_ACTIONI, body, listener);
	}
		
		/**
		 * Checks VIP status for the given uid under NEW_HTTP_URL.
		 */
		public void getIsVip(String uid,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getIsVip");
			try {
				object.put("uid", uid);
				
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_ISVIP, body, listener);
		}
		
		/**
		 * Empty-envelope request for the VIP page under NEW_HTTP_URL.
		 */
		public void getVipPage(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getVipPage");
			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_VIP_PAGE, body, listener);
		}
		
		/**
		 * Empty-envelope VIP sign-in under NEW_HTTP_URL; it is separate from sign, which posts to
		 * the user sign path.
		 */
		public void vipSignIn(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "vipSignIn");
			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_VIP_SIGNIN, body, listener);
		}
		
		
		/**
		 * Nests the whole JSONArray under "booklist", so the entire list is serialised into the
		 * one encrypted DATA string; a large list makes one large request.
		 */
		public void upUserAddressBook(JSONArray booklist,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "upUserAddressBook");

			try {
				object.put("booklist", booklist);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL+ HTTP_USER_UPUSERADDRESSBOOK, body,listener );
		}
		
		/**
		 * Fetches the address book for team_id under HTTP_URL.
		 */
		public void getUserAddressBook(String team_id,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getUserAddressBook");

			try {
				object.put("team_id", team_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_USER_GETUSERADDRESSBOOK, body,listener );
		}
		
		/**
		 * Empty-envelope request to the appraise path under HTTP_URL.
		 */
		public void eventsAppraise(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "eventsAppraise");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_EVENTS_APPRISE, body,listener );
		}
		
		/**
		 * Empty-envelope request to the event time path under HTTP_URL.
		 */
		public void eventsGetproeventtime(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "eventsGetproeventtime");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_EVENTS_GETPROEVENTTIME, body,listener );
		}
		
		/**
		 * Lists groups for a schedule with schedule_id as a string and type as a number.
		 */
		public void queryTeamEventGroupList(String schedule_id,int type ,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "queryTeamEventGroupList");

			try {
				object.put("schedule_id",schedule_id);
				object.put("type", type);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_USER_TEAMEVENT_GROUPLIST, body,listener );
		}
		
		/**
		 * Creates a group from schedule_id, group_name and a single uids string.
		 */
		public void createGroup(String schedule_id,String group_name,String uids ,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "createGroup");

			try {
				object.put("schedule_id",schedule_id);
				object.put("group_name", group_name);
				object.put("uids", uids);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_USER_TEAMEVENT_CREATEGROUP, body,listener );
		}
		
		/**
		 * Same group_name and uids keys as createGroup, but it targets an existing group by
		 * group_id instead of schedule_id.
		 */
		public void editGroup(String group_id,String group_name,String uids,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "editGroup");

			try {
				object.put("group_id",group_id);
				object.put("group_name", group_name);
				object.put("uids", uids);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_USER_TEAMEVENT_EDITGROUP, body,listener );
		}
		
		
		/**
		 * Deletes a group by group_id under HTTP_URL.
		 */
		public void deleteGroup(String group_id, final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "deleteGroup");

			try {
				object.put("group_id",group_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_USER_TEAMEVENT_DELROUP, body,listener );
		}
		
		
		/**
		 * Sends the scanned data plus a nested feeds_params object. The nested object is built and
		 * attached before encryption, so from_id, league_id, show_id and team_id all travel inside
		 * DATA as a sub-object rather than as top-level keys.
		 */
		public void loginQrcode(String data,String from_id,String league_id,String show_id,String team_id , final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "loginQrcode");
			try {
				//data,feeds_params
				object.put("data",data);
				JSONObject feedsParams = new JSONObject();
				feedsParams.put("from_id",from_id);
				feedsParams.put("league_id",league_id);
				feedsParams.put("show_id",show_id);
				feedsParams.put("team_id", team_id);
				object.put("feeds_params",feedsParams);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_LOGIN_QRCODE, body,listener );
		}
		
		/**
		 * Fetches one league by league_id under HTTP_URL.
		 */
		public void leagueInfo(String league_id ,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "leagueInfo");
			try {
				object.put("league_id",league_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_LEAGUE_INFO, body,listener );
		}
		
		/**
		 * Pages focused leagues with page and limit as numbers under NEW_HTTP_URL.
		 */
		public void getLeagueFocus(int page,int limit ,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getLeagueFocus");
			try {
				object.put("page",page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(NEW_HTTP_URL + HTTP_MY_LEAGUE_FOCUS, body,listener );
		}
		
		
		/**
		 * Drops focus on a league identified by l_id under NEW_HTTP_URL.
		 */
		public void leagueUnFocus(String  l_id , final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "leagueUnFocus");
			try {
				object.put("l_id",l_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(NEW_HTTP_URL + HTTP_LEAGUE_UNFOCUS, body,listener );
		}
		
		/**
		 * Pages joined leagues with the same page and limit shape as getLeagueFocus.
		 */
		public void getLeagueJoin(int page,int limit , final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getLeagueJoin");
			try {
				object.put("page",page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(NEW_HTTP_URL + HTTP_MY_LEAGUE_JOIN, body,listener );
		}
		
		/**
		 * Same empty body and path as getMatchModules, but under HTTP_URL.
		 */
		public void getModulesList(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getModulesList");
			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(HTTP_URL + HTTP_SYSTEM_GET_MODULES_LIST, body,listener );
		}
		
		/**
		 * Sends uid to the photo path under NOW_HTTP_URL; its log label matches queryUserInfo, not
		 * this method's name.
		 */
		public void getMatchCard(String uid,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			//uid
			LogUtil.d(TAG, "queryUserInfo");

			try {
				object.put("uid",uid);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(NOW_HTTP_URL + HTTP_GET_MATCH_CARD, body,listener );
		}
		
		/**
		 * Sends the operate code o_code to the score check path under NEW_HTTP_URL.
		 */
		public void EnterScore(String o_code,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "EnterScore");

			try {
				object.put("o_code",o_code);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
				
			}
			super.post(NEW_HTTP_URL + HTTP_ENTER_SCORE, body,listener );
		}
		
		/**
		 * Recommends teams for a place string, paging with page and limit as numbers.
		 */
		public void getRecommendTeam(String place,int page,int limit,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getRecommendTeam");

			try {
				object.put("place",place);
				object.put("page",page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_RECOMMEND_TEAM, body,listener );
		}
		
		
		/**
		 * Fetches a team's admins by team_id under NEW_HTTP_URL.
		 */
		public void getTeamAdmin(String team_id,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getTeamAdmin");

			try {
				object.put("team_id",team_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_TEAM_ADMIN, body,listener );
		}
		
		/**
		 * League search with the query under "q" and numeric page and limit.
		 */
		public void leagueSearch(String q,
				int page,int limit, final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "LeagueSearch");

			try {
				object.put("q", q);
				object.put("page",page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {

			}
			super.post(NEW_HTTP_URL + HTTP_SEARCH_LEAGUE, body, listener);
		}
		
		/**
		 * Sends vs_id, team_id and present_id as strings to the gift path under NEW_HTTP_URL.
		 */
		public void sendGift(String vs_id,String team_id,String present_id,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "sendGift");

			try {
				object.put("vs_id",vs_id);
				object.put("team_id",team_id);
				object.put("present_id",present_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_SEND_GIFT, body,listener );
		}
		
		
		/**
		 * Guest login with uid, name and uri under NEW_HTTP_URL, logging the plain object as most
		 * methods do.
		 */
		public void visitorLogin(String uid,String name,String uri,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "visitorLogin");

			try {
				object.put("uid",uid);
				object.put("name",name);
				object.put("uri",uri);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_VISITOR_LOGIN, body,listener );
		}
		
		/**
		 * Empty-envelope sign request under NEW_HTTP_URL; checkSign posts the same empty body to
		 * the check path.
		 */
		public void sign(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "sign");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_NEW_SIGN, body,listener );
		}
		
		/**
		 * Empty-envelope check of sign state under NEW_HTTP_URL.
		 */
		public void checkSign(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "checkSign");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_CHECK_SIGN, body,listener );
		}
		
		/**
		 * Empty-envelope request for the user's coin tasks.
		 */
		public void getMyCoinTask(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getMyCoinTask");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_MY_COIN_TASK, body,listener );
		}
		
		/**
		 * Empty-envelope claim for all task coins; getTaskCoin claims one task by its int task_id.
		 */
		public void getAllTaskCoin(final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getAllTaskCoin");

			try {
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_ALL_TASK_COIN, body,listener );
		}
		
		/**
		 * Sends the int task_id as a JSON number.
		 */
		public void getTaskCoin(int task_id, final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getTaskCoin");

			try {
				object.put("task_id",task_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_TASK_COIN, body,listener );
		}
		
		/**
		 * Sends an int type to the task check path; the number is forwarded unchanged.
		 */
		public void checkTask(int type,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "checkTask");

			try {
				object.put("type", type);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_CHECK_TASK, body,listener );
		}
		
		/**
		 * Pages coin detail with page and limit as numbers, both ints here unlike the wallet calls
		 * whose limit is a String.
		 */
		public void getCoinDetail(int page, int limit,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body=new JSONObject();
			LogUtil.d(TAG, "getCoinDetail");

			try {
				object.put("page", page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA",DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_COIN_DETAIL, body,listener );
		}
		
		/**
		 * Sends team_id, is_history, page and limit; getLeagues builds the identical body and
		 * differs only in path.
		 */
		public void getSchedules(String team_id,int is_history, int page,int limit,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getSchedules");

			try {
				object.put("team_id", team_id);
				object.put("is_history",is_history);
				object.put("page", page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_SCHEDULE, body, listener);
		}
		
		/**
		 * Same four keys as getSchedules, posted to the team leagues path.
		 */
		public void getLeagues(String team_id,int is_history, int page,int limit,final FLHttpListener listener){
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getLeagues");

			try {
				object.put("team_id", team_id);
				object.put("is_history",is_history);
				object.put("page", page);
				object.put("limit",limit);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_LEAGUE, body, listener);
		}
		
		/**
		 * Signs up for a schedule entry via the url field, with sub_id and team_id as strings and
		 * type and sub_type as numbers.
		 */
		public void joinTeamSchedule(String sub_id,String team_id, int type ,int sub_type,final FLHttpListener listener){
			url =NEW_HTTP_URL + HTTP_TEAM_JOIN_SCHEDULE;
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "joinTeamSchedule");

			try {
				object.put("sub_id", sub_id);
				object.put("sub_type",sub_type);
				object.put("team_id", team_id);
				object.put("type",type);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(url, body, listener);
		}
		
		/**
		 * Fetches a user home page by uid and team_id under NEW_HTTP_URL.
		 */
		public void getUserHome(String uid, String team_id, final FLHttpListener listener) {
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getUserHome");

			try {
				object.put("uid", uid);
				object.put("team_id",team_id);
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_USER_HOME, body, listener);
		}

		/**
		 * Pages a user's teams by uid under NEW_HTTP_URL; getUserLeagues has the same body on
		 * another path.
		 */
		public void getUserTeams(String uid, int page, final FLHttpListener listener) {
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getUserTeams");

			try {
				object.put("uid", uid);
				object.put("page",page );
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_USER_TEAM, body, listener);
		}

		/**
		 * Same uid and page body as getUserTeams, posted to the user leagues path.
		 */
		public void getUserLeagues(String uid,int page, final FLHttpListener listener) {
			JSONObject object = new JSONObject();
			JSONObject body = new JSONObject();
			LogUtil.d(TAG, "getUserLeagues");

			try {
				object.put("uid", uid);
				object.put("page",page );
				LogUtil.d(TAG, "object:" + object.toString());
				body.put("DATA", DES.encryptDES(object.toString()));
				LogUtil.d(TAG, "body:" + body);
			} catch (Exception e) {
			}
			super.post(NEW_HTTP_URL + HTTP_GET_USER_LEAGUE, body, listener);
		}

		/**
		 * Sends team_id and import_list, the latter a single string, to the import path under
		 * NEW_HTTP_URL.
		 */
		public void addressListToTeam(String team_id,String import_list, final FLHttpListener listener) {
			 JSONObject object = new JSONObject();
		        JSONObject body = new JSONObject();
		        LogUtil.d(TAG, "addressListToTeam");

		        try {
		        	object.put("team_id", team_id);
		        	object.put("import_list", import_list);
		            LogUtil.d(TAG, "object:" + object.toString());
		            body.put("DATA", DES.encryptDES(object.toString()));
		            LogUtil.d(TAG, "body:" + body);
		        } catch (Exception e) {

		        }
		        super.post(NEW_HTTP_URL + HTTP_ADDRESS_LIST_TO_TEAM, body, listener);
		}

		      /**
		       * Fetches the caller's role in a team by team_id, under NEW_HTTP_URL.
		       */
		      public void getRole(String team_id, final FLHttpListener listener){
		    	  JSONObject object = new JSONObject();
			      JSONObject body = new JSONObject();
			      LogUtil.d(TAG, "getRole");
			      try {
			      		object.put("team_id", team_id);
			      		LogUtil.d(TAG, "object:" + object.toString());
			      		body.put("DATA", DES.encryptDES(object.toString()));
			      		LogUtil.d(TAG, "body:" + body);
			      } catch (Exception e) {
			    	  
			      }
			      super.post(NEW_HTTP_URL + HTTP_TEAM_GET_ROLE, body, listener);
		      }
			  /**
			   * Fetches members by team_id. This differs from getTeamMember, which pages by t_id
			   * against another teamuser path.
			   */
			  public void getTeamMembers(String team_id, final FLHttpListener listener){
				  JSONObject object = new JSONObject();
			      JSONObject body = new JSONObject();
			      LogUtil.d(TAG, "getTeamMembers");
			      try {
		        	object.put("team_id", team_id);
		            LogUtil.d(TAG, "object:" + object.toString());
		            body.put("DATA", DES.encryptDES(object.toString()));
		            LogUtil.d(TAG, "body:" + body);
		        } catch (Exception e) {

		        }
		        super.post(NEW_HTTP_URL + HTTP_GET_TEAM_GROUP, body, listener);
		      }

		     /**
		      * Fetches a team name by team_id under NEW_HTTP_URL, with the same single-key body as
		      * getRole.
		      */
		     public void getTeamName(String team_id, final FLHttpListener listener){
		    	JSONObject object = new JSONObject();
		    	JSONObject body = new JSONObject();
		    	LogUtil.d(TAG, "getTeamName");
		    	try {
					object.put("team_id", team_id);
		            LogUtil.d(TAG, "object:" + object.toString());
		            body.put("DATA", DES.encryptDES(object.toString()));
		            LogUtil.d(TAG, "body:" + body);
		    	} catch (Exception e) {
				}
		    	super.post(NEW_HTTP_URL + HTTP_GET_TEAM_NAME, body, listener);
		}

}

/*
 * Starts the app's server calls through static methods and keeps a shared registry of calls in
 * flight. Each Start method, plus SendDataToLetter, getTagAndAlias and getBattleRelyListRequest,
 * builds one BaseProcesser subclass from its arguments and calls startRequest on it. Results come
 * back only through the ProcesserCallBack passed in, whose type parameter names the expected
 * payload. The static map requestStack backs isCanRequest, which admits a processor only when its
 * key is not already registered. cancelRecentlyRequest, cancelAllRequest and remove drop keys so
 * the same request can be admitted again.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.Applyer;
import com.zenvavex.AiQiuMi.bean.Audience;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.DataCenterInfo;
import com.zenvavex.AiQiuMi.bean.DataIndicatorInfo;
import com.zenvavex.AiQiuMi.bean.DataScheduleInfo;
import com.zenvavex.AiQiuMi.bean.ExchangeData;
import com.zenvavex.AiQiuMi.bean.Fans;
import com.zenvavex.AiQiuMi.bean.HomeData;
import com.zenvavex.AiQiuMi.bean.IndicatorInfo;
import com.zenvavex.AiQiuMi.bean.LiveMsg;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.MatchMsg;
import com.zenvavex.AiQiuMi.bean.MatchStatistics;
import com.zenvavex.AiQiuMi.bean.Medal;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.NewsComment;
import com.zenvavex.AiQiuMi.bean.Order;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPhoto;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;
import com.zenvavex.AiQiuMi.bean.Reply;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.TeamApply;
import com.zenvavex.AiQiuMi.bean.TeamComment;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.Teams;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.bean.UsersInfor;
import com.zenvavex.AiQiuMi.ui.team.AgreementTeamMatchProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Every member is static, so requestStack is one map shared by the whole process for as long as
 * the class is loaded, and all the methods below read or change that single map.
 */
public class AppRequest {
/**
 * Keys are built by isCanRequest: the processor's URL, or the URL followed directly by its post
 * key when that key is non-empty. Values are the processor that claimed the key. isCanRequest is
 * the only place that inserts, and it dereferences the processor before inserting, so every stored
 * value is non-null. It is a plain HashMap with no locking.
 */
private static Map<String, BaseProcesser> requestStack = new HashMap<String, BaseProcesser>();//网络请求队列map
/**
 * The argument must be the exact key isCanRequest stored, including any post key suffix. Passing
 * only the bare URL for a request that had a post key finds nothing, and the method silently does
 * nothing. An unknown key is also a no-op.
 */
public static void cancelRecentlyRequest(String url){//撤销某一个网络请求
	// This size test is only a shortcut, because a lookup on an empty HashMap returns null and
	// would be skipped by the null check anyway.
	if(requestStack.size() != 0){
		BaseProcesser processer = requestStack.get(url);
		if(processer != null){
		    // The processor is asked to cancel before its entry is removed, so if the cancel call
		    // throws, the key stays registered and later isCanRequest calls with that key keep
		    // returning false.
		    processer.cancelRecentlyRequest();
		    requestStack.remove(url);
		}
	}
}

/**
 * Cancels every registered processor and then empties the map, so afterwards isCanRequest admits
 * any key again. With an empty map nothing happens.
 */
public static void cancelAllRequest(){//撤销所有的网络请求
	if(requestStack.size() != 0){
		// Walks the key set and looks each value up again, rather than iterating entries; both
		// give the same processors.
		Iterator<String> iterator = requestStack.keySet().iterator();
		while(iterator.hasNext()){
		String method = iterator.next();
		BaseProcesser processer = requestStack.get(method);
		// No null check is needed here because only isCanRequest fills the map and it never stores
		// null.
		processer.cancelRecentlyRequest();
	    }
	    // Clearing once after the loop keeps the key-set iterator valid; calling
	    // requestStack.remove inside the loop would make the next iterator.next() throw
	    // ConcurrentModificationException.
	    requestStack.clear();
		
	}
	
}

/**
 * Unlike cancelRecentlyRequest, this only frees the key and does not touch the stored processor.
 * Any request it was running is left alone, while a new processor with the same key becomes
 * admissible.
 */
public static void remove(String url){//移除某一个网络请求
	// The containsKey guard is not required for correctness, since HashMap.remove on an absent key
	// simply returns null.
	if(requestStack.containsKey(url)){
		requestStack.remove(url);
	}
}
	
/**
 * 缓存队列，在进行网络请求的时候先判断是否可以请求此接口，如果已经请求过，则不需要在继续请求
 * @return true: 可以继续请求，false：无需请求
 * */
	
public static boolean isCanRequest(BaseProcesser processer){
	 // Stays false unless this very call registers the processor, so a refused caller learns only
	 // that the key is taken, not which processor holds it.
	 boolean canRequest = false;
	 // The processor must be non-null; getUrl is called on it before anything else, so null throws
	 // NullPointerException and nothing is registered.
	 String method = processer.getUrl();
	 // The post key is appended with no separator. For example, URL U with post key "7" becomes
	 // key "U7", and a later request to U with post key "8" becomes "U8" and is admitted, while a
	 // repeat with "7" is refused. A null or empty post key leaves the plain URL, so all such
	 // requests to one URL share a single slot.
	 if(processer.getPostKey() != null && !processer.getPostKey().equals("")){//用于解决多次请求同一个地址却需要重复请求的情况
		 method += processer.getPostKey();
	 }
	 // The first processor to claim a key wins and stays in the map. Later ones are refused and
	 // are not stored, so cancelRecentlyRequest on that key cancels the first processor, not the
	 // latest.
	 if(!requestStack.containsKey(method)){
		 requestStack.put(method, processer);
		 canRequest = true;
	}
	 // A true result also leaves the key occupied, so the same request is refused until remove,
	 // cancelRecentlyRequest or cancelAllRequest frees the key.
	 return canRequest;
}

/**
 * Builds a fresh processor on every call and starts it at once. Nothing is returned; the HomeData
 * result reaches the caller only through the callback.
 */
public static void StartGetHomeDatasRequest(Activity activity,Context context,ProcesserCallBack<HomeData>callback){
	 BaseProcesser processer = new GetHomeDatasProcessor(activity, context,callback);
	 processer.startRequest();
}

/**
 * Same pattern as the home data request, with the result delivered as a list of CateInfo.
 */
public static void StartGetFoundTabDatasRequest(Activity activity,Context context,ProcesserCallBack<List<CateInfo>>callback){
	 BaseProcesser processer = new GetFoundTabDatasProcessor(activity, context,callback);
	 processer.startRequest();
}

/**
 * The whole User object is handed to the processor, which decides which of its fields are sent.
 */
public static void StartRegisterRequest(Activity activity,Context context,ProcesserCallBack<User> callback,User user){
	BaseProcesser processer = new RegisterProcesser(activity, context, callback, user);
	processer.startRequest();
}
/**
 * The callback carries a Boolean rather than a user, so the check result arrives as a single flag
 * built from the unique value passed in.
 */
public static void StartRegisterAccountCheckRequest(Activity activity,Context context,ProcesserCallBack<Boolean> callback,String unique){
	BaseProcesser processer = new ReigsterAccountCheckProcessor(activity, context, callback, unique);
	processer.startRequest();
}

/**
 * The int type is passed through unchanged; its meaning is settled inside GetSmsCodeProcessor, not
 * here.
 */
public static void StartGetSmsCodeRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String mobilenum,int type){
	BaseProcesser processer = new GetSmsCodeProcessor(activity, context, callback, mobilenum, type);
	processer.startRequest();
}

/**
 * Uses the same ProcesserCallBack<User> shape as registration, so one handler type can serve both
 * flows.
 */
public static void StartLoginRequest(Activity activity,Context context,ProcesserCallBack<User> callback,User user){
	BaseProcesser processer = new LoginProcessor(activity, context, callback, user);
	processer.startRequest();
}

/**
 * phone, vno and psw are all Strings taken by position, so swapping two arguments still compiles
 * but sends the wrong values.
 */
public static void StartForgetPasswordRequest(Activity activity,Context context,ProcesserCallBack<Void> callback,String phone, String vno, String psw){
	BaseProcesser processer = new ForgetPasswordProcessor(activity, context, callback, phone, vno,psw);
	processer.startRequest();
}

/**
 * ctime and channels are both long and positional, so their order must match the processor
 * constructor exactly.
 */
public static void StartGetNewsRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long ctime,long channels){
    BaseProcesser processer = new GetNewsProcessor(activity, context, callback, ctime, channels);
	processer.startRequest();
}

/**
 * Takes only the time value ctime, with no channel, and reports a String result.
 */
public static void StartGetActivitywsRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long ctime){
    BaseProcesser processer = new GetActivitysProcessor(activity, context, callback, ctime);
	processer.startRequest();
}

/**
 * content.trim() runs before the processor exists, so a null content throws NullPointerException
 * here and nothing is sent. For example, "  great app  " becomes "great app". contact is passed
 * untrimmed.
 */
public static void StartSubmitFeedbackRequest(Activity activity,Context context,ProcesserCallBack<Void> callback,String content,String contact){
    BaseProcesser processer = new SubmitFeedbackProcessor(activity, context, callback, content.trim(), contact);
	processer.startRequest();
}

/**
 * This overload lets the processor build its parameters from its own constructor; the next
 * overload adds one caller-supplied NameValuePair.
 */
public static void StartGetCompetitionListRequest(Activity activity,Context context,ProcesserCallBack<List<Match>> callback){
    BaseProcesser processer = new GetCompetitionListProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * The extra NameValuePair goes straight to the processor constructor, for example a single filter
 * name and value pair for the list.
 */
public static void StartGetCompetitionListRequest(Activity activity,Context context,ProcesserCallBack<List<Match>> callback,NameValuePair valuePair){
    BaseProcesser processer = new GetCompetitionListProcessor(activity, context, callback, valuePair);
	processer.startRequest();
}

/**
 * The callback type is Void, so the caller only learns that the request finished, with no payload.
 */
public static void StartGetCateporyListRequest(Activity activity,Context context,ProcesserCallBack<Void> callback){
    BaseProcesser processer = new GetTeamCategoryProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * Requests the general team list: uid is the empty string and sid is null, while start and time
 * come from the caller.
 */
public static void StartGetTeamListRequest(Activity activity,Context context,ProcesserCallBack<String> callback,int start, int time){
    BaseProcesser processer = new GetTeamsProcessor(activity, context, callback, start, "", time,null);
	processer.startRequest();
}

/**
 * Category variant of the list: time is fixed at -1 and sid selects the category, with uid again
 * empty.
 */
public static void StartGetTeamListCatetoryRequest(Activity activity,Context context,ProcesserCallBack<String> callback,int start,String sid){
    BaseProcesser processer = new GetTeamsProcessor(activity, context, callback, start, "", -1,sid);
	processer.startRequest();
}

/**
 * Needs a non-null Activity, because the application object is read from the activity rather than
 * from the context argument.
 */
public static void StartGetSelfTeamListRequest(Activity activity,Context context,ProcesserCallBack<String> callback){
	// The cast assumes the application object is an AiQiuMiApplication; any other Application
	// subclass throws ClassCastException here.
	AiQiuMiApplication myapp = (AiQiuMiApplication) activity.getApplicationContext();
	User user = myapp.getLoginUser();
	// With no logged-in user, no processor is built and the callback is never called, so the
	// caller gets no success or failure signal.
	if(user!= null){
		    // Differs from the general list by passing start -1, time 1 and the logged-in user's
		    // uid, with sid null.
		    BaseProcesser processer = new GetTeamsProcessor(activity, context, callback, -1, user.uid, 1, null);//与别人的在于,uid不能为空
			processer.startRequest();
	}
}

/**
 * Still requires a logged-in user even though the uid sent is the caller's argument; the login
 * user is used only as a gate.
 */
public static void StartGetOtherTeamListRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid){
	AiQiuMiApplication myapp = (AiQiuMiApplication) activity.getApplicationContext();
	User user = myapp.getLoginUser();
	if(user!= null){
		    // Same fixed start -1 and time 1 as the self list, but with the uid argument in place
		    // of the logged-in user's id.
		    BaseProcesser processer = new GetTeamsProcessor(activity, context, callback, -1,uid, 1, null);//与别人的在于,uid不能为空
			processer.startRequest();
	}
}

/**
 * A single Team comes back, chosen by the wid string.
 */
public static void StartGetTeamInforRequest(Activity activity,Context context,ProcesserCallBack<Team> callback,String wid){
    BaseProcesser processer = new GetTeamInfoProcessor(activity, context, callback, wid);
	processer.startRequest();
}

/**
 * The (String wid, long ctime) order selects one GetTeamNewsProcessor constructor;
 * StartSearchTeamNewsRequest reaches a different one with (long, String).
 */
public static void StartGetTeamNewsRequest(Activity activity,Context context,ProcesserCallBack<List<News>> callback,String wid, long ctime){
    BaseProcesser processer = new GetTeamNewsProcessor(activity, context, callback, wid, ctime);
	processer.startRequest();
}

/**
 * Takes an int pid instead of a wid, with ctime as the paging time.
 */
public static void StartIndicatorNewsRequest(Activity activity,Context context,ProcesserCallBack<List<News>> callback,int pid, long ctime){
    BaseProcesser processer = new GetIndicatorNewsProcessor(activity, context, callback, pid, ctime);
	processer.startRequest();
}

/**
 * Takes no parameters beyond the activity, context and callback; the list of IndicatorInfo arrives
 * through the callback.
 */
public static void StartGetIndicatorRequest(Activity activity,Context context,ProcesserCallBack<List<IndicatorInfo>> callback){
    BaseProcesser processer = new GetIndicatorProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * Same shape as the indicator request but returns DataIndicatorInfo entries.
 */
public static void StartGetDataIndicatorRequest(Activity activity,Context context,ProcesserCallBack<List<DataIndicatorInfo>> callback){
    BaseProcesser processer = new GetDataIndicatorProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * lid comes before the callback in this method's parameters, unlike most others here, while the
 * processor constructor takes the callback first; round is passed as a String.
 */
public static void StartGetDataCenterRequest(Activity activity,Context context,String lid, ProcesserCallBack<DataCenterInfo> callback,String round){
    BaseProcesser processer = new GetDataCenterProcessor(activity, context, callback, lid, round);
	processer.startRequest();
}

/**
 * Same argument order as the data center request, with lid ahead of the callback, but yields a
 * list of DataScheduleInfo.
 */
public static void StartGetDataSchedulRequest(Activity activity,Context context,String lid, ProcesserCallBack<List<DataScheduleInfo>> callback,String round){
    BaseProcesser processer = new GetDataSchedulProcessor(activity, context, callback, lid, round);
	processer.startRequest();
}

/**
 * Putting ctime before the String sid is what routes this call to the search constructor of
 * GetTeamNewsProcessor instead of the wid one.
 */
public static void StartSearchTeamNewsRequest(Activity activity,Context context,ProcesserCallBack<List<News>> callback, long ctime, String sid){
    BaseProcesser processer = new GetTeamNewsProcessor(activity, context, callback, ctime, sid);
	processer.startRequest();
}

/**
 * Only the ctime value is supplied, and the result arrives as a raw String.
 */
public static void StartGetTeamStadiumRequest(Activity activity,Context context,ProcesserCallBack<String> callback, long ctime){
    BaseProcesser processer = new GetTeamStadiumProcessor(activity, context, callback, ctime);
	processer.startRequest();
}

/**
 * wids is a single String passed through as-is, so joining several ids, if wanted, is the caller's
 * job.
 */
public static void StartAttentionCirlceRequest(Activity activity,Context context,ProcesserCallBack<String> callback, String wids){
    BaseProcesser processer = new AttentionTeamProcessor(activity, context, callback, wids);
	processer.startRequest();
}


/**
 * Mirror of the attention request, with the same single wids string, going to the cancel
 * processor.
 */
public static void StartCancelAttentionCirlceRequest(Activity activity,Context context,ProcesserCallBack<String> callback, String wids){
    BaseProcesser processer = new CancelAttentionTeamProcessor(activity, context, callback, wids);
	processer.startRequest();
}

/**
 * Circle messages by wid: the empty string fills the uid slot ahead of wid.
 */
public static void StartGetCircleMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,String wid,long posttime){
    BaseProcesser processer = new GetCircleMsgsProcessor(activity, context, callback, "",wid,posttime);
	processer.startRequest();
}

/**
 * Uses a separate processor for the star circle, keyed by uid and posttime.
 */
public static void StartGetStarCircleMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,String uid, long posttime){
    BaseProcesser processer = new GetStarCircleMsgsProcessor(activity, context, callback, uid, posttime);
	processer.startRequest();
}


/**
 * Own circle: the constructor takes only posttime, so no uid or wid is supplied.
 */
public static void StartGetSelfCircleMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,long posttime){
    BaseProcesser processer = new GetCircleMsgsProcessor(activity, context, callback,posttime);
	processer.startRequest();
}

/**
 * Same posttime-only shape as the self request, but built on the HOME processor.
 */
public static void StartGetSelfCircleHOMEMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,long posttime){
    BaseProcesser processer = new GetCircleHOMEProcessor(activity, context, callback,posttime);
	processer.startRequest();
}
/**
 * uid fills the first slot and the empty string the second, the same layout as the other-user
 * circle request.
 */
public static void StartGetCircleHOMEMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,String uid, long posttime){
    BaseProcesser processer = new GetCircleHOMEProcessor(activity, context, callback,uid,"",posttime);
	processer.startRequest();
}

/**
 * Mirror of StartGetCircleMsgsRequest: uid first and the empty string in the wid slot, so the
 * constructor can tell the two cases apart.
 */
public static void StartGetOtherCircleMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,String uid,long posttime){
    BaseProcesser processer = new GetCircleMsgsProcessor(activity, context, callback, uid, "", posttime);
	processer.startRequest();
}

/**
 * posttime comes before the search string, which selects the search constructor of
 * GetCircleMsgsProcessor.
 */
public static void StartSearchCircleMsgRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,long posttime,String serchstr){
    BaseProcesser processer = new GetCircleMsgsProcessor(activity, context, callback, posttime, serchstr);
	processer.startRequest();
}

/**
 * The literal true before posttime is what selects the hot-message constructor.
 */
public static void StartGetHotCircleMsgReqeust(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback,long posttime){
    BaseProcesser processer = new GetCircleMsgsProcessor(activity, context, callback,true,posttime);
	processer.startRequest();
}

/**
 * Needs no location arguments here; the list of NearbyPeople comes back through the callback.
 */
public static void StartGetNearbyPeopleRequest(Activity activity,Context context,ProcesserCallBack<List<NearbyPeople>> callback){
    BaseProcesser processer = new NearbyPeoplesProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * Longitude comes first and latitude second, both as Strings; swapping them still compiles.
 */
public static void StartPostLocationInforRequest(Activity activity,Context context,ProcesserCallBack<Void> callback, String lon, String lat){
    BaseProcesser processer = new PostLocationInforProcessor(activity, context, callback, lon, lat);
	processer.startRequest();
}

/**
 * The whole Message object goes to ReleaseMessageProcessor, and a String comes back.
 */
public static void StartPushMessageRequest(Activity activity,Context context,ProcesserCallBack<String> callback, Message msg){
    BaseProcesser processer = new ReleaseMessageProcessor(activity, context, callback, msg);
	processer.startRequest();
}

/**
 * isQR is passed through unchanged, so the processor can treat an add by QR code differently from
 * a normal add.
 */
public static void StartAddFriendRequest(Activity activity,Context context,ProcesserCallBack<String> callback, String fid, boolean isQR){
    BaseProcesser processer = new AddFriendProcessor(activity, context, callback, fid, isQR);
	processer.startRequest();
}

/**
 * Only the friend id fid is needed to remove a friend.
 */
public static void StartRemoveFriendRequest(Activity activity,Context context,ProcesserCallBack<String> callback, String fid){
    BaseProcesser processer = new RemoveFriendProcessor(activity, context, callback, fid);
	processer.startRequest();
}

/**
 * No filter arguments; the two overloads below add a type and page, or another user's uid.
 */
public static void StartGetFriendsRequest(Activity activity,Context context,ProcesserCallBack<List<NearbyPeople>> callback){
    BaseProcesser processer = new GetMyFriendProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * checkType and pageNo pick a filtered, paged friend list; pageNo is passed as given.
 */
public static void StartGetFriendsRequestByType(Activity activity,Context context,ProcesserCallBack<List<NearbyPeople>> callback,String checkType, int pageNo){
    BaseProcesser processer = new GetMyFriendProcessor(activity, context, callback,checkType,pageNo);
	processer.startRequest();
}

/**
 * A single String uid selects the constructor for another user's friends.
 */
public static void StartGetOtherFriendsRequest(Activity activity,Context context,ProcesserCallBack<List<NearbyPeople>> callback,String uid){
    BaseProcesser processer = new GetMyFriendProcessor(activity, context, callback,uid);
	processer.startRequest();
}

/**
 * A single fid returns one UserInfor.
 */
public static void StartGetUserInforRequest(Activity activity,Context context,ProcesserCallBack<UserInfor> callback,String fid){
    BaseProcesser processer = new GetUserInforProcessor(activity, context, callback, fid);
	processer.startRequest();
}

/**
 * fids is one String and the result is a list of UsersInfor, so several users come back in a
 * single call.
 */
public static void StartGetUserInforsRequest(Activity activity,Context context,ProcesserCallBack<List<UsersInfor>> callback,String fids){
    BaseProcesser processer = new GetListUserInforsProcessor(activity, context, callback, fids);
	processer.startRequest();
}

/**
 * Only the message id is needed, and the reply arrives as a String.
 */
public static void StartPariseMessageRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String id){
    BaseProcesser processer = new PariseMessageProcessor(activity, context, callback, id);
	processer.startRequest();
}

/**
 * posttime pages through replies for the message id.
 */
public static void StartGetReplyListRequest(Activity activity,Context context,ProcesserCallBack<List<Reply>> callback,String id, long posttime){
    BaseProcesser processer = new GetReplyListProcessor(activity, context, callback, id, posttime);
	processer.startRequest();
}

/**
 * Only content is trimmed, and a null content throws before anything is sent; at and re go through
 * exactly as given.
 */
public static void StartSendReplyRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String id, String content, String at, String re){
    BaseProcesser processer = new SendReplyProcessor(activity, context, callback, id, content.trim(), at, re);
	processer.startRequest();
}

/**
 * The boolean isSelf selects one GetCircleListProcessor constructor, and StartSearchCirclesRequest
 * reaches another with a String.
 */
public static void StartGetCirclesRequest(Activity activity,Context context,ProcesserCallBack<List<Team>> callback, boolean isSelf){
    BaseProcesser processer = new GetCircleListProcessor(activity, context, callback, isSelf);
	processer.startRequest();
}

/**
 * type is passed through unchanged, and the circle list arrives grouped as CateporyTeam.
 */
public static void StartGetCircleGroupRequest(Activity activity,Context context,ProcesserCallBack<List<CateporyTeam>> callback, String type){
    BaseProcesser processer = new GetCircleGroupProcessor(activity, context, callback, type);
	processer.startRequest();
}

/**
 * Same processor as StartGetCirclesRequest, but the String str selects its search constructor.
 */
public static void StartSearchCirclesRequest(Activity activity,Context context,ProcesserCallBack<List<Team>> callback, String str){
    BaseProcesser processer = new GetCircleListProcessor(activity, context, callback, str);
	processer.startRequest();
}

/**
 * mid and time are both long and positional.
 */
public static void StartLiveMessageRequest(Activity activity,Context context,ProcesserCallBack<List<LiveMsg>> callback,long mid ,long time){
    BaseProcesser processer = new LiveMessageProcessor(activity, context, callback, mid, time);
	processer.startRequest();
}

/**
 * content is not trimmed here, unlike the activity comment request, so a null content reaches the
 * processor instead of failing in this method.
 */
public static void StartSendTeamNewsCommentRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String cid, String content){
    BaseProcesser processer = new SendTeamNewsCommentProcessor(activity, context, callback, cid,content);
	processer.startRequest();
}

/**
 * nid with ctime pages the comments for one news item.
 */
public static void StartGetTeamNewsCommentsReqeust(Activity activity,Context context,ProcesserCallBack<List<NewsComment>> callback,String nid, long ctime){
    BaseProcesser processer = new GetTeamNewsCommentsProcessor(activity, context, callback, nid,ctime);
	processer.startRequest();
}

/**
 * content.trim() throws on null and strips surrounding spaces before sending.
 */
public static void StartSendActivityCommentRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String cid, String content){
    BaseProcesser processer = new SendActivityCommentProcessor(activity, context, callback, cid,content.trim());
	processer.startRequest();
}

/**
 * Same paging arguments as the team news comments, sent through a different processor.
 */
public static void StartGetActivityCommentsReqeust(Activity activity,Context context,ProcesserCallBack<List<NewsComment>> callback,String nid, long ctime){
    BaseProcesser processer = new GetActivityCommentsProcessor(activity, context, callback, nid,ctime);
	processer.startRequest();
}

/**
 * The File is handed over as-is, and a String result comes back.
 */
public static void StartUploadHeaderPicRequest(Activity activity,Context context,ProcesserCallBack<String> callback, File file){
    BaseProcesser processer = new UploadHeaderPicProcessor(activity, context, callback, file);
	processer.startRequest();
}

/**
 * Same upload shape as the header picture, going to the background processor.
 */
public static void StartUploadBackgroundrPicRequest(Activity activity,Context context,ProcesserCallBack<String> callback, File file){
    BaseProcesser processer = new UploadBackgroundPicProcessor(activity, context, callback, file);
	processer.startRequest();
}

/**
 * One NameValuePair per call, so changing several profile fields needs one request each.
 */
public static void StartModifyUserInforRequest(Activity activity,Context context,ProcesserCallBack<String> callback, NameValuePair valuePair){
    BaseProcesser processer = new ModifyUserInforProcessor(activity, context, callback, valuePair);
	processer.startRequest();
}

/**
 * The image list arrives as plain Strings.
 */
public static void StartIndexAdvertPicsRequest(Activity activity,Context context,ProcesserCallBack<List<String>> callback){
    BaseProcesser processer = new GetIndexAdvertPicsProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * wid and aid are positional Strings passed in that order.
 */
public static void StartGetFansRequest(Activity activity,Context context,ProcesserCallBack<List<Fans>> callback, String wid,String aid){
    BaseProcesser processer = new GetTeamFansProrcessor(activity, context, callback, wid,aid);
	processer.startRequest();
}

/**
 * postTime is the only paging value.
 */
public static void StartGetAtmeCircleRequest(Activity activity,Context context,ProcesserCallBack<List<CircleItemData>> callback, long postTime){
    BaseProcesser processer = new GetAtMeCircleProcessor(activity, context, callback, postTime);
	processer.startRequest();
}

/**
 * ctime pages the replies that mention the user.
 */
public static void StartGetAtmeCommentRequest(Activity activity,Context context,ProcesserCallBack<List<Reply>> callback, long ctime){
    BaseProcesser processer = new GetAtMeCommentProcessor(activity, context, callback, ctime);
	processer.startRequest();
}

/**
 * ctime pages the user's own news comments.
 */
public static void StartGetMyNewsCommentsRequest(Activity activity,Context context,ProcesserCallBack<List<NewsComment>> callback, long ctime){
    BaseProcesser processer = new GetMyNewsCommentProcessor(activity, context, callback, ctime);
	processer.startRequest();
}

/**
 * No arguments beyond the callback; the goods come back as a raw String.
 */
public static void StartGetIntegralGoodsRequest(Activity activity,Context context,ProcesserCallBack<String> callback){
    BaseProcesser processer = new GetIntegralGoodsProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * The ExchangeData object is passed whole to the processor.
 */
public static void StartExchangeGoodsRequest(Activity activity,Context context,ProcesserCallBack<String> callback,ExchangeData exchangeData){
	BaseProcesser processer = new ExchangeGoodsProcessor(activity, context, callback, exchangeData);
	processer.startRequest();
}

/**
 * The orders come back as a list of Order.
 */
public static void StartGetGoodsOrdersRequest(Activity activity,Context context,ProcesserCallBack<List<Order> >callback){
	BaseProcesser processer = new GetGoodsOrderProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * filePath is a String path, not a File, unlike the picture upload methods.
 */
public static void StartCreateMyTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,PersonTeam personTeam,String filePath){
    BaseProcesser processer = new CreateMyTeamProcessor(activity, context, callback,personTeam,filePath);
	processer.startRequest();
}

/**
 * The no-key constructor lists personal teams; StartSearchPersonalTeamsRequest adds a search key.
 */
public static void StartGetPersonalTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback){
	BaseProcesser processer = new GetPersonalTeamsProcessor(activity, context, callback);
	processer.startRequest();

}
/**
 * The key argument selects the search constructor of the same processor.
 */
public static void StartSearchPersonalTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback,String key){
	BaseProcesser processer = new GetPersonalTeamsProcessor(activity, context, callback,key);
	processer.startRequest();

}

/**
 * The overloads differ only in the last parameter: a boolean isjoin here, or a long mid below.
 */
public static void StartFollowJoinPersonalTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid,boolean isjoin){
	BaseProcesser processer = new FollowJoinPersonalTeamProcessor(activity, context, callback, wid, isjoin);
	processer.startRequest();
}
/**
 * An int or long last argument resolves to this overload, since int widens to long and cannot
 * become boolean.
 */
public static void StartFollowJoinPersonalTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid,long mid){
	BaseProcesser processer = new FollowJoinPersonalTeamProcessor(activity, context, callback, wid, mid);
	processer.startRequest();
}

/**
 * wid and uid are positional Strings, wid first.
 */
public static void StartGetPersonalTeamPlayersRequest(Activity activity,Context context,ProcesserCallBack<List<PersonalTeamPlayer> > callback,String wid,String uid){
	BaseProcesser processer = new GetPersonalTeamPlayersProcessor(activity, context, callback, wid,uid);
	processer.startRequest();
}
/**
 * Only the team wid is needed to list its applicants.
 */
public static void StartGetPersonTeamApplyPeoplesRequest(Activity activity,Context context,ProcesserCallBack<List<Applyer> > callback,String wid){
	BaseProcesser processer = new GetApplyPeoplesProcessor(activity, context, callback, wid);
	processer.startRequest();
}
/**
 * uid and wid are both Strings and easily swapped; type is an int whose meaning is set inside the
 * processor.
 */
public static void StartVerficApplyPeopleRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid,String wid,int type){
	BaseProcesser processer = new VerficApplyPeopleProcessor(activity, context, callback, uid, wid, type);
	processer.startRequest();
}
/**
 * Takes one uid String per call.
 */
public static void StartinvitFriendsJoinTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid){
	BaseProcesser processer = new InvitationFriendsJoinTeamProcessor(activity, context, callback, uid);
	processer.startRequest();
}
/**
 * The processor class comes from the ui.team package, yet it is started the same way because it is
 * a BaseProcesser.
 */
public static void StartAgreementTeamMatchRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String postid){
	BaseProcesser processer = new AgreementTeamMatchProcessor(activity, context, callback, postid);
	processer.startRequest();
}
/**
 * img is a String, not a File.
 */
public static void StartUploadPersonalTeamPhotoRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid,String img){
	BaseProcesser processer = new UploadPersonalTeamPhotoProcessor(activity, context, callback, wid, img);
	processer.startRequest();
}
/**
 * ctime and page_id page through the photos.
 */
public static void StartGetPersonalTeamPhotosRequest(Activity activity,Context context,ProcesserCallBack<List<PersonalTeamPhoto>> callback,long ctime,String page_id){
	BaseProcesser processer = new GetPersonalTeamPhotosProcessor(activity, context, callback, ctime, page_id);
	processer.startRequest();
}
/**
 * GetMyMedalsRequest is used as a BaseProcesser despite its name; it returns a list of Medal.
 */
public static void StartGetMyMedalsRequest(Activity activity,Context context,ProcesserCallBack<List<Medal>> callback){
	BaseProcesser processer = new GetMyMedalsRequest(activity, context, callback);
	processer.startRequest();
}
/**
 * The medal id mid is a String here, unlike the long mid used for matches.
 */
public static void StartExchangeMedalRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String mid){
	BaseProcesser processer = new ExchangeMedalProcessor(activity, context, callback, mid);
	processer.startRequest();
}
/**
 * Trimming content throws on null; uid is sent unchanged.
 */
public static void StartSendPrivateMsgRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid,String content){
	BaseProcesser processer = new SendPrivateMsgProcessor(activity, context, callback, uid, content.trim());
	processer.startRequest();
}

/**
 * content is trimmed and will throw on null; mid is long and type is passed through.
 */
public static void StartSendMatchMsgRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long mid,String content,int type){
	BaseProcesser processer = new SendMatchMsgProcessor(activity, context, callback, mid, content.trim(), type);
	processer.startRequest();
}


/**
 * mtime pages the sessions.
 */
public static void StartGetPrivateMsgsRequest(Activity activity,Context context,ProcesserCallBack<List<PrivateMsgSession>> callback,long mtime){
	BaseProcesser processer = new GetPrivateMsgsProcessor(activity, context, callback, mtime);
	processer.startRequest();
}

/**
 * A String list_id selects one GetPrivateMsgHistoryProcessor constructor; the overload below uses
 * a long uid.
 */
public static void StartGetPrivateMsgHistoryRequest(Activity activity,Context context,ProcesserCallBack<List<PrivateMsg>> callback,String list_id,long mtime){
	BaseProcesser processer = new GetPrivateMsgHistoryProcessor(activity, context, callback, list_id, mtime);
	processer.startRequest();
}

/**
 * A long uid picks this overload, so a numeric user id reaches the uid constructor instead of the
 * list_id one.
 */
public static void StartGetPrivateMsgHistoryRequest(Activity activity,Context context,ProcesserCallBack<List<PrivateMsg>> callback,long uid,long mtime){
	BaseProcesser processer = new GetPrivateMsgHistoryProcessor(activity, context, callback, uid, mtime);
	processer.startRequest();
}


/**
 * Both mid and mtime are long and positional.
 */
public static void StartGetMatchTalkRequest(Activity activity,Context context,ProcesserCallBack<List<MatchMsg>> callback,long mid,long mtime){
	BaseProcesser processer = new GetMatchTalkHistoryProcessor(activity, context, callback, mid, mtime);
	processer.startRequest();
}

/**
 * keyWord is passed untrimmed.
 */
public static void StartSearchUserRequest(Activity activity,Context context,ProcesserCallBack<List<NearbyPeople>> callback,String keyWord){
	BaseProcesser processer = new GetUserListProcessor(activity, context, callback, keyWord);
	processer.startRequest();
}

/**
 * Follows a match identified by its long mid.
 */
public static void StartFollowMatchRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long mid){
	BaseProcesser processer = new FollowMatchProcessor(activity, context, callback, mid);
	processer.startRequest();
}

/**
 * Undoes the follow with the same long mid.
 */
public static void StartCancelFollowMatchRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long mid){
	BaseProcesser processer = new CancelFollowMatchProcessor(activity, context, callback, mid);
	processer.startRequest();
}

/**
 * teamId is a String and mid a long, so their order cannot be swapped without a compile error.
 */
public static void StartSupportMatchTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String teamId,long mid){
	BaseProcesser processer = new MatchSupportTeamProcessor(activity, context, callback, teamId, mid);
	processer.startRequest();
}

/**
 * messageid is a String, while StartDeletePrivateMsgRequest takes a long mid.
 */
public static void StartDeletePrivateMsgSessionRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String messageid){
	BaseProcesser processer = new DeletePrivateMsgSesseionProcessor(activity, context, callback, messageid);
	processer.startRequest();
}
/**
 * The User object carries the third-party account details to the processor.
 */
public static void StartBindThridAccountRequest(Activity activity,Context context,ProcesserCallBack<String> callback,User user){
	BaseProcesser processer = new UploadThridAccountInforProcessor(activity, context, callback, user);
	processer.startRequest();
}
/**
 * sid and account_type are positional Strings.
 */
public static void StartCancelBindThridSsoRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String sid,String account_type){
	BaseProcesser processer = new CancelBindThridSsoProcessor(activity, context, callback, sid, account_type);
	processer.startRequest();
}

/**
 * wid and mid are both Strings here.
 */
public static void StartExitPersonalTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid,String mid){
	BaseProcesser processer = new ExitPersonalTeamProcessor(activity, context, callback, wid, mid);
	processer.startRequest();
}
/**
 * The black list comes back as a raw String.
 */
public static void StartGetBlackListRequest(Activity activity,Context context,ProcesserCallBack<String> callback){
	BaseProcesser processer = new GetBlackListPeoplesRequest(activity, context, callback);
	processer.startRequest();
}
/**
 * isAdd chooses between adding and removing uid in one processor.
 */
public static void StartOperateBlackListRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid,boolean isAdd){
	BaseProcesser processer = new OperateBlackListProcessor(activity, context, callback, uid, isAdd);
	processer.startRequest();
}
/**
 * ctime pages the list and tag is an int passed through.
 */
public static void StartGetHotMatchListRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long ctime,int tag){
	BaseProcesser processer = new GetHotCompetitionListProcessor(activity, context, callback, ctime, tag);
	processer.startRequest();
}
/**
 * Only ctime is given, and the result is a typed list of Match.
 */
public static void StartGetLotteryMatchListRequest(Activity activity,Context context,ProcesserCallBack<List<Match>> callback,long ctime){
	BaseProcesser processer = new GetLotteryCompetitionListProcessor(activity, context, callback, ctime);
	processer.startRequest();
}
/**
 * Deletes one private message by long mid.
 */
public static void StartDeletePrivateMsgRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long mid){
	BaseProcesser processer = new DeletePrivateMsgProcessor(activity, context, callback, mid);
	processer.startRequest();
}

/**
 * Passes null for both the activity and the callback, so no result reaches any caller; only the
 * context is supplied.
 */
public static void StartGetAlertCountRequest(Context context){
	BaseProcesser processer = new GetNewAlertCountProcessor(null, context, null);
	processer.startRequest();
}

/**
 * No location arguments are passed here.
 */
public static void StartGetNearbyPersonTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback){
	BaseProcesser processer = new GetNearbyPersonTeamsProcessor(activity, context, callback);
	processer.startRequest();
}

/**
 * wid, muid and team_manifesto are positional Strings.
 */
public static void StartSetHeadLineRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid,String muid,String team_manifesto){
	BaseProcesser processer = new SetHeadLineProcessor(activity, context, callback,wid,muid,team_manifesto);
	processer.startRequest();
}

/**
 * A single PersonTeam comes back for the wid.
 */
public static void StartGetPersonTeamInforRequest(Activity activity,Context context,ProcesserCallBack<PersonTeam> callback,String wid){
	BaseProcesser processer = new GetPersonTeamInforProcessor(activity, context, callback, wid);
	processer.startRequest();
}

/**
 * Only wid is needed.
 */
public static void StartDismissPersonTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String wid){
	BaseProcesser processer = new DismissPersonTeamProcessor(activity, context, callback, wid);
	processer.startRequest();
}
/**
 * mid is long and type an int passed through.
 */
public static void StartAgreePersonaTeamMatchRequest(Activity activity,Context context,ProcesserCallBack<String> callback,long mid,int type){
	BaseProcesser processer = new AgreePersonTeamMatchProcessor(activity, context, callback, mid, type);
	processer.startRequest();
}
/**
 * Deletes one circle post by postid.
 */
public static void StartDeleteCircleMsgRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String postid){
	BaseProcesser processer = new DeleteCircleMsgProcessor(activity, context, callback,postid);
	processer.startRequest();
}

/**
 * A single CircleItemData comes back for the postid.
 */
public static void StartCircleMsgInforRequest(Activity activity,Context context,ProcesserCallBack<CircleItemData> callback,String postid){
	BaseProcesser processer = new GetCircleInforProcessor(activity, context, callback,postid);
	processer.startRequest();
}

/**
 * A single News comes back for newsId.
 */
public static void StartNewsInforRequest(Activity activity,Context context,ProcesserCallBack<News> callback,String newsId){
	BaseProcesser processer = new GetNewsInforProcessor(activity, context, callback, newsId);
	processer.startRequest();
}

/**
 * Named without the Start prefix but follows the same pattern, with the User result delivered
 * through the callback.
 */
public static void SendDataToLetter(Activity activity,Context context,ProcesserCallBack<User> callback,User user){
	BaseProcesser processer = new SentLoginDataToLotter(activity, context, callback, user);
	processer.startRequest();
}

/**
 * A single MatchStatistics comes back for the long mid.
 */
public static void StartMatchStatisticsRequest(Activity activity,Context context,ProcesserCallBack<MatchStatistics> callback,long mid){
	BaseProcesser processer = new GetMatchStatisticsProcessor(activity, context, callback, mid);
	processer.startRequest();
}

/**
 * The line-up arrives typed as a list of LiveMsg.
 */
public static void StartMatchLineUpRequest(Activity activity,Context context,ProcesserCallBack<List<LiveMsg>> callback,long mid){
	BaseProcesser processer = new GetMatchLineUpProcessor(activity, context, callback, mid);
	processer.startRequest();
}
/**
 * order is a boxed Boolean, so null can be passed through to the processor.
 */
public static void StartTeamBattleRequest(Activity activity,Context context,ProcesserCallBack<List<TeamMatch>> callback,String time,Boolean order,String uid,String tid){
	BaseProcesser processer = new GetTeamBattlesProcessor(activity, context, callback, time, order, uid, tid);
	processer.startRequest();
}
/**
 * Six positional Strings; any two can be swapped without a compile error, so the order must match
 * the processor constructor.
 */
public static void StartSendBattleReplyRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String postInfo,String uid,String uid2,String userId, String replyid,String content){
	BaseProcesser processer = new SendBattleReplyProcessor(activity, context, callback, postInfo, uid, uid2, userId, replyid, content);
	processer.startRequest();
}

/**
 * postInfo, time and the boxed Boolean order page the replies to one battle.
 */
public static void StartTeamBattleRelyRequest(Activity activity,Context context,ProcesserCallBack<List<TeamComment>> callback,String postInfo,String time,Boolean order){
	BaseProcesser processer = new GetTeamBattleDetailProcessor(activity, context, callback, postInfo, time, order);
	processer.startRequest();
}
/**
 * matchUid comes before uid.
 */
public static void StartPariseBattleRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String matchUid, String uid){
	BaseProcesser processer = new PariseBattleProcessor(activity, context, callback, matchUid, uid);
	processer.startRequest();
}

/**
 * The whole TeamMatch is handed over for creation.
 */
public static void StartCreateTeamBattleRequest(Activity activity,Context context,ProcesserCallBack<String> callback,TeamMatch battle){
	BaseProcesser processer = new CreateBattleProcessor(activity, context, callback, battle);
	processer.startRequest();
}

/**
 * Takes only a city, and the result is a list of PersonTeam.
 */
public static void StartGetRecommendTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback,String city){
	BaseProcesser processer = new GetRecommendTeamsProcessor(activity, context, callback, city);
	processer.startRequest();
}
/**
 * Unlike the city request above, this one returns a Teams object and also takes uid and time.
 */
public static void StartGetCityRecommendTeamsRequest(Activity activity,Context context,ProcesserCallBack<Teams> callback,String city,String uid,String time){
	BaseProcesser processer = new GetCityRecommendProcessor(activity, context, callback, city,uid,time);
	processer.startRequest();
}

/**
 * Only uid is passed, and a Teams object comes back.
 */
public static void StartGetMyTeamsRequest(Activity activity,Context context,ProcesserCallBack<Teams> callback,String uid){
	BaseProcesser processer = new GetMyTeamsProcessor(activity, context, callback,uid);
	processer.startRequest();
}
/**
 * ctime, tag and city are passed in that order.
 */
public static void StartGetFollowTeamsRequest(Activity activity,Context context,ProcesserCallBack<Teams> callback,long ctime,int tag,String city){
	BaseProcesser processer = new GetFollowTeamsProcessor(activity, context, callback,ctime, tag, city);
	processer.startRequest();
}
/**
 * Same city-only shape as the recommendation request, using the Y processor.
 */
public static void StartGetYTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback,String city){
	BaseProcesser processer = new GetYTeamsProcessor(activity, context, callback,city);
	processer.startRequest();
}
/**
 * Same argument order as StartGetFollowTeamsRequest, but a list of PersonTeam comes back instead
 * of Teams.
 */
public static void StartGetYFollowTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback,long ctime,int tag,String city){
	BaseProcesser processer = new GetYFollowTeamsProcessor(activity, context, callback,ctime,tag, city);
	processer.startRequest();
}
/**
 * Takes the same arguments as StartCreateMyTeamRequest but uses CreateTeamProcessor, so the two
 * are not interchangeable.
 */
public static void StartCreateTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,PersonTeam personTeam,String filePath){
	BaseProcesser processer = new CreateTeamProcessor(activity, context, callback, personTeam, filePath);
	processer.startRequest();
}

/**
 * datatype and str are Strings and fid an int.
 */
public static void StartSearchTeamsRequest(Activity activity,Context context,ProcesserCallBack<List<PersonTeam>> callback,String datatype,String str,int fid){
	BaseProcesser processer = new GetSearchTeamsProcessor(activity, context, callback, datatype, str, fid);
	processer.startRequest();
}

/**
 * Six positional Strings followed by the int m; string order must match ChangePlayeInforProcessor.
 */
public static void StartChangeTeamPlayerRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String uid,
		String name,String jid,String number,String pos,String zone,int m){
	BaseProcesser processer = new ChangePlayeInforProcessor(activity, context, callback, uid, name, jid, number, pos, zone, m);
	processer.startRequest();
}
/**
 * Takes the team object and an image path String.
 */
public static void StartModifyTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,PersonTeam team,String filePath){
	BaseProcesser processer = new ModifyTeamProcessor(activity, context, callback, team,filePath);
	processer.startRequest();
}
/**
 * mid comes before wid, and a PersonalTeamInfor comes back.
 */
public static void StartNewGetTeamInforRequest(Activity activity,Context context,ProcesserCallBack<PersonalTeamInfor> callback,String mid,String wid){
	BaseProcesser processer = new GetTeamInforProcessor(activity, context, callback, mid,wid);
	processer.startRequest();
}

/**
 * Follows a team by its tid.
 */
public static void StartAttentRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid){
	BaseProcesser processer = new AttentTeamProcessor(activity, context, callback, tid);
	processer.startRequest();
}

/**
 * Unfollows with the same tid, through a separate cancel processor.
 */
public static void StartUnAttentRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid){
	BaseProcesser processer = new AttentionCancleTeamProcessor(activity, context, callback, tid);
	processer.startRequest();
}
/**
 * info is sent unchanged with the tid.
 */
public static void StartSendApplyRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid,String info){
	BaseProcesser processer = new SendApplyTeamProcessor(activity, context, callback, tid, info);
	processer.startRequest();
}
/**
 * Only the tid is needed.
 */
public static void StartDisbandTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid){
	BaseProcesser processer = new DisbandTeamProcessor(activity, context, callback, tid);
	processer.startRequest();
}
/**
 * Leaves the team identified by tid.
 */
public static void StartExitTeamRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid){
	BaseProcesser processer = new ExitTeamProcessor(activity, context, callback, tid);
	processer.startRequest();
}

/**
 * postinfo and uid identify the battle to delete.
 */
public static void StartEDelBattleRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String postinfo,String uid){
	BaseProcesser processer = new DeleteBattleProcessor(activity, context, callback, postinfo, uid);
	processer.startRequest();
}
/**
 * req_team_info is a boxed Boolean and may be null.
 */
public static void StartTeamBattleInforRequest(Activity activity,Context context,ProcesserCallBack<List<TeamMatch>> callback,String postinfo,String uid,Boolean req_team_info){
	BaseProcesser processer = new GetTeamBattleInforProcessor(activity, context, callback, postinfo, uid, req_team_info);
	processer.startRequest();
}
/**
 * The whole TeamMatch is sent for modification.
 */
public static void StartModifyTeamBattleRequest(Activity activity,Context context,ProcesserCallBack<String> callback,TeamMatch teamMatch){
	BaseProcesser processer = new ModifyBattleProcessor(activity, context, callback, teamMatch);
	processer.startRequest();
}

/**
 * stauts and reason are passed through unchanged.
 */
public static void StartTeamApplyApproveRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String tid,String fid,String stauts,String reason){
	BaseProcesser processer = new TeamApplyApproveProcessor(activity, context, callback, tid, fid, stauts, reason);
	processer.startRequest();
}

/**
 * createTime and rollType page the applications for tid.
 */
public static void StartGetTeamApplyRequest(Activity activity,Context context,ProcesserCallBack<List<TeamApply>> callback,String tid,String createTime,String rollType){
	BaseProcesser processer = new GetTeamApplyProcessor(activity, context, callback, tid, createTime, rollType);
	processer.startRequest();
}
/**
 * type is passed as given.
 */
public static void StartGetCirleTeamListRequest(Activity activity,Context context,ProcesserCallBack<String> callback,String type){
	BaseProcesser processer = new GetCircleTeamProcessor(activity, context, callback, type);
	processer.startRequest();
}

/**
 * tag is the only filter, and the result is a list of Audience.
 */
public static void getTagAndAlias(Activity activity, Context context, ProcesserCallBack<List<Audience>> callback,String tag){
	BaseProcesser processor = new GetTagAndAliasProcessor(activity, context, callback, tag);
	processor.startRequest();
}

/**
 * matchUid and time page the battle comments.
 */
public static void getBattleRelyListRequest(Activity activity, Context context, ProcesserCallBack<List<TeamComment>> callback,String matchUid,String time){
	BaseProcesser processor = new GeBattleCommentListProcessor(activity, context, callback, matchUid,time);
	processor.startRequest();
}


	 
	    /**
	     * Same callback type as StartGetHomeDatasRequest but a separate processor.
	     */
	    public static void StartGetHomeSyntheticDatasRequest(Activity act, Context context,ProcesserCallBack<HomeData>callback){
		BaseProcesser processor = new GetHomeSyntheticDatasProcessor(act, context, callback);
		processor.startRequest();
	}
	 
	
	 /**
	  * direction is an int, and action with postTime steer the sorted list.
	  */
	 public static void StartGetCircleSortRequest(Activity act, Context context,ProcesserCallBack<List<CircleItemData>>callback,
			 int direction,String action,long postTime	 ){
		 BaseProcesser processor = new GetCircleSortProcessor(act, context, callback, direction, action, postTime);
		 processor.startRequest();
	 }
	 
	 
	 /**
	  * operation is an int passed through with postInfo.
	  */
	 public static void StartCirlceTopRequest(Activity act, Context context,ProcesserCallBack<String>callback,
			 String postInfo,int  operation){
		  BaseProcesser processor = new CircleTopProcessor(act, context, callback, postInfo, operation);
		  processor.startRequest();
	 }
	 
	 /**
	  * wid and postTime page the pinned posts.
	  */
	 public static void StartGetCircleTopListRequest(Activity act, Context context,ProcesserCallBack<List<CircleItemData>>callback,
			 String wid,long postTime){
		 BaseProcesser processor = new GetCircleTopProcessor(act, context, callback, wid, postTime);
		  processor.startRequest();
	 }
	 
	 /**
	  * matchinfo is a single String passed through.
	  */
	 public static void StartShareTeamBattleRequest(Activity act, Context context,ProcesserCallBack<String>callback,String matchinfo){
		  BaseProcesser processor = new ShareTeamBattleProcessor(act, context, callback, matchinfo);
		  processor.startRequest();
	 }
	 
}

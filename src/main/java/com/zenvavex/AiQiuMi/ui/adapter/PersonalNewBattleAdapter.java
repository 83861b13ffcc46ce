/*
 * Binds each row of a team's match-record list and builds a text summary of a match. addData2View
 * fills one row with the current team against the away team: scores, time, place, photos and
 * praise/comment/share counts. It also wires three click handlers. Praise and share send
 * AppRequest calls, and their callbacks raise the count in both the TeamMatch object and the row's
 * TextView. Sharing runs shareMatch, then showShareTeamBattle (an action sheet with three
 * targets), then shareTeamBattle. getContent and readMap are static and build the summary text.
 * The context is cast to Activity, BaseActivity and FragmentActivity, so it must be all three.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.TeamMatchEvent;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendBattleCommentActivity;
import com.zenvavex.AiQiuMi.ui.views.ActionSheet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 球队战绩
 */
public class PersonalNewBattleAdapter extends CommonAdapter<TeamMatch> {

	/**
	 * Starting height passed to CircleListAdpater.initPhotoFrame; setPhotoFrameHeight replaces it.
	 */
	public static final int DEFAULT_PHOTO_FRAME_HEIGHT = 132;
	/**
	 * Team logos use l_char_icon while loading, for an empty URI and on failure, are cached in
	 * memory and on disk, and fade in over 100 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.l_char_icon)
	.showImageForEmptyUri(R.drawable.l_char_icon).cacheInMemory(true)
	.cacheOnDisk(true).showImageOnFail(R.drawable.l_char_icon)
	.displayer(new FadeInBitmapDisplayer(100)).build();
	private static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageOnLoading(R.drawable.gray_rect)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnFail(R.drawable.gray_rect)
	.showImageForEmptyUri(R.drawable.gray_rect)
	.displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * application, userId and userName are reassigned from the logged-in user on every bind;
	 * shareMatch reads userName for the share title.
	 */
	private AiQiuMiApplication application;
	private String userId;
	private String userName;
	public PersonalTeamInfor currTeam;
	public AiQiuMiApplication app;
	private User loginUser;
	private int photoFrameHeight = DEFAULT_PHOTO_FRAME_HEIGHT;
	private int photoFrameItemWidth;
	private String matchId;

	public PersonalNewBattleAdapter(List<TeamMatch> datas, Context context,
			PersonalTeamInfor currTeam) {
		super(datas, context);
		this.currTeam = currTeam;
		// The context must be an Activity or this cast throws. The login user is read once here,
		// and the comment click handler uses its uid.
		app = (AiQiuMiApplication) ((Activity) context).getApplication();
		loginUser = app.getLoginUser();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.person_team_battle_layout;
	}

	@Override
	protected int[] getViewsId() {
		// addData2View looks up these ids in viewMap; a view needed there must have its id listed
		// here.
		int[] ids = { R.id.person_battle_my_logo, R.id.person_battle_my_name,
				R.id.person_battle_his_logo, R.id.person_battle_his_name,
				R.id.person_battle_fight_time, R.id.person_battle_fight_address,
				R.id.person_battle_fight_more, R.id.person_battle_my_score,
				R.id.person_battle_his_score, R.id.person_jingcai,
				R.id.photo_frame,R.id.parise_button,R.id.comment_button,R.id.repeat_button,
				R.id.iv_zhan,R.id.prise_count,R.id.content_count,R.id.repeat_count };
		return ids;
	}
	
	/**
	 * Read when a row is bound, so a new height only affects rows bound after this call.
	 */
	public void setPhotoFrameHeight(int height) {
		this.photoFrameHeight = height;
	}
	public void setPhotoFrameItemWidth(int photoFrameItemWidth){
		this.photoFrameItemWidth = photoFrameItemWidth;
	}
	@Override
	protected void addData2View(SparseArray<View> viewMap, final TeamMatch teamMatch,int position) {
		TextView view = (TextView) viewMap.get(R.id.team_battle_content);
		FrameLayout photoFrame = (FrameLayout) viewMap.get(R.id.photo_frame);
		LinearLayout pariseView = (LinearLayout) viewMap.get(R.id.parise_button);
		LinearLayout commentView = (LinearLayout) viewMap.get(R.id.comment_button);
		LinearLayout repeatView = (LinearLayout) viewMap.get(R.id.repeat_button);
		ImageView zhanView = (ImageView) viewMap.get(R.id.iv_zhan);
		TextView pariseCount = (TextView) viewMap.get(R.id.prise_count);
		TextView content_count = (TextView) viewMap.get(R.id.content_count);
		TextView repeat_count = (TextView) viewMap.get(R.id.repeat_count);
		ImageView mylogo = (ImageView) viewMap.get(R.id.person_battle_my_logo);
		
		ImageLoader.getInstance().displayImage(currTeam.logo, mylogo, options);
		TextView myname = (TextView) viewMap.get(R.id.person_battle_my_name);
		ImageView hisLogo = (ImageView) viewMap.get(R.id.person_battle_his_logo);
		ImageLoader.getInstance().displayImage(teamMatch.awayTeam.logo, hisLogo, options);
		TextView hisname = (TextView) viewMap.get(R.id.person_battle_his_name);
		TextView myscore = (TextView) viewMap.get(R.id.person_battle_my_score);
		TextView hisScore = (TextView) viewMap.get(R.id.person_battle_his_score);
		TextView fightTime = (TextView) viewMap.get(R.id.person_battle_fight_time);
		TextView fightAddress = (TextView) viewMap.get(R.id.person_battle_fight_address);
		final TextView view1 = (TextView) viewMap.get(R.id.person_battle_fight_more);
		TextView jingcai = (TextView) viewMap.get(R.id.person_jingcai);
		
		// Overwritten by each bound row, so it holds the matchId of the most recently bound row,
		// not one fixed match.
		matchId = teamMatch.matchId;
		// Requires the context to be a BaseActivity and a logged-in user to exist, or this throws.
		application = (AiQiuMiApplication)((BaseActivity)context).getApplication();
		userId = application.getLoginUser().uid;
		userName = application.getLoginUser().uname;
		photoFrame.setFocusable(false);//使item获得焦点
		
		myname.setText(currTeam.name);
		myscore.setText(teamMatch.score);
		hisname.setText(teamMatch.awayName);
		hisScore.setText(teamMatch.awayScore);
		// As in getContent, an empty matchTime shows no time; a non-empty one must be numeric.
		fightTime.setText(TextUtils.isEmpty(teamMatch.matchTime) ? "" : CommonMethod.getDateFormStamp(Long.parseLong(teamMatch.matchTime)));
		fightAddress.setText(teamMatch.matchAddr);
		pariseCount.setText(teamMatch.pariseCount);
		content_count.setText(teamMatch.commentCount);
		repeat_count.setText(teamMatch.shareCount);
		
		//设置图解
		if(datas.get(position).photos != null && datas.get(position).photos.size() >0){
			photoFrame.setVisibility(View.VISIBLE);
			CircleListAdpater.initPhotoFrame((Activity)context, photoFrame, datas.get(position).photos, photoFrameHeight, 130);
			jingcai.setVisibility(View.VISIBLE);
		}else {
			photoFrame.setVisibility(View.GONE);
			jingcai.setVisibility(View.GONE);
		}
		//判断是否点赞过
		if(teamMatch.parised.equals("true")){
			zhanView.setImageResource(R.drawable.zhan_press);
		}else {
			zhanView.setImageResource(R.drawable.zhan_normal);
		}
		//点赞
		pariseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends matchId and userId. On finish, the callback updates the model as well as
				// the view, so a row bound later still shows the pressed icon and the new count,
				// e.g. pariseCount "12" becomes "13". pariseCount must be an integer string or
				// parseInt throws.
				AppRequest.StartPariseBattleRequest((BaseActivity)context, null, new SimpleProcesserCallBack<String>((BaseActivity)context){
					@Override
					public void connnectFinish(String url, int what,
							String isFromCache, String str) {
						super.connnectFinish(url, what, isFromCache, str);
						zhanView.setImageResource(R.drawable.zhan_press);
						int count = Integer.parseInt(teamMatch.pariseCount);
						count++;
						teamMatch.pariseCount = count+"";
						teamMatch.parised = "true";
						pariseCount.setText(count+"");
					}
				}, teamMatch.matchId, userId);
			}
		});
		//评论
		commentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the match id, the match author's id and the commenter's id, and starts
				// the screen for a result under TeamMatch.REQUEST_SEND, so the hosting activity
				// receives the outcome.
				Intent it = new Intent(context,SendBattleCommentActivity.class);
				it.putExtra("postId", teamMatch.matchId);
				it.putExtra("postUserId", teamMatch.userId);//发布贴子的作者的id
				it.putExtra("commenterId", loginUser.uid);//评论者的id
				((Activity)context).startActivityForResult(it, TeamMatch.REQUEST_SEND);
			}
		});
		
		//分享
		repeatView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This row's share TextView is passed along so the share callback updates the
				// count on the row that was tapped.
				shareMatch(teamMatch,repeat_count);
			}
		});
	}

	
	/**
	 * Does nothing unless both the match and currTeam are set. Builds the title from userName and
	 * the team name, the content from the team name, and the link from
	 * Value.SHARE_MATCH_URL(matchId, userId). The context must be a FragmentActivity to supply the
	 * fragment manager.
	 */
	private void shareMatch(TeamMatch currBatt , final TextView repeat_count) {
		if (currBatt != null && currTeam != null) {
			String title = context.getString(R.string.share_match_title,
					userName, currTeam.name);
			String content = context.getString(R.string.share_match_content,
					 currTeam.name);
			Log.i("tag", "分享 title ："+title);
			Log.i("tag", "分享 content ："+content);
			Log.i("tag", "分享 matchId ："+currBatt.matchId);
			Log.i("tag", "分享 userId ："+currBatt.userId);
			Log.i("tag", "分享 url ："+Value.SHARE_MATCH_URL(currBatt.matchId,
					currBatt.userId)	);
			showShareTeamBattle(
					(Activity) context,
					((FragmentActivity) context).getSupportFragmentManager(),
					currTeam.logo, title, content, Value.SHARE_MATCH_URL(currBatt.matchId,
							currBatt.userId) , currBatt,repeat_count);
		}
	}
	
	/**
	 * Shows a cancel button and three targets. Index 0 sends to WeChat friends (last argument
	 * false), index 1 to WeChat moments (true) and index 2 to Sina Weibo. After each send call,
	 * shareTeamBattle reports the share; it does not wait for the send to finish.
	 */
	public void showShareTeamBattle(final Activity activity,
			FragmentManager fragmentManager, final String imageUri,
			final String title, final String content, final String postUrl,
			final TeamMatch currBatt ,final TextView repeat_count) {
		ActionSheet
				.createBuilder(activity, fragmentManager)
				.setCancelableOnTouchOutside(true)
				.setCancelButtonTitle(R.string.cancel_label)
				.setOtherButtonTitles(
						activity.getString(R.string.share_weixin_friend_label),
						activity.getString(R.string.share_weixin_circle_label),
						activity.getString(R.string.share_sina_label))
				.setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
						actionSheet.dismiss();
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// The share image comes only from the in-memory cache for the logo URI.
						// The first cached bitmap is used, and if none is cached a null bitmap is
						// sent with the text and link.
						List<Bitmap> cachedBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(
								imageUri, ImageLoader.getInstance().getMemoryCache());
						Bitmap imageBitmap = cachedBitmaps.isEmpty() ? null : cachedBitmaps.get(0);
						LogUtils.d("share image uri : "
								+ imageUri
								+ " bitmap : "
								+ (imageBitmap == null ? "null" : imageBitmap
										.toString()));
						switch (index) {
						// 微信好友
						case 0:
							WeiXin.getInstance(activity.getApplicationContext())
									.sendWX(imageBitmap, title, content,
											postUrl, false);
							shareTeamBattle(activity, currBatt, repeat_count);
							break;
						// 微信朋友圈
						case 1:
							WeiXin.getInstance(activity.getApplicationContext())
									.sendWX(imageBitmap, title, content,
											postUrl, true);
							shareTeamBattle(activity, currBatt, repeat_count);
							break;
						// 新浪微博
						case 2:
							SinaWeibo sinaWeibo = new SinaWeibo(
									(BaseActivity) activity, null);
							// Weibo text is the content, then the link, then an attribution
							// suffix, all joined without separators.
							final String newContent = new StringBuilder()
									.append(content)
									.append(postUrl)
									.append(" (分享自 @示例账号 )")
									.toString();
							sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里",
									newContent, "http://www.sample-site.example");
							shareTeamBattle(activity, currBatt, repeat_count);
							break;
						}
					}

				}).show();
	}
	/**
	 * Reports the share of matchId. On finish, shareCount is parsed, incremented and written back
	 * to the model and the row, e.g. "4" becomes "5"; a non-numeric shareCount makes parseInt
	 * throw.
	 */
	private void shareTeamBattle(Activity activity, final TeamMatch currBatt, final TextView repeat_count) {
		AppRequest
		.StartShareTeamBattleRequest(
				activity,
				null,
				new SimpleProcesserCallBack<String>(
						(BaseActivity) activity) {
					@Override
					public void connnectFinish(String url,
							int what, String isFromCache,
							String str) {
						super.connnectFinish(url, what,
								isFromCache, str);
						Log.i("tag", "+++++++++++分享成功++++++++++"+str);
						int count = Integer.parseInt(currBatt.shareCount);
						count++;
						currBatt.shareCount = count+"";
						repeat_count.setText(count+"");
					}
				}, currBatt.matchId);
	}
	
	/**
	 * Returns createTime of the last item in datas, or "" when the list is null or empty.
	 */
	public String getLastTime(){
		if(datas != null && datas.size()>0){
			return datas.get(datas.size()-1).createTime;
		}else {
			return "";
		}
		
	}
	
	/**
	 * Builds a summary with one item per line. The time line is omitted when matchTime is empty.
	 * The place line always appears, with 无 as a fallback. The result line appears only when
	 * score, awayScore and awayName are all set; curr is the name printed before the home score.
	 * Event sections follow, then the captain's comment with no trailing newline.
	 */
	public static String getContent(TeamMatch match,String curr){
		StringBuilder str = new StringBuilder();
		
		if(!TextUtils.isEmpty(match.matchTime)){
			str.append("比赛时间: "+CommonMethod.getDateFormStamp(Long.parseLong(match.matchTime))+"\n");
		}
		if(!TextUtils.isEmpty(match.matchAddr)){
			str.append("比赛地点: "+match.matchAddr+"\n");
		}else {
			str.append("比赛地点: 无"+"\n");
		}
		if(!TextUtils.isEmpty(match.score)&&!TextUtils.isEmpty(match.awayScore)&&!TextUtils.isEmpty(match.awayName)){
			str.append("比赛结果: "+curr+"  "+match.score+" : "+match.awayScore+"  "+match.awayName+"\n");
		}
		// Events are grouped by type: 1 goals, 2 assists, 3 red cards, 4 yellow cards. Other types
		// and events with an empty teamName are dropped. Each map is keyed by teamName, so a later
		// event with the same name replaces the earlier value but keeps the first entry's
		// position.
		Map<String,String> coremap = new LinkedHashMap<String,String>();
		Map<String,String> helpMap = new LinkedHashMap<String,String>();
		Map<String,String> redmap = new LinkedHashMap<String,String>();
		Map<String,String> yellowmap = new LinkedHashMap<String,String>();
		if(match.events != null){
			for (TeamMatchEvent event : match.events) {
				if(!TextUtils.isEmpty(event.teamName)){
						switch (event.type) {
						case 1:
							coremap.put(event.teamName, event.event);
							break;
						case 2:
							helpMap.put(event.teamName, event.event);
							break;
						case 3:
							redmap.put(event.teamName, event.event);
							break;
						case 4:
							yellowmap.put(event.teamName, event.event);
							break;

						default:
							break;
						}
				}
			}
		}
		// Sections are written in a fixed order: goals, assists, yellow, red. Each section appears
		// even when empty.
		str = readMap(coremap, "本队进球", str);
		 str = readMap(helpMap, "本队助攻", str);
		 str = readMap(yellowmap, "本队黄牌", str);
		 str = readMap(redmap, "本队红牌", str);
		if(!TextUtils.isEmpty(match.des)){
			str.append("队长评价: "+match.des);
		}else {
			str.append("队长评价: 无");
		}
		return str.toString();
		
		
	}
	/**
	 * Appends to the same builder and returns it. An empty map gives "type: 无\n"; otherwise each
	 * entry with a non-empty key is written as "key value / ".
	 */
	private static StringBuilder readMap(Map<String, String> map,String type,StringBuilder str){
		Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
		if(!map.isEmpty()){
			str.append(type+": ");
			while (entryIterator.hasNext()) {
				Map.Entry<String, String> entry = entryIterator.next();
				if(!TextUtils.isEmpty(entry.getKey())){
					str.append(entry.getKey()+" "+entry.getValue()+" / ");
				}
			}
			// Removes the final '/', which is the second-to-last character. For example {A:"2",
			// B:"1"} gives "本队进球: A 2 / B 1  " before the newline.
			str.deleteCharAt(str.length() - 2);
			str.append("\n");
		}else{
			str.append(type+": 无"+"\n");
		}
		return str;
	}
}

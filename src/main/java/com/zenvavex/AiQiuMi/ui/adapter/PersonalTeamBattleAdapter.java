/*
 * Binds each TeamMatch row into a list item with a text summary, a photo strip, and like, comment
 * and share buttons with their counts. addData2View builds the summary through the static
 * getContent, which sorts match events by type into insertion-ordered maps and prints each map
 * through readMap, then attaches the click handlers. The like handler sends a request and, when it
 * finishes, writes the new count and liked flag back onto the TeamMatch, so later rebinds of that
 * row show them. The comment handler opens SendBattleCommentActivity for a result, and the share
 * handler builds a title and link from currTeam and the match.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.exception.HttpException;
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
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendBattleCommentActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人球队比赛adpter
 */
public class PersonalTeamBattleAdapter extends CommonAdapter<TeamMatch> {
	
	/**
	 * Starting value of photoFrameHeight, which is passed to initPhotoFrame on every bind unless
	 * setPhotoFrameHeight replaces it.
	 */
	public static final int DEFAULT_PHOTO_FRAME_HEIGHT = 132;
	
	private int photoFrameHeight = DEFAULT_PHOTO_FRAME_HEIGHT;
	public PersonalTeamInfor currTeam;
	/**
	 * Overwritten on every bind: userId and userName come from the logged-in user and are read
	 * later by the like click and by shareMatch.
	 */
	private String matchId , userId,userName;
	public AiQiuMiApplication app;
	private AiQiuMiApplication application;
	private User loginUser;
	private int photoFrameItemWidth = 130;


	private static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.imageScaleType(ImageScaleType.EXACTLY)
											.showImageOnLoading(R.drawable.gray_rect)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.showImageOnFail(R.drawable.gray_rect)
											.showImageForEmptyUri(R.drawable.gray_rect)
											.displayer(new FadeInBitmapDisplayer(300))
											.build();
	
	public PersonalTeamBattleAdapter(List datas,
			Context context, PersonalTeamInfor currTeam) {
		super(datas, context);
		this.currTeam = currTeam;
		// The context must be an Activity or this cast throws. loginUser is captured once here,
		// and the comment click reads it.
		app = (AiQiuMiApplication) ((Activity) context).getApplication();
		this.loginUser = app.getLoginUser();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.person_team_notice_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{
				R.id.team_battle_content,
				R.id.photo_frame,
				R.id.parise_button,
				R.id.comment_button,
				R.id.repeat_button,
				R.id.iv_zhan,
				R.id.prise_count,
				R.id.content_count,
				R.id.repeat_count
			};
	}
	
	/**
	 * 设置照片框的高度
	 * @param photoFrameHeight
	 */
	public void setPhotoFrameHeight(int photoFrameHeight) {
		this.photoFrameHeight = photoFrameHeight;
	}

	/**
	 * 设置照片框item的宽度
	 * @param photoFrameItemWidth
	 */
	 public void setPhotoFrameItemWidth(int photoFrameItemWidth) {
		this.photoFrameItemWidth = photoFrameItemWidth;
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final TeamMatch teamMatch, final int position) {
		TextView contentView = (TextView) viewMap.get(R.id.team_battle_content);
		final FrameLayout photoFrame = (FrameLayout) viewMap.get(R.id.photo_frame);
		LinearLayout pariseView =  (LinearLayout) viewMap.get(R.id.parise_button);
		LinearLayout commentView =  (LinearLayout) viewMap.get(R.id.comment_button);
		LinearLayout repeatView =  (LinearLayout) viewMap.get(R.id.repeat_button);
		final ImageView zhanView =   (ImageView) viewMap.get(R.id.iv_zhan);
		final TextView pariseCount = (TextView) viewMap.get(R.id.prise_count);
		TextView content_count = (TextView) viewMap.get(R.id.content_count);
		TextView repeat_count = (TextView) viewMap.get(R.id.repeat_count);
		this.matchId = teamMatch.matchId;
		 // Here the context is cast to BaseActivity, and the user is read again on each bind so
		 // that userId and userName follow the current login.
		 application = (AiQiuMiApplication) ((BaseActivity) context).getApplication();
		this.userId =  application.getLoginUser().uid;
		this.userName = application.getLoginUser().uname;
		photoFrame.setFocusable(false);
		String content = getContent(teamMatch , currTeam.name);
		contentView.setText(content);
		pariseCount.setText(teamMatch.pariseCount);
		content_count.setText(teamMatch.commentCount);
		repeat_count.setText(teamMatch.shareCount);
		CircleListAdpater.initPhotoFrame((Activity)context, photoFrame , datas.get(position).photos, photoFrameHeight , photoFrameItemWidth);
		// parised is a string flag: only the exact text "true" shows the pressed icon, and every
		// other value shows the normal one.
		if (teamMatch.parised.equals("true")) {
			zhanView.setImageResource(R.drawable.zhan_press);
		}else{
			zhanView.setImageResource(R.drawable.zhan_normal);
		}
		pariseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// A match that is already liked ignores the tap. Otherwise the button is disabled
				// while the request runs and re-enabled in each of the three callbacks below, so
				// repeated taps cannot send duplicate likes.
				if ("true".equals(teamMatch.parised)) {
					return;
				}
				v.setClickable(false);
				AppRequest.StartPariseBattleRequest((BaseActivity)context, 
					null, 
					new SimpleProcesserCallBack<String>(
							(BaseActivity)context){
						// The code shown here does not check statusCode before marking the match
						// liked and incrementing its count (for example "12" becomes "13"). The
						// update is stored on teamMatch itself, so a recycled row that shows this
						// match again gets the new state.
						public void connnectFinish(String statusLine, int statusCode,
								String content, String errorMsg) {
							super.connnectFinish(statusLine, statusCode, content, errorMsg);
							v.setClickable(true);
							
							zhanView.setImageResource(R.drawable.zhan_press);
							int count = Integer.parseInt(teamMatch.pariseCount);
							count++;
							teamMatch.pariseCount = count+"";
							teamMatch.parised = "true";
							pariseCount.setText("" + count);
						}

						@Override
						public void connectFail(String url, HttpException error, String msg) {
							super.connectFail(url, error, msg);
							v.setClickable(true);
						}

						@Override
						public void unAvailableNetwork() {
							super.unAvailableNetwork();
							v.setClickable(true);
						}
					}, 
					teamMatch.matchId, 
					userId);
				
			}
		});
		
		commentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the match ID, its author and the logged-in user as extras. The result
				// returns to the hosting activity under TeamMatch.REQUEST_SEND.
				Intent it = new Intent(context, SendBattleCommentActivity.class);
				it.putExtra("postId", teamMatch.matchId);
				it.putExtra("postUserId", teamMatch.userId);
				it.putExtra("commenterId", loginUser.uid);
				((Activity)context).startActivityForResult(it, TeamMatch.REQUEST_SEND);
			}
		});
		//分享比赛  图片  标题   讲述
		repeatView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareMatch(teamMatch);
			}
		});
		
		
	}
	
	/**
	 * 分享比赛
	 */
	private void shareMatch(TeamMatch currBatt){
		if (currBatt == null || currTeam == null) {//比赛或者球队有为空的数据，直接不分享
			return ;
		}
		// userName is the value saved by the most recent addData2View, which is the logged-in
		// user's name.
		String title = context.getString(R.string.share_match_title, userName , currTeam.name);
		String content  = context.getString(R.string.share_match_content, currTeam.name);
		Log.i("tag", "分享 title ：" + title);
		Log.i("tag", "分享 content ：" + content);
		Log.i("tag", "分享 matchId ：" + currBatt.matchId);
		Log.i("tag", "分享 userId ：" + currBatt.userId);
		Log.i("tag", "分享 url ：" + Value.SHARE_MATCH_URL(currBatt.matchId, currBatt.userId));
		// The context must also be a FragmentActivity, which supplies the fragment manager for the
		// share UI. The team logo is used as the share image.
		CommonMethod.showShareTeam((Activity) context , ((FragmentActivity)context).getSupportFragmentManager(), currTeam.logo, title, content, 
				Value.SHARE_MATCH_URL(currBatt.matchId, currBatt.userId));
	}


	/**
	 * Builds the lines in a fixed order. The time line appears only when matchTime is present and
	 * is parsed as a long timestamp. The address line falls back to "无". The result line appears
	 * only when score, awayScore and awayName are all set, for example "比赛结果: X  2 : 1  Y". Goal,
	 * assist, yellow-card and red-card lines follow, and the captain's evaluation comes last with
	 * no trailing newline.
	 */
	public static String getContent(TeamMatch match,String curr) {
		StringBuilder str = new StringBuilder();
		if(!TextUtils.isEmpty(match.matchTime)){
			str.append("比赛时间: "+CommonMethod.getDateFormStamp(Long.parseLong(match.matchTime))+"\n");
		}
		if(!TextUtils.isEmpty(match.matchAddr)){
			str.append("比赛地点: "+match.matchAddr+"\n");
		}else{
			str.append("比赛地点: 无\n");
		}
		if(!TextUtils.isEmpty(match.score)&&!TextUtils.isEmpty(match.awayScore)&&!TextUtils.isEmpty(match.awayName)){
			str.append("比赛结果: "+curr+"  "+match.score+" : "+match.awayScore+"  "+match.awayName+"\n");
		}
		// LinkedHashMaps keep insertion order and are keyed by team name. A second event of the
		// same type for the same team replaces the first one's text but keeps its original
		// position.
		HashMap<String, String> coremap = new LinkedHashMap<String, String>();
		HashMap<String, String> helpMap = new LinkedHashMap<String, String>();
		HashMap<String, String> redmap = new LinkedHashMap<String, String>();
		HashMap<String, String> yellowmap = new LinkedHashMap<String, String>();
		
		if(match.events!=null){
			for(TeamMatchEvent event:match.events){
				// Events with no team name are dropped. Types 1 to 4 go to goals, assists, reds
				// and yellows as labelled below, and any other type is ignored.
				if (!TextUtils.isEmpty(event.teamName)) {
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
		
		str = readMap(coremap, "本队进球", str);
		str = readMap(helpMap, "本队助攻", str);
		// Yellow cards are printed before red cards, although they were collected in the opposite
		// order.
		str = readMap(yellowmap, "本队黄牌", str);
		str = readMap(redmap, "本队红牌", str);
		if(!TextUtils.isEmpty(match.des)){
			str.append("队长评价: "+match.des);
		}else{
			str.append("队长评价: 无");
		}
		return str.toString();
	}


	/**
	 * Appends "label: " and then "team text / " for each entry. deleteCharAt(length-2) removes the
	 * final slash, so "goal: A 2 / " becomes "goal: A 2  " before the newline. An empty map yields
	 * "label: 无".
	 */
	private static StringBuilder readMap( 
			HashMap<String, String> map , String type , StringBuilder str){
		Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
		if(!map.isEmpty()){
			
			str.append(type+": ");
			while(entryIterator.hasNext()){
				Map.Entry<String,String> en = entryIterator.next();
				if (!TextUtils.isEmpty(en.getKey())) {
					str.append(en.getKey()+" "+en.getValue()+" / ");
				}
			}
			str.deleteCharAt(str.length() - 2);
			str.append("\n") ;
		}else{
			str.append(type + ": 无\n"); 
		}
		return str; 
    }

	/**
	 * Returns the createTime of the last row, or an empty string when there is no data.
	 */
	public String getLastTime() {
		return datas != null && datas.size() > 0 ? 
				datas.get(datas.size() - 1).createTime
				: "";
	}
	
}

/*
 * Binds Match rows into a schedule list that works in one of two modes set by classification,
 * "data" (grouped by day, showing match status) or "month" (grouped by month, showing date and
 * time). A row whose id is -1 is a placeholder day: it shows only its date header and the no-match
 * text. For a real match, the date header is shown only where the row differs from the previous
 * row by day or month. Tapping the follow button sends a follow or unfollow request, and
 * FollowProcesserCallBack then flips the match's isfollow and asks CompetitionListFragment to
 * refresh every adapter. refresh() keeps other adapters' copies in step, and
 * getFirstCtime/getLastCtime give dt_time bounds that skip placeholders.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.date.ZdfDate;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Options;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.right.CompetitionListFragment;

import java.util.List;

public class CompetitionListAdapter extends CommonAdapter<Match>{

	/**
	 * These view fields are reassigned on every bind, so they always hold the views of the most
	 * recently bound row, not of a particular match.
	 */
	private TextView matchTimeView;
	private ImageButton followButton;
	private BaseActivity activity;
	private LinearLayout ll_match_show;
	private TextView tv_no_match;
	/**
	 * Only "data" and "month" are checked; for any other value, neither the header text nor the
	 * time text is set, and initTimeTable shows the header only on the first row.
	 */
	private String classification;

	public CompetitionListAdapter(List<Match> datas, BaseActivity activity,String classification) {
		super(datas, activity);
		this.activity = activity;
		this.classification = classification;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.competition_list_item_layout;
	}

	@Override
	protected
	int[] getViewsId() {
		return new int[]{R.id.team_logo_1, R.id.team_logo_2, R.id.team_name_1,
				R.id.team_name_2, R.id.match_time_view, R.id.follow_button, R.id.host_score_view, 
				R.id.guest_score_view, R.id.ll_score,R.id.tv_time_table, R.id.tv_team_lab, 
				R.id.tv_no_match, R.id.ll_match_show};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final Match match, int position) {
		if(match !=null){
			// Both fields must be read before isShowMatch runs, because isShowMatch toggles
			// whatever these fields hold.
			ll_match_show = (LinearLayout) viewMap.get(R.id.ll_match_show);
			tv_no_match = (TextView) viewMap.get(R.id.tv_no_match);
			TextView tv_time_table = (TextView) viewMap.get(R.id.tv_time_table);
			// an id of -1 marks a day without matches
			if (match.id != -1) {
				isShowMatch(true);
				Match matchbefore = null;
				// The previous row drives the header grouping in initTimeTable; row 0 has none, so
				// its header is always shown.
				if (position > 0) {
					matchbefore = datas.get(position - 1);
				}
				TextView teamName1View = (TextView) viewMap.get(R.id.team_name_1);
				teamName1View.setText(CommonMethod.splitTeamName(match.hn));
				ImageView teamLogo1 = (ImageView) viewMap.get(R.id.team_logo_1);
				ImageLoader.getInstance().displayImage(match.hlogo, teamLogo1, Options.getHostTeamDisplayOptions());
				ImageView teamLogo2 = (ImageView) viewMap.get(R.id.team_logo_2);
				ImageLoader.getInstance().displayImage(match.alogo, teamLogo2, Options.getGuestTeamDisplayOptions());
				TextView tv_team_lab = (TextView) viewMap.get(R.id.tv_team_lab);
				TextView hostScoreView = (TextView) viewMap.get(R.id.host_score_view);
				hostScoreView.setText(CommonMethod.splitTeamScore(match.hs));
				TextView guestScoreView = (TextView) viewMap.get(R.id.guest_score_view);
				LinearLayout ll_score = (LinearLayout) viewMap.get(R.id.ll_score);
				guestScoreView.setText(CommonMethod.splitTeamScore(match.as));
				if (classification.equals("data")) {
					// Day mode header: the yyyy-MM-dd date followed by the weekday that ZdfDate
					// works out from that same pattern.
					tv_time_table.setText(CommonMethod.getData(match.dt) + " " + ZdfDate.getWeekNumber(CommonMethod.getData(match.dt), "yyyy-MM-dd"));
				}
				else if(classification.equals("month")){
					tv_time_table.setText(getMonth(CommonMethod.getData(match.dt)));
				}
				TextView teamName2View = (TextView) viewMap.get(R.id.team_name_2);
				// A roundNum of 0 means no round is known, so the label is just league name plus
				// level name; otherwise the round number is wrapped in "第…轮".
				if (match.roundNum != 0) {
					tv_team_lab.setText(
							CommonMethod.splitTeamName(match.ln) + match.levelName + "第" + match.roundNum + "轮");
				} else {
					tv_team_lab.setText(CommonMethod.splitTeamName(match.ln) + match.levelName);
				}
				teamName2View.setText(CommonMethod.splitTeamName(match.an));
				matchTimeView = (TextView) viewMap.get(R.id.match_time_view);
				// In day mode the status text from parseMatchStatus is shown, and the live status
				// "正在直播" gets its own colour; month mode shows "MM-dd " followed by the time.
				if (classification.equals("data")) {
					if (CommonMethod.parseMatchStatus(match).equals("正在直播")) {
						matchTimeView.setTextColor(0xff16ac3a);
					}else {
						matchTimeView.setTextColor(0xffa8a8a8);
					}
					matchTimeView.setText(CommonMethod.parseMatchStatus(match));
				} else if (classification.equals("month")) { 
					matchTimeView.setText(getMonthAndData(match.dt)+CommonMethod.getTime(match.dt));
				}
				initTimeTable(matchbefore, match, position, tv_time_table);
				followButton = (ImageButton) viewMap.get(R.id.follow_button);
				// Finished ("已结束") or live matches show the score and hide the follow button; any
				// other status shows the follow button and hides the score.
				if (CommonMethod.parseMatchStatus(match).equals("已结束")
						|| CommonMethod.parseMatchStatus(match).equals("正在直播")) {
					followButton.setVisibility(View.GONE);
					ll_score.setVisibility(View.VISIBLE);
				}
				else {
					followButton.setVisibility(View.VISIBLE);						
					ll_score.setVisibility(View.GONE);
				}
				// A focusable child inside a ListView row stops the row from receiving item
				// clicks, so the button is made non-focusable.
				followButton.setFocusable(false);
				if (match.isfollow == 1) {
					followButton.setImageResource(R.drawable.checkbox_on);
				} else {
					followButton.setImageResource(R.drawable.checkbox_off);
				}
				followButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A request is sent only when isLogin returns true; whether the match is
						// already followed decides between cancel and follow.
						if (CommonMethod.isLogin(activity)) {
							if (match.isfollow == 1) {
								AppRequest.StartCancelFollowMatchRequest(activity, null, new FollowProcesserCallBack(activity, match), match.id);
							} else {
								AppRequest.StartFollowMatchRequest(activity, null, new FollowProcesserCallBack(activity, match), match.id);
							}
						}
					}
				});
			}
			else if (match.id == -1) {
				tv_time_table.setText(CommonMethod.getData(match.dt) + " " + ZdfDate.getWeekNumber(CommonMethod.getData(match.dt), "yyyy-MM-dd"));
				tv_time_table.setVisibility(View.VISIBLE);
				isShowMatch(false);
			}
		}
	
	}
	
	private void isShowMatch(Boolean isShow){
		if (isShow) {
			ll_match_show.setVisibility(View.VISIBLE);
			tv_no_match.setVisibility(View.GONE);
		}else {
			ll_match_show.setVisibility(View.GONE);
			tv_no_match.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits a yyyy-MM-dd string on '-' and keeps the first two parts, giving yyyy-MM.
	 */
	private String getMonth(String data) {
		String [] month1 = CommonMethod.getData(data).split("-");
		return month1[0] + "-" + month1[1];
	}

	/**
	 * Keeps the month and day parts and adds a trailing space, so the time appended by the caller
	 * reads "MM-dd HH...".
	 */
	public static String getMonthAndData(String data){
		String[] month1 = CommonMethod.getData(data).split("-");
		return month1[1]+"-"+month1[2]+" ";
	}

	/**
	 * Header visibility: always visible with no previous row; in day mode it is hidden when
	 * isSameByData matches the two rows, and in month mode when isEarlyByMonth returns true.
	 */
	private void initTimeTable(Match matchbefore, Match match, int position, TextView tv_time_table) {
		if (matchbefore == null) {
			tv_time_table.setVisibility(View.VISIBLE);
		} else if(classification.equals("data")){
			if (CommonMethod.isSameByData(matchbefore, match)) {
				tv_time_table.setVisibility(View.GONE);
			} else {
				tv_time_table.setVisibility(View.VISIBLE);
			} 
		}
		else if(classification.equals("month")){
			if (CommonMethod.isEarlyByMonth(matchbefore, match)) {
				tv_time_table.setVisibility(View.GONE);
			} else {
				tv_time_table.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * In the followed-matches adapter, a followed match is appended and an unfollowed one is
	 * removed through Match equality. Elsewhere, the isfollow flag is copied onto the equal
	 * element, and nothing changes if no element is equal.
	 */
	public void refresh(Match match ,boolean isFollowAdapter) {
		if(isFollowAdapter){
			if(match.isfollow == 1){
				datas.add(match);
			}else{
				datas.remove(match);
			}
		}else{
			int index = datas.indexOf(match);
			if(index >=0 ){
				datas.get(index).isfollow = match.isfollow;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns 0 when empty or when the only row is a placeholder. If the last row is a placeholder,
	 * the dt_time of the row before it is used.
	 */
	public long getLastCtime() {
		// Example: with rows [A, B, placeholder], count is 3 and the last id is -1, so B.dt_time
		// is returned; with [placeholder] alone, 0 is returned.
		return this.getCount() == 0 ? 0 : this.getItem(this.getCount() -1).id != -1 ? this.getItem(this.getCount() - 1).dt_time : this.getCount() == 1 ? 0 : this.getItem(this.getCount() - 2).dt_time;
	}
	
	/**
	 * A single row gives 0 even when it is a real match; with two or more rows, row 0 is used
	 * unless it is a placeholder, in which case row 1 is used.
	 */
	public long getFirstCtime(){
		if(this.getCount() ==0 || this.getCount() ==1){
			return 0;
		}else{
			return this.getItem(0).id != -1 ? this.getItem(0).dt_time : this.getItem(1).dt_time;
		}
	}

	public void updateFollowView(Match match) {
		// Refreshes this adapter first, then, when the right menu frame holds the fragment, asks
		// it to push the match to all of its adapters.
		CompetitionListFragment fragment = (CompetitionListFragment)activity.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame);
		notifyDataSetChanged();
		if(fragment != null)
			fragment.refreshAllAdapter(match);
	}
	
	/**
	 * Holds the match whose isfollow flag is flipped once either follow request completes.
	 */
	private class FollowProcesserCallBack extends SimpleProcesserCallBack<String>{
		
		private Match match;
		
		public FollowProcesserCallBack(BaseActivity activity, Match match) {
			super(activity);
			this.match = match;
		}

		@Override
		public void connnectFinish(String url, int errorCode, String status,
				String info) {
			super.connnectFinish(url, errorCode, status, info);
			// Only an exact match with the fixed unfollow request URL is treated as an unfollow;
			// any other URL is treated as a follow and sets isfollow to 1.
			if("http://api.ballclub.example/index.php?app=api&mod=Match&act=unfollow".equals(url)){
				match.isfollow = 0;
				followButton.setImageResource(R.drawable.checkbox_off);
			}else{
				followButton.setImageResource(R.drawable.checkbox_on);
				match.isfollow = 1;
			}
			updateFollowView(match);
		} 
		
	}



}

/*
 * Shows match schedules in one pull-to-refresh XListView under three tabs (hot, followed,
 * lottery). Each tab has its own adapter, which is swapped into the list when the tab is tapped.
 * Requests start from onCreatedData, the tab and refresh handlers, pull refresh and load more, and
 * every response comes back through connnectFinish, which routes it by URL to the matching
 * adapter. For hot matches, isUp and posCurrent decide whether new rows go before or after the old
 * ones and where the list scrolls. An event-bus subscription, kept from onCreatedData to
 * onDestroyView, refreshes follow state, and tapping a row opens MatchLiveActivity for a logged-in
 * user.
 */
package com.zenvavex.AiQiuMi.ui.home.right;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvarex.event.EventBus;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.eventbus.RefreshMatchFollow;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.CompetitionListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 赛程界面
 */
public class CompetitionListFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Tab ids held in tab and compared in onRefresh, onLoadMore, onItemClick and onEventMainThread
	 * to choose an adapter or a request.
	 */
	private static final int LOTTERY_TAB = 2;
	private static final int FOLLOW_TAB = 1;
	private static final int HOT_TAB = 0;
	
	
	@ViewInject(R.id.competition_list_view)
	private XListView competitionListView;
	private CompetitionListAdapter hotCompetitionListAdapter;
	private ArrayList<Match> hotMatchList;
	@ViewInject(R.id.hot_tab_view)
	 private TextView hotTabView;
	@ViewInject(R.id.lottery_tab_view)
	private TextView lotteryTabView;
	@ViewInject(R.id.attetion_tab_view)
	private TextView attetionTabView;
	private CompetitionListAdapter followCompetitionListAdapter;
	private CompetitionListAdapter lotteryCompetitionListAdapter;
	@ViewInject(R.id.refresh_button)
	private ImageButton refresh_button;
	@ViewInject(R.id.iv_bottom1)
	private ImageView iv_bottom1;
	@ViewInject(R.id.iv_bottom2)
	private ImageView iv_bottom2;
	private AiQiuMiApplication application;
	/**
	 * Which adapter the list currently shows; it starts on the hot tab to match the adapter set in
	 * onCreatedData.
	 */
	private int tab = HOT_TAB;
	/**
	 * True until a hot response after create or after the refresh button has scrolled the list to
	 * the match whose id is point; connnectFinish clears it.
	 */
	private Boolean posCurrent = true;
    /**
     * Set by onRefresh on the hot tab so that the next hot response is put in front of the old
     * rows and the view stays in place; connnectFinish clears it.
     */
    private Boolean isUp = false;
    private int  countFlag = -1;
	/**
	 * From the latest hot response: point is the match id to scroll to, and it keeps its old value
	 * when the response has none. A nonzero top turns off pull refresh, and a nonzero bottom turns
	 * off load more.
	 */
	private int point = 0;
    private int top = 0;
    private int bottom = 0;


	@Override
	protected int getRootViewLayout() {
		return R.layout.competition_list_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		application = (AiQiuMiApplication) getActivity().getApplication();
		User loginUser = application.getLoginUser();
		competitionListView.setOnItemClickListener(this);
		View emptyHeaderView = new View(getActivity());
		AbsListView.LayoutParams ll = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				PixelUtil.dp2px(getActivity(), 20));
		emptyHeaderView.setLayoutParams(ll);

		hotMatchList = new ArrayList<Match>();
		hotCompetitionListAdapter = new CompetitionListAdapter(
				new ArrayList<Match>(), (BaseActivity) getActivity(), "data");
		followCompetitionListAdapter = new CompetitionListAdapter(
				new ArrayList<Match>(), (BaseActivity) getActivity(), "data");
		lotteryCompetitionListAdapter = new CompetitionListAdapter(new ArrayList<Match>(), (BaseActivity) getActivity(), "data");
		// Only the hot list and, for a logged-in user, the follow list are requested up front. The
		// lottery adapter stays empty until its tab is opened.
		competitionListView.setAdapter(hotCompetitionListAdapter);
		competitionListView.setXListViewListener(this);
		// Same arguments as the refresh button. onRefresh passes the first ctime with 0, and
		// onLoadMore passes the last ctime with 1.
		AppRequest.StartGetHotMatchListRequest(getActivity(), null, this, 0,-1);
		if(loginUser != null){
			AppRequest.StartGetCompetitionListRequest(getActivity(), null, this,
					new BasicNameValuePair("uid", loginUser.uid));
		}
		// Events are delivered to onEventMainThread until onDestroyView unregisters this fragment.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// Cancels the latest hot-list and follow-list requests when the view is torn down.
		AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Match&act=hotlist_new");
		AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Match&act=index");
	}

	@OnClick(R.id.hot_tab_view)
	public void hotTabEvent(View v) {
		EventUtils.setEvent("Match", "hotButtonTap");
		tab = HOT_TAB;
		hotTabView.setTextColor(getResources().getColor(R.color.green));
		refresh_button.setVisibility(View.VISIBLE);
		iv_bottom2.setVisibility(View.GONE);
		iv_bottom1.setVisibility(View.VISIBLE);	
		attetionTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
		lotteryTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
		competitionListView.setAdapter(hotCompetitionListAdapter);
		// Load more is turned back on only if the last hot response had bottom 0.
		competitionListView.setPullLoadEnable(bottom == 0);
	}

	@OnClick(R.id.attetion_tab_view)
	public void attetionTabEvent(View v) {
		// The follow tab opens only for a logged-in user. Load more is turned off because the
		// follow list has no paging in onLoadMore.
		if(CommonMethod.isLogin(getActivity())){
			competitionListView.setPullLoadEnable(false);
			EventUtils.setEvent("Match", "followButtonTap");
			tab = FOLLOW_TAB;
			refresh_button.setVisibility(View.INVISIBLE);
			iv_bottom1.setVisibility(View.GONE);
			iv_bottom2.setVisibility(View.VISIBLE);	
			attetionTabView.setTextColor(getResources().getColor(R.color.green));
			hotTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
			lotteryTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
			competitionListView.setAdapter(followCompetitionListAdapter);
		}
	}

	@OnClick(R.id.lottery_tab_view)
	public void lotteryTabEvent(View v) {
		tab = LOTTERY_TAB;
		lotteryTabView.setTextColor(Color.BLACK);
		hotTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
		attetionTabView.setTextColor(getResources().getColor(R.color.right_menu_tab_gray_color));
		competitionListView.setAdapter(lotteryCompetitionListAdapter);
		// pullRefreshing is called only when the lottery adapter has no rows yet, so later visits
		// keep the loaded data.
		if(lotteryCompetitionListAdapter.getCount() == 0){
			competitionListView.pullRefreshing();
		}
	}
	
	@OnClick(R.id.refresh_button)
	private void refresh(View v){
		// Empties the hot rows before refetching from the start, and sets posCurrent so that the
		// response scrolls to point again.
		hotCompetitionListAdapter.notifyDataSetChanged(new ArrayList<Match>());
		AppRequest.StartGetHotMatchListRequest(getActivity(), null, this, 0,-1);
		posCurrent = true;
	}

	@Override
	public void connnectFinish(String url, int code, Object t, String errString) {
		// Loading stops for every response, including one with a null result.
		competitionListView.stopLoading();
		if (t != null) {
			if ("http://server.sportsapp.example/index.php?app=api&mod=Match&act=hotlist_new".equals(url)) {
				//热门赛程
				ZdfJson<Match> zdfJson = new ZdfJson<Match>(getActivity(), (String)t);
				String listString = zdfJson.getString("list", "");
				// A list that fails to parse as null is replaced by an empty list, so the merge
				// below still runs.
				List<Match> matches =  JSON.parseArray(listString, Match.class);
				if(matches == null){
					matches = new ArrayList<Match>();
				}
				point = zdfJson.getInt("point", point);
				top = zdfJson.getInt("top", 0);
                bottom = zdfJson.getInt("bottom", 0);
                Boolean canTop = (top == 0 ? true:false);
                Boolean canBottom = (bottom == 0 ? true:false);
                int upPos = matches.size();
                List<Match> temp = new ArrayList<Match>();
                // Example: the adapter holds 10 rows and a pull refresh returns 4. temp is then
                // the 4 new rows followed by the 10 old ones, upPos is 4, and setSelection(4)
                // keeps the former first row in view.
                if(isUp){
                	temp.addAll(matches);
                	temp.addAll(hotCompetitionListAdapter.getDatas());
                }else{
                	temp.addAll(hotCompetitionListAdapter.getDatas());
                	temp.addAll(matches);
                }
                
                if(point!=0){
                	goToToday(temp,point); 
                }
				hotCompetitionListAdapter.refresh(temp);
				competitionListView.setPullLoadEnable(canBottom);
                competitionListView.setPullRefreshEnable(canTop);
				// Only the new batch is searched for point. Index 1 selects row 2; any other index
				// i selects i+1, so index 5 gives 6 and not found (-1) gives 0.
				if(posCurrent&&goToToday(matches,point)==1){
					posCurrent = false;
					competitionListView.setSelection(2);
				}else if(posCurrent){
					competitionListView.setSelection(goToToday(matches,point)+1);
					posCurrent = false;
				}else if(isUp){
					competitionListView.setSelection(upPos);
					isUp = false;
				}
			}else if("http://server.ballclub.example/index.php?app=api&mod=Match&act=index".equals(url)) {	
				//关注赛程
				List<Match> matches = (List<Match>)t;
				followCompetitionListAdapter.refresh(matches);
				competitionListView.setPullLoadEnable(false);
			}
			else if(("http://server.sportsapp.example/index.php?app=api&mod=Match&act=sflist").equals(url)){
				//竞彩
				lotteryCompetitionListAdapter.refresh((List<Match>) t);
			}
		}
	}

	/**
	 * Linear search that compares each id with point as strings and returns the first matching
	 * index or -1. A point of 0 returns -1 without scanning. Example: ids [7, 9, 12] with point 9
	 * give 1.
	 */
	private int goToToday(List<Match> matches,int point) {
		int pos = -1;
		if(point!=0){
			for(int i=0;i<matches.size();i++){
				if((matches.get(i).id+"").equals(point+"")){
					pos = i;
					break;
				}
			}
			 
		}
		return pos;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, whatever the request code, reloads the current tab through onRefresh.
		if(resultCode == BaseActivity.RESULT_OK){
			onRefresh();
		}
	}



	/**
	 * Events with a null match are ignored. Otherwise the hot adapter updates its follow state,
	 * and the follow list is refetched only while its tab is shown and a user is logged in.
	 */
	public void onEventMainThread(RefreshMatchFollow event) {
		if(event.match != null){
			hotCompetitionListAdapter.updateFollowView(event.match);
			if(tab == FOLLOW_TAB){
				User loginUser = application.getLoginUser();
				if(loginUser != null){
					AppRequest.StartGetCompetitionListRequest(getActivity(), null, this,
							new BasicNameValuePair("uid", loginUser.uid));
				}

			}
		}
	}

	@Override
	public void preparUISendRequest() {

	}

	@Override
	public void onRefresh() {
		if (tab == HOT_TAB) {
			isUp = true;
			AppRequest.StartGetHotMatchListRequest(getActivity(), null, this, hotCompetitionListAdapter.getFirstCtime(),0);
		} else if (tab == FOLLOW_TAB) {
			User loginUser = application.getLoginUser();
			if(loginUser != null){
				AppRequest.StartGetCompetitionListRequest(getActivity(), null, this,
						new BasicNameValuePair("uid", loginUser.uid));
			}
		}else if (tab == LOTTERY_TAB) {
			AppRequest.StartGetLotteryMatchListRequest(getActivity(), null, this, 0);
		}
	}

	@Override
	public void onLoadMore() {
		
		// The follow tab has no paging, so load more does nothing there.
		if (tab == HOT_TAB) {
			AppRequest.StartGetHotMatchListRequest(getActivity(), null, this, hotCompetitionListAdapter.getLastCtime(), 1);
		} else if (tab == LOTTERY_TAB) {
			AppRequest.StartGetLotteryMatchListRequest(getActivity(), null, this, lotteryCompetitionListAdapter.getLastCtime());
		}
	}

	/**
	 * The hot adapter gets false and the follow adapter gets true for the same match.
	 */
	public void refreshAllAdapter(Match match) {
		hotCompetitionListAdapter.refresh(match, false);
		followCompetitionListAdapter.refresh(match, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventUtils.setEvent("Home", "matchButtonTap");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the current tab's adapter at the raw position. Only a non-null match
		// with id other than -1, and a logged-in user, opens the live screen, with request code 1
		// so the result returns to onActivityResult.
		Match match = null;
		if(tab == HOT_TAB){
			match = hotCompetitionListAdapter.getItem(position);
		}else if( tab == FOLLOW_TAB){
			match = followCompetitionListAdapter.getItem(position);
		}else if(tab == LOTTERY_TAB){
			match = lotteryCompetitionListAdapter.getItem(position);
		}
		
		if(match != null && match.id != -1 && CommonMethod.isLogin(getActivity()) ){
			Intent it = new Intent(getActivity(), MatchLiveActivity.class);
			it.putExtra("match", match);
			startActivityForResult(it, 1);
		}
	}
}

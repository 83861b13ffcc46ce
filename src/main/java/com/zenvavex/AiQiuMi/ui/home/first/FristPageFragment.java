/*
 * Shows the home feed: a list with a header view, followed by matches, teams, circle posts and
 * news, all served by one adapter. On creation it loads cached home data off the UI thread and
 * fills the lists, then starts a pull refresh, and onRefresh sends the network request. The
 * response in connnectFinish replaces the data, refreshes the adapter and updates the host
 * activity's left drawer. Login, logout and attention changes arrive through a listener kept in a
 * shared static list, and comment updates arrive on the event bus. Both are registered in
 * onCreatedData and removed in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.home.first;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.HomeData;
import com.zenvavex.AiQiuMi.bean.HomeTeam;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.HomeDataAdpater;
import com.zenvavex.AiQiuMi.ui.base.ProgressFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeFragment;
import com.zenvavex.AiQiuMi.ui.home.HomeListHeaderView;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FristPageFragment extends ProgressFragment implements XListView.IXListViewListener  {
	
    @ViewInject(R.id.more_data_list)
	private XListView moreDataListView;
    /**
     * These list instances are handed to the adapter in onCreatedData, so adding to them changes
     * what the adapter shows without a new adapter.
     */
    private List<Match> matches = new ArrayList<Match>();
    private List<CircleItemData> circleItemDatas = new ArrayList<CircleItemData>();
    private List<HomeTeam> teamDatas = new ArrayList<HomeTeam>();
    public List<News> newsDatas = new ArrayList<News>();

    private HomeListHeaderView headerView;
    private HomeDataAdpater homeDataAdpater;
	private DrawerLayout drawerLayout;
	private HomeActivity homeActivity;
	/**
	 * Logout, an uploaded attention list and refreshData(1) reload directly through onRefresh,
	 * while login starts the list's pull refresh instead; the other callbacks do nothing.
	 */
	private EventListener eventListener = new EventListener() {
		
		@Override
		public void onLogout() {
			FristPageFragment.this.onRefresh();
		}
		
		@Override
		public void onLogin() {
			moreDataListView.pullRefreshing();
		}
		
		@Override
		public void onAttenion() {
		}

		@Override
		public void uploadAttentionTeams() {
			FristPageFragment.this.onRefresh();
		}

		@Override
		public void refreshAlertNew() {
		}

		@Override
		public void refreshData(int pos) {
			if(pos == 1) {
				FristPageFragment.this.onRefresh();
			}
		}
	};
	/**
	 * Holds the latest network response and is replaced on each successful home request.
	 */
	private HomeData homeData = new HomeData();
	/**
	 * Index of the last circle item replaced from a comment event.
	 */
	private int position;
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		super.onCreatedData(savedInstanceState);
		
		setContentView(R.layout.first_page_layout);
		
		// The cast requires the host to be HomeActivity; its drawer is used by the menu buttons
		// and by onRefresh.
		homeActivity = (HomeActivity) getActivity();
		drawerLayout = homeActivity.getDrawerLayout();

		moreDataListView.setXListViewListener(FristPageFragment.this);
		
		headerView = new HomeListHeaderView(getActivity());
		// The header is added before setAdapter and passed as not selectable, so tapping it does
		// not count as an item click.
		moreDataListView.addHeaderView(headerView.getView(), null, false);
		
		// The parent fragment cast means this fragment must sit inside a HomeFragment.
		homeDataAdpater = new HomeDataAdpater(FristPageFragment.this, matches, teamDatas, circleItemDatas, newsDatas, (HomeFragment)getParentFragment());
		moreDataListView.setAdapter(homeDataAdpater);
		// The list is static and shared, so this registration is paired with the removal in
		// onDestroy to stop callbacks reaching a destroyed fragment.
		AiQiuMiMessageReciver.eventListeners.add(eventListener);
		
		// Cached data fills the screen first; its onPostExecute then starts the network refresh.
		new AsynLoadData2Views().execute();
		
		//订阅eventbus总线接受者
		EventBus.getDefault().register(this);
	}
	
	
	 @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The null check skips this until onCreatedData has built the header; the header's auto
		// thread is then started on attach and closed on detach.
		if(headerView != null)headerView.startAutoThread();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(headerView != null)headerView.closeAutoThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AiQiuMiMessageReciver.eventListeners.remove(eventListener);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The event bus calls this on the main thread. It only acts when pushweiba_id is non-empty,
	 * and it swaps in the new item only if the item at the event's position has the same weiba_id.
	 * The position must be a valid index into the adapter's circle list.
	 */
	public void onEventMainThread(CircleListCommentEventBus  eventBus){
		if(eventBus != null  && !TextUtils.isEmpty(eventBus.circleItemData.pushweiba_id)) {
			CircleItemData circleItemData = eventBus.circleItemData ;
			if(circleItemData.weiba_id == homeDataAdpater.circleItemDatas.get(eventBus.position).weiba_id) {
				position = eventBus.position;
				homeDataAdpater.circleItemDatas.set(position, circleItemData);
			}
			homeDataAdpater.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventUtils.setEvent("Home", "homeButtonTap");
		// Redrawing on return shows counters changed locally by clicks, such as news hits and team
		// counts.
		if(homeDataAdpater != null)homeDataAdpater.notifyDataSetChanged();
	}

	@OnItemClick(R.id.more_data_list)
	 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Dispatches on the item's type; news opens only with a network connection, and its hit
		// count is raised locally first.
		Object object = homeDataAdpater.getItem(position);
		if(object != null  && object instanceof News) {
			if(CommonMethod.hasNetWork(mActivity)) {
				News news = (News) object;
				news.hits +=1;
				showTeamNewsInforActivity(news);
			}
		}else if(object != null && object instanceof CircleItemData) {
			CircleItemData circleItemData = (CircleItemData) object;
			showReplyListActivity(position, circleItemData);
		}else if(object != null && object instanceof HomeTeam) {
			HomeTeam homeTeam = (HomeTeam) object;
			showPersonalTeamActivity(homeTeam);
		}
	}
	 
	
	 /**
	  * Turns a list position into an index within the circle items by subtracting the matches and
	  * teams before them: position 6 with 1 match and 3 teams gives 2.
	  */
	 private int getCirclePosition(int position) {
		 int circlePosition = position;
		if(matches != null && teamDatas != null) {
			circlePosition  = position - matches.size() - teamDatas.size();
		}else if(matches != null) {
			circlePosition  = position - matches.size();
		}else if( teamDatas != null){
			circlePosition  = position - teamDatas.size();
		}
		
		return circlePosition;
	}

	/**
	 * 显示新闻界面
	 * @param news
	 */
	 private void showTeamNewsInforActivity(News news) {
		 Intent it = new Intent(getActivity(), TeamNewsInforActivity.class );
		 it.putExtra("newsId", news.news_id);
		 it.putExtra("commentCount", news.commentCount);
		 it.putExtra("newsTitle", news.title_intro);
		 it.putExtra("newsContent", news.content_intro);
		 it.putExtra("imageUri", news.image);
		 it.putExtra("url", news.url);
		 it.putExtra("user",((AiQiuMiApplication)getActivity().getApplicationContext()).getLoginUser());
		 startActivity(it);
	}


	/**
	 *显示讨论列表activity
	 * @param position
	 * @param circleItemData
	 */
	 private void showReplyListActivity(int position, CircleItemData circleItemData) {
		Intent it = new Intent(getActivity(),ReplyListActivity.class  );
		// The discussion screen receives the circle index rather than the raw list position.
		it.putExtra("position", getCirclePosition(position));
		it.putExtra("circleData", circleItemData);
		startActivity(it);
	 }

	 /**
	  * 显示球队界面
	  * @param homeTeam
	  */
	 private void showPersonalTeamActivity(HomeTeam homeTeam) {
		 // The team screen opens only for a logged-in user, and its view count is raised locally
		 // before leaving.
		 if(CommonMethod.isLogin(getActivity())) {
			 Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
			 homeTeam.count+=1;
			 it.putExtra("team", homeTeam.team_id);
			 startActivity(it);
		 }
	 }
	
	@Override
	public void connnectFinish(String url, int requestTypeIndex,
			Object responseData, String responseRawData) {
		super.connnectFinish(url, requestTypeIndex, responseData, responseRawData);
		// Only a non-null response to the home index request is handled here; other requests fall
		// through to the superclass only.
		if(responseData != null &&  "http://server.ballclub.example/index.php?app=api&mod=Index&act=indexnew".equals(url)) {
			HomeData responseHomeData = (HomeData)responseData;
			homeData = responseHomeData;
			initHeadViews(homeData);
			// The new lists from the response replace the fields, and the refresh calls below pass
			// them to the adapter.
			teamDatas = homeData.homeTeams;
			circleItemDatas = homeData.homeCircles;
			// The loading indicator is also stopped in connectFail and unAvailableNetwork, so it
			// ends on every outcome.
			moreDataListView.stopLoading();
			homeActivity.refreshLeft(homeData.cateList);
			homeDataAdpater.refreshTeam(teamDatas);
			homeDataAdpater.refreshCircle(homeData.homeCircles);
			homeDataAdpater.refreshNews(homeData.news);
			homeDataAdpater.notifyDataSetChanged();
			
		}
	}
	
	@Override
	public void connectFail(String url, HttpException exception,
			String responseRawData) {
		super.connectFail(url, exception, responseRawData);
		moreDataListView.stopLoading();
	}
	
	@Override
	public void unAvailableNetwork() {
		moreDataListView.stopLoading();
		super.unAvailableNetwork();
	}

	@OnClick(R.id.action_bar_left_menu)
	public void leftTitleMenuEvent(View view) {
		if (drawerLayout != null) {
			EventUtils.setEvent("Home", "personalButtonTap");
			drawerLayout.openDrawer(Gravity.START);
		}
	}
	
	@OnClick(R.id.action_bar_right_menu)
	public void rightTitleMenuEvent(View view) {
		if (drawerLayout != null) {
			EventUtils.setEvent("Home", "matchButtonTap");
			drawerLayout.openDrawer(Gravity.END);
		}
	}
	
	@OnClick(R.id.action_bar)
	public void clickActionBar(View v) {
		moreDataListView.smoothScrollToPosition(0);
	}

	@Override
	public void onRefresh() {
		// The drawer is unlocked, and the request is sent only while the fragment is attached to
		// an activity.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if(isAdded()) {
			AppRequest.StartGetHomeSyntheticDatasRequest(getActivity(), null, this);
		}
	}

	@Override
	public void onLoadMore() {
		isAdded();
	}
	
	/**
	 * 初始化顶部数据显示
	 */
	 private void initHeadViews(HomeData homeData) {
		if(homeData != null) {
			HomeActivity homeActivity = (HomeActivity) getActivity();
			AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) homeActivity.getApplicationContext();
			// When nobody is logged in, favourite teams come from local storage; when a user
			// object exists, the teams are copied into its favTeam.
			if(!aiQiuMiApplication.isLogin()) {
				homeData.teams = CommonMethod.getLoaclFavTeams(aiQiuMiApplication);
	       }
			User user = aiQiuMiApplication.getLoginUser();
			if(user != null && homeData.teams != null ){
				user.favTeam = homeData.teams;
			}
			homeActivity.refreshLeftAttentionTeams();
			headerView.refreshViews(homeData);
			matches.clear();
			LogUtils.d("home data matches size : " + (homeData.matches == null ? "0" : homeData.matches.size()));
			if(homeData.matches != null && homeData.matches.size() != 0) {
				// A visitor who is not logged in sees only the first match: 3 matches give a list
				// of 1.
				if(aiQiuMiApplication.getLoginUser() == null) {
					this.matches.addAll(homeData.matches.subList(0, 1));
				}else {
					this.matches.addAll(homeData.matches);
				}
			}
			homeDataAdpater.notifyDataSetChanged();
		}
	}
	
	 /**
	  * Reads the cached home data from disk in the background, then fills the lists on the UI
	  * thread.
	  */
	 private class AsynLoadData2Views extends AsyncTask<String, Void, HomeData>  {

		 
		 @Override
		protected void onPreExecute() {
			// Prepares the fragment's UI for sending a request before the cache is read.
			FristPageFragment.super.preparUISendRequest();
		}
		 
		@Override
		protected void onPostExecute(HomeData homeData) {
			showContentView();
			initHeadViews(homeData);
			// Matches are filled again with the same rule as initHeadViews: only the first match
			// when logged out.
			matches.clear();
			if(homeData.matches != null && homeData.matches.size() != 0) {
				matches.addAll(((AiQiuMiApplication) getActivity().getApplicationContext()).getLoginUser() == null ? homeData.matches.subList(0, 1) : homeData.matches);
			}
			
			if(homeData.homeTeams != null  && homeData.homeTeams.size() != 0) {
				// Teams and circle posts are appended to the lists the adapter already holds.
				teamDatas.addAll(homeData.homeTeams);
			}
			
			if(homeData.homeCircles != null  && homeData.homeCircles.size() != 0) {
				circleItemDatas.addAll(homeData.homeCircles);
			}
			if(homeData.news != null && homeData.news.size() != 0) {
				homeDataAdpater.refreshNews(homeData.news);
			}
			
			homeDataAdpater.notifyDataSetChanged();
			// The pull refresh starts only after the cached content is shown, so network data
			// replaces it.
			moreDataListView.pullRefreshing();
		}

		@Override
		protected HomeData doInBackground(String... params) {
			HomeData homeData = null;
			// The cache path is the app cache directory joined with the HOME_DATA_CACHE_FILE
			// constant.
			String json = ZdfFileUtils.readFile(getActivity().getCacheDir()+ Value.HOME_DATA_CACHE_FILE).toString();
			ZdfJson<HomeData>zdfJson =new ZdfJson<HomeData>(getActivity().getApplicationContext(),json);
			try {
				// A parse failure leaves homeData null, and the fallback below then returns an
				// empty HomeData so onPostExecute never receives null.
				homeData = zdfJson.getObject("", HomeData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(homeData == null) {
				homeData = new HomeData();
			}
			return homeData;
		}
	 }
}

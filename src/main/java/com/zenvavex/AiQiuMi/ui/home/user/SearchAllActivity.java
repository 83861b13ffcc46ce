/*
 * Searches users, circles, posts and news from one screen. The activity only hosts the fragment,
 * adding it on first creation only. In the fragment, the tab host picks a kind of search, change()
 * swaps in that kind's adapter and clears the query, and each edit to the search box cancels the
 * last request of that kind and starts a new one. Results come back through connnectFinish,
 * matched by request URL to the adapter that owns them. Item clicks open a detail screen chosen by
 * the same current tab.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ralvarex.exception.HttpException;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.EmptyAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.NearByPeopleAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.SearchCircleItemAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.TeamNewsListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends SwipeBackActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SearchAllFragment searchAllFragment = new SearchAllFragment();
		searchAllFragment.setArguments(getIntent().getExtras());
		// Only on first creation: after recreation the fragment manager restores the earlier
		// fragment, and adding again would stack a second copy over android.R.id.content. In that
		// case the fragment built above is simply dropped.
		if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, searchAllFragment).commit();
	}
	
	public static class SearchAllFragment extends BaseFragment  implements SearchTypeTabHost.OnTabHostChangeListener, TextWatcher{

		@ViewInject(R.id.search_list_view)
		private XListView searchListView;
		/**
		 * Lives in the inflated search header, not in the root layout, so it is found by hand in
		 * onCreatedData rather than injected.
		 */
		private ClearEditText searchEditView;
		/**
		 * The four adapters are created in change() the first time their tab is shown and then
		 * reused; until then they are null, which is why clearAll checks each one.
		 */
		private CircleListAdpater circleMsgAdpater;
		private TeamNewsListAdapter teamNewsListAdapter;
		private SearchCircleItemAdapter circleAdapter;
		private SearchTypeTabHost searchTypeTabHost;
		private NearByPeopleAdapter nearByPeopleAdapter;
		/**
		 * Spinner in the search header, shown by preparUISendRequest and hidden when a request
		 * finishes, fails or finds no network.
		 */
		private ProgressBar loadingView;
		@ViewInject(R.id.empty_view)
		private View emptyView;

		@Override
		protected int getRootViewLayout() {

			return R.layout.search_all_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// Builds three headers above the results, none of them selectable: the search box with
			// its spinner, the tab row, and a 2dp divider. They are added while only an
			// EmptyAdapter is set. The user tab is then opened, which also creates
			// nearByPeopleAdapter before onTextChanged can need it.
			searchListView.setPullRefreshEnable(false);
			View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
			searchEditView = (ClearEditText) headerView.findViewById(R.id.search_edit_view);
			searchEditView.addTextChangedListener(this);
			loadingView = (ProgressBar) headerView.findViewById(R.id.loading_view);
			searchListView.addHeaderView(headerView, null, false);
			searchTypeTabHost = new SearchTypeTabHost(getActivity());
			searchTypeTabHost.setOnTabHostChangeListener(this);
			searchListView.addHeaderView(searchTypeTabHost, null , false);
			View diviverView = new View(getActivity());
			diviverView.setBackgroundColor(getResources().getColor(R.color.base_background_color));
			diviverView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(getActivity(), 2)));
			searchListView.addHeaderView(diviverView, null, false);
			searchListView.setAdapter(new EmptyAdapter());
			change(SearchTypeTabHost.USER_TYPE);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Cancels the latest request of each search kind so that none completes after the
			// views are gone.
			AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
			AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist");
			AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
			AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only results from the reply list opened for a post (request code 8985) count, and
			// the post it reports as deleted is removed from the post list. List.remove matches
			// with equals, so this depends on how CircleItemData defines equality; with no match
			// the list is unchanged.
			if(resultCode == Activity.RESULT_OK 
					&& requestCode == 8985
					&& data!= null){
				CircleItemData deleteData =  data.getParcelableExtra("delete");
				circleMsgAdpater.getDatas().remove(deleteData);
				circleMsgAdpater.notifyDataSetChanged();
			}
		}


		@OnItemClick(R.id.search_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The current tab decides which adapter the clicked position is read from. A null item
			// opens nothing, and on the user tab nothing opens unless logged in.
			if(searchTypeTabHost.getLastIndex() == SearchTypeTabHost.USER_TYPE){
				if (CommonMethod.isLogin(getActivity())) {
					NearbyPeople item = nearByPeopleAdapter.getItem(position);
					if (item != null){
						Intent intent = new Intent(getActivity(), FriendInforActivity.class);
						intent.putExtra("uid", item.uid);
						startActivity(intent);
					}
				}
			}else if(searchTypeTabHost.getLastIndex() == SearchTypeTabHost.CIRCLE_TYPE){
				Team team = circleAdapter.getItem(position);
				if(team != null){
					Intent intent = new Intent(getActivity(), TeamDetailActivity.class);
					intent.putExtra("teamId", team.weiba_id);
					intent.putExtra("source", team.source);
					startActivity(intent);

				}
			}else if(searchTypeTabHost.getLastIndex() == SearchTypeTabHost.SUBJECT_TYPE){
				CircleItemData circleItemData = circleMsgAdpater.getItem(position);
				if(circleItemData != null){
					Intent intent = new Intent(getActivity(), ReplyListActivity.class);
					intent.putExtra("circleData", circleItemData);
					// Opened for a result so that a deletion made there can be taken out of this
					// list in onActivityResult.
					startActivityForResult(intent, 8985);
				}
			}else if(searchTypeTabHost.getLastIndex() == SearchTypeTabHost.NEWS_TYPE){
				News news = teamNewsListAdapter.getItem(position);
				if (news != null) {
					Intent intent = new Intent(getActivity(), TeamNewsInforActivity.class);
					intent.putExtra("newsId", news.news_id);
					intent.putExtra("commentCount", news.commentCount);
					intent.putExtra("newsTitle", news.title_intro);
					intent.putExtra("newsContent", news.content_intro);
					intent.putExtra("imageUri",  news.image);
					intent.putExtra("url",  news.url);
					// The logged-in user is read from the application object and passed along with
					// the news fields.
					intent.putExtra("user", ((AiQiuMiApplication) getActivity().getApplicationContext()).getLoginUser());
					startActivity(intent);
				}
			}
		}



		@Override
		public void preparUISendRequest() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void connnectFinish(String url, int contentLength,
				Object result, String errorResult) {
			// The spinner is hidden whatever came back. The URL says which search answered, and so
			// which list type result holds. A null result leaves that adapter and the empty view
			// as they were; otherwise the list is refreshed and the empty view shows only if it
			// holds no rows.
			loadingView.setVisibility(View.GONE);
			if("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist".equals(url) && result != null){
				circleMsgAdpater.refresh((List<CircleItemData>) result);
				checkEmpty(circleMsgAdpater);
			}else if("http://api.ballclub.example/index.php?app=api&mod=User&act=index".equals(url) && result != null){
				nearByPeopleAdapter.refresh((List<NearbyPeople>) result);
				checkEmpty(nearByPeopleAdapter);
			}else if ("http://backend.example/index.php?app=api&mod=Club&act=news".equals(url) && result != null) {
				teamNewsListAdapter.refresh((List<News>) result);
				checkEmpty(teamNewsListAdapter);
			}else if("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist".equals(url) && result != null){
				List<Team> result2 = (List<Team>) result;
				circleAdapter.refresh(result2);
				checkEmpty(circleAdapter);
			}
		}

		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void connectFail(String url, HttpException error, String content) {
			super.connectFail(url, error, content);
			loadingView.setVisibility(View.GONE);
		}

		@OnClick(R.id.back_button)
		public void back(View view){
			getActivity().onBackPressed();
		}

		@Override
		public void change(int index) {
			// Order matters here. All adapters are emptied, then the chosen one is created if
			// needed and installed, and only then is the box cleared. setText fires onTextChanged,
			// which reads the tab host's index; that index is already set to the new tab before
			// this callback, so the adapter it touches must exist by then. For example, the first
			// switch to news creates teamNewsListAdapter, and the empty text then clears it.
			clearAll();
			if(index == SearchTypeTabHost.USER_TYPE){
				if(nearByPeopleAdapter == null){
					nearByPeopleAdapter = new NearByPeopleAdapter(new ArrayList<NearbyPeople>(), (BaseActivity)getActivity());
				}
				searchListView.setAdapter(nearByPeopleAdapter);
			}else if(index == SearchTypeTabHost.SUBJECT_TYPE){
				if(circleMsgAdpater == null){
					circleMsgAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
				}
				searchListView.setAdapter(circleMsgAdpater);
			}else if(index == SearchTypeTabHost.NEWS_TYPE){
				if(teamNewsListAdapter == null){
					teamNewsListAdapter = new TeamNewsListAdapter(new ArrayList<News>(), getActivity());
				}
				searchListView.setAdapter(teamNewsListAdapter);
			}else if(index == SearchTypeTabHost.CIRCLE_TYPE){
				if(circleAdapter == null){
					circleAdapter = new SearchCircleItemAdapter(new ArrayList<Team>(), getActivity());
				}
				searchListView.setAdapter(circleAdapter);
			}
			searchEditView.setText("");
			searchEditView.requestFocus();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit, whether typed or from setText. Empty text clears the current
			// tab's list without sending a request. Any other text cancels the previous request of
			// that kind and sends the whole text as a new query. Only the user case also cancels
			// on empty text.
			switch (searchTypeTabHost.getLastIndex()) {
			case SearchTypeTabHost.USER_TYPE:
				if(TextUtils.isEmpty(s)){
					AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
					nearByPeopleAdapter.clear();
					nearByPeopleAdapter.notifyDataSetChanged();
				}else{
					AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
					AppRequest.StartSearchUserRequest(getActivity(), null, this, s.toString());
				}

				break;
			case SearchTypeTabHost.SUBJECT_TYPE:
				if(TextUtils.isEmpty(s)){
					circleMsgAdpater.clear();
					circleMsgAdpater.notifyDataSetChanged();
				}else{
					AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist");
					AppRequest.StartSearchCircleMsgRequest(getActivity(), null, this, 0, s.toString());
				}

				break;
			case SearchTypeTabHost.NEWS_TYPE:
				if (TextUtils.isEmpty(s)) {
					teamNewsListAdapter.clear();
					teamNewsListAdapter.notifyDataSetChanged();
				}else{
					AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
					AppRequest.StartSearchTeamNewsRequest(getActivity(), null, this, 0, s.toString());
				}
				break;
			case SearchTypeTabHost.CIRCLE_TYPE:
				if (TextUtils.isEmpty(s)) {
					circleAdapter.clear();
					circleAdapter.notifyDataSetChanged();
				}else{
					AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
					AppRequest.StartSearchCirclesRequest(getActivity(), null, this, s.toString());
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		private void checkEmpty(Adapter adapter){
			if(adapter.isEmpty()){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}

		/**
		 * Empties every adapter created so far, so rows from an earlier visit are not shown when a
		 * tab is opened again.
		 */
		private void clearAll(){
			if(circleMsgAdpater != null){
				circleMsgAdpater.clear();
			}
			if(circleAdapter != null){
				circleAdapter.clear();
			}
			if(teamNewsListAdapter != null){
				teamNewsListAdapter.clear();
			}
			if(nearByPeopleAdapter != null){
				nearByPeopleAdapter.clear();
			}
		}
	}

}

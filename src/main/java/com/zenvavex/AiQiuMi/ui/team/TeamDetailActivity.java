/*
 * Shows one team's page. The activity places a single fragment that puts a team header above a
 * pull-to-refresh list, and the list switches between the team's circle posts and, for source 1,
 * its matches. When arguments are present, the fragment reads the team id and list positions and
 * sends the team detail, circle top list and match list requests together. connnectFinish routes
 * each reply by its URL into the header, the circle adapter or the match adapter, while nowItem
 * and CurrentItem record which tab is showing and steer refresh, load-more and item clicks.
 * onPause posts the follow state and count back through EventBus to the list that opened the team.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.event.EventBus;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.TeamCompetitionAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.home.right.MatchLiveActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListViewFooter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 球队详情
 */
public class TeamDetailActivity extends SwipeBackActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a first creation, because after a restore the fragment
		// manager re-creates the existing one. The activity's extras become the fragment's
		// arguments as they are.
		if (savedInstanceState == null) {
			TeamDetailFragment teamDetailFragment = new TeamDetailFragment();
			teamDetailFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, teamDetailFragment).commit();
		}
	}


	/**
	 * Listens for the list's refresh and load-more, for the header's button-visibility callback
	 * and for list item clicks.
	 */
	static public class TeamDetailFragment extends BaseFragment implements XListView.IXListViewListener, TeamDetailHeaderView.isShowButton, AdapterView.OnItemClickListener {

		@ViewInject(R.id.team_detail_list_view)
		XListView teamDetailListView;
		@ViewInject(R.id.title_view)
		private TextView title_view;

		private CircleListAdpater circleListAdpater;

		private TeamCompetitionAdapter teamCompetitionAdapter;

		private TeamDetailHeaderView teamDetailHeaderView;

		private List<CircleItemData> circleList;

		private List<Match> matchList;

		private String teamName;

		private Team mTeam;

		String teamId;

		private Team cateTeam;

		/**
		 * Records which adapter is on the list: CIRCLE (1), COMPETITION (0), or -1 before the
		 * first switch. The load methods compare against it, so the adapter is set only when the
		 * tab really changes.
		 */
		private int nowItem = -1;

		@ViewInject(R.id.write_button)
		private ImageButton write_button;

		/**
		 * This is read only in onCreatedData, so isShowOperationFrame must be called before that
		 * to reach the header.
		 */
		private boolean isShowOperationFrame = true;

        /**
         * Holds the team's positions in the list that opened it. They are sent back unchanged in
         * the CircleListCommentEventBus from onPause.
         */
        private int childpositon;

        private int groupposition;

		/**
		 * Holds the team's origin, with 0 for none given. It is first taken from the arguments and
		 * then replaced by the team detail reply. Source 1 shows matches in the list, and sources
		 * 1, 2 and 4 pick the page-view event.
		 */
		private int source = 0;

        @ViewInject(R.id.zhongchao_empty)
        private ImageView zhongchaoEmptyView;

        /**
         * Set by the match reply. loadCompetitionData reads it to show or hide the empty image
         * when the match tab opens.
         */
        private boolean zhongchaoEmpty;

        /**
         * Stops onPause from adding one to cateTeam.count on every pause.
         */
        private boolean countAdded;

        @Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// The listener is registered here and removed in onDestroyView.
			AiQiuMiMessageReciver.eventListeners.add(eventListener);

			Bundle data = getArguments();
			if (data != null) {
				// This is the team object of the opening list, and onPause writes the follow state
				// and count back into it.
				cateTeam = data.getParcelable("teamData");
                groupposition = data.getInt("groupposition");
                childpositon = data.getInt("childpositon");
				source = data.getInt("source", 0);
			}
			teamDetailListView.setXListViewListener(this);
			teamDetailHeaderView = new TeamDetailHeaderView((BaseActivity) getActivity());
			// A nonzero source lets the header set up its middle part before the team detail
			// arrives. The reply then calls initMiddleView again with the server's source.
			if (source != 0) {
				teamDetailHeaderView.initMiddleView(source);
			}
			teamDetailHeaderView.setIsShowButton(this);
			teamDetailHeaderView.isShowOperationFrame(isShowOperationFrame);
			teamDetailListView.addHeaderView(teamDetailHeaderView.getView());
			initAllAdapter();
			teamDetailListView.setOnItemClickListener(this);
			// Without arguments there is no team id, so no request is sent.
			if (data != null) {
				teamId = data.getString("teamId");
				teamName = data.getString("teamName");
				refreshAll();
			}

			// Selects the circle tab at start. Because nowItem starts at -1, the circle adapter is
			// set here.
			loadCircleData();
		}

		// Reloads the circle list when a new post is broadcast
		private EventListener eventListener = new EventListener(){

			@Override
			public void refreshData(int instanceId) {
			    // The footer is reset first, so a list that had reached STATE_NO_MORE can page
			    // again. Only instance id 1 reloads, asking for the first page with a ctime of 0,
			    // as refreshAll does.
			    teamDetailListView.getmFooterView().setState(XListViewFooter.STATE_RESET);
				if(instanceId==1){
					AppRequest.StartGetCircleTopListRequest(getActivity(), null, TeamDetailFragment.this, teamId, 0l);
				}
			}};

		@Override
		protected int getRootViewLayout() {
			return R.layout.team_detail_layout;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			AiQiuMiMessageReciver.eventListeners.remove(eventListener);
			// Cancels the recent requests for the three URLs that connnectFinish compares against.
			AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=detail");
			AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Public&act=post_toplist");
			AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Match&act=index");
			circleListAdpater.clear();
			teamCompetitionAdapter.clear();
		}

		@Override
		public void connnectFinish(String url, int responseCode, Object resultObj, String jsonString) {
			super.connnectFinish(url, responseCode, resultObj, jsonString);
			// Every reply stops the pull or load-more indicator, whichever URL it came from.
			teamDetailListView.stopLoading();
			if("http://backend.example/index.php?app=api&mod=Club&act=detail".equals(url)) {

                super.connnectFinish(url, responseCode, resultObj, jsonString);

				if (resultObj != null) {
					// isF is true only for the first team detail reply, and only then is
					// loadCircleData called, which reselects the circle tab. Later refreshes
					// replace mTeam without changing the tab.
					boolean isF = false;
					if (null == mTeam) {
						isF = true;
					}
					mTeam = (Team) resultObj;
					// The server's source overrides the one from the arguments, so the header,
					// title, tab behaviour and page-view tracking follow the reply.
					teamDetailHeaderView.initMiddleView(mTeam.source);
					initTitle(mTeam.source);
					source = mTeam.source;
					teamDetailHeaderView.loadTeamData2Views(mTeam);
					teamName = mTeam.weiba_name;
					trackPageView();
					if(isF) {
						loadCircleData();
					}
				}

			}else if("http://server.ballclub.example/index.php?app=api&mod=Public&act=post_toplist".equals(url)){
				if(resultObj != null){
					List<CircleItemData> circleItemDatas=(List<CircleItemData>)resultObj;
					// circleList keeps only the latest page, not everything loaded so far.
					circleList=circleItemDatas;
					// Any page whose size is not exactly 20 sets STATE_NO_MORE. For example, 7
					// items set it, 20 items leave the footer as it was.
					if (circleList.size()!=20){
						teamDetailListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
					}
					circleFlag = circleList.size();
					// An empty page leaves the adapter as it was. In MODEL_LOAD_MORE the page is
					// appended, and in any other mode it replaces the list.
					if (!circleItemDatas.isEmpty()) {
						if (teamDetailListView.getModel() == XListView.MODEL_LOAD_MORE) {
							circleListAdpater.more(circleItemDatas);
						} else {
							circleListAdpater.refresh(circleItemDatas);
						}
					}
					teamDetailListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
				}
			}else if("http://server.ballclub.example/index.php?app=api&mod=Match&act=index".equals(url)){
				if(resultObj != null){
					matchList=(List<Match>) resultObj;
					// Match replies always replace the whole match list, because matches are not
					// paged.
					teamCompetitionAdapter.refresh((List<Match>) resultObj);
                    // Looks up the category row whose cname equals the literal. A DbException only
                    // prints its trace and leaves zhongchaoEmpty and the image as they were.
                    DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity().getApplicationContext()));
                    try {
                        CateporyTeam cateporyTeam = dbUtils.findFirst(Selector.from(CateporyTeam.class).where("cname", "=", "\u4e2d\u8d85"));
                        // The cid test is a substring check. For example, with category cid 5 and
                        // an empty match list, a team cid of "5" gives true, while any non-empty
                        // match list gives false.
                        zhongchaoEmpty = teamCompetitionAdapter.isEmpty() && cateporyTeam != null && mTeam != null && !TextUtils.isEmpty(mTeam.cid) && mTeam.cid.contains(String.valueOf(cateporyTeam.cid));
                        if(nowItem == COMPETITION && zhongchaoEmpty){
                            zhongchaoEmptyView.setVisibility(View.VISIBLE);
                        }else{
                            zhongchaoEmptyView.setVisibility(View.GONE);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

					// The footer shows no-more only while the match tab is visible. Otherwise
					// loadCompetitionData sets it later, once matchList is non-null.
					if (nowItem == COMPETITION) {
						teamDetailListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
					}
				}
			}
		}

		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			teamDetailListView.stopLoading();
		}

		@Override
		public void connectFail(String url, HttpException e, String msg) {
			super.connectFail(url, e, msg);
			teamDetailListView.stopLoading();
		}

		@Override
		public void preparUISendRequest() {
			// Only requests not started by a list gesture (MODEL_NONE) run the base class's
			// preparation.
			if (teamDetailListView.getModel() == XListView.MODEL_NONE) {
				super.preparUISendRequest();
			}
		}

		@OnClick(R.id.back_button)
		public void backEvent(View view){
			getActivity().onBackPressed();
		}

		@OnClick(R.id.write_button)
		public void writeButtonClick(View view){
			if(CommonMethod.isLogin(getActivity())){
				// The post tap is recorded under all three detail-page event names, whatever the
				// source.
				EventUtils.setEvent("ClubDetail", "postButtonTap");
				EventUtils.setEvent("FansDetail", "postButtonTap");
				EventUtils.setEvent("HotWeibaDetail", "postButtonTap");
				Intent it = new Intent(getActivity(), ReleaseMessageActivity.class);
				it.putExtra("willSelectTeamId", teamId);
				startActivity(it);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 8985 is the request code onItemClick uses for ReplyListActivity. The returned
			// "delete" parcelable is removed by List.remove(Object), which depends on equals
			// matching an element of the adapter's list.
			if(resultCode == Activity.RESULT_OK && requestCode == 8985 && data != null){
				circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
				circleListAdpater.notifyDataSetChanged();
			} else if(resultCode == Activity.RESULT_OK && requestCode == 8){
				// The photo taken from the float menu is posted to this circle, as from the home menu.
				Intent it = new Intent(getActivity(), ReleaseMessageActivity.class);
				// Request code 8 comes from cameraClick, and cameraFilePath is the file the camera
				// was told to write.
				it.putExtra("cameraFile", CommonMethod.getCameraImgItem(getActivity().getApplicationContext(), cameraFilePath));
				it.putExtra("type", "camera_type");
				it.putExtra("willSelectTeamId", mTeam != null ? mTeam.weiba_id : teamId);
				startActivity(it);
			}
		}

		@Override
		public void onRefresh() {
			// A refresh reloads the team detail when an id exists, then only the list of the
			// showing tab. With nowItem at -1, no list request is sent.
			if(!TextUtils.isEmpty(teamId)){
				AppRequest.StartGetTeamInforRequest(getActivity(), null, this, teamId);
			}
			Log.i("Tag",nowItem+"<----nowItem");
			if(nowItem == CIRCLE){
				AppRequest.StartGetCircleTopListRequest(getActivity(), null, this, teamId, 0l);
			}else if(nowItem == COMPETITION){
					AppRequest.StartGetCompetitionListRequest(getActivity(), null, this, new BasicNameValuePair("wid", teamId));
			}

		}

		@Override
		public void onLoadMore() {
			// Only the circle tab pages. The match tab turns pull-load off, so this does nothing
			// there.
			if(nowItem == CIRCLE){
				// Later pages are keyed by the last item's ctime and by mTeam.weiba_id, or by
				// teamId until the team detail has loaded.
				AppRequest.StartGetCircleTopListRequest(getActivity(), null, this, mTeam != null ? mTeam.weiba_id : teamId, circleListAdpater.getLastCtime());
			}
		}

		@ViewInject(R.id.camera_menu)
		private ImageButton cameraMenu;

		@ViewInject(R.id.msg_menu)
		private ImageButton msgMenu;

		@ViewInject(R.id.menu_button)
		private ImageButton menuButton;

		@OnClick(R.id.menu_button)
		public void floatMenuClick(View view){
			// The message button's visibility stands for whether the menu is open.
			if(msgMenu.isShown()){
				hideFloatMenu();
			}else{
				showFloatMenu();
			}
		}

		@OnClick(R.id.msg_menu)
		public void releasePost(View view){
            if(CommonMethod.isLogin(getActivity())){
                hideFloatMenu();
                Intent it = new Intent(getActivity(), ReleaseMessageActivity.class);
                it.putExtra("willSelectTeamId", mTeam != null ? mTeam.weiba_id : teamId);
                startActivity(it);
            }
		}

        private String cameraFilePath;

        @OnClick(R.id.camera_menu)
        public void cameraClick(View view){
            if(CommonMethod.isLogin(getActivity())){
                hideFloatMenu();
                // Each shot gets a new file under the external storage root, named by the current
                // millisecond. The file is created empty first and handed to the camera through
                // EXTRA_OUTPUT.
                cameraFilePath = Environment.getExternalStorageDirectory().toString()
                                + File.separator + "aiqiumi" + System.currentTimeMillis() +".jpg";

                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File mPhotoFile = new File(cameraFilePath);
                if (!mPhotoFile.exists()) {
                    try {
                        mPhotoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                startActivityForResult(cameraIntent, 8);
            }
        }

		/**
		 * CIRCLE serves both nowItem and CurrentItem, but matches are COMPETITION (0) in nowItem
		 * and MATCH (3) in CurrentItem, so the two fields use different numbers for the same tab.
		 */
		private final static int CIRCLE = 1;

		private final static int COMPETITION = 0;

		private final static int NONE_ITEM = -1;

		public void loadCircleData(){
			// CurrentItem is set even when the tab is already showing, so item clicks go to the
			// circle branch.
			CurrentItem = CIRCLE;
			if(nowItem != CIRCLE ){
				nowItem = CIRCLE ;

				teamDetailListView.setAdapter(circleListAdpater);
                zhongchaoEmptyView.setVisibility(View.GONE);
				// Resetting the footer clears a STATE_NO_MORE left by the match tab or by a short
				// page.
				teamDetailListView.getmFooterView().setState(XListViewFooter.STATE_RESET);
			}
		}

		public void loadCompetitionData(){
			// Only source 1 shows matches in this list. Other sources open TeamNewsListActivity,
			// and only once mTeam has loaded, while CurrentItem stays as it was.
			if(source == 1) {
				CurrentItem = MATCH;
				if (nowItem != COMPETITION) {
					nowItem = COMPETITION;
					teamDetailListView.setAdapter(teamCompetitionAdapter);
					// Pull-load is turned off because matches arrive as one unpaged list.
					teamDetailListView.setPullLoadEnable(false);
					zhongchaoEmptyView.setVisibility(zhongchaoEmpty ? View.VISIBLE : View.GONE);
					if (matchList != null) {
						teamDetailListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
					}
				}
			}else{
				if (mTeam != null) {
					Intent it = new Intent(mActivity, TeamNewsListActivity.class);
					it.putExtra("teamId", mTeam.weiba_id);
					it.putExtra("teamName", mTeam.weiba_name);
					mActivity.startActivity(it);
				}
			}
		}

		private void initAllAdapter() {
			// Both adapters start empty, and replies fill them through refresh or more.
			teamCompetitionAdapter = new TeamCompetitionAdapter(new ArrayList<Match>(), (BaseActivity) getActivity(), "month");
			circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this, 1);
			circleListAdpater.setPhotoFrameHeight(132);
			circleListAdpater.setPhotoFrameItemWidth(130);

		}

		private void refreshAll(){
			// All three requests use teamId, and connnectFinish handles each reply by its URL, in
			// whatever order they arrive.
			AppRequest.StartGetTeamInforRequest(getActivity(), null, this, teamId);
			AppRequest.StartGetCircleTopListRequest(getActivity(), null, this, teamId, 0l);
			AppRequest.StartGetCompetitionListRequest(getActivity(), null, this, new BasicNameValuePair("wid", teamId));
		}

		public void isShowOperationFrame(boolean isShowOperationFrame) {
			this.isShowOperationFrame = isShowOperationFrame;
		}

		@Override
		public void isShow(Boolean isShow) {
			// The header drives the write button's visibility through the isShowButton callback.
			if(isShow == true){
				write_button.setVisibility(View.VISIBLE);
			}else{
				write_button.setVisibility(View.GONE);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks are dispatched by CurrentItem, not nowItem. Circle clicks need no login,
			// while match clicks do and open the live screen for the match at that position.
			if (CurrentItem == CIRCLE) {
				CircleItemData circleItemData = circleListAdpater.getItem(position);
				Intent it = new Intent(getActivity(), ReplyListActivity.class);
				it.putExtra("circleData", circleItemData);
				it.putExtra("type",1);
				startActivityForResult(it, 8985);
			}else if(CurrentItem == MATCH && CommonMethod.isLogin(getActivity())){
				Match match = matchList.get(position);
				Intent it = new Intent(getActivity(), MatchLiveActivity.class);
				it.putExtra("match", match);
				startActivityForResult(it,1);
			}
		}

		private int MATCH = 3;

		private int CurrentItem = CIRCLE;

		public void initTitle(int source){
			// Any source other than 1, 3 or 4 keeps the title from the layout.
			if(source == 1){
				title_view.setText(R.string.team_host_page);
			}else if(source == 3){
				title_view.setText(R.string.default_team_catepory_name);
			}else if(source == 4){
				title_view.setText(R.string.grassroots_lable);
			}
		}

		private int matchFlag = -1;
		private int circleFlag = -1;

		/**
		 * Each button starts at the menu button's window position and slides to its own place with
		 * an overshoot. For example, with the menu at y 1000 and msgMenu at y 800, the slide runs
		 * from a y offset of 200 to 0. Offsets are measured before the buttons become visible.
		 */
		private void showFloatMenu(){
			int[] startLoaction = new int[2];
			int[] endLocation = new int[2];
			menuButton.getLocationInWindow(startLoaction);
			msgMenu.getLocationInWindow(endLocation);
			Animation animation = new TranslateAnimation(startLoaction[0]-endLocation[0], 0, startLoaction[1] - endLocation[1], 0);
			animation.setInterpolator(new OvershootInterpolator(2));
			animation.setDuration(getActivity().getResources().getInteger(R.integer.home_menu_dialog_duration));
			msgMenu.setAnimation(animation);

			cameraMenu.getLocationInWindow(endLocation);
			Animation animation1 = new TranslateAnimation(startLoaction[0]-endLocation[0], 0, startLoaction[1] - endLocation[1], 0);
			animation1.setInterpolator(new OvershootInterpolator(2));
			animation1.setDuration(getActivity().getResources().getInteger(R.integer.home_menu_dialog_duration));
			cameraMenu.setAnimation(animation1);

			msgMenu.setVisibility(View.VISIBLE);
			cameraMenu.setVisibility(View.VISIBLE);

		}
		/**
		 * The reverse of showFloatMenu: each button slides from its place toward the menu button
		 * and is then hidden.
		 */
		private void hideFloatMenu(){

			int[] startLoaction = new int[2];
			int[] endLocation = new int[2];
			menuButton.getLocationInWindow(startLoaction);
			msgMenu.getLocationInWindow(endLocation);
			Animation animation = new TranslateAnimation(0, startLoaction[0]-endLocation[0], 0, startLoaction[1] - endLocation[1]);
			animation.setInterpolator(new OvershootInterpolator(2));
			animation.setDuration(getActivity().getResources().getInteger(R.integer.home_menu_dialog_duration));
			msgMenu.setAnimation(animation);

			cameraMenu.getLocationInWindow(endLocation);
			Animation animation1 = new TranslateAnimation(0, startLoaction[0]-endLocation[0], 0, startLoaction[1] - endLocation[1]);
			animation1.setInterpolator(new OvershootInterpolator(2));
			animation1.setDuration(getActivity().getResources().getInteger(R.integer.home_menu_dialog_duration));
			cameraMenu.setAnimation(animation1);

			msgMenu.setVisibility(View.GONE);
			cameraMenu.setVisibility(View.GONE);
		}

		// Reports a page view for the team, keyed by where the team page came from
		private void trackPageView() {
			// This runs from onResume and after each team detail reply, using the source current
			// at that time. Sources 0 and 3 send nothing. teamId must be non-null for the page
			// view, and teamName must also be set for the team event.
			if(source != 0) {

				if (source == 1) {
					if (teamId != null) {
						EventUtils.setEvent("ClubDetail", "PV", teamId + "");
						if(teamName != null) {
							EventUtils.setTeamEvent(teamId, teamName);
						}
					}
				} else if (source == 2) {
					if (teamId != null) {
						EventUtils.setEvent("HotWeibaDetail", "PV", teamId + "");
						if(teamName != null) {
							EventUtils.setTeamEvent(teamId, teamName);
						}
					}
				} else if (source == 4) {
					if (teamId != null) {
						EventUtils.setEvent("FansDetail", "PV", teamId + "");
						if(teamName != null) {
							EventUtils.setTeamEvent(teamId, teamName);
						}
					}
				}
			}
		}
		@Override
		public void onResume() {
			super.onResume();
			trackPageView();
		}


		@Override
		public void onPause() {
			super.onPause();
            // Hand the follow state back to the list this team was opened from
            if(teamDetailHeaderView != null && cateTeam != null){
                // This runs on every pause, so the follow state is posted each time, but count
                // grows only once, for example from "12" to "13". A count that is not an integer
                // leaves count unchanged and countAdded false, so the parse is tried again on the
                // next pause.
                cateTeam.isfollow = teamDetailHeaderView.getIsfollow();
                if (!countAdded) {
                    try {
                        cateTeam.count = String.valueOf(Integer.parseInt(cateTeam.count) + 1);
                        countAdded = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new CircleListCommentEventBus(cateTeam, groupposition, childpositon));
            }
		}
	}
}

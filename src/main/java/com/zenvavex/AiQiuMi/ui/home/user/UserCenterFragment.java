/*
 * Shows the logged-in user's center as one swipeable list. A profile header and a tab bar sit on
 * top, and the list body switches between followed teams, the user's own circle posts and friends.
 * onCreatedData wires the views and listeners, shows cached profile JSON at once and registers
 * with the message receiver's static listener list, which onDestroyView undoes. It then fires all
 * four requests. Every reply lands in connnectFinish, which dispatches on the request URL to fill
 * the header or the matching adapter. nowTab holds the selected tab's view id and steers item
 * clicks, swipes, refreshes and load-more.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterAttetionTeamAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.photo.SingleSelectPicActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.swpie.BaseSwipeListViewListener;
import com.zenvavex.AiQiuMi.ui.views.swpie.SwipeListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements TabChangeListener, XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String tag = "UserCenterFragment";
	private static final int CIRCLE_MESSAGE = 1;
	private static final int ATTETION_TEAM = 0;
	private static final int NONE_ITEM = -1;
	private static final int FRIEND = 2;
	private static final int MY_ATTETION = 3;
	private static final int ATTETION_ME = 4;
	private static final int ATTETION_FRIEND=5;
	private static final int BLACK_LIST = 6;
	private UserCenterTabView tabHost;
	/**
	 * After the first changeListViewContent call this holds a tab view id; the initial
	 * ATTETION_TEAM value only makes that first call see a change of tab.
	 */
	private int nowTab = ATTETION_TEAM;
	private UserCenterHeaderView userCenterHeaderView;
	private UserCenterFriendAdapter myFriendAdapter;
	private CircleListAdpater userCenterCircleListAdpater;
	private UserCenterAttetionTeamAdapter userCenterAttetionTeamAdapter;
	@ViewInject(R.id.user_center_list_view)
	private SwipeListView userCenterListView;
	/**
	 * Kept in the receiver's static list while the view exists. refreshData reloads the current
	 * tab only when the count passed in is exactly 2, and refreshAlertNew redraws the tab bar's
	 * new-alert marker.
	 */
	private EventListener eventListener = new EventListener() {
		public void refreshData(int messageCount) {
			if(messageCount == 2){
				onRefresh();
			}
		}
		public void refreshAlertNew() {
			tabHost.loadAlertNewView();
		}
	};
	@Override
	protected int getRootViewLayout() {
		return R.layout.user_center_layout;
	}
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		userCenterHeaderView = new UserCenterHeaderView(getActivity());
		tabHost = new UserCenterTabView(getActivity());
		tabHost.setTabChangeListener(this);
		userCenterListView.setOnItemClickListener(this);
		userCenterListView.setSwipeListViewListener(new MSwipeListViewListener());
		userCenterListView.setXListViewListener(this);
		// Load-more stays off until a circle reply reports, through isCanLoadMore, that more pages
		// exist.
		userCenterListView.setPullLoadEnable(false);
		userCenterListView.addHeaderView(userCenterHeaderView.getView(), null, false);
		userCenterListView.addHeaderView(tabHost.getView(), null, false);
		// The cached JSON is read under its "user" key so the header shows data before the network
		// answers; a parse failure is only printed and the header waits for the info reply.
		String cacheStr = ZdfFileUtils.readFile(getActivity().getCacheDir()+Value.USER_CENTER_CACHE_FILE).toString();
		if(!TextUtils.isEmpty(cacheStr)){
			ZdfJson<UserInfor> zdfJson = new ZdfJson<UserInfor>(getActivity().getApplicationContext(), cacheStr); 
			try {
				userInfor2 = zdfJson.getObject("user", UserInfor.class);
				userCenterHeaderView.loadData2Views(userInfor2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Must be paired with the removal in onDestroyView, otherwise the static list keeps
		// calling into a destroyed view.
		AiQiuMiMessageReciver.eventListeners.add(eventListener);
		userCenterCircleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), UserCenterFragment.this);
		userCenterCircleListAdpater.setPhotoFrameHeight(132);
		userCenterCircleListAdpater.setPhotoFrameItemWidth(130);
		// Selects the circle tab first so its adapter is attached before any reply arrives.
		changeListViewContent(R.id.button_m_push);
		// Unlike onRefresh, this loads every tab's data at startup, so switching tabs later finds
		// adapters already filled.
		refreshAll();
	}

	@Override
	protected void retainData() {
		onRefresh();
		userCenterListView.smoothScrollToPosition(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AiQiuMiMessageReciver.eventListeners.remove(eventListener);
	}
	
	public String getUid(){
		User user = ((AiQiuMiApplication)getActivity().getApplication()).getLoginUser();
		// Returns an empty string when nobody is logged in, and that empty uid is still sent with
		// the friends request.
		return user!=null?user.uid:"";
	}
	
	/**
	 * 点击圈子，队伍，粉丝的item事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Branches on the tab shown. A circle post opens with request code 8985 and a friend with
		// 257; onActivityResult reacts to both. The friend branch also requires a login.
		if(nowTab == R.id.button_follow){
			Team team = userCenterAttetionTeamAdapter.getItem(position);
			if(team != null){
				Intent it = new Intent(getActivity(), TeamDetailActivity.class);
				it.putExtra("teamId", team.weiba_id);
				it.putExtra("source", team.source);
				getActivity().startActivity(it);
			}
		}else if(nowTab == R.id.button_m_push){
			CircleItemData circleItemData = userCenterCircleListAdpater.getItem(position);
			if(circleItemData != null){
				Intent it = new Intent(getActivity(), ReplyListActivity.class);
				it.putExtra("circleData", circleItemData);
				startActivityForResult(it, 8985);
			}
		}else if(nowTab == R.id.button_m_friends){
			NearbyPeople nearbyPeople = myFriendAdapter.getItem(position);
			if(CommonMethod.isLogin(getActivity()) && nearbyPeople != null){
				Intent it = new Intent(getActivity(), FriendInforActivity.class);
				it.putExtra("uid", nearbyPeople.uid);
				it.putExtra("user_type", 3);
				startActivityForResult(it, 257);
				EventUtils.setEvent("PersonalDetail", "myfriendsButtonTap",nearbyPeople.uid);
			}
		}
	}
	private UserInfor userInfor;
	private UserInfor userInfor2;
	/**
	 * 点击tab切换ListView内容
	 */
	@Override
	public void tabChange(int index) {
		changeListViewContent(index);
	}

	@Override
	public void preparUISendRequest() {
		// The base loading UI is shown only when no pull-refresh or load-more gesture is running,
		// so two progress indicators never show at once.
		if(userCenterListView.getModel() == XListView.MODEL_NONE){
			super.preparUISendRequest();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void connnectFinish(String url,int taskId, Object obj, String msg) {
		super.connnectFinish(url, taskId, obj, msg);
		// Runs before the URL dispatch so any refresh or load-more indicator stops whatever the
		// reply was.
		userCenterListView.stopLoading();
		if("http://server.example/index.php?app=api&mod=User&act=info".equals(url) && obj!=null){
			userInfor = (UserInfor) obj;
			userCenterHeaderView.loadData2Views(userInfor);
		}else if("http://server.example/index.php?app=api&mod=Club&act=index".equals(url) && obj != null){
			// The team adapter is built lazily from the raw JSON string. It is attached only if
			// the follow tab is visible, because otherwise the tab switch attaches it later.
			if(userCenterAttetionTeamAdapter == null){
				userCenterAttetionTeamAdapter = new UserCenterAttetionTeamAdapter(getActivity(), (String)obj);
				if(nowTab == R.id.button_follow){
					userCenterListView.setAdapter(userCenterAttetionTeamAdapter);
				}
			}else{
				userCenterAttetionTeamAdapter.refreshData((String)obj);
			}
		}else if("http://server.example/index.php?app=api&mod=Club&act=postlistuser".equals(url) && obj!=null){
			List<CircleItemData> circleItemDatas = (List<CircleItemData>)obj;
			if(userCenterCircleListAdpater!=null ){
				// In load-more mode the page is appended; any other reply replaces the list.
				// Load-more is then re-enabled or disabled from the adapter's own state.
				if(userCenterListView.getModel() ==XListView.MODEL_LOAD_MORE){
					userCenterCircleListAdpater.more(circleItemDatas);
				}else{
					userCenterCircleListAdpater.refresh(circleItemDatas);
				}
				userCenterListView.setPullLoadEnable(userCenterCircleListAdpater.isCanLoadMore());
			}
		}else if("http://server.example/index.php?app=api&mod=Friendships&act=index".equals(url) && obj!=null){
			if(myFriendAdapter != null){
				List<NearbyPeople> list = (List<NearbyPeople>) obj;
				// Drops the user's own entry by matching uids with the loaded profile; before the
				// profile reply arrives, userInfor is null and nothing is dropped.
				for(int i = 0 ; i < list.size() ; i ++){
					if(userInfor != null && list.get(i).uid.equals(userInfor.uid)){
						list.remove(i);
					}
				}
				myFriendAdapter.refresh(list);
			}else{
				// The first friends reply only builds the adapter; it is attached when the friends
				// tab is chosen.
				myFriendAdapter = new UserCenterFriendAdapter((List<NearbyPeople>)obj, (BaseActivity) getActivity(), true);
			}
		}else if("http://server.example/index.php?app=api&mod=User&act=upload_facebk".equals(url)){
			// After the background picture upload replies, the profile is fetched again so the
			// header shows fresh data.
			AppRequest.StartGetUserInforRequest(getActivity(),null, this,"");
		}
	}
	@Override
	public void connectFail(String url, HttpException e, String msg) {
		super.connectFail(url, e, msg);
		// Failures must also end the pull or load-more animation, or the list stays stuck in its
		// loading state.
		userCenterListView.stopLoading();
	}
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		userCenterListView.stopLoading();
	}
	
	/**
	 * Swipe callbacks for the list. A back-view click acts only on the friends tab: it asks the
	 * server to remove that friend, and only on success drops the row and closes the open swipe. A
	 * front-view click behaves like an ordinary item click with a null parent.
	 */
	private class MSwipeListViewListener extends BaseSwipeListViewListener{
		@Override
		public void onClickBackView(final int position) {
			switch (nowTab) {
			case R.id.button_m_friends:
				AppRequest.StartRemoveFriendRequest(mActivity, null, new SimpleProcesserCallBack<String>(mActivity){
					@Override
					public void connnectFinish(String url, int taskId, String obj,String msg) {
						super.connnectFinish(url, taskId, obj, msg);
						myFriendAdapter.remove(position);
						userCenterListView.closeOpenedItems();
					}
				}, myFriendAdapter.getItem(position).uid);
				break;
			}
		}

		@Override
		public void onClickFrontView(View view, int position) {
			onItemClick(null, view, position, 0);
		}
	}

	/**
	 * change ListViewContent
	 * @param indexTab
	 */
	private void changeListViewContent(int indexTab){
		// Does nothing when the tab is unchanged. The circle and follow tabs use swipe mode 0, the
		// friends tab mode 3, which enables the back-view removal above.
		if(nowTab != indexTab){
			nowTab = indexTab;
			switch (indexTab) {
			case R.id.button_m_push:
				userCenterListView.setSwipeMode(0);
				userCenterListView.setAdapter(userCenterCircleListAdpater);
				userCenterListView.setPullLoadEnable(userCenterCircleListAdpater.isCanLoadMore());
				break;
			case R.id.button_follow:
				userCenterListView.setSwipeMode(0);
				userCenterListView.setAdapter(userCenterAttetionTeamAdapter);
				userCenterListView.setPullLoadEnable(false);
				break;
			case R.id.button_m_friends:
				userCenterListView.setSwipeMode(3);
				// The friends adapter exists only after the first friends reply, so the list keeps
				// its previous adapter until then.
				if(myFriendAdapter != null){
					userCenterListView.setAdapter(myFriendAdapter);
				}
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventUtils.setEvent("Personal", "homeButtonTap");
		EventUtils.setEvent("PersonalDetail", "PV");
	}

	@OnClick(R.id.back) public void back(View view){getActivity().onBackPressed();}

	@OnClick(R.id.release) public void release(View view){
		Intent it = new Intent();
		it.setClass(getActivity(),ReleaseMessageActivity.class);
		startActivity(it);
	}
	
	public UserCenterTabView getTabHost() {
		return tabHost;
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onRefresh() {
		// The profile is always reloaded, plus only the current tab's list. The circle request
		// starts at ctime 0, meaning the first page.
		AppRequest.StartGetUserInforRequest(getActivity(),null, this,"");
		if(nowTab == R.id.button_follow){
			AppRequest.StartGetSelfTeamListRequest(getActivity(), null, this);
		}else if(nowTab == R.id.button_m_push){
			AppRequest.StartGetSelfCircleHOMEMsgsRequest(getActivity(), null, this,0);
		}else if(nowTab == R.id.button_m_friends){
			AppRequest.StartGetFriendsRequestByType(getActivity(), null, this,getUid(), 3);
		}
	}
	
	/**
	 * 加载以上所有的内容
	 */
	public void refreshAll(){
		AppRequest.StartGetUserInforRequest(getActivity(),null, this,"");
		AppRequest.StartGetSelfTeamListRequest(getActivity(), null, this);
		AppRequest.StartGetSelfCircleHOMEMsgsRequest(getActivity(), null, this,0);
		AppRequest.StartGetFriendsRequestByType(getActivity(), null, this,getUid(), 3);
	}

	/**
	 * 上拉加载监听
	 */
	@Override
	public void onLoadMore() {
		if(nowTab == R.id.button_m_push){
			// The next circle page is requested from the last loaded item's ctime, so pages follow
			// on without overlap.
			AppRequest.StartGetSelfCircleHOMEMsgsRequest(getActivity(), null, this,userCenterCircleListAdpater.getLastCtime());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Code 258 comes from the background picker started in onClick and is ignored here.
			// Code 257 is an OK return from friend details and reloads friends. Code 8985 carries
			// a deleted post in "delete", which is removed from the adapter's list by equality.
			if(resultCode == Activity.RESULT_OK && requestCode !=258){
				if(requestCode == 257){
					AppRequest.StartGetFriendsRequestByType(getActivity(), null, this,getUid(), 3);
				}else if(requestCode == 8985 && data != null){
					userCenterCircleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
					userCenterCircleListAdpater.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any failure while handling a result is logged and swallowed so the fragment keeps
			// running.
			Log.e(tag, e.getMessage(), e);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Opens the single-picture picker, telling it to save into the app's external
		// background-picture file; its result returns with code 258.
		Intent it = new Intent(getActivity(), SingleSelectPicActivity.class);
		it.putExtra("saveFilePath", Value.APP_EXTENAL_DIR+Value.BACKGROUND_PIC_CACHE_FILE);
		startActivityForResult(it, 258);
	}
}

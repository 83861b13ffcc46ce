/*
 * The activity attaches a MyUserCenterFragment built from its intent extras, adding it only on
 * first creation. FriendInforFragment shows another user's profile in one list: two fixed headers,
 * the profile header and the tab bar, sit above rows from whichever of three adapters the current
 * tab selects. On creation it requests profile, teams, posts and friends at once, and
 * connnectFinish routes each response by URL to the header or matching adapter. Refresh reloads
 * the profile plus the current tab, load-more pages only posts, and a registered event listener
 * can reload posts.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterAttetionTeamAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.swpie.SwipeListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FriendInforActivity extends SwipeBackActivity{
	public static final String tag = "FriendInforActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUserCenterFragment f = new MyUserCenterFragment();
		f.setArguments(getIntent().getExtras());
		if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content,f).commit();
	}

	public static class FriendInforFragment extends BaseFragment implements TabChangeListener, XListView.IXListViewListener{
		
		/**
		 * nowTab holds a tab button's view id, not these numbers. NONE_ITEM serves as the starting
		 * value for nowTab and type.
		 */
		private static final int NONE_ITEM = -1;
		//圈子
		private static final int CIRCLE_MESSAGE = 1;
		//星爱球队
		private static final int ATTETION_TEAM = 0;
		//联系人
		private static final int FRIEND = 2;
		@ViewInject(R.id.user_center_list_view)
		private SwipeListView userCenterListView;
		private CircleListAdpater userCenterCircleListAdpater;
		private FriendCenterHeaderView friendCenterHeaderView;
		private UserCenterAttetionTeamAdapter userCenterAttetionTeamAdapter;
		private UserCenterFriendAdapter userCenterFriendAdapter;
		private FriendCenterTabView tabHost;
		/**
		 * Starting at NONE_ITEM makes the first changeListViewContent call differ from it, so the
		 * posts adapter gets installed.
		 */
		private int nowTab = NONE_ITEM;
		@ViewInject(R.id.release_button)
		private ImageButton relBTN;
		@ViewInject(R.id.report_text)
		private TextView reptext;
		String uid;
		/**
		 * Keeps NONE_ITEM when the arguments have no "user_type" entry.
		 */
		private int type = NONE_ITEM; 

		@Override
		protected int getRootViewLayout() {
			return R.layout.user_center_layout;
		}

		/**
		 * 事件接收者
		 */
		private EventListener eventListener = new EventListener () {

			@Override
			public void refreshData(int actionType) {
				// Only action type 1 is handled: it reloads the first page of this user's posts,
				// passing 0 as the paging value. Other types are ignored.
				if(actionType == 1)
					AppRequest.StartGetOtherCircleMsgsRequest(getActivity(), null, FriendInforFragment.this, uid,0);
			}
			
		};
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// The listener goes into a static list and is removed again in onDestroyView. Without
			// that removal the list would keep this fragment referenced after its view is gone.
			AiQiuMiMessageReciver.eventListeners.add(eventListener);
			Bundle bundle = null;
			if ((bundle = getArguments()) != null) {
				Log.i("tag", "----onCreatedData  data 有-----" + uid + "----" + type);
				uid =bundle.getString("uid");
				type = bundle.getInt("user_type", type);
				// On another user's profile the release button is hidden and the report text is
				// shown instead.
				relBTN.setVisibility(View.GONE);
				reptext.setVisibility(View.VISIBLE);
				friendCenterHeaderView = new FriendCenterHeaderView(getActivity());
				tabHost = new FriendCenterTabView(getActivity());
				tabHost.setTabChangeListener(this);
				userCenterListView.setSwipeMode(0);
				userCenterListView.setXListViewListener(this);
				// Headers are added before any adapter is set, as ListView requires on older
				// platforms; the false flag makes them not selectable.
				userCenterListView.addHeaderView(friendCenterHeaderView.getView(), null, false);
				userCenterListView.addHeaderView(tabHost.getView(), null, false);
				// The adapters must exist before refreshAll, whose responses fill them, and before
				// changeListViewContent hands one to the list.
				initAllAdapter();
				refreshAll();
				changeListViewContent(R.id.button_m_push);
			} else {
				Log.i("tag", "----onCreatedData  data 无-----");
			}
		}
		
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 8985 matches the request code used when a post is opened. The post returned under
			// "delete" is removed with List.remove, which finds it by equals.
			if(resultCode == Activity.RESULT_OK && requestCode == 8985 && data != null){
				userCenterCircleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
				userCenterCircleListAdpater.notifyDataSetChanged();
			}
		}
		
		/**
		 * 举报 
		 * @param v 按钮
		 */
		@OnClick(R.id.report_text)
		public void report(View v) {
			CommonMethod.showReport(getActivity(),getFragmentManager(),
					"举报");
		}
		
		@OnItemClick(R.id.user_center_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The tapped position goes straight to the current tab's adapter; a null item ends the
			// tap.
			if(nowTab == R.id.button_follow){
		          Team team = userCenterAttetionTeamAdapter.getItem(position);
		          if(team != null){
			          Intent it = new Intent(getActivity(),TeamDetailActivity.class);
			          it.putExtra("teamId", team.weiba_id);
			          it.putExtra("source", team.source);
			          getActivity().startActivity(it);
		          }
			} else if(nowTab == R.id.button_m_push){
				  CircleItemData circleItemData = userCenterCircleListAdpater.getItem(position);
		          if(circleItemData != null){
	                Intent it = new Intent(getActivity(),ReplyListActivity.class);
	                it.putExtra("circleData", circleItemData);
	                startActivityForResult(it, 8985);
		          }
			}else if(nowTab == R.id.button_m_friends){
				// Friends open only when logged in. Tapping the logged-in user opens their own
				// UserCenterActivity instead of this screen.
				if (CommonMethod.isLogin(getActivity())) {
					NearbyPeople frienduserInfor = userCenterFriendAdapter.getItem(position);
					AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
					User userLogin = aiQiuMiApplication.getLoginUser();
					if(frienduserInfor != null){
						if(!userLogin.uid.equals(frienduserInfor.uid)) {
							Intent it = new Intent(
									getActivity(),
									FriendInforActivity.class);
							it.putExtra("uid", frienduserInfor.uid);
							startActivity(it);
						}else{
    						getActivity().startActivity(new Intent(getActivity(),UserCenterActivity.class));
    					}
					}
				}
			}
		}


		@Override
		public void tabChange(int id) {
			changeListViewContent(id);
		}
		
		
		@Override
		public void preparUISendRequest() {
			// The base pre-request step runs only when nowTab equals ATTETION_TEAM.
			if(nowTab == ATTETION_TEAM)
			  super.preparUISendRequest();
		}

		@Override
		public void connnectFinish(final String url, int code, Object obj, String msg) {
			super.connnectFinish(url, code, obj, msg);
			// Every branch requires a non-null result; a null one changes nothing, not even the
			// loading state.
			if("http://api.ballclub.example/index.php?app=api&mod=User&act=info".equals(url) && obj != null){
				Log.i("tag", "--------------GET_USER_INFOR_URL-------------");
				UserInfor userInfor = (UserInfor)obj;
				// The returned info is stamped with the requested uid. The header then compares it
				// with the login uid and uses it for follow requests.
				userInfor.uid = uid;
				friendCenterHeaderView.loadData2Views(userInfor);
			} else if("http://backend.example/index.php?app=api&mod=Club&act=index".equals(url) && obj != null){
				Log.i("tag", "--------------TEAM_LIST_URL-------------");
				userCenterListView.stopLoading();
				if(userCenterAttetionTeamAdapter != null){
					userCenterAttetionTeamAdapter.refreshData((String)obj);
				}

			} else if("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist".equals(url) && obj != null){
				Log.i("tag", "--------------GET_CIRCLE_MSGS_URL-------------");
				userCenterListView.stopLoading();
				List<CircleItemData> userCenterCircleList = (List<CircleItemData>)obj;
				if(userCenterCircleListAdpater != null){
					// A load-more response is appended after the current posts; any other replaces
					// them.
					if(userCenterListView.getModel() == XListView.MODEL_LOAD_MORE){
						   userCenterCircleListAdpater.more(userCenterCircleList);
					} else {
						   userCenterCircleListAdpater.refresh(userCenterCircleList);
				    }
				}
			}else if("http://server.sportsapp.example/index.php?app=api&mod=Friendships&act=index".equals(url) && obj != null){
				Log.i("tag", "--------------MY_FRIEND_LIST_URL-------------");
				userCenterListView.stopLoading();
				if(userCenterFriendAdapter != null){
					userCenterFriendAdapter.refresh((List<NearbyPeople>)obj);
				}
			}
		}
		
		@Override
		public void connectFail(String url, HttpException error, String msg) {
			super.connectFail(url, error, msg);
			// Failures and lack of network both end the list's loading state, so the indicator
			// does not stay on.
			userCenterListView.stopLoading();
		}
		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			userCenterListView.stopLoading();
		}
		
		private void changeListViewContent(int id){
			// Tapping the tab already shown does nothing; otherwise the list's adapter and its
			// load-more setting are swapped.
			if(nowTab != id){
				nowTab = id;
				switch (id) {
				case R.id.button_m_push:
					userCenterListView.setAdapter(userCenterCircleListAdpater);
					// Only the posts tab can load more, and only when its adapter reports that
					// more remain.
					userCenterListView.setPullLoadEnable(userCenterCircleListAdpater.isCanLoadMore());
					break;
				case R.id.button_follow:
					userCenterListView.setAdapter(userCenterAttetionTeamAdapter);
					userCenterListView.setPullLoadEnable(false);
					break;
				case R.id.button_m_friends:
					userCenterListView.setAdapter(userCenterFriendAdapter);
					userCenterListView.setPullLoadEnable(false);
					break;
				default:
					break;
				}
			}
		}
		
		/**
		 * The four requests run on their own and may finish in any order; connnectFinish tells
		 * them apart by URL.
		 */
		public void refreshAll(){
			Log.i("tag", "--------------refreshAll--uid-----------"+uid);
			AppRequest.StartGetUserInforRequest(getActivity(), null, this, uid);
			AppRequest.StartGetOtherTeamListRequest(getActivity(),null, this, uid);
			AppRequest.StartGetOtherCircleMsgsRequest(getActivity(),null,this, uid, 0);
			AppRequest.StartGetOtherFriendsRequest(getActivity(),null, this, uid);
		}
		/**
		 * 初始化adapter
		 */
		public void initAllAdapter(){
			userCenterAttetionTeamAdapter = new UserCenterAttetionTeamAdapter(getActivity(), "");
			userCenterCircleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
			userCenterCircleListAdpater.setPhotoFrameHeight(132);
			userCenterCircleListAdpater.setPhotoFrameItemWidth(130);
			userCenterFriendAdapter = new UserCenterFriendAdapter(new ArrayList<NearbyPeople>(), (BaseActivity)getActivity());
		}

		@Override
		public void onRefresh() {
			// Each refresh reloads the profile, then only the list of the tab held in nowTab.
			AppRequest.StartGetUserInforRequest(getActivity(), null, this, uid);
			
			if(nowTab == R.id.button_follow){
				AppRequest.StartGetOtherTeamListRequest(getActivity(), null, this, uid);
			} else if(nowTab == R.id.button_m_push){
				AppRequest.StartGetOtherCircleMsgsRequest(getActivity(),null,this, uid,  0);
			} else if(nowTab == R.id.button_m_friends){
				AppRequest.StartGetOtherFriendsRequest(getActivity(),null, this, uid);
			}
		}

		@Override
		public void onLoadMore() {
			if(nowTab == R.id.button_m_push){
				// The adapter's last ctime is the paging value for the next page, where a fresh
				// load passes 0.
				AppRequest.StartGetOtherCircleMsgsRequest(getActivity(),null,this, uid, userCenterCircleListAdpater.getLastCtime());
			}
		}
		
		@OnClick(R.id.back_bth)
		public void back(View v) {
				getActivity().onBackPressed();
	    }
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Pairs with the registration in onCreatedData.
			AiQiuMiMessageReciver.eventListeners.remove(eventListener);
		}
		
	}


	 
}

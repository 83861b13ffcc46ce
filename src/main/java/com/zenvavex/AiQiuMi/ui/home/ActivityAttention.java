/*
 * Shows one user's following list or follower list, picked by the "type" extra (0 or 1), for the
 * user passed as the "userInfor" parcelable. The activity creates the fragment once and hands it
 * its own intent extras. onCreatedData sets the labels and empty-state text, then starts the list
 * refreshing. onRefresh sends the friends request, and connnectFinish fills the adapter and the
 * `list` field. Tapping a row opens FriendInforActivity for that row's uid.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.swpie.SwipeListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAttention extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, so adding again would stack a second copy over android.R.id.content.
		if(savedInstanceState == null){
			AttentionPersonFragment fragment = new AttentionPersonFragment();
			// The launching intent's extras ("userInfor", "type") become the fragment's arguments
			// unchanged.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
	
	/**
	 * Acts as its own list, refresh and item-click listener, so the list view's callbacks all land
	 * in the methods below.
	 */
	public static class AttentionPersonFragment extends BaseFragment  implements View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener{

		@ViewInject(R.id.attent_list_view)
		private SwipeListView friendListView;
		private UserCenterFriendAdapter myAttetionAdapter;
		private User loginUser;
		private UserInfor user;
		@ViewInject(R.id.tv_attent_lable)
		private TextView title_text;
		@ViewInject(R.id.tv_attent_lable)
		private TextView tv_attent_lable;
        private String emptyText;
		private int type;
		private EmptyView emptyView;
 
		@Override
		protected int getRootViewLayout() {
			return R.layout.attention_other;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			AiQiuMiApplication aiQiuMiApplication=(AiQiuMiApplication) getActivity().getApplication();
			// Comparing this user's uid with the shown user's uid picks the "my" or the "TA" title
			// and empty text.
			loginUser=aiQiuMiApplication.getLoginUser();
			emptyView=new EmptyView(getActivity());
			Bundle bundle=getArguments();
			user = (UserInfor)bundle.getParcelable("userInfor");
			// type 0 means the following list and 1 the followers. Any other value leaves the
			// labels and emptyText unset, and makes onRefresh send nothing.
			type = bundle.getInt("type");
			if(type == 0){ //关注
				tv_attent_lable.setText("关注");
				if(loginUser.uid.equals(user.uid)){
					title_text.setText("我的关注");
					emptyText=getString(R.string.empty_attent_text);
				}else{
					emptyText=getString(R.string.empty_attent_text_ta);
					title_text.setText("TA的关注");
				}
			}else if(type == 1){ //粉丝
				tv_attent_lable.setText(R.string.attetion_me);
				if(loginUser.uid.equals(user.uid)){
					emptyText=getString(R.string.empty_attent_me_text);
					title_text.setText("我的粉丝");
					
				}else{
					emptyText=getString(R.string.empty_attent_me_text_ta);
					title_text.setText("TA的粉丝");
				}
			}			
			friendListView.setXListViewListener(this);
			// Starts with an empty list; connnectFinish replaces its contents on each reply.
			myAttetionAdapter = new UserCenterFriendAdapter(new ArrayList<NearbyPeople>(),(BaseActivity)getActivity());
			friendListView.setAdapter(myAttetionAdapter);
			friendListView.setSwipeMode(0);
			friendListView.pullRefreshing();
		}
		
		@Override
		public void preparUISendRequest() {
		}
		/**
		 * Holds the last reply's list. onItemClick indexes this, not the adapter, so it must match
		 * what the adapter shows.
		 */
		ArrayList<NearbyPeople>list;
		@Override
		public void connnectFinish(String serverUrl, int code, Object obj,
				String msg) {
			super.connnectFinish(serverUrl, code, obj, msg);
			// Runs before the null check, so the loading indicator stops even when a reply carries
			// no data.
			friendListView.stopLoading();
			if(obj != null){ 
				String[] strs = msg.split("&");
				if(strs.length <= 0) return;
				final String type = strs[strs.length-1];
				// The same object goes to the adapter on the next line, so row positions and
				// `list` indexes line up.
				list=(ArrayList<NearbyPeople>) obj;
				myAttetionAdapter.refresh((List<NearbyPeople>) obj);
			}
         
			// Both branches pass the emptyText chosen in onCreatedData. This also runs when obj is
			// null, so the empty state is re-evaluated on every reply.
			if(type==0){
				CommonMethod.dealEmptyList(getActivity(), myAttetionAdapter, friendListView,emptyText, 0,emptyView);
			}else if(type==1){
				CommonMethod.dealEmptyList(getActivity(), myAttetionAdapter, friendListView, emptyText , 0,emptyView);
			}
		}
		
		@Override
		public void onRefresh() {
			if(type==0){
				// type 0 sends request kind 1 and type 1 sends kind 2, both for the shown user's
				// uid.
				AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, user.uid, 1);
			}else if(type==1){
				AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, user.uid, 2);
			}
		}

		@Override
		public void onLoadMore() {
		
		}

		@Override
		public void onClick(View v) {
			
		}
		
		@OnClick(R.id.return_btn)
		public void backEvent(View v){
			getActivity().onBackPressed();
		}

		@Override
		@OnItemClick(value= R.id.attent_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent it=new Intent(mActivity, FriendInforActivity.class);
			if(type==0){
				// The row position is used directly as an index into `list`. Both branches put the
				// same "uid" extra.
				it.putExtra("uid", list.get(position).uid);
			}else if(type==1){
				it.putExtra("uid", list.get(position).uid);
			}
			startActivity(it);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Asks AppRequest to cancel the recent request for this URL when the fragment goes
			// away.
			AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Friendships&act=index");
		}

		@Override
		public void onResume() {
			super.onResume();
			// Both events are recorded on every resume, whichever list type is shown.
			EventUtils.setEvent("MyFriends", "myfollowButtonTap");
			EventUtils.setEvent("MyFriends", "followerButtonTap");
		}
		
	}
}

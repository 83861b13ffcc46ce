/*
 * Shows the teams followed by the user whose uid arrives in the launching intent's extras. The
 * activity only hosts a fragment. The fragment reads that uid, checks whether the viewer owns the
 * list, requests it at once and on each pull-to-refresh, and fills its adapter when the team-list
 * response arrives. Tapping a row opens that team's detail screen.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterAttetionTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class AttentCirclrActivity extends SwipeBackActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the earlier fragment itself, so adding one
		// here again would stack a second copy over it.
		if (savedInstanceState == null) {
			AttentCircleFragment fragment = new AttentCircleFragment();
			// The intent extras become the fragment arguments, which is where the fragment finds
			// its "uid" string.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}


	public static class AttentCircleFragment extends BaseFragment implements XListView.IXListViewListener  {
		@ViewInject(R.id.cirlce_list_view)
		private XListView listView;
		private UserCenterAttetionTeamAdapter userCenterAttetionTeamAdapter;
		private String emptyText;
		String uid;
		private EmptyView emptyView;

		@Override
		protected int getRootViewLayout() {
			return R.layout.attent_circle_list_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle bundle = getArguments();
			if(bundle != null) {
				uid = bundle.getString("uid");
			}
			emptyView = new EmptyView(getActivity());
			userCenterAttetionTeamAdapter = new UserCenterAttetionTeamAdapter(getActivity(), "");
			// The arguments must carry "uid", since it is dereferenced here. For someone else's
			// list the cancel control is hidden and the empty-list text uses the other-person
			// string.
			if(!uid.equals(CommonMethod.getLoginUid(getActivity()))) {
				userCenterAttetionTeamAdapter.setCancelViewVisible(false);
				emptyText = getString(R.string.empty_circle_text_ta);
			}else {
				emptyText = getString(R.string.empty_circle_text);
			}
           listView.setXListViewListener(this);
           listView.setAdapter(userCenterAttetionTeamAdapter);
           // Sends the first team-list request right away; no rows show until its response
           // arrives.
           onRefresh();
		}

		@OnClick(R.id.back_bth)
		public void back(View v) {
			getActivity().onBackPressed();
			// Cancels the recent request for the same team-list URL that connnectFinish listens
			// for.
			AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
		}

		@OnItemClick(R.id.cirlce_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Team team = userCenterAttetionTeamAdapter.getItem(position);
			if(team != null){
				Intent it = new Intent(getActivity(),TeamDetailActivity.class);
				it.putExtra("teamId", team.weiba_id);
				it.putExtra("source", team.source);
				getActivity().startActivity(it);
			}
		}


		@Override
		public void connnectFinish(final String url, int code, Object obj, String msg) {
			super.connnectFinish(url, code, obj, msg);
			// A team-list response always stops loading; only a non-null one refills the adapter.
			// Other URLs and null results leave the rows untouched.
			if("http://backend.example/index.php?app=api&mod=Club&act=index".equals(url)){
				listView.stopLoading();
				if(obj != null && userCenterAttetionTeamAdapter != null){
					userCenterAttetionTeamAdapter.refreshData((String)obj);
				}
			} 
			// Runs after every response, whatever its URL, with the empty text chosen in
			// onCreatedData and the shared emptyView.
			CommonMethod.dealEmptyList(getActivity(), userCenterAttetionTeamAdapter, listView, emptyText, 0, emptyView);
		}

		@Override
		public void connectFail(String url, HttpException e, String msg) {
			super.connectFail(url, e, msg);
			// A failed request only ends the loading indicator; rows already shown stay.
			listView.stopLoading();
		}

		/**
		 * Empty and without a super call, so the base class's version of this pre-request step
		 * does not run here.
		 */
		@Override
		public void preparUISendRequest() {

		}

		@Override
		public void onRefresh() {
			AppRequest.StartGetOtherTeamListRequest(getActivity(), null, this, uid);
		}

		/**
		 * Left empty, so a load-more gesture sends no request.
		 */
		@Override
		public void onLoadMore() {
			
		}
	}
}

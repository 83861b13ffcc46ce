/*
 * Shows people near the user in a pull-to-refresh list, held by a fragment that fills the
 * activity's content. onRefresh sends the nearby-people request, and connnectFinish stops the
 * list's loading state and hands the results to the adapter. A search box placed as the list
 * header filters the loaded entries through the adapter on every text change. Tapping an entry
 * opens that person's profile, but only for logged-in users.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.NearByPeopleAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NearByPeopleListActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only on first creation; after a recreate the fragment manager restores the
		// existing fragment, so no second copy is stacked.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NearByPeopleListFragment()).commit();
		}
	}

	/**
	 * Typed BaseFragment, so connnectFinish receives the result as a List<NearbyPeople> with no
	 * cast.
	 */
	public static class NearByPeopleListFragment extends BaseFragment<List<NearbyPeople>> implements XListView.IXListViewListener, TextWatcher{

		@ViewInject(R.id.nearby_list_view)
		private XListView nearByListView;
		
		private NearByPeopleAdapter nearByPeopleAdapter;
		
		private ClearEditText searchEditView;
		
		@Override
		protected int getRootViewLayout() {
			return  R.layout.nearby_people_list_layout;
		}
		
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
			searchEditView = (ClearEditText) headView.findViewById(R.id.search_edit_view);
			searchEditView.setBackgroundResource(R.drawable.black_storke_corners_rect);
			searchEditView.addTextChangedListener(this);
			// Added as a non-selectable header, so taps on the search box are not reported as item
			// clicks.
			nearByListView.addHeaderView(headView, null, false);
			nearByListView.setXListViewListener(this);
			nearByPeopleAdapter = new NearByPeopleAdapter(new ArrayList<NearbyPeople>(), (BaseActivity)getActivity());
			nearByListView.setAdapter(nearByPeopleAdapter);
			// Starts the list in its refreshing state; the first load is sent from onRefresh, and
			// nothing else in this class sends it.
			nearByListView.pullRefreshing();
		}
		
		@OnItemClick(R.id.nearby_list_view)
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
	        if (CommonMethod.isLogin(getActivity())) {  
	            NearbyPeople nearbyPeople = nearByPeopleAdapter.getItem(position);
	            // Skips positions for which the adapter returns no person.
	            if (nearbyPeople != null) {
	                Intent it=new Intent(getActivity(),FriendInforActivity.class);
	                it.putExtra("uid", nearbyPeople.uid);
	                it.putExtra("isFriend", nearbyPeople.isfriend);
	                startActivity(it);
	            }
	        }
	    }
		
		@Override
		public void connnectFinish(final String url, final int code, final List<NearbyPeople> results, final String msg) {
			// Loading is stopped here and in both failure callbacks below, so the list leaves its
			// loading state on each outcome.
			nearByListView.stopLoading();
			// A null result keeps the current list.
			if (results != null && nearByPeopleAdapter != null) {
				nearByPeopleAdapter.refresh(results);
			}
		}

		@Override
		public void connectFail(String url, HttpException e, String msg) {
			super.connectFail(url, e, msg);
			nearByListView.stopLoading();
		}

		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			nearByListView.stopLoading();
		}

		/**
		 * Left empty, so nothing is prepared on screen before a request is sent.
		 */
		@Override
		public void preparUISendRequest() {
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Empties the adapter and cancels the latest request to the nearby endpoint when the
			// view goes away.
			nearByPeopleAdapter.clear();
			AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=People&act=nearby");
		}
		
		@OnClick(R.id.back)
		public void backEvent(View view) {
			getActivity().onBackPressed();
		}

		@Override
		public void onRefresh() {
			// Always reloads the whole list; paging is not used, as onLoadMore is empty.
			AppRequest.StartGetNearbyPeopleRequest(getActivity(), null, this);
		}

		@Override
		public void onLoadMore() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Filters on every edit; clearing the box passes an empty string.
			nearByPeopleAdapter.search(s.toString());
		}

	}
}

/*
 * Shows a tabbed pager with one tab per data indicator the server returns, and gives each tab a
 * bundle holding that indicator's lid. The activity always adds a fresh DataCenterFragment. That
 * fragment first builds an empty pager, then requests the indicators and rebuilds the adapter when
 * they arrive. Titles and bundles are appended in the same order, so tab i and bundle i belong to
 * the same indicator.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.DataIndicatorInfo;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.DataListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TeamDataCenterActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		TeamDataCenterFragment fragment = new DataCenterFragment(this);
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		
	}
	
	/** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
	public static class DataCenterFragment extends TeamDataCenterFragment {
		public DataCenterFragment(TeamDataCenterActivity screen) {
			// Inside this activity, the name TeamDataCenterFragment means the inner class, which
			// shadows the top-level class of the same name and needs an enclosing activity;
			// screen.super() supplies it.
			screen.super();
		}
	}

	@SuppressLint("ValidFragment")
	public class TeamDataCenterFragment extends BaseFragment {

		@ViewInject(R.id.indicator)
		private TabPageIndicator indicator;
		@ViewInject(R.id.pager)
		private ViewPager viewpager;

		private DataListAdapter adapter;
		private List<Bundle> bundleList;
		private List<String> titleList;

		@Override
		protected int getRootViewLayout() {
			return R.layout.data_list_layout;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			getArguments();
	
			bundleList = new ArrayList<Bundle>();
			titleList = new ArrayList<String>();

			// An empty list sets up the pager and indicator with no tabs until the reply comes.
			initView(new ArrayList<DataIndicatorInfo>());
			AppRequest.StartGetDataIndicatorRequest(mActivity, null,this);
		}
		
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
		
		/**
		 * Appends, so each call adds to the titles and bundles already held; "dataLid" is the key
		 * TeamDataCenterFragment reads its lid from.
		 */
		private void initList(List<DataIndicatorInfo> list) {
			for (int i = 0; i < list.size(); i++) {
				titleList.add(list.get(i).name);
				Bundle data = new Bundle();
				data.putString("dataLid", list.get(i).lid);
				bundleList.add(data);
			}
		}

		ArrayList<DataIndicatorInfo> list;
		private void initView(ArrayList<DataIndicatorInfo> list) {
			if(list != null){
				initList(list);
				// A new adapter is made on each call and given the whole accumulated lists.
				adapter = new DataListAdapter(mActivity, getChildFragmentManager());
				adapter.setData(titleList, bundleList);
				viewpager.setAdapter(adapter);

				// Indicator data is set only when there is at least one page, but the pager is
				// bound in every case.
				if (adapter.getCount() > 0) {
					indicator.setData(adapter);
				}
				indicator.setViewPager(viewpager);
				indicator.setCurrentItem(0);
			}

		}

		@Override
		public void preparUISendRequest() {
		}

		@Override
		public void connnectFinish(String url, int lastid, Object data, String msg) {
			// A null result skips initView and leaves the empty pager in place; three indicators
			// give three tabs, with lids in reply order.
			list = (ArrayList<DataIndicatorInfo>) data;
			initView(list);
		}
		
		@OnClick(R.id.back_btn)
	    public void backEvent(View v){
	    	getActivity().onBackPressed();
	    }
	    
	    @Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
		}
	    
	    @Override
	    public void connectFail(String url, HttpException httpException, String msg) {
	    	super.connectFail(url, httpException, msg);
	    }
	   
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	// Both analytics events fire on every resume, not only the first.
	    	EventUtils.setEvent("Data", "dataButtonTap");
	    	EventUtils.setEvent("DataDetail");
	    }

	}
}

/*
 * Discovery home fragment. It shows a ViewPager of three circle categories, fed by
 * CircleFoundAdapter and labelled by a tab indicator. It also has entry views that open the data
 * center, team news, activities, points store, capture and search screens. The activity and store
 * entries open only when CommonMethod.isLogin passes, and page views and some taps are reported
 * through EventUtils.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.Integral.IntegralStoreActivity;
import com.zenvavex.AiQiuMi.ui.adapter.CircleFoundAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.team.TeamDataCenterActivity;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

/**
 * 发现首页
 */
@SuppressLint("ValidFragment")
public class MyFoundFragment extends BaseFragment {


    @ViewInject(R.id.vp_peraonal_team)
    private ViewPager viewPager;

    @ViewInject(R.id.indicator)
	private TabPageIndicator indicator;

	private CircleFoundAdapter adapter;

    /**
     * Tab titles passed to the adapter; the indicator shows them in this order.
     */
    private String[] title= {"职业俱乐部","球迷组织","热门圈子"};

	/**
	 * The public no-argument constructor lets the framework recreate the fragment; the
	 * SuppressLint annotation silences the related lint check.
	 */
	public MyFoundFragment(){

	}

    @Override
    protected int getRootViewLayout() {
        return  R.layout.found_new_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        // Uses the child fragment manager because the pager's pages are nested inside this
        // fragment.
        adapter = new CircleFoundAdapter(getActivity(), getChildFragmentManager(),title);
        viewPager.setAdapter(adapter);
        // Bound only after the adapter is set, so the indicator has pages to show, and then starts
        // on the first tab.
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
    }

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from any child screen logs another page view.
		EventUtils.setEvent("Find", "PV");
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


    @OnClick(R.id.data_parent_View)
    public void dataItemClick(View view) {
    	EventUtils.setEvent("Find", "dataButtonTap");
    	Intent it = new Intent(getActivity(), TeamDataCenterActivity.class);
    	startActivity(it);
    }

    @OnClick(R.id.news_parent_view)
    public void newsItemClick(View view) {
    	Intent it = new Intent(getActivity(), AllTeamMessageActivity.class);
    	startActivity(it);
    }

    @OnClick(R.id.active_parent_view)
    public void activityItemClick(View view) {
    	if (CommonMethod.isLogin(mActivity)) {
	        startActivity(new Intent(mActivity, ActListActivity.class));
    	}
    }

    @OnClick(R.id.shop_parent_view)
    public void shopItemClick(View view) {
    	EventUtils.setEvent("Find", "shopButtonTap");
    	if (CommonMethod.isLogin(getActivity())) {
    		startActivity(new Intent(getActivity(), IntegralStoreActivity.class));
    	}
    }

    @OnClick(R.id.btn_scan)
    public void scanButtonClick(View view) {
    	 Intent intent = new Intent(getActivity(), CaptureActivity.class);
    	 // Started from the host activity with request code 18, so the result goes to the
    	 // activity's onActivityResult, not to this fragment's.
    	 getActivity().startActivityForResult(intent, 18);
    }

    @OnClick(R.id.btn_search_home)
    public void searchButtonClick(View view) {
    	Intent it = new Intent(getActivity(), FoundSearchActivity.class);
    	getActivity().startActivity(it);
    }

}

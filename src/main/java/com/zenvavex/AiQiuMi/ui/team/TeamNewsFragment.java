/*
 * Builds the news screen as a tabbed pager. It first lays out an empty pager, then requests the
 * tab categories and, when they arrive, rebuilds the adapter with one page per category. Each page
 * gets a title and a Bundle carrying the category id, and the TabPageIndicator is bound to the
 * pager. Back and search buttons are wired by annotation, and analytics events are recorded on
 * search taps and on every resume.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.IndicatorInfo;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.NewsListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TeamNewsFragment extends BaseFragment {
    @ViewInject(R.id.pager)
    private ViewPager viewpager;
    private NewsListAdapter adapter;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    /**
     * Parallel lists: index i of titleList and of bundleList describe the same tab.
     */
    private List<Bundle> bundleList;
    private List<String> titleList;
    ArrayList<IndicatorInfo> list;

    @Override
    protected int getRootViewLayout() {
        return R.layout.news_list_layout;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onCreatedData(Bundle savedInstanceState) {
        bundleList = new ArrayList<Bundle>();
        titleList = new ArrayList<String>();
        // An empty list wires an empty pager and indicator before the network request returns.
        initView(new ArrayList<IndicatorInfo>());
        AppRequest.StartGetIndicatorRequest(mActivity, null, this);
    }

    private void initView(ArrayList<IndicatorInfo> list){
        // A null response leaves the existing pager untouched.
        if(list != null){

            // Appends to the lists rather than replacing them, so each call adds its entries after
            // those already present; the first call, with an empty list, adds nothing.
            initList(list);
            adapter = new NewsListAdapter(mActivity, getChildFragmentManager());
            adapter.setData(titleList, bundleList);
            viewpager.setAdapter(adapter);
            // Data goes to the indicator only when there is at least one tab; binding the pager
            // and selecting tab 0 happen either way.
            if (adapter.getCount() > 0) {
                indicator.setData(adapter);
            }
            indicator.setViewPager(viewpager);
            indicator.setCurrentItem(0);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void connnectFinish(String url, int code, Object o, String msg) {
        // Unchecked cast: the indicator request is expected to deliver an ArrayList of
        // IndicatorInfo, or null.
        list=(ArrayList<IndicatorInfo>) o;
        initView(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initList(List<IndicatorInfo> list){
        for (int i = 0; i < list.size(); i++){

            titleList.add(list.get(i).title);
            Bundle bundle = new Bundle();
            // The key is "newsUrl", but the value stored under it is the category id.
            bundle.putString("newsUrl", list.get(i).news_category_id);
            bundleList.add(bundle);
        }
    }

    @OnClick({R.id.back})
    public void backEvent(View view) {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.search})
    public void showSearch(View view) {
        EventUtils.setEvent("News", "searchButtonTap");
        showTeamNewsSearchActivity();
    }

    private void showTeamNewsSearchActivity(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), TeamNewsSearchActivity.class);
        startActivity(intent);
    }

    public void unAvailableNetwork()
    {
        super.unAvailableNetwork();
    }

    @Override
    public void connectFail(String url, HttpException e, String msg)
    {
        super.connectFail(url, e, msg);
    }

    @Override
    public void preparUISendRequest()
    {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, not only the first display.
        EventUtils.setEvent("Find", "newsButtonTap");
    }
}

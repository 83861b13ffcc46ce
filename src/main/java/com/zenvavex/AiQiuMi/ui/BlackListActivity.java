/*
 * Screen listing the user's blacklist in a pull-to-refresh list. Entering the screen puts the list
 * into its refreshing state, and each refresh sends the blacklist request with this activity as
 * the callback. A non-empty JSON reply goes straight to BlackListAdapter.refreshData. Success,
 * failure and a missing network all stop the list's loading indicator, so it never stays spinning
 * after a reply; onLoadMore does nothing.
 */
package com.zenvavex.AiQiuMi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.BlackListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

/**
 * 黑名单列表
 * 
 * 
 */
public class BlackListActivity extends BaseActivity implements
		XListView.IXListViewListener, ProcesserCallBack<String> {
	@ViewInject(R.id.black_list_view)
	private XListView blackListView;
	private BlackListAdapter blackListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list_layout);
		// Must run before blackListView is touched, because that field is only filled in through
		// its @ViewInject annotation.
		ViewUtils.inject(this);
		blackListView.setXListViewListener(this);
		blackListAdapter = new BlackListAdapter(this, "");
		blackListView.setAdapter(blackListAdapter);
		// Called after the listener and adapter are set, so the refresh it starts has both in
		// place.
		blackListView.pullRefreshing();

	}

	@Override
	public void onRefresh() {
		// This activity serves as both the context and the callback for the request; the second
		// argument is passed as null.
		AppRequest.StartGetBlackListRequest(this, null, this);
	}

	@Override
	public void onLoadMore() {

	}

	@OnClick(R.id.header_left_btn)
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void updateSentProgress(long sent, long count) {

	}

	@Override
	public void updateRecvProgress(long sent, long count) {

	}

	@Override
	public void preparUISendRequest() {

	}

	@Override
	public void connnectFinish(String path, int responseCode, String json,
			String method) {
		blackListView.stopLoading();
		// An empty body keeps the current rows; only a non-empty reply replaces the adapter's
		// data.
		if (!TextUtils.isEmpty(json)) {
			blackListAdapter.refreshData(json);
		}
	}

	@Override
	public void connectFail(String path, HttpException httException,
			String method) {
		// Failure leaves the list's current data untouched and only ends the loading state.
		blackListView.stopLoading();
	}

	@Override
	public void unAvailableNetwork() {
		blackListView.stopLoading();
	}
}

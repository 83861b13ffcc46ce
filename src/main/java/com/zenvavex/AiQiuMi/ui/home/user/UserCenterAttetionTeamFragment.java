/*
 * Lists the teams the current user follows inside a tab of the parent user-centre screen. Creation
 * wires an XListView to an adapter and then triggers the first load through onRefresh. That
 * request's JSON response is handed to the adapter whole. The finish, failure and no-network
 * callbacks each stop the list's loading indicator, and tapping a row opens that team's details.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterAttetionTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class UserCenterAttetionTeamFragment extends BaseFragment<String> implements XListView.IXListViewListener {
   @ViewInject(R.id.list_view)
    private XListView mListView;
    private UserCenterAttetionTeamAdapter userCenterAttetionTeamAdapter;
    private UserCenterTabView tabHost;

    @Override
    protected int getRootViewLayout() {
        return R.layout.user_center_list_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        userCenterAttetionTeamAdapter = new UserCenterAttetionTeamAdapter(getActivity(), "");
        mListView.setXListViewListener(this);
        mListView.setAdapter(userCenterAttetionTeamAdapter);
        // The cast requires this fragment to be nested inside a UserCenterFragment. Under any
        // other parent it throws ClassCastException.
        UserCenterFragment fragment = (UserCenterFragment)getParentFragment();
        tabHost = fragment.getTabHost();
        onRefresh();
    }

    @Override
    public void connnectFinish(String url, int code, String json, String msg) {
        mListView.stopLoading();
        // An empty or null body leaves the current rows in place, and the loading indicator still
        // stops.
        if (!TextUtils.isEmpty(json)) userCenterAttetionTeamAdapter.refreshData(json);
    }

    @OnItemClick({R.id.list_view})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is passed to the adapter unchanged, so the adapter's item indexing must match
        // the list view's positions.
        Team team = userCenterAttetionTeamAdapter.getItem(position);
        Intent it = new Intent(getActivity(), TeamDetailActivity.class);
        it.putExtra("teamId", team.weiba_id);
        it.putExtra("source", team.source);
        startActivity(it);
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        mListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        mListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onRefresh() {
        // Every pull-to-refresh reloads the full followed-team list. This list has no paging.
        AppRequest.StartGetSelfTeamListRequest(getActivity(), null, this);
    }

    @Override
    public void onLoadMore() {

    }
}

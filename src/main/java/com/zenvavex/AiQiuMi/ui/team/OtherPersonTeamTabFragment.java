/*
 * Shows a person's teams, or the teams they follow, in a pull-to-refresh XListView, keyed by uid
 * and by a type field (1 = own teams, 2 = followed teams). onCreatedData resolves the uid,
 * attaches the adapter and listener, then starts a pull refresh. onRefresh and onLoadMore send the
 * request that matches the type, and results come back through connnectFinish. connnectFinish
 * merges the results into the adapter, sets whether more can load, and adds or removes an
 * empty-state header. onDestroy cancels the latest pending request for the current type.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.ProgressFragment;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonTeamTabFragment  extends ProgressFragment<List<PersonTeam>>implements XListView.IXListViewListener{

    /**我的球队**/
    @ViewInject(R.id.my_team_View) private LinearLayout layoutView;
    /**当前列表类型:0：推荐队伍,1:我的队伍,2:我关注的队伍**/
    private int type = 0;
    /**请求类型:1:我的队伍,2:我关注的队伍**/
    private final int TEAM_MY = 1;
    private final int TEAM_FOLLOW = 2;
    private AiQiuMiApplication aiQiuMiApplication;
    @ViewInject(R.id.xlv_my_team) private XListView xlv_my_team;
    private MyTeamAdapter adapter;
    private EmptyView emptyView;
    @ViewInject(R.id.my_team_address) private TextView team_address; //所在城市
    private String TAG = "YTeamTabFragment";
    /**
     * Whose teams are fetched: set once in onCreatedData and passed to every request.
     */
    String uid = "";

    public OtherPersonTeamTabFragment(){
    }

    /**
     * The type is also written by onSaveInstanceState because Android recreates fragments through
     * the no-arg constructor, which would leave type at 0.
     */
    public OtherPersonTeamTabFragment(int type){
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        super.onCreatedData(savedInstanceState);
        // On recreation the saved type wins, falling back to the current value if the key is
        // absent.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
        setContentView(R.layout.my_team_tab);
        aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplication();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist, the uid comes only from the "uid" key; Bundle.getString gives
            // null if that key is missing.
            uid = bundle.getString("uid");
        } else {
            uid = aiQiuMiApplication.getLoginUser().uid;
        }
        emptyView = new EmptyView(getActivity());
        adapter = new MyTeamAdapter(new ArrayList<PersonTeam>(), getActivity());
        xlv_my_team.setAdapter(adapter);
        xlv_my_team.setXListViewListener(this);
        // The my_team_View container is hidden for this tab.
        layoutView.setVisibility(View.GONE);
        // Runs after the adapter and listener are attached, so the refresh has a list and a
        // callback target to report to.
        xlv_my_team.pullRefreshing();
    }

    /**
     * 我的队伍与我关注的队伍的网络请求
     */
    private void getDate() {
        // Only types 1 and 2 send a request; type 0 sends nothing.
        switch (type) {
            case TEAM_MY://我的队伍
                AppRequest.StartGetYTeamsRequest(getActivity(), null, this,uid);
                adapter.setStatusType(1);
                break;
            case TEAM_FOLLOW://我关注的队伍
                // From onRefresh, which is 0 and pageType is 0, so this asks for the first page.
                AppRequest.StartGetYFollowTeamsRequest(getActivity(), null, this, which, pageType,uid);
                break;
        }
    }

    /**
     * 加载队伍详情
     * @param position
     */
    @OnItemClick(R.id.xlv_my_team)
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        PersonTeam personTeam = adapter.getItem(position);
        if (personTeam != null) {
            Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
            // Bumps the item's count in place before the detail screen opens; the adapter is not
            // notified here.
            personTeam.count++;
            it.putExtra("team", personTeam.team_id);
            it.putExtra("team_manger", personTeam.admin_user);
            startActivity(it);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each case cancels by the endpoint URL of its own request type, so the string must match
        // the one that request uses.
        switch (type) { //关闭互斥请求
            case TEAM_MY: //关闭"我的球队"最近请求
                AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=TeamFollow&act=YTeam");
                break;
            case TEAM_FOLLOW: //关闭"我关注的队伍"最近请求
                AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=TeamFollow&act=YFollowTeam");
                break;
        }
    }

    @Override
    public void connnectFinish(String url, int code, List<PersonTeam> teams, String msg) {
        xlv_my_team.stopLoading();
        showContentView();
        // In load-more mode the results are appended; otherwise they replace the list.
        if (xlv_my_team.getModel() == XListView.MODEL_LOAD_MORE) { //加载更多模式
            adapter.more(teams);
        } else {
            adapter.refresh(teams);
        }
        setStatusToView(msg);
        // The empty header is added only when the list has exactly one header, so a second empty
        // result does not add it twice. Once items arrive, a header count above 1 means it is
        // present and it is removed. getActivity is checked because getString needs an attached
        // fragment.
        if (adapter.getCount() == 0) {
            if (getActivity() != null && xlv_my_team.getHeaderViewsCount()==1) {
                switch (type) {
                    case TEAM_MY:
                        emptyView.initView(getString(R.string.no_my_team), 0);
                        break;
                    case TEAM_FOLLOW:
                        emptyView.initView(getString(R.string.no_follow_team), 0);
                        break;
                }
                xlv_my_team.addHeaderView(emptyView.getView());
            }
        } else {
            if (xlv_my_team.getHeaderViewsCount() > 1) {
                xlv_my_team.removeHeaderView(emptyView.getView());
            }
        }
    }
    private void setStatusToView(String msg) {
        switch (type) {
            case TEAM_MY:
                // Own teams arrive in one response, so pull-to-load is switched off.
                xlv_my_team.setPullLoadEnable(false);
                break;
            case TEAM_FOLLOW:
                // Followed teams are paged, and loading more is allowed only while the adapter
                // reports more.
                xlv_my_team.setPullLoadEnable(adapter.isCanLoadMore());
                break;
        }
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        // Stops the list's loading indicator once the failure is reported.
        xlv_my_team.stopLoading();
    }

    /**
     * which is the cursor sent on refresh (left at 0); pageType is 0 for a first page and 1 for a
     * following page.
     */
    private long which = 0;
    private int pageType = 0;
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageType = 0;
        getDate();
    }

    @Override
    public void onLoadMore() {
        switch (type) {
            case TEAM_FOLLOW: //我关注的队伍
                pageType = 1;
                // The next page is keyed on the ctime of the last loaded item; if it is 0 or less
                // (for example, an empty list), no request is sent.
                long ctime = adapter.getLastCtime();
                if (ctime > 0) {
                    AppRequest.StartGetYFollowTeamsRequest(getActivity(), null, this, ctime, pageType,uid);
                }
                break;
        }
    }
}

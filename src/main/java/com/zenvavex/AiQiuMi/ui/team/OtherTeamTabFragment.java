/*
 * Lists a person's teams in an XListView, keyed by a uid that comes from the "uid" argument or
 * else the logged-in user. onCreatedData restores the type, hides the title view, builds the
 * adapter and two header text views, and registers the fragment with EventBus. Responses delivered
 * to connnectFinish are added to an accumulating list and to the adapter, by append or replace
 * depending on the list's mode. A failure stops every loading state and turns off pull-to-load.
 * Registration lasts until onDestroy, during which comment events re-run getDate for the own-teams
 * type.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *          我的队伍与我关注的队伍
 */
@SuppressLint("ValidFragment")
public class OtherTeamTabFragment extends BaseFragment<List<PersonTeam>>implements XListView.IXListViewListener {
    /**我的球队**/
    @ViewInject(R.id.my_team_View) private TextView my_team_View;
    @ViewInject(R.id.xlv_my_team) private XListView xlv_my_team;
    private MyTeamAdapter adapter;
    /**当前列表类型:0：推荐队伍,1:我的队伍,2:我关注的队伍**/
    private int type = 0;
    /**请求类型:0：推荐队伍,1:我的队伍,2:我关注的队伍**/
    private final int TEAM_RECOMMEND = 0 ;
    private final int TEAM_MY = 1;
    private final int TEAM_FOLLOW = 2;
    private SharedPreferencesUtils<String> utils;
    /**返回城市名称**/
    private String cityName;
    /**
     * Header text views built in initEmptyHead, with background, gravity and padding set there.
     */
    private TextView emptyHead;
    private TextView recommendHead;
    @ViewInject(R.id.my_team_address) private TextView team_address; //所在城市
    private String uid;

    /**
     * The type is also saved in onSaveInstanceState, because a recreated fragment starts from the
     * no-arg constructor with type 0.
     */
    public OtherTeamTabFragment(int type){
        this.type = type;
    }

    public OtherTeamTabFragment(){
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.my_team_tab;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        // A saved type overrides the constructor value; if the key is missing the current value is
        // kept.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplication();
        Bundle bundle = getArguments();
        // Hides the title text view for this tab.
        my_team_View.setVisibility(View.GONE);
        //如果传进来的Bundle对象不为空，我们就用双引号里面的字符串来获得用户的uid.
        if (bundle != null) {
            uid = bundle.getString("uid");
        } else {
            uid = aiQiuMiApplication.getLoginUser().uid;
        }
        // Must run before getDate, which reads adapter and would find it null otherwise.
        initView();
        getDate();
    }

    /**
     * 设置我的队伍的列表状态
     */
    private void getDate() {
        // Only type 1 acts, setting the adapter's status type to 1; other types leave the adapter
        // unchanged.
        switch (type) {
            case TEAM_MY://我的队伍
                adapter.setStatusType(1);
                break;
        }
    }

    /**
     * 初始ListView
     */
    private void initView() {
        adapter = new MyTeamAdapter(new ArrayList<PersonTeam>(), getActivity());
        xlv_my_team.setXListViewListener(this);
        xlv_my_team.setFooterDividersEnabled(true);
        xlv_my_team.setAdapter(adapter);
        // Registration here is balanced by unregister in onDestroy; without it onEventMainThread
        // receives nothing.
        EventBus.getDefault().register(this);
        initEmptyHead();
    }

    private void initEmptyHead() {
        // These layout params are applied only to recommendHead.
        AbsListView.LayoutParams ll = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        emptyHead = new TextView(getActivity());
        emptyHead.setBackgroundResource(R.color.white);
        emptyHead.setGravity(Gravity.CENTER);
        // Converts 20dp to pixels for equal top and bottom padding.
        emptyHead.setPadding(0, PixelUtil.dp2px(getActivity(),20),0,PixelUtil.dp2px(getActivity(),20));

        recommendHead = new TextView(getActivity());
        recommendHead.setLayoutParams(ll);
        recommendHead.setBackgroundResource(R.drawable.team_info_bg);
        recommendHead.setGravity(Gravity.LEFT);
        // 20dp on the left and 10dp above and below, converted to pixels.
        recommendHead.setPadding(PixelUtil.dp2px(getActivity(),20),PixelUtil.dp2px(getActivity(),10),0,PixelUtil.dp2px(getActivity(),10));
    }

    /**
     * 加载队伍详情
     * @param position
     */
    @OnItemClick(R.id.xlv_my_team)
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        PersonTeam personTeam = adapter.getItem(position);
        if (personTeam != null) {
            Intent it = new Intent(getActivity(),PersonalTeamActivity.class);
            it.putExtra("team",personTeam.team_id);
            it.putExtra("team_manger",personTeam.admin_user);
            startActivity(it);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Each non-null response is appended here, across refreshes and load-mores alike.
     */
    private List<PersonTeam> list = new ArrayList<PersonTeam>();
    @Override
    public void connnectFinish(String url, int code, List<PersonTeam> teams, String msg) {
        // The parent receives the accumulated list rather than this single response.
        super.connnectFinish(url, code, list, msg);
        // All three loading states are stopped, whichever gesture started the request.
        xlv_my_team.stopLoadMore();//停止加载更多数据
        xlv_my_team.stopRefresh();//下拉刷新结束
        xlv_my_team.stopLoading();
        // A null response leaves the adapter's data as it is, but it is still notified.
        if (teams != null) {
            list.addAll(teams);
            if (xlv_my_team.getModel() == XListView.MODEL_LOAD_MORE) { //加载更多模式
                adapter.more(teams);
            } else {
                adapter.refresh(teams);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        xlv_my_team.stopLoading();
        xlv_my_team.stopLoadMore();
        xlv_my_team.stopRefresh();
        // After a failure, pull-to-load stays off until something turns it back on.
        xlv_my_team.setPullLoadEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume of the own-teams tab resets paging to the first page.
        if (TEAM_MY == type) {
            pageType = 0;
        }
    }

    /**
     * which is never changed from 0; pageType is 0 for a first page and 1 for a following page.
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
                // Only the followed-teams type marks a following page; other types ignore
                // load-more.
                pageType = 1;
                adapter.getLastCtime();
                break;
        }
    }

    /**
     * 收到圈评论事件后刷新我的队伍
     */
    public void onEventMainThread(CircleListCommentEventBus event) {
        if (TEAM_MY == type) {
            pageType = 0;
            getDate();
        }
    }
}

/*
 * Lists the teams stored locally with type "1" in an XListView, with both pull-to-refresh and
 * load-more turned off. If the table has no such teams, UIUtils.setNoData switches to the
 * rl_no_data view. The back arrow closes the screen, and the refresh and load callbacks are left
 * empty because those gestures are disabled.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.MyTeamAdapter;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的球队
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.lv_my_team)
    private XListView lv_my_team;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private MyTeamAdapter teamMatchAdapter;
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_my_team);
        // Fills the @ViewInject fields from the layout just set. bindListener comes after this
        // because it uses the injected left_res.
        ViewUtils.inject(this);
        bindListener();
        initData();
    }


    private void bindListener() {
        left_res.setOnClickListener(this);
    }

    private void initData() {
        lv_my_team = (XListView) findViewById(R.id.lv_my_team);
        // With both pull gestures disabled, onRefresh and onLoadMore have nothing to do.
        lv_my_team.setPullLoadEnable(false);
        lv_my_team.setPullRefreshEnable(false);
        lv_my_team.stopLoadMore();
        lv_my_team.stopRefresh();
        lv_my_team.setXListViewListener(this);
        // The adapter is built with teamInfoList while the list is still empty. The rows are added
        // to that same list afterwards.
        teamMatchAdapter = new MyTeamAdapter(context, teamInfoList);
        lv_my_team.setAdapter(teamMatchAdapter);
        // Type "1" filters the local team table. The data comes only from the database, with no
        // network call on this screen.
        teamInfoList.addAll(TeamInfoDBManage.shareManage(context).findByType("1"));
        // An empty result shows rl_no_data instead of the list. Otherwise the list stays visible.
        if (teamInfoList.size() == 0){
            UIUtils.setNoData(true, lv_my_team, rl_no_data);
        }else {
            UIUtils.setNoData(false, lv_my_team, rl_no_data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_res:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}

/*
 * Hosts the team list screen: a three-tab pager for all teams, the user's teams and followed
 * teams, opening on the user's teams. The search field and the create button each start their own
 * activity. The back button defers to the activity's back handling, and each resume logs a tap
 * event.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamPagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

public class MyTeamFragment extends BaseFragment{

    /**
     * Tab labels, in order: all teams, my teams, followed teams; their order sets the pager
     * indexes.
     */
    private String[] title = new String[] {"全部球队", "我的球队", "关注球队"};
    @ViewInject(R.id.vp_my_team)
    private ViewPager vp_my_team;
    private MyTeamPagerAdapter adapter;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    private SharedPreferencesUtils utils;
    @ViewInject(R.id.ib_create)
    private ImageButton ib_create;
    @ViewInject(R.id.search)
    private TextView search;
    @ViewInject(R.id.bt_msg) private Button bt_msg;
    @ViewInject(R.id.my_team_View) private LinearLayout attch_view;

    @ViewInject(R.id.alert_new_team_news) private ImageView alert_new_team_news;

    private PersonTeam myTeam;
    @Override
    protected int getRootViewLayout() {
        return R.layout.my_team_main;
    }

    private void refresh() {
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiApplication application = (AiQiuMiApplication) getActivity().getApplication();

        adapter = new MyTeamPagerAdapter(mActivity, getChildFragmentManager(), title);

        vp_my_team.setAdapter(adapter);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        vp_my_team.setOffscreenPageLimit(0);
        indicator.setViewPager(vp_my_team);
        // Index 1 opens on the my-teams tab rather than the first tab.
        indicator.setCurrentItem(1);
        // Shared preferences file "app_system", opened with the application context.
        utils= SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(),"app_system");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.search)
    public void search(View view){
        //click search
        Intent intent = new Intent();
        intent.setClass(getActivity(), TeamSearchActivity.class);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        // The event is logged before super.onResume, on every resume.
        EventUtils.setEvent("Home", "teamButtonTap");
        super.onResume();
    }

    @OnClick(R.id.bt_back)
    public void back(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.ib_create)
    public void create(View view) {
        //click create
        Intent i = new Intent();
        i.setClass(getActivity(), CreateTeamActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bt_msg)
    public void msg(View view) {
    }

}

/*
 * Hosts a ViewPager of two team pages with a tab indicator. The pages are titled for the signed-in
 * user or for someone else, depending on whether the argument uid matches the login uid. The whole
 * argument bundle is handed to the pager adapter.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamPagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

public class MyUserCenterTeamFragment extends BaseFragment {

    @ViewInject(R.id.my_team_View)
    private LinearLayout attch_view;
    @ViewInject(R.id.vp_my_team)
    private ViewPager vp_my_team;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    @ViewInject(R.id.alert_new_team_news)
    private ImageView alert_new_team_news;
    private MyTeamPagerAdapter adapter;
    /**
     * Stays null when there are no arguments; a non-null login uid never equals null, so the
     * other-user titles are then used.
     */
    String uid;
    private PersonTeam myTeam;
    /**
     * Titles for one's own page; onCreatedData replaces them when the uid belongs to someone else.
     */
    private String[] title = new String[]{"我的球队", "我的关注"};

    @Override
    protected int getRootViewLayout() {
        return R.layout.myusercenter_teamlayout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getString("uid", "");
        }
        if (!CommonMethod.getLoginUid(getActivity()).equals(uid)) {
            title = new String[]{"TA的球队", "TA的关注"};
        }
        adapter = new MyTeamPagerAdapter(mActivity, getFragmentManager(), title);
        // Passes the argument bundle as is, which may be null.
        adapter.setData(bundle);
        vp_my_team.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        vp_my_team.setOffscreenPageLimit(0);
        // Bound after the adapter is set, then moved to the first tab.
        indicator.setViewPager(vp_my_team);
        indicator.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back_view)
    public void back(View view) {
        getActivity().onBackPressed();
    }
}

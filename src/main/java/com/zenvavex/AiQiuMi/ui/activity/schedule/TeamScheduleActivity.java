/*
 * Shows a team's schedule pages in a tabbed pager and, for team admins or super users, offers a
 * button that opens CreateScheduleActivity for that team. onCreate runs initView, initData and
 * bindListener in that order. The layout must be set and the annotated views injected before
 * initData shows or hides right_res. team_id must be read from the intent before the create button
 * can pass it on.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.TeamScheduleFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

/**队内约战
 */

public class TeamScheduleActivity extends BaseFragmentActivity {
    /*
         * defined
         */
    private final static  String TAG = "TeamScheduleActivity";

        /*
         * widget
         */
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_res)
    private ImageView right_res;

        /*
         * other object
         */
    private TeamScheduleFragmentPagerAdapter teamScheduleFragmentPagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * Team id read from the launching intent's "team_id" extra and forwarded unchanged to
     * CreateScheduleActivity.
     */
    private String team_id;
    private boolean isAdmin;
    private boolean is_super;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initData and bindListener use left_res and right_res,
        // which ViewUtils.inject fills in.
        initView();
        initData();
        bindListener();
    }

    protected void bindListener(){
        /**
         *	返回事件
         */
        left_res.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 创建约战
         */
        right_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is assigned in initData, which onCreate finishes before any click can
                // arrive.
                Intent intent = new Intent(context, CreateScheduleActivity.class);
                intent.putExtra("team_id", team_id);
                startActivity(intent);
                // Records a Umeng analytics event each time the create screen is opened.
                MobclickAgent.onEvent(context, "466031");
            }
        });
    }
            /*
     * getData
     */
    protected void initData() {
        team_id = getIntent().getStringExtra("team_id");
        isAdmin = getIntent().getBooleanExtra("is_admin", false);

        context = this;
        is_super = EaseUtils.getIsTeaSuper(context);
        // The create button is shown when either the stored super flag or the intent's is_admin
        // extra is true; a missing is_admin extra counts as false.
        if(is_super || isAdmin) {
            right_res.setVisibility(View.VISIBLE);
        } else {
            right_res.setVisibility(View.GONE);
        }
    }

        /*
         * initView
         */
    protected void initView() {
        setContentView(R.layout.activity_team_schedule);
        // Fills the @ViewInject fields from the layout set just above; the layout has to be in
        // place first for the views to be found.
        ViewUtils.inject(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        teamScheduleFragmentPagerAdapter = new TeamScheduleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(teamScheduleFragmentPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);

        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setDividerColor(0);
        // setViewPager links the strip to the pager, so tab selection and page selection follow
        // each other.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

}

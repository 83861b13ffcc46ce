/*
 * Hosts a tabbed pager of league pages for one team, with a back button that closes the screen.
 * initView builds the pager and its fragment adapter and binds the tab strip to that pager.
 * initData then stores the team id from the Intent and assigns the activity as context.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamLeagueFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

public class TeamLeagueActivity extends BaseFragmentActivity {

    private static final String TAG = "TeamScheduleActivity";
    @ViewInject(R.id.left_res)private ImageView left_res;

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager            viewPager;
    private TeamLeagueFragmentPagerAdapter teamLeagueFragmentPagerAdapter;
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initData() {
        team_id = getIntent().getStringExtra("team_id");
        context = this;

    }

    /**
     * The pager and the tab strip are looked up with findViewById after ViewUtils.inject. The
     * adapter is set on the pager before setViewPager, so the strip is bound to a pager that
     * already has its pages.
     */
    protected void initView() {
        setContentView(R.layout.activity_team_league);
        ViewUtils.inject(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        teamLeagueFragmentPagerAdapter = new TeamLeagueFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(teamLeagueFragmentPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so swiping back does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tabs are stretched to fill the strip's width, with no tab background and transparent
        // dividers.
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

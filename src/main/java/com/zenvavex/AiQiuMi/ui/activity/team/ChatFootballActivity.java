/*
 * Shows a screen of swipeable pages with a tab strip above them and a back button that closes it.
 * onCreate inflates the layout and injects views in initView, then wires the back button in
 * bindListener; that order matters because the injected back button is null until initView has
 * run.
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
import com.zenvavex.AiQiuMi.ui.adapter.team.ChatFootballFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

public class ChatFootballActivity extends BaseFragmentActivity {

    private static final String TAG = "ChatFootballActivity";
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ChatFootballFragmentPagerAdapter chatFootballFragmentPagerAdapter;

    @ViewInject(R.id.left_res)
    private ImageView left_res;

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

    protected void initView() {
        setContentView(R.layout.activity_chat_football);
        ViewUtils.inject(this);

        viewPager = (ViewPager)findViewById(R.id.pager);
        chatFootballFragmentPagerAdapter = new ChatFootballFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(chatFootballFragmentPagerAdapter);

        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        // Tabs share the strip's width evenly, and a divider color of zero is fully transparent.
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setDividerColor(0);
        // The strip is bound only after the adapter is set on the pager, so the pager already has
        // its pages when the strip attaches.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
    }

    protected void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

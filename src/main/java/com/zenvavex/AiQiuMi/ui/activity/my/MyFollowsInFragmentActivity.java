/*
 * Shows a screen of fragment pages from MyFollowFragmentPagerAdapter in a ViewPager, with a
 * PagerSlidingTabStrip as the tab row, a title bar and a back arrow that closes the screen.
 * onCreate calls initView, then initData, then bindListener. That order matters because initView
 * inflates the layout and sets center_text and left_res, which the other two methods use.
 * Switching pages hides the soft keyboard.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

public class MyFollowsInFragmentActivity extends BaseFragmentActivity {

    private  MyFollowFragmentPagerAdapter myFollowFragmentPagerAdapter;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private TextView center_text;
    /**
     * Filled by ViewUtils.inject in initView and still null before that call, so bindListener has
     * to run after initView.
     */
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

    protected void initData() {
        center_text.setText("我关注的");
    }

    protected void initView(){
        setContentView(R.layout.activity_chat_football);
        // Injection has to follow setContentView, because the annotated views are looked up in the
        // layout that was just inflated.
        ViewUtils.inject(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        myFollowFragmentPagerAdapter = new MyFollowFragmentPagerAdapter(getSupportFragmentManager());
        center_text = (TextView)findViewById(R.id.center_txt);
        viewPager.setAdapter(myFollowFragmentPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs nearby
        // does not rebuild those fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        // Colour 0 is fully transparent ARGB, so no divider shows between tabs.
        pagerSlidingTabStrip.setDividerColor(0);
        // The strip is bound to the pager before the page listener is registered on the strip.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);

        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Any keyboard left open by an input on the previous page is dismissed when a new
                // page is selected.
                Util.hideKeyBoard(MyFollowsInFragmentActivity.this);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
    }

}

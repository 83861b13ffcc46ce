/*
 * Hosts a two-tab screen of gold coin transaction details: a ViewPager backed by
 * GoldDetailFragmentPagerAdapter, a PagerSlidingTabStrip bound to it, and a back button that
 * finishes the activity. onCreate runs initView, initData and bindListener in that order, because
 * the last two use views that initView looks up or injects.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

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
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

public class GoldDetailActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private GoldDetailFragmentPagerAdapter goldDetailFragmentPagerAdapter;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private TextView center_text;
    /**
     * ViewUtils.inject in initView fills this field, so it is null until then; bindListener
     * depends on that order.
     */
    @ViewInject(R.id.left_res)
    private ImageView left_res ;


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
            public void onClick(View view) {
                finish();
            }
        });

    }

    protected void initData() {
        center_text.setText("交易明细");
    }

    /***
     * 控件初始化
     */
    protected void initView() {
        setContentView(R.layout.activity_chat_football);
        // Injection has to follow setContentView, so that the annotated views exist to be found.
        ViewUtils.inject(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        goldDetailFragmentPagerAdapter = new GoldDetailFragmentPagerAdapter(getSupportFragmentManager());
        center_text = (TextView)findViewById(R.id.center_txt);
        viewPager.setAdapter(goldDetailFragmentPagerAdapter);
        // With only two pages, a limit of 3 keeps both tab fragments' views alive, so switching
        // tabs does not rebuild them and refetch their lists.
        viewPager.setOffscreenPageLimit(3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setDividerColor(0);
        // The strip takes its tab titles from the pager's adapter, so the adapter must be set
        // before this call.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

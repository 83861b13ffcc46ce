/*
 * Hosts a pager of schedule-creation pages for one team and relays the submit tap to them.
 * initView inflates the layout, reads team_id from the launching intent, builds the pager adapter
 * with it and binds the tab strip. initData sets the title, and bindListener wires the back and
 * submit views; both rely on views that initView assigns, so onCreate runs initView first.
 * Submitting does no saving here: it broadcasts the index of the visible page for receivers of
 * that action to act on.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.CreateScheduleFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

/**
 * 创建日程
 */
public class CreateScheduleActivity extends BaseFragmentActivity {
	private final static String TAG = "CreateScheduleActivity";
	private CreateScheduleFragmentPagerAdapter myCreateScheduleFragmentPagerAdapter;
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	private TextView center_text;
	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerSlidingTabStrip;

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
			public void onClick(View view) {
				finish();
			}
		});
		right_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast goes out only when Util.fastclick() returns true; otherwise the
				// tap does nothing.
				if (Util.fastclick()) {

					// getCurrentItem is zero-based, so the first tab sends num 0, the second 1,
					// and so on.
					int currentFragmentNum = viewPager.getCurrentItem();
					LogUtil.d(TAG, "当前fragment:" + currentFragmentNum);
					Intent intent = new Intent();
					intent.putExtra("num", currentFragmentNum);
					intent.setAction("com.zenvavex.AiQiuMi.ui.fragment.create.schedule");
					sendBroadcast(intent);
				}

			}
		});
	}

	protected void initData() {
		center_text.setText("新建日程");
	}

	protected void initView() {
		setContentView(R.layout.activity_create_match);
		// Injection must follow setContentView because the annotated ids are looked up in the
		// inflated layout; left_res and right_txt are filled here, while the other views are found
		// by hand below.
		ViewUtils.inject(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		Intent intent = getIntent();
		// team_id is null when the launching intent carries no such extra, and it is passed to the
		// adapter as is.
		team_id = intent.getStringExtra("team_id");
		LogUtil.d(TAG, "team_id::" + team_id);
		myCreateScheduleFragmentPagerAdapter = new CreateScheduleFragmentPagerAdapter(
				getSupportFragmentManager(), team_id);
		center_text = (TextView) findViewById(R.id.center_txt);
		viewPager.setAdapter(myCreateScheduleFragmentPagerAdapter);
		// Keeping up to three pages on each side alive stops pages from being rebuilt, and losing
		// their input, when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pagerSlidingTabStrip.setShouldExpand(true);
		pagerSlidingTabStrip.setTabBackground(0);
		pagerSlidingTabStrip.setDividerColor(0);
		pagerSlidingTabStrip.setViewPager(viewPager);
		// -1 is the ARGB int 0xFFFFFFFF, opaque white.
		pagerSlidingTabStrip.setBackgroundColor(-1);
		pagerSlidingTabStrip
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
						// Any page switch hides the soft keyboard, so a field focused on one page
						// does not keep it open over another.
						Util.hideKeyBoard(CreateScheduleActivity.this);
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

/*
 * Builds one page per drawable in PAGES, each from the adapter_help layout, and hands the list to
 * a ViewPager through HelpViewPagerAdapter. Only the last page gets a visible button, and that
 * button finishes the activity.
 */
package com.zenvavex.AiQiuMi.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.HelpViewPagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide, shown by LoadActivity over the home screen: the guide pictures, swiped
 * through; the button on the last one closes the guide.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Page order is array order; adding a drawable here adds a page, and the button moves to the
	 * new last one.
	 */
	private static final int[] PAGES = {R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			View view = inflater.inflate(R.layout.adapter_help, null);
			((ImageView) view.findViewById(R.id.iv)).setImageResource(PAGES[i]);
			// Only the last index shows the button, so a guide of one picture shows it on that
			// page.
			if (i == PAGES.length - 1) {
				ImageView button = (ImageView) view.findViewById(R.id.iv_button);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			views.add(view);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new HelpViewPagerAdapter(views));
	}
}

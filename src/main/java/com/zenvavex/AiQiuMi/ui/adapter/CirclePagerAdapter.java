package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleSortFragment;

/**
 * Circle post tabs: one CircleSortFragment per title, its "type" the tab index (0 hot posts, 1
 * posts of followed circles, 2 posts of followed people).
 */
public class CirclePagerAdapter extends FragmentPagerAdapter {
	private String[] title;

	public CirclePagerAdapter(Context context, FragmentManager fm, String[] title) {
		super(fm);
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		CircleSortFragment fragment = new CircleSortFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title[position];
	}
}

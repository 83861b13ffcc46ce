package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages made of the given fragments, in order. Page i gets bundleList.get(i) as its arguments
 * (bundleList may be null) and title[i] as its tab title (title may be null).
 */
public class MatchPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Bundle> bundleList;
	private ArrayList<BaseFragment> fragmentList;
	private String[] title;

	public MatchPagerAdapter(Context context, FragmentManager fm, ArrayList<Bundle> bundleList,
			ArrayList<BaseFragment> fragmentList, String[] title) {
		super(fm);
		this.bundleList = bundleList;
		this.fragmentList = fragmentList;
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragmentList.get(position);
		if (bundleList != null && position < bundleList.size() && fragment.getArguments() == null) {
			fragment.setArguments(bundleList.get(position));
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (title == null || position >= title.length) {
			return "";
		}
		return title[position];
	}
}

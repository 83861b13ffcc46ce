/*
 * Feeds a ViewPager with one TeamDataCenterFragment per Bundle, and the tab titles come from a
 * parallel list. setData replaces both lists and bumps dataVersion. Because of that bump,
 * getItemId gives every page a new id, and getItemPosition answers POSITION_NONE, so the pager
 * drops its old fragments and builds fresh ones through getItem.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.team.TeamDataCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends FragmentPagerAdapter{
	
	/**
	 * titleList must be at least as long as bundleList, because getCount uses bundleList while
	 * getPageTitle indexes titleList.
	 */
	private List<String> titleList = new ArrayList<String>();
	private List<Bundle> bundleList = new ArrayList<Bundle>();
	private int dataVersion = 0;
	
	
	
	public DataListAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}
	
	/**
	 * The lists passed in are stored by reference, not copied, and the version bump must happen
	 * before notifyDataSetChanged so that the rebuilt pages get new ids.
	 */
	public void setData(List<String> titleList , List<Bundle> bundleList){
		this.titleList = titleList;
		this.bundleList = bundleList;
		dataVersion++;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	@Override
	public int getCount() {
		return bundleList.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		TeamDataCenterFragment teamDataCenterFragment = new TeamDataCenterFragment();
		EventUtils.setEvent("DataDetail", "groupButtonTap");
		// Each page's fragment receives the Bundle at its position as its arguments.
		teamDataCenterFragment.setArguments(bundleList.get(arg0));
		return teamDataCenterFragment;
	}
	
	@Override
	public long getItemId(int position) {
		// Ids change with each setData so that cached fragments are not reused for new bundles.
		return ((long) dataVersion << 32) | position;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// A non-empty list makes every page count as changed on notifyDataSetChanged; an empty
		// list reports its pages as unchanged.
		return (bundleList != null && bundleList.size() > 0) ? POSITION_NONE: POSITION_UNCHANGED; 
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}

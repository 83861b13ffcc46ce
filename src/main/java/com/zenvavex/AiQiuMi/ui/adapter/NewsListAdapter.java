/*
 * Pager adapter that builds one team-news fragment for each argument bundle and gives each index a
 * page title. setData replaces both lists and refreshes. Because getItemPosition reports every
 * page as changed whenever pages exist, the pager drops its old fragments and calls getItem again
 * for each page.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.bean.IndicatorInfo;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsListActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends FragmentPagerAdapter {
	List<IndicatorInfo> list;

	private List<String> titleList = new ArrayList<String>();
	private List<Bundle> bundleList = new ArrayList<Bundle>();

	public NewsListAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titleList must be at least as long as bundleList, because the page count is taken from
		// bundleList.
		return titleList.get(position);
	}

	/**
	 * 更新页面标题与Fragment参数并刷新
	 */
	public void setData(List<String> titleList, List<Bundle> bundleList) {
		this.titleList = titleList;
		this.bundleList = bundleList;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		// The pager has zero pages until setData supplies bundles.
		return bundleList.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = new TeamNewsListActivity.TeamNewsListFragment();// 加载Fragment
		// The page index is written into the caller's own bundle before it becomes the fragment's
		// arguments, so the fragment can read "position".
		bundleList.get(position).putInt("position", position);
		f.setArguments(bundleList.get(position));
		return f;
	}

	/**
	 * 有数据时返回POSITION_NONE，使notifyDataSetChanged()重建页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return (bundleList != null && bundleList.size() > 0) ? POSITION_NONE
				: POSITION_UNCHANGED;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}

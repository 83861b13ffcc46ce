/*
 * Supplies the fragments of a ViewPager whose tab count and titles come from the title array given
 * to the constructor.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.home.FoundClubFragment;
import com.zenvavex.AiQiuMi.ui.home.FoundFansFragment;
import com.zenvavex.AiQiuMi.ui.home.cirlce.FoundSortFragment;

/**
 * Circle directory tabs: 0 professional clubs (FoundClubFragment), 1 fan organisations
 * (FoundFansFragment), 2 hot circles (FoundSortFragment of type 2).
 */
public class CircleFoundAdapter extends FragmentPagerAdapter {
	private String[] title;

	public CircleFoundAdapter(Context context, FragmentManager fm, String[] title) {
		super(fm);
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 and 1 get fixed fragments. Every other position gets a FoundSortFragment
		// whose "type" argument is the position itself, so with three titles position 2 gets type
		// 2, and a fourth title would get type 3.
		switch (position) {
			case 0:
				return new FoundClubFragment();
			case 1:
				return new FoundFansFragment();
			default:
				FoundSortFragment fragment = new FoundSortFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", position);
				fragment.setArguments(bundle);
				return fragment;
		}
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

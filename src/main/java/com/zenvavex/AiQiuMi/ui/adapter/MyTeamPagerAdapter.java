package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.team.MyTeamTabFragment;
import com.zenvavex.AiQiuMi.ui.team.OtherPersonTeamTabFragment;

/**
 * Team-list tabs. Three titles: recommended, my and followed teams (MyTeamTabFragment types 0, 1,
 * 2). Two titles: the teams and followed teams of the user "uid" given through setData, the
 * login user's own (MyTeamTabFragment 1, 2) or another user's (OtherPersonTeamTabFragment 1, 2).
 */
public class MyTeamPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private String[] title;
	private Bundle data;

	public MyTeamPagerAdapter(Context context, FragmentManager fm, String[] title) {
		super(fm);
		this.context = context;
		this.title = title;
	}

	/**
	 * Arguments handed to every tab, e.g. "uid".
	 */
	public void setData(Bundle data) {
		this.data = data;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (title.length > 2) {
			fragment = new MyTeamTabFragment(position);
		} else {
			String uid = data == null ? null : data.getString("uid");
			if (uid == null || CommonMethod.getLoginUid(context).equals(uid)) {
				fragment = new MyTeamTabFragment(position + 1);
			} else {
				fragment = new OtherPersonTeamTabFragment(position + 1);
			}
		}
		if (data != null) {
			fragment.setArguments(new Bundle(data));
		}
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

/*
 * Backs a two-tab pager whose count and titles come from TITLES.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * What I follow: position 0 players, 1 teams.
 */
public class MyFollowFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = {"球员", "球队"};

    public MyFollowFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 yields the team list, so TITLES and this branch must change together.
        if (position == 0) {
            return MyFollowPlayerFragment.newInstance();
        }
        return MyFollowTeamFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside TITLES throws.
        return TITLES[position];
    }
}

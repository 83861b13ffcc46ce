/*
 * Pager adapter with two fixed pages, a match schedule and an activity schedule. Each page is
 * built for the team id given at construction.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.schedule.ScheduleActiveFragment;
import com.zenvavex.AiQiuMi.ui.fragment.schedule.ScheduleMatchFragment;

/**
 * 与球队相关的FragmentPagerAdapter
 */
public class CreateScheduleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array order sets the page positions, with 0 for the match page and 1 for the activity
     * page, and its length is the page count.
     */
    private final String[] TITLES = {"比赛", "活动"};

    private String team_id;

    public CreateScheduleFragmentPagerAdapter(FragmentManager fm, String team_id) {
        super(fm);
        this.team_id = team_id;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Only positions 0 and 1 are handled, and any other position returns null; getCount
        // returns 2, so the pager asks only for these two positions.
        switch (position) {
            case 0: //比赛
                fragment = ScheduleMatchFragment.newInstance(team_id);
                break;
            case 1: //活动
                fragment = ScheduleActiveFragment.newInstance(team_id);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

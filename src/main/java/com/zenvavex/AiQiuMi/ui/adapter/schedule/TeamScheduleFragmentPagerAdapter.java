/*
 * Supplies a view pager with two pages: position 0 gets a new CurrentFragment and position 1 a new
 * HistoryFragment. Each tab title is taken from TITLES at the same index.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.schedule.CurrentFragment;
import com.zenvavex.AiQiuMi.ui.fragment.schedule.HistoryFragment;

public class TeamScheduleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array length sets the page count, so adding a title also needs a matching case in
     * getItem.
     */
    private final String[] TITLES = { "当前", "历史" };
    public TeamScheduleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 returns null.
        switch (position) {
            case 0:
                    fragment = CurrentFragment.newInstance();
                    break;
            case 1:
                    fragment = HistoryFragment.newInstance();
                    break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

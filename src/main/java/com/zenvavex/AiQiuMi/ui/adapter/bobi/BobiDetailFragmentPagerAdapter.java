/*
 * Supplies a two-tab pager: position 0 gives an InComeFragment and position 1 an
 * ExpenditureFragment, and each tab's title comes from TITLES at the same index. getCount follows
 * the length of TITLES, so the array and the switch must change together.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;

public class BobiDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = {"收入", "支出"};


    public BobiDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = InComeFragment.newInstance();
                break;
            case 1:
                fragment = ExpenditureFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

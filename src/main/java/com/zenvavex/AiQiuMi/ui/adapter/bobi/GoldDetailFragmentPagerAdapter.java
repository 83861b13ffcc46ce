/*
 * Supplies the two tabs of the gold detail pager: position 0 creates a GoldInComeFragment and
 * position 1 a GoldExpenditureFragment, with titles taken from TITLES.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;

public class GoldDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array sets the page count, so a new tab needs both a title here and a
     * case in getItem, or getItem returns null for it.
     */
    private final String[] TITLES = { "收入", "支出"};

    public  GoldDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = GoldInComeFragment.newInstance();break;

            case 1:
                fragment = GoldExpenditureFragment.newInstance();break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

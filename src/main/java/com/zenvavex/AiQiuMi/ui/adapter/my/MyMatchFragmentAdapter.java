/*
 * Gives a tab pager two fixed pages titled from TITLES. Position 0 builds MyJoinMatchFragment and
 * any other position builds MyFollowMatchFragment, each through its newInstance factory. The
 * pager's base class calls getItem only when it holds no fragment for that page yet.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowMatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyJoinMatchFragment;

/**
 * My matches: position 0 the matches I joined, 1 the matches I follow.
 */
public class MyMatchFragmentAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = {"我参与的", "我关注的"};

    public MyMatchFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return MyJoinMatchFragment.newInstance();
        }
        return MyFollowMatchFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

/*
 * Supplies the two pages of a ViewPager, each built by its fragment's newInstance, with the tab
 * title at the same index of TITLES.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.chat.LatestBlogFragment;
import com.zenvavex.AiQiuMi.ui.fragment.chat.PlayerDynamicFragment;

public class ChatFootballFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = {"最新", "球友动态"};

    public ChatFootballFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already held by the
        // FragmentManager; since getCount is TITLES.length, only positions 0 and 1 are requested,
        // and any other would return null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = LatestBlogFragment.newInstance();
                break;
            case 1:
                fragment = PlayerDynamicFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

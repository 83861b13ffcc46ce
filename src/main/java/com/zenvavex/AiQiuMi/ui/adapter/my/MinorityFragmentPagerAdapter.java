/*
 * Supplies the two tabs of a pager, each with a fixed title. getItem builds the fragment for tab 0
 * or tab 1 on request. FragmentPagerAdapter keeps fragments it has already created, so this is
 * called only when a page is not already held.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.ChinaFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.NoChinaFragment;

public class MinorityFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array sets the page count, so adding a title needs a matching case in
     * getItem.
     */
    final private String[] TITLES = { "中国籍","非中国籍"};

    public MinorityFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;
        // A position other than 0 or 1 returns null, but getCount keeps the pager within those two
        // positions.
        switch (position) {
            case 0:
                fragment = ChinaFragment.newInstance();
                break;
            case 1:
                fragment= NoChinaFragment.newInstance();
                break;
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

}

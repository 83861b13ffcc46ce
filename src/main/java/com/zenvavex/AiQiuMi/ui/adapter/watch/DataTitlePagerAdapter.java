/*
 * Pairs caller-built fragments with tournament titles for a ViewPager: position i shows the i-th
 * fragment under the i-th UniqueBean name. The count comes from the bean list, so the fragment
 * list must hold at least that many entries, in the same order.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;

import java.util.ArrayList;
import java.util.List;

public class DataTitlePagerAdapter extends FragmentPagerAdapter {

    private List<UniqueBean> uniqueBeanList;
    private ArrayList<Fragment> list;

    public DataTitlePagerAdapter(FragmentManager fm, ArrayList<Fragment> list, List<UniqueBean> uniqueBeanList) {
        super(fm);
        this.uniqueBeanList = uniqueBeanList;
        this.list = list;
    }

    @Override
    public int getCount() {
        return uniqueBeanList.size();
    }

    @Override
    public Fragment getItem(int i) {

        // Returns the stored fragment instead of creating one, so the caller owns the fragment
        // instances.
        return list.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return uniqueBeanList.get(position).getUnique_tournament_name();
    }


    /**
     * No super call, so pages that leave the offscreen range stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}

/*
 * Supplies a ViewPager with one AllLiveWatchFragment page per UniqueBean tournament, titled with
 * the tournament name. The page count follows the list size, and each fragment receives the
 * tournament id as a string.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.ui.fragment.watch.AllLiveWatchFragment;

import java.util.List;

public class AllWatchPagerAdapter extends FragmentPagerAdapter {

    private List<UniqueBean> list;

    public AllWatchPagerAdapter(FragmentManager fm, List<UniqueBean> list) {
        super(fm);
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment is yet stored for the position;
        // concatenation turns the id into text, so 17 is passed as "17".
        return AllLiveWatchFragment.newInstance(""+list.get(i).getUnique_tournament_id());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return  list.get(position).getUnique_tournament_name();
    }


    /**
     * Overrides the default without calling super, so a page scrolled out of range is not detached
     * from the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}

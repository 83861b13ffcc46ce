/*
 * Supplies the two tabs of a team's league pager: page 0 builds a CurrentLeagueFragment and page 1
 * a HistoryLeagueFragment, each titled by TITLES at the same index.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.team.CurrentLeagueFragment;
import com.zenvavex.AiQiuMi.ui.fragment.team.HistoryLeagueFragment;

public class TeamLeagueFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array length sets getCount to 2, so adding a title needs a matching case in getItem.
     */
    private final String[] TITLES = { "当前赛事", "历史赛事" };

    public TeamLeagueFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any index other than 0 or 1 falls through to the default case and returns null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = CurrentLeagueFragment.newInstance();
                break;
            case 1:
                fragment = HistoryLeagueFragment.newInstance();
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

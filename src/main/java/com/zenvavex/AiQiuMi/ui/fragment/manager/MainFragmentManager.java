/*
 * Keeps one shared instance that switches the main screen among five fragments in content_frame.
 * Each fragment is created lazily and then hidden or shown. show(index) takes 1 to 5 and records
 * the last committed index in savedPosition, so choosing the tab already shown commits nothing.
 * clear removes all five, drops the references and resets the static instance so the next
 * getInstance builds a fresh manager.
 */
package com.zenvavex.AiQiuMi.ui.fragment.manager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.home.HotFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.LeagueFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.MyFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.NewTeamFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.ServiceFragment;

/**
 * 主Fragment管理类
 */
public class MainFragmentManager {

    private HotFragment fragmentHot;

    private ServiceFragment fragmentService;

    private MyFragment fragmentMy;

    private LeagueFragment fragmentLeague;

    private NewTeamFragment fragmentTeam;

    private FragmentManager fragmentManager;

    /**
     * Index of the last committed show, starting at -1 so the first call for any index proceeds.
     */
    private int savedPosition = -1;

    /**
     * Shared across callers; reset to null only by clear.
     */
    public static MainFragmentManager instance;

    private MainFragmentManager(FragmentManager fragmentManager) {
        super();
        this.fragmentManager = fragmentManager;
    }

    /**
     * The fragmentManager argument is used only when no instance exists; later calls return the
     * existing one and ignore it until clear runs.
     */
    public static MainFragmentManager getInstance(FragmentManager fragmentManager) {
        if(instance == null) {
            instance = new MainFragmentManager(fragmentManager);
        }
        return instance;
    }

    public void show(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Every created fragment is hidden first, and the case below then re-shows or adds the
        // chosen one.
        hide(ft);

        boolean isNotImplemented = false;
        switch (index) {
            case 1:  // home

                if(fragmentHot == null) {
                    fragmentHot = new HotFragment();
                    ft.add(R.id.content_frame, fragmentHot);
                }else if(index != savedPosition) {
                    ft.show(fragmentHot);
                }else{
                    // 重复
                    isNotImplemented = true;
                }
                break;
            case 2:  // league
                if(fragmentLeague == null) {
                    fragmentLeague = new LeagueFragment();
                    ft.add(R.id.content_frame, fragmentLeague);
                }else if(index != savedPosition) {
                    ft.show(fragmentLeague);
                }else{
                    // 重复
                    isNotImplemented = true;
                }
                break;

            case 3: // team
                if(fragmentTeam == null) {
                    fragmentTeam = new NewTeamFragment();
                    ft.add(R.id.content_frame, fragmentTeam);
                }else if(index != savedPosition) {
                    ft.show(fragmentTeam);
                }else{
                    // 重复
                    isNotImplemented = true;
                }
                break;

            case 4:  // service
                if(fragmentService == null) {
                    fragmentService = new ServiceFragment();
                    ft.add(R.id.content_frame, fragmentService);
                }else if(index != savedPosition) {
                    ft.show(fragmentService);
                }else{
                    // 重复
                    isNotImplemented = true;
                }

                break;

            case 5:  // my
                if(fragmentMy == null) {
                    fragmentMy = new MyFragment();
                    ft.add(R.id.content_frame, fragmentMy);
                }else if(index != savedPosition) {
                    ft.show(fragmentMy);
                }else{
                    // 重复
                    isNotImplemented = true;
                }

                break;

            default:
                break;
        }

        // Returning before commit discards the hides queued in ft, so the current tab stays
        // visible as it was.
        if(isNotImplemented) {
            return;
        }
        ft.commitAllowingStateLoss();
        // Recorded only after a commit; an index outside 1 to 5 is also recorded, after a
        // transaction that hides everything.
        savedPosition = index;
    }

    private void hide(FragmentTransaction ft) {
        if(fragmentHot != null) {
            ft.hide(fragmentHot);
        }

        if(fragmentLeague != null) {
            ft.hide(fragmentLeague);
        }

        if(fragmentTeam != null) {
            ft.hide(fragmentTeam);
        }


        if(fragmentService!= null) {
            ft.hide(fragmentService);
        }

        if(fragmentMy != null) {
            ft.hide(fragmentMy);
        }
    }

    /**
     * Removes every created fragment in one commit and nulls the references, so a later show would
     * create new instances.
     */
    public void clear() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if(fragmentHot != null) {
            ft.remove(fragmentHot);
        }

        if(fragmentLeague != null) {
            ft.remove(fragmentLeague);
        }

        if(fragmentTeam != null) {
            ft.remove(fragmentTeam);
        }


        if(fragmentService!= null) {
            ft.remove(fragmentService);
        }

        if(fragmentMy != null) {
            ft.remove(fragmentMy);
        }
        ft.commitAllowingStateLoss();

        fragmentHot = null;
        fragmentLeague = null;
        fragmentTeam = null;
        fragmentService = null;
        fragmentMy = null;

        // Dropping the static instance makes the next getInstance build a manager with the
        // FragmentManager it is then given and a savedPosition of -1.
        instance = null;
    }
}

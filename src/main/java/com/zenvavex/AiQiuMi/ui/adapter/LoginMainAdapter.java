/*
 * Supplies the two login tabs of a pager. Page 0 gets the fragment from
 * PhoneCodeActivity.newInstance, page 1 the one from LoginActivity.newInstance, and their titles
 * come from TITLES.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvavex.AiQiuMi.ui.activity.login.LoginActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.PhoneCodeActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;

public class LoginMainAdapter extends FragmentPagerAdapter {

    public LoginMainAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * The array length sets the page count, and each title's index must match its case in getItem.
     */
    private final String[] TITLES = new String[]{"手机快速登录","账号密码登录"};

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        // Any position other than 0 or 1 returns null; getCount keeps the pager to those two.
        switch (position) {
            case 0:{
                baseFragment = PhoneCodeActivity.newInstance();
                break;
            }
            case 1: {
                baseFragment = LoginActivity.newInstance();
                break;
            }
        }

        return  baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

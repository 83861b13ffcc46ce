/*
 * Draws the bottom tab bar and swaps the tab fragments shown in above_frame. Each tab click checks
 * for a listener, and for a logged-in user on every tab except home. It then sets the drawer lock,
 * highlights the tab icon and reports the tab id through OnTabChangeListener, whose handler calls
 * swtichFragment back with a transaction. swtichFragment keeps one fragment per tab id in
 * fragmentCache, so a revisited tab is reattached, not rebuilt. loadAlertNewView shows badge dots
 * from preference counters, and logoutRemoveFragments drops the user-bound tabs.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleTabFragment;
import com.zenvavex.AiQiuMi.ui.home.first.FristPageFragment;
import com.zenvavex.AiQiuMi.ui.home.message.MessageFragment;
import com.zenvavex.AiQiuMi.ui.team.MyTeamFragment;

public class HomeTabHost extends FrameLayout {


    /**
     * Tab ids run from 1 to 5. Each id minus one indexes tabViewIds, tabNormalResIds and
     * tabPressResIds, which are ordered home, circle, personal, team, message.
     */
    public static final int HOME_TAB = 1;
    public static final int CIRCLE_TAB = 2;
    public static final int MSG_TAB = 5;
    public static final int PERSONAL_TAB = 3;
    public static final int TEAM_TAB = 4;
    @ViewInject(R.id.menu_button)
    private ImageButton menuButton;
    /**
     * Holds one fragment per tab id. swtichFragment fills it, and logoutRemoveFragments clears the
     * message and personal entries.
     */
    public  SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
    private Fragment selectFragment;
    private static final int[] tabViewIds = {R.id.home_tab_view, R.id.circle_tab_view, R.id.personal_tab_view, R.id.team_tab_view, R.id.msg_tab_view};
    private static final Integer[] tabNormalResIds = {R.drawable.index_normal, R.drawable.circle_normal, R.drawable.personal_normal, R.drawable.team_tab, R.drawable.msg_normal};
    public static final  Integer[] tabPressResIds = {R.drawable.index_press, R.drawable.circle_press, R.drawable.personal_press, R.drawable.team_tab_press, R.drawable.msg_press};
    @ViewInject(R.id.alert_new_view1)
    private ImageView alertNew1View;
    @ViewInject(R.id.alert_team_view1)
    private ImageView alert_team_view1;
    private OnTabChangeListener onTabChangeListener;
    /**
     * Fragment attached in above_frame, with nowTabId as its tab; they are null and -1 until the
     * first swtichFragment.
     */
    private Fragment nowFragment;
    private OnMenuButtonListener onMenuButtonListener;
    private int nowTabId = -1;
    private SharedPreferencesUtils sharedPreferencesUtils;
    @ViewInject(R.id.alert_new_view2)
    private ImageView alertNew2View;

    public HomeTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HomeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTabHost(Context context) {
        super(context);
        init();
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setOnMenuButtonListener(OnMenuButtonListener onMenuButtonListener){
        this.onMenuButtonListener = onMenuButtonListener;
    }

    @OnClick(R.id.home_tab_view)
    public void  homeTabEvent(View view){
        // This needs a fragment already shown, because its activity is cast to HomeActivity to
        // reach the drawer. Only the home tab unlocks the drawer, the other tabs lock it closed,
        // and home needs no login.
        if(onTabChangeListener != null) {
            ((HomeActivity)nowFragment.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            switchClickTabViews(R.drawable.index_press);
            onTabChangeListener.onTabChange(view, HOME_TAB);
        }
    }

    @OnClick(R.id.circle_tab_view)
    public void circleTabEvent(View view){
        if(onTabChangeListener != null){
            ((HomeActivity)nowFragment.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            switchClickTabViews(R.drawable.circle_press);
            onTabChangeListener.onTabChange(view, CIRCLE_TAB);
        }
    }

    @OnClick(R.id.msg_tab_view)
    public void msgTabEvent(View view){
        // The message, personal and team tabs respond only to a logged-in user.
        if (onTabChangeListener != null && CommonMethod.isLogin((Activity) getContext())) {
            ((HomeActivity)nowFragment.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            switchClickTabViews(R.drawable.msg_press);
            onTabChangeListener.onTabChange(view, MSG_TAB);
        }
    }
    @OnClick(R.id.personal_tab_view)
    public void personalTabEvent(View view){
        if (onTabChangeListener != null && CommonMethod.isLogin((Activity) getContext())) {
            ((HomeActivity)nowFragment.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            switchClickTabViews(R.drawable.personal_press);
            onTabChangeListener.onTabChange(view, PERSONAL_TAB);
        }
    }

    @OnClick(R.id.menu_button)
    public void menuEvent(View view){
        if(onMenuButtonListener != null) {
            onMenuButtonListener.onMenuClick(view);
        }
    }

    @OnClick(R.id.team_tab_view)
    public void teamTabEvent(View view){
        if (onTabChangeListener != null && CommonMethod.isLogin((Activity) getContext())) {
            ((HomeActivity)nowFragment.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            switchClickTabViews(R.drawable.team_tab_press);
            onTabChangeListener.onTabChange(view, TEAM_TAB);
        }
    }
    public void setMenuButtonVisible(int visible){
        menuButton.setVisibility(visible);
    }

    public void swtichFragment(Context context, int tabId,  FragmentTransaction transaction){
        // Selecting the tab already shown does nothing, and the transaction passed in stays
        // uncommitted.
        if(tabId != nowTabId) {
            // A fragment is created only on a tab's first visit or after logoutRemoveFragments, so
            // the tap events below are logged only then. An unknown tab id leaves selectFragment
            // null.
            selectFragment = fragmentCache.get(tabId);
            if (selectFragment == null) {
                switch (tabId) {
                    case HOME_TAB:
                        selectFragment = Fragment.instantiate(context, FristPageFragment.class.getName());
                        break;
                    case CIRCLE_TAB:
                        EventUtils.setEvent("Home","weibaButtonTap");
                        selectFragment = Fragment.instantiate(context, CircleTabFragment.class.getName());
                        break;
                    case PERSONAL_TAB:
                        EventUtils.setEvent("Home","findButtonTap");
                        selectFragment = Fragment.instantiate(context, MyFoundFragment.class.getName());
                        break;
                    case TEAM_TAB:
                        EventUtils.setEvent("Home","teamButtonTap");
                        selectFragment = Fragment.instantiate(context, MyTeamFragment.class.getName());
                        break;
                    case MSG_TAB:
                        EventUtils.setEvent("Home","messageButtonTap");
                        selectFragment = Fragment.instantiate(context, MessageFragment.class.getName());
                        break;
                }
            }
            // On the first switch there is nothing to detach, so the new fragment is simply added.
            if (nowFragment == null) {
                transaction.add(R.id.above_frame, selectFragment);
            } else {
                // The outgoing fragment is detached, which keeps it in the manager for reuse. A
                // fresh fragment is not detached, so it is added; a cached one was detached when
                // left, so it is reattached. Example: home, then circle, then home adds circle and
                // then reattaches home.
                transaction.detach(nowFragment);
                if (selectFragment != null && !selectFragment.isDetached()) {
                    transaction.add(R.id.above_frame, selectFragment);
                } else {
                    transaction.attach(selectFragment);
                }
            }
            // commitAllowingStateLoss does not throw when the activity's state has already been
            // saved, such as a switch made from a late lifecycle callback.
            transaction.commitAllowingStateLoss();
            fragmentCache.put(tabId,selectFragment);
            nowFragment = selectFragment;
            nowTabId = tabId;
        }
    }

    private void init() {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.home_bottom_tabhost_layout,this,true);
        ViewUtils.inject(this, view);
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getContext().getApplicationContext(), "app_system");
    }

    public void switchClickTabViews(int selectResNormalId) {
        // Finds the given pressed drawable's index in tabPressResIds. That button gets the pressed
        // icon and every other button its normal icon, each as the top compound drawable. Example:
        // team_tab_press is at index 3, so team_tab_view shows it and the other four revert.
        int selectIndex = CommonMethod.getItemIndexInArray(selectResNormalId, HomeTabHost.this.tabPressResIds);
        for(int i = 0; i < tabViewIds.length; i++){
            Button view = (Button)findViewById(tabViewIds[i]);
            if (i == selectIndex) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(selectResNormalId) , null, null);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(tabNormalResIds[i]), null, null);
            }
        }
    }

    public interface OnTabChangeListener {
        void onTabChange(View targetView, int tabId);
    }

    public interface  OnMenuButtonListener{
        void onMenuClick(View view);
    }

    public void logoutRemoveFragments(FragmentTransaction transaction) {
        // The message and personal fragments are removed from both the cache and the manager, so
        // the next visit builds them anew; home, circle and team stay cached. The transaction
        // commits even when nothing was removed.
        Fragment messageFragment = fragmentCache.get(MSG_TAB);
        if( messageFragment != null){
            fragmentCache.remove(MSG_TAB);
            transaction.remove(messageFragment);
        }
        Fragment myFoundFragment = fragmentCache.get(PERSONAL_TAB);
        if(myFoundFragment != null) {
            fragmentCache.remove(PERSONAL_TAB);
            transaction.remove(myFoundFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void loadAlertNewView() {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getContext(), "app_system");
        int msg_alert = sharedPreferencesUtils.getInt(PreferencesKeyMenu.msg_alert_count.name(), 0);
        int game_comment_count =  sharedPreferencesUtils.getInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
        int atmepost =  this.sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmepost.name(), 0);
        int atmereply =  this.sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmereply.name(), 0);
        int teamresultt_count = this.sharedPreferencesUtils.getInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
        int teamMsg =  sharedPreferencesUtils.getInt(PreferencesKeyMenu.team_message.name(), 0);
        // The first dot shows when any of the message, battle comment, at-me post, at-me reply or
        // team result counters is non-zero. The team dot follows the team_message counter alone,
        // and a missing key reads as 0.
        if( msg_alert == 0 &&  atmepost == 0 && atmereply == 0 && game_comment_count == 0 && teamresultt_count == 0) {
            alertNew1View.setVisibility(GONE);
        } else {
            alertNew1View.setVisibility(VISIBLE);
        }
        if(teamMsg != 0) {
            alert_team_view1.setVisibility(VISIBLE);
        } else {
            alert_team_view1.setVisibility(GONE);
        }
    }

    /**
     * Maps targetId 1, 2 and 3 to the circle, personal and team tabs, and other values do nothing.
     * It passes a null view, checks no login and leaves the drawer lock unchanged.
     */
    public void setFrontpage(int targetId) {
        switch (targetId){
            case 1:
                if(onTabChangeListener != null){
                    switchClickTabViews(R.drawable.circle_press);
                    onTabChangeListener.onTabChange(null, CIRCLE_TAB);
                }
                break;
            case 2:
                if(onTabChangeListener != null){
                    switchClickTabViews(R.drawable.personal_press);
                    onTabChangeListener.onTabChange(null,  PERSONAL_TAB);
                }
                break;
            case 3:
                if(onTabChangeListener != null){
                    switchClickTabViews(R.drawable.team_tab_press);
                    onTabChangeListener.onTabChange(null, TEAM_TAB);
                }
                break;
        }
    }
}

/*
 * Hosts the home screen's bottom tab bar and routes its events into child fragments. onCreatedData
 * shows the home tab, makes this fragment the tab and menu listener, draws the badge dots and adds
 * a listener to the message receiver's static list; onDestroyView removes it. Tab clicks, a tab id
 * pushed through the "app_system" preferences, and activity results all switch or feed the
 * fragment in above_frame, which HomeTabHost manages through this fragment's child
 * FragmentManager.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.dialog.HomeMenuDialog;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;

public class HomeFragment extends BaseFragment implements HomeTabHost.OnTabChangeListener,HomeTabHost.OnMenuButtonListener,HomeMenuDialog.OnCancelListener {

    @ViewInject(R.id.bottom_tab)
    private HomeTabHost tab;
    private HomeMenuDialog homeMenuDialog;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Held in AiQiuMiMessageReciver.eventListeners between onCreatedData and onDestroyView. On
     * logout it drops the cached message and personal tab fragments, then returns to the home tab;
     * homeTabEvent only passes its null view on to onTabChange.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onLogout() {
            tab.logoutRemoveFragments(getChildFragmentManager().beginTransaction());
            tab.homeTabEvent(null);
        }

        @Override
        public void refreshAlertNew() {
            HomeFragment.this.tab.loadAlertNewView();
        }
    };
    /**
     * Tab id pushed in from outside; -1 means none is pending.
     */
    private int servicePush = -1;

    @Override
    protected int getRootViewLayout() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");
        // The home tab is shown first because the tab click handlers reach the drawer through the
        // current fragment's activity, so a fragment must already be in place.
        tab.swtichFragment(getActivity(), HomeTabHost.HOME_TAB, getChildFragmentManager().beginTransaction());
        tab.setOnMenuButtonListener(this);
        tab.setOnTabChangeListener(this);
        tab.loadAlertNewView();
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped. Request code 8 is a camera capture: the photo
        // at the dialog's saved path becomes an ImageItem for the post editor, tagged camera_type.
        // Any other code goes to the tab fragment shown in above_frame.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8) {
                Intent it = new Intent(getActivity(), ReleaseMessageActivity.class);
                ImageItem imageItem = CommonMethod.getCameraImgItem(getActivity().getApplicationContext(), homeMenuDialog.getCameraFilePath());
                it.putExtra("cameraFile", imageItem);
                it.putExtra("type", "camera_type");
                startActivity(it);
            } else {
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.above_frame);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    @Override
    public void onMenuClick(View view) {
        // Only a logged-in user can open the post editor; otherwise nothing starts.
        if(CommonMethod.isLogin(mActivity)){
            EventUtils.setEvent("Home","postButtonTap");
            mActivity.startActivity(new Intent(mActivity, ReleaseMessageActivity.class));
        }
    }
    @Override
    public void onTabChange(View view, int tabId) {
        tab.swtichFragment(getActivity(), tabId, getChildFragmentManager().beginTransaction());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending tab id is applied once, then reset to -1. Example: servicePush 4 switches to
        // TEAM_TAB and highlights tabPressResIds[3], the team icon, because that array is ordered
        // by tab id minus one.
        if (sharedPreferencesUtils != null && !TextUtils.isEmpty(CommonMethod.getLoginUid(getActivity()))) {
            servicePush = sharedPreferencesUtils.getInt("servicePush", -1);
            if (servicePush != -1) {
                Log.i("TAG", "servicePush--->" + servicePush);
                tab.swtichFragment(getActivity(), servicePush, getChildFragmentManager().beginTransaction());
                tab.switchClickTabViews(HomeTabHost.tabPressResIds[servicePush - 1]);
                sharedPreferencesUtils.putInt("servicePush", -1);
            }
        }
        EventUtils.setEvent("Home","PV");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
    }

    /**
     * Called when the menu dialog is cancelled; it shows the menu button again.
     */
    @Override
    public void cancel() {
        tab.setMenuButtonVisible(View.VISIBLE);
    }

    public HomeTabHost getTab() {
        return tab;
    }

}

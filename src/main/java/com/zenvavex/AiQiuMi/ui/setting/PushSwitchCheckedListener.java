/*
 * Saves the state of the push-notification switch in the fragment's preferences and then turns the
 * push SDK on or off to match. The saved value is read back as the switch's initial state when the
 * settings screen opens.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;

class PushSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity.SettingFragment settingFragment;

    PushSwitchCheckedListener( SettingActivity.SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved before the SDK call, so the switch shows the new state next time even if the call
        // has no effect.
        settingFragment.sharedPreferencesUtils.putBoolean(PreferencesKeyMenu.push_switch.name(), isChecked);
        if(isChecked){
            JPushInterface.resumePush(settingFragment.getActivity().getApplicationContext());
        }else{
            JPushInterface.stopPush(settingFragment.getActivity().getApplicationContext());
        }
    }
}

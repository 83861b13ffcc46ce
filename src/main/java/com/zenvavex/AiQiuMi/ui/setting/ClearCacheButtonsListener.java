/*
 * Handles the two buttons of the clear-cache confirmation dialog. Confirming clears the app cache,
 * shows the new size in the settings fragment, shows a toast and reloads the advert. Cancelling
 * only closes the dialog.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

/**
 * 清除缓存
 */
class ClearCacheButtonsListener implements CustomDialog.OnButtonsClickListener {
    final SettingActivity.SettingFragment settingFragment;

    ClearCacheButtonsListener(SettingActivity.SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void confrim(Dialog dialog, View v) {
        dialog.cancel();
        CommonMethod.clearAppCahce();
        // Writes straight to the fragment's package-private cacheSizeView, so the new size appears
        // without reopening the screen.
        settingFragment.cacheSizeView.setText(CommonMethod.getAppCacheSizeStr(settingFragment.getActivity().getApplicationContext()));
        Toast.makeText(settingFragment.getActivity(), R.string.clear_success_label, Toast.LENGTH_SHORT).show();
        settingFragment.reLoadAD();

    }

    @Override
    public void cancel(Dialog dialog, View v) {
        dialog.cancel();
    }
}

/*
 * Shows the settings screen: cache size, version name, push switch and a login or logout label,
 * plus buttons that open feedback, the about and user-notice web pages, the black list and a
 * version check. The clear-cache and push-switch listeners sit in their own classes and reach into
 * the fragment's package-private cacheSizeView, sharedPreferencesUtils and reLoadAD. Settings are
 * stored in the "app_system" preferences file.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.CheckVersionHelper;
import com.zenvavex.AiQiuMi.ui.BlackListActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

public class SettingActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets back its restored fragment, so a new one is added only on the
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commit();
        }
    }

    public static class SettingFragment extends BaseFragment {

        @ViewInject(R.id.cache_size_view)
        TextView cacheSizeView;

        @ViewInject(R.id.push_switch_view)
        private CheckBox pushSwitchView;

        @ViewInject(R.id.version_num_view)
        private TextView versionNumView;

        @ViewInject(R.id.logout_button)
        private Button logoutButton;



        /**
         * Assigned in onCreatedData; the push listener and reLoadAD use it and so depend on that
         * having run first.
         */
        SharedPreferencesUtils sharedPreferencesUtils;


        @Override
        protected int getRootViewLayout() {
            return R.layout.setting_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            cacheSizeView.setText(CommonMethod.getAppCacheSizeStr(getActivity().getApplicationContext()));
            versionNumView.setText("V" + CommonMethod.getVersionName(getActivity().getPackageName(), getActivity().getApplicationContext()));
            sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");
            // Push counts as on when it was never saved. The checked state is set before the
            // listener is attached, so this first update neither writes the preference nor stops
            // or resumes push.
            pushSwitchView.setChecked(sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.push_switch.name(), true));
            pushSwitchView.setOnCheckedChangeListener(new PushSwitchCheckedListener(this));

            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
            // With no logged-in user the button reads "login"; logoutButton still acts only when
            // CommonMethod.isLogin is true.
            if(aiQiuMiApplication.getLoginUser() == null){
                logoutButton.setText(R.string.login_label);
            }else{
                logoutButton.setText(R.string.logout_label);
            }

        }

        @OnClick(R.id.back_event)
        public void backEvent(View view) {
            getActivity().onBackPressed();
        }

        @OnClick(R.id.feedback_button)
        public void openFeedBackPage(View view) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }

        @OnClick(R.id.clear_button)
        public void clearCache(View view) {
            CustomDialog customDialog = new CustomDialog(getActivity(),
                    getActivity().getString(R.string.setting_clear_lable),
                    getActivity().getString(R.string.confrim_clear_cache_str),
                    new ClearCacheButtonsListener(this));
            customDialog.show();
        }



        @OnClick(R.id.about_button)
        public void about(View view){
            // No "type" extra is sent, so AboutActivity reads 0 and hides its share button.
            Intent it = new Intent(getActivity(), AboutActivity.class);
            it.putExtra("url", "http://server.sports-app.example/index.php?app=w3g&mod=Xarticle&act=detail&cid=1");
            it.putExtra("title", "关于");
            startActivity(it);
        }



        @OnClick(R.id.user_instruction)
        public void openUserInstruction(View view){
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            intent.putExtra("url", "http://server.sports-app.example/rule.html");
            intent.putExtra("title", "用户须知");
            startActivity(intent);
        }


        @OnClick(R.id.black_button)
        public void openBlackList(View view) {
            // Opens the black list only when CommonMethod.isLogin returns true; otherwise this
            // method does nothing further.
            if(CommonMethod.isLogin(getActivity())){
                startActivity(new Intent(
                        getActivity(), BlackListActivity.class));
            }
        }

        @OnClick(R.id.check_version)
        public void checkVersion(View view) {
            CheckVersionHelper checkVersionHelper = new CheckVersionHelper(getActivity(),false);
            checkVersionHelper.startCheckVersoin();


        }

        @OnClick(R.id.logout_button)
        public void logoutButton(View view){
            if(CommonMethod.isLogin(getActivity())){
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
                aiQiuMiApplication.logout();
                Toast.makeText(getActivity(), R.string.logout_success, Toast.LENGTH_SHORT).show();
                Intent it = new Intent(getActivity(), HomeActivity.class);
                CommonMethod.clearCookie();
                // FLAG_ACTIVITY_CLEAR_TOP reuses a HomeActivity already in the task and removes
                // the activities above it, so the settings screen is dropped as well.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                getActivity().onBackPressed();
            }
        }


        /**
         * Empties the stored advert picture URL, starts a new advert request and sets the
         * first-run flag back to true; ClearCacheButtonsListener calls it after clearing the
         * cache.
         */
        final void reLoadAD(){
            sharedPreferencesUtils.putString("advertPicUrl", "");
            AppRequest.StartIndexAdvertPicsRequest(null, getActivity(), null);
            sharedPreferencesUtils.putBoolean(PreferencesKeyMenu.isFirstRun.name(), true);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs a page-view event on every resume, including returns from the feedback and
            // about screens.
            EventUtils.setEvent("settingButtonTap", "PV");
        }
    }
}

/*
 * Hosts a team-management screen. The activity places a single fragment over its content area and
 * hands it the launching intent's extras. The fragment reads the "team" parcelable from those
 * extras, and the team's isfollow value picks one of two modes: dismissing the team when it is 2,
 * leaving it otherwise. Confirming the dialog built for that mode sends the matching request, and
 * its callback clears the logged-in user's cached team and returns to the home screen. A counter
 * in the shared "app_system" preferences drives the new-applicant marker: onResume shows the
 * marker when the count is nonzero, and opening the applicant list resets the count to zero.
 * Photos returned for request code 1 are queued for upload against the team's id.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.task.PersonTeamUploadPhotsTask;
import com.zenvavex.AiQiuMi.task.UploadPhotosTask;
import com.zenvavex.AiQiuMi.task.UploadTaskItem;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

import java.util.ArrayList;

public class PersonalManageActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment receives the intent extras unchanged, so the caller must supply the team
        // under "team"; onCreatedData reads its isfollow right away.
        PersonalManageFragment personalManageFragment = new PersonalManageFragment();
        personalManageFragment.setArguments(getIntent().getExtras());
        // Adding to android.R.id.content puts the fragment in the window's root content container,
        // so the activity needs no layout of its own.
        getSupportFragmentManager().beginTransaction().add( android.R.id.content, personalManageFragment).commit();
    }

    public static class PersonalManageFragment extends BaseFragment{
        /**
         * Taken from the arguments. Its isfollow picks the mode, and its weiba_id identifies the
         * team in the leave and dismiss requests, the photo uploads and the applicant list.
         */
        PersonTeam team;

        @ViewInject(R.id.alert_new_view) private View alertNewView;
        @ViewInject(R.id.apply_list_view) private View applyListView;
        @ViewInject(R.id.dimiss_team_button) private Button dimissTeamButton;

        /**
         * Built once in onCreatedData with either the leave or the dismiss text and action;
         * dimissTeamClick only shows it.
         */
        private CustomDialog dimissTeamDialog;
        private SharedPreferencesUtils utils;

        @Override
        protected int getRootViewLayout() {
            return R.layout.personal_manage_team_layout;
        }
        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // Uses the same preference file and teamresultt_count key that openApplyListPage
            // writes and onResume reads.
            utils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(),"app_system");

            Bundle data = getArguments();
            if(null!=data){
                team =  data.getParcelable("team");
            }
            // Any isfollow other than 2 (for example 1 or 0) takes the leave branch: the applicant
            // list is hidden, and the button and dialog ask to leave the team.
            if(team.isfollow != 2 ){
                applyListView.setVisibility(View.GONE);
                dimissTeamButton.setText(getResources().getString(R.string.out_team_lable));
                dimissTeamDialog = new CustomDialog(getActivity(), getActivity().getString(R.string.alert_title),getActivity().getString(R.string.out_team_alert),
                        new CustomDialog.OnButtonsClickListener() {
                            @Override
                            public void confrim(Dialog dialog, View view) {
                                dialog.dismiss();
                                AppRequest.StartExitPersonalTeamRequest(getActivity(), null, new SimpleProcesserCallBack<String>((BaseActivity) getActivity()){
                                    @Override
                                    public void connnectFinish(String url, int statusCode, String content, String msg) {
                                        super.connnectFinish(url, statusCode, content, msg);
                                        // On completion the cached myTeam is cleared, so screens
                                        // that read the logged-in user no longer see this team.
                                        // HomeActivity is then started with CLEAR_TOP, which
                                        // removes activities above an existing home instance, and
                                        // this screen is popped.
                                        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
                                        aiQiuMiApplication.getLoginUser().myTeam = null;
                                        Intent it = new Intent(getActivity(), HomeActivity.class);
                                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(it);
                                        getActivity().onBackPressed();
                                    }
                                },team.weiba_id,null);
                            }

                            @Override
                            public void cancel(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        });
            }else {
                // isfollow 2 keeps the applicant list visible and turns the button into a dismiss
                // action. That action sends the dismiss request and then does the same clean-up
                // and navigation as the leave branch.
                dimissTeamButton.setText(R.string.dimiss_team_label);
                dimissTeamDialog = new CustomDialog(getActivity(), getActivity().getString(R.string.alert_title),getActivity().getString(R.string.dimiss_team_alert),
                        new CustomDialog.OnButtonsClickListener() {
                            @Override
                            public void confrim(Dialog dialog, View view) {
                                dialog.dismiss();
                                AppRequest.StartDismissPersonTeamRequest(getActivity(), null, new SimpleProcesserCallBack<String>((BaseActivity) getActivity()){
                                    @Override
                                    public void connnectFinish(String url, int statusCode, String content, String msg) {
                                        super.connnectFinish(url, statusCode, content, msg);
                                        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
                                        aiQiuMiApplication.getLoginUser().myTeam = null;
                                        Intent it = new Intent(getActivity(), HomeActivity.class);
                                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(it);
                                        getActivity().onBackPressed();
                                    }
                                },team.weiba_id);
                            }

                            @Override
                            public void cancel(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        });
            }

        }

        @Override
        public void onResume() {
            super.onResume();
            // A count of 3, for example, shows the marker, while 0 or a missing key (default 0)
            // hides it. The check runs on every resume, so the marker is gone after returning from
            // the applicant list.
            int teamresulttCount = utils.getInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
            if(teamresulttCount == 0){
                alertNewView.setVisibility(View.GONE);
            }else {
                alertNewView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 1 with RESULT_OK and a non-null selectedPhotos list is handled;
            // any other result is ignored.
            if( resultCode == Activity.RESULT_OK && requestCode == 1 ){
                if(null != data){
                    ArrayList<ImageItem> selectedPhotos = data.getParcelableArrayListExtra("selectedPhotos");
                    if(null!=selectedPhotos) {
                        UploadPhotosTask personTeamUploadPhotsTask = PersonTeamUploadPhotsTask.getInstance(getActivity().getApplicationContext());
                        // The single postId taken before the loop groups all selected photos under
                        // one post, while each item gets its own timestamp and the team's weiba_id
                        // as wid.
                        long postId = System.currentTimeMillis();
                        for (ImageItem imageItem : selectedPhotos) {
                            UploadTaskItem uploadTaskItem = new UploadTaskItem();
                            uploadTaskItem.setImagePath(imageItem.imagePath);
                            uploadTaskItem.setPostId(String.valueOf(postId));
                            uploadTaskItem.setTime(System.currentTimeMillis());
                            uploadTaskItem.setWid(team.weiba_id);
                            personTeamUploadPhotsTask.addTask(uploadTaskItem);
                            personTeamUploadPhotsTask.start();
                        }
                    }
                }
            }
        }

        @OnClick(R.id.modify_team_infor)
        public void modifyTeamInfor(View v){
            Intent it = new Intent(getActivity(), CreatePersonalTeamActivity.class);
            // Sends the logged-in user's cached myTeam, not the team from this fragment's
            // arguments.
            it.putExtra("team", ((AiQiuMiApplication)getActivity().getApplication()).getLoginUser().myTeam);
            startActivity(it);
        }

        @OnClick(R.id.apply_list_view)
        public void openApplyListPage(View view){
            // Resetting the counter before opening the list means onResume hides the marker on
            // return.
            utils.putInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
            Intent it = new Intent( getActivity(), ApplyJoinPeoplesActivity.class);
            it. putExtra("wid", team.weiba_id);
            startActivity(it);
        }


        @OnClick(R.id.team_qrcode_view)
        public void teamQrcode(View v){
            Intent it = new Intent( getActivity(), TeamQRCodeBitmapActivity.class);
            it.putExtra("teamName",team.weiba_name);
            it.putExtra("qrcode",team.qrcode);
            startActivity(it);
        }

        @OnClick(R.id.back_button)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.dimiss_team_button)
        public void dimissTeamClick(View v){
            // isfollow == 1 asks first through the leave dialog, isfollow == 2 through the dismiss
            // dialog. Any other value does nothing.
            if(team.isfollow == 1 ){
                dimissTeamDialog.show();
            }else if(team.isfollow == 2){
              dimissTeamDialog.show();
            }


        }
    }
}

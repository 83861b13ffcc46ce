/*
 * Hosts a fragment for a user's profile settings screen, which opens one of two editing screens
 * and passes along the current user. The activity hands its intent extras to the fragment as
 * arguments. The fragment reads a UserInfor parcelable stored under "userInfor" and sends it to
 * the chosen editor with request code 1. When an editor returns RESULT_OK with an updated user,
 * the fragment keeps that user and sets the same intent as this activity's result, so whoever
 * opened this screen gets the change.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class UserInforActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInforFragment fragment = new UserInforFragment();
        fragment.setArguments(getIntent().getExtras());
        // Adding the fragment only on a fresh start prevents a second copy from being stacked over
        // the one the FragmentManager restores after recreation.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }


    public static class UserInforFragment extends BaseFragment {
        private UserInfor userInfor;

        @Override
        protected int getRootViewLayout() {
            return R.layout.user_infor_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data  = getArguments();
            if(data != null){
                // If there are no arguments, userInfor stays null and the editors receive a null
                // "userInfor" extra.
                userInfor = data.getParcelable("userInfor");
            }

        }

        @OnClick(R.id.change_person_infor_layout)
        public void openPersonalPage(View view){
            Intent it = new Intent(getActivity(), UserPersonInforActivity.class);
            it.putExtra("userInfor", userInfor);
            startActivityForResult(it, 1);
        }

        @OnClick(R.id.change_account_binding_layout)
        public void openAccountPage(View view){
            Intent it = new Intent(getActivity(), UserAccountInforActivity.class);
            it.putExtra("userInfor", userInfor);
            startActivityForResult(it, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code is not checked, so a result from either editor is handled the same
            // way.
            if(resultCode == Activity.RESULT_OK && data != null
                    && data.hasExtra("userInfor")){
                userInfor = data.getParcelableExtra("userInfor");
                if(userInfor != null){
                    // The incoming intent is passed on unchanged, so the caller reads the updated
                    // user under the same "userInfor" key.
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
            }
        }

        @OnClick(R.id.access_back_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onResume() {
            super.onResume();
            // This runs on every resume, including each return from an editor, so the event can be
            // logged several times per visit.
            EventUtils.setEvent("PersonalDetail", "editButtonTap");
        }
    }
}

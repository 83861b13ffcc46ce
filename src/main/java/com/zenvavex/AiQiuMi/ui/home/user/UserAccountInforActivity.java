/*
 * Shows the signed-in user's account details (email, phone, login name) and lets the user edit the
 * email and phone number through dialogs. The activity only hosts the nested fragment and passes
 * its intent extras along as the fragment's arguments. The fragment reads a UserInfor parcelable
 * from those arguments and fills the rows from it. Edits change that shared UserInfor object
 * before the modify-info request goes out. When a request finishes, the fragment returns the
 * updated object as the activity result and broadcasts a local refresh intent so other screens can
 * reload.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.login.ForgetPasswordActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAccountInforActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built on every create, but it is only added when there is no saved
        // state. After recreation the fragment manager restores the earlier instance, and adding
        // this one as well would stack two copies over android.R.id.content.
        UserAccountInforFragment fragment = new UserAccountInforFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /**
     * Every click handler except back reads userInfor. The email and phone handlers also
     * dereference userInfor and its email or mobile string without a null check, so they rely on
     * the "userInfor" argument having been supplied.
     */
    public static class UserAccountInforFragment extends BaseFragment{

        @ViewInject(R.id.setting_email_view)
        LabelLinearLayout settingEmailView;
        @ViewInject(R.id.setting_phone_view)
        private LabelLinearLayout settingPhoneView;
        @ViewInject(R.id.setting_account_view)
        private LabelLinearLayout settingAccountView;
        @ViewInject(R.id.setting_rcode_view)
        private LabelLinearLayout settingRcodeView;
        @ViewInject(R.id.setting_password_view)
        private LabelLinearLayout settingPasswordView;

        UserInfor userInfor;

        @Override
        protected int getRootViewLayout() {
            return R.layout.user_account_infor_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                // Missing arguments or a missing parcelable leave userInfor null and the three
                // rows unset.
                userInfor = data.getParcelable("userInfor");
                if (userInfor != null) {
                    settingEmailView.setText(userInfor.email);
                    settingPhoneView.setText(userInfor.mobile);
                    settingAccountView.setText(userInfor.login);
                }
            }
        }

        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            if (!TextUtils.isEmpty(msg)) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            // Only the phone row waits for the setinfo response. The email row is already updated
            // in the confirm handler.
            if (url.equals("http://api.ballclub.example/index.php?app=api&mod=User&act=setinfo")) {
                settingPhoneView.setText(userInfor.mobile);
            }
            Intent it = new Intent();
            it.putExtra("userInfor", userInfor);
            getActivity().setResult(Activity.RESULT_OK, it);
            Intent refreshIntent = AiQiuMiMessageReciver.getRefreshDataIntent(2);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(refreshIntent);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the latest setinfo request when the views go away, so that request is
            // cancelled once this screen's views are torn down.
            AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=setinfo");
        }

        final boolean isValidEmail(String mail) {
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,})");
            Matcher mc = pattern.matcher(mail);
            return mc.matches();
        }

        @OnClick({R.id.setting_email_view})
        public void modifyEmail(View view) {
            final ClearEditText editText = new ClearEditText(getActivity());
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
            editText.setText(userInfor.email);
            // Places the cursor after the existing text so the user can append or delete from the
            // end.
            editText.setSelection(userInfor.email.length());
            CustomDialog customDialog= new CustomDialog(getActivity(), getString(R.string.email_label), editText, new CustomDialog.OnButtonsClickListener() {
                @Override
                public void confrim(Dialog dialog, View v) {
                    String email = editText.getText().toString();
                    // An empty or badly formed address keeps the dialog open and shows a format
                    // warning. A valid address updates the local model and the row before the
                    // request is sent.
                    if(!TextUtils.isEmpty(email) && isValidEmail(email)) {
                        userInfor.email = email;
                        settingEmailView.setText(userInfor.email);
                        NameValuePair nameValuePair = new BasicNameValuePair("email", email);
                        AppRequest.StartModifyUserInforRequest(getActivity(), null, UserAccountInforFragment.this, nameValuePair);
                        dialog.cancel();
                    }else{
                        Toast.makeText(getActivity(), "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            customDialog.show();
        }

        @OnClick({R.id.setting_phone_view})
        public void modifyPhone(View view) {
            final ClearEditText editText = new ClearEditText(getActivity());
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
            editText.setText(userInfor.mobile);
            editText.setSelection(userInfor.mobile.length());
            CustomDialog customDialog= new CustomDialog(getActivity(), getString(R.string.phone_label), editText, new CustomDialog.OnButtonsClickListener() {
                @Override
                public void confrim(Dialog dialog, View v) {
                    // Unlike the email dialog, this one always closes on confirm and gives no
                    // feedback for empty input.
                    dialog.cancel();
                    String mobile = editText.getText().toString();
                    // A request is sent only for a non-empty number that differs from the stored
                    // one. Confirming an unchanged number sends nothing and triggers no result or
                    // broadcast.
                    if(!TextUtils.isEmpty(mobile) && !mobile.equals(userInfor.mobile)) {
                        // The model is updated ahead of the request, and connnectFinish later
                        // copies this value into the phone row.
                        userInfor.mobile = mobile;
                        NameValuePair nameValuePair = new BasicNameValuePair("mobile", mobile);
                        AppRequest.StartModifyUserInforRequest(getActivity(), null, UserAccountInforFragment.this, nameValuePair);
                    }
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            customDialog.show();
        }

        @OnClick({R.id.setting_rcode_view})
        public void openQRcodePage(View view) {
            if(userInfor != null) {
                Intent it = new Intent(getActivity(), UserQRCodeBitmapActivity.class);
                // The QR screen receives the user id as the code content, plus the small avatar
                // URL, display name and location for its header. It also dereferences userHeadImg,
                // which must be present.
                it.putExtra("qrcode", userInfor.uid);
                it.putExtra("headPicUrl", userInfor.userHeadImg.avatar_small);
                it.putExtra("userName", userInfor.uname);
                it.putExtra("userLoaction", userInfor.location);
                startActivity(it);
            }
        }

        @OnClick({R.id.setting_password_view})
        public void openModifyPassword(View view) {
            if(userInfor != null) {
                Intent it = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(it);
            }
        }

        @OnClick({R.id.back})
        public void back(View view){
            getActivity().onBackPressed();
        }
    }

}

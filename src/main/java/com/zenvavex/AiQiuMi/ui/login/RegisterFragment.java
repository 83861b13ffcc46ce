/*
 * Registers a new account with a phone number, password and SMS code. Tapping the code button
 * requests an SMS code for the typed name. When that reply reaches connnectFinish, the button is
 * disabled and mHandler counts down from 60, once per second, re-enabling it at zero. A register
 * reply that carries a User saves the login state, opens the home screen and leaves this screen.
 */
package com.zenvavex.AiQiuMi.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvarex.string.ZdfStringUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;

public class RegisterFragment extends BaseFragment {

    @ViewInject(R.id.username_edit_view)
    private EditText usernameEditView;

    @ViewInject(R.id.password_edit_view)
    private EditText passwordEditView;

    @ViewInject(R.id.sms_code_edit_view)
    private EditText smsCodeEditView;

    @ViewInject(R.id.revise_code_button)
    private  Button reviseCodeButton;

    /**
     * Set in onDestroyView and after a successful registration. Once true, a pending countdown
     * message does nothing and posts no next message, so the chain ends without touching the
     * button.
     */
    private boolean isDestory = false;

    // Counts the SMS code button down once per second until it can be pressed again
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!isDestory) {
                // msg.what is the number of seconds left, padded to two digits: 7 shows as "07"
                // and 12 as "12".
                String timeStr = msg.what < 10 ? "0"+msg.what : String.valueOf(msg.what);
                reviseCodeButton.setText(getActivity().getString(R.string.sms_code_time_label, timeStr));
                if(msg.what == 0) {
                    reviseCodeButton.setEnabled(true);
                    reviseCodeButton.setText(R.string.get_revise_code);
                    reviseCodeButton.setBackgroundResource(R.drawable.login_button_background);
                } else {
                    // Posts the next tick with one second less. Starting from 60, the button shows
                    // 60 down to 01, and at 0 it returns to the get-code label, about a minute
                    // after the first post.
                    mHandler.sendEmptyMessageDelayed(--msg.what, 1000);
                }
            }
        }
    };


    @Override
    protected int getRootViewLayout() {
        return R.layout.register_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestory = true;
    }

    @Override
    public void connnectFinish(String url, int code, Object obj, String msg) {
        super.connnectFinish(url, code, obj, msg);
        // The countdown starts as soon as a reply for the SMS-code request arrives.
        if("http://backend.example/index.php?app=api&mod=Oauth&act=applyMobileNo".equals(url)) {
            reviseCodeButton.setEnabled(false);
            reviseCodeButton.setBackgroundColor(Color.GRAY);
            mHandler.sendEmptyMessageDelayed(60, 1000);
        } else if("http://api.sports.example/index.php?app=api&mod=Oauth&act=regi".equals(url)) {
            if(obj instanceof User) {
                // Set before leaving so that a countdown still running stops updating the button.
                isDestory = true;
                Toast.makeText(getActivity(), getActivity().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
                aiQiuMiApplication.saveLoginState(getActivity(), (User) obj);

                Intent it = new Intent(getActivity(), HomeActivity.class);
                // With CLEAR_TOP, any activities above an existing HomeActivity in the task are
                // cleared, and onBackPressed then pops this screen as well.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                getActivity().onBackPressed();
            }
        }
        // Runs after either branch, and for any other URL, so every non-empty server message is
        // shown.
        if(!TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.register_button)
    public void register(View view) {
        String userName = usernameEditView.getText().toString();
        // The name must be non-empty and pass the phone check, otherwise alert 1 is shown. The
        // password is not checked here, but an empty SMS code stops the request with alert 3.
        if(!TextUtils.isEmpty(userName) &&  ZdfStringUtils.checkPhonenumAsync(userName)) {
            String password = passwordEditView.getText().toString();
            String code = smsCodeEditView.getText().toString();
            if(TextUtils.isEmpty(code)) {
                Toast.makeText(getActivity(), R.string.register_check_alert_3, Toast.LENGTH_SHORT).show();
            } else {
                User loginUser = new User();
                loginUser.passwd = password;
                loginUser.login =userName;
                loginUser.vno = code;
                AppRequest.StartRegisterRequest(getActivity(), null, RegisterFragment.this,
                        loginUser);
            }
        } else {
            Toast.makeText(getActivity(), mActivity.getString(R.string.register_check_alert_1), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.revise_code_button)
    public void reviseCode(View view) {
        String userName = usernameEditView.getText().toString();
        // An empty name sends no request and shows no message.
        if(!TextUtils.isEmpty(userName)) {
            AppRequest.StartGetSmsCodeRequest(getActivity(), null, RegisterFragment.this, userName, 1);
        }
    }

}

/*
 * Last step of the stepped password reset. It takes the phone number and SMS code from the
 * arguments set by the SMS step, collects the new password and sends all three in one request. The
 * activity closes on any response that carries a message.
 */
package com.zenvavex.AiQiuMi.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

/***
 * 忘记密码 完成界面
 */
public class ForgetPasswordStepFinishFragment extends BaseFragment {

	@ViewInject(R.id.password_edit_view)
	private EditText passwordEditView;
	private String userName;
	private String smsCode;

	@Override
	protected int getRootViewLayout() {
		return R.layout.register_email_step_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		// Without arguments both fields stay null and are sent as null.
		Bundle data = getArguments();
		if (data != null) {
			userName = data.getString("userName");
			smsCode = data.getString("smsCode");
		}
	}

	@OnClick(R.id.finish_button)
	public void finishEvent(View view) {
		String password = passwordEditView.getText().toString();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), mActivity.getString(R.string.register_check_alert_2), Toast.LENGTH_SHORT).show();
		} else {
			AppRequest.StartForgetPasswordRequest(getActivity(), null, this, userName, smsCode, password);
		}
	}

	@Override
	public void connnectFinish(String url, int code, Object o, String msg) {
		super.connnectFinish(url, code, o, msg);
		// Closing depends on the message, not on success; a response with an empty message leaves
		// the screen open.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}
}

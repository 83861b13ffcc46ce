/*
 * First step of the stepped password reset. On creation it requests an SMS code for the phone
 * number in its arguments. On "next" it passes the number and the typed code on to
 * ForgetPasswordStepFinishFragment. The code is checked only later, when the finish step sends it
 * with the new password.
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
 * 忘记密码 短信获取界面
 */
public class ForgetPasswordStepSmsFragment extends BaseFragment<String> {

	@ViewInject(R.id.sms_edit_view)
	private EditText smsEditView;
	private String userName;

	@Override
	protected int getRootViewLayout() {
		return R.layout.register_phone_sms_step_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		Bundle data = getArguments();
		// The code request is sent only when arguments exist; without them userName stays null.
		if (data != null) {
			userName = data.getString("userName");
			AppRequest.StartGetSmsCodeRequest(getActivity(), null, this, userName, 2);
		}
	}

	@OnClick(R.id.next_step_button)
	public void nextStepEvent(View view) {
		String smsCode = smsEditView.getText().toString();
		if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(getActivity(), mActivity.getString(R.string.register_check_alert_3), Toast.LENGTH_SHORT).show();
		} else {
			Bundle data = new Bundle();
			data.putString("userName", userName);
			data.putString("smsCode", smsCode);
			ForgetPasswordStepFinishFragment fragment = new ForgetPasswordStepFinishFragment();
			fragment.setArguments(data);
			// Uses add rather than replace, so this step's view stays underneath the finish step,
			// and no back stack entry is recorded.
			getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public void connnectFinish(String url, int code, String smsCode, String msg) {
		super.connnectFinish(url, code, smsCode, msg);
		// Only the server's message is shown; the returned String is not used.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}

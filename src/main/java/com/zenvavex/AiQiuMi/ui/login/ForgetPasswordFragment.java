/*
 * Single-screen password reset: the user requests an SMS code for a phone number, then submits the
 * number, code and new password together. A successful code request disables the code button and
 * starts a 60-second countdown, driven by a Handler that posts its next message each second. A
 * successful reset leaves the screen through the back action. isDestory stops the countdown from
 * touching views once the view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.login;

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
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

public class ForgetPasswordFragment extends BaseFragment {

	@ViewInject(R.id.username_edit_view)
	private EditText usernameEditView;
	@ViewInject(R.id.sms_code_edit_view)
	private EditText smsCodeEditView;
	@ViewInject(R.id.password_edit_view)
	private EditText passwordEditView;
	@ViewInject(R.id.revise_code_button)
	private Button reviseCodeButton;

	private boolean isDestory = false;
	/**
	 * msg.what holds the seconds left. Each message shows that value with a leading zero below ten
	 * (7 shows as "07"), then posts what-1 one second later until 0 restores the button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Once the view is gone no further message is posted, so the countdown chain ends
			// here.
			if (!isDestory) {
				String timeStr = null;
				if (msg.what < 10) {
					timeStr = "0" + msg.what;
				} else {
					timeStr = String.valueOf(msg.what);
				}
				reviseCodeButton.setText(getActivity().getString(R.string.sms_code_time_label, timeStr));
				if (msg.what == 0) {
					reviseCodeButton.setEnabled(true);
					reviseCodeButton.setText(R.string.get_revise_code);
					reviseCodeButton.setBackgroundResource(R.drawable.login_button_background);
				} else {
					// Pre-decrement so the next message carries one second less.
					mHandler.sendEmptyMessageDelayed(--msg.what, 1000);
				}
			}
		};
	};

	@Override
	protected int getRootViewLayout() {
		return R.layout.modify_password_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {

	}

	@OnClick(R.id.submit_button)
	public void submit(View view) {
		String userName = usernameEditView.getText().toString();
		// The number must be non-empty and pass the phone-number check; the code and then the
		// password are checked after that, in that order.
		if (!TextUtils.isEmpty(userName) && ZdfStringUtils.checkPhonenumAsync(userName)) {
			String password = passwordEditView.getText().toString();
			String code = smsCodeEditView.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getActivity(), R.string.register_check_alert_3, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(getActivity(), mActivity.getString(R.string.register_check_alert_2), Toast.LENGTH_SHORT).show();
			} else {
				AppRequest.StartForgetPasswordRequest(getActivity(), null, this, userName, code, password);
			}
		} else {
			Toast.makeText(getActivity(), mActivity.getString(R.string.register_check_alert_1), Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.revise_code_button)
	public void reviseCode(View view) {
		String userName = usernameEditView.getText().toString();
		// An empty number is ignored without any message.
		if (!TextUtils.isEmpty(userName)) {
			AppRequest.StartGetSmsCodeRequest(getActivity(), null, this, userName, 2);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestory = true;
	}

	@Override
	public void connnectFinish(String url, int code, Object obj, String msg) {
		super.connnectFinish(url, code, obj, msg);
		// Any server message is shown, whatever the request.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		// Code request answered: lock and grey out the button and start the countdown; the first
		// tick arrives one second later with 60.
		if ("http://backend.example/index.php?app=api&mod=Oauth&act=applyMobileNo".equals(url)) {
			reviseCodeButton.setEnabled(false);
			reviseCodeButton.setBackgroundColor(Color.GRAY);
			// 60秒倒计时
			mHandler.sendEmptyMessageDelayed(60, 1000);
		} else if ("https://server.sportsclub.example/index.php?app=api&mod=Oauth&act=findpwd".equals(url)) {
			// Reset answered: leave the screen as if back were pressed.
			getActivity().onBackPressed();
		}
	}

}

/*
 * Hosts the password recovery fragment and hands it the launch extras; the fragment is added only
 * on a first start, not after a restore.
 */
package com.zenvavex.AiQiuMi.ui.login;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * 找回密码: hosts ForgetPasswordFragment (phone number, SMS code, new password).
 */
public class ForgetPasswordActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ForgetPasswordFragment fragment = new ForgetPasswordFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

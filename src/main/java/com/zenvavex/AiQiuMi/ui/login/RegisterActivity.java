/*
 * Hosts the registration fragment with the launch extras as its arguments, adding it only on a
 * first start so that a restore does not stack a second copy.
 */
package com.zenvavex.AiQiuMi.ui.login;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * 注册: hosts RegisterFragment (phone number, SMS code, password).
 */
public class RegisterActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			RegisterFragment fragment = new RegisterFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

package com.zenvavex.AiQiuMi.ui.home.user;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * A user's teams and followed teams: hosts MyUserCenterTeamFragment with the "uid" extra.
 */
public class MyUserCenterTeamActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			MyUserCenterTeamFragment fragment = new MyUserCenterTeamFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

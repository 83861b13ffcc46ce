package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * Creates a team, or edits the one given as the "team" extra: hosts CreateTeamFragment.
 */
public class CreateTeamActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			CreateTeamFragment fragment = new CreateTeamFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

/*
 * Hosts the fragment that lists all news by category and passes the launch extras on as its
 * arguments. The fragment is added only on a first start, since after a restore the fragment
 * manager brings it back.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsFragment;

/**
 * All news, one tab per news category: hosts TeamNewsFragment.
 */
public class AllTeamMessageActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			TeamNewsFragment fragment = new TeamNewsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

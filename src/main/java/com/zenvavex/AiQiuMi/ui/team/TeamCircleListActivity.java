package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleFragment;

public class TeamCircleListActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds a new CircleFragment on first create, passing the launching intent's extras as its
		// arguments.
		if (savedInstanceState == null) {
			CircleFragment fragment = new CircleFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
	
}

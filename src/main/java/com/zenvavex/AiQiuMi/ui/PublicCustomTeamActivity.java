/*
 * Opens the team detail fragment from TeamDetailActivity, passing on the intent extras as its
 * arguments, with the operation frame turned off.
 */
package com.zenvavex.AiQiuMi.ui;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;

/**
 * Shows a team's details without the operation frame.
 */
public class PublicCustomTeamActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeamDetailActivity.TeamDetailFragment teamDetailFragment = new TeamDetailActivity.TeamDetailFragment();
        teamDetailFragment.setArguments(getIntent().getExtras());
        // Set before the commit, so the fragment has this option before it is attached.
        teamDetailFragment.isShowOperationFrame(false);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, teamDetailFragment).commit();
    }
}

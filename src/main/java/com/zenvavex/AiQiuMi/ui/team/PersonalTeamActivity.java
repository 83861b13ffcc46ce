package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * A team's page. The "team" extra chooses the page:
 * - a team id (String), or a PersonTeam that carries only its team_id, or only a "wid" extra: the
 *   team page with tabs, MySelfPersonalTeamFragment, opened on tab "currentItem";
 * - a full PersonTeam: the personal-team page, SelfPersonalTeamFragment when it is the login
 *   user's own team, else OtherPersonTeamFragment (with "team_manger");
 * - a "wid" that is no number, a personal team's QR code: that team's personal-team page.
 */
public class PersonalTeamActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		Object team = data.get("team");
		Fragment fragment;
		if (team instanceof PersonTeam && !TextUtils.isEmpty(((PersonTeam) team).weiba_id)) {
			PersonTeam personTeam = (PersonTeam) team;
			User loginUser = ((AiQiuMiApplication) getApplication()).getLoginUser();
			if (loginUser != null && loginUser.myTeam != null
					&& personTeam.weiba_id.equals(loginUser.myTeam.weiba_id)) {
				fragment = new SelfPersonalTeamFragment();
			} else {
				fragment = new OtherPersonTeamFragment();
			}
		} else if (data.getString("wid", "").matches(".*\\D.*")) {
			// a personal team's QR code (T:wb...): its page is read by that code
			User loginUser = ((AiQiuMiApplication) getApplication()).getLoginUser();
			boolean mine = loginUser != null && loginUser.myTeam != null && data.getString("wid").equals(loginUser.myTeam.qrcode);
			fragment = mine ? new SelfPersonalTeamFragment() : new OtherPersonTeamFragment();
		} else {
			if (team instanceof PersonTeam) {
				data.putString("team", ((PersonTeam) team).team_id);
			}
			fragment = new MySelfPersonalTeamFragment(data.getInt("currentItem", -1));
		}
		fragment.setArguments(data);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}
}

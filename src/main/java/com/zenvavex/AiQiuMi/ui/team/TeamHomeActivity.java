/*
 * Lists a club's home grounds. The fragment asks AppRequest for the stadiums of the teamId extra.
 * When the reply arrives in connnectFinish, it shows each ground's name and description in a
 * two-line list. An empty view stands in whenever the list has no rows.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.TeamHome;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A club's home grounds (Club&act=stadium for the "teamId" extra): each ground's name and
 * description.
 */
public class TeamHomeActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			TeamHomeFragment fragment = new TeamHomeFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public static class TeamHomeFragment extends BaseFragment<String> {
		@ViewInject(R.id.team_home_list_view)
		private ListView listView;
		@ViewInject(R.id.team_home_empty_view)
		private TextView emptyTextView;

		@Override
		protected int getRootViewLayout() {
			return R.layout.team_home_stadium_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			listView.setEmptyView(emptyTextView);
			Bundle data = getArguments();
			String teamId = data == null ? null : data.getString("teamId");
			// Only an all-digit id is requested, so "42" becomes 42; a missing or other id sends
			// nothing and leaves the empty view showing.
			if (!TextUtils.isEmpty(teamId) && TextUtils.isDigitsOnly(teamId)) {
				AppRequest.StartGetTeamStadiumRequest(getActivity(), null, this, Long.parseLong(teamId));
			}
		}

		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			// The list starts empty, so a missing reply, or one without a stadium list, still sets
			// an adapter and shows the empty view.
			List<TeamHome> stadiums = new ArrayList<TeamHome>();
			if (!TextUtils.isEmpty(json)) {
				List<TeamHome> list = new ZdfJson<TeamHome>(getActivity().getApplicationContext(), json).getList("stadium", TeamHome.class);
				if (list != null) {
					stadiums = list;
				}
			}
			listView.setAdapter(new ArrayAdapter<TeamHome>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, stadiums) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The stock two-line row is reused: text1 gets the name, replacing what the
					// adapter put there, and text2 gets the description.
					View view = super.getView(position, convertView, parent);
					TeamHome teamHome = getItem(position);
					((TextView) view.findViewById(android.R.id.text1)).setText(teamHome.name);
					((TextView) view.findViewById(android.R.id.text2)).setText(teamHome.desc);
					return view;
				}
			});
		}

		@OnClick(R.id.back_icon_image_view)
		public void back(View view) {
			getActivity().onBackPressed();
		}
	}
}

/*
 * Expandable list of team categories in which each group has exactly one child, a grid holding all
 * of that category's teams. Binding a child sorts the category's teams by order_num and gives them
 * to a new grid adapter. Tapping a grid cell opens the team's page after a login check. search
 * builds a filtered copy of the categories by team name and does not change the adapter's own
 * data.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvarex.adapter.CommonExpandableListAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.PublicCustomTeamActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OccupationListAdapter extends CommonExpandableListAdapter {

	private List<CateporyTeam> cateporyTeamList;

	public String cateId;

	public OccupationListAdapter(Activity activity,
			List<CateporyTeam> cateporyTeam) {
		super(activity);
		cateporyTeamList = cateporyTeam;
	}

	@Override
	public int getGroupCount() {
		return cateporyTeamList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, and that child is the whole grid, not a single team.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public CateporyTeam getGroup(int groupPosition) {
		return cateporyTeamList.get(groupPosition);
	}

	@Override
	public int getGroupLayout() {
		return R.layout.occupation_group_item_layout;
	}

	@Override
	public int[] getGroupViewsId() {
		return new int[] { R.id.title_view };
	}

	@Override
	public int getChildLayout() {
		return R.layout.occupation_child_item_layout;
	}

	@Override
	public int[] getChildViewsId() {
		return new int[] { R.id.team_grid_view };
	}

	@Override
	public void addGroupData2View(Map<Integer, View> viewMap, int position) {
		TextView titleView = (TextView) viewMap.get(R.id.title_view);
		titleView.setText(cateporyTeamList.get(position).cname);
	}

	public List<CateporyTeam> search(String str) {
		// Matching is a case-sensitive substring test on weiba_name, so an empty string matches
		// every team. Categories with no match are left out. Each category that is kept becomes a
		// new CateporyTeam carrying only cid, cname and the matching teams, so the original
		// sublists are not changed.
		List<CateporyTeam> newData = new ArrayList<CateporyTeam>();
		for (CateporyTeam tmpCateeory : cateporyTeamList) {
			List<Team> tmpTeams = new ArrayList<Team>();
			if (tmpCateeory.sublist != null) {
				for (Team team : tmpCateeory.sublist) {
					if (team.weiba_name.contains(str)) {
						tmpTeams.add(team);
					}
				}
			}
			if (tmpTeams.size() > 0) {
				CateporyTeam cateporyTeam = new CateporyTeam();
				cateporyTeam.cid = tmpCateeory.cid;
				cateporyTeam.cname = tmpCateeory.cname;
				cateporyTeam.sublist = tmpTeams;
				newData.add(cateporyTeam);
			}
		}
		return newData;
	}

	@Override
	public void addChlidData2View(Map<Integer, View> viewMap,
			final int groupposition, int childposition) {
		GridView gridView = (GridView) viewMap.get(R.id.team_grid_view);
		if (cateporyTeamList.get(groupposition).sublist != null) {
			List<Team> datas = cateporyTeamList.get(groupposition).sublist;
			// The sort runs in place on the category's own list each time the child is bound, so
			// the list stays in ascending order afterwards.
			Collections.sort(datas, new Comparator<Team>() {

				@Override
				public int compare(Team lhs, Team rhs) {
					 // Sorts in ascending order of order_num. For example, 3 against 5 returns -1,
					 // so 3 comes first. Equal values return 0, and Collections.sort keeps their
					 // existing relative order.
					 return lhs.order_num > rhs.order_num ? 1 : (lhs.order_num == rhs.order_num ? 0 : -1);
				}
			});
			// A new grid adapter is created on every bind, built over the category's list that was
			// just sorted.
			OccupationTeamGridApater adapter = new OccupationTeamGridApater(
					activity, datas);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The team is read from the grid's adapter at tap time, so it matches the
					// sorted order on screen.
					CateporyTeam cateporyTeam = getGroup(groupposition);
					Team team = (Team) ((Adapter) parent
							.getAdapter()).getItem(position);

					if (CommonMethod.isLogin(activity)) {
							// Teams in the category named 球迷大趴 open PublicCustomTeamActivity, and
							// teams in every other category open TeamDetailActivity. Both receive
							// teamId and source.
							if(cateporyTeam.cname.equals("球迷大趴")){
								Intent it = new Intent(activity,PublicCustomTeamActivity.class);
								it.putExtra("teamId", team.weiba_id);
								it.putExtra("source", team.source);
								activity.startActivity(it);
							}else{
								  Intent it = new Intent(activity, TeamDetailActivity.class);
							      it.putExtra("teamId", team.weiba_id);
							      it.putExtra("source", team.source);
							      activity.startActivity(it);
							}
					}
				}
			});
			gridView.setAdapter(adapter);
		}

	}
}

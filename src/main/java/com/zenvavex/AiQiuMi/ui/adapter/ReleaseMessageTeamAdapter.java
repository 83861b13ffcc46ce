/*
 * Binds a JSON team list to rows that each show a name and a checkbox. parseJson2Datas builds the
 * row list: first the parsed teams, then the login user's own team inserted at the front, then a
 * fixed default team appended at the end. addData2View ticks each row whose weiba_id is in the id
 * set passed to the constructor.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReleaseMessageTeamAdapter extends JsonAdapter<Team> {
	/**
	 * Read once, in the constructor. It stays null when no user is logged in or the user has no
	 * team, and then parseJson2Datas adds no extra first row.
	 */
	private PersonTeam myTeam;
	/**
	 * The caller's set is kept by reference, not copied, so ids the caller adds or removes later
	 * show on the next bind of each row.
	 */
	private HashSet<String> selectFavTeamIds;

	public ReleaseMessageTeamAdapter(Context context, String dataJson, HashSet<String> selectFavTeamIds) {
		super(context, dataJson);
		this.selectFavTeamIds = selectFavTeamIds;
		AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplicationContext();
		User loginUser = aiQiuMiApplication.getLoginUser();
		if(loginUser != null && loginUser.myTeam != null) {
			myTeam = loginUser.myTeam;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.list_multiple_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.name_view, R.id.check_box};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, Team data, int position) {
		if(data != null) {
			TextView nameView = (TextView) viewMap.get(R.id.name_view);
			nameView.setText(data.weiba_name);
			
			CheckBox checkBox = (CheckBox) viewMap.get(R.id.check_box);
			// A focusable CheckBox inside a list row takes focus away from the row, so row clicks
			// would stop arriving; turning focus off keeps the row clickable.
			checkBox.setFocusable(false);
			// The checked state is set in both branches, so a reused row view never keeps the tick
			// from the team it showed before.
			if(selectFavTeamIds != null && selectFavTeamIds.contains(data.weiba_id)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}
	
	
	@Override
	protected List<Team> parseJson2Datas(ZdfJson json) {
		if(json != null) {
			// A null json leaves datas as it was; a missing or unparsable "list" can leave it
			// null, which the next check replaces with an empty list.
			datas = json.getList("list", Team.class);
		} 
		if(datas == null) {
			datas = new ArrayList<Team>();
		} 
		if(myTeam != null) {
			// For example, three parsed teams plus the user's team gives four rows, with the
			// user's own team at index 0.
			datas.add(0, myTeam.change2TeamModel());
		}
		// This runs after the insert at index 0, so the default team is always the last row, even
		// when the parsed list was empty.
		addDefault(datas);
		return datas;
	}
	
    //在列表末尾添加默认的“大杂汇”
	private void addDefault(List<Team> datas) {
		Team team = new Team();
		team.weiba_id = "80811";
		team.weiba_name = "大杂汇";
		datas.add(team);
	}
	
	

}

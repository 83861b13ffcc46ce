/*
 * Shows a checklist of teams parsed from JSON, ticking each row whose weiba_id is in the given
 * set. Parsing reads the "list" array and then appends a default team with id "80811" unless one
 * is already there, so the list is never empty.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CircleTeamAdapter extends JsonAdapter<Team>{

	/**
	 * Held by reference, so changes the caller makes show up the next time rows are bound.
	 */
	private HashSet<String> selectFavTeamIds;

	public CircleTeamAdapter(Context context, String json,HashSet<String> selectFavTeamIds) {
		super(context,json);
		this.selectFavTeamIds = selectFavTeamIds;

	}

	@Override
	protected int getLayoutResId() {

		return R.layout.list_multiple_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.name_view,R.id.check_box};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			Team data, int position) {
		if(data != null) {
			TextView textView = (TextView) viewMap.get(R.id.name_view);
			textView.setText(data.weiba_name);
			CheckBox checkBox = (CheckBox) viewMap.get(R.id.check_box);
			checkBox.setFocusable(false);
			// Both branches set the check state, because recycled rows keep the previous one.
			if(selectFavTeamIds != null && selectFavTeamIds.contains(data.weiba_id)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	@Override
	protected List<Team> parseJson2Datas(ZdfJson json) {
		if(json != null){
			datas = json.getList("list", Team.class);
		}
		// A null json or a missing "list" gives an empty list, which then gets just the default
		// team.
		if(datas == null){
			datas = new ArrayList<Team>();
		}
		addDefault(datas);
		return datas;
	}
	
	/**
	 * True only when no team has id "80811"; ids are compared as strings.
	 */
	private boolean isAddDefault(List<Team> datas) {
		boolean isAdd = true;
		
		for(Team team : datas) {
			if("80811".equals(team.weiba_id)) {
				isAdd = false;
				break;
			}
		}
		
		return isAdd;
	}
	
	
	private void addDefault(List<Team> datas) {
		if(isAddDefault(datas)) {
			Team defaultTeam = new Team();
			defaultTeam.weiba_id = "80811";
			defaultTeam.weiba_name = "大杂汇";
			datas.add(defaultTeam);
		}
    }
}

/*
 * Keeps CompetitionListAdapter's match-list behaviour and only swaps in the team page's row
 * layout, passing datas, context and classification straight through.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;

public class TeamCompetitionAdapter extends CompetitionListAdapter {
	
	public TeamCompetitionAdapter(List<Match> datas, BaseActivity context,
			String classification) {
		super(datas, context, classification);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.team_competition_iner_list_item_layout;
	}

}

/*
 * Shows a league's data for the lid passed as "dataLid". Four tables (score, shooters, assists,
 * schedule) share one list view, and the radio group swaps both the adapter and the column header.
 * A refresh sends no round, while the previous and next round buttons request one round. The round
 * buttons move currentNum before the reply arrives and lock further clicks. The reply or a failure
 * unlocks them, and a failure restores the last round shown.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.DataCenterInfo;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.TeamAssistAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.TeamScheduleAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.TeamScoreAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.TeamShoterAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

public class TeamDataCenterFragment extends BaseFragment<DataCenterInfo> implements XListView.IXListViewListener,RadioGroup.OnCheckedChangeListener{
	private String lid;
	private TeamScoreAdapter teamScoreAdapter;
	private TeamShoterAdapter teamShoterAdapter;
	private TeamAssistAdapter teamAssistAdapter;
	private TeamScheduleAdapter teamSchuleAdapter;
	
	String cid;
	/**
	 * Round the buttons count from; it changes before the reply, while shownNum keeps the round
	 * last loaded so a failure can roll back.
	 */
	private int currentNum;
	private int maxRound;
	private int minRound;
	private int shownNum;
	/**
	 * True while a single-round request is pending, so its reply fills only the schedule table.
	 */
	private Boolean getRoundData = false;
	/**
	 * False from a round click until its reply or failure, which blocks overlapping round
	 * requests.
	 */
	private Boolean isCanClick = true;
	
	@ViewInject(R.id.data_list_view)
	private XListView listView;
	
	@ViewInject(R.id.rg_data_center_title)
	private RadioGroup radioGroup;
	
	@ViewInject(R.id.score_header)
	private LinearLayout score_header;
	
	@ViewInject(R.id.shooter_header)
	private LinearLayout shooter_header;
	
	@ViewInject(R.id.assist_header)
	private LinearLayout assist_header;
	
	@ViewInject(R.id.schudle_header)
	private LinearLayout schudle_header;
	
	@ViewInject(R.id.tv_match_number)
	private TextView tv_match_number;
	
	@ViewInject(R.id.tv_blank_show)
	private TextView tv_blank_show;
	
	@Override
	protected int getRootViewLayout() {
		return R.layout.team_data_center_layout;
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The lid is empty when the argument is missing, since getString is given a default.
			lid = bundle.getString("dataLid","");
		}
		// All four adapters start empty and last for the fragment's life; replies refresh them in
		// place.
		teamScoreAdapter = new TeamScoreAdapter(new ArrayList<>(),getActivity());
		teamShoterAdapter = new TeamShoterAdapter(new ArrayList<>(),getActivity());
		teamAssistAdapter = new TeamAssistAdapter(new ArrayList<>(),getActivity());
		teamSchuleAdapter = new TeamScheduleAdapter(new ArrayList<>(),getActivity());
		// Score is the table shown first, matching its header.
		showHeader(score_header);
		listView.setAdapter(teamScoreAdapter);
		listView.setXListViewListener(this);
		listView.pullRefreshing();
		radioGroup.setOnCheckedChangeListener(this);

	}
	
	@OnClick(R.id.back_btn)
	public void backEvent(View v) {
    	getActivity().onBackPressed();
    }	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		getRoundData = false;
		// Sends an empty round string, unlike the round buttons, which send a number.
		AppRequest.StartGetDataCenterRequest(mActivity, null, lid,this,"");
	}



	@Override
	public void connnectFinish(String url, int lastId, DataCenterInfo data, String msg) {
		 listView.stopLoading();
		 isCanClick = true;
		if ( data != null) {
			tv_blank_show.setVisibility(View.GONE);
			// The server's round numbers overwrite the local ones, so after any reply currentNum
			// and shownNum both equal the round it returned.
			currentNum = data.currentNum;
			shownNum = currentNum;
			maxRound = data.maxroundNum;
			minRound = data.minroundNum;
			initScheduleTitle();
			
			
			// A round reply touches only the schedule: with rows the list shows them, and without
			// rows the blank view replaces the list. A full refresh updates every table that came
			// back and keeps old rows for any that did not.
			if(getRoundData && data.sai != null){
				listView.setVisibility(View.VISIBLE);
				tv_blank_show.setVisibility(View.GONE);
				teamSchuleAdapter.refresh(data.sai);
				getRoundData = false;
			}else if(getRoundData && data.sai == null){
				listView.setVisibility(View.GONE);
				tv_blank_show.setVisibility(View.VISIBLE);
				getRoundData = false;
			}else{
				listView.setVisibility(View.VISIBLE);
				if (data.score != null){
					teamScoreAdapter.refresh(data.score);
				}
					
				if (data.shooter != null)
					teamShoterAdapter.refresh(data.shooter);
				if (data.zhugong != null)
					teamAssistAdapter.refresh(data.zhugong);
				if(data.sai != null){
					teamSchuleAdapter.refresh(data.sai);
				}
			}
		}else{
			tv_blank_show.setVisibility(View.VISIBLE);
		}
	}
	
	private void initScheduleTitle(){
		tv_match_number.setText("第 "+currentNum+" 轮");
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		listView.stopLoading();
		// Undoes the round change made by the click, e.g. from 4 back to 5.
		currentNum = shownNum;
		isCanClick = true;
	}

	@Override
	public void connectFail(String url, HttpException httpException, String msg) {
		listView.stopLoading();
		currentNum = shownNum;
		isCanClick = true;
		super.connectFail(url, httpException, msg);

	}

	@Override
	public void preparUISendRequest() {
	}
	@OnClick(R.id.last_round)
	private void lastRound(View v){
		if(isCanClick){
			// With currentNum 5 and minRound 1, the request is for round "4", since 5 - 1 is
			// worked out before the string join, and currentNum becomes 4 at once.
			if(currentNum > minRound){
				getRoundData = true;
				AppRequest.StartGetDataCenterRequest(mActivity, null, lid,this,currentNum - 1+"");
				currentNum--;
				isCanClick  = false;
			}else{
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.data_no_more_data), Toast.LENGTH_SHORT).show();
			}
		
		}
		
	}
	
	@OnClick(R.id.next_round)
	private void nextRound(View v){
		if(isCanClick){
			// Same as lastRound but upward, capped at maxRound: currentNum 5 sends "6".
			if(currentNum<maxRound){
				getRoundData = true;
				AppRequest.StartGetDataCenterRequest(mActivity, null, lid,this,currentNum + 1+"");
				currentNum++;
				isCanClick = false;
			}else{
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.data_no_more_data), Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab shows its header, puts its adapter on the list and shows the blank view if that
		// adapter has no rows.
		switch (checkedId) {
		//得分
		case R.id.rb_score:
			showHeader(score_header);
			listView.setAdapter(teamScoreAdapter);
			CheckEmpty(teamScoreAdapter);
			EventUtils.setEvent("Data","pointButtonTap");
			break;
		//射手
		case R.id.rb_shot:
			showHeader(shooter_header);
			listView.setAdapter(teamShoterAdapter);
			CheckEmpty(teamShoterAdapter);
			EventUtils.setEvent("Data","shooterButtonTap");
			break;
		//助攻
		case R.id.rb_assist:
			showHeader(assist_header);
			listView.setAdapter(teamAssistAdapter);
			CheckEmpty(teamAssistAdapter);
			EventUtils.setEvent("Data","assistButtonTap");
			break;
		//赛程 
		case R.id.rb_schedul:
			showHeader(schudle_header);
			listView.setAdapter(teamSchuleAdapter);
			CheckEmpty(teamSchuleAdapter);
			EventUtils.setEvent("Data","agendaButtonTap");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides all four headers, then shows the one given, so exactly one is visible.
	 */
	private void showHeader(View view){
		score_header.setVisibility(View.GONE);
		shooter_header.setVisibility(View.GONE);
		assist_header.setVisibility(View.GONE);
		schudle_header.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The list is made visible in every case, undoing the hide from an empty round reply.
	 */
	private void CheckEmpty(CommonAdapter adapter){
		listView.setVisibility(View.VISIBLE);
		if(adapter.isEmpty()){
			tv_blank_show.setVisibility(View.VISIBLE);
		}else{
			tv_blank_show.setVisibility(View.GONE);
		}
	}
	
	
				
}

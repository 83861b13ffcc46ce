/*
 * Lists teams that the user can invite to a match. Each row shows the team logo, its name and a
 * formatted line with the leader's name, follower count and location. The button's text, colour,
 * background and click listener all depend on date_status. A click while logged in sends the
 * invitation request, and its callback sets the row's status to 1 and redraws the list, so the
 * button moves to the awaiting state without reloading.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;

public class AgreementMatchAdapter extends CommonAdapter<PersonTeam> {

	 /**
	  * Built once for each adapter instance, these options use the same icon for an empty URI, a
	  * failure and loading, and cache in memory only.
	  */
	 DisplayImageOptions options = new DisplayImageOptions.Builder()
     .showImageForEmptyUri(R.drawable.l_char_icon)
     .showImageOnFail(R.drawable.l_char_icon)
     .showImageOnLoading(R.drawable.l_char_icon)
     .cacheInMemory(true)
     .build();

	/**
	 * Kept as a BaseActivity because both the request and the callback take an activity, not just
	 * a context.
	 */
	private BaseActivity activity;
	
	public AgreementMatchAdapter(List<PersonTeam> datas, BaseActivity activity) {
		super(datas, activity);
		this.activity = activity;
	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.agreement_match_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		
		return new int[]{R.id.team_logo_view, 
				R.id.team_name_view, 
				R.id.team_infor_view,
				R.id.agreement_button};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
				final PersonTeam personTeam, int position) {
			
		if (personTeam != null) {
			
			ImageView teamHeader = (ImageView) viewMap.get(R.id.team_logo_view);
			ImageLoader.getInstance().displayImage(personTeam.logo, teamHeader, options);
			
			TextView teamNameView = (TextView) viewMap.get(R.id.team_name_view);
			teamNameView.setText(personTeam.weiba_name);
			
			// Stays empty when the team has no admin_user, so the format string still gets a value
			// for the name.
			String name = "";
			UserInfor leaderInfor = personTeam.admin_user; 
			if (leaderInfor != null) {
				name = leaderInfor.uname;
			}
			
			int count = personTeam.follower_count;
			
			String location = personTeam.location;
			
			// Arguments fill the format in the order leader name, follower count, location.
			String teamInfor = context.getString(R.string.person_team_infor_str, name, count, location);
			TextView teamInforView = (TextView) viewMap.get(R.id.team_infor_view);
			teamInforView.setText(teamInfor);
			
			Button invitationButton = (Button) viewMap.get(R.id.agreement_button);
			// date_status: 0 not invited, 1 awaiting reply, 2 agreed, 3 rejected
			if (personTeam.date_status == 0 || personTeam.date_status == 3) {
				invitationButton.setText(R.string.agreement_match_label);
				invitationButton.setTextColor(Color.WHITE);
				invitationButton.setBackgroundResource(R.drawable.green_rect);
				// A new listener is set on every bind because rows are recycled and the listener
				// must capture this row's personTeam.
				invitationButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When the user is not logged in, no request is sent from here.
						if (CommonMethod.isLogin(activity)) {
							AppRequest.StartAgreementTeamMatchRequest(activity, null,
									new SimpleProcesserCallBack<String>(activity){
								@Override
								public void connnectFinish(String url,
										int retCode, String rspn, String msg) {
									super.connnectFinish(url, retCode, rspn, msg);
									// The status is changed on the local object so the next bind
									// draws the awaiting state.
									personTeam.date_status = 1;
									notifyDataSetChanged();
								}
							}, personTeam.weiba_id);
						}
					}
				});
			} else if(personTeam.date_status == 1){
				invitationButton.setText(R.string.await_agreement_label1);
				invitationButton.setTextColor(context.getResources().getColor(R.color.competition_list_item_time_color));
				invitationButton.setBackgroundResource(R.drawable.transparent_rect);
				// The listener is cleared so a recycled button that was bound to an invitable team
				// stops sending requests.
				invitationButton.setOnClickListener(null);
			}else if (personTeam.date_status == 2){
				invitationButton.setText(R.string.meeted);
				invitationButton.setTextColor(context.getResources().getColor(R.color.competition_list_item_time_color));
				invitationButton.setBackgroundResource(R.drawable.transparent_rect);
				invitationButton.setOnClickListener(null);
			}
		}
	}
}

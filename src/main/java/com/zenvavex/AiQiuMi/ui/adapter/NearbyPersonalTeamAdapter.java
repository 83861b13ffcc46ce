/*
 * Binds one nearby team per list row: the logo through the shared image loader, the team name, a
 * summary line and a join button whose look depends on the team's follow state. CommonAdapter
 * recycles rows, so each button branch sets the text, visibility and listener again. Tapping join
 * sends the follow request. When that request completes, the team is marked as waiting and the
 * list refreshes, so the row rebinds in its new state. The activity passed in must be a
 * BaseActivity, because the request callback casts it.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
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

public class NearbyPersonalTeamAdapter extends CommonAdapter<PersonTeam> {
	private Activity mActivity;
	/**
	 * One placeholder icon is used while a logo loads, for an empty logo URL and on failure.
	 * Decoded logos are kept in the memory cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.l_char_icon)
			.showImageOnFail(R.drawable.l_char_icon)
			.showImageOnLoading(R.drawable.l_char_icon).cacheInMemory(true)
			.build();

	public NearbyPersonalTeamAdapter(List<PersonTeam> datas, Activity activity) {
		super(datas, activity);
		mActivity = activity;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.nearby_personal_team_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		// addData2View looks each of these ids up in viewMap, so the row layout must contain all
		// four.
		return new int[] { R.id.team_logo_view, R.id.team_name_view,
				R.id.team_infor_view, R.id.join_button };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final PersonTeam personTeam, int position) {
		if (personTeam != null) {
			ImageView teamLogoView = (ImageView) viewMap
					.get(R.id.team_logo_view);
			ImageLoader.getInstance().displayImage(personTeam.logo,
					teamLogoView, options);
			TextView teamNameView = (TextView) viewMap
					.get(R.id.team_name_view);
			teamNameView.setText(personTeam.weiba_name);
			// A team with no admin user gets an empty leader slot in the summary instead of null.
			String leading = "";
			UserInfor userInfor = personTeam.admin_user;
			if(userInfor != null){
				leading = userInfor.uname;
			}
			int memberCount = personTeam.follower_count;
			String strAddr = personTeam.location;
			// person_team_infor_str is filled in this order: leader name, member count, location.
			String strInfor = context.getString(
					R.string.person_team_infor_str, leading, memberCount,
					strAddr);
			TextView teamInforView = (TextView) viewMap
					.get(R.id.team_infor_view);
			teamInforView.setText(strInfor);
			//0为没加入，3是等待，其余不显示
			Button joinButton = (Button) viewMap.get(R.id.join_button);
			// The button is made non-focusable so it does not take focus from the row and block
			// list item clicks.
			joinButton.setFocusable(false);
			if(personTeam.isfollow == 0){
				joinButton.setText(R.string.un_join_label);
				joinButton.setTextColor(Color.WHITE);
				joinButton.setBackgroundResource(R.drawable.green_rect);
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(CommonMethod.isLogin(mActivity)){
							// Nothing is sent unless the user is logged in. The callback writes
							// into the bound PersonTeam, the same object held in the adapter's
							// list, so the new state survives later rebinds.
							AppRequest.StartFollowJoinPersonalTeamRequest(mActivity, null, new SimpleProcesserCallBack<String>((BaseActivity) mActivity) {
								@Override
								public void connnectFinish(String url, int statusCode, String result, String unique_key) {
									super.connnectFinish(url, statusCode, result, unique_key);
									// Setting 3 sends the row into the waiting branch below on the
									// next bind.
									personTeam.isfollow = 3;
									notifyDataSetChanged();
								}
							}, personTeam.weiba_id, false);
						}
					}
				});
			}else if(personTeam.isfollow == 3){
				joinButton.setText(context.getString(R.string.await_agreement_label));
				joinButton.setTextColor(context.getResources().getColor(R.color.competition_list_item_time_color));
				joinButton.setBackgroundResource(R.drawable.transparent_rect);
				joinButton.setVisibility(View.VISIBLE);
				// The listener is cleared because a recycled row may still carry the join listener
				// from a team that was not yet joined.
				joinButton.setOnClickListener(null);
			}else {
				joinButton.setVisibility(View.GONE);
				joinButton.setOnClickListener(null);
			}
			
		}
	}

}

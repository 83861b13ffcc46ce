/*
 * Shows the same team row as the join-list adapter, but its button invites the team to a match
 * instead of joining it, and the button state comes from date_status. The button is hidden on
 * every row until showIntvistPlayButton(true) is called, because the flag starts false. When the
 * invitation request completes, the bound team is set to the waiting state and the list refreshes,
 * so the row rebinds with the waiting label. The activity must be a BaseActivity, because the
 * request callback casts it.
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

public class NearbyPersonalTeamAdapter1 extends CommonAdapter<PersonTeam> {
	private Activity mActivity;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.l_char_icon)
			.showImageOnFail(R.drawable.l_char_icon)
			.showImageOnLoading(R.drawable.l_char_icon).cacheInMemory(true)
			.build();

	/**
	 * This flag is read on every bind, so a change reaches a row only when that row is bound
	 * again.
	 */
	private boolean isShowIntvistButton;

	public NearbyPersonalTeamAdapter1(List<PersonTeam> datas, Activity activity) {
		super(datas, activity);
		mActivity = activity;
		isShowIntvistButton = false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.nearby_personal_team_item_layout1;
	}

	@Override
	protected int[] getViewsId() {
		// invitation_button takes the place of join_button, and the item layout must contain all
		// four ids.
		return new int[] { R.id.team_logo_view, R.id.team_name_view,
				R.id.team_infor_view, R.id.invitation_button };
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
			String leading = "";
			UserInfor userInfor = personTeam.admin_user;
			if(userInfor != null){
				leading = userInfor.uname;
			}
			int memberCount = personTeam.follower_count;
			String strAddr = personTeam.location;
			String strInfor = context.getString(
					R.string.person_team_infor_str, leading, memberCount,
					strAddr);
			TextView teamInforView = (TextView) viewMap
					.get(R.id.team_infor_view);
			teamInforView.setText(strInfor);
			Button invitationButton = (Button) viewMap.get(R.id.invitation_button);
			invitationButton.setFocusable(false);
			// Statuses 0 and 3 both offer the invitation. Status 1 shows a waiting label and
			// status 2 shows the met label, and neither of those has a click action.
			if (personTeam.date_status == 0 || personTeam.date_status == 3) {
				invitationButton.setText(R.string.agreement_match_label);
				invitationButton.setTextColor(Color.WHITE);
				invitationButton.setBackgroundResource(R.drawable.green_rect);
				invitationButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is only sent for a logged-in user, and it carries the tapped
						// team's weiba_id.
						if (CommonMethod.isLogin(mActivity)) {
							AppRequest
									.StartAgreementTeamMatchRequest(
											mActivity,
											null,
											new SimpleProcesserCallBack<String>(
													(BaseActivity) mActivity) {
												@Override
												public void connnectFinish(
														String url,
														int statusCode,
														String result,
														String unique_key) {
													super.connnectFinish(url,
															statusCode, result,
															unique_key);
													// 1 is the waiting state, so after
													// notifyDataSetChanged the row shows
													// await_agreement_label1 and has no listener.
													personTeam.date_status = 1;
													notifyDataSetChanged();
												}
											}, personTeam.weiba_id);
						}
					}
				});
			} else if (personTeam.date_status == 1) {
				invitationButton.setText(R.string.await_agreement_label1);
				invitationButton.setTextColor(context.getResources().getColor(
						R.color.competition_list_item_time_color));
				invitationButton
						.setBackgroundResource(R.drawable.transparent_rect);
				invitationButton.setOnClickListener(null);
			} else if (personTeam.date_status == 2) {
				invitationButton.setText(R.string.meeted);
				invitationButton.setTextColor(context.getResources().getColor(
						R.color.competition_list_item_time_color));
				invitationButton
						.setBackgroundResource(R.drawable.transparent_rect);
				invitationButton.setOnClickListener(null);
			}
			// Visibility is set last and depends only on the flag, so while the flag is false even
			// a row in the invite state stays hidden.
			invitationButton.setVisibility(isShowIntvistButton ? View.VISIBLE : View.GONE);
			
		}
	}


	/**
	 * Passing true shows the button on each row. The list is not refreshed here, so rows already
	 * on screen change only after notifyDataSetChanged.
	 */
	public void showIntvistPlayButton(boolean isHide) {
		isShowIntvistButton = isHide;
	}

}

/*
 * Fills the profile header for a user other than the viewer and handles its two buttons.
 * loadData2Views adds to the inherited setup: it hides the other-user section on the viewer's own
 * profile, shows the join date and picks the follow image from isfriend. The follow button sends a
 * remove or add request depending on isfriend. On success the callback flips the image, updates
 * isfriend, sets the activity result to OK and sends a local refresh broadcast. The other button
 * opens private messages with this user.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

/**
 * 他人的个人中心的头部 只处理头部数据展示和头部事件
 */
public class FriendCenterHeaderView extends UserCenterHeaderView {
	
	/**
	 * isfriend codes. In both branches 1 and 3 count as already followed, and 0 and 2 count as not
	 * followed. Any other value leaves the image unchanged and makes a follow tap do nothing.
	 */
	private static final int I_ATTENT = 0;
	private static final int ATTENT_I = 1;

	public FriendCenterHeaderView(Activity activity) {
		super(activity);
	}
	
	@Override
	public void loadData2Views(UserInfor user){
		super.loadData2Views(user);

		// Matching the logged-in uid hides the section meant only for other people's profiles.
		if (loginUid.equals(user.uid)) {
			ll_other_view.setVisibility(View.GONE);

		} else {
			ll_other_view.setVisibility(View.VISIBLE);
		}

		if (user.logindate != null) {
			appAgeView.setText("来到爱球迷" + user.logindate);
		}


		if (user.isfriend == ATTENT_I || user.isfriend == 3) {
			refreshAttentioned();
		} else if (user.isfriend == I_ATTENT
				|| user.isfriend == 2) {
			refreshAttention();
		}
	}
	
	public void addFriendEvent() {
		// Nothing happens until user data has been loaded into userInfor.
		if (userInfor != null) {
			if (userInfor.isfriend == ATTENT_I
					|| userInfor.isfriend == 3) {// 已经被关注,可以取消关注
				// The tap is logged as an event only on the unfollow path.
				EventUtils.setEvent("PersonalDetail", "likeButtonTap", userInfor.uid);
				AppRequest.StartRemoveFriendRequest(mActivity,
						null,
						new SimpleProcesserCallBack<String>((BaseActivity) mActivity) {

							@Override
							public void connnectFinish(String url, int code,
									String t, String msg) {
								// Any exception from the base handling or the updates below is
								// caught and dropped, so steps already done stay done.
								try {
									super.connnectFinish(url, code, t, msg);
									refreshAttention();
									buttonEditInfor.setImageResource(R.drawable.add_focus);
									// Storing the new code locally lets the next tap take the
									// opposite branch: after an unfollow isfriend is 0, so tapping
									// again sends an add request.
									userInfor.isfriend = I_ATTENT;
									mActivity.setResult(Activity.RESULT_OK);
									LocalBroadcastManager
											.getInstance(
													mActivity.getApplicationContext())
											.sendBroadcast(
													AiQiuMiMessageReciver
															.getRefreshDataIntent(2));
								} catch (Exception e) {
								}
							}
						}, userInfor.uid);
			} else if (userInfor.isfriend == I_ATTENT
					|| userInfor.isfriend == 2) {
				// The add request is keyed by the user's qrcode with a true flag, not by uid as
				// the remove request is.
				AppRequest.StartAddFriendRequest(mActivity,
						null,
						new SimpleProcesserCallBack<String>((BaseActivity) mActivity) {

							@Override
							public void connnectFinish(String url, int code,
									String t, String msg) {
								try {
									super.connnectFinish(url, code, t, msg);
									refreshAttentioned();
									buttonEditInfor.setImageResource(R.drawable.add_focus_ok);
									userInfor.isfriend = ATTENT_I;
									mActivity.setResult(Activity.RESULT_OK);
									LocalBroadcastManager
											.getInstance(
													mActivity.getApplicationContext())
											.sendBroadcast(
													AiQiuMiMessageReciver
															.getRefreshDataIntent(2));
								} catch (Exception e) {
								}
							}
						}, userInfor.qrcode, true);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_nearby_people:
				addFriendEvent();
				break;
			case R.id.button_edit_infor:
				Intent it = new Intent(mActivity,PrivateMsgHouseActivity.class);
				it.putExtra("uid", userInfor.uid);
				// isblack travels as a boolean: any nonzero value becomes true.
				it.putExtra("isBlack", userInfor.isblack != 0);
				mActivity.startActivity(it);
				break;
		}
	}
	
	private void refreshAttentioned() {
		buttonEditInfor.setImageResource(R.drawable.add_focus_ok);
	}

	private void refreshAttention() { 
		buttonEditInfor.setImageResource(R.drawable.add_focus);
	}

}

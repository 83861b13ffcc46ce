/*
 * Inflates and binds the header of a team page. The constructor inflates
 * personal_team_header_layout and injects its views, and loadData2Views fills the logo and text
 * fields from a PersonTeam. The two operation buttons keep their state in their labels:
 * loadData2Views or setStatus sets the text, and each click listener picks its action by comparing
 * the current label with string resources. Applying to join sends a request, and on success the
 * team is stored as the logged-in user's myTeam and the label switches to the awaiting-agreement
 * text.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.PrivateMsgHouseActivity;

public class PersonalTeamHeaderView {
	@ViewInject(R.id.personal_team_logo_view)private ImageView personalTeamLogoView;
	@ViewInject(R.id.personal_team_name_view)private TextView personalTeamNameView;
	@ViewInject(R.id.personal_team_home_view)private TextView personalTeamHomeView;
	@ViewInject(R.id.personal_team_address_view)private TextView addreeView;
	@ViewInject(R.id.personal_team_infor_view)private TextView teamDetailView;
	@ViewInject(R.id.button_left_operation)private Button leftOperationButton;
	@ViewInject(R.id.button_right_operation)private Button rightOperationButton;
	private final View rootView;
	/**
	 * Shows l_char_icon while the logo loads, when its URI is empty and when loading fails. Images
	 * are cached in memory and on disk, and fade in over 100 ms.
	 */
	private DisplayImageOptions options; 
	{
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.l_char_icon)
		.showImageForEmptyUri(R.drawable.l_char_icon) .cacheInMemory(true)
		.cacheOnDisk(true) .showImageOnFail(R.drawable.l_char_icon)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
	}
	private BaseActivity activity;
	private PersonTeam myTeam;

	public PersonalTeamHeaderView(BaseActivity activity) {
		this.activity = activity;
		// Inflated with a null parent, so the layout params of the root are only applied once the
		// caller adds the view to a parent.
		rootView = LayoutInflater.from(activity).inflate(R.layout.personal_team_header_layout, null);
		// Injection must follow inflation; until then every @ViewInject field is null.
		ViewUtils.inject(this, rootView);
	}
	
	public View getView(){
		return this.rootView;
	}
	
	public void loadData2Views(final PersonTeam personTeam){
		if(personTeam != null){
			ImageLoader.getInstance().displayImage(personTeam.logo, personalTeamLogoView, options);
			personalTeamNameView.setText(personTeam.weiba_name);
			personalTeamHomeView.setText(personTeam.addr);
			addreeView.setText(personTeam.location);
			teamDetailView.setText(personTeam.intro);
			AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
			// myTeam is taken from the logged-in user; when nobody is logged in it keeps its
			// previous value, which starts as null.
			if(aiQiuMiApplication.getLoginUser() !=null){
				myTeam = aiQiuMiApplication.getLoginUser().myTeam;
			}
			// isfollow 1 on the user's own team (same weiba_id) gives invite plus chat house.
			// isfollow 0, with no user team or a pending own team (isfollow 3), gives apply to
			// join. isfollow 3 gives awaiting agreement, and 2 gives invite. Any other value hides
			// the left button. Only the first branch sets the right label.
			if(personTeam.isfollow==1 && myTeam != null && myTeam.weiba_id.equals(personTeam.weiba_id)){		
					leftOperationButton.setText(R.string.invitation_friend_label);
					leftOperationButton.setVisibility(View.VISIBLE);
					rightOperationButton.setText(R.string.chat_house_label);
			}else if(personTeam.isfollow == 0 && (myTeam==null||myTeam.isfollow==3)){ //加入该球队
				leftOperationButton.setText(R.string.apply_join_label);
				leftOperationButton.setVisibility(View.VISIBLE);
			}else if(personTeam.isfollow==3){
				leftOperationButton.setText(R.string.await_agreement_label);
				leftOperationButton.setVisibility(View.VISIBLE);
			}else if(personTeam.isfollow==2){ //邀请好友
				leftOperationButton.setText(R.string.invitation_friend_label);
				leftOperationButton.setVisibility(View.VISIBLE);
			}else {
				leftOperationButton.setVisibility(View.GONE);
			}
			
			leftOperationButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The action is chosen from the label's text, so the awaiting-agreement label
					// matches neither branch and clicking it does nothing.
					if(leftOperationButton.getText().toString().equals(activity.getString(R.string.apply_join_label))){
						AppRequest.StartFollowJoinPersonalTeamRequest(activity, null,new SimpleProcesserCallBack<String>(activity) {
							@Override
							public void connnectFinish(String url, int code, String data, String msg) {
								super.connnectFinish(url, code, data, msg);
								AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
								// On success the logged-in user's myTeam becomes this team object
								// and isfollow becomes 3, so a later loadData2Views shows it as
								// pending.
								aiQiuMiApplication.getLoginUser().myTeam = personTeam;
								leftOperationButton.setText(R.string.await_agreement_label);
								personTeam.isfollow = 3;
							}

						}, personTeam.weiba_id ,false);
						
					}else if(leftOperationButton.getText().toString().equals(activity.getString(R.string.invitation_friend_label)) ){
						Intent it = new Intent(activity,InvitFriendsActivity.class);
						activity.startActivity(it);
					}
				}
			});
			rightOperationButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The contact-team label is only set by setStatus(false). A private chat with
					// the team admin opens only when admin_user and its uid are present; isBlack
					// is true for any non-zero isblack.
					if(rightOperationButton.getText().toString().equals(activity.getString(R.string.contact_team_label))){
						UserInfor userInfor = personTeam.admin_user;
	        		    Intent it = new Intent(activity,PrivateMsgHouseActivity.class);
	        		    if (userInfor != null && !TextUtils.isEmpty(userInfor.uid)) {
	        		       it.putExtra("uid", userInfor.uid);
	        		       it.putExtra("isBlack", userInfor.isblack!=0);
	        		       activity.startActivity(it);
						} 
					}else if(rightOperationButton.getText().toString().equals(activity.getString(R.string.chat_house_label))){
						// The chat house gets myTeam, the logged-in user's team, not the displayed
						// personTeam.
						Intent it = new Intent(activity, MatchPlayHouseActivity.class);
						it.putExtra("team", myTeam);
						activity.startActivity(it);
					}
				}
			});
		}
	}
	
	/**
	 * Overwrites both labels without changing visibility: leading gives invite and chat house,
	 * otherwise apply to join and contact team. Because the listeners read labels at click time,
	 * the actions follow whichever of this method or loadData2Views ran last.
	 */
	public void setStatus(boolean isLeading){
		if(isLeading){
			leftOperationButton.setText(R.string.invitation_friend_label);
			rightOperationButton.setText(R.string.chat_house_label);
		}else{
			leftOperationButton.setText(R.string.apply_join_label);
			rightOperationButton.setText(R.string.contact_team_label);
		}
	}

}

/*
 * Builds and drives the header of a personal team page. The constructor inflates the layout and
 * injects the annotated views, then loadData2Views fills them from a PersonalTeamInfor and decides
 * which controls the viewer sees. Captains (level 3) and members see a role label, while
 * non-members see follow and join buttons whose state is kept in the add and join flags. Clicks on
 * those buttons send follow, unfollow or join requests. Each success callback updates the icon,
 * the flags and the cached PersonalTeamInfor, and tells the showAndHid listener about follow
 * changes.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

public class MyPersonalTeamHeaderView {
	
	@ViewInject(R.id.personal_team_logo_view)
	private ImageView teamLogo;
	@ViewInject(R.id.tv_team_name)
	private TextView teamName;
	@ViewInject(R.id.tv_team_age)
	private TextView teamAge;
	@ViewInject(R.id.tv_team_location)
	private TextView teamLocao;
	@ViewInject(R.id.send_apply_join)
	private ImageView applyView;
	@ViewInject(R.id.attent_person_team)
	private ImageView attentView;
	@ViewInject(R.id.tv_team_pageview_count)
	private TextView pageview_text;
	@ViewInject(R.id.tv_team_captain_layout)
	private LinearLayout captain_layout;
	@ViewInject(R.id.tv_team_layout)
	private LinearLayout team_layout;
	
	
	private PersonalTeamInfor personTeam;
	private View rootView;
	private BaseActivity activity;
	/**
	 * Listener told about follow changes; it must be set before a follow or unfollow request
	 * completes, because both callbacks call it.
	 */
	public showAndHid showButton;
	/**
	 * True while the viewer follows the team; attent compares it with the button's pressed state
	 * to choose follow or unfollow.
	 */
	private boolean add;
	/**
	 * True once a join request is pending, set from is_allow or after a successful apply.
	 */
	private boolean join;
	
	private DisplayImageOptions options  = new  DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.l_char_icon)
		.showImageForEmptyUri(R.drawable.l_char_icon)
		.cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.l_char_icon)
		.displayer(new FadeInBitmapDisplayer(100)).build();


	/**
	 * With a null activity nothing is inflated or injected, so getView returns null and the other
	 * methods must not be used.
	 */
	public MyPersonalTeamHeaderView(BaseActivity activity) {
		this.activity = activity;
		if(activity != null) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.mypersonal_team_header_layout, null);
			ViewUtils.inject(this, rootView);
		}
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Must be called before any click handler runs, since apply, attent and showPhoto read
	 * personTeam.
	 */
	public void loadData2Views(PersonalTeamInfor personTeam){
		this.personTeam = personTeam;
		   teamName.setText(personTeam.name);
		   pageview_text.setText(personTeam.count);
		   // Shortens the location to its province. For a location longer than three characters,
		   // the first three are kept when they contain 省 or 市 (e.g. 广东省广州市 gives 广东省), and 内蒙古
		   // and 黑龙江 are kept whole. Anything else is cut to two characters (新疆乌鲁木齐 gives 新疆). A
		   // location of three characters or fewer leaves the label unchanged.
		   String address = personTeam.location;
		   if(address.length() > 3){
			   String NewAddress = address.substring(0,3);
			   if((NewAddress.contains("省")||NewAddress.contains("市"))){
				   teamLocao.setText(NewAddress);
			   }else if(NewAddress.equals("内蒙古")){
				   teamLocao.setText("内蒙古");
			   }else if(NewAddress.equals("黑龙江")){
				   teamLocao.setText("黑龙江");
			   }else{
				   String otherAddress = NewAddress.substring(0, 2);
				   teamLocao.setText(otherAddress);
			   }
		   }
		   teamAge.setText("队龄 : " + personTeam.teamage);
	       ImageLoader.getInstance().displayImage(personTeam.logo, teamLogo, options);
	       // Level 3 is the captain. Otherwise is_teamer picks the member label (1) or the
	       // follow/join buttons (0); any other value changes no visibility.
	       if (personTeam.level == 3) {
	    	  team_layout.setVisibility(View.GONE);
	    	  captain_layout.setVisibility(View.VISIBLE);
	    	  captaintext.setText("队长");
	       }else{
	    	   if(personTeam.is_teamer == 1){
	    		  captain_layout.setVisibility(View.VISIBLE);
		    	  team_layout.setVisibility(View.GONE);
		    	  captaintext.setText("队员");
		       }else if(personTeam.is_teamer == 0){
		    	  captain_layout.setVisibility(View.GONE);
			      team_layout.setVisibility(View.VISIBLE);
		    	  // is_follow and is_allow set both the icons and the flags that the click
		    	  // handlers compare against; other values leave the previous icon and flag.
		    	  if(personTeam.is_follow == 0){
		    		  attentView.setImageResource(R.drawable.add_focus);
		    		  add = false;
		    	  }else if(personTeam.is_follow == 1){
		    		  attentView.setImageResource(R.drawable.add_focus_ok);
		    		  add = true;
		    	  }
		    	  
		    	  if(personTeam.is_allow == 0){
		    		 join = false;
		    		 applyView.setImageResource(R.drawable.team_join);
		    	  }else if(personTeam.is_allow == 1){
		    		 join = true;
		    		 applyView.setImageResource(R.drawable.team_wait_join);
		    	  }
		       }
	     }
	}
	
	
	@OnClick(R.id.send_apply_join)
	private void apply(View view) {
		// The apply dialog opens only when the button's pressed state differs from join. After a
		// successful send, both are set true, so this condition becomes false.
		if(applyView.isPressed() != join) {
	 		ClearEditText editText = new ClearEditText(activity);
	 		editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
			String title = "";
			editText.setText(title);
			editText.setSelection(title.length());
			CustomDialog customDialog = new CustomDialog(activity, "申请理由", editText, new CustomDialog.OnButtonsClickListener() {
				@Override
				public void confrim(Dialog dialog,View v) {
			    	EventUtils.setEvent("MyTeamDetail", "applyButtonTap");
					// The reason is trimmed and may be empty; the request carries the team id and
					// the reason.
					String reason = editText.getText().toString().trim();
					AppRequest.StartSendApplyRequest(activity, null, new SimpleProcesserCallBack<String>(activity){
						@Override
						public void connnectFinish(String url, int code,
								String s, String msg) {
							super.connnectFinish(url, code, s, msg);
							applyView.setPressed(true);
							join = true;
							applyView.setImageResource(R.drawable.team_wait_join);
						}
					}, personTeam.team_id, reason);
					// The dialog is closed right away, without waiting for the request to finish.
					dialog.cancel();
				}
				
				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			customDialog.show();
	 	}
		
		
	}
	public int getAttentState(){
		// Returns -1 before any data is loaded, otherwise the cached is_follow value.
		return personTeam != null ? personTeam.is_follow : -1;
	}
	
	@OnClick(R.id.attent_person_team)
	private void attent(View view) {
		// The two branches test opposite conditions, so each click sends exactly one request:
		// follow when pressed state and add differ, unfollow otherwise.
		if(attentView.isPressed() != add) {
		    EventUtils.setEvent("MyTeamDetail", "likeButtonTap");
			AppRequest.StartAttentRequest(activity , null, new SimpleProcesserCallBack<String>(activity){
				public void connnectFinish(String url, int code, String s, String msg) {
					super.connnectFinish(url, code, s, msg);
					attentView.setImageResource(R.drawable.add_focus_ok);
					attentView.setPressed(true);
					// Updating the cached is_follow keeps getAttentState in step with the icon.
					personTeam.is_follow = 1;
					add = true;
					showButton.show(true);
				}
			},personTeam.team_id);
		}else if(attentView.isPressed() == add) {
			AppRequest.StartUnAttentRequest(activity , null, new SimpleProcesserCallBack<String>(activity){
				public void connnectFinish(String url, int code, String s, String msg) {
					super.connnectFinish(url, code, s, msg);
					attentView.setImageResource(R.drawable.add_focus);
					attentView.setPressed(false);
					add = false;
					personTeam.is_follow = 0;
					showButton.show(false);
				}
			},personTeam.team_id);
		}
		
	}
	
	public showAndHid getIsShowButton() {
		return showButton;
	}

	public void setIsShowButton(showAndHid showButton) {
		this.showButton = showButton;
	}

	/**
	 * Opens the team activity with a PersonTeam that carries only team_id, plus the page index to
	 * show.
	 */
	private void showPersonalTeamInfo(int currentItem) {
		if(personTeam != null) {
			   PersonTeam team = new PersonTeam();
			   team.team_id = personTeam.team_id;
			   Intent it = new Intent(activity, PersonalTeamActivity.class);
			   it.putExtra("team", team);
			   it.putExtra("currentItem", currentItem);
			   activity.startActivity(it);
		}
	}
	
	@OnClick(R.id.thread_header_photo_view)
	private void showPhoto(View view) {
	    // Opens the gallery on the team's large logo, starting at index 0.
	    WindowStateHelper.getInstance().showGalleryWindow(activity, new String[]{personTeam.large_logo}, 0);
	}
	@ViewInject(R.id.tv_team_text)
	private TextView captaintext;
	/**
	 * Callback told whether the viewer now follows the team (true) or not (false).
	 */
	public interface showAndHid{
		void show(Boolean isshow);
	}
}

/*
 * Shows the screen reached after a team is created, with the creating user's name and id, the new
 * team and its logo path carried in the intent extras. The activity only hosts
 * CreatedTeamSucceedFragment, which reads those extras and offers sharing the team or entering its
 * page; entering also finishes this screen. A cancelled result returning to the fragment briefly
 * shows a tip that then slides away.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class CreatedTeamSucceed extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only on a fresh start. After recreation the fragment manager restores
		// the existing one, so adding it again would stack a duplicate.
		if(savedInstanceState == null){
			CreatedTeamSucceedFragment fragment = new CreatedTeamSucceedFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
		}
	}
	
	public static class CreatedTeamSucceedFragment extends BaseFragment{
		
		private PersonTeam team;
		private String title,content;
		@ViewInject(R.id.tv_tip)
		private TextView tv_tip;
		@ViewInject(R.id.tv_enter)
		private TextView tv_enter;
		@ViewInject(R.id.tv_shared)
		private TextView tv_shared;
		private String tlogo;
		private String uname;
		private String uid;
		private String imageUri = "";
		@OnClick(R.id.back)
		public void back(View v){
			getActivity().onBackPressed();;
		}
		
		@Override
		protected int getRootViewLayout() {
			return R.layout.created_team_succeed;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data=getArguments();
			// Without arguments every field stays null, and share and enter then do nothing
			// because both check team.
			if(data != null){
				team = data.getParcelable("team");
				uname = data.getString("uname");
				tlogo = data.getString("tlogo");
				uid = data.getString("uid");
			}
		}
		
		@OnClick(R.id.tv_shared)
		public void shared(View view){
			if(team != null){
				// Title and content come from string resources filled with the user name, team
				// name and team id. The logo path is passed as both image arguments, and the share
				// link is built from uid and the team id.
				title = getActivity().getString(R.string.share_inside_tip,uname,team.name);
				content = getActivity().getString(R.string.share_outside_content,team.name,team.team_id);
				CommonMethod.showShareTeamCreatedSuccess(this, getActivity(), getActivity().getSupportFragmentManager(),tlogo,tlogo, title, content, Value.SHARE_URL(uid,team.team_id));
			}
		}
		
		@OnClick(R.id.tv_enter)
		public void enter(View view){
			showTeam();
		}
		
		private void showTeam() {
			if (team != null) {
				Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
				it.putExtra("team", team.team_id);
				it.putExtra("team_manger", team.admin_user);
				startActivity(it);
				// Finishing removes the success screen, so going back from the team page skips it.
				getActivity().finish();
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.i("tag", "CreatedTeamSucceed-onActivityResult----->"+requestCode+" "+resultCode);
			// Only RESULT_CANCELED shows the tip. The request code is not checked, so any
			// cancelled result from an activity started by this fragment triggers it.
			if(resultCode == Activity.RESULT_CANCELED){
				Log.i("tag", "------onActivityResult--RESULT_OK-----1");
				tv_tip.setVisibility(View.VISIBLE);
				dissmisTip(tv_tip);
			}
		}
		
		private void dissmisTip(final View view){
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_up_out);
			// The tip stays for the 8000 ms start offset and then slides out over 3000 ms, about
			// 11 s in all. After that it is set to GONE so it no longer takes up space.
			anim.setDuration(3000);
			anim.setStartOffset(8000);
			view.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							view.setVisibility(View.GONE);
						}
					});
		}
	}

}

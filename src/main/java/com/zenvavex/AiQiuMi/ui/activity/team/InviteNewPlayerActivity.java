/*
 * Shows the screen for inviting people to a team, either as players or as fans, set up entirely
 * from Intent extras. onCreate needs a fixed order: inflate the layout, inject views, read extras
 * in initView, then wire clicks in bindListener. The rows open the followed-users list, a search
 * screen, a share through UmengShare.ShareWeixin, or the contacts list. The contacts row goes
 * through InviteNewPlayerActivityPermissionsDispatcher, which calls back getAddressList once
 * READ_CONTACTS is held. UMShareAPI receives activity results here and is released in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class InviteNewPlayerActivity extends BaseActivity {

	private boolean isFromTeamPlayerActivity;
	private boolean isFromTeamFansActivity;
	private int type;
	private String teamId;
	private String inviteCode;
    private String teamLogo;
	private String teamName;
	@ViewInject(R.id.ll_search)
	private LinearLayout ll_search;
	@ViewInject(R.id.tv_my_focus_on)
	private RelativeLayout tv_my_focus_on;
	@ViewInject(R.id.tv_invite_weixin_friend)
	private RelativeLayout tv_invite_weixin_friend;
	@ViewInject(R.id.tv_invite_address)
	private RelativeLayout tv_invite_address;
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	@ViewInject(R.id.center_txt)
	private TextView center_txt;

	private boolean is_fans;
	private boolean is_super;
	private boolean is_admin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_activity_invite_new_player);
		// Injection must run before initView, because initView calls methods on the @ViewInject
		// fields, which are null until then.
		ViewUtils.inject(this);
		initView();
		initData();
		bindListener();
	}

	private void initView() {
		type = getIntent().getIntExtra("type", 0);
		isFromTeamPlayerActivity = getIntent().getBooleanExtra("isFromTeamPlayerActivity", false);
		isFromTeamFansActivity = getIntent().getBooleanExtra("isFromTeamFansActivity", false);
		is_fans = getIntent().getBooleanExtra("is_fans", false);
		is_super = getIntent().getBooleanExtra("is_super", false);
		is_admin = getIntent().getBooleanExtra("is_admin", false);
		if(isFromTeamPlayerActivity){
			right_txt.setVisibility(View.GONE);

		}else{
			right_txt.setVisibility(View.VISIBLE);
		}

		// Fans mode is on if either flag is set; the same condition later picks the fans share
		// text and link.
		if(isFromTeamFansActivity || is_fans ){
			center_txt.setText("招募球迷");
		}
		
		// With type 1 the team values come from camelCase keys plus inviteCode, the right button
		// gets the skip label, and is_super is forced true. Any other type reads snake_case keys,
		// so a caller using the wrong key set leaves the team fields null.
		if(type == 1){
			teamId = getIntent().getStringExtra("teamId");
			teamName = getIntent().getStringExtra("teamName");
			teamLogo = getIntent().getStringExtra("teamLogo");
			inviteCode = getIntent().getStringExtra("inviteCode");
			right_txt.setText("跳过");
			is_super = true;
		}else{
			teamId = getIntent().getStringExtra("team_id");
			teamName = getIntent().getStringExtra("team_name");
			teamLogo = getIntent().getStringExtra("team_logo");
		}
		
		// Only super users or admins see the contacts row; with type 1 it is always shown because
		// is_super was set just above.
		if(is_super || is_admin){
			tv_invite_address.setVisibility(View.VISIBLE);
		}else{
			tv_invite_address.setVisibility(View.GONE);
		}

	}

	private void initData() {

	}

	private void bindListener() {
		left_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InviteNewPlayerActivity.this.finish();
			}
		});

		right_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only type 1 opens TeamHomeActivity for the team before closing; every other type
				// just closes this screen.
				if(type == 1){
					Intent intent = new Intent(); 
					intent.setClass(context, TeamHomeActivity.class); 
					intent.putExtra("team_id", teamId);
					context.startActivity(intent);
				}
				InviteNewPlayerActivity.this.finish();
			}
		});
		
		tv_my_focus_on.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InviteNewPlayerActivity.this,  MyFollowsActivity.class);
				intent.putExtra("team_id", teamId);
				intent.putExtra("is_fans", is_fans);
				intent.putExtra("isFromTeamFansActivity", isFromTeamFansActivity);
				startActivity(intent);
				MobclickAgent.onEvent(context, "466017");
			}
		});
		
		tv_invite_weixin_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userInfo is used without a null check, so this click needs
				// FootballApplication.userInfo already set.
				UserInfo userInfo = FootballApplication.userInfo;
				String content = "";
				String url = "";

				if(isFromTeamFansActivity || is_fans){
					// Every "#" in the template becomes the nickname and every "$" the team name.
					// For example, nickname "Ann" and team "Reds" turn "#...$" into "Ann...Reds".
					// teamName must be non-null here, since String.replace rejects a null
					// replacement.
					content = getString(R.string.weixin_content_fans).replace("#", userInfo.getNickname()).replace("$", teamName);
					url = "https://m.sharehost.example/webapps/share/pages/jointeamfans.html?team_id=";
				}else{
					content = getString(R.string.weixin_content1).replace("#", userInfo.getNickname()).replace("$", teamName);
					url = "https://m.sharehost.example/webapps/share/pages/team.html?&team_id=";
				}
				LogUtil.d("futao", "content " + content);
				LogUtil.d("futao", "url " + url + teamId + "&uid=" + userInfo.getUid());
				LogUtil.d("futao", "teamLogo " + teamLogo);
				// The link is the chosen base plus teamId, "&uid=" and the user id, so teamId "42"
				// and uid "7" end in "team_id=42&uid=7".
				UmengShare.ShareWeixin(null, InviteNewPlayerActivity.this, content, "我在爱球迷~爱踢足球的球迷都在这里", url + teamId + "&uid=" + userInfo.getUid(), teamLogo);

				MobclickAgent.onEvent(context, "466015");
			}
		});
		
		ll_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InviteNewPlayerActivity.this, SearchActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(context, "466018");
			}
		});
		
		tv_invite_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going through the dispatcher rather than calling getAddressList directly makes
				// sure READ_CONTACTS is held or requested first.
				InviteNewPlayerActivityPermissionsDispatcher.getAddressListWithPermissionCheck(InviteNewPlayerActivity.this);

			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK's hold on this activity when it is destroyed.
		UMShareAPI.get(this).release();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so a share started here can complete its
		// callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Package-private rather than private so the dispatcher in this package can call it; request
	 * code 0 comes back only to onActivityResult.
	 */
	@NeedsPermission(Manifest.permission.READ_CONTACTS)
	void getAddressList() {
		Intent intent = new Intent(context, AddressListActivity.class);
		intent.putExtra("team_id", teamId);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the outcome to the dispatcher, which opens the contacts screen only if the request
		// was granted.
		InviteNewPlayerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}

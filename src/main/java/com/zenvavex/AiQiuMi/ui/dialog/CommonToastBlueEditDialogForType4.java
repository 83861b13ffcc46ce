/*
 * An activity shown as a dialog that displays one team's name and logo and offers to open that
 * team's home screen. onCreate reads the "team_id" extra, binds the views, loads the first
 * matching TeamInfo row from the local team database, and then calls showView with the fixed value
 * 4 to fill in the team block. The click handler passes the same team id on to TeamHomeActivity
 * and finishes, or simply finishes on cancel.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class CommonToastBlueEditDialogForType4 extends Activity implements View.OnClickListener{

	private TextView tv_title;
	private TextView tv_action;

	private ImageView iv_cancel;
	private String title;
	private String actionStr;
	/**
	 * Taken from the "team_id" extra in onCreate; it can be null when the caller omits the extra,
	 * and it is forwarded unchanged when the action is tapped.
	 */
	private String teamId;
	/**
	 * First row returned by findByTeamId; it stays null when the id is empty or no row matches,
	 * and showView then leaves the name and logo views as laid out.
	 */
	private TeamInfo teamInfo;
	private Context context;

	private CircleImageView iv_avatar;
	private TextView tv_player_name;
	private ImageView iv_sex;
	private TextView tv_attribute;
	private String sex;
	private TextView tv_level;
	private TextView tv_content;
	private LinearLayout ll_team_info;
	private ImageView iv_team_icon_info;
	private TextView tv_team_name_info;

	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_dialog_common_toast_blue_edit_for_type_4);
		teamId = getIntent().getStringExtra("team_id");
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setOnClickListener(this);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		ll_team_info = (LinearLayout) findViewById(R.id.ll_team_info);
		iv_team_icon_info = (ImageView) findViewById(R.id.iv_team_icon_info);
		tv_team_name_info = (TextView) findViewById(R.id.tv_team_name_info);
		iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		tv_player_name = (TextView) findViewById(R.id.tv_player_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_attribute = (TextView) findViewById(R.id.tv_attribute);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_content= (TextView) findViewById(R.id.tv_content);
		// The empty check short-circuits before any database access, and the lookup is repeated
		// for the null check, the size check and the read of row 0.
		if (!TextUtil.isEmpty(teamId) && TeamInfoDBManage.shareManage(context).findByTeamId(teamId)!=null&&TeamInfoDBManage.shareManage(context).findByTeamId(teamId).size()>0) {
			teamInfo = TeamInfoDBManage.shareManage(context).findByTeamId(teamId).get(0);
		}
		//type为4的时候用
		showView(4);
	}

	/**
	 * Only type 4 changes anything; any other value leaves ll_team_info as the layout defines it.
	 */
	private void showView(int type) {
		if (type == 4) {
			ll_team_info.setVisibility(View.VISIBLE);
			if (teamInfo != null) {
				tv_team_name_info.setText(teamInfo.getTeam_name());
				// The logo is loaded through BitmapCache with the default_team image resource
				// passed as the third argument.
				BitmapCache.display(teamInfo.getTeam_logo(), iv_team_icon_info, R.mipmap.default_team);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action:
			Intent intent = new Intent(context, TeamHomeActivity.class);
			intent.putExtra("team_id", teamId);
			startActivity(intent);
			// Finishing after startActivity takes this dialog off the back stack, so going back
			// from the team home screen skips it.
			finish();
			break;
		case R.id.iv_cancel:
			finish();
			break;
		}
	}


}

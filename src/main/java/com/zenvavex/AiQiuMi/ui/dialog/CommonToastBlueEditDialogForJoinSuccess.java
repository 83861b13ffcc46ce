/*
 * Activity that shows the name and logo of a joined team, read from the serializable "myTeamInfo"
 * intent extra, and that closes when the cancel icon is tapped. onCreate sets the layout and binds
 * the views before showView fills them.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

public class CommonToastBlueEditDialogForJoinSuccess extends Activity implements View.OnClickListener {
	private ImageView iv_cancel;
	private Context context;
	private LinearLayout ll_team_info;
	private ImageView iv_team_icon_info;
	private TextView tv_team_name_info;
	private MyTeamInfo teamInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_dialog_common_toast_for_join_success);
		this.context = this;
		
		// Cast from the serializable extra; if the extra is missing, this is null and showView
		// leaves the team fields as the layout defines them.
		teamInfo = (MyTeamInfo) getIntent().getSerializableExtra("myTeamInfo");
		ll_team_info = (LinearLayout) findViewById(R.id.ll_team_info);
		iv_team_icon_info = (ImageView) findViewById(R.id.iv_team_icon_info);
		tv_team_name_info = (TextView) findViewById(R.id.tv_team_name_info);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		
		showView();

	}
	
	
	
	private void showView(){
		// The team panel is made visible even when no team data arrived.
		ll_team_info.setVisibility(View.VISIBLE);
		if(teamInfo!=null){
			tv_team_name_info.setText(teamInfo.getTeam_name());
			BitmapCache.display(teamInfo.getTeam_logo(), iv_team_icon_info, R.mipmap.default_team);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			// finish closes the activity without setting any result for the caller.
			finish();
			break;
			
		default:
			break;
		}

	}

}

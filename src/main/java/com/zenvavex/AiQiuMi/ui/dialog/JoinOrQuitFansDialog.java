/*
 * A result dialog shown after joining or leaving a team's fans. It shows a title chosen by isJoin,
 * plus the team name and logo passed in, and both the close icon and the acknowledge text only
 * dismiss it. The constructor runs initView before initData because initData writes into the views
 * that initView looks up.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

/**
 * 加入或退出球迷的结果
 */
public class JoinOrQuitFansDialog extends Dialog implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_i_see;
	private ImageView iv_cancle;
	
	private Context context;
	private ImageView iv_team_apply_logo;
	private TextView tv_team_apply_name;
	
	
	/**
	 * isJoin is a Boolean that is unboxed when passed to initData, so it must not be null.
	 */
	public JoinOrQuitFansDialog(Context context,String logo,String name,Boolean isJoin,int theme) {
		super(context, theme);
		setContentView(R.layout.ft_dialog_join_quit_fans);
		this.context = context;
		initView();
		initData(logo,name,isJoin);
	}
	/**
	 * true shows the joined message and false shows the left message; name and logo are applied
	 * the same way in both cases.
	 */
	protected void initData(String logo,String name,boolean isJoin) {
		  if (isJoin) {
			  tv_title.setText("您已成为本队球迷");
		  } else {
			  tv_title.setText("您已退出本队球迷");
		  }
		  tv_team_apply_name.setText(name);
		  // The logo is loaded through BitmapCache with the default_team image resource passed as
		  // the third argument.
		  BitmapCache.display(logo, iv_team_apply_logo, R.mipmap.default_team);
		
	}
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_i_see = (TextView) findViewById(R.id.tv_i_see);
		
		tv_team_apply_name = (TextView) findViewById(R.id.tv_team_apply_name);
		iv_team_apply_logo = (ImageView) findViewById(R.id.iv_team_apply_logo);
		
		// The close icon comes from R.id.iv_cancel, which is the id onClick matches.
		iv_cancle = (ImageView) findViewById(R.id.iv_cancel);
		tv_i_see.setOnClickListener(this);
		iv_cancle.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			dismiss();
			break;
		case R.id.tv_i_see:
			dismiss();
			break;
		}
	}
}

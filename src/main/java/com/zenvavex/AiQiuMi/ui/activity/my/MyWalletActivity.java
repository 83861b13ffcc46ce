/*
 * Shows the wallet screen, whose actions are going back and opening the transaction record list in
 * MyDealActivity, with an analytics event logged for each opening.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;

public class MyWalletActivity extends BaseActivity{
	
	private final static String TAG = MyWalletActivity.class.getSimpleName();
	@ViewInject(R.id.left_res)
	private ImageView backButton;
	@ViewInject(R.id.deal_layout)
	private RelativeLayout dealLayout;
	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dealLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开我的交易流水界面
				Intent intent = new Intent();
				intent.setClass(context, MyDealActivity.class);
				startActivity(intent);
				// MobclickAgent.onEvent records the tap under a fixed event id after the next
				// screen has been started.
				MobclickAgent.onEvent(context, "464013");
			}
		});
	}
	
	protected void initView() {
		setContentView(R.layout.activity_wallet);
		ViewUtils.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before bindListener, because ViewUtils.inject fills backButton and
		// dealLayout, which would otherwise still be null when the listeners are attached.
		initView();
		bindListener();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}

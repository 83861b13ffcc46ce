/*
 * Builds the three tab buttons above another user's profile list and reports taps on them. Each
 * tap first passes the tapped view's id to the listener, then paints that tab black and the other
 * two gray. The listener is called without a null check, so setTabChangeListener must run before
 * any tab is tapped.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;

/**
 * 他人的个人中心的tab切换按钮组
 */
public class FriendCenterTabView {
	protected Context context;
	protected View rootView;

	protected TabChangeListener tabChangeListener;

	@ViewInject(R.id.button_m_push)
	protected TextView button_m_push;

	
	@ViewInject(R.id.button_follow)
	protected TextView button_follow;
	
	@ViewInject(R.id.button_m_friends)
	protected TextView button_m_friends;

	public FriendCenterTabView(Context context) {
		this.init(context);
	}

	protected void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.friend_center_tab_item_layout, null);
		// Binds the @ViewInject fields and @OnClick methods to the inflated layout, so it has to
		// follow the inflate call.
		ViewUtils.inject(this, rootView);
	}

	public View getView() {
		return rootView;
	}

	@OnClick(R.id.button_m_push)
	public void clickMyPushPost(View view) {
		// The id passed is the button's own view id, which FriendInforFragment compares with the
		// R.id tab values.
		tabChangeListener.tabChange(view.getId());
		button_m_push.setTextColor(Color.BLACK);
		button_follow.setTextColor(context.getResources().getColor(R.color.color_929599));
		button_m_friends.setTextColor(context.getResources().getColor(R.color.color_929599));
	}

	@OnClick(R.id.button_follow)
	public void clickMyFollow(View view) {
		tabChangeListener.tabChange(view.getId());
		button_follow.setTextColor(Color.BLACK);
		button_m_push.setTextColor(context.getResources().getColor(R.color.color_929599));
		button_m_friends.setTextColor(context.getResources().getColor(R.color.color_929599));
	}
	
	@OnClick(R.id.button_m_friends)
	public void clickMyFriends(View view) {
		tabChangeListener.tabChange(view.getId());
		button_m_friends.setTextColor(Color.BLACK);
		button_m_push.setTextColor(context.getResources().getColor(R.color.color_929599));
		button_follow.setTextColor(context.getResources().getColor(R.color.color_929599));
	}


	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}
	
	
}

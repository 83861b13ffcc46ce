/*
 * Builds a text post for one team's inner circle and sends it. The fragment reuses the public post
 * layout but hides its friend, circle and photo controls, and takes the text, emoticons and place
 * through its PrivateEditFragment base panels. release packs these into a Message for the weiba_id
 * from the extras. connnectFinish shows the server message, broadcasts a refresh, sets RESULT_OK
 * and closes.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.PrivateEditFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

/**
 * Posts into a team's inner circle, the group given as "weiba_id": text, emoticons and place
 * only (no @friends, no circle choice). The team's circle lists are then told to reload.
 */
public class ReleasePrivateMessageActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ReleaseMessageFragment fragment = new ReleaseMessageFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public static class ReleaseMessageFragment extends PrivateEditFragment<String> {

		@ViewInject(R.id.location_infor_view)
		private TextView locationView;
		private AiQiuMiApplication aiQiuMiApplication;
		/**
		 * The group to post into; without it, release sends nothing.
		 */
		private String weibaId;

		@Override
		protected int getRootViewLayout() {
			return R.layout.release_message_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
			// The base class's text box and bottom panel are taken from this layout ahead of the
			// base setup call.
			emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
			bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
			super.onCreatedData(savedInstanceState);
			locationView.setText(R.string.dont_show_location_infor);
			Bundle data = getArguments();
			if (data != null) {
				weibaId = data.getString("weiba_id");
			}
			// The shared layout's friend, circle and photo controls are hidden because this post
			// carries none of them.
			getView().findViewById(R.id.at_friend).setVisibility(View.GONE);
			getView().findViewById(R.id.select_team_view).setVisibility(View.GONE);
			getView().findViewById(R.id.add_pic_grid).setVisibility(View.GONE);
		}

		@OnClick(R.id.cancel)
		public void cancel(View view) {
			getActivity().onBackPressed();
		}

		@OnClick(R.id.add_emotion)
		public void openExpression(View view) {
			changeFragment(expressionFragment);
		}

		@OnClick(R.id.loaction_infor)
		public void poiLoaction(View view) {
			changeFragment(locationFragment);
		}

		@OnClick(R.id.release)
		public void release(View view) {
			String content = emoticonsEditText.getText().toString();
			// A text that is blank after trimming, or a missing group id, stops here; unlike the
			// public post, a post with no text is never sent.
			if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(weibaId)) {
				return;
			}
			Message message = new Message();
			message.content = content;
			message.type = Message.TEXT;
			message.wid = weibaId;
			message.postTime = System.currentTimeMillis();
			String locationStr = locationView.getText().toString();
			// The placeholder label or an empty one sends an empty place.
			message.local = (TextUtils.isEmpty(locationStr) || locationStr.equals(getString(R.string.dont_show_location_infor))) ? "" : locationStr;
			User loginUser = aiQiuMiApplication.getLoginUser();
			// Coordinates come from the login user when one is present; otherwise x and y keep
			// their Message defaults.
			if (loginUser != null) {
				message.x = loginUser.c_x;
				message.y = loginUser.c_y;
			}
			AppRequest.StartPushMessageRequest(getActivity(), null, this, message);
		}

		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			// Any reply, whether it succeeded or not, ends with the refresh broadcast, RESULT_OK
			// and finish.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
					.sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(1));
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}

		/**
		 * 保留所选择的地址信息
		 */
		public void closeLoactionSelectFragment() {
			// Called when the place chooser closes. It takes the login user's address if one is
			// set, then hides the bottom panel.
			User user = aiQiuMiApplication.getLoginUser();
			if (user != null && !TextUtils.isEmpty(user.address)) {
				locationView.setText(user.address);
			}
			bottomFrame.setVisibility(View.GONE);
		}
	}
}

/*
 * An activity that only mounts one fragment and hands it the intent extras; the fragment does all
 * the work. It reads the extras once its view exists and fills the inherited input fields. On send
 * it turns the typed text and the chosen @friends into one reply request. The reply's outcome
 * comes back through connnectFinish, which ends the screen.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvarex.event.EventBus;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Comments on a circle post ("postId"), or replies to one of its comments ("replyName",
 * "replyerId"). A sent comment closes the screen with RESULT_OK; when the post came along as
 * "circleData" its reply count goes up and the lists showing it at "position" are told.
 */
public class SendCommentActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after a recreation the fragment manager restores the fragment
		// itself, and adding another would stack a second editor on top.
		if (savedInstanceState == null) {
			SendCommentFragment fragment = new SendCommentFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public static class SendCommentFragment extends EditFragment<String> {
		private String postId;
		private String replyerId;
		/**
		 * Set only when a reply name came in; it then serves as both the input hint and the prefix
		 * of the sent text.
		 */
		private String toUserLabel;
		private CircleItemData circleItemData;
		private int position;

		@Override
		protected int getRootViewLayout() {
			return R.layout.send_comment_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data = getArguments();
			if (data != null) {
				postId = data.getString("postId");
				replyerId = data.getString("replyerId");
				String replyName = data.getString("replyName");
				if (!TextUtils.isEmpty(replyName)) {
					toUserLabel = getString(R.string.reply_to_use_label, replyName);
				}
				circleItemData = data.getParcelable("circleData");
				position = data.getInt("position", 0);
			}
			emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
			emoticonsEditText.requestFocus();
			if (!TextUtils.isEmpty(toUserLabel)) {
				emoticonsEditText.setHint(toUserLabel);
			}
			bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
			// The inherited fields are filled first so they are already set when the base setup
			// runs.
			super.onCreatedData(savedInstanceState);
		}

		@OnClick(R.id.add_emotion)
		public void openExpression(View view) {
			changeFragment(expressionFragment);
		}

		@OnClick(R.id.at_button)
		public void openAt(View view) {
			changeFragment(friendFragment);
		}

		@OnClick(R.id.cancel)
		public void back(View view) {
			getActivity().onBackPressed();
		}

		@OnClick(R.id.release)
		public void release(View view) {
			String content = emoticonsEditText.getText().toString();
			// Whitespace-only text or a missing post id makes the tap do nothing; the text that is
			// sent is the untrimmed one.
			if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(postId)) {
				return;
			}
			HashSet<NearbyPeople> atFriends = friendFragment.getAtFirends();
			Iterator<NearbyPeople> iterator = atFriends.iterator();
			ArrayList<String> ids = new ArrayList<String>();
			// Collects each chosen friend's uid. HashSet order is unspecified, so uids 12 and 34
			// may be joined as "12,34" or "34,12", and no friends give "".
			while (iterator.hasNext()) {
				ids.add(iterator.next().uid);
			}
			if (!TextUtils.isEmpty(toUserLabel)) {
				// With label L and text "hi", the sent content is "L:hi".
				content = toUserLabel + ":" + content;
			}
			AppRequest.StartSendReplyRequest(getActivity(), null, this, postId, content, TextUtils.join(",", ids), replyerId);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			AppRequest.cancelRecentlyRequest("http://server.app.example/index.php?app=api&mod=Club&act=reply");
		}

		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			// Only when the post came in: its reply_count is raised, then posted with its list
			// position so a list showing it can update that row.
			if (circleItemData != null) {
				circleItemData.reply_count++;
				EventBus.getDefault().post(new CircleListCommentEventBus(circleItemData, position));
			}
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
}

/*
 * The inner-circle counterpart of the comment screen: the activity mounts one fragment with the
 * intent extras as arguments. The fragment reads the post id, sets up the inherited input fields
 * and, on send, issues a reply request with empty @ ids and replyer. connnectFinish then shows any
 * message and ends the screen. Unlike the public screen, it raises no reply count and posts no
 * event.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.PrivateEditFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

/**
 * Comments on a post of a team's inner circle ("postId"). Inner posts are for the team alone, so
 * the input offers emoticons but no @friend panel. A sent comment closes with RESULT_OK.
 */
public class SendInnerCommentActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, when the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			SendInnerCommentFragment fragment = new SendInnerCommentFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public static class SendInnerCommentFragment extends PrivateEditFragment<String> {
		private String postId;

		@Override
		protected int getRootViewLayout() {
			return R.layout.send_comment_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data = getArguments();
			// Extras may be absent; postId then stays null and release ignores taps.
			if (data != null) {
				postId = data.getString("postId");
			}
			emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
			emoticonsEditText.requestFocus();
			// Filled before super.onCreatedData so these inherited fields are set when it runs.
			bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
			super.onCreatedData(savedInstanceState);
		}

		@OnClick(R.id.add_emotion)
		public void openExpression(View view) {
			changeFragment(expressionFragment);
		}

		@OnClick(R.id.cancel)
		public void back(View view) {
			getActivity().onBackPressed();
		}

		@OnClick(R.id.release)
		public void release(View view) {
			String content = emoticonsEditText.getText().toString();
			// Whitespace-only text is refused, but the text that is sent keeps its spaces.
			if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(postId)) {
				return;
			}
			// Both trailing arguments are empty strings: no @ ids and no replyer.
			AppRequest.StartSendReplyRequest(getActivity(), null, this, postId, content, "", "");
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
			// Every call ends the screen with RESULT_OK after the optional toast.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
}

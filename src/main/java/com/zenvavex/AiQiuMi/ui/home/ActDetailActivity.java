/*
 * Shows one event. The fragment reads the extras and loads the event page into a WebView it builds
 * at runtime. It sends comments from the text box, and taps open the comment list or the share
 * sheet. The activity only hosts the fragment. The fragment hands its WebView to the activity's
 * webView field so the back key steps back through the page history before leaving, and clears
 * that field when its view is destroyed. A sent comment comes back through connnectFinish, which
 * shows the server message and the new comment count.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.ImageLoaderListener;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * One event (活动): its page ("url") in a WebView, share, the comment count that opens the
 * comment list, and a box to comment (Activity&act=comment). Extras: "actId" (long), "title",
 * "content", "imageUri", "url", "user" (the login user).
 */
public class ActDetailActivity extends SwipeBackActivity {
	/**
	 * Shared with the fragment, which sets it when it builds the page view and nulls it in
	 * onDestroyView; null means there is no page history to walk back.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a first start, because after a restore the fragment
		// manager brings it back itself and adding another would stack a second copy.
		if (savedInstanceState == null) {
			ActDetailFragment fragment = new ActDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page's own history. For example, after opening a link from the
		// event page, one press returns to the event page and the next one closes the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public static class ActDetailFragment extends BaseFragment<String> {
		@ViewInject(R.id.content_frame)
		private FrameLayout contentFrame;
		@ViewInject(R.id.comment_edit_view)
		private EditText commentEditView;
		@ViewInject(R.id.comment_count)
		private TextView commentCountView;
		private long actId;
		private String title;
		private String content;
		private String imageUri;
		private String url;
		private WebView webView;

		@Override
		protected int getRootViewLayout() {
			return R.layout.team_news_infor_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data = getArguments();
			// Without arguments nothing is set up: there is no page, and no send listener on the
			// comment box.
			if (data == null) {
				return;
			}
			// actId stays 0 when the extra is absent, and a 0 id blocks sending comments below.
			actId = data.getLong("actId", 0);
			title = data.getString("title");
			content = data.getString("content");
			imageUri = data.getString("imageUri");
			url = data.getString("url");
			// A user passed in replaces the application's login user before any comment is sent.
			User user = data.getParcelable("user");
			if (user != null) {
				((AiQiuMiApplication) getActivity().getApplicationContext()).setLoginUser(user);
			}
			// The page view is built only when a url is given; otherwise the frame stays empty and
			// refresh does nothing.
			if (!TextUtils.isEmpty(url)) {
				webView = new WebView(getActivity());
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient());
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Every navigation is handled here because true is returned, so links open
						// inside this WebView; a link containing tel: is not loaded at all.
						if (url.indexOf("tel:") < 0) {
							view.loadUrl(url);
						}
						return true;
					}
				});
				webView.loadUrl(url);
				contentFrame.addView(webView);
				((ActDetailActivity) getActivity()).webView = webView;
			}
			commentEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the keyboard's send action from a logged-in user sends. Text that is
					// blank after trimming, or an act id of 0, sends nothing. true is returned in
					// every case, so the action is always consumed here.
					if (actionId == EditorInfo.IME_ACTION_SEND && CommonMethod.isLogin(getActivity())) {
						String comment = commentEditView.getText().toString();
						if (!TextUtils.isEmpty(comment.trim()) && actId > 0) {
							AppRequest.StartSendActivityCommentRequest(getActivity(), null, ActDetailFragment.this, String.valueOf(actId), comment);
						}
					}
					return true;
				}
			});
		}

		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			// Runs when the comment request returns. The box is emptied whatever the reply, the
			// server message is shown, and the count label is set from commentCount, or 0 when
			// that key is absent.
			commentEditView.setText("");
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			if (!TextUtils.isEmpty(json)) {
				ZdfJson<String> zdfJson = new ZdfJson<String>(getActivity().getApplicationContext(), json);
				commentCountView.setText(String.valueOf(zdfJson.getInt("commentCount", 0)));
			}
		}

		@OnClick(R.id.comment_count)
		public void openCommentsPage(View view) {
			Intent it = new Intent(getActivity(), AcitvityCommentListActivity.class);
			it.putExtra("actId", actId);
			it.putExtra("actTitle", title);
			startActivity(it);
		}

		@OnClick(R.id.share)
		public void share(View view) {
			// Sharing waits for the event image. The share sheet opens only from the load-complete
			// callback, with the loaded bitmap, the title, the content and the page url.
			ImageLoader.getInstance().loadImage(imageUri, new ImageLoaderListener() {
				@Override
				public void onLoadingComplete(String s, View v, Bitmap bitmap) {
					CommonMethod.showShareActicitySheet(getActivity(), getActivity().getSupportFragmentManager(), bitmap, title, content, title, url);
				}
			});
		}

		@OnClick(R.id.back)
		public void back(View view) {
			// Goes through the activity's back handling, so it also steps back in the page history
			// first.
			getActivity().onBackPressed();
		}

		@OnClick(R.id.close)
		public void close(View view) {
			// Closes the activity outright, skipping the page history.
			getActivity().finish();
		}

		@OnClick(R.id.refresh)
		public void refresh(View view) {
			if (webView != null) {
				webView.reload();
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The pending comment request is cancelled by its address when the view goes away.
			AppRequest.cancelRecentlyRequest("http://api.sports.example/index.php?app=api&mod=Activity&act=comment");
			// The WebView is detached, destroyed and dropped from both this fragment and the
			// activity, so the back key no longer asks a destroyed view for its history.
			if (webView != null) {
				contentFrame.removeView(webView);
				webView.destroy();
				webView = null;
				((ActDetailActivity) getActivity()).webView = null;
			}
		}
	}
}

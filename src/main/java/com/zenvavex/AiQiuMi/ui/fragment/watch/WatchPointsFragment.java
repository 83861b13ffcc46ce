/*
 * Shows a group ranking web page for the given id in a WebView built in code. onCreateView
 * inflates the layout, initView creates the WebView inside the l_webView container and configures
 * it, and initData loads the id-specific address through lazyLoad. That order is required because
 * lazyLoad reads both id and webView. Unlike its construction in other slots, newInstance stores
 * this instance in WatchFragment.fragmentsecond, and onDestroy detaches and destroys the WebView.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseWebFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.NonLeakingWebView;

public class WatchPointsFragment extends BaseWebFragment {

	private static final String TAG = "WatchPointsFragment";
	private WebView webView;
	private String web_url = "";
	private String id;
	private WebSettings settings;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private static WatchPointsFragment newFragment;
	private LinearLayout ll;

	/**
	 * The id is passed through the arguments bundle and later becomes the query parameter of the
	 * page address; the instance is kept statically here and in WatchFragment.fragmentsecond.
	 */
	public static WatchPointsFragment newInstance(String id) {
		newFragment = new WatchPointsFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		newFragment.setArguments(args);
		WatchFragment.fragmentsecond = newFragment;

		return newFragment;
	}

	@Override
	protected void initData() {
		LogUtil.d("devlog", TAG + " initData");
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause");
		// Clears the static reference that newInstance set.
		newFragment = null;
	}

	@Override
	protected void initView() {
		// On a repeat call the earlier WebView is removed from the container found by the previous
		// call and destroyed; on the first call webView is null, so ll is not read before
		// assignment.
		if (webView != null) {
			ll.removeView(webView);
			webView.destroy();
		}

		webView = new NonLeakingWebView(localView.getContext());
		ll = (LinearLayout) localView.findViewById(R.id.l_webView);
		ll.addView(webView);
		// setLayerType needs API 11, so earlier versions skip it.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setWebViewClient(new MyWebClient());
		settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		webView.setWebChromeClient(chrome);

	}

	WebChromeClient chrome = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();

		// Arguments must be present as newInstance sets them; with no "id" key, id stays null.
		if (args.containsKey("id")) {
			id = args.getString("id");
		}

		localView = inflater.inflate(R.layout.fragment_watch_webview,
				container, false);
		initView();
		initData();
		bindListener();
		return localView;
	}

	public void lazyLoad() {
		// The id is appended as is, so id "7" gives ranking-group.html?id=7, and a null id gives
		// ?id=null.
		web_url = "https://content.example/webapps/watch_ball/ranking-group.html?id="
				+ id;
		LogUtil.d("devlog","web_url:"+ web_url );
		webView.loadUrl(web_url);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is detached before destroy, and the field is nulled so a repeated onDestroy
		// does nothing.
		if (webView != null) {
			ll.removeView(webView);
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;

		}

	}

	@Override
	protected void bindListener() {

	}

	class MyWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mHasLoadedOnce = true;
		}

		/**
		 * With true returned the WebView does not open the link, and this client takes no other
		 * action.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// in-page navigation is blocked
			return true;
		}
	}

}

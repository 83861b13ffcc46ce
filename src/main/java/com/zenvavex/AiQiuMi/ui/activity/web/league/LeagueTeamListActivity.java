/*
 * Loads a league web page from the url extra into a WebView. The token goes in as a cookie and as
 * is_app/token query parameters, and only https URLs on web.example are loaded with them. onCreate
 * runs initView, which sets up the web client, the "NativeBrige" bridge and a local asset page,
 * then initData and bindListener, in that order. The page opens LeagueEnrollDataActivity through
 * pushLocalHtmlURLAnimation. Back presses walk the WebView history and make the next finished page
 * call reload(). onDestroy tears down the WebView and releases UMShareAPI.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

public class LeagueTeamListActivity extends BaseActivity {
	private static final String TAG = "LeagueTeamListActivity";
	@ViewInject(R.id.left_res)
	private ImageView backButton;

	private ProgressBar bar;

	@ViewInject(R.id.center_txt)
	private TextView centerTxt;
	@ViewInject(R.id.right_res)
	private ImageView shareButton;

	@ViewInject(R.id.cancel)
	private TextView cancel;

	private BaseWebView webView;

	private static HashMap<String, String> titleMap;

	private String urlWeb = "";

	private boolean hidden_return = false;
	private String is_app;
	private String token;
	private RelativeLayout mCiRelativeLayout;
	private RelativeLayout rl_send_comment;
	/**
	 * Set by onBackPressed and cleared in onPageFinished, so javascript:reload() fires once, on
	 * the first page that finishes after a back press.
	 */
	private boolean isClickBackButton;

	private int league_id;

	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// The cancel view only hides the keyboard.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Util.hideKeyBoard(LeagueTeamListActivity.this);
			}
		});

	}

	/**
	 * Hides the keyboard, then goes back in WebView history. The activity closes when
	 * hidden_return is set or no history remains.
	 */
	private void goBack() {

		Util.hideKeyBoard(this);

		if (hidden_return) {
			finish();
		} else {
			LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
			if (webView.canGoBack()) {

				webView.goBack();

			} else {
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		isClickBackButton = true;
		goBack();
	}

	protected void initData() {
		// A null or non-league url leaves only the asset page loaded, because isLeagueUrl rejects
		// it.
		urlWeb = getIntent().getStringExtra("url");
		LogUtil.d(TAG, "urlWeb " + urlWeb);
		token = SharedPreferencesUtils.getSharedPreferences(context, "token");
		is_app = "&is_app=1&token=" + token;

		syncCookie();
		if (isLeagueUrl(urlWeb)) {
			loadUrl(urlWeb + is_app);
		}

	}

	private static boolean isLeagueUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme()) && "web.example".equalsIgnoreCase(uri.getHost());
	}

	private void loadUrl(String url) {
		// The header map is rebuilt from the application on each load and passed as extra request
		// headers.
		titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
		webView.loadUrl(url, titleMap);
	}

	/**
	 * Sets the token cookie only for a league URL. The result reports whether any cookie exists
	 * for urlWeb, which can include cookies set earlier.
	 */
	public boolean syncCookie() {

		CookieManager cookieManager = CookieManager.getInstance();

		if (isLeagueUrl(urlWeb)) {
			cookieManager.setCookie(urlWeb, "token=" + token);
		}

		LogUtil.d("webdebug", "token " + (TextUtils.isEmpty(token) ? "empty" : "set"));

		cookieManager.setAcceptCookie(true);

		String cookieStr = cookieManager.getCookie(urlWeb);

		// Below API 21, cookie changes need an explicit CookieSyncManager sync.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context).sync();
		}

		return !TextUtils.isEmpty(cookieStr);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The WebView is detached and hidden before destroy(), and UMShareAPI is released
		// afterwards.
		mCiRelativeLayout.removeView(webView);
		webView.removeAllViews();
		webView.setVisibility(View.GONE);
		webView.destroy();

		UMShareAPI.get(this).release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	@SuppressLint("AddJavascriptInterface")
	protected void initView() {
		setContentView(R.layout.activity_other_webview);

		ViewUtils.inject(this);

		mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);

		rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);

		webView = (BaseWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		// Pages call the annotated methods of JavaScriptObject as NativeBrige.<method>(...).
		webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");

		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		bar.setVisibility(View.GONE);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				centerTxt.setText(title);
			}
		});
		// This asset page shows until initData loads an accepted url.
		webView.loadUrl("file:///android_asset/up.html");

	}

	class MyWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			LogUtil.d("webdebug", "hasCookie:" + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(url)));
			if (isClickBackButton) {
				webView.loadUrl("javascript:reload()");
			}

			isClickBackButton = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Decoding happens before the host check, so both the check and the appended token use
			// the decoded URL.
			url = Util.toURLDecoded(url);
			if (!isLeagueUrl(url)) {
				// Returning false lets the WebView load non-league links itself, without the token
				// parameters or headers.
				return false;
			}
			url += "&is_app=1&token=" + token;

			loadUrl(url);
			return true;
		}
	}

	private boolean isWXAppInstalledAndSupported() {

		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

		msgApi.registerApp("YOUR_WX_APP_ID");

		// True only when WeChat is installed and supports the SDK API, after the app id has been
		// registered.
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}

	public class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context context) {
			this.mContxt = context;
		}

		@JavascriptInterface
		public void pushLocalHtmlURLAnimation(String url, boolean anim) { // 下个页面
			LogUtil.d("webdebug", "打开下一页 " + url);
			Intent intent = new Intent(context, LeagueEnrollDataActivity.class);
			intent.putExtra("url", "https://h5.example" + url + is_app);
			startActivity(intent);
			MobclickAgent.onEvent(context, "462002");

			LogUtil.d("web_url", "web_url https://h5.example" + url);
		}
	}

}

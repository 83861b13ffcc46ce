/*
 * Runs a league payment web page in a WebView and connects its JavaScript to native Alipay and
 * WeChat Pay. onCreate calls initView, which installs the web client, the "NativeBrige" bridge
 * object and a local asset page. It then calls initData, which reads the url extra and the stored
 * token, sets a token cookie, and loads the url with is_app and token parameters only when it is
 * https on the league host. The page calls payOrderWithParams, which stores callBackScript and
 * starts a payment. When an Alipay success callback or a WeChat success broadcast arrives, that
 * script runs in the page.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.bean.WXPayBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.BasePayActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay.PayResult;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaguePayActivity extends BasePayActivity {
	private static final String TAG = "LeaguePayActivity";
	@ViewInject(R.id.left_res)
	private ImageView backButton;

	private ProgressBar bar;

	@ViewInject(R.id.center_txt)
	private TextView centerTxt;

	private BaseWebView webView;

	/**
	 * Static, so every instance of this activity shares it, and loadUrl replaces it on each load
	 * before it is sent as extra request headers.
	 */
	private static HashMap<String, String> titleMap;

	private String urlWeb = "";

	private boolean hidden_return = false;
	private String is_app;
	private String token;
	private RelativeLayout mCiRelativeLayout;
	/**
	 * Set by onBackPressed and cleared in onPageFinished, so only the first page that finishes
	 * after a back press gets javascript:reload().
	 */
	private boolean isClickBackButton;
	private MyBroadcastReciver myBroadcastReciver;

	/**
	 * Keeps the decoded Alipay order JSON from the latest payOrderWithParams call.
	 */
	private String orderInfo = "";

	/**
	 * 需监听支付宝支付回调,JS回调需监听微信支付回调数据
	 */
	private String callBackScript;

	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Hides the keyboard, then steps back through the WebView history. The activity closes when
	 * hidden_return is set or there is no history left.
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
		// The extra may be null. isLeagueUrl rejects null, so in that case only the asset page
		// stays loaded.
		urlWeb = getIntent().getStringExtra("url");
		LogUtil.d(TAG, "urlWeb " + urlWeb);
		token = SharedPreferencesUtils.getSharedPreferences(context, "token");
		is_app = "&is_app=1&token=" + token;

		// Runs after token is read, because the cookie value is built from it.
		syncCookie();
		if (isLeagueUrl(urlWeb)) {
			loadUrl(urlWeb + is_app);
		}

		// Registered here and unregistered in onDestroy, so the two calls stay paired for the
		// activity's lifetime.
		registerBroadReceiver();

	}

	private static boolean isLeagueUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme()) && "league-match.example".equalsIgnoreCase(uri.getHost());
	}

	private void loadUrl(String url) {
		titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
		webView.loadUrl(url, titleMap);
	}

	/**
	 * Writes the token cookie only for a league URL. The result is true whenever the cookie store
	 * holds any cookie for urlWeb, including cookies set earlier.
	 */
	public boolean syncCookie() {

		CookieManager cookieManager = CookieManager.getInstance();

		if (isLeagueUrl(urlWeb)) {
			cookieManager.setCookie(urlWeb, "token=" + token);
		}

		LogUtil.d("webdebug", "token " + (TextUtils.isEmpty(token) ? "empty" : "set"));

		cookieManager.setAcceptCookie(true);

		String cookieStr = cookieManager.getCookie(urlWeb);

		// Below API 21, cookie changes have to be pushed out through CookieSyncManager.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context).sync();
		}

		return !TextUtils.isEmpty(cookieStr);
	}

	/**
	 * 监听H5支付回调数据
	 *
	 * @see com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.BasePayActivity#alipaySuccess(com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay.PayResult)
	 */
	@Override
	protected void alipaySuccess(PayResult result) {
		// Runs only if the page supplied a script in payOrderWithParams; otherwise an Alipay
		// success leaves the page as it is.
		if (!TextUtil.isEmpty(callBackScript)) {
			webView.loadUrl("javascript:" + callBackScript);
			LogUtil.d("webdebug", "javascript:" + callBackScript);
		}
	}

	private void registerBroadReceiver() {
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		// Only this action is matched. WeChat payment success reaches this screen through this
		// broadcast, not through the Alipay callbacks.
		intentFilter.addAction("com.zenvavex.AiQiuMi.wxpay.success");
		registerReceiver(myBroadcastReciver, intentFilter);

	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zenvavex.AiQiuMi.wxpay.success")) {
				if (!TextUtil.isEmpty(callBackScript)) {
					webView.loadUrl("javascript:" + callBackScript);
					LogUtil.d("webdebug", "javascript:" + callBackScript);
				}
			}
		}

	}

	/**
	 * Cancel, fail and confirm results leave the page untouched, and the stored script does not
	 * run for them.
	 */
	@Override
	protected void alipayCancel(PayResult result) {

	}

	@Override
	protected void alipayFail(PayResult result) {

	}

	@Override
	protected void alipayConfirm(PayResult result) {

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The WebView is detached from its parent and hidden before destroy() is called.
		mCiRelativeLayout.removeView(webView);
		webView.removeAllViews();
		webView.setVisibility(View.GONE);
		webView.destroy();

		unregisterReceiver(myBroadcastReciver);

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
		webView = (BaseWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		// Pages reach JavaScriptObject's annotated methods as NativeBrige.<method>(...).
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
		// This asset page shows first and stays loaded unless initData accepts the url extra.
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

			// The URL is decoded before the host check, so the check and the appended token apply
			// to the decoded form.
			url = Util.toURLDecoded(url);
			if (!isLeagueUrl(url)) {
				// Returning false lets the WebView load non-league URLs itself, without the token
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

		// True only if WeChat is installed and reports API support, after the app id has been
		// registered with the SDK.
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}

	public class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context context) {
			this.mContxt = context;
		}

		// 支付
		@JavascriptInterface
		public void payOrderWithParams(String json) throws JSONException {
			// Expects JSON such as
			// {"pay_type":"1","pay_params":"{\"order_info\":\"<base64>\"}","callBackScript":"..."}.
			// Errors in that outer JSON are only printed, while JSONExceptions on the Alipay path
			// propagate to the caller.
			LogUtil.d("webdebug", "支付 " + json);

			String pay_type = "";
			String pay_params = "";
			try {
				JSONObject jo = new JSONObject(json);
				if (!jo.isNull("pay_type")) {
					pay_type = jo.getString("pay_type");
				}
				if (!jo.isNull("pay_params")) {
					pay_params = jo.getString("pay_params");
				}

				if (!jo.isNull("callBackScript")) {
					callBackScript = jo.getString("callBackScript");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A pay_type of "1" selects Alipay. Any other value, including a missing field that
			// leaves "", takes the WeChat path.
			if ("1".equals(pay_type)) { // 支付宝

				JSONObject object = new JSONObject(pay_params);
				String encodedOrderInfo = object.getString("order_info");

				// The order_info is decoded with flag 0 (Base64.DEFAULT), turned into text using
				// the platform charset, and parsed again. Its "info" string is what alipay
				// receives.
				byte[] bytes = Base64.decode(encodedOrderInfo.getBytes(), 0);
				orderInfo = new String(bytes);

				JSONObject object2 = new JSONObject(orderInfo);
				String info = object2.getString("info");

				alipay(info);

			} else {
				// The inherited payFlag is set to 1 on the WeChat path only, before the install
				// check.
				payFlag = 1;
				// 微信支付
				WXPayBean wxPayBean = new Gson().fromJson(pay_params, WXPayBean.class);

				// If WeChat is missing or unsupported, a toast is shown and no payment starts, but
				// the callBackScript from this call stays stored.
				if (!isWXAppInstalledAndSupported()) {
					ToastUtil.showShortToast(context, "您的手机还未安装客户端，请先安装微信客户端");
					return;
				}

				wechatPay(wxPayBean);

			}

		}

		// 关闭到指定界面
		@JavascriptInterface
		public void popToHtmlViewAnination(String url, boolean anim) {
			LogUtil.d("webdebug", "关闭到指定界面 " + url);
			LogUtil.d("web_url", "web_url https://h5.example" + url);
			Intent intent = new Intent(context, LeagueHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", "https://h5.example" + url + is_app);
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void replaceLocalHtmlURLAnimation(String url, boolean anim) {
			LogUtil.d("webdebug", "替换当前页面 " + url);
		}

	}

}

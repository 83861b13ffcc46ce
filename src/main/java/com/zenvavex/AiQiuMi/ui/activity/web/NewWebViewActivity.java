/*
 * Shows a web page in a BaseWebView and connects it to native features. onCreate calls initView,
 * initData and bindListener in that order: initView builds the WebView and its clients, initData
 * reads the "url" extra and the saved token, stores the token as a cookie and loads the page with
 * extra query parameters, and bindListener wires the back and share buttons. Page scripts call the
 * NativeBrige object to open a nested page in a new instance of this activity, to fill the share
 * fields the share button later sends, or to jump to a mini program. Back navigation walks the
 * WebView history before the activity finishes.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新更多界面的webview
 */
public class NewWebViewActivity extends BaseActivity {
	private static final String TAG = "NewWebViewActivity";
	/**
	 * Rebuilt on every loadUrl call and sent as extra request headers; being static, it is shared
	 * by all instances of this activity.
	 */
	private static HashMap<String,String> titleMap;
	
	@ViewInject(R.id.left_res)private ImageView left_res;
	@ViewInject(R.id.right_res)private ImageView shareButton;
	@ViewInject(R.id.center_txt)private TextView centerTxt;
	private ProgressBar bar;
	private BaseWebView webView;
	private String urlWeb = "";
	private RelativeLayout mCiRelativeLayout;

	private String is_app;

	//分享参数
	private String share_title;
	/**
	 * Like share_title, these stay null until the page calls setNavigationRightItemConfig, and a
	 * key that is missing or JSON null keeps the earlier value.
	 */
	private String share_content;
	private String share_url;
	private String share_image;
	//分享的小程序路径
	private String share_path;

	//插件
	//跳转的小程序appName
	private String appname;
	//跳转的小程序路径
	private String path;

	/**
	 * Read from shared preferences in initData and used both as a cookie value and as a URL
	 * parameter.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	/**
	 * Must run before initData, because webView is only assigned here and initData loads through
	 * it.
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	protected void initView() {
		setContentView(R.layout.activity_other_webview);
		ViewUtils.inject(this);
		mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
		webView = (BaseWebView)findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		// Page scripts reach the bridge only under this exact name, NativeBrige.
		webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		// The bar stays hidden, because onProgressChanged below never changes its visibility.
		bar.setVisibility(View.GONE);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Every title the page reports replaces the toolbar text.
				centerTxt.setText(title);
			}

			// While a fullscreen view such as a video is shown, myView holds it in place of the
			// WebView and myCallback holds the handle used to dismiss it.
			private View myView;
			private CustomViewCallback myCallback;

			@Override
			public void onShowCustomView(View view,CustomViewCallback callback) {
				// If a callback is still held, this request is answered by hiding at once and
				// returning, so the view passed in is not shown.
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
					return;
				}
				// The custom view takes the WebView's place in the same parent, then the screen
				// turns landscape and fullscreen.
				ViewGroup parent = (ViewGroup) webView.getParent();
				parent.removeView(webView);
				parent.addView(view);
				myView = view;
				myCallback = callback;
				//设置横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			@Override
			public void onHideCustomView() {
				// Does nothing unless a custom view is showing; otherwise puts the WebView back
				// into the parent the custom view held, then returns to portrait.
				if (myView != null) {
					if (myCallback != null) {
						myCallback.onCustomViewHidden();
						myCallback = null;
					}

					ViewGroup parent = (ViewGroup) myView .getParent();
					parent.removeView(myView);
					parent.addView(webView);
					myView = null;
					//设置竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					// Clears only the fullscreen bit and leaves the other window flags as they
					// are.
					attrs.flags &=~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(attrs);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				}
			}
		});
	}

	protected void initData() {
		urlWeb = getIntent().getStringExtra("url");
		LogUtil.d(TAG ,"urlWeb " + urlWeb );
		token = SharedPreferencesUtils.getSharedPreferences(context, "token");
		is_app = "&is_app=1"+"&token="+token;
		syncCookie();
		// With no url extra nothing is loaded and the WebView stays blank.
		if(!TextUtil.isEmpty(urlWeb)) {
			loadUrl(urlWeb + is_app);
		}
	}

	/**
	 * Stores "token=<value>" as a cookie for urlWeb and reads the cookies back; it returns true
	 * when any cookie exists for urlWeb, which need not be the token one. initData ignores the
	 * result.
	 */
	public boolean syncCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		String data = "token=" + token;
		cookieManager.setCookie(urlWeb, data);
		LogUtil.d("webdebug", "token set " + !TextUtils.isEmpty(token));
		cookieManager.setAcceptCookie(true);
		String cookieStr = cookieManager.getCookie(urlWeb);
		// Below API 21 the cookie store must be synced through CookieSyncManager for the change to
		// persist.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context).sync();
		}
		return !TextUtils.isEmpty(cookieStr);
	}

	protected void bindListener() {
		left_res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends whatever share fields the page last supplied; any field the page never
				// sent is passed as null.
				UmengShare.ShareMini( NewWebViewActivity.this ,share_title,share_content,share_url,share_image,share_path);
			}
		});
	}

	/**
	 * Shared by the toolbar back button and the system back key: it steps back in WebView history
	 * and finishes only when no history is left.
	 */
	private void goBack(){
		LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
		if (webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}

	private void loadUrl(String url) {
		titleMap= RequestDataCreate.createTitleMap(FootballApplication.getInstance());
		webView.loadUrl(url,titleMap);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from the root layout and empties it before destroy() releases it.
		mCiRelativeLayout.removeView(webView);
		webView.removeAllViews();
		webView.setVisibility(View.GONE);
		webView.destroy();
	}



	/**
	 * 强制点击back
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to UMShareAPI so that share flows started from the share button get
		// their callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	class MyWebClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url,
								  Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			CookieManager cookieManager = CookieManager.getInstance();
			String cookieStr = cookieManager.getCookie(url);
			LogUtil.d("webdebug" ,"cookie present:" + !TextUtils.isEmpty(cookieStr));
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String UrlString) {
			// tel: links open the dialer with the number and return true so the WebView does not
			// load them; every other URL returns false and loads in the WebView.
			if(UrlString.startsWith("tel:")){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(UrlString));
				startActivity(intent);
			}
			return UrlString.startsWith("tel:");
		}
	}

	/**
	 * Methods here are called from page JavaScript on a thread other than the UI thread, so any
	 * view change is posted through runOnUiThread.
	 */
	public class JavaScriptObject {
		Context mContext;
		/** Instantiate the interface and set the context */
		public JavaScriptObject(Context c) {
			mContext = c;
		}
		/**
		 * Opens a new instance of this activity for a path the page passes, such as "/team/1",
		 * which is prefixed with a fixed host and sent as the "url" extra; the animated flag is
		 * ignored.
		 */
		@JavascriptInterface
		public void pushLocalHtmlURLAnimation(String url,boolean animated){

			//打开下一级界面的参数
			LogUtil.d("webdebug","打开下一页 " + url);
			Intent intent = new Intent(context, NewWebViewActivity.class);
			String mUrl = "https://h5.example" + url;
			intent.putExtra("url", mUrl);
			startActivity(intent);

		}

		/**
		 * Expects JSON such as {"share":{"share_title":...}}; each key is copied only when present
		 * and not null, malformed JSON is printed and skipped, and the button icon changes either
		 * way.
		 */
		@JavascriptInterface
		public void setNavigationRightItemConfig(String share){
			LogUtil.d("webdebug","右上角的更多按钮配置 " + share);
			//解析json ， 赋值给分享配置参数
			try {

				JSONObject object = new JSONObject(share);
				if(!object.isNull("share")){

//					提前初始化分享等配置信息
					JSONObject shareJSON = object.getJSONObject("share");
					if(!shareJSON.isNull("share_title")){
						share_title = shareJSON.getString("share_title");
					}
					if(!shareJSON.isNull("share_content")) {
						share_content = shareJSON.getString("share_content");
					}
					if(!shareJSON.isNull("share_url")) {
						share_url = shareJSON.getString("share_url");
					}
					if(!shareJSON.isNull("share_imageURL")) {
						share_image = shareJSON.getString("share_imageURL");
					}
					if(!shareJSON.isNull("minipath")) {
						share_path = shareJSON.getString("minipath");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The icon change is posted to the UI thread because bridge calls arrive off it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareButton.setImageResource(R.mipmap.more);
				}
			});
		}

		//跳转到小程序

		@JavascriptInterface
		public void openWXMiniProgram(String miniProgram){
			// Parses {"appname":...,"path":...}; missing keys keep values from an earlier call,
			// and jumpToMiniProgram runs even when parsing fails.
			LogUtil.d("webdebug","跳转小程序 " + miniProgram);
			//跳转至微信小程序，并且带路径
			try {
				JSONObject object = new JSONObject(miniProgram);
				if(!object.isNull("appname")) {
					appname = object.getString("appname");
				}
				if(!object.isNull("path")){
					path = object.getString("path");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Util.jumpToMiniProgram(context, appname, path);
		}
	}

}

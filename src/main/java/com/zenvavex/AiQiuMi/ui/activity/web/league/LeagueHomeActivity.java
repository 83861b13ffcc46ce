/*
 * Shows a league web page in a WebView inside a native screen with a title bar, a back button and
 * a share/more button. onCreate runs initView (layout, view injection, web client, the
 * "NativeBrige" JavaScript bridge, title-copying chrome client, a local asset page), then initData
 * (url and ad_flag extras, stored token, token cookie, the remote page load, broadcast
 * registration), then bindListener. The page calls JavaScriptObject methods to open native
 * screens, fill the share fields read by the share button, or start a blog post. A back-button
 * flag and a blog broadcast make the activity call the page's reload() and jumpCallBack()
 * functions; onDestroy tears down the WebView and unregisters the receiver registered in initData.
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

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the share sheet's action listener, so the sheet's extra entries call onAction1,
 * onAction2 and onAction3 here.
 */
public class LeagueHomeActivity extends BaseActivity implements UmengShare.OnClickActionListener {

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_res)
    private ImageView shareButton;

    private ProgressBar bar;
    private BaseWebView webView;
    /**
     * Address from the "url" extra; syncCookie also uses it as the URL the token cookie is stored
     * for.
     */
    private String urlWeb = "";
    private static final String TAG = "LeagueHomeActivity";
    /**
     * Extra HTTP headers sent with every loadUrl call; rebuilt from the application on each load.
     */
    private static HashMap<String, String> titleMap;
    /**
     * Query suffix "&is_app=1&token=<token>" glued onto page URLs, e.g. "/league.html?id=5"
     * becomes "/league.html?id=5&is_app=1&token=abc".
     */
    private String is_app;
    private String token;
    private AlibcShowParams alibcShowParams;
    private String show_type;
    private String ad_url;
    /**
     * Share fields stay null until the page sends a "share" object through
     * setNavigationRightItemConfig; they are passed to the share sheet as they are.
     */
    private String share_title;
    private String share_image;
    private String share_sinaImage;
    private String share_content;
    private String share_url;
    /**
     * Starts at 0 and keeps its previous value when a later call lacks a numeric league_id.
     */
    private int league_id;
    private String callback;
    private MyBroadcastReciver myBroadcastReciver;
    private RelativeLayout mCiRelativeLayout;
    /**
     * When true, back closes the activity at once instead of stepping through WebView history.
     */
    private boolean hidden_return = false;
    /**
     * True when the screen was opened from an ad; back then also opens HomeActivity.
     */
    private boolean ad_flag;
    private String ad_pic;
    /**
     * Set by onBackPressed and consumed by the next onPageFinished, which calls the page's
     * reload() and clears it.
     */
    private boolean isClickBackButton;

    protected void bindListener() {

        // After an ad launch the button goes to the home screen; otherwise it takes the same path
        // as the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是跳转过来的广告
                if (ad_flag) {
                    jumpToPage(HomeActivity.class, null, true);
                } else {
                    onBackPressed();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the share sheet with whatever share fields the page last supplied, with
                // this activity handling the extra actions.
                UmengShare.ShareAction(LeagueHomeActivity.this, true, false, LeagueHomeActivity.this
                        , share_title, share_content, share_url, share_image, share_sinaImage, null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only hides the soft keyboard; the page is left as it is.
				Util.hideKeyBoard(LeagueHomeActivity.this);
			}
		});
    }

    /**
     * With ad_flag set, HomeActivity is opened and the method still goes on to the history or
     * finish logic below.
     */
    private void goBack() {

        Util.hideKeyBoard(this);

        if (ad_flag) {
            jumpToPage(HomeActivity.class, null, true);
        }
        if (hidden_return) {
            finish();
        } else {
            LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
            // Steps back in history while there is one; the page that then finishes loading is
            // told to reload because isClickBackButton is set.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The flag must be set before goBack so the page finished after the history step triggers
        // the reload call.
        isClickBackButton = true;
        goBack();
    }

    protected void initData() {
        // Must run after initView, because loadUrl needs the WebView created there.
        urlWeb = getIntent().getStringExtra("url");
        ad_flag = getIntent().getBooleanExtra("ad_flag", false);
        LogUtil.d(TAG, "urlWeb " + urlWeb);

        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app = "&is_app=1" + "&token=" + token;
        // The cookie is written before the first load so the first request already carries the
        // token.
        syncCookie();
        // With no url extra nothing is loaded and the local asset page from initView stays shown.
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + is_app);
        }
        // Registered here only; onDestroy unregisters it without a check.
        registerBroadReceiver();

    }

    private void loadUrl(String _urlWeb) {
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(_urlWeb, titleMap);
    }

    /**
     * Stores "token=<token>" as a cookie for urlWeb, turns cookies on and reads them back; returns
     * true when any cookie exists for that URL. Below API 21 CookieSyncManager has to sync to
     * persist it.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();

        String cookie = "token=" + token;
        cookieManager.setCookie(urlWeb, cookie);
        LogUtil.d("debug", "token " + (TextUtils.isEmpty(token) ? "empty" : "set"));

        cookieManager.setAcceptCookie(true);
        String newCookie = cookieManager.getCookie(urlWeb);

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }

        return !TextUtils.isEmpty(newCookie);
    }

    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        // The layout must be set before ViewUtils.inject so the @ViewInject fields find their
        // views.
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);

        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);

        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Methods on this object run on a WebView background thread, not the UI thread, which is
        // why UI work in them goes through runOnUiThread.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");

        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Progress callbacks add nothing, so the bar stays hidden.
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
        // Local placeholder page; initData replaces it with the remote page when a url was passed.
        webView.loadUrl("file:///android_asset/up.html");
    }

    @Override
    public void onAction1() {
        // Reloads the current address through the plain WebView loadUrl, so titleMap headers are
        // not sent.
        webView.loadUrl(webView.getUrl());
    }

    @Override
    public void onAction2() {
        Intent i = new Intent();
        i.setClass(context, FeedBackActivity.class);
        startActivity(i);
        MobclickAgent.onEvent(context, "464016");
    }

    @Override
    public void onAction3() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it gets the outcome from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter myIntentFilter = new IntentFilter();
        // Senders must broadcast exactly this action for the page to get jumpCallBack.
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        //注册广播
        registerReceiver(myBroadcastReciver, myIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before its children are cleared and it is
        // destroyed.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        unregisterReceiver(myBroadcastReciver);
        UMShareAPI.get(this).release();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then data that loads into the WebView, then listeners on the
        // injected buttons.
        initView();
        initData();
        bindListener();
    }

    /**
     * 接受js传递过来的url
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface //添加的安全机制
        public void pushLocalHtmlURLAnimation(String url, boolean isNavigation) {
            LogUtil.d("debug", "打开下一页 " + url);
            // Routes by substring of a relative path: team pages, match pages and everything else
            // each get their own activity, always with the host prefixed and is_app appended. E.g.
            // "/match.html?match_id=12" yields match_id "12" for LiveVideoActivity.
            if (url.contains("myteam.html?")) {
                Intent i = new Intent(context, LeagueTeamListActivity.class);
                String weburl = "https://web.example" + url + is_app;
                i.putExtra("url", weburl);
                startActivity(i);

            } else if (url.contains("match.html?match_id")) {
                Uri mUri = Uri.parse(url);
                String match_id = mUri.getQueryParameter("match_id");
                Intent i = new Intent(context, LiveVideoActivity.class);
                String weburl = "https://web.example" + url + is_app;
                i.putExtra("url", weburl);
                i.putExtra("match_id", match_id);
                startActivity(i);
                MobclickAgent.onEvent(context, "462035");

            } else {
                Intent i = new Intent(context, VueLeagueWebViewActivity.class);
                String weburl = "https://web.example" + url + is_app;
                i.putExtra("url", weburl);
                startActivity(i);

            }
            LogUtil.d("web_url", "web_url " + "https://web.example" + url);


        }

        @JavascriptInterface //添加的安全机制
        public void setNavigationRightItemConfig(String arg) {
            LogUtil.d("debug", "右上角的更多按钮配置 " + arg);
            try {
                JSONObject jsonObject = new JSONObject(arg);
                // Only keys present and non-null overwrite a field; absent keys keep values from
                // earlier calls.
                if (!jsonObject.isNull("share")) {
                    JSONObject j_share = jsonObject.getJSONObject("share");
                    if (!j_share.isNull("share_title"))
                        share_title = j_share.getString("share_title");
                    if (!j_share.isNull("share_content"))
                        share_content = j_share.getString("share_content");
                    if (!j_share.isNull("share_url"))
                        share_url = j_share.getString("share_url");
                    if (!j_share.isNull("share_imageURL"))
                        share_image = j_share.getString("share_imageURL");
                    if (!j_share.isNull("share_sinaImage"))
                        share_sinaImage = j_share.getString("share_sinaImage");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The icon switch runs even when the JSON failed to parse.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareButton.setImageResource(R.mipmap.more);
                }
            });
        }

        @JavascriptInterface //添加的安全机制
        public void pushDynamicBlogWithParams(String arg) {
            LogUtil.d("debug", "发送动态 " + arg);
            try {
                JSONObject jsonObject = new JSONObject(arg);
                if (!jsonObject.isNull("league_id"))
                    league_id = Integer.parseInt(jsonObject.getString("league_id"));
                if (!jsonObject.isNull("callback"))
                    callback = jsonObject.getString("callback");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // PublishActivity opens even when parsing failed, using the last league_id.
            Intent intent = new Intent();
            intent.putExtra("league_id", league_id);
            intent.putExtra("from_id", 3);
            intent.putExtra("show_id", 3);
            intent.setClass(context, PublishActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(context, "466009");

        }

        @JavascriptInterface //添加的安全机制
        public void popCurrentViewAnination(boolean isNavigation) {
            // Only logs; the current page stays open.
            LogUtil.d("debug", "关闭当前页面 ");
        }

        @JavascriptInterface //添加的安全机制
        public void popToHtmlViewAnination(String url, boolean isNavigation) {
            LogUtil.d("debug", "关闭到指定界面 " + url);
        }

        @JavascriptInterface //添加的安全机制
        public void openAdLinkWithParams(String arg) {
            LogUtil.d("debug", "广告入口 " + arg);
            try {
                JSONObject jsonObject = new JSONObject(arg);
                if (!jsonObject.isNull("show_type"))
                    show_type = jsonObject.getString("show_type");
                if (!jsonObject.isNull("url"))
                    ad_url = jsonObject.getString("url");
                // When a key is absent, the value from an earlier call, or null, is passed on.
                Util.customJump(context, show_type, ad_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface //添加的安全机制
        public void openMapViewWithParams(String arg) {
            LogUtil.d("debug", "打开地图 " + arg);
        }

        @JavascriptInterface //添加的安全机制
        public void openIDPhotoWithParams(String arg) {
            LogUtil.d("debug", "打开身份认证ID " + arg);
        }

        @JavascriptInterface //添加的安全机制
        public void pushLoginView() {
            LogUtil.d("debug", "pushLoginView ");
            // Opens the login screen without waiting for a result.
            Intent intent = new Intent(context, LoginMainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 通过WebViewClient监听并拦截URL
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The cookie is read only to log whether one is set.
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            LogUtil.d("debug", "cookieStr:" + (TextUtils.isEmpty(CookieStr) ? "empty" : "set"));
            if (isClickBackButton) {
                // Runs only for the first page finished after a back press; the flag is cleared
                // just after.
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        // 重写拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is decoded, given "&is_app=1&token=<token>" and loaded here with the
            // header map; returning true keeps the WebView from loading the raw link itself.
            url = Util.toURLDecoded(url);
            url = url + "&is_app=1" + "&token=" + token;
            loadUrl(url);
            return true;
        }
    }

    /**
     * 用于刷新跳转回来的页面
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.zenvavex.AiQiuMi.send.blog")) {
                // A sent-blog broadcast tells the page to run its jumpCallBack() function.
                webView.loadUrl("javascript:jumpCallBack()");
            }
        }
    }


}

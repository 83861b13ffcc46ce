/*
 * Shows a league enrollment web page in a BaseWebView and routes the page's navigation requests to
 * dedicated league activities. onCreate runs initView, then initData, then bindListener. initView
 * wires the WebView client, a Chrome client that copies each page title into the header, and the
 * "NativeBrige" JavaScript bridge. initData stores the token cookie, loads the "url" extra with
 * the app parameters, and registers a receiver. A receiver call to refreshData() fires whenever
 * the shared action is broadcast. The bridge's single method chooses the next screen by matching
 * page names, and it forwards the is_message flag to two of the four targets.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

public class LeagueEnrollDataActivity extends BaseActivity {


    public LeagueEnrollDataActivity() {
    }

    private static final String TAG = "LeagueEnrollDataActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_res)
    private ImageView shareButton;
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.tips_res)
    private ImageView tipsRes;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.tv_send)
    private TextView tvSend;


    @ViewInject(R.id.edt_comment)
    private EditText editComment;

    private BaseWebView webView;

    private RelativeLayout mCiRelativeLayout;


    private String urlWeb = "";
    /**
     * Kept separate from urlWeb; the loaded address is held in urlWeb.
     */
    private String url;

    /**
     * Query suffix "&is_app=1&token=<token>" that is appended to the loaded URL and to every URL
     * passed to the league activities.
     */
    private String is_app;
    private static HashMap<String, String> titleMap;
    private ProgressBar bar;
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * Set by onBackPressed and cleared in onPageFinished; while true, the finished page is told to
     * run reload().
     */
    private boolean isClickBackButton;
    private String token;

    private RelativeLayout rl_send_comment;

    /**
     * When true, back finishes the screen instead of walking back through the web history.
     */
    private boolean hidden_return = false;

    /**
     * Read from the "is_message" extra, defaulting to false, and passed on to the pay and
     * enroll-finish screens.
     */
    private boolean is_message = false;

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



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyBoard(LeagueEnrollDataActivity.this);
            }
        });
    }

    /**
     * Hides the keyboard, then goes back one WebView history entry if possible; otherwise it
     * finishes.
     */
    private void goBack() {
        Util.hideKeyBoard(LeagueEnrollDataActivity.this);
        if(hidden_return){
            finish();
        }else{
            LogUtil.d(TAG,"canGoBack:"+webView.canGoBack());
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Flag set first so that the page reached by goBack reloads its data in onPageFinished.
        isClickBackButton = true;
        goBack();

    }

    /**
     * Depends on initView having created webView; if the url extra is empty, only the placeholder
     * asset stays shown, though the receiver is still registered.
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        is_message = getIntent().getBooleanExtra("is_message",false);
        LogUtil.d(TAG,"urlWeb " + urlWeb);
        token = SharedPreferencesUtils.getSharedPreferences(context,"token");
        // Example: token "abc" turns "enroll.html?id=7" into "enroll.html?id=7&is_app=1&token=abc"
        // on load.
        is_app = "&is_app=1&token=" + token;
        syncCookie();
        if(!TextUtil.isEmpty(urlWeb))
            loadUrl(urlWeb+is_app);
        registerBroadReceiver();
    }

    private void loadUrl(String urlToLoad) {
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(urlToLoad, titleMap);
    }


    /**
     * 设置cookie
     */
    public boolean syncCookie() {
        String cookieStr = "";
        boolean isHaveCookie = false;
        CookieManager cookieManager;
        cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);
        LogUtil.d("devlog","token " + (TextUtils.isEmpty(token) ? "empty" : "set"));
        cookieManager.setAcceptCookie(true);
        cookieStr = cookieManager.getCookie(urlWeb);
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.createInstance(context).sync();
        isHaveCookie = !TextUtils.isEmpty(cookieStr);
        return isHaveCookie;
    }

    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout)findViewById(R.id.rl_root_inMain);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Bridge methods run on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        bar = (ProgressBar)findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header shows the document title of whichever page loaded last, including the
                // placeholder asset.
                centerTxt.setText(title);
            }
        });
        webView.loadUrl("file:///android_asset/up.html");
    }



    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        registerReceiver(myBroadcastReciver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        unregisterReceiver(myBroadcastReciver);
        // Destroyed only after being removed from its parent and after the receiver is
        // unregistered.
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


    /**
     * Registers the app with a new IWXAPI client on each call and returns true only when the
     * client reports both that the app is installed and that its API is supported.
     */
    private boolean isWXAppInstalledAndSupported(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String cookieStr = "";
            CookieManager cookieManager;
            cookieManager = CookieManager.getInstance();
            cookieStr = cookieManager.getCookie(url);
            LogUtil.d("devlog", "hasCookie:" + !TextUtils.isEmpty(cookieStr));
            // Back navigation triggers the page's reload() once, and then the flag is reset for
            // later loads.
            if (isClickBackButton) {
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        // Navigation inside the page is loaded with the app parameters appended
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decodes the URL, appends is_app and the token, and loads it through loadUrl with
            // headers; returning true cancels the WebView's own navigation.
            final String uid = token;
            url = Util.toURLDecoded(url)+"&is_app=1"+"&token="+uid;
            loadUrl(url);
            return true;
        }
    }
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.send.blog")) {
                // Any broadcast of this action, with or without a script extra, calls the page's
                // refreshData().
                webView.loadUrl("javascript:refreshData()");
            }
        }
    }

    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context c) { mContxt = c; }

        /**
         * The first matching page name wins. "pay.html?" opens LeaguePayActivity,
         * "enroll-information-new.html?" opens LeagueEnrollDataFinishActivity and
         * "roster-new.html?" opens LeagueEntryListActivity; anything else opens
         * LeagueEnrollFinishActivity. Each target gets a fixed league base address plus page plus
         * is_app, and animated is ignored.
         */
        @JavascriptInterface
        public void pushLocalHtmlURLAnimation(String page,boolean animated){
            LogUtil.d("devlog","打开下一页 " + page);
            if(page.contains("pay.html?")) {
                Intent intent = new Intent(LeagueEnrollDataActivity.this.context,LeaguePayActivity.class);
                intent.putExtra("is_message",is_message);
                // Only this branch and the fallback branch forward is_message.
                intent.putExtra("url","https://league-match.example" + page + is_app);
                LeagueEnrollDataActivity.this.startActivity(intent);
            }else if(page.contains("enroll-information-new.html?")) {
                Intent intent = new Intent(LeagueEnrollDataActivity.this.context, LeagueEnrollDataFinishActivity.class);
                intent.putExtra("url", "https://league-match.example" + page + is_app);
                LeagueEnrollDataActivity.this.startActivity(intent);
            }else if(page.contains("roster-new.html?")){
                //花名册
                Intent intent = new Intent(LeagueEnrollDataActivity.this.context, LeagueEntryListActivity.class);
                intent.putExtra("url","https://league-match.example" + page + is_app);
                LeagueEnrollDataActivity.this.startActivity(intent);
            }else{
                Intent intent = new Intent(LeagueEnrollDataActivity.this.context,LeagueEnrollFinishActivity.class);
                intent.putExtra("is_message",is_message);
                intent.putExtra("url","https://league-match.example" + page + is_app);
                LeagueEnrollDataActivity.this.startActivity(intent);
            }
            LogUtil.d("web_url","web_url "+"https://league-match.example" + page);
        }


    }

}

/*
 * Shows a web page in a BaseWebView and connects it to native screens through a JavaScript bridge
 * named "NativeBrige". onCreate runs initView, then initData, then bindListener. initView builds
 * the views and bridge and loads a local placeholder asset; initData stores the saved token as a
 * cookie, loads the "url" extra with the app parameters appended, and registers a broadcast
 * receiver. Each in-page navigation is reloaded with the same parameters, and each finished page
 * has its title read through appTitle(). A page that closes itself stores a script in the static
 * pendingJavascript and broadcasts it; a listening instance runs it only if it matches that stored
 * value.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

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
import android.webkit.ValueCallback;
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
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

public class VueMatchWebViewActivity extends BaseActivity {


    public VueMatchWebViewActivity() {
    }

    private static final String TAG = "VueMatchWebViewActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.cancel)
    private TextView cancel;

    private BaseWebView webView;

    private RelativeLayout mCiRelativeLayout;


    /**
     * Replaced in initData by the "url" extra, which syncCookie also uses as the cookie domain;
     * when the extra is absent this becomes null.
     */
    private String urlWeb = "";

    /**
     * Query suffix "&is_app=1&token=<token>" built in initData and appended as is to every loaded
     * and pushed URL, so it begins with & rather than ?.
     */
    private String is_app;
    /**
     * Static, so it is shared by every instance; loadUrl rebuilds it before each load and sends it
     * as extra request headers.
     */
    private static HashMap<String, String> titleMap;
    private ProgressBar bar;
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * Set by onBackPressed and cleared at the end of onPageFinished; while true, the next finished
     * page is told to run reload().
     */
    private boolean isClickBackButton;
    private String token;
    /**
     * Static and volatile because the bridge methods write it on the WebView's JavaScript thread,
     * while receivers in any instance read it on the main thread.
     */
    private static volatile String pendingJavascript;


    /**
     * When true, back closes the screen instead of stepping back through the web history.
     */
    private boolean hidden_return = false;

    protected void bindListener() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyBoard(VueMatchWebViewActivity.this);
            }
        });
    }

    /**
     * Hides the keyboard first, then steps back one entry in the WebView history if there is one;
     * otherwise it finishes the activity.
     */
    private void goBack() {
        Util.hideKeyBoard(VueMatchWebViewActivity.this);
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
        // Set before goBack so that the page reached by webView.goBack() gets reload() called in
        // onPageFinished.
        isClickBackButton = true;
        goBack();

    }

    /**
     * Runs after initView because webView must already exist. If the extra is empty, the
     * placeholder asset stays loaded, but the receiver is still registered.
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        LogUtil.d(TAG,"urlWeb " + urlWeb);
        token = SharedPreferencesUtils.getSharedPreferences(context,"token");
        // Example: token "abc" and url "page.html?id=5" give a load of
        // "page.html?id=5&is_app=1&token=abc".
        is_app = "&is_app=1&token=" + token;
        // Runs before the first load so that the request already carries the token cookie.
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
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // JavaScriptInterface methods are called on a WebView background thread, not the UI
        // thread, so the callbacks below only start activities, finish, or broadcast.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        bar = (ProgressBar)findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Placeholder content that stays visible until initData replaces it with the real page.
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
        // Detaches the WebView from its parent before destroy() and unregisters the receiver that
        // initData registered.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        unregisterReceiver(myBroadcastReciver);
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
    @SuppressLint("NewApi")
    public void runJavascript(String javascript) {
        webView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if("null".equals(s)){
                    centerTxt.setText("");
                 }else{
                    Util.decodeUnicode(s);
                    centerTxt.setText(Util.decodeUnicode(s).replaceAll("\"",""));
                }

            }
        });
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
            // Asks every finished page for its title through appTitle().
            runJavascript("appTitle()");
            if (isClickBackButton) {
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        // Navigation inside the page is loaded with the app parameters appended
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decodes the requested URL, appends the app parameters and loads it through loadUrl
            // so that the header map is sent. Returning true stops the WebView from loading the
            // original URL itself.
            final String uid = token;
            url = Util.toURLDecoded(url)+"&is_app=1"+"&token="+uid;
            loadUrl(url);
            return true;
        }
    }
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty script runs only when it equals the value last stored in
            // pendingJavascript. A missing or empty script reloads the current URL instead.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.send.blog")) {
                String javascript = intent.getStringExtra("javascript");
                LogUtil.d("devlog","callback " + javascript);
                if(!TextUtil.isEmpty(javascript)) {
                    if (javascript.equals(pendingJavascript)) {
                        webView.loadUrl("javascript:" + javascript );
                    }
                }else {
                    webView.loadUrl(webView.getUrl());
                }

            }

        }
    }
    /**
     * JS返回类
     */
    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context c) { mContxt = c; }
        /**
         * 打开一级页面
         * page 打开页面接口
         * animated 是否有动画
         */
        @JavascriptInterface
        public void pushLocalHtmlURLAnimation(String page,boolean animated){
            // Opens a new instance of this activity on a fixed pages base address plus page and
            // is_app; animated is ignored.
            LogUtil.d("devlog","打开下一页 " + page);
            Intent intent = new Intent(context,VueMatchWebViewActivity.class);
            intent.putExtra("url","https://m.records-site.example/webapps/record/pages/" + page + is_app);
            startActivity(intent);
            LogUtil.d("web_url","web_url "+"https://m.records-site.example/webapps/record/pages/" + page);
        }




        @JavascriptInterface
        public void replaceLocalHtmlURLAnimation(String page,boolean animated){
            // Only logs; the current page stays as it is.
            LogUtil.d("devlog","替换当前页面 " + page);
        }


        @JavascriptInterface
        public void popCurrentViewAnination(boolean animated){
            LogUtil.d("devlog","关闭当前页面 ");
        }


        /**
         * 刷新上一个页面并关闭当前页面
         */
        @JavascriptInterface
        public void closeCurrentViewAndRefreshPreView(String javascript){
            LogUtil.d("devlog","关闭当前页面并刷新上一个页面 " + javascript);
            // Stored before the broadcast so that the receivers' equality check matches. This
            // screen then finishes.
            pendingJavascript = javascript;
            BroadUtil.sendBroadReceiverWithData(context,"com.zenvavex.AiQiuMi.send.blog",javascript);
            finish();
        }




        /**
         * 用户信息
         */
        @JavascriptInterface
        public void pushUserInfoViewWithUserId(String uid){
            LogUtil.d("devlog","用户信息 " + uid );
        }




        /**
         * 球队页面
         */
        @JavascriptInterface
        public void pushTeamHomeViewWithTeamId(String team_id){
            LogUtil.d("devlog","球队页面 " + team_id );
            Intent intent = new Intent();
            intent.setClass(context,TeamHomeActivity.class);
            // TeamHomeActivity receives the id under the "team_id" extra.
            intent.putExtra("team_id", team_id);
            startActivity(intent);
        }



        @JavascriptInterface
        public void pushHttpUrlWithUrl(String url){
            LogUtil.d("devlog","打开http/https连接 " + url);
        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void pushLoginView(){
            LogUtil.d("devlog","pushLoginView " );
            Intent intent = new Intent(context,LoginMainActivity.class);
            startActivity(intent);
        }

        /**
         * 执行J-S脚本
         */
        @JavascriptInterface
        public void executeJavascriptStringAtTargetHtml(String javascript,String targetHtml){
            LogUtil.d("devlog","执行脚本 " + javascript );
            LogUtil.d("devlog","执行脚本 " + targetHtml);
            // targetHtml is only logged; the script goes to every listening instance in the same
            // way as in closeCurrentViewAndRefreshPreView.
            pendingJavascript = javascript;
            BroadUtil.sendBroadReceiverWithData(context,"com.zenvavex.AiQiuMi.send.blog",javascript);
            finish();
        }



    }

}

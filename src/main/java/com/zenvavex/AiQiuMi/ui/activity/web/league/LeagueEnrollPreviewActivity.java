/*
 * Shows a league enrollment preview page in a WebView. onCreate calls initView, initData and
 * bindListener in that order. initView inflates the layout, injects the annotated views and shows
 * a bundled asset page. initData reads the intent's url, stores the saved token as a cookie and
 * loads the url with the token added as query parameters and a header map. Links tapped in the
 * page go back through the same loadUrl path, and the page's NativeBrige calls open the pay or
 * finish screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

/**
 *联赛用户报名信息预览
 */
public class LeagueEnrollPreviewActivity extends BaseActivity {

    private static final String TAG = "LeagueEnrollPreviewActivity";
    /**
     * Static, so every instance shares it; loadUrl rebuilds it before each load.
     */
    private static HashMap<String,String> titleMap;
    private RelativeLayout mCiRelativeLayout;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    @ViewInject(R.id.right_res)
    private ImageView shareButton;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    private  BaseWebView webView;
    /**
     * The url extra from the starting intent, and also the address the token cookie is stored for
     * in syncCookie.
     */
    private  String urlWeb="";
    /**
     * When true, back closes the screen at once instead of stepping back through the WebView
     * history.
     */
    private boolean hidden_return=false;
    private  ProgressBar bar;
    /**
     * onBackPressed sets this and the next onPageFinished clears it, so only the first page load
     * after a back press triggers reload().
     */
    private boolean isClickBackButton;
    private String token;
    /**
     * Starts with & so it extends the query string already in the url extra; token abc gives
     * "&is_app=1&token=abc". It is also appended to the urls passed to the next screens.
     */
    private String is_app;

    private int league_id;
    /**
     * Read from the intent and handed on unchanged to the pay or finish screen.
     */
    private boolean is_message=false;
    private RelativeLayout rl_send_comment;


    /**
     * Must run after initView, because the listeners go on fields that ViewUtils.inject fills.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the header button and the system back key both
                // set the reload flag.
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
                Util.hideKeyBoard(LeagueEnrollPreviewActivity.this);
            }
        });


    }


    /**
     * After one tapped link, one back returns to the first page; on the first page, back closes
     * the activity.
     */
    private void goBack() {
        Util.hideKeyBoard(this);

        if(hidden_return== true){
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
        // Set before goBack so that onPageFinished for the restored page sees it.
        isClickBackButton = true;
        goBack();
    }

    protected void initData() {

        urlWeb = getIntent().getStringExtra("url");
        is_message=getIntent().getBooleanExtra("is_message",false);
        LogUtil.d(TAG, "urlWeb " + urlWeb);

        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app= "&is_app=1&token="+token;

        // The cookie is written before the first loadUrl so the first request already carries it.
        syncCookie();
        // An empty or missing url leaves the bundled asset page on screen.
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb+is_app);
        }
    }

    private void loadUrl(String url){

        // Builds the header map from the application instance on every call, so each load,
        // including tapped links, sends current headers.
        titleMap= RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl (url,titleMap);

    }

    //同步cookie
    public boolean syncCookie() {
        // Writes token=<token> for urlWeb and returns true if the store then holds any cookie for
        // that address.
        CookieManager instance = CookieManager.getInstance();
        instance.setCookie(urlWeb, "token="+token);
        LogUtil.d("futao", "token " + (TextUtils.isEmpty(token) ? "empty" : "present"));
        instance.setAcceptCookie(true);
        String cookieStr = instance.getCookie(urlWeb);
        // Below API 21 cookies reach storage only through CookieSyncManager; from 21 on,
        // CookieManager handles this itself.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }
        return !TextUtils.isEmpty(cookieStr);
    }

    /**
     * Sets the layout before injecting fields, and only then wires the WebView, whose bridge
     * object page script reaches as NativeBrige.
     */
    @SuppressLint("AddJavascriptInterface")
    protected void initView() {

        setContentView(R.layout.activity_other_webview);

        ViewUtils.inject(this);

        mCiRelativeLayout=(RelativeLayout)findViewById(R.id.rl_root_inMain);
        rl_send_comment=(RelativeLayout)findViewById(R.id.rl_send_comment);
        webView=(BaseWebView)findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");

        bar =(ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header text follows the title the WebView reports for each page.
                centerTxt.setText(title);
            }

        });
        // Placeholder page shown until initData loads the real url.
        webView.loadUrl("file:///android_asset/up.html");

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView and clears its children before destroy, then releases the share
        // SDK.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy ();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();


    }


    class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String cookieStr = CookieManager.getInstance().getCookie(url);
            LogUtil.d("futao", "cookieStr:" + (TextUtils.isEmpty(cookieStr) ? "empty" : "present"));
            // Calls the page's own reload() only on the page reached by a back press, so returning
            // shows refreshed data.
            if(isClickBackButton){
                webView.loadUrl("javascript:reload()");
            }

            isClickBackButton=false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each tapped link is decoded, given is_app and the token, and loaded with the header
            // map; returning true stops the WebView from loading the original url itself.
            String urlDe = Util.toURLDecoded(url) + "&is_app=1&token=" + token;
            loadUrl(urlDe);
            return true;
        }
    }
    /**
     * Bridge whose annotated methods page script calls; the WebView invokes them off the main
     * thread.
     */
    public  class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * url：打开下一页的url
         */
        @JavascriptInterface
        public void pushLocalHtmlURLAnimation (String url,boolean animated){
            LogUtil.d("futao","打开下一页 "+url);
            // A path containing pay.html? opens the pay screen and any other path opens the
            // enrollment finish screen; each path is joined after a fixed host and gets is_app
            // appended.
            if (url.contains("pay.html?")) {
                Intent intent =new Intent(context,LeaguePayActivity.class);
                intent.putExtra("is_message",is_message);
                intent.putExtra("url", "https://league-match.example" + url + is_app);
                startActivity(intent);
            }else {
                Intent intent =new Intent(context,LeagueEnrollFinishActivity.class);
                intent.putExtra("is_message",is_message);
                intent.putExtra("url","https://sports-web.example" + url + is_app);
                startActivity(intent);
            }
            LogUtil.d("web_url","web_url "+"https://sports-web.example"+url);
        }
    }


}

/*
 * Shows a general web page in a WebView. The URL extra is loaded with is_app=1 and the stored
 * token appended as query parameters, and the screen shows a progress bar and the page title. Page
 * scripts can call NativeBrige.openTaoBaoWithUrl to open a link natively through the Alibaba trade
 * SDK. When launched with ad_flag, both the back button and system Back go to HomeActivity instead
 * of only finishing, and isFromService hides the share button.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.alibc.AliTradeCallback;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class MyWebViewActivity extends BaseActivity{
    private static final String TAG = "MyWebViewActivity";
    private ProgressBar bar;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    private BaseWebView webView;// 运用WebView显示
    @ViewInject(R.id.left_res)
    private ImageView backButton; // 返回按钮
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    private boolean isFromService;
    private String urlWeb = "";
    private String token;
    private String is_app;
    private boolean ad_flag = false;
    private String share_title;
    private String share_content;
    private AlibcShowParams alibcShowParams ;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initData();
        bindListener();
    }

    /**
     * Neither back path walks the WebView history: it either jumps home when ad_flag is set or
     * finishes.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ad_flag){
                    jumpToPage(HomeActivity.class,null,true);
                }else {
                    finish();
                }
            }
        });
        right_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing uses the last title from onReceivedTitle, which is still null before any
                // title arrives. It also uses urlWeb, which never includes the appended is_app and
                // token parameters.
                share_content = "我在爱球迷~爱踢足球的球迷都在这里！";
                UmengShare.ShareAction(null, false,false,MyWebViewActivity.this, share_title, share_content, urlWeb, "https://images.example/logo_160.jpg", "https://images.example/logo_160.jpg",null);
            }
        });
    }

    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        ad_flag = getIntent().getBooleanExtra("ad_flag", false);
        isFromService = getIntent().getBooleanExtra("isFromService", false);
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // Chooses the separator. "U?a=1" loads "U?a=1&is_app=1&token=abc", while "U" loads
        // "U?is_app=1&token=abc".
        if(urlWeb != null && urlWeb.contains("?")){
            is_app = "&is_app=1&token=" + token;
        }else {
            is_app = "?is_app=1&token=" + token;
        }
        // A null or empty url loads nothing, but the share button's visibility is still set below.
        if(!TextUtil.isEmpty(urlWeb)){
            webView.loadUrl(urlWeb + is_app);
            LogUtil.d(TAG, "urlWeb " + urlWeb);
        }
        if(isFromService){
            right_res.setVisibility(View.GONE);
        }else{
            right_res.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        webView = (BaseWebView) findViewById(R.id.webview);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar appears on the first progress value below 100, follows each later value
                // and hides at 100.
                if(newProgress==100){
                    bar.setVisibility(View.GONE);
                }else{
                    if(View.GONE == bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                center_txt.setText(title);
                // Cached so the share button can use the current page title.
                share_title = title;
            }
        });
    }

    public class JavaScriptObject {
        Context mContext;
        public JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void openTaoBaoWithUrl(String url){
            LogUtil.d("devlog", "跳转淘宝 " + url);
            // Relies on mContext being an Activity; the cast throws ClassCastException otherwise.
            alibcShowParams = new AlibcShowParams(OpenType.Native,false);
            AlibcTrade.show((Activity)mContext, new AlibcPage(url), alibcShowParams, null, null, new AliTradeCallback());
        }
    }

    /**
     * Hides and destroys the WebView after super.onDestroy so it stops rendering with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        if(ad_flag){
            jumpToPage(HomeActivity.class,null,true);
        }else {
            finish();
        }

    }
}

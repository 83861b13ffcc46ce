/*
 * Shows a web page whose address arrives in the "url" intent extra, handing the stored login token
 * to it both as a cookie and as query parameters. onCreate runs initView, which builds the layout,
 * attaches the page and chrome clients and loads a bundled asset page; then initData, which reads
 * the token, writes the cookie and loads the target page; then bindListener for the header
 * controls. Back navigation steps through the page history before closing the screen. The close
 * button is visible only while that history is non-empty.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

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
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class UserDetailWebViewActivity extends BaseActivity {

    private static final String TAG = "UserDetailWebViewActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    @ViewInject(R.id.finish_res)
    private ImageView finishButton;

    @ViewInject(R.id.cancel)
    private TextView cancel;
    

    private BaseWebView webView;
    private String token;
    private String is_app;

    private RelativeLayout mCiRelativeLayout;
    private ProgressBar bar;

    private String urlWeb = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because initData and bindListener both use the views it looks
        // up and injects.
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the header arrow and the system back key share
                // the same history-then-finish logic in goBack.
                onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(UserDetailWebViewActivity.this);
            }
        });
    }  

    private void goBack() {
        Util.hideKeyBoard(this);
        LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
        // Closes the activity only when the page history is exhausted; otherwise a back press
        // returns to the previous page.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
       goBack();
    }

    protected void initData() {
        Intent intent = getIntent();
        urlWeb = intent.getStringExtra("url");
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app = "?is_app=1&token=" + token;
        // Called before loadUrl so that the token cookie is already stored when the first request
        // goes out.
        syncCookie();
        // With no "url" extra, nothing more is loaded and the asset page from initView stays on
        // screen.
        if(!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + is_app);
        }
        LogUtil.d(TAG, "urlWeb " + urlWeb);
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);

    }

    /**
     * Returns true when a cookie can be read back for urlWeb after writing it, which reflects the
     * cookie store's state rather than whether this particular write succeeded.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token="+token);
        // Logs only whether a token exists, never its value.
        LogUtil.d("cookie_debug", "token " + (TextUtils.isEmpty(token) ? "empty" : "set"));
        cookieManager.setAcceptCookie(true);
        String cookieString = cookieManager.getCookie(urlWeb);
        //------代码设置cookie完成----这里是对cookie做一个同步的一个操作-----
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            CookieSyncManager.createInstance(context).sync();
        }
        return !TextUtils.isEmpty(cookieString);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Exposed to page scripts under the name "NativeBrige", so the page's JavaScript must use
        // exactly that spelling.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        //进度条
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Re-evaluated on every progress tick, so the close button appears as soon as a
                // navigation adds history.
                if(webView.canGoBack()) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
               // Mirrors each page's title into the header text.
               centerTxt.setText(title);
            }
        });
        webView.loadUrl("file:///android_asset/up.html");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached and its children are cleared before destroy(), and the field is
        // then nulled, so webView must not be touched after this point.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        UMShareAPI.get(this).release();
    }

    /**
     * Carries only the context it is given, and declares no methods of its own for scripts to
     * call.
     */
    public class JavaScriptObject {
        Context mContext;

        public JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }
    }


    class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 打印页面加载完成后的cookie情况
            CookieManager cm = CookieManager.getInstance();
            // Reads the cookie for the finished page's own URL, which may differ from urlWeb after
            // redirects. Only its presence is logged.
            String cookieStr = cm.getCookie(url);
            LogUtil.d("cookie_debug", "cookieStr present:" + !TextUtils.isEmpty(cookieStr));

        }
    }
}

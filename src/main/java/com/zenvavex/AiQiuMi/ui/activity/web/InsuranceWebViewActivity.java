/*
 * Hosts an insurance web page in a WebView and gives it the stored login token in three ways:
 * appended to the URL, set as a cookie for that URL, and pushed into the page through a JavaScript
 * setToken call after a login-success broadcast. onCreate runs initView, then initData, then
 * bindListener. The order matters because initData loads into the WebView that initView creates.
 * Page scripts can call NativeBrige.pushLoginView to open the login screen. Payment-scheme links
 * are sent to external apps, and other navigations are reloaded with a fixed Referer header.
 * onDestroy tears down the WebView and unregisters the receiver that initData registered.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class InsuranceWebViewActivity extends BaseActivity{
    private static final String TAG = "InsuranceWebViewActivity";
    private ProgressBar bar;
    private Map<String, String> extraHeaders;
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    private BaseWebView webView;// 运用WebView显示
    @ViewInject(R.id.left_res)
    private ImageView backButton; // 返回按钮
    @ViewInject(R.id.finish_res)
    private ImageView finishButton; // 关闭按钮
    /**
     * Selects the query suffix built in initData: true gives only the token parameter, false also
     * appends the "#/InsuredList" fragment route.
     */
    private Boolean is_insurance_home = false;
    private String urlWeb = "";
    private String token;
    private boolean is_custom = false;
    private String insurance_home;

    /**
     * The finish button closes the screen whatever the page history. The back button goes through
     * onBackPressed and goBack, so history is walked first. Cancel only hides the keyboard.
     */
    protected void bindListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsuranceWebViewActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(InsuranceWebViewActivity.this);
            }
        });
    }

    /**
     * Steps back one page in the WebView history when there is one. With no history it finishes
     * the activity, so Back never leaves an empty WebView on screen.
     */
    private void goBack() {
        Util.hideKeyBoard(this);
        LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Worked example with token "abc" and insurance_home false: url "U" loads
     * "U?token=abc#/InsuredList". With is_custom true and url "U#/p", the loaded URL is
     * "U?token=abc#/p".
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        is_insurance_home = getIntent().getBooleanExtra("insurance_home", false);
        is_custom = getIntent().getBooleanExtra("is_custom", false);
        token = SharedPreferencesUtils.getSharedPreferences(context , "token");
        if(is_insurance_home){
            insurance_home = "?token=" + token;
        }else {
            insurance_home = "?token=" + token + "#/InsuredList";
        }
        // The cookie is set before any load so the first request can carry it. It is keyed to
        // urlWeb as it was before the custom branch below rewrites it.
        syncCookie();
        // With a null or empty url extra, nothing replaces the up.html placeholder, but the
        // receiver is still registered.
        if(!TextUtil.isEmpty(urlWeb)){
            if(is_custom && urlWeb.contains("#")){
                // String.replace substitutes every "#", so a URL with several '#' gets the token
                // inserted before each one.
                urlWeb = urlWeb.replace("#", "?token=" + token + "#");
                LogUtil.d(TAG, "urlWeb custom");
                loadUrl(urlWeb);
            }else {
                loadUrl(urlWeb + insurance_home);
                LogUtil.d(TAG, "urlWeb " + urlWeb);
            }
        }
        // Registering on every path keeps the unconditional unregisterReceiver in onDestroy
        // matched with a registration.
        registerBroadReceiver();
    }

    private void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * Sets cookie "token=<token>" for urlWeb, enables cookies and reads them back. Below API 21 it
     * forces a flush through CookieSyncManager. It returns true when the cookie manager reports
     * any cookie for urlWeb.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);
        LogUtil.d("devlog", "token cookie set");
        cookieManager.setAcceptCookie(true);
        String cookieStr = cookieManager.getCookie(urlWeb);
        if(android.os.Build.VERSION.SDK_INT<21){
            CookieSyncManager.createInstance(context).sync();
        }
        return !TextUtils.isEmpty(cookieStr);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Page scripts reach JavaScriptObject under the global name NativeBrige; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The close button shows only while there is history to step back through; without
                // history the back button already finishes the screen.
                if(webView.canGoBack()){
                    finishButton.setVisibility(View.VISIBLE);
                }else{
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                centerTxt.setText(title);
            }
        });
        webView.loadUrl("file:///android_asset/up.html");
        // Downloads are not handled in the WebView; the URL is handed to an external browsable app
        // through ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**注册登录成功广播*/
    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        registerReceiver(myBroadcastReciver, intentFilter);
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
            LogUtil.d("devlog", "hasCookie:" + !TextUtils.isEmpty(cookieStr));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs beginning with "alipays:" or "alipay" are opened by an external app. If
            // startActivity throws, for example when no app handles the scheme, a dialog offers
            // the Alipay download page. Returning true stops the WebView from loading the scheme
            // itself.
            if (url.startsWith("alipays:")||url.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            context.startActivity(new Intent(
                                                    "android.intent.action.VIEW",
                                                    alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url)));
                return true;
            }

            //使用自定义http header
            extraHeaders= new HashMap<>();
            extraHeaders.put("Referer", "https://pipay.pingan.com");
            view.loadUrl(url, extraHeaders);
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with certificate problems never display.
            handler.cancel();
        }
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
        // The WebView is detached from the root layout and cleared before destroy(). The field is
        // then nulled, so no callback can use it afterwards.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        unregisterReceiver(myBroadcastReciver);
    }

    /**
     * Order matters: initView creates webView and the views that initData and bindListener use.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initData();
        bindListener();
    }

    private MyBroadcastReciver myBroadcastReciver;
    private RelativeLayout mCiRelativeLayout;

    /** 接收登录成功广播 **/
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                token = SharedPreferencesUtils.getSharedPreferences(context, "token");
                webView.loadUrl("javascript:setToken('" + token + "')");
                LogUtil.d("devlog", "javascript:setToken");
            }
        }
    }

    /**
     * Holds the methods page scripts may call. pushLoginView opens LoginMainActivity with
     * is_insurance set to true; MyBroadcastReciver above listens for the login-success action.
     */
    public class JavaScriptObject{
        Context mContext;
        public JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void pushLoginView(){
            LogUtil.d("devlog",  "pushLoginView ");
            Intent intent=new Intent(context,LoginMainActivity.class);
            intent.putExtra("is_insurance",true);
            startActivity(intent);
        }
    }

}

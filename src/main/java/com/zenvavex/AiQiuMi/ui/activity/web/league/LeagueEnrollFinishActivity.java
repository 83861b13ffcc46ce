/*
 * Shows the page that appears after league enrollment, loaded the same way as the enrollment data
 * page: an asset page, then the intent's "url" plus is_app and token with a cookie and headers.
 * Every link is caught and reloaded through loadUrl, and a back press makes the next finished page
 * run reload(). The header back button is hidden. Page script can either return to a native
 * screen, chosen by the "is_message" extra, or open the insurance web page on top of this one.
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
import com.zenvavex.AiQiuMi.ui.activity.message.MessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.InsuranceWebViewActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

public class LeagueEnrollFinishActivity extends BaseActivity  {

    private static final String TAG = "LeagueEnrollFinishActivity";
    private static HashMap<String, String> titleMap;

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    private RelativeLayout mCiRelativeLayout;
    private ProgressBar bar;

    private BaseWebView webView;
    private String token;

    private String is_app;
    private boolean isClickBackButton;//点击关闭采取刷新页面
    private String urlWeb = "";

    private boolean hidden_return = false;
    private int league_id;// 赛事id
    /**
     * Read from the "is_message" intent extra, defaulting to false. It decides where
     * popToHtmlViewAnination goes.
     */
    private boolean is_message = false;
    private RelativeLayout rl_send_comment;

    /**
     * 返回：网页可后退则后退，否则关闭页面
     */
    private void goBack(){
        Util.hideKeyBoard(this);
        if(hidden_return) {
            finish();
        }else {
            LogUtil.d(TAG, "canGoBack:" + ( webView.canGoBack()));
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        isClickBackButton = true;
        goBack();
    }



    /**
     * Must run after initView, because it loads into webView and hides the injected back button.
     * An empty or null url leaves only the asset page.
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        is_message = getIntent().getBooleanExtra("is_message",false);

        LogUtil.d(TAG, "urlWeb " + urlWeb);

        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app = "&is_app=1&token=" + token;

        syncCookie();
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + is_app);
        }
        // With the header button hidden, only the hardware back key reaches goBack, which still
        // goes back through web history before finishing.
        backButton.setVisibility(View.GONE);
    }

    /**
     * 加载URL
     *
     * @param url
     */
    private void loadUrl(String url) {
        titleMap = RequestDataCreate.createTitleMap(FootballApplication
                .getInstance());

        webView.loadUrl(url, titleMap);
    }

    /**
     * 同步一下cookie
     *
     * @return
     */
    public boolean syncCookie() {
        // Writes "token=<token>" for urlWeb. Below API 21 it flushes through CookieSyncManager,
        // and it returns whether any cookie for urlWeb can be read back.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);// token
        LogUtil.d("webdebug","token set: " + !TextUtils.isEmpty(token));
        cookieManager.setAcceptCookie(true);
        String newCookie = cookieManager.getCookie(urlWeb);
        if (Build.VERSION.SDK_INT < 21)
            CookieSyncManager.createInstance(context).sync();
        return TextUtils.isEmpty(newCookie) ? false : true;

    }

    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);

        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);

        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        webView.addJavascriptInterface(new JavaScriptObject(context),
                "NativeBrige");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                centerTxt.setText(title);
            }
        });

        // Placeholder page until initData loads the real address.
        webView.loadUrl("file:///android_asset/up.html");
    }

    class MyWebClient extends WebViewClient {
        public MyWebClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String cookieStr = CookieManager.getInstance().getCookie(url);
            LogUtil.d("webdebug", "cookieStr set: " + !TextUtils.isEmpty(cookieStr));
            if (isClickBackButton){
                // Refreshes the page reached by a back press through the page's own reload()
                // function. The flag is then cleared, so later pages don't reload.
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decodes the address, appends is_app and token, and reloads with the headers.
            // Returning true stops the WebView's own load.
            url = Util.toURLDecoded(url);
            url = url + "&is_app=1&token=" + token;
            loadUrl(url);
            return true;
        }

    }

    /**
     * 添加js回掉接口
     *
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            super();
            this.mContxt = mContxt;
        }


        /**
         * isAnimated is ignored. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task
         * forward and closes everything above it, and this screen finishes either way. On the
         * league path, path is joined straight onto the host, so "/league/3" becomes the host plus
         * "/league/3&is_app=1&token=abc".
         */
        @JavascriptInterface
        public void popToHtmlViewAnination(String path, boolean isAnimated){
            LogUtil.d("webdebug","关闭到指定界面 " + path);
            LogUtil.d("web_url","web_url https://league-match.example" + path);

            if(is_message) {
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("type",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(context, LeagueHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url","https://league-match.example" + path + is_app);
                startActivity(intent);
                finish();
            }
        }

        @JavascriptInterface
        public void enterInsuranceView(){

            LogUtil.d("webdebug","跳转到保险界面 ");

            Intent intent = new Intent();
            intent.setClass(context, InsuranceWebViewActivity.class);
            String url = "https://mobile.example/insurance";
            intent.putExtra("url", url);
            intent.putExtra("insurance_home", true);
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches and destroys the WebView, then releases the share API held for this activity.
        super.onDestroy();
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

    /**
     * Empty, because the only back button is hidden; back handling comes through onBackPressed.
     */
    protected void bindListener() {}

}

/*
 * Shows a web schedule page inside a WebView and connects it to native screens and sharing.
 * onCreate runs initView, initData and bindListener in that order. initView sets up the WebView,
 * its clients and a JavaScript bridge, then shows a local placeholder page. initData reads the
 * target URL and the saved token, stores the token as a cookie and loads the URL with an app query
 * suffix. Page scripts call the bridge to open the league screen or share to WeChat. The share
 * fields persist between those calls.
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamScheduleWebViewActivity extends BaseActivity {

    private static final String TAG = "TeamScheduleWebViewActivity";

    @ViewInject(R.id.finish_res)
    private ImageView finishButton;

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    /**
     * Holds the "url" intent extra. It is used both as the page to load and as the URL that
     * syncCookie attaches the token cookie to, so it must be set before syncCookie runs.
     */
    private String  urlWeb="";

    private BaseWebView webView;

    private ProgressBar bar;

    private RelativeLayout mCiRelativeLayout;

    /**
     * Query suffix built in initData and appended to urlWeb when the page is loaded.
     */
    private String is_app;

    private String token;

    /**
     * Filled by shareActionWithParams and kept on the activity, so a later share call that omits a
     * key reuses the value from an earlier call.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_imageURL;

    /**
     * Relies on ViewUtils.inject in initView having filled the annotated views, so it must run
     * after initView or the listeners hit null fields.
     */
    protected void bindListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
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
                Util.hideKeyBoard(TeamScheduleWebViewActivity.this);
            }
        });
    }

   /**
    * Closes the keyboard, then steps back in the WebView history. It closes the activity only when
    * there is no earlier page, so the back key and the left icon both navigate the page before
    * leaving.
    */
   private void goBack(){
        //隐藏软键盘
        Util.hideKeyBoard(TeamScheduleWebViewActivity.this);
        LogUtil.d(TAG,"canGoBack:"+webView.canGoBack());
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // With token T and url A, the loaded address becomes A?is_app=1&token=T, so the token
        // reaches the server both in the query and in the cookie.
        is_app = "?is_app=1&token=" + token;
        // Runs before loadUrl so that the first request for urlWeb already carries the token
        // cookie.
        syncCookie();
        if(!TextUtil.isEmpty(urlWeb)){
            loadUrl(urlWeb+is_app);
        }
        LogUtil.d(TAG, "urlWeb " + urlWeb);
    }

    private void loadUrl(String urlWeb) {
        webView.loadUrl(urlWeb);
    }

    //目的是设置cookie
    public  boolean syncCookie() {
        // Stores "token=" plus the saved token as a cookie for urlWeb. It then reads the cookie
        // back and reports whether any cookie string exists for that URL.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);
        LogUtil.d("futao", "token set: " + !TextUtils.isEmpty(token));
        cookieManager.setAcceptCookie(true);

        String cookieStr = cookieManager.getCookie(urlWeb);
        // Below Lollipop the cookie store is flushed through CookieSyncManager. Newer versions
        // skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            CookieSyncManager.createInstance(context).sync();
        }
        // Returns false when no cookie string is stored for urlWeb, for example when urlWeb is
        // empty. Otherwise it returns true.
        if (TextUtils.isEmpty(cookieStr)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inflates the layout, injects the annotated views and wires the WebView. It exposes
     * JavaScriptObject to page scripts under the name NativeBrige. The progress bar stays hidden
     * for this screen.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");

        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Checked on every progress update, so the close icon appears only when the
                // WebView has history to go back through.
                if(webView.canGoBack()){
                    finishButton.setVisibility(View.VISIBLE);
                }else{
                    finishButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Mirrors the page's own title into the header text.
                centerTxt.setText(title);
            }
        });
        // Shows a bundled asset page first. initData loads the real URL right after when one was
        // passed.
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
        // Detaches the WebView from its parent, hides it and destroys it. The field is then
        // cleared so nothing can reach the destroyed view.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        // Frees the share SDK resources held for this activity.
        UMShareAPI.get( this ).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates the WebView before initData loads into it. bindListener comes last
        // because it needs the injected views.
        initView();
        initData();
        bindListener();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from share target apps to the share SDK so its callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs only whether a cookie exists for each finished page, without logging its value.
            String cookieStr = CookieManager.getInstance().getCookie(url);
            LogUtil.d("futao", "cookieStr set:" + !TextUtils.isEmpty(cookieStr));
        }
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * Called from page script. It opens LeagueHomeActivity and passes the given url through
         * Util.getLiveUrl as that screen's "url" extra.
         */
        @JavascriptInterface
        public void openNativeViewWithUrl(String url){
            LogUtil.d("futao", "跳转赛事界面 " + url) ;
            Intent intent = new Intent(context,LeagueHomeActivity.class);

            intent.putExtra("url", Util.getLiveUrl(url));
            context.startActivity(intent);
        }


        /**
         * Parses the argument as JSON. Only keys that are present and non-null overwrite the share
         * fields. If parsing fails, the share still runs with whatever the fields held before,
         * which is null before the first successful call.
         */
        @JavascriptInterface
        public void shareActionWithParams(String url){
            LogUtil.d("futao", "分享 " + url) ;
            try {
                JSONObject json = new JSONObject(url);
                if(!json.isNull("share_title")){
                    share_title = json.getString("share_title");
                }

                if(!json.isNull("share_content")){
                    share_content = json.getString("share_content");
                }

                if(!json.isNull("share_url")){
                    share_url = json.getString("share_url");
                }

                if(!json.isNull("share_imageURL")){
                    share_imageURL = json.getString("share_imageURL");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d("futao", "share_title " + share_title) ;
            LogUtil.d("futao", "share_content " + share_content) ;
            LogUtil.d("futao", "share_url " + share_url) ;
            LogUtil.d("futao", "share_imageURL " + share_imageURL) ;
            // Sends the collected title, text, link and image straight to WeChat, without showing
            // a platform picker.
            UmengShare.ShareDirect(TeamScheduleWebViewActivity.this,share_title,share_content,share_url,share_imageURL, SHARE_MEDIA.WEIXIN);
        }
    }
}

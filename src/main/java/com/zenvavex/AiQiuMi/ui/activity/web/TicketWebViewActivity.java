/*
 * Shows a ticket web page inside a WebView and turns messages from the page into native actions.
 * onCreate runs initView, initData and bindListener in that order. initView configures the WebView
 * and exposes a jsBridge object. initData loads the URL, sets up the share icon and registers a
 * broadcast receiver. The page sends JSON through jsBridge.interActive; the fields parsed from it
 * feed webAction on the UI thread. A coin broadcast makes the activity fetch the balance and push
 * it back to the page through its aiqiumiH5.interActive function.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TicketBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.MyGoldActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketWebViewActivity extends BaseActivity {

    private static final String TAG = "TicketWebViewActivity";

    @ViewInject(R.id.finish_res)
    private ImageView finishButton;

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.right_res)
    private ImageView iv_share;


    @ViewInject(R.id.center_txt)
    private TextView centerText;

    private String urlWeb = "";

    private String title = "";

    private String url = "";

    /**
     * transactionType, url, title and content are written by interActive on the bridge thread and
     * read later by webAction on the UI thread.
     */
    private String share_url = "";

    private String content = "";

    private String transactionType = "";

    private String imagepath;

    /**
     * Last coin balance received. It keeps its old value when a successful response has no "info".
     */
    private String coin = "";

    private WebView webView;

    private WebSettings settings;

    private TicketBean ticketBean;

    private ProgressBar bar;

    private RelativeLayout mCiRelativeLayout;

    private MyBroadcastReciver myBroadcastReciver;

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
        // Shares only when a TicketBean was passed in, using its text and image plus a snapshot of
        // the page. The analytics event is logged on every tap.
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(ticketBean!=null){
                    final Bitmap bmp = captureWebView(webView);
                    UmengShare.ShareAction(null,false, false, TicketWebViewActivity.this, ticketBean.getTitle(), ticketBean.getContent(), ticketBean.getUrl(), ticketBean.getImgUrl(), ticketBean.getImgUrl(), bmp);
                }
                MobclickAgent.onEvent(context,"463001");//分享

            }
        });
    }

    private void goBack() {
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

    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        ticketBean = (TicketBean)getIntent().getSerializableExtra("ticketBean");
        // The title comes from the intent. Page titles do not change it, because no
        // onReceivedTitle handler is set here.
        centerText.setText(title);
        if (!TextUtil.isEmpty(urlWeb)) {
            webView.loadUrl(urlWeb);
        }
        // The share icon is shown only when the bean's isShare is "1". Without a bean, the icon
        // keeps the visibility given by the layout.
        if(ticketBean != null){
            if("1".equals(ticketBean.getIsShare())){
                iv_share.setVisibility(View.VISIBLE);
                iv_share.setImageResource(R.mipmap.team_nav_bar_share);
            }else{
                iv_share.setVisibility(View.GONE);
            }
        }
        // Registered here and removed in onDestroy. Each activity instance therefore owns one
        // receiver.
        registerBroadReceiver();
    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        filter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");
        registerReceiver(myBroadcastReciver, filter);
    }

    private void getMyCoinAll() {
        // 获取所有
        mHttp.getMyCoinAll(new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getMyCoin");
                try {
                    String newData = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + newData);
                    JSONObject dataJson = new JSONObject(newData);
                    String code = dataJson.getString("code");
                    if (code.equals("200")) {
                        if (!dataJson.isNull("info")) {
                            coin = dataJson.getString("info");
                        }
                        JSONObject object = new JSONObject();
                        object.put("bobi",coin);
                        object.put("transactionType",20000001);
                        // With info "150", the page receives the JSON text with transactionType
                        // "20000001" and bobi "150". The value is placed raw inside a
                        // single-quoted JavaScript string.
                        LogUtil.d(TAG,"javascript:aiqiumiH5.interActive('{\n" +
                                "  \"transactionType\" : \"20000001\",\n" +
                                "  \"bobi\" : \""+coin+"\" \n" +
                                "}')");
                        webView.loadUrl("javascript:aiqiumiH5.interActive('{\n" +
                                "  \"transactionType\" : \"20000001\",\n" +
                                "  \"bobi\" : \""+coin+"\" \n" +
                                "}')");
                    } else {
                        String msg = dataJson.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Sets the default text encoding to GBK and enables JavaScript, DOM storage and file access.
     * It also turns on wide-viewport overview fitting and turns zoom off.
     */
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        settings = webView.getSettings();
        settings.setDefaultTextEncodingName("GBK");
        String ua = webView.getSettings().getUserAgentString();
        // String.replace inserts "HFWSH_USER " before every "Android" in the user agent, so the
        // server can tell requests from this app.
        webView.getSettings().setUserAgentString(ua.replace("Android","HFWSH_USER Android"));
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows and tracks progress below 100. At 100 it hides, and the close icon
                // appears only when there is history to go back to.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                    if (webView.canGoBack()) {
                        finishButton.setVisibility(View.VISIBLE);
                    } else {
                        finishButton.setVisibility(View.GONE);
                    }
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Page script reaches JavaScriptObject as window.jsBridge.
        webView.addJavascriptInterface(new JavaScriptObject(context), "jsBridge");
    }
    /**
     * Dispatches on the last transactionType from the page. Code 10000002 opens login and closes
     * this screen; 10000005 opens the coin screen; 10000008 shares a page snapshot; 10000009 opens
     * the url in a new instance of this activity; 10000010 broadcasts a ticket refresh.
     */
    private void webAction(){//回调方法
        if("10000002".equals(transactionType)){
            startActivity(new Intent(context,LoginMainActivity.class));
            finish();
        }
        //我的波币
        if("10000005".equals(transactionType)){
            Intent intent = new Intent();
            intent.setClass(context,MyGoldActivity.class);
            startActivity(intent);
        }
        //分享
        if("10000008".equals(transactionType)){
            final Bitmap bmp = captureWebView(webView);
            // This local hides the content field. The share below therefore uses the page's
            // content as its title and this fixed text as its body.
            String content = "爱球迷APP——爱踢足球的球迷都在这里";
            UmengShare.ShareAction(null,false,false,this,this.content,content,url,null,null,bmp);
        }
        //webview
        if("10000009".equals(transactionType)){
            Intent intent = new Intent();
            intent.setClass(context,TicketWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
        //兑换刷新
        if("10000010".equals(transactionType)){
            BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.refresh.ticket.ACTION");
        }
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
        webView.destroy();
        // Pairs with registerBroadReceiver and removes the receiver before the activity is gone.
        context.unregisterReceiver(myBroadcastReciver);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /***
     * 网页截屏分享用
     */
    private  Bitmap captureWebView( WebView webView) {
        // capturePicture records the whole page, not just the visible part. At 4 bytes per pixel
        // for ARGB_8888, a 1080 by 5000 page needs about 21.6 MB. A zero width or height makes
        // createBitmap throw.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so navigation stays inside
            // the activity instead of opening another app.
            view.loadUrl(url);
            return true;
        }

    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * Runs on a WebView background thread, not the UI thread. Null or empty input is ignored.
         * Only present, non-null keys overwrite the stored fields, and webAction is then posted to
         * the UI thread because it starts activities and touches views.
         */
        @JavascriptInterface
        public void interActive(String name){

            LogUtil.d("xiaoming","name"+name);

            try {
                if(!TextUtil.isEmpty(name)){
                    JSONObject json = new JSONObject(name);
                    if(!json.isNull("transactionType")){
                        transactionType = json.getString("transactionType");
                    }
                    if(!json.isNull("url")){
                        url = json.getString("url");
                    }
                    if(!json.isNull("title")){
                        title = json.getString("title");
                    }
                    if(!json.isNull("content")){
                        content = json.getString("content");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webAction();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A login-success broadcast only logs the current URL here; the page is not reloaded.
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                if (!TextUtil.isEmpty(urlWeb)) {
                    LogUtil.d("xppiao", "urlWeb:" + urlWeb);
                }
            }
            // A coin broadcast starts a balance fetch, whose result is sent into the page.
            if(action.equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")){
                getMyCoinAll();
            }
        }
    }
}

/*
 * Hosts a web page under a native title bar and bridges the page to native features. The page
 * configures the bar by calling set_bar_title on the JavaScript object registered as "barTitle";
 * uiAction then applies those settings on the UI thread. Every navigation is intercepted: the
 * query part of the URL is parsed as JSON, its fields are copied into activity fields, and
 * complyAction dispatches on the "action" key to payment, sharing, new screens, the comment box,
 * the camera, maps or a plain load. Results go back to the page through javascript: URLs, and
 * fields keep their last value until a later URL or bar setting overwrites them.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.bean.WXPayBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.camera.CameraActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.BasePayActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay.PayResult;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NoTitleWebViewActivity extends BasePayActivity {
    /**
     * The values of these three constants are compared against right_btn_action and
     * left_btn_action, which the page supplies through set_bar_title.
     */
    private static final String URL_ACTION = "url_action";
    private static final String URL_RETURN = "url_return";
    private static final String SHARE_ACTION = "share_action";
    /**
     * Reset to an empty string for every intercepted URL, so a URL with no action key always takes
     * the plain-load branch of complyAction.
     */
    private String action;
    private static final String TAG = "NoTitleWebViewActivity";
    /**
     * Public and static. When a sys_wxorder URL carries an orderinfo url, that url is stored here
     * and also saved in shared preferences under the key wxPayUrl.
     */
    public static String wxPayUrl = "";

    /**
     * The first view is the layout that is measured to detect the soft keyboard; the second is the
     * comment input bar that is shown while the keyboard is open.
     */
    private RelativeLayout mCiRelativeLayout,rl_send_comment;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.finish_res)
    private ImageView finishButton;
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;

    @ViewInject(R.id.tips_res)
    private ImageView tipsRes;
    /**
     * Page-load progress bar, driven by onProgressChanged in the chrome client.
     */
    private ProgressBar bar;
    /**
     * Initial page taken from the intent extra "url". It is the cookie target in syncCookie and is
     * loaded again when a login-success broadcast arrives.
     */
    private String urlWeb = "";
    private String title = "";
    private String right_btn_title = "";
    /**
     * The right_btn_* fields are filled by set_bar_title and read when the right text or share
     * button is clicked.
     */
    private String right_btn_share_imageURL = "";
    //右上角分享NativeH5参数
    private String right_btn_share_url = "";
    /**
     * Selects which right-hand control uiAction shows and what a click on it does: url_action,
     * js_action, share_action or js_action_more.
     */
    private String right_btn_action = "";
    private String right_btn_url = "";
    private String right_btn_share_title = "";
    private String right_btn_share_content = "";
    private String right_btn_share_sinaImage = "";

    /**
     * The left_btn_* fields let the page override back handling: when left_btn_action is
     * url_return, goBack loads left_btn_url instead of going back in history.
     */
    private String left_btn_url = "";
    private String left_btn_action ="";
    /**
     * Set from the "url" key of an intercepted URL. It is used by the sys_url, feeds_detail and
     * sys_openNewLeague actions.
     */
    private String url = "";
    /**
     * Target of sys_openNewWebView, which opens it in a new instance of this activity.
     */
    private String loadurl = "";
    /**
     * The share_* fields feed the sys_share action. A key missing from the URL leaves the previous
     * value in place.
     */
    private String share_title = "";
    private String share_imageURL = "";
    private String share_sinaImage = "";
    private String share_url = "";
    private String share_content = "";
    private String user_id = "";
    private String match_photo = "";

    /**
     * Integer form of league_id. It stays 0 until a URL supplies a numeric league_id, and it is
     * passed to PublishActivity.
     */
    private int leagueId;
    private String league_id;

    /**
     * The show_type, ad_url and ad_pic fields come from a sys_openadlink URL and are handed to
     * Util.customJump.
     */
    private int show_type;
    private String ad_url;
    private String ad_pic;
    /**
     * Read from the intent extra "ad_flag" (default false). When true, the back button and goBack
     * open HomeActivity.
     */
    private boolean ad_flag;

    @ViewInject(R.id.right_res)
    private ImageView shareButton;
    /**
     * Page snapshot for sharing. It is set only by the share button click, so sys_share passes
     * whatever the last click left here, which is null before any click.
     */
    private Bitmap mBitmap;
    /**
     * Script that runs as a javascript: URL when the right text (js_action) or the icon
     * (js_action_more) is clicked.
     */
    private String right_btn_js = "";
    private String right_tips_title = "";

    /**
     * When true, the back button is hidden and goBack finishes the activity straight away.
     */
    private boolean hidden_return = false;
    private String right_tips_url = "";
    private String load_url = "";

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private MyBroadcastReciver myBroadcastReciver;

    /**
     * The place, lat, lng and location_title fields are filled from an intercepted URL and used by
     * startBaiduNav for the sys_map action.
     */
    private String place;
    private String lat;
    private String lng;
    private String location_title;
    private BaseWebView webView;

    /**
     * The "info" field of the Base64-decoded order JSON, passed to alipay for the sys_payorder
     * action.
     */
    private String paydata;
    /**
     * Share mode for sys_share: 0 opens the share panel, 1 shares directly to a WeChat chat and 2
     * to WeChat Moments. The value is kept from earlier URLs when the key is absent.
     */
    private int type = 0;
    /**
     * Created while the activity is being built, so its runnables run on the main thread. It
     * delays the focus and keyboard request in commentAction by 100 ms.
     */
    private Handler mHandler = new Handler();

    private  String orderInfo="";
    /**
     * Page opened in a new instance of this activity after Alipay reports success.
     */
    private String payUrl;

    /**
     * Template for a page call: "()" is replaced with "('<photo>')" once the camera screen returns
     * a photo.
     */
    private String setUserIDPhoto = "setUserIDPhoto()";
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.edt_comment)
    private EditText editComment;
    /**
     * Hint for the comment box. It is reset to an empty string when an intercepted URL has no
     * placeholder key.
     */
    private String placeholder;
    private String commentString;
    private String comment_id;
    /**
     * Set true by sys_commentAction and never reset in this class. From then on, the comment bar
     * appears whenever the keyboard is detected as open.
     */
    private boolean is_comments = false; //评论
    private String match_id;
    private String news_id;
    private String team_name;
    private String team_id;
    /**
     * Gson mapping of the orderinfo object from a sys_wxorder URL, passed to wechatPay.
     */
    private WXPayBean bean;

    /**
     * Request codes for the image chooser and the camera screen, matched in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;
    private static final int RESULT_MODIFY_PHOTO = 10002;
    /**
     * Callbacks waiting for a chosen file. uploadMessageAboveL is set by onShowFileChooser, and
     * both are cleared after their result is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set by onBackPressed and read once by the next onPageFinished, which then calls the page's
     * reload() function.
     */
    private boolean isClickBackButton;


    /**
     * Must run before initData and bindListener, because it inflates the layout, injects the
     * annotated views and creates the WebView they use.
     */
    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Exposes JavaScriptObject to page scripts as window.barTitle; set_bar_title is its only
        // bridge method.
        webView.addJavascriptInterface(new JavaScriptObject(context), "barTitle");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // This chrome client handles the progress bar, file selection from the page and
        // full-screen custom views such as video.
        webView.setWebChromeClient(new WebChromeClient(){
            private View myView;
            private CustomViewCallback myCallback;

            //WebView进度改变时调用此方法 如果给WebView加载设置超时处理 可以重写此方法
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When loading completes, the bar hides and the finish button appears only if the
                // WebView has history to go back to.
                if(newProgress == 100) {
                    bar.setVisibility(View.GONE);
                    if(webView.canGoBack()){
                        finishButton.setVisibility(View.VISIBLE);
                    }else {
                        finishButton.setVisibility(View.GONE);
                    }
                } else {
                    // A new load after completion makes the hidden bar visible again before its
                    // progress is updated.
                    if(View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will deliver the result.
                // onActivityResult later passes the chosen URIs, or null, to this callback.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // If a custom view is already showing, a second request only notifies the old
                // callback that it was hidden, then returns without swapping views.
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }
                // Replaces the WebView with the full-screen view in the same parent, then switches
                // to landscape and full screen.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: the custom view is removed, the WebView is put back,
                // and the screen returns to portrait without the full-screen flags.
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // Clears only the FLAG_FULLSCREEN bit and leaves the other window flags as
                    // they are.
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attributes);
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        });
    }

    /**
     * Routes every page navigation through the activity so that action URLs can trigger native
     * behaviour.
     */
    class MyWebClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            // The flag is cleared after every finished page, so reload() runs only for the first
            // page that finishes after a back press.
            if(isClickBackButton){
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url0) {
            JSONObject contectObj = null;
            String jsonStr = Util.toURLDecoded(url0);
            LogUtil.d("json", "json " + jsonStr);
            action = "";
            // This tests the whole decoded URL for the text "action", not a specific key. URLs
            // without it go straight to complyAction with an empty action.
            if(jsonStr.contains("action")){
                String[] url_action =jsonStr.split("[?]");
                String queryJson="";
                // Any exception below stops field copying at that point. Later keys keep their old
                // values, but complyAction still runs with whatever action was already read.
                try {
                    // Two parts mean URL?JSON. Three parts mean the JSON itself held one "?", so
                    // the last two parts are rejoined. Four or more parts leave queryJson empty.
                    if (url_action.length == 2) {
                        queryJson = url_action[1];
                    }
                    if (url_action.length == 3) {
                        queryJson = url_action[1] + "?" + url_action[2];
                    }
                    LogUtil.d("json", "mydel:" + queryJson);
                    // With an empty queryJson, contectObj stays null, so the next isNull call
                    // throws and the bare catch leaves action empty.
                    if(!TextUtil.isEmpty(queryJson)){
                        contectObj = new JSONObject(queryJson);
                    }

                    if(!contectObj.isNull("action")){
                        action = contectObj.getString("action");
                    }
                    // order_info is Base64 text (flag 0 is Base64.DEFAULT) that decodes to a JSON
                    // string whose "info" field becomes paydata. The order url is kept for
                    // alipaySuccess.
                    if (action.equals("sys_payorder")) {
                        if (!contectObj.isNull("orderinfo"))
                        {
                            JSONObject orderObj = contectObj.getJSONObject("orderinfo");
                            String base64OrderInfo = orderObj.getString("order_info");
                            payUrl =orderObj.getString("url");
                            // new String(byte[]) decodes with the platform default charset.
                            orderInfo =  new String(Base64.decode(base64OrderInfo.getBytes(), 0));
                            JSONObject obj=new JSONObject(orderInfo);
                            paydata = obj.getString("info");
                        }
                    }
                    // The whole orderinfo object is mapped onto WXPayBean by Gson, and its url is
                    // also stored in the static field and in preferences.
                    if (action.equals("sys_wxorder")) {
                        if (!contectObj.isNull("orderinfo"))
                        {
                            Gson gson =new Gson();
                            bean = gson.fromJson(contectObj.getJSONObject("orderinfo").toString(), WXPayBean.class);
                            wxPayUrl = contectObj.getJSONObject("orderinfo").getString("url");
                            SharedPreferencesUtils.saveSharedPreferences(context,"wxPayUrl",wxPayUrl);
                        }
                    }
                    if(action.equals("sys_openadlink")){
                        if(!contectObj.isNull("pic")){
                            ad_pic = contectObj.getString("pic");
                        }
                        if(!contectObj.isNull("url")){
                            ad_url = contectObj.getString("url");
                        }
                        if(!contectObj.isNull("show_type")){
                            show_type = contectObj.getInt("show_type");
                        }
                    }
                    if(action.equals("sys_openNewLeague")){
                        if(!contectObj.isNull("url")){
                            url = contectObj.getString("url");
                        }
                    }
                    // An empty type string is skipped. A non-numeric type makes getInt throw,
                    // which ends parsing for this URL.
                    if(!contectObj.isNull("type")){
                        if(contectObj.getString("type").length() > 0){
                            type = contectObj.getInt("type");
                        }
                    }

                    if(!contectObj.isNull("team_id")){
                        team_id = contectObj.getString("team_id");
                    }
                    // A non-numeric league_id makes parseInt throw NumberFormatException, which
                    // the generic catch swallows.
                    if(!contectObj.isNull("league_id")){
                        league_id = contectObj.getString("league_id");
                        if(!TextUtil.isEmpty(league_id)){
                            leagueId = Integer.parseInt(league_id);
                        }
                    }
                    if(!contectObj.isNull("url")){
                        url = contectObj.getString("url");
                    }
                    if(!contectObj.isNull("loadurl")){
                        loadurl = contectObj.getString("loadurl");
                    }
                    if(!contectObj.isNull("share_title")){
                        share_title = contectObj.getString("share_title");
                    }
                    if(!contectObj.isNull("share_imageURL")){
                        share_imageURL = contectObj.getString("share_imageURL");
                    }
                    if(!contectObj.isNull("share_url")){
                        share_url = contectObj.getString("share_url");
                    }
                    if(!contectObj.isNull("share_content")){
                        share_content = contectObj.getString("share_content");
                    }
                    if(!contectObj.isNull("share_sinaImage")){
                        share_sinaImage = contectObj.getString("share_sinaImage");
                    }
                    if(!contectObj.isNull("user_id")){
                        user_id = contectObj.getString("user_id");
                    }
                    if (!contectObj.isNull("placeholder")){
                        placeholder = Util.ascii2native(contectObj.getString("placeholder").replace("u","\\u"));
                    }else {
                        placeholder = "";
                    }
                    if(!contectObj.isNull("comment_id")){
                        comment_id = contectObj.getString("comment_id");
                    }
                    if(!contectObj.isNull("match_id")){
                        match_id = contectObj.getString("match_id");
                    }
                    if(!contectObj.isNull("team_name")){
                        team_name = contectObj.getString("team_name");
                    }
                    if(!contectObj.isNull("news_id")){
                        news_id = contectObj.getString("news_id");
                    }
                    // Reset to null when absent, so feeds_detail never reuses an id from an
                    // earlier URL.
                    if(!contectObj.isNull("feeds_id")){
                        feeds_id = contectObj.getString("feeds_id");
                    }else {
                        feeds_id = null;
                    }
                    if(!contectObj.isNull("place")){
                        place = contectObj.getString("place");
                    }
                    if(!contectObj.isNull("lat")){
                        lat = contectObj.getString("lat");
                    }
                    if(!contectObj.isNull("lng")){
                        lng = contectObj.getString("lng");
                    }
                    // The "title" key fills the map label, not the bar title, which only
                    // set_bar_title changes.
                    if(!contectObj.isNull("title")){
                        location_title = contectObj.getString("title");
                    }
                    LogUtil.d("action", "action" + action);
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){
                }
            }
            // Runs even when parsing failed, and uses the original undecoded URL for the load and
            // dial fallbacks.
            complyAction(action,url0);
            return true;
        }

    }
    /**
     * On Alipay success, the order's result page opens in a new instance of this activity and this
     * instance finishes. The other three Alipay callbacks do nothing.
     */
    @Override
    protected void alipaySuccess(PayResult payResult) {
        Intent intent= new Intent(context, NoTitleWebViewActivity.class);
        intent.putExtra("url", payUrl);
        startActivity(intent);
        finish();
    }

    @Override
    protected void alipayConfirm(PayResult payResult) {

    }

    @Override
    protected void alipayFail(PayResult payResult) {

    }

    @Override
    protected void alipayCancel(PayResult payResult) {

    }

    /**
     * Runs on the UI thread because it is called from the navigation callback. It clears the box
     * and sets the hint at once; the focus and keyboard request are posted 100 ms later through
     * mHandler.
     */
    private void commentAction(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editComment.setText("");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editComment.requestFocus();
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null){
                            imm.showSoftInput(editComment,InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                },100);
                editComment.setHint(placeholder);
            }
        });
    }

    /**
     * Wires the title-bar buttons, the comment bar and keyboard detection. It needs the views
     * injected in initView.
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
                // Pages opened from an ad return to HomeActivity; all others use onBackPressed,
                // which also sets isClickBackButton.
                if(ad_flag){
                    jumpToPage(HomeActivity.class,null,true);
                }else{
                    onBackPressed();
                }
            }
        });

        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url_action opens right_btn_url in a new instance of this activity; js_action
                // runs right_btn_js in the current page. Other values do nothing on click.
                if(!TextUtil.isEmpty(right_btn_action)){
                    if(right_btn_action.equals(URL_ACTION)){
                        Intent intent = new Intent(context,NoTitleWebViewActivity.class);
                        intent.putExtra("url",right_btn_url);
                        startActivity(intent);
                    }else if("js_action".equals(right_btn_action)){
                        webView.loadUrl("javascript:"+ right_btn_js);
                    }
                }
            }
        });

        tipsRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtil.isEmpty(right_tips_url)){
                    loadUrl(right_tips_url);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a separate sina image, the current page is captured as the share bitmap.
                // Empty fields get default values, and those defaults are written back into the
                // fields, so they persist until set_bar_title replaces them.
                if(right_btn_action.equals(SHARE_ACTION)){
                    if(TextUtil.isEmpty(right_btn_share_sinaImage)){
                        mBitmap = captureWebView(webView);
                    }else {
                        mBitmap = null;
                    }
                    if("".equals(right_btn_share_imageURL)){
                        right_btn_share_imageURL = "https://photos.example/logo_160.jpg";
                    }
                    if("".equals(right_btn_share_sinaImage)){
                        right_btn_share_sinaImage = right_btn_share_imageURL;
                    }
                    if("".equals(right_btn_share_content)){
                        right_btn_share_content = "我在爱球迷~爱踢足球的球迷都在这里！";
                    }
                    LogUtil.d("futao","right_btn_share_title " + right_btn_share_title);
                    LogUtil.d("futao","right_btn_share_url " + right_btn_share_url);
                    LogUtil.d("futao","right_btn_share_imageURL " + right_btn_share_imageURL);
                    UmengShare.ShareAction(null,false,false,NoTitleWebViewActivity.this,right_btn_share_title,right_btn_share_content,right_btn_share_url,right_btn_share_imageURL,right_btn_share_sinaImage,mBitmap);
                }else if("js_action_more".equals(right_btn_action)){
                    webView.loadUrl("javascript:"+right_btn_js);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(NoTitleWebViewActivity.this);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. Otherwise the escaped text and comment_id are
                // passed to the page's commentData function.
                commentString = editComment.getText().toString();
                if (StringUtil.isEmpty(commentString)){
                    ToastUtil.showShortToast(context,"输入内容不能为空");
                }else {
                    // escape the text so it stays inside the JS string literal
                    String escapedComment = commentString.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    webView.loadUrl("javascript:commentData('" + escapedComment + "','" + comment_id + "')");
                    // The log line shows the raw text, not the escaped text that was sent.
                    LogUtil.d(TAG,"comment:javascript:commentData('" + commentString + "','" + comment_id + "')");
                }
                // The keyboard is hidden in both cases; that makes the layout listener hide the
                // comment bar again.
                Util.hideKeyBoard(NoTitleWebViewActivity.this);
            }
        });

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send stays disabled and greyed while the box is empty.
                if (charSequence.toString().equals("")){
                    tvSend.setTextColor(context.getResources().getColor(R.color.assists_front_color));
                    tvSend.setEnabled(false);
                }else {
                    tvSend.setTextColor(context.getResources().getColor(R.color.main_front_color));
                    tvSend.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as open when the root view is more than 250 px taller than
                // the layout. For example, root 1920 and layout 1100 give 820, so the bar shows if
                // is_comments is set.
                int heightDiff = mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight();
                LogUtil.d(TAG,"heightDiff:" + heightDiff);
                if(heightDiff>250){
                    if (is_comments){
                        rl_send_comment.setVisibility(View.VISIBLE);
                    }else {
                        rl_send_comment.setVisibility(View.GONE);
                    }
                }else{
                    rl_send_comment.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Order matters. The keyboard is hidden first, and ad_flag opens HomeActivity but still falls
     * through to the checks below. hidden_return finishes; url_return loads left_btn_url, while
     * other non-empty left actions do nothing; otherwise history goes back or the activity
     * finishes.
     */
    private void goBack(){
        Util.hideKeyBoard(this);
        if(ad_flag){
            jumpToPage(HomeActivity.class,null,true);
        }
        if(hidden_return){
            finish();
        }else if(!TextUtil.isEmpty(left_btn_action)){
            if(left_btn_action.equals(URL_RETURN)){
                loadUrl(left_btn_url);
            }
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
        // Set before goBack so that the page finished after the back navigation runs reload().
        isClickBackButton = true;
        goBack();
    }

    /**
     * Reads the intent extras, sets the token cookie before the first load, and loads nothing if
     * no url extra was given.
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        ad_flag = getIntent().getBooleanExtra("ad_flag",false);
        LogUtil.d("futao","ad_flag " +ad_flag);
        LogUtil.d("futao","urlWeb" + urlWeb);
        syncCookie();
        if(!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb);
        }
        registerBroadReceiver();
    }

    /**
     * Rebuilds the header map on every call, so each load sends current values. The map is kept in
     * a static field shared by all instances.
     */
    private void loadUrl(String url) {
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(url, titleMap);
    }

    /**
     * Sets "token=<saved token>" as a cookie for urlWeb and returns whether CookieManager then
     * holds any cookie for that URL. initData ignores the return value.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = "token="+ SharedPreferencesUtils.getSharedPreferences(context,"token");
        cookieManager.setCookie(urlWeb, cookie);
        cookieManager.setAcceptCookie(true);
        String newCookie = cookieManager.getCookie(urlWeb);
        // Below API 21, cookies are flushed through CookieSyncManager; newer versions skip this
        // step.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }
        return TextUtils.isEmpty(newCookie) ? false : true;
    }


    private static HashMap<String,String> titleMap ;

    /**
     * Listens for three app broadcasts while the activity exists; onDestroy unregisters the
     * receiver.
     */
    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        intentFilter.addAction("com.zenvavex.AiQiuMi.wxpay.success");
        registerReceiver(myBroadcastReciver, intentFilter);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action) {
                switch (action) {
                    case "com.zenvavex.AiQiuMi.login.success.ACTION":
                        loadUrl(urlWeb);
                        break;
                    case "com.zenvavex.AiQiuMi.send.blog":
                        // Overwrites the feeds_id field shared with the navigation parser and
                        // feeds_detail.
                        feeds_id = intent.getStringExtra("feeds_id");
                        if (!TextUtil.isEmpty(feeds_id)){
                            // escape the id so it stays inside the JS string literal
                            String escapedId = feeds_id.replace("\\", "\\\\").replace("'", "\\'")
                                    .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25")
                                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                            webView.loadUrl("javascript:refreshBlog('"+escapedId+"')");
                        }else {
                            webView.reload();
                        }
                        break;
                    case "com.zenvavex.AiQiuMi.wxpay.success":
                        finish();
                        break;
                }
            }
        }
    }
    private String feeds_id;
    /**
     * Branch order matters, because some tests use contains: any action containing "sys_return"
     * finishes, one containing "sys_url" loads url, and one containing "tel" is parsed as a dial
     * URI. For example, sys_openScheduleDetail with match_id "0" does nothing.
     */
    private void complyAction(String action,String url0) {
        if(!TextUtil.isEmpty(action)) {
            if(action.contains("sys_return")) {
                finish();
            }else if(action.contains("sys_url")){
                loadUrl(url);
            }else if(action.equals("sys_openNewWebView")){
                Intent intent = new Intent(context,NoTitleWebViewActivity.class);
                intent.putExtra("url", loadurl);
                startActivity(intent);
                finish();
            }else if(action.equals("sys_share")){
                // Type values other than 0, 1 and 2 share nothing.
                if(type == 0) {
                    UmengShare.ShareAction(null,false,false, this, share_title, share_content, share_url
                            , share_imageURL, share_sinaImage, mBitmap);
                }else if(type == 1){
                    UmengShare.ShareDirect(this,share_title,share_content,share_url
                            ,share_imageURL,SHARE_MEDIA.WEIXIN);
                }else if(type == 2){
                    UmengShare.ShareDirect(this,share_title,share_content,share_url
                            ,share_imageURL,SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }else if(action.contains("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(action));
                startActivity(intent);
                // Records a dial event with the analytics SDK; the map action logs its own event
                // the same way.
                MobclickAgent.onEvent(context,"461024");
            }else if(action.equals("sys_teamhome")){
            }else if(action.equals("sys_login")){
                Intent in = new Intent(context,LoginMainActivity.class);
                startActivity(in);
            }else if(action.equals("sys_userInfo")){
            }else if(action.equals("sys_webgoback")){
                if(webView.canGoBack()) {
                    webView.goBack();
                }
            }else if (action.equals("sys_leagueTipsCounseling")){
                Intent intent = new Intent();
                intent.putExtra("league_id",leagueId);
                intent.putExtra("from_id",6);
                intent.putExtra("show_id",6);
                intent.putExtra("sub_type",3);
                intent.putExtra("title","提问");
                intent.setClass(context, PublishActivity.class);
                startActivity(intent);
            }else if (action.equals("sys_payorder")){
                alipay(paydata);
            }else if(action.equals("sys_wxorder")){
                // payFlag is set to 1 before the install check, so it is set even when WeChat is
                // missing and only a toast appears.
                payFlag = 1;
                if(!isWXAppInstalledAndSupported()){
                    ToastUtil.showShortToast(context,"您的手机还未安装客户端，请先安装微信客户端");
                }else {
                    wechatPay(bean);
                }
            }else if (action.equals("sys_commentAction")){
                LogUtil.d(TAG,"action2222:"+action);
                is_comments = true;
                commentAction();
            }else if(action.equals("feeds_detail")){
                Util.jumpH5NativeActivity(context,url,feeds_id);
            }else if(action.equals("sys_feeds")){
                Intent intent = new Intent();
                intent.putExtra("league_id",leagueId);
                intent.putExtra("from_id",3);
                intent.putExtra("show_id",3);
                intent.setClass(context, PublishActivity.class);
                startActivity(intent);
            }else if ("sys_openScheduleDetail".equals(action)){
                // Only the literal "0" is skipped. A null match_id still opens the page with
                // "id=null".
                if (!"0".equals(match_id)){
                    Intent intent = new Intent();
                    intent.setClass(context,NoTitleWebViewActivity.class);
                    intent.putExtra("url","https://app.example/webapps/watch_ball/match_event.html?device=android&id="+match_id);
                    intent.putExtra("title","赛事详情");
                    startActivity(intent);
                }
            }else if ("sys_openTournamentTeamNews".equals(action)){
                Intent intent = new Intent();
                intent.setClass(context,NoTitleWebViewActivity.class);
                intent.putExtra("url","https://app.example/webapps/watch_ball/news_new_detail.html?device=android&id="+news_id);
                startActivity(intent);
            }else if ("sys_openTournamentTeamView".equals(action)){
                Intent intent = new Intent();
                intent.setClass(context,NoTitleWebViewActivity.class);
                intent.putExtra("url","https://app.example/webapps/watch_ball/team_info.html?team_name="+team_name);
                intent.putExtra("title","球队详情");
                startActivity(intent);
            }else if ("sys_openIDphoto".equals(action)){
                NoTitleWebViewActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(NoTitleWebViewActivity.this);
            }else if ("sys_map".equals(action)){
                startBaiduNav();
            }else if(action.equals("sys_openadlink")){
                Util.customJump(context,String.valueOf(show_type),ad_url);
            }else if(action.equals("sys_openNewLeague")){
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url", Util.getLiveUrl(url));
                context.startActivity(intent);
            }else{
                loadUrl(url0);
                if (!url0.contains("login")) {
                    SharedPreferencesUtils.saveSharedPreferences(context, "web_url", url0);
                }
            }
        }else{
            // With no action, the URL is saved under web_url (unless it contains "login") and is
            // then either dialled, when it contains "tel:", or loaded.
            if (!url0.contains("login")) {
                SharedPreferencesUtils.saveSharedPreferences(context, "web_url", url0);
            }
            if(url0.contains("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url0));
                startActivity(intent);
                MobclickAgent.onEvent(context,"461024");
            }else {
                loadUrl(url0);
            }
            LogUtil.d("json","action:"+action);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The WebView is detached and hidden before destroy(). The receiver registered in initData is
     * removed here, and the share SDK's resources are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        unregisterReceiver(myBroadcastReciver);
        webView.destroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Order is fixed: initView creates the views, initData loads the page and registers the
     * receiver, and bindListener attaches the handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * Lets the user pick openable images through the system chooser. The result arrives in
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * With the Baidu Maps app installed, a marker intent opens at lat,lng, titled with place.
     * Otherwise the marker web page opens in a browser, titled with location_title and showing
     * place as content. Only the text parts are URI-encoded.
     */
    private void startBaiduNav(){
        // 若手机安装百度地图，启动百度导航
        if(DateUtil.isAvilible(context,"com.baidu.BaiduMap")){
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/marker?location="+lat+","+lng+"&title="+Uri.encode(place)));
            startActivity(intent);
        }else { //若手机未安装百度地图，启动浏览器
            String urlBaidu = "http://api.map.baidu.com/marker?location="+lat+","+lng+"&title="+Uri.encode(location_title)+"&content="+Uri.encode(place)+"&output=html&src=aiqiumi|aiqiumi";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(urlBaidu));
            startActivity(intent);
        }
        MobclickAgent.onEvent(context,"461023");
    }

    /**
     * Registers the app ID on each call, then requires WeChat both to be installed and to support
     * its open API.
     */
    private boolean isWXAppInstalledAndSupported(){
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Only the single-URI callback uses this value; the array callback recomputes its
            // result in onActivityResultAboveL.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // A photo path returned by the camera screen is passed to the page as
        // setUserIDPhoto('<path>'). With no data, the page is not called.
        if(requestCode == RESULT_MODIFY_PHOTO){
            if(data!=null){
                match_photo = data.getStringExtra("modifyed_photo");
                if (!TextUtil.isEmpty(match_photo)){
                    webView.loadUrl("javascript:"+setUserIDPhoto.replace("()","('"+match_photo+"')"));
                }
            }
            LogUtil.d(TAG,"modify_photo:javascript:"+setUserIDPhoto.replace("()","('"+match_photo+"')"));
        }
    }

    /**
     * Draws the whole page content, not just the visible part, into an ARGB_8888 bitmap at 4 bytes
     * per pixel. A 1080 x 5000 picture needs about 21.6 MB.
     */
    private Bitmap captureWebView(WebView webView){
        Picture snapShot = webView.capturePicture();

        Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        snapShot.draw(canvas);

        return bitmap;
    }

    /**
     * 权限处理相关代码
     */
    @NeedsPermission("android.permission.CAMERA")
    void jumpToCamera(){
        Intent intent = new Intent(context, CameraActivity.class);
        startActivityForResult(intent, RESULT_MODIFY_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant result to the generated dispatcher, which then calls jumpToCamera when
        // permission was given.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NoTitleWebViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Registered under the name barTitle. Bridge calls from page scripts run off the UI thread, so
     * set_bar_title only sets fields and leaves all view changes to uiAction.
     */
    public class JavaScriptObject {
        Context mContext;
        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptObject(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void set_bar_title(String name) {
            JSONObject contectObj = null;
            LogUtil.d("futao","name" + name);
            try {
                // Strings of three characters or fewer are ignored; "{}" has length 2, for
                // example. Some keys fall back to defaults when absent, while title, share title,
                // image, share url, sina image and both button urls keep their earlier values.
                if(!TextUtil.isEmpty(name) && name.length() > 3){
                    contectObj = new JSONObject(name);
                    if(!contectObj.isNull("title")){
                        title = contectObj.getString("title");
                    }
                    if(!contectObj.isNull("right_btn_title")){
                        right_btn_title = contectObj.getString("right_btn_title");
                    }else{
                        right_btn_title = "";
                    }
                    if(!contectObj.isNull("right_btn_share_imageURL")){
                        right_btn_share_imageURL = contectObj.getString("right_btn_share_imageURL");
                    }

                    if(!contectObj.isNull("right_tips_title")){
                        right_tips_title = contectObj.getString("right_tips_title");
                    }else{
                        right_tips_title = "";
                    }
                    if(!contectObj.isNull("hidden_return")){
                        hidden_return = contectObj.getBoolean("hidden_return");
                    }else{
                        hidden_return = false;
                    }


                    if(!contectObj.isNull("right_tips_url")){
                        right_tips_url = contectObj.getString("right_tips_url");
                    }else{
                        right_tips_url = "";
                    }
                    if(!contectObj.isNull("right_btn_action")){
                        right_btn_action = contectObj.getString("right_btn_action");
                    }else{
                        right_btn_action = "";
                    }

                    if(!contectObj.isNull("right_btn_js")){
                        right_btn_js = contectObj.getString("right_btn_js");
                    }else{
                        right_btn_js = "";
                    }
                    if(!contectObj.isNull("right_btn_share_title")){
                        right_btn_share_title = contectObj.getString("right_btn_share_title");
                    }
                    if(!contectObj.isNull("right_btn_share_content")){
                        right_btn_share_content = contectObj.getString("right_btn_share_content");
                    }else{
                        right_btn_share_content = "";
                    }
                    if(!contectObj.isNull("right_btn_share_url")){
                        right_btn_share_url = contectObj.getString("right_btn_share_url");
                    }
                    if(!contectObj.isNull("right_btn_share_sinaImage")){
                        right_btn_share_sinaImage = contectObj.getString("right_btn_share_sinaImage");
                    }
                    if(!contectObj.isNull("right_btn_url")){
                        right_btn_url = contectObj.getString("right_btn_url");
                    }

                    if(!contectObj.isNull("left_btn_action")){
                        left_btn_action = contectObj.getString("left_btn_action");
                    }else{
                        left_btn_action = "";
                    }
                    if(!contectObj.isNull("left_btn_url")){
                        left_btn_url = contectObj.getString("left_btn_url");
                    }
                    // Runs only when parsing reaches this line, so a JSON error leaves the bar
                    // unchanged, even if some fields were already updated.
                    uiAction();
                }
            } catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
            }
        }
    }

    /**
     * Applies the bar settings on the UI thread. url_action and js_action show the text button,
     * share_action and js_action_more show the icon, and any other value hides both. The tips icon
     * appears only when a tips url is set, and hidden_return hides the back button.
     */
    private void uiAction(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtil.isEmpty(right_btn_action)){
                    switch (right_btn_action){
                        case URL_ACTION:
                            rightTxt.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            rightTxt.setText(right_btn_title);
                            break;
                        case SHARE_ACTION:
                            rightTxt.setVisibility(View.GONE);
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setImageResource(R.mipmap.team_nav_bar_share);
                            break;
                        case "js_action_more":
                            rightTxt.setVisibility(View.GONE);
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setImageResource(R.mipmap.more);
                            break;
                        case "js_action":
                            rightTxt.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            rightTxt.setText(right_btn_title);
                            break;
                        default:
                            rightTxt.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                            break;
                    }

                }else{
                    rightTxt.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }

                if(!TextUtil.isEmpty(right_tips_url)){
                    tipsRes.setVisibility(View.VISIBLE);
                }else{
                    tipsRes.setVisibility(View.GONE);
                }
                centerTxt.setText(title);
                if(hidden_return){
                    backButton.setVisibility(View.GONE);
                }else{
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

/*
 * Shows a league web page in a BaseWebView and lets its scripts open native screens through an
 * object registered as "NativeBrige". onCreate runs initView, then initData, then bindListener:
 * the first builds the views and web clients, the second reads the "url" extra, adds the token as
 * a cookie and a query suffix, loads the page and registers a broadcast receiver, and the third
 * wires the buttons. Bridge methods store page-supplied values in activity fields (share data,
 * delete script, callback name, comment id, placeholder, map place), which the share button,
 * comment send button, share-panel actions and receiver later read. A keyboard-height check
 * together with is_comments decides when the comment bar shows.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联赛web
 */
public class VueLeagueWebViewActivity extends BaseActivity implements UmengShare.OnClickActionListener {

    private final static String TAG = "VueLeagueWebViewActivity";
    /**
     * Filled by ViewUtils.inject in initView through the ViewInject annotations, so these views
     * are null until initView has run.
     */
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_res)
    private ImageView shareButton;
    private BaseWebView webView;
    private ProgressBar bar;
    /**
     * Static, so it is shared by every instance; loadUrl rebuilds it before each load and sends it
     * as extra HTTP headers.
     */
    private static HashMap<String, String> titleMap;
    /**
     * Holds the "url" extra, and syncCookie also uses it as the URL the token cookie is stored
     * for.
     */
    private String urlWeb = "";
    /**
     * When true, back closes the activity at once instead of stepping back through web history.
     */
    private boolean hidden_return = false;
    /**
     * Set by onBackPressed and cleared in onPageFinished, so only the first page load after a back
     * press runs the page's reload() script.
     */
    private boolean isClickBackButton;

    @ViewInject(R.id.edt_comment)
    private EditText editComment;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    /**
     * Its height, compared with the root view's height, tells whether the soft keyboard is open.
     */
    private RelativeLayout mCiRelativeLayout;//软键盘跟布局
    private RelativeLayout rl_send_comment;
    /**
     * Created on the main thread, so its delayed runnables run there too.
     */
    private Handler mHandler = new Handler();
    /**
     * Set true by commentActionWithParams, and nothing in this class sets it false again, so after
     * the first comment request the bar shows whenever the keyboard opens.
     */
    private boolean is_comments = false;
    private String commentString;
    private int league_id;
    /**
     * Stays 0 when the page never sends "commentId".
     */
    private int comment_id;
    private String place;
    private String lat;
    private String lng;
    /**
     * Passed to the share panel; only turns true once a non-empty delete script has arrived.
     */
    private boolean isMyDynamic = false;
    /**
     * The five share fields stay null until the page calls setNavigationRightItemConfig.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_image;
    private String share_sinaImage;
    /**
     * Name of a page JavaScript function; the comment send button and the broadcast receiver both
     * call it, so the latest value set by pushDynamicBlogWithParams or commentActionWithParams
     * wins.
     */
    private String callback;
    private String placeholder;
    /**
     * Script text run by onAction3.
     */
    private String delete;
    /**
     * Starts with "&", so it expects the base URL to carry a query already; for example
     * "a.html?id=5" with token "abc" becomes "a.html?id=5&is_app=1&token=abc".
     */
    private String is_app;
    private String token;

    /**
     * Needs the views from initView, which onCreate creates before calling this.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes this activity as the action listener, so panel choices come back as
                // onAction1, onAction2 or onAction3.
                UmengShare.ShareAction(VueLeagueWebViewActivity.this, true, isMyDynamic, VueLeagueWebViewActivity.this, share_title, share_content, share_url, share_image, share_sinaImage, null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(VueLeagueWebViewActivity.this);
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text on click, so the empty check covers text the watcher may have let
                // through.
                commentString = editComment.getText().toString();
                if (StringUtil.isEmpty(commentString)) {
                    ToastUtil.showShortToast(context, "输入内容不能为空");
                } else {
                    // 转义后放入JS字符串参数
                    String escapedComment = commentString.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Backslashes are escaped first so that the backslashes added next are not
                    // doubled; the comment it's with id 12 becomes javascript:cb('12','it\'s').
                    webView.loadUrl("javascript:"+callback+"('" + comment_id + "'," + "'" + escapedComment + "'" + ")");
                    // Logs the raw text, not the escaped form that was actually run.
                    LogUtil.d(TAG, "comment:javascript:"+callback+"('" + comment_id + "'," + "'" + commentString + "'" + ")");

                }
                // Runs on both branches; the keyboard closing then makes the layout listener hide
                // the comment bar.
                Util.hideKeyBoard(VueLeagueWebViewActivity.this);
            }
        });

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field greys out the send button and disables it, and any text
                // re-enables it.
                if (s.toString().equals("")) {
                    tvSend.setTextColor(context.getResources().getColor(
                            R.color.assists_front_color));
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setTextColor(context.getResources().getColor(
                            R.color.main_front_color));
                    tvSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //键盘状态监听
        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Both heights are in pixels; with a root of 1920 and a layout of 1100 the
                // difference is 820, which is over 250 and counts as the keyboard being open.
                int heightDiff = mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight();
                LogUtil.d(TAG, "heightDiff:" + heightDiff);
                if (heightDiff > 250) {
                    // Keyboards opened for other input keep the comment bar hidden.
                    if (is_comments) {//键盘弹出
                        rl_send_comment.setVisibility(View.VISIBLE);
                    } else {
                        rl_send_comment.setVisibility(View.GONE);

                    }
                } else {//键盘收起
                    rl_send_comment.setVisibility(View.GONE);
                }

            }
        });
    }

    private void goBack() {
        // Hides the keyboard first so the comment bar does not stay behind while the page changes.
        Util.hideKeyBoard(VueLeagueWebViewActivity.this);
        if (hidden_return) {
            this.finish();
        } else {
            LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
            // Steps back through web history while there is some, and only finishes the activity
            // when the history is used up.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before goBack so that onPageFinished for the earlier page sees it; when the activity
        // finishes instead, the flag has no effect.
        isClickBackButton = true;
        goBack();

    }

    protected void initData() {

        urlWeb = getIntent().getStringExtra("url");
        LogUtil.d(TAG, "urlWeb " + urlWeb);
        // Must be read before is_app and syncCookie, since both embed it.
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app = "&is_app=1" + "&token=" + token;
        // Runs before the load so that the first request already carries the cookie.
        syncCookie();
        if (!TextUtil.isEmpty(urlWeb)) {//在链接后面拼接参数
            loadUrl(urlWeb + is_app);
        }

        registerBroadReceiver();
    }

    private void loadUrl(String url){
        // Built again on each call, so header values are current for every load.
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(url, titleMap);
    }

    /**
     * Stores "token=<token>" for urlWeb and turns cookie acceptance on; before Lollipop the
     * CookieSyncManager sync is needed to flush cookies. Returns whether any cookie string exists
     * for the URL afterwards.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);
        LogUtil.d("futao", "token present " + !TextUtils.isEmpty(token));
        cookieManager.setAcceptCookie(true);
        String cookieStr = cookieManager.getCookie(urlWeb);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync();
        }
        return !TextUtils.isEmpty(cookieStr);
    }


    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        // Must follow setContentView, or the injected fields cannot be found.
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);

        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Methods marked @JavascriptInterface on this object can be called from page script;
        // WebView runs them on its own bridge thread, not the main thread, which is why some of
        // them post work through runOnUiThread.
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
        // 进度条
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Stays hidden, since onProgressChanged only calls the superclass.
        bar.setVisibility(View.GONE);
        // webView显示网页
        webView.setWebChromeClient(new WebChromeClient() {
            private View myView;
            private CustomViewCallback myCallback;

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // 设置应用程序的标题
            public void onReceivedTitle(WebView view, String title) {
                // The page's title becomes the header text.
                centerTxt.setText(title);
            }

            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second fullscreen request while one is already shown is dismissed through its
                // callback and goes no further.
                if (this.myCallback != null) {
                    this.myCallback.onCustomViewHidden();
                    this.myCallback = null;
                    return;
                }
                // Swaps the WebView out of its parent for the fullscreen view, then forces
                // landscape and fullscreen.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);
                this.myView = view;
                this.myCallback = callback;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            public void onHideCustomView() {
                // Undoes onShowCustomView: puts the WebView back, returns to portrait and clears
                // the fullscreen flags.
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                    // 设置显示方向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 取消全屏设置
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        });
        // Runs before initData, so whenever a "url" extra is present its load follows straight
        // after this local page.
        webView.loadUrl("file:///android_asset/up.html");

    }

    // 自定义的WebViewClient子类
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs only whether a cookie exists for the finished URL, not its value.
            LogUtil.d("futao", "cookie present:" + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(url)));

            if (isClickBackButton) {
                // Lets the earlier page refresh its data after a back press.
                webView.loadUrl("javascript:reload()");
            }
            isClickBackButton = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system dialer; every other URL stays in the WebView because
            // false is returned.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }
    }

    /**
     * 弹出分享页的回调
     */
    @Override
    public void onAction1() {
        // Reloads the current URL with plain loadUrl, so the titleMap headers are not sent this
        // time.
        webView.loadUrl(webView.getUrl());
    }

    @Override
    public void onAction2() {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        startActivity(intent);
        // Records an analytics event under a fixed id.
        MobclickAgent.onEvent(context, "464016");
    }

    @Override
    public void onAction3() {
        // Runs the delete script stored from setNavigationRightItemConfig.
        webView.loadUrl("javascript:" + delete);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With feeds_id "42" this runs javascript:cb(42), unquoted; a missing or non-digit id
            // calls jumpCallBack() instead, which is what pages get from
            // closeCurrentViewAndRefreshPreView, since it sends no data.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.send.blog")) {
                String feeds_id = intent.getStringExtra("feeds_id");
                if (!TextUtil.isEmpty(feeds_id) && TextUtils.isDigitsOnly(feeds_id)) {
                    webView.loadUrl("javascript:" + callback + "(" + feeds_id + ")");
                    LogUtil.d("futao", "javascript:" + callback + "(" + feeds_id + ")");
                } else {
                    webView.loadUrl("javascript:jumpCallBack()");
                }
            }
        }
    }

    private MyBroadcastReciver myBroadcastReciver;

    private void registerBroadReceiver() {
        // Registered in initData and unregistered in onDestroy, so each instance listens for as
        // long as it exists.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        registerReceiver(myBroadcastReciver, intentFilter);
    }

    private void commentAction() {
        // Bridge calls arrive off the main thread, so view changes are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editComment.setText("");
                // The 100 ms delay lets focus settle before the keyboard is asked for; the
                // keyboard opening then makes the layout listener show the bar because is_comments
                // is true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //打开软键盘
                        editComment.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) VueLeagueWebViewActivity.this.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // 1 is InputMethodManager.SHOW_IMPLICIT.
                        inputManager.showSoftInput(editComment, 1);
                    }
                }, 100);
                editComment.setHint(placeholder);
            }

        });
    }

    private void startBaiduNav() {
        // 构建 导航参数
        if (DateUtil.isAvilible(context, "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            intent.setData(Uri
                    .parse(String.format("baidumap://map/marker?location=%s,%s&title=%s", lat, lng, Uri.encode(place))));
            startActivity(intent); //启动调用

        } else {//未安装
            String urlString = "http://api.map.baidu.com/marker?location=" + lat + "," + lng + "&content=" + Uri.encode(place) + "&output=html&src=YOUR_COMPANY|YOUR_APP";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(urlString));
            startActivity(intent);
        }
    }


    /**
     * JAVASCRIPT注入类
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        /**
         * 下一页
         */
        @JavascriptInterface
        public void pushLocalHtmlURLAnimation(String params, boolean Animation) {
            LogUtil.d("futao", "打开下一页 " + params);
            // params is a path put after the league host together with is_app; a path containing
            // "home.html?" opens LeagueHomeActivity, and any other opens a new instance of this
            // activity.
            if (params.contains("home.html?")) {
                Intent intent = new Intent(context, LeagueHomeActivity.class);
                intent.putExtra("url", "https://league.match-site.example" + params + is_app);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, VueLeagueWebViewActivity.class);
                intent.putExtra("url", "https://league.match-site.example" + params + is_app);
                startActivity(intent);
            }
            LogUtil.d("web_url", "web_url " + "https://league.match-site.example" + params);
        }

        /**
         * 录入码
         */
        @JavascriptInterface
        public void openMatchRecordWithCode(String params) {
            LogUtil.d("futao", "录入码 " + params);
            Intent intent = new Intent(context, VueMatchWebViewActivity.class);
            // The code is appended without the is_app suffix.
            intent.putExtra("url", "https://m.match-site.example/webapps/record/pages/match.html?code=" + params);
            startActivity(intent);
        }

        /**
         * 右上角的更多按钮配置
         */
        @JavascriptInterface
        public void setNavigationRightItemConfig(String params) {
            LogUtil.d("futao", "右上角的更多按钮配置 " + params);
            try {
                // Expects {"share":{...},"other":{"delete":...}}; missing or null keys leave
                // earlier values in place, and malformed JSON is only printed.
                JSONObject jsonObject = new JSONObject(params);
                if (!jsonObject.isNull("share")) {
                    JSONObject object = jsonObject.getJSONObject("share");
                    if (!object.isNull("share_title")) {
                        share_title = object.getString("share_title");
                    }
                    if (!object.isNull("share_content")) {
                        share_content = object.getString("share_content");
                    }
                    if (!object.isNull("share_url")) {
                        share_url = object.getString("share_url");
                    }
                    if (!object.isNull("share_imageURL")) {
                        share_image = object.getString("share_imageURL");
                    }
                    if (!object.isNull("share_sinaImage")) {
                        share_sinaImage = object.getString("share_sinaImage");
                    }
                }
                if (!jsonObject.isNull("other")) {
                    JSONObject object = jsonObject.getJSONObject("other");
                    if (!object.isNull("delete")) {
                        delete = object.getString("delete");
                        // Nothing ever sets isMyDynamic false again.
                        if (!"".equals(delete)) {
                            isMyDynamic = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the icon switches to "more" even when parsing failed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareButton.setImageResource(R.mipmap.more);
                }
            });
        }

        /**
         * 关闭当前页面并刷新上一个页面
         */
        @JavascriptInterface
        public void closeCurrentViewAndRefreshPreView(String params) {
            LogUtil.d("futao", "关闭当前页面并刷新上一个页面 " + params);
            // Tells the other pages listening for this action to call jumpCallBack() before this
            // one closes.
            BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.send.blog");
            VueLeagueWebViewActivity.this.finish();
        }

        /**
         * 用户信息页
         */
        @JavascriptInterface
        public void pushUserInfoViewWithUserId(String params) {
            // Only logs; nothing is opened.
            LogUtil.d("futao", "用户信息 " + params);
        }

        /**
         * 球队页面
         */
        @JavascriptInterface
        public void pushTeamHomeViewWithTeamId(String params) {
            LogUtil.d("futao", "球队页面 " + params);
            Intent intent = new Intent();
            intent.setClass(context, TeamHomeActivity.class);
            // The id is passed on as a String extra.
            intent.putExtra("team_id", params);
            startActivity(intent);
        }

        /**
         * 发送动态
         */
        @JavascriptInterface
        public void pushDynamicBlogWithParams(String params) {
            LogUtil.d("futao", "发送动态 " + params);
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (!jsonObject.isNull("league_id")) {
                    // "league_id" arrives as a string; when it does not parse, the previous value
                    // (0 at first) is kept and PublishActivity still starts.
                    league_id = Integer.parseInt(jsonObject.getString("league_id"));
                }
                if (!jsonObject.isNull("callback")) {
                    callback = jsonObject.getString("callback");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.putExtra("league_id", league_id);
            intent.putExtra("from_id", 3);
            intent.putExtra("show_id", 3);
            intent.setClass(context, PublishActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(context, "466009");
        }

        /**
         * 评论入口
         */
        @JavascriptInterface
        public void commentActionWithParams(String params) {
            LogUtil.d("futao", "评论入口 " + params);
            // Set before parsing, so even malformed JSON still opens the comment bar.
            is_comments = true;
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (!jsonObject.isNull("placeHolder")) {
                    placeholder = jsonObject.getString("placeHolder");
                }
                if (!jsonObject.isNull("commentId")) {
                    // org.json getInt also accepts numeric strings such as "12".
                    comment_id = jsonObject.getInt("commentId");

                }
                if (!jsonObject.isNull("callback")) {
                    callback = jsonObject.getString("callback");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            commentAction();
        }

        /**
         * 打开地图
         */
        @JavascriptInterface
        public void openMapViewWithParams(String params) {
            LogUtil.d("futao", "打开地图 " + params);
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (!jsonObject.isNull("place")) {
                    place = jsonObject.getString("place");
                }
                if (!jsonObject.isNull("lat")) {
                    lat = jsonObject.getString("lat");

                }
                if (!jsonObject.isNull("lng")) {
                    lng = jsonObject.getString("lng");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even when parsing failed, using whatever place, lat and lng were stored before.
            startBaiduNav();
        }

        /**
         * 登陆
         */
        @JavascriptInterface
        public void pushLoginView() {
            LogUtil.d("futao", "pushLoginView ");
            Intent intent = new Intent(context, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Acquired in each onResume and released in each onPause, keeping the screen bright while the
     * page is in front; ON_AFTER_RELEASE keeps it on for a short while after release.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        // 保持屏幕常亮
        PowerManager localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = localPowerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "VueLeagueWebViewActivity");
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and tears down the WebView before destroying it, then unregisters the receiver
        // added in initData and releases the share API.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        unregisterReceiver(myBroadcastReciver);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData and bindListener both need the views that initView creates.
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so that share flows started from the panel can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

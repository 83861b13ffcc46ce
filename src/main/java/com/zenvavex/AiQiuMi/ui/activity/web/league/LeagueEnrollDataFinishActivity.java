/*
 * Hosts a league enrollment web page in a WebView and links it to the native camera. initView
 * first shows a bundled asset page, then initData writes a token cookie and loads the intent's
 * "url" with is_app and token parameters and a header map. Every link the page follows is caught
 * and reloaded the same way. Page script reaches native code through "NativeBrige": one call
 * broadcasts and closes the screen, the other checks camera permission through the dispatcher and
 * opens CameraActivity. The photo path that comes back is handed to the page by calling showPhoto.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.camera.CameraActivity;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LeagueEnrollDataFinishActivity extends BaseActivity  {

    private static final String TAG = "LeagueEnrollDataFinishActivity";
    /**
     * Request code for the camera screen's result; the dispatcher's permission request uses its
     * own separate code.
     */
    private static final int RESULT_MODIFY_PHOTO = 10002;// 报名表点击照片跳转
    /**
     * Static, rebuilt on every loadUrl call and sent as extra HTTP headers with each load.
     */
    private static HashMap<String, String> titleMap;

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_res)
    private ImageView shareButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;

    @ViewInject(R.id.tips_res)
    private ImageView tipsRes;

    private RelativeLayout mCiRelativeLayout;
    private ProgressBar bar;

    private String url;


    private BaseWebView webView;
    private String token;

    private String is_app;
    private boolean isClickBackButton;//点击关闭采取刷新页面
    private String urlWeb = "";

    /**
     * Stays false in this class, so goBack always checks the web history first.
     */
    private boolean hidden_return = false;

    @ViewInject(R.id.edt_comment)
    private EditText editComment;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    private RelativeLayout rl_send_comment;

    /**
     * Path returned by CameraActivity in the "modifyed_photo" extra; kept empty until a photo
     * comes back.
     */
    private String match_photo = "";
    /**
     * The "()" is replaced with the quoted path, so a path of a.jpg becomes the script call
     * showPhoto('a.jpg').
     */
    private String setUserIDPhoto = "showPhoto()";// 选取照片成功后js执行函数

    /**
     * Runs last in onCreate, because the buttons are only injected by ViewUtils.inject in
     * initView. The share button does nothing, and cancel only hides the keyboard.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the header back button through onBackPressed so it also sets the reload
                // flag, just like the hardware back key.
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyBoard(LeagueEnrollDataFinishActivity.this);
            }
        });
    }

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
        // Set before goBack so that onPageFinished for the page reached by going back runs the
        // page's reload().
        isClickBackButton = true;
        goBack();
    }



    /**
     * Needs initView to have run first, since it loads into webView. The suffix starts with "&",
     * so urlWeb must already carry a query: "page?id=5" becomes "page?id=5&is_app=1&token=abc". If
     * the url is null or empty, only the asset page stays loaded.
     */
    protected void initData() {
        urlWeb = getIntent().getStringExtra("url");

        LogUtil.d(TAG, "urlWeb " + urlWeb);

        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        is_app = "&is_app=1&token=" + token;

        // Runs before the first load so the token cookie is present on that request.
        syncCookie();
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + is_app);
        }
    }

    /**
     * 加载URL
     *
     * @param url
     */
    private void loadUrl(String url) {
        // Rebuilt on every call, so each load, including intercepted links, sends current headers.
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
        // Stores "token=<token>" for urlWeb and returns true if any cookie for urlWeb can be read
        // back. A null token is written as the text "token=null".
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);// token
        LogUtil.d("webdebug", "token set: " + !TextUtils.isEmpty(token));
        cookieManager.setAcceptCookie(true);
        String newCookie = cookieManager.getCookie(urlWeb);
        // Before API 21, cookies reach storage only through CookieSyncManager.sync(); newer
        // CookieManager syncs on its own.
        if (Build.VERSION.SDK_INT < 21)
            CookieSyncManager.createInstance(context).sync();
        return TextUtils.isEmpty(newCookie) ? false : true;

    }

    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        // Fills the @ViewInject fields; nothing that uses them may run before this.
        ViewUtils.inject(this);

        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);

        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // Page scripts must use this exact name, "NativeBrige", to call JavaScriptObject.
        webView.addJavascriptInterface(new JavaScriptObject(context),
                "NativeBrige");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Stays hidden: onProgressChanged never updates it.
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header title follows whatever title the loaded page sets.
                centerTxt.setText(title);
            }
        });

        // Placeholder page shown until initData replaces it with the real address.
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
            if (isClickBackButton) {
                // Calls a reload() function the page must define, refreshing the page reached
                // after a back press.
                webView.loadUrl("javascript:reload()");
            }
            // Cleared after every finished page, so only the first page after a back press
            // reloads.
            isClickBackButton = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decodes the address, appends the app parameters, and reloads through loadUrl so the
            // headers go with it. Returning true stops the WebView from loading the original
            // address itself.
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
         * js回调：发送广播并关闭页面
         */
        @JavascriptInterface
        public void executeJavascriptStringAtTargetHtml(String callbackName,
                                                        String jsonData) {

            LogUtil.d("webdebug", "执行脚本 " + callbackName);
            LogUtil.d("webdebug", "执行脚本 " + jsonData);

            BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.send.blog");
            finish();

        }


        /**
         * 跳转到身份认证ID
         */
        @JavascriptInterface
        public void openIDPhotoWithParams(String paramsDic) {
            LogUtil.d("webdebug", "打开身份认证ID " + paramsDic);
            LeagueEnrollDataFinishActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(LeagueEnrollDataFinishActivity.this);

        }
    }

    /**
     * Package-private so the dispatcher in the same package can call it. The "isLeague" extra
     * tells CameraActivity its caller.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void jumpToCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("isLeague", true);
        startActivityForResult(intent, RESULT_MODIFY_PHOTO);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent before destroy(), so a destroyed view is never left
        // attached.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_MODIFY_PHOTO) {// 上传照片
            if (data != null) {
                match_photo = data.getStringExtra("modifyed_photo");
                if (!TextUtil.isEmpty(match_photo)) {
                    webView.loadUrl("javascript:"
                            + setUserIDPhoto.replace("()", "('" + match_photo
                            + "')"));
                }
            }
            LogUtil.d(TAG,
                    "modify_photo:javascript:"
                            + setUserIDPhoto.replace("()", "('" + match_photo
                            + "')"));

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which opens the camera only if its own request code
        // was granted.
        LeagueEnrollDataFinishActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

/*
 * Opens an in-app WebView on a remote lottery login page and appends a signed query string built
 * from the user passed in the launching Intent under "user". getToken turns that user into type,
 * userId and name parameters, adds a registration source, and signs type and userId with an MD5
 * digest. The WebView's client shows the shared loading dialog while each page loads. Both the
 * hardware back key and the on-screen back button step back through WebView history before leaving
 * the screen.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sina.weibo.sdk.utils.MD5;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 买彩票界面，打开此界面登陆url，授权后加载彩票购买
 */
public class LotteryTicketActivity extends SwipeBackActivity {

    /**
     * Filled by ViewUtils.inject in onCreate; the WebView is created in code and added to this
     * frame, not declared in the layout.
     */
    @ViewInject(R.id.web_frame)
    private FrameLayout webFrame;

    /**
     * Created in onCreate and destroyed in onDestroy; onKeyDown and back() dereference it, so they
     * depend on onCreate having run.
     */
    private WebView webView;

    /**
     * Null when the Intent carries no "user" extra; getToken then returns an empty string and the
     * login page loads with no parameters.
     */
    private User loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_ticket_layout);
        // Must come before webFrame.addView below, since webFrame stays null until injection.
        ViewUtils.inject(this);
        loginUser = getIntent().getParcelableExtra("user");
        webView = new WebView(this);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("lottery load url : " + url);
                // Returning false lets the WebView load every link itself, so pages reached after
                // login stay inside this screen; the URL is only logged.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with onPageFinished so the loading dialog is shown at each page start and
                // dismissed when that page finishes.
                showDialog(BaseActivity.LOADING_DIALOG);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog(BaseActivity.LOADING_DIALOG);
            }
        });
        // getToken's result already starts with "?" when a user is present, so it is appended
        // directly; with no user it adds nothing.
        String url = "http://web.lebocp.com/clientLogin_lebo.htm" +  getToken();
        webView.loadUrl(url);
        LogUtils.d("lottery load url : " + url);
        webFrame.addView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back first walks back through WebView history; only when there is no earlier page does
        // the activity handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Returns "" for a null user. An empty type is treated as an account login that uses the login
     * for id, user name and nickname. The three third-party types take userId from the first
     * thridAccountInfors entry's sid and the nickname from uname. Any other type falls back to the
     * account form.
     */
    private String getToken() {
        StringBuilder params = new StringBuilder();
        if(loginUser != null) {

            // create login_token
            String type;
            String userId;
            String userName;
            String nickName;
            String key = "YOUR_LOTTERY_KEY";    // fix key
            String lotteryId = "YOUR_LOTTERY_ID";
            params.append("?");

            // A null or empty type both count as an account login.
            if(TextUtils.isEmpty(loginUser.type)) {    // account
                type = "MOBILE_LOGIN";
                userId = loginUser.login;
                userName = loginUser.login;
                nickName = loginUser.login;
                params.append("type").append("=").append(type);
                params.append("&").append("userId").append("=").append(userId);
                try {
                    // Names are Base64-encoded, with bytes in the platform default charset, and
                    // then URL-encoded because Base64 output can hold '+', '/', '=' and line
                    // breaks. If the exception is thrown, only the name parameters are skipped.
                    params.append("&").append("userName").append("=").append(URLEncoder.encode(new String(Base64.encode(userName.getBytes(), Base64.DEFAULT)), "UTF-8"));
                    params.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(nickName.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if(loginUser.type.equals("qq")) {  // qq
                type = "QQ_LOGIN";
                // get(0) requires at least one third-party account entry and throws on an empty
                // list.
                String qq = loginUser.thridAccountInfors.get(0).sid;
                String qqNick = loginUser.uname;
                userId = qq;
                nickName = qqNick;

                params.append("type").append("=").append(type);
                params.append("&").append("userId").append("=").append(userId);
                try {
                params.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(nickName.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if(loginUser.type.equals("sina")) {  // sina
                type = "SINA_LOGIN";
                String sina = loginUser.thridAccountInfors.get(0).sid;
                String sinaNick = loginUser.uname;
                userId = sina;
                nickName = sinaNick;

                params.append("type").append("=").append(type);
                params.append("&").append("userId").append("=").append(userId);
                try {
                    params.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(nickName.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if(loginUser.type.equals("weixin")) { // weixin
                type = "WX_LOGIN";
                String weixin = loginUser.thridAccountInfors.get(0).sid;
                String weixinNick = loginUser.uname;
                userId = weixin;
                nickName = weixinNick;

                params.append("type").append("=").append(type);
                params.append("&").append("userId").append("=").append(userId);
                try {
                    params.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(nickName.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                type = "MOBILE_LOGIN";
                userId = loginUser.login;
                userName = loginUser.login;
                nickName  = loginUser.login;
                params.append("type").append("=").append(type);
                params.append("&").append("userId").append("=").append(userId);
                // Unlike the account branch above, these values are appended as they are, with no
                // Base64 or URL encoding.
                params.append("&").append("userName").append("=").append(userName);
                params.append("&").append("nickName").append("=").append(nickName);
            }

            // Always appended, so "userId=…" is always followed by "&", which the substring below
            // needs to find its end.
            params.append("&registerFrom=001");

            // Reads the values back out of the built string, taking the text between the key and
            // the next "&". For example, "?type=MOBILE_LOGIN&userId=u1&…" yields "MOBILE_LOGIN"
            // here and "u1" on the next line.
            String userTypeDec = params.toString().substring(params.indexOf("type=")+"type=".length(), params.indexOf("&", params.indexOf("type=")));
            String userIdDec = params.toString().substring(params.indexOf("userId=")+"userId=".length(), params.indexOf("&", params.indexOf("userId=")));
            // Joins type, userId, key and lotteryId with "#", for example
            // "MOBILE_LOGIN#u1#<key>#<id>". MD5.hexdigest turns this into the hex value sent as
            // secret_key.
            String sercetNoar = new StringBuilder(userTypeDec).append("#").append(userIdDec).append("#").append(key).append("#").append(lotteryId).toString();
            String secret  = MD5.hexdigest(sercetNoar);
            params.append("&secret_key").append("=").append(secret);
        }

        return params.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        webFrame.removeAllViews();
    }

    @OnClick(R.id.back)
    public void back(View view){
        // Same history-first rule as onKeyDown, applied to the toolbar back button.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            onBackPressed();
        }
    }

    @OnClick(R.id.close)
    public void close(View view){
        // Leaves the screen at once, whatever WebView history remains.
        finish();
    }


}

/*
 * Shows a league web page in a BaseWebView built in code and added to the fl_web frame. initData
 * appends is_app=1 and the saved token as a query string to a fixed URL, then loads it together
 * with the map from RequestDataCreate.createTitleMap. Page script can call
 * pushLocalHtmlURLAnimation through the NativeBrige object to open NewWebViewActivity for a path
 * under the same host. MyWebClient stops the view from following links itself.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.HashMap;

public class LeagueFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    public static LeagueFragment newInstance() {
        return new LeagueFragment();
    }

    /**
     * Created in initView, then destroyed and set to null in onDestroy, so nothing may use it
     * after onDestroy.
     */
    private BaseWebView webView;
    private String urlWeb = "";
    private String token;
    private String is_app;
    private RelativeLayout rl_message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_league, container, false);

        initView();
        initData();
        bindListener();
        return localView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);

        FrameLayout mWebView = (FrameLayout) localView.findViewById(R.id.fl_web);
        // Built in code with the activity and inserted at index 0 of fl_web, below any other
        // children of that frame.
        webView = new BaseWebView(getActivity());
        mWebView.addView(webView,0);
        webView.setWebViewClient(new MyWebClient());

        //添加JS与java交互接口
        webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");

    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        urlWeb = "https://league.example/";
        LogUtil.d(TAG,"urlWeb " + urlWeb);
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // The token is inserted as it is; for example, a saved token abc makes the query
        // ?is_app=1&token=abc.
        is_app = "?is_app=1&token=" + token;

        //加载页面
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + is_app);
        }
    }

    /**
     * 供网页调用的原生接口
     */
    public class JavaScriptObject {
        /**
         * Set by the constructor; pushLocalHtmlURLAnimation uses the fragment's context instead.
         */
        Context mContext;

        public JavaScriptObject(Context context) {
            mContext = context;
        }

        /**
         * url is joined straight onto the host with no separator added, so a value such as /a
         * gives the host followed by /a.
         */
        @JavascriptInterface
        public void pushLocalHtmlURLAnimation(String url, boolean isHorizontal){

            LogUtil.d("devA","打开下一页 " + url);
            Intent intent = new Intent(context, NewWebViewActivity.class);
            intent.putExtra("url","https://league.example" + url);
            startActivity(intent);
        }

    }

    /**
     * Static, so it is shared by every LeagueFragment and rebuilt from the application instance on
     * each loadUrl.
     */
    private static HashMap<String, String> titleMap;

    /**
     * Passes the freshly built map as the second argument of loadUrl, together with the URL.
     */
    private void loadUrl(String url) {
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(url, titleMap);
    }

    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);
            // only log whether a cookie exists, never its value
            LogUtil.d("devA", "cookieStr:" + (cookieStr != null ? "[present]" : "null"));

        }

        /**
         * Returning true tells the WebView the app has handled the URL, so link navigation does
         * not happen inside this view. Calls to loadUrl from the app do not go through this
         * method.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Detaches children, hides and destroys the web view before calling super, then sets the field
     * to null so the destroyed instance is not reused.
     */
    @Override
    public void onDestroy() {
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
    /**
     * Hides the host activity's rl_message each time this fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            rl_message.setVisibility(View.GONE);
        }
    }


}

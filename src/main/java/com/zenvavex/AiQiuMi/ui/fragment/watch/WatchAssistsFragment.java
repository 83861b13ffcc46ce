/*
 * Shows a web page of assist rankings for the id passed in as an argument, inside a WebView built
 * at run time. onCreateView reads the id, initView creates and configures the WebView inside the
 * l_webView container, and initData loads the page URL with the id appended. Taps on links inside
 * the page do not navigate, and onDestroy detaches and destroys the WebView.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseWebFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.NonLeakingWebView;

public class WatchAssistsFragment extends BaseWebFragment {

    private static final String TAG = "WatchAssistsFragment";
    private String id;
    private String web_url = "";

    private WebView webView;
    private LinearLayout ll;
    private WebSettings settings;
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    /**
     * Static handle to the last created instance: newInstance sets it and onPause clears it.
     */
    private static WatchAssistsFragment newFragment;

    WebChromeClient chrome = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

    };

    public static WatchAssistsFragment newInstance(String name) {
        newFragment = new WatchAssistsFragment();
        Bundle args = new Bundle();
        args.putString("id", name);
        newFragment.setArguments(args);
        // Also stored in the static WatchFragment.fragmentsecond field so that class can reach it.
        WatchFragment.fragmentsecond = newFragment;
        return newFragment;

    }

    @Override
    protected void initData() {
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        newFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void initView() {
       // An existing WebView is removed from its container and destroyed before a new one is made,
       // so only one stays attached.
       if (webView != null) {
           ll.removeView(webView);
           webView.destroy();
       }
       webView = new NonLeakingWebView(localView.getContext());
       ll = (LinearLayout) localView.findViewById(R.id.l_webView);
       ll.addView(webView);
       // Software layer rendering is set only on Honeycomb and later, where setLayerType exists.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
       webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
       }
       webView.setWebViewClient(new MyWebClient());
       settings = webView.getSettings();
       // File access, JavaScript and DOM storage are turned on. Zoom is off, and wide viewport
       // with overview mode fits the page to the screen width.
       settings.setAllowFileAccess(true);
       settings.setJavaScriptEnabled(true);
       settings.setUseWideViewPort(true);
       settings.setLoadWithOverviewMode(true);
       settings.setDomStorageEnabled(true);
       settings.setBuiltInZoomControls(false);
       settings.setSupportZoom(false);
       webView.setWebChromeClient(chrome);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.containsKey("id")) {
            id = args.getString("id");
        }

        localView = inflater.inflate(R.layout.fragment_watch_webview, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    /**
     * Builds the URL from id on each call and loads it into the current WebView, so initView must
     * have run first.
     */
    public void lazyLoad() {
        web_url = "https://server.sportsapp.example/webapps/watch_ball/ranking-assists.html?id=" +id;
        webView.loadUrl(web_url);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the WebView from the layout, hides it and destroys it, then sets it to null so a
        // later null check skips it.
        if (webView != null) {
            ll.removeView(webView);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void bindListener() {

    }

    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the client handled the URL; since nothing else is
            // done, links tapped in the page do not navigate.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Records that a page has finished loading at least once.
            mHasLoadedOnce = true;
        }

    }

}

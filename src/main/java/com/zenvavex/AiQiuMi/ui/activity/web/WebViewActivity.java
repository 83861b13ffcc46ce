/*
 * onCreate wires the title bar and loads the chosen URL into a BaseWebView with a default
 * WebViewClient; a WebChromeClient drives the progress bar and title text. Back first walks the
 * page history, and the WebView is destroyed with the activity.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

/**
 * Shows the page of the "url" extra (a link tapped in a text) in the app; without one, the user
 * agreement (from the sign-up screen). The page's title becomes the screen's title.
 */
public class WebViewActivity extends BaseActivity {

    private static final String AGREEMENT_URL = "https://m.sportsapp.example/info/agreement";
    private BaseWebView webView;
    private ProgressBar bar;
    private TextView centerTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        centerTxt = (TextView) findViewById(R.id.center_txt);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // The right-hand title bar button is not used on this screen.
        findViewById(R.id.right_res).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.left_res)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (BaseWebView) findViewById(R.id.webview);
        // A default WebViewClient keeps tapped links loading inside this view rather than opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while loading and hidden once progress reaches 100: a progress
                // of 40 shows it at 40, and 100 hides it.
                bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                centerTxt.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // An empty or missing url extra falls back to the agreement page.
        webView.loadUrl(TextUtil.isEmpty(url) ? AGREEMENT_URL : url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is history; only at the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}

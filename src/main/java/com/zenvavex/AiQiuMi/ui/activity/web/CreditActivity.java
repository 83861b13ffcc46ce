/*
 * onCreate reads three string extras; any one that is empty or missing is skipped, leaving the
 * layout's own colours or a blank page.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;

/**
 * The coin mall page: a title bar in the "navColor" / "titleColor" colours over a WebView that
 * loads the "url" extra; links stay inside the page.
 */
public class CreditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_activity_layout);
        View titleBar = findViewById(R.id.credit_title_bar);
        TextView titleView = (TextView) findViewById(R.id.credit_title);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        // Colour extras must be strings Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB".
        if (!TextUtils.isEmpty(navColor)) {
            titleBar.setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        findViewById(R.id.credit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.credit_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

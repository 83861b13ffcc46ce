/*
 * Shows a web page in a WebView inside a fragment, loading the URL, title and share type passed as
 * intent extras. The fragment is an inner class of the activity and writes the activity's webView,
 * url and currentUrl fields, so the activity's back handling can walk the page history. Page
 * events record the current URL, show and dismiss the loading dialog, replace the title and choose
 * the share text. Page scripts can call clearCookie and phone through the "clearManager" bridge,
 * and both act only while the current page's host equals the start URL's host.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class AboutActivity extends SwipeBackActivity {

    /**
     * Set by the fragment's onCreatedData; null before that, which is why onBackPressed checks it.
     */
    WebView webView;
    private String url;
    /**
     * Updated on every page start and compared with url by isPageFromStartHost.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        TeamHomeFragment fragment = new AboutFragment(this);
        // Forwards the intent extras (url, title, type, uid) as the fragment arguments that
        // onCreatedData reads.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history first and leaves the screen only once there is none.
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }


    /** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
    public static class AboutFragment extends TeamHomeFragment {
        public AboutFragment(AboutActivity screen) {
            // TeamHomeFragment is an inner class and needs an enclosing AboutActivity, so this
            // qualified super call binds it to screen; the fragment's writes to webView, url and
            // currentUrl then land on that activity.
            screen.super();
        }
    }

    @SuppressLint("ValidFragment")
    public class TeamHomeFragment extends BaseFragment {

        @ViewInject(R.id.content_frame)
        private FrameLayout contentFrame;

        private String title;

        @ViewInject(R.id.title_view)
        private TextView title_view;

        String uid;
        @ViewInject(R.id.share_button)
        private Button share_button;

        private String shareContent = "";
        private String shareTitle = "";
        private String image= "";
        private String shareUrl = "";
        /**
         * Zero hides the share button; 1 or 2 make getShareContent pick the share text from the
         * page title.
         */
        private int type = 0;


        @OnClick(R.id.share_button)
        public void showShare(View view) {
            CommonMethod.showShareTeam(getActivity(), getActivity().getSupportFragmentManager(), image, shareContent, shareTitle, shareUrl);

        }

        /**
         * For type 1, a title containing "球票" selects the ticket text and anything else the guess
         * text; for type 2, a title containing "猜题" selects the guess text and anything else the
         * ticket text. Any other type leaves the previous share fields unchanged.
         */
        private void getShareContent(String title){
            switch (type){
                case 1:
                    if(title.contains("球票")){
                        shareTicketContent();
                    }else{
                        shareGuessContent();
                    }
                    break;
                case 2:
                    if(title.contains("猜题")){
                        shareGuessContent();
                    }else{
                       shareTicketContent();
                    }
                    break;
                default:
                    break;
            }
        }

        private void shareGuessContent() {
            shareContent = getActivity().getString(R.string.tip_guess_title);
            shareTitle = getActivity().getString(R.string.tip_guess_content);
            shareUrl = "http://server.sports-app.example/index.php?app=w3g&mod=JingCai&act=index&type=1";
        }

        private void shareTicketContent(){
            shareContent = getActivity().getString(R.string.tip_ticket_title);
            shareTitle = getActivity().getString(R.string.tip_ticket_content);
            shareUrl = "http://server.sports-app.example/index.php?app=w3g&mod=JingCai&act=tiger_list";
        }

        @Override
        protected int getRootViewLayout() {
            return R.layout.about_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                url = bundle.getString("url");
                currentUrl = url;
                title = bundle.getString("title");
                type = bundle.getInt("type", 0);
                uid = bundle.getString("uid");
            }
            if (type == 0) {
                share_button.setVisibility(View.GONE);
            } else {
                share_button.setVisibility(View.VISIBLE);
            }

            webView = new WebView(getActivity());
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // Exposes this fragment's @JavascriptInterface methods to page scripts under the name
            // clearManager.
            webView.addJavascriptInterface(this, "clearManager");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Acknowledges every script alert at once and returns true, so no alert dialog
                    // is shown.
                    result.confirm();
                    return true;
                }
            });
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL containing "tel:" anywhere returns true, so the WebView does not load
                    // it and this client does nothing else with it; all other URLs load in place.
                    if (url.indexOf("tel:") < 0) {
                        return false;
                    }else{
                        return true;
                    }
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Recorded as soon as loading starts, so the host check applies to the page
                    // now loading.
                    currentUrl = url;
                    getActivity().showDialog(BaseActivity.LOADING_DIALOG);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Any exception from dismissing the dialog is swallowed so that the title and
                    // share updates below still run.
                    try{
                        getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
                    }catch (Exception e){

                    }
                    // The loaded page's own title replaces the extra title and decides which share
                    // text is used.
                    title = webView.getTitle();
                    title_view.setText(title);
                    getShareContent(title);
                }
            });
            // The passed title is shown only until the first page finishes loading.
            if(!TextUtils.isEmpty(title)){
                title_view.setText(title);
            }

            contentFrame.addView(webView);
            webView.loadUrl(url);
        }

        @OnClick(R.id.back_event)
        public void backEvent(View view) {
            getActivity().onBackPressed();
        }

        @JavascriptInterface
        public void clearCookie(){
            // Ignored unless the current page comes from the start host.
            if (!isPageFromStartHost()) {
                return;
            }
            CommonMethod.clearCookie();
        }

        @JavascriptInterface
        public void phone(String number) {
            if (!isPageFromStartHost()) {
                return;
            }
            // ACTION_CALL places the call at once instead of opening the dialer, which needs the
            // CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
            startActivity(intent);
        }

        /**
         * Returns false when either URL is empty; otherwise the hosts are compared
         * case-insensitively, so a start host "a.example" matches a page host "A.EXAMPLE", while a
         * page on "b.example" gives false.
         */
        private boolean isPageFromStartHost() {
            String pageUrl = currentUrl;
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
                return false;
            }
            String startHost = Uri.parse(url).getHost();
            return startHost != null && startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (webView != null) {
                // Destroys the WebView created in onCreatedData before the frame's child views are
                // removed.
                webView.destroy();
            }
            contentFrame.removeAllViews();
        }

        @OnClick(R.id.close)
        private void close(View view) {
            getActivity().finish();
        }


        @OnClick(R.id.refresh)
        private void refresh(View view) {
            webView.reload();
        }
    }
}

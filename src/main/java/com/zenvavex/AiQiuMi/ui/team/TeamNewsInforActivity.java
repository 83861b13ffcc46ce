/*
 * Shows one news article in a WebView with a comment bar, share and refresh actions, hosted as the
 * only fragment of a swipe-back activity. The fragment is an inner class, so it writes its WebView
 * into the activity's field, and the activity's back handling can then step back through web
 * history before leaving. Article id, title, content, image, page address, comment count and user
 * come from intent extras. Sending a comment posts it to the server, and the response updates the
 * counter. Tapping the counter opens TeamNewsCommentListActivity, and its result replaces the
 * counter text.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.ZdfBitmapUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.ImageLoaderListener;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class TeamNewsInforActivity extends SwipeBackActivity {
    /**
     * Assigned and destroyed by the inner fragment, which has no field of its own with this name.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps fragments from being restored, so after
        // recreation the fragment added below is the only one in the content container.
        super.onCreate(null);
        TeamNewsInforFragment teamNewsInforFragment = new NewsFragment(this);
        teamNewsInforFragment.setArguments(getIntent().getExtras());
        // Allows the commit even if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, teamNewsInforFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    /** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
    public static class NewsFragment extends TeamNewsInforFragment {
        public NewsFragment(TeamNewsInforActivity screen) {
            // A qualified super call that binds the given activity as the enclosing instance of
            // TeamNewsInforFragment; this is how the fragment reaches the activity's webView.
            screen.super();
        }
    }

    /**
     * Non-static, so its code reads and writes the enclosing activity's webView field.
     */
    public class TeamNewsInforFragment extends BaseFragment<String> {
        private static final int FILECHOOSER_RESULTCODE = 1;
        @ViewInject(R.id.content_frame)
        private FrameLayout contentFrame;
        private String url;
        /*
         * 以下Fragment要利用的参数
         */
        private String imageUri;
        private String newsId;
        private String title;
        private String content;
        private String cid;

        @ViewInject(R.id.comment_edit_view)
        private EditText commentEditView;
        @ViewInject(R.id.comment_count)
        private TextView newsCommentView;

        private ValueCallback<Uri> mUploadMessage;
        private String mCameraFilePath = null;
        /**
         * Once the share image loads, it is scaled by ZdfBitmapUtils.zoomBitmap with factor 20 and
         * passed to the share sheet together with title, content and a share link built from
         * newsId.
         */
        private ImageLoadingListener listener = new ImageLoaderListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Bitmap b = ZdfBitmapUtils.zoomBitmap(bitmap, 20);
                CommonMethod.showNersShareActionSheet(getActivity(), getActivity().getSupportFragmentManager(), b, title, content, "http://www.app.example/share/index.php?cid=" + newsId);
            }
        };

        @Override
        protected int getRootViewLayout() {
            return R.layout.team_news_infor_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                newsId = data.getString("newsId");
                title = data.getString("newsTitle");
                content = data.getString("newsContent");
                imageUri = data.getString("imageUri");
                url = data.getString("url");
                // Bundle.getInt gives 0 when the extra is missing.
                int commentCount = data.getInt("commentCount");
                newsCommentView.setText(String.valueOf(commentCount));
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplicationContext();
                // Replaces the application's login user with the "user" extra, which is null when
                // that extra is absent.
                aiQiuMiApplication.setLoginUser((User)data.getParcelable("user"));
                // Without a newsId no WebView is created, so the activity's back press goes
                // straight to the default handling.
                if (!TextUtils.isEmpty(newsId)) {
                    webView = new WebView(getActivity());
                    webView.getSettings().setSupportZoom(false);
                    webView.getSettings().setAllowFileAccess(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Every navigation returns true, so the WebView never handles one
                            // itself. Any URL that does not contain "tel:" is loaded into this
                            // same view, and URLs that contain it are not loaded.
                            if (url.indexOf("tel:") < 0) {
                                view.loadUrl(url);
                            }
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // Calls the fragment's send-preparation hook at each page start.
                            preparUISendRequest();
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // dismissDialog throws when LOADING_DIALOG was never shown, so that case is
                            // ignored.
                            try{
                                getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
                            }catch (Exception e){

                            }
                        }

                    });
                    webView.loadUrl(url);
                    contentFrame.addView(webView);
                }
                // The chrome client is attached only when a WebView exists.
                if (webView != null) {
                    webView.setWebChromeClient(new WebChromeClient());
                }
                newsCommentView.setText(String.valueOf(commentCount));
                // Same handling as the comment list: it acts only on the send action while logged
                // in, ignores empty text and always consumes the action.
                commentEditView.setOnEditorActionListener(new TextView.OnEditorActionListener()  {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND && CommonMethod.isLogin(getActivity())) {
                            CommonMethod.showSoftKey(getActivity(), v);
                            String content = commentEditView.getText().toString();
                            if(!TextUtils.isEmpty(content)) {
                                LogUtils.d("TeamNewsInforFragment edit actionId : " + actionId);
                                AppRequest.StartSendTeamNewsCommentRequest(getActivity(), null, TeamNewsInforFragment.this, newsId, content);
                            }
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            EventUtils.setEvent("NewsDetail", "PV");
            // WebView's pauseTimers and resumeTimers act on all WebViews in the process, so they
            // are paired with this page's onPause and onResume.
            if (webView!=null) {
                webView.onResume();
                webView.resumeTimers();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if(webView != null) {
                webView.onPause();
                webView.pauseTimers();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels the most recent comment-post request so its response does not come in after
            // the fragment is destroyed.
            AppRequest.cancelRecentlyRequest("http://server.app.example/index.php?app=api&mod=News&act=comment");
            if (webView != null) {
                // Clears both clients, destroys the view and nulls the shared field, so the
                // activity's back handling no longer sees this WebView.
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        }

        @OnClick({R.id.share})
        public void share(View view) {
            EventUtils.setEvent("NewsDetail", "shareButtonTap");
            getActivity().getString(R.string.share_news_title, content);
            Log.i("tag", "TeamNewsInforActivity title  " + title);
            Log.i("tag", "TeamNewsInforActivity content  " + content);
            // The share sheet is shown from the listener once the image finishes loading, not
            // here.
            ImageLoader.getInstance().loadImage(imageUri, listener);
        }

        @OnClick({R.id.comment_count})
        public void openCommentsPage(View view) {
            Intent it = new Intent(getActivity(), TeamNewsCommentListActivity.class);
            it.putExtra("newsId", newsId);
            it.putExtra("newsTitle", "评论列表");
            // Request code 99; onActivityResult below does not check it.
            startActivityForResult(it, 99);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // Any RESULT_OK result with an Intent replaces the counter with its "commentCount"
            // extra. TeamNewsCommentListActivity sends that only when its count is above zero;
            // otherwise the counter keeps its old text.
            if(resultCode == RESULT_OK && intent != null) {
                newsCommentView.setText(intent.getStringExtra("commentCount"));
            }
        }

        @Override
        public void connnectFinish(String url, int code, String json, String msg) {
            super.connnectFinish(url, code, json, msg);
            // The input is cleared after any response. When JSON is present, the server's
            // commentCount (0 if missing) updates the counter, and a non-empty msg is shown as a
            // toast.
            commentEditView.setText("");
            if(!TextUtils.isEmpty(json)) {
                final ZdfJson<String> zdfJson = new ZdfJson<String>(getActivity().getApplicationContext(), json);
                commentCount = zdfJson.getInt("commentCount", 0);
                newsCommentView.setText(String.valueOf(commentCount));
                String string = zdfJson.getString("msg", "");
                if(!TextUtils.isEmpty(string)) {
                    Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Holds the count from the last post response; starts at 0.
         */
        int commentCount = 0;
        @OnClick({R.id.back})
        public void backEvent(View view)
        {
            getActivity().onBackPressed();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if(webView != null) {
                webView.destroy();
            }
            // Empties the container when the view is torn down.
            contentFrame.removeAllViews();
        }

        @OnClick({R.id.close})
        private void close(View view)
        {
            getActivity().finish();
        }
        @OnClick({R.id.refresh})
        private void refresh(View view)
        {
            // Does nothing when no newsId was given, since then no WebView exists.
            if (webView != null) {
                webView.reload();
            }
        }
    }
}

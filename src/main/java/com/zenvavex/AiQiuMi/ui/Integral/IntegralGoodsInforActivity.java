/*
 * Shows one points-store item's detail page in a WebView inside a fragment and lets the user start
 * exchanging it. onCreate adds the fragment and gives it the launching intent's extras as its
 * arguments. The fragment reads the "goods" and "user" parcelables from them, stores the user on
 * the application object, and loads the item's page by its sid. The WebView is kept in the
 * activity's field, so both the hardware back key and the on-screen back view step back through
 * web history before leaving. The exchange button checks the stored user's score against the
 * item's credit before it opens the address-input screen.
 */
package com.zenvavex.AiQiuMi.ui.Integral;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Goods;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * 积分商品详情页面
 */
public class IntegralGoodsInforActivity extends SwipeBackActivity {

    /**
     * Set by the fragment once it has read its arguments, and still null if it had none, which is
     * why onBackPressed checks it before use.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        IntegralGoodsInforFragment fragment = new GoodsFragment(this);
        // The extras become the fragment's arguments, so "goods" and "user" put on the launching
        // intent reach onCreatedData.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity only handles back normally once there is
        // no earlier page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
    public static class GoodsFragment extends IntegralGoodsInforFragment {
        public GoodsFragment(IntegralGoodsInforActivity screen) {
            // The inner fragment class needs an enclosing activity instance, and this qualified
            // super call supplies the given screen as that instance, so the fragment's webView
            // reads and writes go to that screen's field.
            screen.super();
        }
    }

    public class IntegralGoodsInforFragment extends BaseFragment<Goods> {

        private Goods mGoods;

        @ViewInject(R.id.web_frame)
        private FrameLayout webFrame;

        @Override
        protected int getRootViewLayout() {
            return R.layout.integral_goods_infor_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
               // Without arguments nothing is loaded and mGoods stays null, so exchange later does
               // nothing.
               mGoods = data.getParcelable("goods");
               AiQiuMiApplication aiQiuMiApplication= (AiQiuMiApplication)getActivity().getApplicationContext();
               // The user passed with the item becomes the application's login user, and exchange
               // reads it back from there to check the score.
               aiQiuMiApplication.setLoginUser((User) data.getParcelable("user"));
                webView = new WebView(getActivity().getApplicationContext());
                webView.getSettings().setSupportZoom(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setJavaScriptEnabled(true);
                // This client keeps every link inside the WebView by loading it itself and
                // returning true; each page start calls preparUISendRequest, and each page finish
                // dismisses the activity's loading dialog.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        preparUISendRequest();
                    }

                    public void onPageFinished(WebView view, String url) {
                        getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
                    }
                });
                // The detail address is fixed except for its last parameter, which is the item's
                // sid.
                webView.loadUrl("http://api.ballapp.example/index.php?app=w3g&mod=Shop&act=detail&sid=" + mGoods.sid);
                webFrame.addView(webView);

            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The WebView is destroyed only if it was created, but the frame is emptied either
            // way, after the base class has torn down the view.
            if(webView != null) {
                webView.destroy();
            }
            webFrame.removeAllViews();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        @OnClick(R.id.exchange_btn)
        public void exchange(View view) {
            if (mGoods != null) {
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
                User loginUser = aiQiuMiApplication.getLoginUser();
                if (loginUser != null) {
                    // The test is >=, so equal values pass: a score of 500 against a credit of 300
                    // opens the input screen with the item, while a score of 200 shows the
                    // exchange error toast. With no stored user, nothing happens.
                    if (loginUser.score >= mGoods.credit) {
                        Intent it = new Intent(getActivity(), IntegralUserInforInputActivity.class);
                        it.putExtra("goods", mGoods);
                        startActivity(it);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.exchange_goods_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @OnClick(R.id.back_view)
        public void back(View view) {
            // Mirrors onBackPressed: go back a page when possible, otherwise hand back to the
            // activity, which repeats the same check.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs a "ShopDetail" page view each time the fragment comes to the front.
            EventUtils.setEvent("ShopDetail", "PV");
        }

        @OnClick(R.id.close_image)
        private  void colseActivity(View view){
            getActivity().finish();
        }

        @OnClick(R.id.refresh_image)
        private void refresh_view(View view) {
            webView.reload();
        }

    }
}

/*
 * Shows the points store: a pull-to-refresh list of goods with an IntegralHeaderView as its
 * header. The fragment takes the login user from the application object once, when its data is
 * created. That user's score is written to the header on each resume and after each response. One
 * request returns a JSON string that feeds both the goods adapter and the header's hot-item
 * carousel. The activity adds the fragment with its intent extras only on a fresh start.
 */
package com.zenvavex.AiQiuMi.ui.Integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.IntegralGoodsAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

/**
 * 积分商城页面
 */
public class IntegralStoreActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegralStoreFragment fragment = new IntegralStoreFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static class IntegralStoreFragment extends BaseFragment<String> implements XListView.IXListViewListener {

        @ViewInject(R.id.goods_list_view)
        private XListView goodsListView;
        private IntegralHeaderView integralHeaderView;
        private IntegralGoodsAdapter integralGoodsAdapter;
        /**
         * The reference is taken once in onCreatedData. onResume and connnectFinish read its
         * score, so they show this object's current score rather than whatever user the
         * application holds later.
         */
        private User loginUser;

        @Override
        protected int getRootViewLayout() {
            return R.layout.integral_store_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
            loginUser = aiQiuMiApplication.getLoginUser();
            integralHeaderView = new IntegralHeaderView((BaseActivity) getActivity());
            goodsListView.setXListViewListener(this);
            // The header is added before setAdapter and with isSelectable false, so taps on it are
            // not handled as item clicks.
            goodsListView.addHeaderView(integralHeaderView.getView(), null, false);
            // The adapter starts from an empty string and gets real data only through refreshData.
            integralGoodsAdapter = new IntegralGoodsAdapter(getActivity(), "");
            goodsListView.setAdapter(integralGoodsAdapter);
            // Puts the list into its refresh state, which reaches onRefresh through the listener
            // and sends the goods request.
            goodsListView.pullRefreshing();
        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Shop&act=index");
            // The pending request is cancelled before the adapter's data is cleared.
            integralGoodsAdapter.clear();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs a "Shop" page view and rewrites the score each time the fragment comes back to
            // the front.
            EventUtils.setEvent("Shop","PV");
            integralHeaderView.refreshUserScore(loginUser.score);
        }

        @OnClick(R.id.back_view)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @OnClick(R.id.my_order_view)
        public void openOrderPage(View view) {
            Intent it = new Intent(getActivity(), IntegralOrdersActivity.class);
            startActivity(it);
        }

        @Override
        public void connnectFinish(String url, int code, String o, String msg) {
            goodsListView.stopLoading();
            // The same non-empty JSON body goes to both the goods adapter and the header; a null
            // or empty body only stops the loading indicator.
            if (!TextUtils.isEmpty(o)) {
                integralGoodsAdapter.refreshData(o);
                integralHeaderView.loadHostGoods(o);
                integralHeaderView.refreshUserScore(loginUser.score);
            }
        }

        @Override
        public void connectFail(String url, HttpException error, String msg) {
            super.connectFail(url, error, msg);
            goodsListView.stopLoading();
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            goodsListView.stopLoading();
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetIntegralGoodsRequest(getActivity(), null, this);
        }

        @Override
        public void onLoadMore() {

        }
    }

}

/*
 * Lists the user's points-store orders in a pull-to-refresh list. The activity adds the fragment
 * with its intent extras only on a fresh start. When the view is built, pullRefreshing leads
 * through the list listener to onRefresh, which sends the orders request. The base class then
 * delivers the outcome to connnectFinish, connectFail or unAvailableNetwork, and each of these
 * stops the list's loading indicator. Leaving the view cancels the request by the address it was
 * sent with.
 */
package com.zenvavex.AiQiuMi.ui.Integral;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Order;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.OrderAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralOrdersActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegralOrdersFragment fragment = new IntegralOrdersFragment();
        fragment.setArguments(getIntent().getExtras());
        // After a restore, the fragment manager re-creates the earlier fragment itself, so a new
        // one is added only when there is no saved state; otherwise two copies would stack in the
        // content view.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static class IntegralOrdersFragment extends BaseFragment<List<Order>> implements XListView.IXListViewListener {

        @ViewInject(R.id.order_list_view)
        private XListView orderListView;

        @ViewInject(R.id.empty_view)
        private TextView emptyView;

        private OrderAdapter orderAdapter;

        @Override
        protected int getRootViewLayout() {
            return R.layout.integral_order_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            orderListView.setXListViewListener(this);
            // The adapter starts with an empty list and is filled only by results passed to
            // refresh.
            orderAdapter = new OrderAdapter(new ArrayList<Order>(), getActivity());
            orderListView.setAdapter(orderAdapter);
            // Starts the list's refresh state, which reaches onRefresh through the listener set
            // above and so sends the first request.
            orderListView.pullRefreshing();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Shop&act=myconvert");
        }

        @Override
        public void connnectFinish(String url, int code, List<Order> o, String msg) {
            super.connnectFinish(url, code, o, msg);
            orderListView.stopLoading();
            // A null result leaves the rows and the empty view as they were. A non-null one goes
            // to refresh, and the empty view is shown only if the adapter then holds zero rows.
            if (o != null) {
                orderAdapter.refresh(o);
                if (orderAdapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void preparUISendRequest() {

        }


        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            orderListView.stopLoading();
        }

        @Override
        public void connectFail(String url, HttpException error, String msg) {
            super.connectFail(url, error, msg);
            orderListView.stopLoading();
        }

        @OnClick(R.id.back_view)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetGoodsOrdersRequest(getActivity(), null, this);
        }

        @Override
        public void onLoadMore() {

        }
    }
}

package com.zenvavex.AiQiuMi.ui.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonTeamCircleListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PersonTeamCircleListFragment fragment = new PersonTeamCircleListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class PersonTeamCircleListFragment extends BaseFragment<List<CircleItemData>> implements XListView.IXListViewListener {
        @ViewInject(R.id.circle_list_view)
        private XListView circleListView;
        private String wid;
        private CircleListAdpater circleListAdpater;
        @ViewInject(R.id.title_view)
        private TextView titleView;
        private String wname;
        private EventListener eventListener = new EventListener() {
            @Override
            public void refreshData(int type) {
                if(type == 1){
                    onRefresh();
                }
            }
        };

        @Override
        protected int getRootViewLayout() {
            return R.layout.person_team_circles_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            AiQiuMiMessageReciver.eventListeners.add(eventListener);
            circleListView.setXListViewListener(this);
            Bundle data = getArguments();
            if (data != null) {
                wid = data.getString("wid");
                wname = data.getString("wname");
            }
            titleView.setText(wname);
            circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
            circleListView.setAdapter(circleListAdpater);
            circleListView.pullRefreshing();
        }

        @Override
        public void connectFail(String url, HttpException e, String msg) {
            circleListView.stopLoading();
            super.connectFail(url, e, msg);
        }

        @Override
        public void unAvailableNetwork() {
            circleListView.stopLoading();
            super.unAvailableNetwork();
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void connnectFinish(String url, int code, List<CircleItemData> circleItemDatas, String msg) {
            circleListView.stopLoading();
            if (circleItemDatas != null) {
                if (circleListView.getModel() == XListView.MODEL_LOAD_MORE) {
                    circleListAdpater.more(circleItemDatas);
                } else {
                    circleListAdpater.refresh(circleItemDatas);
                }
                circleListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
            }
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, wid, 0L);
        }

        @Override
        public void onLoadMore() {
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, wid, circleListAdpater.getLastCtime());
        }

        @OnClick(R.id.back)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        }
    }
}

/*
 * Lists the fans of one team in a pull-to-refresh list. The activity hosts a single fragment that
 * gets the intent extras and reads the "wid" key. Refresh asks for the first page with an empty
 * cursor, and load-more passes the uid of the last fan shown. Both responses land in
 * connnectFinish, which appends rows or replaces them depending on the list's current mode.
 * Tapping a row opens the user's own centre or a friend's profile.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Fans;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.FansAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeamFansListActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeamFansListFragment teamFansListFragment = new TeamFansListFragment();
        teamFansListFragment.setArguments(getIntent().getExtras());
        // Adding only on a fresh start prevents a second copy after recreation, when the fragment
        // manager restores the first one; the fragment built above is then left unused.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, teamFansListFragment).commit();
    }


    public static class TeamFansListFragment extends BaseFragment<List<Fans>> implements XListView.IXListViewListener{

        @ViewInject(R.id.fans_list_view)
        private XListView fansListView;
        private FansAdapter fansAdapter;


        private String wid;
        /**
         * The logged-in user at creation time, compared with each row's uid when a row is tapped.
         */
        private User user;
        private AiQiuMiApplication application;

        @Override
        protected int getRootViewLayout() {
            return R.layout.team_fans_list_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            application = (AiQiuMiApplication) getActivity().getApplication();
            user = application.getLoginUser();
            if(bundle != null){
                wid = bundle.getString("wid");
            }
            fansListView.setXListViewListener(this);
            fansAdapter = new FansAdapter(new ArrayList<Fans>(), (BaseActivity) getActivity());
            fansListView.setAdapter(fansAdapter);
            fansListView.pullRefreshing();
        }

        @OnItemClick(R.id.fans_list_view)
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Fans fans = fansAdapter.getItem(position);
            Intent it = null;
            // Your own entry opens the user centre with no extra; anyone else opens a profile
            // keyed by their uid.
            if(fans.uid.equals(user.uid)){
                it = new Intent(getActivity(), UserCenterActivity.class);
            }else{
                it = new Intent(getActivity(), FriendInforActivity.class);
                it.putExtra("uid", fans.uid);
            }
            startActivity(it);
        }

        @Override
        public void preparUISendRequest() {
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetFansRequest(getActivity(), null, this, wid, "");
        }

        @Override
        public void onLoadMore() {
            // The uid of the last fan shown acts as the paging cursor, while onRefresh sends an
            // empty one to start from the top.
            AppRequest.StartGetFansRequest(getActivity(), null, this, wid, fansAdapter.getLastUid());
        }

        @Override
        public void connnectFinish(String fromUrl, int updateCode,
                                   List<Fans> activityHistorys, String msg) {
            // Stopped before the null check, so the loading indicator ends even when no list comes
            // back.
            fansListView.stopLoading();
            if(activityHistorys != null){
                // The list's mode tells whether this response answers a load-more, which appends
                // rows, or a refresh, which replaces them.
                if(fansListView.getModel() == XListView.MODEL_LOAD_MORE){
                    fansAdapter.more(activityHistorys);
                }else{
                    fansAdapter.refresh(activityHistorys);
                }
                // Load-more stays enabled only while the adapter reports that more fans may exist.
                fansListView.setPullLoadEnable(fansAdapter.isCanLoadMore());
            }
        }
        @Override
        public void connectFail(String fromUrl, HttpException exception,
                                String msg) {
            super.connectFail(fromUrl, exception, msg);
            // Failure and no-network paths also end the loading indicator, after the base class
            // has handled them.
            fansListView.stopLoading();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            fansListView.stopLoading();
        }

        @OnClick(R.id.back_button)
        public void backEvent(View v){
            getActivity().onBackPressed();
        }

    }
}

/*
 * Hosts a fragment that shows a pull-to-refresh list of personal teams, fetched through AppRequest
 * with the fragment as the callback target. The list is put into its refreshing state when the
 * view is created, and each result callback ends that state. A successful result replaces the
 * adapter's contents. A login listener is added to AiQiuMiMessageReciver's shared static list
 * while the view exists, so a login re-runs onRefresh.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.NearbyPersonalTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近个人球队p
 */
public class NearbyPersonalTeamsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NearbyPersonalTeamsFragment nearbyPersonalTeamsFragment = new NearbyPersonalTeamsFragment();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearbyPersonalTeamsFragment).commit();
    }

    public static class NearbyPersonalTeamsFragment extends BaseFragment<List<PersonTeam>> implements  XListView.IXListViewListener{

        @ViewInject(R.id.nearby_team_list_view)
        private XListView nearbyTeamListView;
        private NearbyPersonalTeamAdapter nearbyPersonalTeamAdapter;
        /**
         * Kept in a field so the same instance that was added can later be removed from the shared
         * listener list.
         */
        private EventListener eventListener = new EventListener() {
            @Override
            public void onLogin() {
                onRefresh();
            }
        };

        @Override
        protected int getRootViewLayout() {
            return R.layout.nearby_personal_team_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            nearbyTeamListView.setXListViewListener(this);
            nearbyPersonalTeamAdapter = new NearbyPersonalTeamAdapter(new ArrayList<PersonTeam>(), getActivity());
            nearbyTeamListView.setAdapter(nearbyPersonalTeamAdapter);
            // Shows the refreshing indicator as soon as the list opens; stopLoading in the
            // success, failure and no-network callbacks clears it.
            nearbyTeamListView.pullRefreshing();
            // Registered only after the adapter exists, because onLogin leads to onRefresh, whose
            // result is written into that adapter.
            AiQiuMiMessageReciver.eventListeners.add(eventListener);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Removal pairs with the add in onCreatedData; otherwise the static list would keep
            // this fragment and call onRefresh after its views are gone.
            AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        }

        @Override
        public void preparUISendRequest() {
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            nearbyTeamListView.stopLoading();
        }

        @Override
        public void connectFail(String url, HttpException t, String strMsg) {
            super.connectFail(url, t, strMsg);
            nearbyTeamListView.stopLoading();
        }

        @Override
        public void connnectFinish(String url, int code, List<PersonTeam> value, String strMsg) {
            nearbyTeamListView.stopLoading();
            // A null result leaves the currently shown teams unchanged, while a non-null list
            // replaces them entirely.
            if(value != null){
                nearbyPersonalTeamAdapter.refresh(value);
            }
        }

        @OnClick(R.id.back_button)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetPersonalTeamsRequest(getActivity(), null, this);
        }

        @Override
        public void onLoadMore() {
        }
    }


}

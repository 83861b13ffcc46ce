/*
 * Shows a pull-to-refresh list of teams fetched from the server, leaving out the logged-in user's
 * own team. The activity only hosts the fragment, handing it the launching intent's extras as
 * arguments. The fragment sets up an initially empty adapter and starts the list refreshing;
 * onRefresh, the list listener callback, sends the request with the fragment as callback.
 * connnectFinish fills the adapter and toggles the empty view, while every finish, failure and
 * no-network path stops the list's loading state. The team index request is cancelled when the
 * fragment's view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.view.View;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.AgreementMatchAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟我约球
 *
 */
public class AgreementMatchActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementMatchFragment fragment = new AgreementMatchFragment();
        fragment.setArguments(getIntent().getExtras());
        // Adding only when savedInstanceState is null avoids a second copy, because the fragment
        // manager restores the earlier fragment on recreation.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static class AgreementMatchFragment extends BaseFragment<List<PersonTeam>> implements XListView.IXListViewListener{

        @ViewInject(R.id.team_list_view)
        private XListView teamListView;
        private AgreementMatchAdapter agreementMatchAdapter;
        @ViewInject(R.id.empty_view)
        private  View emptyView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.agreement_match_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // Registers this fragment so the list's refresh and load-more gestures reach onRefresh
            // and onLoadMore.
            teamListView.setXListViewListener(this);
            // The adapter starts empty; rows only arrive through refresh in connnectFinish.
            agreementMatchAdapter = new AgreementMatchAdapter(new ArrayList<PersonTeam>(), (BaseActivity) getActivity());
            teamListView.setAdapter(agreementMatchAdapter);
            teamListView.pullRefreshing();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the outstanding team index request once the view is gone, since
            // connnectFinish works on the list and empty view.
            AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=index");
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void connnectFinish(String url, int code, List<PersonTeam> personTeams, String msg) {
            // Loading stops first, so a null result still ends the spinner while leaving the
            // current rows untouched.
            teamListView.stopLoading();
            if(personTeams != null){
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplication();
                User user = aiQiuMiApplication.getLoginUser();
                if(user != null && user.myTeam != null){
                    // List.remove matches by equals, and only the first match is dropped; a user
                    // who is not logged in or has no team sees every returned team.
                    personTeams.remove(user.myTeam);
                }
                agreementMatchAdapter.refresh(personTeams);
                // If the server returns only the user's own team, one team minus one removed
                // leaves a count of 0, so the empty view is shown.
                if(agreementMatchAdapter.getCount() == 0)
                {emptyView.setVisibility(View.VISIBLE);}
                else
                {emptyView.setVisibility(View.GONE);}
            }
        }

        @Override
        public void onRefresh() {
            // Results come back to connnectFinish, connectFail or unAvailableNetwork on this
            // fragment.
            AppRequest.StartGetPersonalTeamsRequest(getActivity(), null, this);
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void connectFail(String url, HttpException error, String msg) {
            super.connectFail(url, error, msg);
            // The base class handles the failure first, then the list leaves its loading state so
            // the pull indicator does not stay visible.
            teamListView.stopLoading();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            teamListView.stopLoading();
        }

        @OnClick({R.id.top_title_bar_back_button})
        public void back(View view){
            getActivity().onBackPressed();
        }
    }
}

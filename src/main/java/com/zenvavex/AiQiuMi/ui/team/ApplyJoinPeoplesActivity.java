/*
 * Lists the people applying to the team identified by the "wid" argument, in a pull-to-refresh
 * list. The activity hosts the fragment and passes its intent extras on as the fragment's
 * arguments. When arguments exist, the fragment stores wid, builds the adapter with it and starts
 * the list refreshing; onRefresh sends the applicant request with wid and this fragment as
 * callback. connnectFinish refills the adapter and toggles the empty view, and the clear button
 * hands off to the adapter. Without arguments the list is left unconfigured and no request is
 * sent.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Applyer;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.ApplyPeopleAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ApplyJoinPeoplesActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplyJoinPeoplesFragment fragment = new ApplyJoinPeoplesFragment();
        fragment.setArguments(getIntent().getExtras());
        // Only a first creation adds the fragment; on recreation the fragment manager restores the
        // existing one.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }


    public static class ApplyJoinPeoplesFragment extends BaseFragment<List<Applyer>> implements XListView.IXListViewListener{

        @ViewInject(R.id.apply_list_view)
        private XListView applyListView;
        private ApplyPeopleAdapter applyPeopleAdapter;
        @ViewInject(R.id.empty_view)
        private TextView emptyView;
        private String wid;


        @Override
        protected int getRootViewLayout() {
            return R.layout.apply_join_peoples_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
           Bundle argumentsBundle = getArguments();
            if(null != argumentsBundle){
                // wid is shared by the adapter and onRefresh, so both work on the same team's
                // applicants.
                wid = argumentsBundle.getString("wid");
                applyListView.setXListViewListener(this);
                applyPeopleAdapter = new ApplyPeopleAdapter(new ArrayList<Applyer>(), (BaseActivity) getActivity(), wid);
                applyListView.setAdapter(applyPeopleAdapter);
                applyListView.pullRefreshing();
            }
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void connnectFinish(String url, int code, List<Applyer> applyers, String msg) {
            // Loading stops before the null check, so a null list ends the spinner but keeps the
            // rows shown.
            applyListView.stopLoading();
            if(null != applyers){
                applyPeopleAdapter.refresh(applyers);
               // After refresh the empty view follows the adapter's new contents, e.g. an empty
               // list from the server shows it.
               if(applyPeopleAdapter.isEmpty()){
                   emptyView.setVisibility(View.VISIBLE);
               }else{
                   emptyView.setVisibility(View.GONE);
               }
            }
        }

        @Override
        public void onRefresh() {
            // Each refresh fetches the full applicant list again for the stored wid.
            AppRequest.StartGetPersonTeamApplyPeoplesRequest(getActivity(), null, this, wid);
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void connectFail(String url, HttpException error, String msg) {
            super.connectFail(url, error, msg);
            applyListView.stopLoading();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            applyListView.stopLoading();
        }

        @OnClick({R.id.top_title_bar_back_button})
        public void back(View view){
            getActivity().onBackPressed();
        }

        @OnClick({R.id.apply_join_peoples_clear})
        public void clear(View view){
            // The clear button delegates to the adapter's doUnPassAllPeople for the applicants it
            // holds.
            applyPeopleAdapter.doUnPassAllPeople();
        }
    }

}

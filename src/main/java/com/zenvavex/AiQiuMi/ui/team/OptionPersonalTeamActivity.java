/*
 * Hosts a fragment that lists nearby personal teams and links out to creating, searching and
 * opening a team. The activity hands its intent extras to the fragment as arguments. The fragment
 * requests the list once when its view is created, with itself as the callback, and fills the
 * adapter in connnectFinish. Clicking a row opens PersonalTeamActivity with the team and its admin
 * user. The refresh, load-more and button-click handlers are empty, so the list is fetched only
 * once per view creation.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.NearbyPersonalTeamAdapter1;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OptionPersonalTeamActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptionPersonalTeamFragment fragment = new OptionPersonalTeamFragment();
        // Forwards the launching intent's extras so the fragment can read them through
        // getArguments.
        fragment.setArguments(getIntent().getExtras());
        // The fragment is added only when there is no saved state; after recreation the fragment
        // manager restores the existing one.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static class OptionPersonalTeamFragment extends BaseFragment implements XListView.IXListViewListener,PersonalMiddleButtonsView.PersonTeamButtonClickListener{

        @ViewInject(R.id.xlv_suggest_list)
        private XListView xlv_suggest_list;

        private NearbyPersonalTeamAdapter1 nearbyPersonalTeamAdapter;

        @Override
        protected int getRootViewLayout() {
            return R.layout.option_personal_team_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            initView();
        }

        private void initView() {
            nearbyPersonalTeamAdapter = new NearbyPersonalTeamAdapter1(new ArrayList<PersonTeam>(), getActivity());
            xlv_suggest_list.setAdapter(nearbyPersonalTeamAdapter);
            xlv_suggest_list.setXListViewListener(this);
            // Sent after the adapter is attached, because the result callback writes straight into
            // that adapter.
            AppRequest.StartGetNearbyPersonTeamsRequest(getActivity(), null, this);
        }

        @Override
        public void connnectFinish(String url, int code, Object value, String strMsg) {
            super.connnectFinish(url, code, value, strMsg);
            // This fragment sends only the nearby-teams request, so every result reaching here is
            // cast to a list of PersonTeam.
            List<PersonTeam> tmpList = (List<PersonTeam>) value;
            nearbyPersonalTeamAdapter.refresh(tmpList);
        }

        private void initAllAdapter() {
        }

        @OnItemClick(R.id.xlv_suggest_list)
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            PersonTeam personTeam = nearbyPersonalTeamAdapter.getItem(i);
            // The null check skips positions with no team, so no screen is opened for them.
            if(personTeam != null){
                Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
                // These keys, team and team_manger, are the ones OtherPersonTeamFragment reads
                // from its arguments.
                it.putExtra("team", personTeam);
                it.putExtra("team_manger", personTeam.admin_user);
                startActivity(it);
            }
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onClick(int id) {
        }

        @OnClick(R.id.create_team_label_textview)
        public void createTeamPage(View view) {
            // Without a login nothing happens here; the create page is opened only for a logged-in
            // user.
            if(CommonMethod.isLogin(getActivity())){
                Intent it = new Intent(getActivity(), CreatePersonalTeamActivity.class);
                startActivity(it);
            }
        }
        @OnClick(R.id.search_team_label_textview)
        public void searchTeamPage(View view) {
            // Unlike creating a team, searching does not require a login.
            Intent it = new Intent(getActivity(), SearchPersonalTeamsActivity.class);
            startActivity(it);
        }

        @OnClick(R.id.back_button)
        public void back(View view){
            getActivity().onBackPressed();
        }

    }
}

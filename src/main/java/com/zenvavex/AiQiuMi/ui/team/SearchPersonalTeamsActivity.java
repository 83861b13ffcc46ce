/*
 * Hosts a live search for personal teams in a swipe-back activity, using a list whose header holds
 * the search box and a spinner. Each non-empty text change cancels the previous search request and
 * starts a new one with the current text. The response arrives in connnectFinish and replaces the
 * list contents. Clearing the box empties the list locally without a request. Tapping a result
 * opens PersonalTeamActivity for that team.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.NearbyPersonalTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchPersonalTeamsActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch adds the fragment. On recreation the fragment manager restores the
        // existing one, and adding it again would stack a second copy over android.R.id.content.
        if (savedInstanceState == null) {
            SearchPersonalTeamsFragment fragment = new SearchPersonalTeamsFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }

    }

    /**
     * The type argument is the payload type that the base class hands to connnectFinish, so search
     * responses arrive already typed as a list of teams.
     */
    public static class SearchPersonalTeamsFragment extends BaseFragment<List<PersonTeam>> implements TextWatcher{
        /**
         * The adapter is built over this same list, so every method here changes it in place and
         * then calls notifyDataSetChanged instead of replacing the list.
         */
        private List<PersonTeam> personTeamList = new ArrayList<PersonTeam>();
        private NearbyPersonalTeamAdapter nearbyPersonalTeamAdapter;
        private ClearEditText searchEditView;
        @ViewInject(R.id.search_team_list_view) private XListView searchTeamListView;
        @ViewInject(R.id.empty_view) private TextView emptyView;
        /**
         * Not injected: it and searchEditView live in the header inflated in onCreatedData, so
         * they are null until that method has run.
         */
        private ProgressBar loadingView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.search_personal_team_layout;
        }

        @Override
        public void preparUISendRequest() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            searchTeamListView.setPullRefreshEnable(false);
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
            searchEditView = (ClearEditText) headView.findViewById(R.id.search_edit_view);
            loadingView = (ProgressBar) headView.findViewById(R.id.loading_view);
            // Registering this fragment as the watcher routes every keystroke to onTextChanged,
            // which drives all searching.
            searchEditView.addTextChangedListener(this);
            nearbyPersonalTeamAdapter = new NearbyPersonalTeamAdapter(personTeamList, getActivity());
            searchTeamListView.addHeaderView(headView);
            searchTeamListView.setAdapter(nearbyPersonalTeamAdapter);
        }

        @OnItemClick(R.id.search_team_list_view) public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PersonTeam personTeam = nearbyPersonalTeamAdapter.getItem(position);
            Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
            it.putExtra("team", personTeam);
            it.putExtra("team_manger", personTeam.admin_user);
            getActivity().startActivity(it);
        }

        @OnClick(R.id.back) public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void connnectFinish(String url, int code, List<PersonTeam> personTeams, String msg) {
            super.connnectFinish(url, code, personTeams, msg);
            loadingView.setVisibility(View.GONE);
            // The list is cleared before the null check, so a null payload leaves an empty list
            // with the empty view untouched. For example, three teams fill the list and hide the
            // empty view, while an empty list shows it.
            personTeamList.clear();
            if(personTeams != null ) {
                personTeamList.addAll(personTeams);
                if(personTeamList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
            nearbyPersonalTeamAdapter.notifyDataSetChanged();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void connectFail(String url, HttpException e, String msg) {
            super.connectFail(url, e, msg);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before the new search starts, the pending request to the team search endpoint is
            // cancelled. Typing "a" then "ab" therefore leaves only the "ab" request to fill the
            // list.
            if(!TextUtils.isEmpty(s)) {
                AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=index");
                AppRequest.StartSearchPersonalTeamsRequest(getActivity(), null, this, s.toString());
            }else{
                // An empty box sends no request. The results and empty view are reset here
                // directly, since connnectFinish will not run.
                personTeamList.clear();
                emptyView.setVisibility(View.VISIBLE);
                nearbyPersonalTeamAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

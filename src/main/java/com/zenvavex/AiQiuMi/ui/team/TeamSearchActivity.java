/*
 * Runs a team search screen. The activity adds one fragment that reads a keyword and an optional
 * city, sends a paged search request, and shows the teams in a pull-to-refresh list. Editor
 * actions and pull-to-refresh reset the page to 1 and load-more moves it forward; every path goes
 * through getData, and its reply arrives in connnectFinish or connectFail. Tapping a result saves
 * the row's position and member count and opens the team screen. A later RefreshTeamData event
 * patches that saved row when the count has grown.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.eventbus.RefreshTeamData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.CityWheelDialog;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment goes into android.R.id.content, so its layout fills the activity's whole
        // window.
        SearchPersonalTeamsFragment fragment = new SearchPersonalTeamsFragment();
        getSupportFragmentManager().beginTransaction().add( android.R.id.content,fragment).commit();
    }

    /**
     * Acts as the text watcher for the search box and as the list's refresh and load-more
     * listener, so typing and pulling both lead back to getData.
     */
    public  static class SearchPersonalTeamsFragment  extends BaseFragment<List<PersonTeam>> implements TextWatcher, XListView.IXListViewListener {

        MyTeamAdapter adapter ;

        @ViewInject(R.id.search_edit_view)
        ClearEditText searchEditView;

        @ViewInject(R.id.city)
        TextView city;

        String keyWord;

        /**
         * Backing list passed to the adapter when it is built; it is cleared when the keyword
         * becomes empty or a reply carries no teams.
         */
        private List<PersonTeam> list = new ArrayList<PersonTeam>();

        /**
         * Stays true until the first focus change, so the search box gives up its first focus
         * once.
         */
        boolean isFirst = true;

        /**
         * Row last tapped and its member count at that moment; the position is -1 until a row is
         * tapped. onEventMainThread compares against count and writes into this row.
         */
        private int position = -1;
        private int count = 0;

        private String cityStr;

        /**
         * Page to request next: 1 for a new search or a refresh, one higher for each load-more.
         */
        int pagenum = 1;

        @ViewInject(R.id.search_team_list_view)
        private XListView searchTeamListView ;

        @ViewInject(R.id.empty_view)
        private TextView emptyView;

        @ViewInject(R.id.loading_view)
        private ProgressBar loadingView;

        @Override
        protected int getRootViewLayout() {
            return  R.layout.my_team_search;
        }

        @Override
        public void preparUISendRequest() {
            // Shown before a request; connnectFinish, connectFail and unAvailableNetwork hide it
            // again.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            initView();

            // Registration lets onEventMainThread receive RefreshTeamData; onDestroy pairs it with
            // unregister.
            EventBus.getDefault().register(this);

            adapter = new MyTeamAdapter(list,getActivity());
            searchTeamListView.setXListViewListener(this);
            searchTeamListView.setFooterDividersEnabled(true);
            searchTeamListView.setAdapter(adapter);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        private void initView(){
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityWheelDialog placeWheelDialog = new CityWheelDialog(getActivity());
                    placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
                        @Override
                        public void confrim(Dialog dialog, View v) {
                            dialog.cancel();
                            String loaction= ((CityWheelDialog) dialog).getPlaceResult();
                            city.setText(loaction);
                        }

                        @Override
                        public void cancel(Dialog dialog, View v) {
                            dialog.cancel();
                        }
                    });
                    placeWheelDialog.show();
                }
            });

            searchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The first focus event is always cleared, even when focus is gained. After
                    // that, gaining focus keeps it and losing focus clears it.
                    if(hasFocus && !isFirst){

                    }else{
                        v.clearFocus();
                        isFirst = false;
                    }
                }
            });

            searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Shown results are cleared before searching, so an empty keyword leaves an
                    // empty list and sends no request. Returning false lets the default editor
                    // action go ahead.
                    keyWord=searchEditView.getText().toString();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(keyWord)) {
                        pagenum = 1;
                        getData();
                    }
                    return false;
                }
            });

            searchEditView.addTextChangedListener(this);

        }

        /**
         * Rewrites the saved row only when the event's count is larger than the count saved at tap
         * time. For example, a saved count of 5 with an event of 6 sets the row to 6, and an event
         * of 5 changes nothing.
         */
        public void onEventMainThread(RefreshTeamData event){
            if(count<event.count){
                PersonTeam team =adapter.getDatas().get(position);
                team.count = event.count;
                adapter.getDatas().set(position , team);
                adapter.notifyDataSetChanged();
            }
        }

        @OnItemClick(R.id.search_team_list_view)
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Saved so that onEventMainThread knows which row to update after the team screen
            // returns.
            this.position = position;
            showTeam(position);
        }

        private void showTeam(int position) {
            PersonTeam personTeam = adapter.getItem(position);
            if (personTeam != null) {
                count = personTeam.count;
                Intent it = new Intent(getActivity(),
                        PersonalTeamActivity.class);
                // The team id and its admin user are the only data the team screen receives from
                // here.
                it.putExtra("team", personTeam.team_id);
                it.putExtra("team_manger", personTeam.admin_user);
                startActivity(it);
            }
        }

        @OnClick(R.id.back)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void connnectFinish(String url, int code, List<PersonTeam> teams, String msg) {
            super.connnectFinish(url, code, teams, msg);
            loadingView.setVisibility(View.GONE);
            // All three list animations stop whatever kind of pull started the request.
            searchTeamListView.stopLoading();
            searchTeamListView.stopLoadMore();
            searchTeamListView.stopRefresh();

            if(teams != null){
                // The page is added to list before the emptiness check, so the empty view shows
                // only when list still has no entries after adding.
                list.addAll(teams);
                if(list.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }

                // model 1: the list is loading more
                if(searchTeamListView.getModel() == XListView.MODEL_LOAD_MORE){
                    adapter.more(teams);
                }else{
                    // Any other mode, such as pull-to-refresh or a search started from the
                    // keyboard, replaces the rows with this page.
                    adapter.refresh(teams);
                }

            }else{
                list.clear();
                emptyView.setVisibility(View.VISIBLE);
            }
            // The adapter decides whether more pages can be pulled once it holds this page.
            searchTeamListView.setPullLoadEnable(adapter.isCanLoadMore());
            adapter.notifyDataSetChanged();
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
            searchTeamListView.stopLoading();
            searchTeamListView.stopLoadMore();
            searchTeamListView.stopRefresh();
            // Load-more is switched off after a failure; the next getData switches it back on.
            searchTeamListView.setPullLoadEnable(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        final void getData(){
            // Both pulls are enabled again before each request, which undoes any disabling from a
            // failure or a last page.
            searchTeamListView.setPullRefreshEnable(true);
            searchTeamListView.setPullLoadEnable(true);
            keyWord=searchEditView.getText().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                cityStr = city.getText().toString();
                // The "unlimited" label means no city filter, so the city is sent as an empty
                // string.
                if (getString(R.string.unlimited).equals(cityStr)) {
                    cityStr = "";
                }
                // Cancels the most recent request to the team search endpoint before this one
                // starts.
                AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=teamsearch");
                // The reply comes back through this fragment's connnectFinish or connectFail,
                // using the current page number.
                AppRequest.StartSearchTeamsRequest(getActivity(), null, this,cityStr, keyWord, pagenum);
            }else{
                // With no keyword, nothing is sent; the list is emptied and any running pull
                // animation stops.
                list.clear();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                searchTeamListView.stopLoading();
                searchTeamListView.stopLoadMore();
                searchTeamListView.stopRefresh();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box empties the list at once, without waiting for an editor action.
            if(TextUtils.isEmpty(s)){
                list.clear();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @OnClick(R.id.city)
        public void city(View view) {
            // Opens the same city picker that initView attaches; confirming writes the chosen
            // place into the city label, and getData reads that label on the next request.
            CityWheelDialog placeWheelDialog = new CityWheelDialog(getActivity());
            placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String loaction= ((CityWheelDialog) dialog).getPlaceResult();
                    city.setText(loaction);
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            placeWheelDialog.show();
        }

        @Override
        public void onRefresh() {
            // A refresh restarts from page 1, and connnectFinish then replaces the rows.
            pagenum = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // For example, after page 1 a load-more asks for page 2, and connnectFinish appends it
            // because the list is in load-more mode.
            pagenum += 1;
            getData();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Records the "MyTeam" / "searchButtonTap" event through EventUtils each time the
            // fragment resumes.
            EventUtils.setEvent("MyTeam", "searchButtonTap");
        }
    }
}

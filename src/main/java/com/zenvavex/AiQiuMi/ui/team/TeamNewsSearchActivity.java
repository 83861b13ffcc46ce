/*
 * Searches team news as the user types into a box placed as the list header. Each text change
 * cancels the pending request, and non-empty text starts a search from cursor 0. connnectFinish
 * refills the list that backs the adapter and toggles the empty view. The header spinner is shown
 * by preparUISendRequest and hidden on finish, on failure, when there is no network, or when the
 * text is cleared. Tapping a result opens the news detail screen.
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
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.TeamNewsListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeamNewsSearchActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SearchPersonalTeamsFragment fragment = new SearchPersonalTeamsFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The fragment is its own TextWatcher, and only onTextChanged does any work.
     */
    public static class SearchPersonalTeamsFragment extends BaseFragment<List<News>> implements TextWatcher {

        @ViewInject(R.id.search_team_list_view)
        private XListView searchTeamListView;
        private ClearEditText searchEditView;
        /**
         * Shared by reference with the adapter, so changing this list and then notifying the
         * adapter updates what is shown.
         */
        private List<News> newsList = new ArrayList<News>();
        private TeamNewsListAdapter adapter;
        private ProgressBar loadingView;
        @ViewInject(R.id.title)
        private TextView title;
        @ViewInject(R.id.empty_view)
        private TextView emptyView;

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
            // Pull-to-refresh is turned off; new results come only from changes to the text.
            searchTeamListView.setPullRefreshEnable(false);
            // The search box and spinner live in this header, not in the root layout, so they are
            // found in it rather than injected.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
            searchEditView = (ClearEditText) headView.findViewById(R.id.search_edit_view);
            loadingView = (ProgressBar) headView.findViewById(R.id.loading_view);
            searchEditView.addTextChangedListener(this);
            title.setText(getResources().getString(R.string.search_team_news));
            adapter = new TeamNewsListAdapter(newsList, getActivity());
            searchTeamListView.addHeaderView(headView);
            searchTeamListView.setAdapter(adapter);
        }

        @OnItemClick(R.id.search_team_list_view)
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showNew(position);
        }

        /**
         * Opens the detail screen only when the adapter returns an item for the position; the
         * title extra is taken from title_intro.
         */
        private void showNew(int position) {
            News news = adapter.getItem(position);
            if(news != null){
                // A local hit count increase, shown when onResume redraws the list.
                news.hits++;
                Intent it = new Intent(getActivity(), TeamNewsInforActivity.class);
                it.putExtra("newsId", news.news_id);
                it.putExtra("commentCount", news.commentCount);
                it.putExtra("newsTitle", news.title_intro);
                it.putExtra("newsContent", news.content_intro);
                it.putExtra("imageUri", news.image);
                it.putExtra("url", news.url);
                it.putExtra("user", ((AiQiuMiApplication)getActivity().getApplicationContext()).getLoginUser());
                startActivity(it);
            }
        }

        @OnClick(R.id.back)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void connnectFinish(String requestTag, int code, List<News> news, String msg) {
            super.connnectFinish(requestTag, code, news, msg);
            loadingView.setVisibility(View.GONE);
            // The list is cleared even when the response is null, while the empty view is updated
            // only for a non-null response.
            newsList.clear();
            if(news != null){
                newsList.addAll(news);
                // An empty result, for example a search that matches nothing, shows the empty
                // view.
                if(newsList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
            // The adapter is notified in every case so that the cleared or refilled list is drawn.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onResume() {
            super.onResume();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void connectFail(String requestTag, HttpException e, String msg) {
            super.connectFail(requestTag, e, msg);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change cancels the pending news request; a non-empty change searches the full
            // text from cursor 0. Clearing the box empties the results without a request.
            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
            if(!TextUtils.isEmpty(s)){
                AppRequest.StartSearchTeamNewsRequest(getActivity(), null, this, 0L, s.toString());
            }else{
                // Clearing the box hides the spinner and shows the empty view without sending a
                // request.
                loadingView.setVisibility(View.GONE);
                newsList.clear();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

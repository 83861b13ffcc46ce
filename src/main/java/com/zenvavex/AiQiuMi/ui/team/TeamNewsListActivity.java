/*
 * Shows a paged news list either for one team or for a news category whose id arrives as the
 * "newsUrl" extra. The activity forwards its intent extras to the fragment as arguments.
 * onCreatedData reads them, attaches an empty adapter and starts a pull refresh, and onRefresh
 * then sends the first-page request. Responses reach connnectFinish, which appends in load-more
 * mode and otherwise replaces the list after dropping the items passed in "deleteNewss". Later
 * pages use the created time of the last item as their cursor, and tapping an item opens the
 * detail screen when a network is available.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.TeamNewsListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeamNewsListActivity  extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding one here would stack a second copy.
        if(savedInstanceState == null){
            TeamNewsListFragment fragment = new TeamNewsListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @SuppressLint("ValidFragment")
    public static class TeamNewsListFragment extends BaseFragment<List<News>> implements XListView.IXListViewListener{

        @ViewInject(R.id.news_list_view)
        private XListView newsListView;
        private TeamNewsListAdapter teamNewsListAdapter;
        private String teamId;
        private String teamName;
        /**
         * Items removed from every refreshed page before display; null means nothing is filtered.
         */
        private ArrayList<News> deletesNews;
        @ViewInject(R.id.title_view)
        private TextView titleView;
        @ViewInject(R.id.rl_title_bar)
        private RelativeLayout rl_title_bar;
        /**
         * Category id as a decimal string; when non-empty, requests go through the indicator news
         * request instead of the team news request.
         */
        String cid;
        /**
         * True when opened with a category id and no team id, the case in which the title bar is
         * hidden.
         */
        private Boolean isIncation;

        /**
         * Taken from the "position" argument; a value of 1 makes onResume request the first
         * category page again.
         */
        private int position;



        @Override
        protected int getRootViewLayout() {
            return R.layout.team_news_list_layout;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                teamId = data.getString("teamId", "");
                // A missing team name falls back to the default title text.
                teamName = data.getString("teamName", "球队新闻");
                deletesNews = data.getParcelableArrayList("deleteNewss");
                titleView.setText(teamName);
                cid = data.getString("newsUrl");
                position =data.getInt("position");
                // Example: newsUrl "12" with no teamId hides the title bar; the same newsUrl with
                // teamId "5" keeps it visible.
                if(!TextUtils.isEmpty(cid) && TextUtils.isEmpty(teamId)){
                    rl_title_bar.setVisibility(View.GONE);
                    isIncation = true;
                }else{
                    rl_title_bar.setVisibility(View.VISIBLE);
                    isIncation = false;
                }
            }

            teamNewsListAdapter = new TeamNewsListAdapter(new ArrayList<News>(), getActivity());
            newsListView.setAdapter(teamNewsListAdapter);
            newsListView.setXListViewListener(this);
            // Puts the list into its refreshing state; the first request is sent from onRefresh
            // rather than here.
            newsListView.pullRefreshing();
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels in-flight news requests to both hosts so a late response does not reach
            // views that are being destroyed.
            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
            AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Club&act=news");
        }

        @OnItemClick(R.id.news_list_view)
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(CommonMethod.hasNetWork(getActivity())){
                News news = teamNewsListAdapter.getItem(position);
                // Raises the hit count locally so the row shows the new count when onResume
                // redraws the list.
                news.hits++;
                Intent it = new Intent(getActivity(), TeamNewsInforActivity.class);
                it.putExtra("newsId", news.news_id);
                it.putExtra("commentCount", news.commentCount);
                it.putExtra("newsTitle", news.news_title);
                it.putExtra("newsContent", news.content_intro);
                it.putExtra("imageUri", news.image);
                it.putExtra("url", news.url);
                it.putExtra("user", ((AiQiuMiApplication)getActivity().getApplicationContext()).getLoginUser());
                startActivity(it);
            }
        }

        @OnClick(R.id.back)
        public void backEvent(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more both pick the request by cid. A cursor of 0 asks for the
            // first page.
            if(TextUtils.isEmpty(cid)){
                AppRequest.StartGetTeamNewsRequest(getActivity(), null, this, teamId, 0L);
            }else if(!TextUtils.isEmpty(cid)){
                AppRequest.StartIndicatorNewsRequest(getActivity(), null, this, Integer.valueOf(cid) , 0L);
            }

        }

        @Override
        public void onLoadMore() {
            if(teamNewsListAdapter != null){
                // The created timestamp of the last loaded item is the paging cursor; a value of 0
                // or less sends no request.
                long time = teamNewsListAdapter.getItem(teamNewsListAdapter.getCount() - 1).created;
                if(time > 0){
                    if(TextUtils.isEmpty(cid)){
                        AppRequest.StartGetTeamNewsRequest(getActivity(), null, this, teamId, time);
                    }else{
                        AppRequest.StartIndicatorNewsRequest(getActivity(), null, this, Integer.valueOf(cid) , time);
                    }

                }

            }
        }


        @Override
        public void onResume() {
            EventUtils.setEvent("ClubDetail", "newsButtonTap");
            // Cancels any pending category request before asking again for page one, so only the
            // fresh response updates the list.
            if(position ==1){
                AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Club&act=news");
                AppRequest.StartIndicatorNewsRequest(getActivity(), null, this, Integer.valueOf(cid),0L);
            }

            if(teamNewsListAdapter != null){
                // The redraw picks up local changes such as hit counts raised before a detail
                // screen was opened.
                teamNewsListAdapter.notifyDataSetChanged();
            }
            super.onResume();
        }

        @Override
        public void connnectFinish(String requestTag, int code, List<News> news, String msg) {
            // Ends both the refresh and the load-more indicators before the data is applied, on
            // success and on a null result alike.
            newsListView.stopLoading();
            if(news != null){
                // model 1: the list is loading more items
                if(newsListView.getModel() == XListView.MODEL_LOAD_MORE){
                    teamNewsListAdapter.more(news);
                }else{
                    if(deletesNews != null){
                        // removeAll matches items through News equality.
                        news.removeAll(deletesNews);
                    }
                    teamNewsListAdapter.refresh(news);
                }
                // Load-more stays enabled only while the adapter reports that more items can be
                // fetched.
                newsListView.setPullLoadEnable(teamNewsListAdapter.isCanLoadMore());
            }
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            // Without this the list would stay in its loading state when no request could be sent.
            newsListView.stopLoading();
        }

        @Override
        public void connectFail(String requestTag, HttpException e, String strMsg) {
            newsListView.stopLoading();
            super.connectFail(requestTag, e, strMsg);
        }
    }
}

/*
 * Runs a three-tab search screen (circles, news and users) inside one fragment, where a single
 * list view is shared by three adapters that are created only when first needed. Clicking a tab
 * restyles the tabs, re-sends the current query to that tab's search when the box is not empty,
 * and swaps in the matching adapter through change. The search button, pull-to-refresh and
 * load-more reach the same requests through getData, RefreshData and LoadMoreData, and all three
 * switch on the shared index field. Responses come back to connnectFinish, which tells the three
 * searches apart by request URL and fills the matching adapter. Pending searches are cancelled
 * before each new one and again when the view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.SearchCircleItemAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.SearchNewsAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.SearchUserAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bare host activity: it sets no layout of its own and places SearchFragment straight into the
 * window content.
 */
public class FoundSearchActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is added only on first creation; a re-created activity keeps the restored one.
        if (savedInstanceState == null) {
            SearchFragment searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, searchFragment).commit();
        }
    }

    /**
     * Does all the search work: it is the list's refresh and load-more listener, and it is passed
     * as the callback to every AppRequest search, so list gestures and network results both come
     * back to its methods.
     */
    public static class SearchFragment extends BaseFragment implements XListView.IXListViewListener{

        /**
         * Becomes false once the first focus event has been handled by the focus listener in
         * onCreatedData.
         */
        boolean isFirst = true;

        @ViewInject(R.id.search_list_view)
        private  XListView searchListView;

        private int views[]={R.id.search_found_circle, R.id.search_found_news, R.id.search_found_user};
        /**
         * Tab codes read by the click handler. Only arr[0]=0 (circles), arr[2]=2 (news) and
         * arr[3]=3 (users) are stored into index, and these are the codes that change, onItemClick
         * and the three loaders switch on.
         */
        int arr[]={0,1,2,3};
        /**
         * Code of the tab now shown; it starts at 0, so circles is the default tab, matching
         * change(0) in onCreatedData.
         */
        int index=0;

        @ViewInject(R.id.search_found_circle)
        TextView searchCircle;
        @ViewInject(R.id.search_found_news)
        TextView searchNews;
        @ViewInject(R.id.search_found_user)
        TextView searchUser;
        @ViewInject(R.id.search_view)
        EditText searchEditView;
        /**
         * Each adapter is created on the first selection of its tab in change and then kept, so
         * switching back to a tab reuses the same adapter.
         */
        private SearchCircleItemAdapter circleAdapter;
        private SearchNewsAdapter teamNewsListAdapter;
        private SearchUserAdapter nearByPeopleAdapter;

        @Override
        protected int getRootViewLayout() {
            return R.layout.found_search_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {

            // The first focus change is undone, so the box does not keep the focus it receives
            // when the screen opens; after that, focus is cleared only when it is already being
            // lost.
            searchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus || isFirst){
                        v.clearFocus();
                        isFirst = false;
                    }
                }
            });
            // Attaches the circles adapter at once, so the list has an adapter before any tab is
            // clicked.
            change(0);
            searchCircle.setOnClickListener(onclick);
            searchUser.setOnClickListener(onclick);
            searchNews.setOnClickListener(onclick);
            searchListView.setXListViewListener(this);
        }


        /**
         * 初始化监听器
         */
        View.OnClickListener onclick=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is read before the tab changes, so text typed under one tab is re-run
                // against the newly chosen tab.
                String s = searchEditView.getText().toString();
                switch (view.getId()) {

                    case R.id.search_found_circle://圈子按钮
                        // The selected tab gets white text on the green background, and the other
                        // two get the white background and the gray theme text color.
                        searchCircle.setBackgroundResource(R.drawable.green_rect_0);
                        searchNews.setBackgroundResource(R.drawable.white_rect_0);
                        searchUser.setBackgroundResource(R.drawable.white_rect_0);
                        searchCircle.setTextColor(0xffffffff);
                        searchNews.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchUser.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchEditView.setHint(R.string.searchCircleandTeam);
                        if(!TextUtils.isEmpty(s)) {
                            // Cancelling with the circles URL comes before the new request, the
                            // same pairing used for every search in this fragment; connnectFinish
                            // matches responses on that same URL.
                            AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
                            AppRequest.StartSearchCirclesRequest(getActivity(), null, SearchFragment.this, s.toString());
                        }
                        // index is set before change so that onItemClick and later refresh or
                        // load-more calls act on the tab now shown.
                        index=arr[0];
                        // change clears all three adapters, so the old tab's results disappear at
                        // once, even while the new request is still pending.
                        change(index);
                        break;
                    case R.id.search_found_news://新闻
                        searchNews.setBackgroundResource(R.drawable.green_rect_0);
                        searchCircle.setBackgroundResource(R.drawable.white_rect_0);
                        searchUser.setBackgroundResource(R.drawable.white_rect_0);
                        searchNews.setTextColor(0xffffffff);
                        searchCircle.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchUser.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchEditView.setHint(R.string.searchNewsandUser);
                        if(!TextUtils.isEmpty(s)) {
                            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
                            // A cursor of 0 asks for the first page; LoadMoreData sends the
                            // adapter's last item time instead.
                            AppRequest.StartSearchTeamNewsRequest(getActivity(), null, SearchFragment.this, 0, s.toString());
                        }
                        index=arr[2];
                        change(index);
                        break;
                    case R.id.search_found_user://用户
                        searchNews.setBackgroundResource(R.drawable.white_rect_0);
                        searchCircle.setBackgroundResource(R.drawable.white_rect_0);
                        searchUser.setBackgroundResource(R.drawable.green_rect_0);
                        searchNews.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchCircle.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        searchUser.setTextColor(0xffffffff);
                        searchEditView.setHint(R.string.searchNewsandUser);
                        if(!TextUtils.isEmpty(s)) {
                            AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
                            AppRequest.StartSearchUserRequest(getActivity(), null, SearchFragment.this, s.toString());
                        }
                        // The users tab stores code 3, not 1, so every switch on index uses 3 for
                        // users.
                        index=arr[3];
                        change(index);
                        break;

                }
            }
        };

        /**
         * 关闭搜索界面
         */
        @OnClick(R.id.close_search_layout_btn)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // All three searches are cancelled, and the listener that getData registers is
            // removed, when the views this fragment fills go away.
            AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
            AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
            AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        }



        /**
         * Shows the adapter for tab code s and creates it with an empty list the first time. Any
         * other code, such as 1, only clears the adapters and leaves the attached adapter in
         * place.
         */
        public void change(int s) {
            // Clearing every adapter first means a tab switch always starts from an empty list,
            // which is filled again only by a new response.
            clearAll();
            if (s==0){//圈子
                if (circleAdapter == null) {
                    circleAdapter = new SearchCircleItemAdapter(new ArrayList<Team>(), getActivity());
                }
                searchListView.setAdapter(circleAdapter);

            }else if(s==2){//新闻

                if (teamNewsListAdapter==null){
                    teamNewsListAdapter = new SearchNewsAdapter(new ArrayList<News>(), getActivity());
                }

                searchListView.setAdapter(teamNewsListAdapter);

            }else if (s==3){//用户

                if (nearByPeopleAdapter==null){
                    // The user adapter takes a BaseActivity, so this cast succeeds only when the
                    // hosting activity is one.
                    nearByPeopleAdapter = new SearchUserAdapter(new ArrayList<NearbyPeople>(), (BaseActivity) getActivity());
                }
                searchListView.setAdapter(nearByPeopleAdapter);

            }
        }

        /**
         * The null checks cover adapters whose tab has not been shown yet.
         */
        private void clearAll(){
            if (circleAdapter!=null){
                circleAdapter.clear();
            }
            if (teamNewsListAdapter!=null){
                teamNewsListAdapter.clear();
            }
            if (nearByPeopleAdapter!=null){
                nearByPeopleAdapter.clear();
            }

        }

        @OnClick(R.id.btn_search)
        public void StartSearch(View view){
            // Search button: only a non-empty query reaches getData.
            String s = searchEditView.getText().toString();
            if(!TextUtils.isEmpty(s)) {
                getData();
            }


        }

        /**
         * Added to the shared receiver list in getData and removed in onDestroyView; its
         * refreshData override does nothing.
         */
        private EventListener eventListener = new EventListener(){
            @Override
            public void refreshData(int event) {
            }
        };

        @Override
        public void connnectFinish(String url, int tag, Object data, String msg) {
            // The list's indicators and the loading dialog are closed for every response before
            // the URL is checked, so they stop even for a URL that matches none of the branches.
            searchListView.stopLoadMore();
            searchListView.stopRefresh();
            searchListView.stopLoading();
            getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
            // Responses are told apart only by request URL, and each branch casts data to the list
            // type of that search; a null data leaves the adapter unchanged.
            if ("http://api.ballclub.example/index.php?app=api&mod=User&act=index".equals(url)) {

                if (data != null){
                    List<NearbyPeople> peoples = (List<NearbyPeople>) data;
                    // The list's model tells whether this answer follows a load-more gesture,
                    // which appends through more, or a refresh or new search, which replaces
                    // through refresh.
                    if (searchListView.getModel() == XListView.MODEL_LOAD_MORE) {
                        nearByPeopleAdapter.more(peoples);
                    }else {
                        nearByPeopleAdapter.refresh(peoples);
                    }

                    // Load-more stays enabled only while the adapter reports more pages, and the
                    // footer is then set to its no-more state either way.
                    searchListView.setPullLoadEnable(nearByPeopleAdapter.isCanLoadMore());
                    searchListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
                    nearByPeopleAdapter.notifyDataSetChanged();
                }
            }else if("http://backend.example/index.php?app=api&mod=Club&act=news".equals(url)){
                if (data != null){
                    List<News> newsList = (List<News>) data;
                    if (searchListView.getModel() == XListView.MODEL_LOAD_MORE) {
                        teamNewsListAdapter.more(newsList);
                    }else {
                        teamNewsListAdapter.refresh(newsList);
                    }

                    // The news tab's load-more also follows the adapter's own isCanLoadMore.
                    searchListView.setPullLoadEnable(teamNewsListAdapter.isCanLoadMore());
                    teamNewsListAdapter.notifyDataSetChanged();
                }
            }else if ("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist".equals(url)){//搜索圈子
                if (data != null){
                    List<Team> teams = (List<Team>) data;
                    if (searchListView.getModel() == XListView.MODEL_LOAD_MORE) {
                        circleAdapter.more(teams);
                    }else {
                        circleAdapter.refresh(teams);
                    }

                    // The circles search sends no cursor and answers its whole list at once, so
                    // there is no next page to load.
                    searchListView.setPullLoadEnable(false);
                    circleAdapter.notifyDataSetChanged();
                }
            }


        }

        @Override
        public void onRefresh() {
            RefreshData();
        }

        @Override
        public void onLoadMore() {
            LoadMoreData();
        }

        /**
         * On failure every indicator is stopped and load-more is turned off, so a retry has to
         * come from a refresh or a new search.
         */
        @Override
        public void connectFail(String url, HttpException exception, String msg) {
            super.connectFail(url, exception, msg);
            searchListView.stopLoading();
            searchListView.stopLoadMore();
            searchListView.stopRefresh();
            searchListView.setPullLoadEnable(false);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs the analytics event each time the screen resumes, not only on first display.
            EventUtils.setEvent("Find", "searchButtonTap");
        }

        @OnItemClick(R.id.search_list_view)
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The branches follow the tab codes 0, 2 and 3 kept in index, and each reads the item
            // at the clicked position from that tab's adapter.
            if (index == 0){

                    // The circle's id and name are passed to ShowCircleActivity under the keys
                    // dyId and dyname.
                    Team team = circleAdapter.getItem(position);
                    Intent it = new Intent(getActivity(),ShowCircleActivity.class);
                    it.putExtra("dyId",team.weiba_id);
                    it.putExtra("dyname",team.weiba_name);
                    startActivity(it);
            }else if (index == 2){

                News news = teamNewsListAdapter.getItem(position);
                if (news != null){
                    Intent it = new Intent(getActivity(), TeamNewsInforActivity.class);
                    it.putExtra("newsId", news.news_id);
                    it.putExtra("commentCount", news.commentCount);
                    it.putExtra("newsTitle", news.title_intro);
                    it.putExtra("newsContent", news.content_intro);
                    it.putExtra("imageUri", news.image);
                    it.putExtra("url", news.url);
                    // The logged-in user is taken from the application object and sent along with
                    // the news extras.
                    it.putExtra("user", ((AiQiuMiApplication)getActivity().getApplicationContext()).getLoginUser());
                    startActivity(it);
                }

            }else if (index == 3){

                // Opening a user's profile needs a login; when isLogin is false nothing opens.
                if (!CommonMethod.isLogin(getActivity())){
                    return;
                }
                NearbyPeople nearbyPeople = nearByPeopleAdapter.getItem(position);
                if (nearbyPeople != null){
                    Intent it = new Intent(getActivity(), FriendInforActivity.class);
                    it.putExtra("uid", nearbyPeople.uid);
                    startActivity(it);
                }


            }
        }

        /**
         * 加载更多
         */
        private void LoadMoreData(){
            // Both gestures are switched back on before each load-more attempt, undoing a disable
            // left by connectFail.
            searchListView.setPullRefreshEnable(true);
            searchListView.setPullLoadEnable(true);
            String s = searchEditView.getText().toString();
            // Only circles and news page. For the users tab (3) nothing is requested and the
            // footer is just stopped.
            switch (index) {
                case 0://圈子
                    // Circles have no paging cursor, so load-more for them repeats the same full
                    // search.
                    if(!TextUtils.isEmpty(s)) {
                        AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
                        AppRequest.StartSearchCirclesRequest(getActivity(), null, this, s.toString());
                    }
                    break;
                case 2://新闻
                    if(!TextUtils.isEmpty(s) ){
                        // News pages by time: the adapter's last item time is sent as the cursor.
                        // For example, a last time of 1500 requests the page at cursor 1500, while
                        // 0 or less means there is nothing to continue from, so the footer is only
                        // stopped.
                        long create=teamNewsListAdapter.getLastCtime();
                        if (create>0){
                            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
                            AppRequest.StartSearchTeamNewsRequest(getActivity(), null, this, create, s.toString());
                        }else{
                            searchListView.stopLoadMore();
                        }
                    }
                    break;
                default:
                    searchListView.stopLoadMore();
                    break;
            }
        }

        /**
         * 下拉刷新
         */
        private void RefreshData(){
            // Pull-to-refresh re-requests the first page for the current tab. With an empty query
            // the tab's adapter is cleared and its indicators are stopped here, because no
            // response will come back to stop them.
            String s = searchEditView.getText().toString();
            switch (index) {
                case 0://圈子
                    if(!TextUtils.isEmpty(s)) {
                        AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
                        AppRequest.StartSearchCirclesRequest(getActivity(), null, this, s.toString());
                    }else{
                        circleAdapter.clear();
                        circleAdapter.notifyDataSetChanged();
                        searchListView.stopRefresh();
                        searchListView.stopLoadMore();
                        searchListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
                    }
                    break;
                case 2://新闻
                    if(!TextUtils.isEmpty(s)) {
                        AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
                        AppRequest.StartSearchTeamNewsRequest(getActivity(), null, this, 0, s.toString());
                    }else{
                        teamNewsListAdapter.clear();
                        teamNewsListAdapter.notifyDataSetChanged();
                        searchListView.stopLoading();
                        searchListView.stopLoadMore();
                        searchListView.stopRefresh();
                        searchListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
                    }
                    break;
                case 3://用户
                    if(!TextUtils.isEmpty(s)) {
                        AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
                        AppRequest.StartSearchUserRequest(getActivity(), null, this, s.toString());
                    }else{
                        nearByPeopleAdapter.clear();
                        nearByPeopleAdapter.notifyDataSetChanged();
                        searchListView.stopLoading();
                        searchListView.stopLoadMore();
                        searchListView.stopRefresh();
                        searchListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
                    }
                    break;
            }
        }

        /**
         * 搜索内容
         */
        private void getData(){
            // Starts a fresh search for the current tab: both gestures are switched on again, the
            // first page is requested (news with cursor 0), and then the adapter is reattached.
            searchListView.setPullRefreshEnable(true);
            searchListView.setPullLoadEnable(true);
            String s = searchEditView.getText().toString();
            switch (index) {
                case 0://圈子
                    if(TextUtils.isEmpty(s)) {
                        circleAdapter.clear();
                        circleAdapter.notifyDataSetChanged();
                    }else{
                        AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist");
                        AppRequest.StartSearchCirclesRequest(getActivity(), null, this, s.toString());
                    }
                    break;
                case 2://新闻
                    if(TextUtils.isEmpty(s)) {
                        teamNewsListAdapter.clear();
                        teamNewsListAdapter.notifyDataSetChanged();
                    }else{
                        AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=news");
                        AppRequest.StartSearchTeamNewsRequest(getActivity(), null, this, 0, s.toString());
                    }
                    break;
                case 3://用户
                    if(TextUtils.isEmpty(s)) {
                        nearByPeopleAdapter.clear();
                        nearByPeopleAdapter.notifyDataSetChanged();
                    }else{
                        AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=index");
                        AppRequest.StartSearchUserRequest(getActivity(), null, this, s.toString());
                    }

                    break;
            }
            // change runs after the request is sent; it clears the adapters right away, and the
            // response fills them again later in connnectFinish.
            change(index);
            // Removed again in onDestroyView.
            AiQiuMiMessageReciver.eventListeners.add(eventListener);
        }
    }
}

/*
 * Lists battle replies addressed to the logged-in user. Opening the activity zeroes the stored
 * battle comment count and broadcasts the app's alert intent before the fragment is attached. The
 * fragment pages through getBattleRelyListRequest, passing an empty string for the first page and
 * the adapter's last time for later pages. connnectFinish stores each answer as a refresh or an
 * appended page. Tapping a reply opens the battle details, and a result of 1 from that screen
 * reloads the list.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.TeamComment;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.adapter.PersonTeamBattleReplyMeAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.team.PersonTeamBattleDatileActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战消息列表 Activity
 */
public class AtMeBattleListtActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The count is zeroed in the "app_system" preferences before the broadcast goes out, so
        // local receivers of the alert intent are notified after the stored value has changed.
        SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this, "app_system");
        sharedPreferencesUtils.putInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());

        // Only on first creation, so a restored fragment is not added a second time.
        if (savedInstanceState == null) {
            ResponseBattleFragment responseBattleFragment = new ResponseBattleFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, responseBattleFragment).commit();
        }
    }

    public static class ResponseBattleFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

        @ViewInject(R.id.at_me_battle_list_view)
        private XListView listView;
        private PersonTeamBattleReplyMeAdapter adapter;
        private EmptyView emptyView;
        private String userId;

        @Override
        protected int getRootViewLayout() {
            return R.layout.at_me_battle_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            listView.setXListViewListener(this);
            emptyView = new EmptyView(getActivity());
            AiQiuMiApplication application = (AiQiuMiApplication) getActivity().getApplication();
            // Needs a logged-in user. Its uid is used as the request parameter and as the
            // adapter's postUserId.
            userId = application.getLoginUser().uid;
            adapter = new PersonTeamBattleReplyMeAdapter(new ArrayList<TeamComment>(), getActivity());
            adapter.postUserId = userId;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.pullRefreshing();
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the most recent request for the given URL as the view is torn down.
            AppRequest.cancelRecentlyRequest("http://server.example/index.php?app=api&mod=Club&act=atmepost");
        }

        @Override
        public void connnectFinish(String url, int error, Object data, String msg) {
            // The url is not checked, so any response routed to this callback is treated as a
            // reply list.
            super.connnectFinish(url, error, data, msg);
            listView.stopLoading();
            if(data != null) {
                // The unchecked cast assumes the callback's data is an ArrayList of TeamComment.
                ArrayList<TeamComment> replies = (ArrayList<TeamComment>) data;
                // Load-more mode appends through more(); any other mode replaces the data through
                // refresh().
                if(listView.getModel() == XListView.MODEL_LOAD_MORE){
                    adapter.more(replies);
                }else{
                    adapter.refresh(replies);
                }
                listView.setPullLoadEnable(adapter.isCanLoadMore());
            }
            // Runs for every response, including failures, so the empty view reflects the
            // adapter's current contents.
            CommonMethod.dealEmptyList(getActivity(), adapter, listView, getString(R.string.empty_battle_comment_text), 0, emptyView);
        }
        @OnClick(R.id.back_icon_image_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onRefresh() {
            // An empty string as the time parameter asks for the first page.
            AppRequest.getBattleRelyListRequest(getActivity(), null, (ProcesserCallBack<List<TeamComment>>) (ProcesserCallBack) this, userId, "");
        }

        @Override
        public void onLoadMore() {
            // The next page is keyed by the adapter's getLastTime().
            AppRequest.getBattleRelyListRequest(getActivity(), null, (ProcesserCallBack<List<TeamComment>>) (ProcesserCallBack) this, userId, adapter.getLastTime());
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TeamComment reply = adapter.getItem(position);
            Intent it = new Intent(getActivity(), PersonTeamBattleDatileActivity.class);
            // The reply's postId travels as the "matchId" extra.
            it.putExtra("matchId", reply.postId);

            startActivityForResult(it, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Both the request code and the result code must be 1; any other result leaves the
            // list as it is.
            if(requestCode == 1 && resultCode == 1){
                onRefresh();
            }
        }
    }
}

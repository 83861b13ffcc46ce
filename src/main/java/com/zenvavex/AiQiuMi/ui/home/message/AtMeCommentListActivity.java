/*
 * Lists replies that mention the logged-in user. It reuses ReplyListActivity.ReplyListFragment's
 * list view and adapter fields with its own layout, request and empty text. Opening the activity
 * zeroes the stored at-me reply count and broadcasts the alert intent. Pages come from
 * StartGetAtmeCommentRequest, starting at time 0 and continuing from the adapter's last creation
 * time, and connnectFinish stores each page as a refresh or an append. Tapping a reply first
 * fetches the post it belongs to, and only then opens that post's reply screen.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Reply;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.adapter.NoReReplyListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @我的评论  Activity
 */
public class AtMeCommentListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this, "app_system");
        // Zeroes the at-me reply counter before broadcasting the alert intent.
        sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmereply.name(), 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());

        if (savedInstanceState == null) {
            AtMeCommentListFragment atMeCommentListFragment = new AtMeCommentListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, atMeCommentListFragment).commit();
        }
    }

    public static class AtMeCommentListFragment extends ReplyListActivity.ReplyListFragment {


        private EmptyView emptyView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.at_me_comment_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            emptyView = new EmptyView(getActivity());
            // noReplyListAdapter and replyListView are inherited fields, reassigned here to this
            // screen's adapter and list view.
            noReplyListAdapter = new NoReReplyListAdapter(new ArrayList<Reply>(), getActivity(), this);
            replyListView = (XListView) getView().findViewById(R.id.my_news_comment_list_view);
            replyListView.setAdapter(noReplyListAdapter);
            replyListView.setXListViewListener(this);
            replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Two steps: the tap only requests the post identified by the tapped reply's
                    // post_id, and ReplyListActivity opens from this callback only if a post came
                    // back, so a failed lookup opens nothing.
                    AppRequest.StartCircleMsgInforRequest(getActivity(), null, new SimpleProcesserCallBack<CircleItemData>((BaseActivity)getActivity()) {
                        @Override
                        public void connnectFinish(String url, int error, CircleItemData data, String msg) {
                            super.connnectFinish(url, error, data, msg);
                            if(data != null) {
                                Intent it = new Intent(getActivity(), ReplyListActivity.class);
                                it.putExtra("circleData", data);
                                // Started without a request code, so this screen's close does not
                                // reach onActivityResult.
                                startActivity(it);
                            }
                        }
                    }, noReplyListAdapter.getItem(position).post_id);
                }
            });
            replyListView.pullRefreshing();
        }
        @Override
        public void preparUISendRequest() {
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the pending request for the given URL, then empties the adapter.
            AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=atmepost");
            noReplyListAdapter.clear();
        }
        @Override
        @OnClick(R.id.back_icon_image_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void connnectFinish(String url, int error, Object data, String msg) {
            // Does not call super, so it stops the loading, load-more and refresh indicators
            // itself, whichever of them this response answers.
            replyListView.stopLoading();
            replyListView.stopLoadMore();
            replyListView.stopRefresh();
            if(data != null) {
                // The unchecked cast assumes the data is a List of Reply.
                List<Reply> replies = (List<Reply>) data;
                // Load-more mode appends through more(); any other mode replaces the data through
                // refresh().
                if(replyListView.getModel() == XListView.MODEL_LOAD_MORE){
                    noReplyListAdapter.more(replies);
                }else{
                    noReplyListAdapter.refresh(replies);
                }
                replyListView.setPullLoadEnable(noReplyListAdapter.isCanLoadMore());
            }
            // Runs for every response, so the empty view tracks the adapter even when data is
            // null.
            CommonMethod.dealEmptyList(getActivity(), noReplyListAdapter, replyListView, getString(R.string.empty_comment_me_text), 0, emptyView);
        }

        @Override
        public void onRefresh() {
            // A time of 0 asks for the first page.
            AppRequest.StartGetAtmeCommentRequest(getActivity(), null, this, 0);
        }

        @Override
        public void onLoadMore() {
            long lastCtime = noReplyListAdapter.getLastCtime();
            // If the adapter reports no positive last creation time, no request is sent.
            if(lastCtime > 0) {
                AppRequest.StartGetAtmeCommentRequest(getActivity(), null, this, lastCtime);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reloads only on RESULT_OK under request code 17; every other result is ignored.
            if(resultCode == Activity.RESULT_OK && requestCode == 17) {
                onRefresh();
            }
        }
    }
}

/*
 * Shows the comments for one news item in a swipe-back activity that hosts a single fragment in
 * the content container. The fragment loads pages of comments from the server into
 * TeamNewsCommentAdapter. A refresh uses 0 as the cursor and load-more uses the last item's time.
 * A logged-in user can post a comment from the keyboard's send action. List responses and the post
 * response arrive in the same callback and are told apart by request URL, and on back the activity
 * returns the count from the last post response to its caller.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.TeamNewsCommentAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeamNewsCommentListActivity extends SwipeBackActivity {
    private TeamNewsCommentListFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new TeamNewsCommentListFragment();
        fragment.setArguments(getIntent().getExtras());
        // On recreation the framework has already restored the fragment, so the freshly built one
        // is dropped and the restored instance is looked up instead; onBackPressed reads its count
        // from whichever instance this field holds.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        else fragment = (TeamNewsCommentListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public void onBackPressed() {
        Intent it = new Intent();
        it.putExtra("commentCount", String.valueOf(fragment.commentCount));
        // The count is set only by a post response, so it stays 0 unless a comment was sent. A
        // response with commentCount 5 gives RESULT_OK with extra "5"; otherwise RESULT_CANCELED
        // is returned with no data.
        if(fragment.commentCount > 0) {
            setResult(RESULT_OK, it);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public static class TeamNewsCommentListFragment extends BaseFragment
            implements XListView.IXListViewListener, ProcesserCallBack   {

        @ViewInject(R.id.comment_list_view)
        protected XListView commentListView;
        @ViewInject(R.id.comment_edit_view)
        EditText commentEditView;
        public TeamNewsCommentAdapter teamNewsCommentAdapter;
        @ViewInject(R.id.ll_comment)
        private LinearLayout ll_comment;
        @ViewInject(R.id.title_view)
        private TextView titleView;
        String newsId;
        private EmptyView emptyView;
        /**
         * Updated only from the post-comment response, with 0 when the key is missing; read by the
         * host activity on back.
         */
        public int commentCount;
        @Override
        protected int getRootViewLayout() {
            return R.layout.team_news_comment_list_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            commentListView.setXListViewListener(this);
            teamNewsCommentAdapter = new TeamNewsCommentAdapter(new ArrayList<>(), getActivity());
            commentListView.setAdapter(teamNewsCommentAdapter);
            Bundle data = getArguments();
            emptyView = new EmptyView(getActivity());
            if(data != null) {
                newsId = data.getString("newsId");
                String newsTitle = data.getString("newsTitle");
                titleView.setText(newsTitle);
            }
            // Runs only after the listener, adapter and newsId are set, since the list callbacks
            // rely on all three.
            commentListView.pullRefreshing();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the most recent comment-list request, so a late response does not arrive
            // after the views are gone.
            AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=commlist");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void connnectFinish(String url, int code, Object newsComments, String msg) {
            // The comment bar is shown and its send listener installed only once a response
            // arrives and newsId is known; the listener is installed again on every response.
            if(!TextUtils.isEmpty(newsId)) {
                ll_comment.setVisibility(View.VISIBLE);
                commentEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Acts only on the IME send action while logged in, and returns true in
                        // every case, so the action is always consumed; empty text sends nothing.
                        if (actionId == EditorInfo.IME_ACTION_SEND && CommonMethod.isLogin(getActivity())) {
                            CommonMethod.showSoftKey(getActivity(), v);
                            String content = commentEditView.getText().toString();
                            if(!TextUtils.isEmpty(content)) {
                                LogUtils.d("TeamNewsInforFragment edit actionId : " + actionId);
                                AppRequest.StartSendTeamNewsCommentRequest(getActivity(), null, TeamNewsCommentListFragment.this, newsId, content);
                            }
                        }
                        return true;
                    }
                });
            }
            commentListView.stopLoading();
            if(newsComments != null) {
                // The post-comment response carries raw JSON text, while list responses carry a
                // List, hence the URL check before casting.
                if(url.equals("http://server.app.example/index.php?app=api&mod=News&act=comment")) {
                    commentEditView.setText("");
                    if(!TextUtils.isEmpty((String)newsComments)) {
                        final ZdfJson<String> zdfJson = new ZdfJson<String>(getActivity().getApplicationContext(), (String)newsComments);
                        // A non-empty msg is treated as a successful post: it is shown as a toast
                        // and the list reloads from the start so the new comment appears.
                        commentCount = zdfJson.getInt("commentCount", 0);
                        String string = zdfJson.getString("msg", "");
                        if(!TextUtils.isEmpty(string)) {
                            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                            onRefresh();
                        }
                    }
                } else {
                    // model 1: loading more items
                    if (commentListView.getModel() == XListView.MODEL_LOAD_MORE) {
                        // Load-more appends the page to the adapter; any other mode replaces its
                        // contents.
                        teamNewsCommentAdapter.more((List)newsComments);
                    } else {
                        teamNewsCommentAdapter.refresh((List)newsComments);
                    }
                    // Pull-up loading stays enabled only while the adapter reports that more can
                    // be loaded.
                    commentListView.setPullLoadEnable(teamNewsCommentAdapter.isCanLoadMore());
                }
            }
            // Runs after every response, including one with a null payload, so the empty-view
            // handling always sees the adapter's current contents.
            CommonMethod.dealEmptyList(getActivity(), teamNewsCommentAdapter, commentListView, getString(R.string.empty_new_comment_text), 0, emptyView);
        }

        @OnClick({R.id.back})
        public void back(View view) {
            getActivity().onBackPressed();
        }

        @Override
        public void unAvailableNetwork() {
            // Ends the list's loading state before the base class handles the failure, so a failed
            // refresh or load-more still finishes.
            commentListView.stopLoading();
            super.unAvailableNetwork();
        }

        @Override
        public void preparUISendRequest() {

        }

        @Override
        public void connectFail(String url, HttpException e, String msg) {
            commentListView.stopLoading();
            super.connectFail(url, e, msg);
        }


        @Override
        public void onRefresh() {
            if(!TextUtils.isEmpty(newsId)) {
                // A cursor of 0L requests comments from the start.
                AppRequest.StartGetTeamNewsCommentsReqeust(getActivity(), null,this, newsId, 0L);
            }
        }

        @Override
        public void onLoadMore() {
            if(!TextUtils.isEmpty(newsId)) {
                long ctime = teamNewsCommentAdapter.getLastItemCTime();
                // The last loaded comment's time is the paging cursor; when it is not positive,
                // for example with no comments loaded, no request is sent.
                if(ctime >  0L) {
                    AppRequest.StartGetTeamNewsCommentsReqeust(getActivity(), null, this, newsId, ctime);
                }
            }
        }
    }

}

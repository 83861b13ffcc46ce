package com.zenvavex.AiQiuMi.ui.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.NewsComment;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsCommentListActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class MyNewsCommentListActivity  extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MyNewsCommentListFragment fragment = new MyNewsCommentListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }


    public static class MyNewsCommentListFragment extends TeamNewsCommentListActivity.TeamNewsCommentListFragment {
        @ViewInject(R.id.title_view)
        private TextView titleView;
        @Override
        protected int getRootViewLayout() {
            return R.layout.at_me_comment_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            commentListView = (XListView) getView().findViewById(R.id.my_news_comment_list_view);
            super.onCreatedData(savedInstanceState);
            titleView.setText(R.string.news_report_str);

            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppRequest.StartNewsInforRequest(getActivity(), null,
                            new SimpleProcesserCallBack<News>((BaseActivity) getActivity()){
                        @Override
                        public void connnectFinish(String url, int code, News news, String msg) {
                            super.connnectFinish(url, code, news, msg);
                            if(news != null){
                                Intent it = new Intent(MyNewsCommentListFragment.this.getActivity(), TeamNewsInforActivity.class);
                                it.putExtra("newsId", news.news_id);
                                it.putExtra("commentCount", news.commentCount);
                                it.putExtra("newsTitle", news.title_intro);
                                it.putExtra("newsContent", news.content_intro);
                                it.putExtra("imageUri", news.image);
                                it.putExtra("url", news.url);
                                it.putExtra("user", ((AiQiuMiApplication) MyNewsCommentListFragment.this.getActivity().getApplicationContext()).getLoginUser());
                                MyNewsCommentListFragment.this.startActivity(it);
                            }
                        }
                    }, teamNewsCommentAdapter.getItem(position).row_id);
                }
            });
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetMyNewsCommentsRequest(getActivity(), null, this,  0L);
        }

        @Override
        public void onLoadMore() {
            long ctime = teamNewsCommentAdapter.getLastItemCTime();
            if (ctime > 0) {
                AppRequest.StartGetMyNewsCommentsRequest(getActivity(), null, this, ctime);
            }
        }

        @Override
        @OnClick(R.id.back)
        public void back(View view) {
            getActivity().onBackPressed();
        }
    }
}

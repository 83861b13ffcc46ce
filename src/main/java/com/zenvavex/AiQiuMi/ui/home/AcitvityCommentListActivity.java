/*
 * Hosts a fragment that loads the comments of one activity into a pull-to-refresh list. The
 * activity adds the fragment on first creation and passes its intent extras to it as arguments.
 * The fragment reads actId and actTitle, then triggers a refresh. onRefresh requests comments with
 * a time cursor of 0, and onLoadMore passes the creation time of the last loaded comment.
 * connnectFinish replaces or appends results depending on the list's current mode, then enables or
 * disables load-more.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NewsComment;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.ActivityCommentAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AcitvityCommentListActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			TeamNewsCommentListFragment fragment = new TeamNewsCommentListFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}


	public static class  TeamNewsCommentListFragment  extends  BaseFragment<List<NewsComment>> implements XListView.IXListViewListener {
		
		private ActivityCommentAdapter
		 activityCommentAdapter;
		
		@ViewInject(R.id.comment_list_view)
		private XListView commentListView;
		
		/**
		 * Stays 0 when the argument is missing, and 0 blocks both refresh and load-more requests.
		 */
		private long  actId;
		private String actTitle;
		
		
		@ViewInject(R.id.title_view)
		private TextView titleView;
		
		@Override
		protected int getRootViewLayout() {
			return R.layout.team_news_comment_list_layout;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			commentListView.setXListViewListener(this);
			activityCommentAdapter = new ActivityCommentAdapter(new ArrayList<NewsComment>(), getActivity());
			commentListView.setAdapter(activityCommentAdapter);
			Bundle data = getArguments();
			if(data !=null ){
				actId = data.getLong("actId", 0);
				actTitle = data.getString("actTitle", "");
				titleView.setText(actTitle);
			}
			commentListView.pullRefreshing();
		}
	
		
		
		 @Override
		 public void onDestroyView() {
			 super.onDestroyView();
			 // Cancels the pending comment-list request, matched by its URL, when the fragment's
			 // view is destroyed.
			 AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Activity&act=commlist");
		 }
	
		@Override
		public void preparUISendRequest() {
			
		}

	
		@Override
		public void connnectFinish(String url, int code, List<NewsComment> newsComments,
				String msg) {
			// The loading indicator is stopped first; a null list leaves the adapter and load-more
			// state unchanged.
			commentListView.stopLoading();
			if (newsComments != null) {
				// model 1 means the list is loading more
				if (commentListView.getModel() == XListView.MODEL_LOAD_MORE) {
					activityCommentAdapter.more(newsComments);
				} else {
					activityCommentAdapter.refresh(newsComments);
				}
				// Load-more is enabled only while the adapter reports that more comments can be
				// fetched.
				commentListView.setPullLoadEnable(activityCommentAdapter.isCanLoadMore());
			}
		}
		
		
		
		@Override
		public void unAvailableNetwork() {
			commentListView.stopLoading();
			super.unAvailableNetwork();
		}
		
		
		@Override
		public void connectFail(String url, HttpException exception, String msg) {
			commentListView.stopLoading();
			super.connectFail(url, exception, msg);
		}
	
	
		@OnClick(R.id.back_layout)
		public void  back(View view){
			getActivity().onBackPressed();
		}
	
		@Override
		public void onRefresh() {
			// A cursor of 0 asks for the newest comments, and the adapter replaces its contents
			// when the response arrives.
			if (actId>0) {
				AppRequest.StartGetActivityCommentsReqeust(getActivity(), null,this, String.valueOf(actId), 0);
			}
			
		}
	
		@Override
		public void onLoadMore() {
			if(actId >0) {
				// The last item's creation time is the paging cursor, e.g. 1500 requests comments
				// after that point; 0 or less sends no request.
				long cTime = activityCommentAdapter.getLastItemCTime();
				if (cTime >0 ) {
					AppRequest.StartGetActivityCommentsReqeust(getActivity(), null, this, String.valueOf(actId), cTime);
				}
			}
			
		}
	}

}

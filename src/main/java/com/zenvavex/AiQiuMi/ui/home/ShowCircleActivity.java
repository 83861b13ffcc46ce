/*
 * Lists the posts of one circle, named by the "dyname" argument, in a paged pull-to-refresh list.
 * Refresh asks for the first page with time 0, and load more passes the adapter's last ctime.
 * connnectFinish appends or replaces the adapter data depending on the list's current mode. It
 * marks the footer as exhausted when a page does not hold exactly 20 items. Tapping a post opens
 * its replies, and a post that the reply screen returns as deleted is removed from the list.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class ShowCircleActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null) {
			ShowCircleFragment fragment=new ShowCircleFragment();
			// Forwards all Intent extras, including dyId and dyname, as the fragment's arguments.
			fragment.setArguments(getIntent().getExtras());
			// commitAllowingStateLoss lets the add go through even after the activity's state has
			// been saved.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
		}
	}

	public static class ShowCircleFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
		
		@ViewInject(R.id.search_list_view)
		private XListView searchListView;
		
		private CircleListAdpater circleListAdpater;
		
		@ViewInject(R.id.circle_title_view)
        private TextView title;
        
        private String dyId;

        private String dyname; 
		
		private String keyword;
		
        private List<CircleItemData> circleList;
        
        /**
         * Starts at -1 and holds the size of the most recent page once a post-search response
         * arrives.
         */
        private int circleFlag = -1; 

        private Team mTeam;
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
	        Bundle data = getArguments();
	        if (data != null ) {
	            dyId = data.getString("dyId");
	            dyname = data.getString("dyname");
	            title.setText(dyname);
	            // The first page is requested only when arguments exist. The 0L time is used here
	            // and in onRefresh, while onLoadMore passes the last loaded ctime.
	            AppRequest.StartGetStarCircleMsgsRequest(getActivity(), null, this, dyname, 0L);
	        }
			circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
			// Fixed photo frame sizes handed to the adapter for laying out post images.
			circleListAdpater.setPhotoFrameHeight(132);
			circleListAdpater.setPhotoFrameItemWidth(130);
			searchListView.setXListViewListener(this);
			searchListView.setOnItemClickListener(this);
			loadCircleData();
		}
		
		public void loadCircleData() {
		    searchListView.setAdapter(circleListAdpater);
		    // Resets the footer so a new adapter starts able to load more.
		    searchListView.getmFooterView().setState(XListViewFooter.STATE_RESET);
		}
		
		@OnClick(R.id.back)
		public void back(View view) {
			getActivity().onBackPressed();
		}
		
		@SuppressWarnings("unchecked")
        @Override
		public void connnectFinish(String url, int code, Object result, String msg) {
            super.connnectFinish(url, code, result, msg);
            searchListView.stopLoading();
            // Only post-search responses with a result are applied; any other URL gets only the
            // base handling and the stop of loading above.
            if("http://backend.example/index.php?app=api&mod=Club&act=postsearch".equals(url) && result != null) {
                circleList = (List<CircleItemData>) result;
                // A page of 20 means more may follow; any other count marks the end. For example,
                // 13 results set STATE_NO_MORE.
                if (circleList.size() != 20) {
                    searchListView.getmFooterView().setState(XListViewFooter.STATE_NO_MORE);
                }
                circleFlag = circleList.size();
                List<CircleItemData> datas = (List<CircleItemData>) result;
                // An empty page leaves the adapter untouched in both modes.
                if (!datas.isEmpty()) {
                    // model 1: load more
                    if (searchListView.getModel() == XListView.MODEL_LOAD_MORE) {
                        circleListAdpater.more(datas);
                    } else {
                        circleListAdpater.refresh((List<CircleItemData>) result);
                    }
                }
                // Pull-to-load is enabled or disabled from the adapter's own isCanLoadMore after
                // every applied page.
                searchListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
            }
		}

		@Override
		protected int getRootViewLayout() {
			return R.layout.search_circle_activity;
		}

		@Override
		public void onRefresh() {
		    AppRequest.StartGetStarCircleMsgsRequest(getActivity(), null, this, dyname, 0L);
		}

		@Override
		public void onLoadMore() {
            AppRequest.StartGetStarCircleMsgsRequest(getActivity(), null, this, dyname, circleListAdpater.getLastCtime());
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    CircleItemData circleItemData = circleListAdpater.getItem(position);
			Intent it = new Intent(getActivity(),ReplyListActivity.class);
			it.putExtra("circleData", circleItemData);
			// Request code 8985 is the one checked in onActivityResult below.
			startActivityForResult(it, 8985);
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(Activity.RESULT_OK == resultCode && 8985 == requestCode && data != null) {
				// remove() matches by equals against the returned "delete" object; if nothing
				// matches, the list stays the same, though it is still redrawn.
				circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
				 circleListAdpater.notifyDataSetChanged();
			}
		}
		
		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			searchListView.stopLoading();
		}
		
		@Override
		public void connectFail(String url, HttpException e, String msg) {
			super.connectFail(url, e, msg);
			searchListView.stopLoading();
		}
		@Override
	    public void preparUISendRequest() {
	        // Base request preparation runs only when the list is in MODEL_NONE, that is, not in a
	        // refresh or load-more mode.
	        if (searchListView.getModel() == XListView.MODEL_NONE) {
	            super.preparUISendRequest();
	        }
	    }
		@Override
		public void onDestroyView() {
		    super.onDestroyView();
		    // Cancels the latest post-search request and empties the adapter once the view is
		    // gone.
		    AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=postsearch");
		    circleListAdpater.clear();
		}
	
	}
}

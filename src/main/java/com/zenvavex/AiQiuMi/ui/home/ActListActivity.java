/*
 * Hosts a fragment that shows a paged list of activities. Each response arrives as raw JSON, and
 * ActListAdapter parses it. A refresh requests page 0, while load-more computes the next page from
 * the number of items already loaded. Tapping a row opens ActDetailActivity with that row's
 * fields, but only when the network is available. The fragment cancels its list request when its
 * view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.ActivityData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.ActListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class ActListActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only on first creation, because a restored fragment manager already contains the
		// fragment.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActListFragment()).commit();
		}
	}
	
	
	
	public static class ActListFragment extends BaseFragment<String>  implements XListView.IXListViewListener {
		
		 private ActListAdapter actListAdapter;
		 
		@ViewInject(R.id.act_list_view)
		private XListView actListView;
		
		@Override
		protected int getRootViewLayout() {
			return R.layout.act_list_layout;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			actListAdapter = new ActListAdapter(getActivity(), "");
			actListView.setXListViewListener(this);
			actListView.setAdapter(actListAdapter);
			// Starts the list's refresh state as soon as the adapter is attached.
			actListView.pullRefreshing();
		}
		
		
		 @Override
		 public void onDestroyView() {
			 super.onDestroyView();
			 // Cancels the pending activity-list request, matched by its URL, when the fragment's
			 // view is destroyed.
			 AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Activity&act=index");
		 }
	
		
		@Override
		public void connnectFinish(String url, int code, String actListJson, String msg) {
			actListView.stopLoading();
			// model 1 means the list is loading more
			if(actListView.getModel()== XListView.MODEL_LOAD_MORE){
				actListAdapter.loadMoreData(actListJson);
			}else{
				actListAdapter.refreshData(actListJson);
			}
			actListView.setPullLoadEnable(actListAdapter.isCanLoadMore());
		}
		
		@Override
		public void unAvailableNetwork() {
			actListView.stopLoading();
			super.unAvailableNetwork();
		}
		
		
		@Override
		public void connectFail(String url, HttpException exception, String msg) {
			actListView.stopLoading();
			super.connectFail(url, exception, msg);
		}

		@Override
		public void preparUISendRequest() {
			
		}
	
		@OnItemClick(R.id.act_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			ActivityData actData = actListAdapter.getItem(position);
			// The row opens only if the adapter returns an item and the device has network;
			// otherwise the tap does nothing.
			if(actData != null
					&&CommonMethod.hasNetWork(getActivity())){
				Intent it = new Intent(getActivity(),ActDetailActivity.class);
				it.putExtra("actId", actData.id);
				it.putExtra("title", actData.title);
				it.putExtra("content", actData.explain_intro);
				it.putExtra("imageUri", actData.cover);
				it.putExtra("url", actData.url);
				// The logged-in user is read from the application object and sent along with the
				// activity fields.
				it.putExtra("user", ((AiQiuMiApplication) getActivity().getApplicationContext()).getLoginUser());
				Log.i("goo", "content--->"+actData.explain_intro);
				startActivity(it);
				
			}
		}
		
		@OnClick(R.id.back_layout)
		public void backEvent(View view ){
			getActivity().onBackPressed();
		}


		@Override
		public void onRefresh() {
			// Page 0 fetches the first page and replaces the adapter's data when the response
			// arrives.
			AppRequest.StartGetActivitywsRequest(getActivity(), null, this, 0);
		}


		@Override
		public void onLoadMore() {
			if(actListAdapter!=null){
				// Next page = loaded items / page size + 1 using integer division, e.g. 25 items
				// with 10 per page gives 2 + 1 = 3.
				int  currentPage  =( actListAdapter.getDatas().size() / actListAdapter.getMaxPageCount()) + 1;
				AppRequest.StartGetActivitywsRequest(getActivity(), null, this, currentPage );
			}
		}
		
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	// Records analytics events each time the list comes to the foreground.
	    	EventUtils.setEvent("Find", "eventButtonTap");
	    	EventUtils.setEvent("EventDetail");
	    }
	}
  
}

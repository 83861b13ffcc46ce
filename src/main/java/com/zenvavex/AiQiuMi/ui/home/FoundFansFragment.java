/*
 * Shows the fans-side team list: the same expandable, always-open category list as the club tab,
 * but loaded with category argument "2". onCreatedData registers with EventBus, sets the click
 * listeners and then calls onRefresh for the first load. connnectFinish parses the reply's "list"
 * JSON and rebuilds the adapter. isShowDialog links the loading dialog that preparUISendRequest
 * shows to its dismissal. Child taps open TeamDetailActivity with group and child positions.
 * CircleListCommentEventBus events use those positions to update a team's follow state and count
 * in place.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.FoundClubAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XExpandableListView;

import java.util.List;

public class FoundFansFragment extends BaseFragment<String> implements XExpandableListView.IXListViewListener{
    
    @ViewInject(R.id.found_fans_Xlist)
    XExpandableListView listView;
     private FoundClubAdapter adapter;
    private CateInfo info;
    private String cateId;
    
    private class ParseTeamCatepolyJsonTask extends AsyncTask<String, Void, List<CateporyTeam>>{

        @Override
        protected void onPostExecute(List<CateporyTeam> result) {
		        // dismissDialog throws if LOADING_DIALOG was never shown, which happens when the flag
		        // was set while paused. Hence the catch.
		        try {
		            if(isShowDialog && mActivity != null){
		                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
		                isShowDialog = false;
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
            if(result != null){
	            adapter = new FoundClubAdapter(getActivity(), result);
	            listView.setAdapter(adapter);
	            int groupcount = adapter.getGroupCount();
	            for (int i = 0; i < groupcount; i++) {
	                listView.expandGroup(i);
	            }
            }
        }

        
        @Override
        protected List<CateporyTeam> doInBackground(String... params) {
            ZdfJson<CateporyTeam> zdf = new ZdfJson<CateporyTeam>(
                    getActivity().getApplicationContext(), params[0]);
            return zdf.getList("list", CateporyTeam.class);
        }

    }
    @Override
    protected int getRootViewLayout() {
        return R.layout.found_notice_fans;
    }
    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle inforData=getArguments();
        // Registering before any request goes out means onEventMainThread is live as soon as data
        // can appear; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if(inforData!=null){
            // getInt gives 0 for a missing "infor" key, so cateId is then "0".
            cateId=inforData.getInt("infor")+"";
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Consuming group clicks keeps every group expanded after a load.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // Looks the team up in the current adapter by the clicked positions.
                Team team=adapter.getList().get(groupPosition).sublist.get(childPosition);
                if(CommonMethod.isLogin(getActivity())){
                    EventUtils.setEvent("clubButtonTap", "ClubDetail", team.weiba_id);
                	Intent intent = new Intent(getActivity(), TeamDetailActivity.class);
                	intent.putExtra("teamData", team);
                	intent.putExtra("teamId", team.weiba_id);
                	// These positions come back in CircleListCommentEventBus and are used as
                	// indexes into the adapter's data.
                	intent.putExtra("groupposition",groupPosition);
                	intent.putExtra("childpositon",childPosition);
                	intent.putExtra("source", team.source);
                	getActivity().startActivity(intent);
                }
                // The click is consumed whether or not the login check lets the detail screen
                // open.
                return true;
            }
        });
        listView.setXListViewListener(this);
        // Runs last, after the listeners are set, so the first load goes through the same path as
        // a pull refresh.
        onRefresh();
    }
    
    @Override
    public void connnectFinish(String serverUrl, int code, String obj,
            String msg) {	
        // Ends the refresh header before parsing, so it stops even for an empty reply.
        listView.stopRefresh();
        ZdfJson<CateporyTeam> zdf = new ZdfJson<CateporyTeam>(
        		getActivity(), obj);
        // An absent "list" key gives an empty string; a null parse result keeps the current
        // adapter.
        String string = zdf.getString("list", "");
        List<CateporyTeam> myList = JSON.parseArray(string, CateporyTeam.class);
        try {
            if(isShowDialog && mActivity != null){
                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
                isShowDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(myList != null){
	        // A new adapter per reply starts collapsed, hence the loop expanding each group.
	        adapter = new FoundClubAdapter(getActivity(), myList);
	        listView.setAdapter(adapter);
	        int groupcount = adapter.getGroupCount();
	        for (int i = 0; i < groupcount; i++) {
	            listView.expandGroup(i);
	        }
    	}
    
        
    }
    
    
    
    @Override
    public void preparUISendRequest() {
        // During a pull refresh the header already shows progress, so no dialog is shown.
        if (!listView.ismPullRefreshing()) {
            isShowDialog = true;
            if (mActivity != null && !mActivity.isPause()) {
                mActivity.showDialog(BaseActivity.LOADING_DIALOG);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks AppRequest to cancel the recent request for this URL before the EventBus
        // registration is dropped.
        AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CircleListCommentEventBus event){
    	if (event != null) {
    		Team team = event.cateporyTeam;
			int groupposition = event.position;
			int childposition = event.ChildPosition;
			// Rejects positions that no longer fit the data, e.g. child 4 in a group of 3 after a
			// refresh, and a null group or child list.
			if (adapter == null || adapter.getList() == null || groupposition < 0
					|| groupposition >= adapter.getList().size() || childposition < 0
					|| adapter.getList().get(groupposition).sublist == null
					|| childposition >= adapter.getList().get(groupposition).sublist.size()) {
				return;
			}
			Team teamData=adapter.getList().get(groupposition).sublist.get(childposition);
			if(teamData != null){
				// Only a matching weiba_id updates the row, since a refresh may have moved a
				// different team to that position.
				if(teamData.weiba_id.equals(team.weiba_id)){
					// teamData is the element held in the adapter's list, so setting it changes
					// what the adapter draws.
					teamData.isfollow = team.isfollow;
					teamData.count = team.count;
				}
			}
            // Redraws after every in-range event, matched or not.
            adapter.notifyDataSetChanged();
    	}
    	
    }
    
    @Override
    public void onRefresh() {
         // Category argument "2"; the club tab sends "1" through the same call.
         AppRequest.StartGetTeamListCatetoryRequest(getActivity(), null, this,-1,2+"");
    }
    
    @Override
    public void onLoadMore() {
        
    }
    @Override
    public void connectFail(String url, HttpException error, String errorMsg) {
    	super.connectFail(url, error, errorMsg);
    	// Stops the refresh header when the request fails, or it keeps spinning.
    	listView.stopRefresh();
    }
    @Override
    public void unAvailableNetwork() {
    	super.unAvailableNetwork();
    	// Likewise ends the refresh header when the network is unavailable.
    	listView.stopRefresh();	
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Logged on every resume of this tab.
    	EventUtils.setEvent("Find", "fansButtonTap");
    }
    
}

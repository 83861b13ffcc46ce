/*
 * Lists club teams grouped by category in an expandable pull-to-refresh list, with every group
 * kept open. onCreatedData registers with EventBus and sends the team-category request (-1, "1");
 * onRefresh sends it again. connnectFinish parses the reply's "list" JSON into categories and
 * rebuilds the adapter. preparUISendRequest and connnectFinish share the isShowDialog flag to show
 * and then dismiss the loading dialog. A child tap opens TeamDetailActivity with the team and its
 * group and child positions. CircleListCommentEventBus events carrying those positions update that
 * team's follow state and count.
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

public class FoundClubFragment extends BaseFragment<String> implements XExpandableListView.IXListViewListener {
    
    @ViewInject(R.id.found_club_Xlist)
    XExpandableListView listView;
    private FoundClubAdapter adapter;
    private CateInfo cateInfo;
    private List<CateporyTeam> list;
    private String title;
    private String cateId;
    private class ParseTeamCatepolyJsonTask extends AsyncTask<String, Void, List<CateporyTeam>>{

        @Override
        protected void onPostExecute(List<CateporyTeam> result) {
        	// dismissDialog throws if LOADING_DIALOG was never shown through showDialog. That happens
        	// when preparUISendRequest set the flag while the activity was paused.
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
        return R.layout.found_notice_club;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle inforData=getArguments();
        if(inforData!=null){
            // getInt yields 0 when "infor" is absent, so cateId becomes "0" in that case, e.g. 5
            // gives "5".
            cateId=inforData.getInt("infor")+"";
        }
        // Registering here is what lets onEventMainThread receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        AppRequest.StartGetTeamListCatetoryRequest(getActivity(), null, this,-1,1+"");
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Consuming every group click stops groups from collapsing, so the expansion done
                // after each load stays.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // Reads the team from the current adapter's data by the clicked group and child
                // positions.
                Team team=adapter.getList().get(groupPosition).sublist.get(childPosition);
                if(CommonMethod.isLogin(getActivity())){
                    EventUtils.setEvent("clubButtonTap", "ClubDetail", team.weiba_id);
                	Intent intent = new Intent(getActivity(), TeamDetailActivity.class);
                	intent.putExtra("teamId", team.weiba_id);
                	intent.putExtra("teamData", team);
                	// onEventMainThread indexes by the same group and child positions that arrive
                	// in its event, so these extras must match the adapter's layout.
                	intent.putExtra("groupposition",groupPosition);
                	intent.putExtra("childpositon",childPosition);
                	intent.putExtra("source", team.source);
                	getActivity().startActivity(intent);
                }
                // Always consumes the click, including when the user is not logged in and nothing
                // opens.
                return true;
            }
        });
        listView.setXListViewListener(this);
    }
    
    @Override
    public void preparUISendRequest() {
        // A pull refresh shows its own header indicator, so the dialog is only for other loads
        // such as the first one.
        if (!listView.ismPullRefreshing()) {
            isShowDialog = true;
            if (mActivity != null && !mActivity.isPause()) {
                mActivity.showDialog(BaseActivity.LOADING_DIALOG);
            }
        }
    }
    
    @Override
    public void connnectFinish(String serverUrl, int code, String obj,
            String msg) {
        // Stops the refresh header before parsing, so it ends even if the reply holds no list.
        listView.stopRefresh();
        ZdfJson<CateporyTeam> zdf = new ZdfJson<CateporyTeam>(
                		getActivity(), obj);
        // A missing "list" key gives an empty string. If parsing yields null, the current adapter
        // is left as it is.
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
        		// Each reply builds a fresh adapter. A new adapter starts collapsed, so every
        		// group is expanded again.
        		adapter = new FoundClubAdapter(getActivity(), myList);
                listView.setAdapter(adapter);
                int groupcount = adapter.getGroupCount();
                for (int i = 0; i < groupcount; i++) {
                    listView.expandGroup(i);
                }
        	}
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks AppRequest to cancel the recent request for this URL; the EventBus registration
        // from onCreatedData is then released.
        AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CircleListCommentEventBus event){
    	if (event != null) {
    		Team team = event.cateporyTeam;
			int groupposition = event.position;
			int childposition = event.ChildPosition;
			// Positions can be stale after a refresh replaced the adapter. For example, with 2
			// groups an event for group 3 returns here instead of throwing.
			if (adapter == null || groupposition < 0 || groupposition >= adapter.getList().size()
					|| childposition < 0 || childposition >= adapter.getList().get(groupposition).sublist.size()) {
				return;
			}
			Team teamData=adapter.getList().get(groupposition).sublist.get(childposition);
			if(teamData != null && team != null){
				// The weiba_id match confirms the same team still sits at that position before its
				// follow state and count are copied.
				if(teamData.weiba_id.equals(team.weiba_id)){
					adapter.getList().get(groupposition).sublist.get(childposition).isfollow = team.isfollow;
					adapter.getList().get(groupposition).sublist.get(childposition).count = team.count;
				} 
			}
			// Redraws even when the ids differ, so the list always reflects the current data.
			adapter.notifyDataSetChanged();
    	}
    }
  
    @Override
    public void onRefresh() {
        // Category argument "1"; the fans tab sends "2" with the same call.
        AppRequest.StartGetTeamListCatetoryRequest(getActivity(), null, this,-1,1+"");
    }

    @Override
    public void onLoadMore() {
    }
    
    @Override
    public void connectFail(String url, HttpException error, String errorMsg) {
    	super.connectFail(url, error, errorMsg);
    	// Without this the refresh header would keep spinning after a failed request.
    	listView.stopRefresh();
    }
    
    @Override
    public void unAvailableNetwork() {
    	super.unAvailableNetwork();
    	// Same as connectFail: ends the refresh header when there is no network.
    	listView.stopRefresh();
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Recorded on every resume of this tab.
    	EventUtils.setEvent("Find", "clubButtonTap");
    }
    
}

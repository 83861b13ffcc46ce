/*
 * Shows a team's circle posts in a pull-to-refresh XListView. The "isInner" argument picks one of
 * two feeds: the public feed is keyed by infor.weiba_id, and the inner feed by infor.group_id,
 * which is loaded only when infor.is_teamer is 1. onCreatedData reads the arguments and sets up
 * the adapter and the post button, then onResume calls onRefresh. The network callbacks stop the
 * list's loading state; on success they append or replace the adapter data according to the list's
 * mode. show(Boolean) is the showAndHid callback that records isShow and toggles the post button.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.CircleInnerListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleasePrivateMessageActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTeamCircleFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener,MyPersonalTeamHeaderView.showAndHid{

    protected PersonTeam myTeam;
    @ViewInject(R.id.personal_team_circle) protected XListView listView;
    @ViewInject(R.id.add_battle)private ImageButton add_battle;
    @ViewInject(R.id.circle_default_textview) private TextView default_text;
    
	private CircleListAdpater circleListAdpater;
    private PersonalTeamInfor infor;
    /**
     * Read from the arguments with a default of false; it is a boxed Boolean that is unboxed
     * wherever it is tested.
     */
    private Boolean isInner;
    /**
     * Last value passed to show(); it is still false when onCreatedData passes it for a viewer who
     * neither follows nor belongs to the team.
     */
    private Boolean isShow=false;

	@Override
	protected int getRootViewLayout() {
		return R.layout.personal_team_circle_layout;
	}
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments bundle must exist and hold an "infor" PersonalTeamInfor, because infor is
        // dereferenced here and in every later method without a null check.
        myTeam = bundle.getParcelable("team");
        infor=bundle.getParcelable("infor");
        isInner=bundle.getBoolean("isInner", false);
        // ShowSend runs before the branches below, so their show() calls get the final say on the
        // post button.
        ShowSend();
        if(!isInner)
        {
          if(infor.is_follow==0 && infor.is_teamer==0)
          {
           show(isShow);
          }
            EventUtils.setEvent("MyTeamDetail", "openButtonTap");
        	// The public feed always gets a CircleListAdpater, whatever the viewer's role.
        	circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(),this);
        }else {
        	if(infor.is_teamer==1){
        		EventUtils.setEvent("MyTeamDetail", "privateButtonTap");
        		// The inner adapter is stored in a CircleListAdpater field, so
        		// CircleInnerListAdpater must be a subclass of it.
        		circleListAdpater = new CircleInnerListAdpater(new ArrayList<>(), this);
        	} else {
        		// A non-member on the inner tab gets no adapter at all: circleListAdpater stays
        		// null, the list is hidden, a fixed message text is shown instead, and the post
        		// button is hidden.
        		default_text.setText("\u66f4\u8863\u5ba4\u4ec5\u6210\u5458\u53ef\u89c1");
        		listView.setVisibility(View.GONE);
        		default_text.setVisibility(View.VISIBLE);
        		this.show(false);
			}
		}
        listView.setXListViewListener(this);
        // Same condition under which an adapter was created above, so the adapter is only
        // configured and attached when it exists.
        if(!isInner || infor.is_teamer==1){
	    	circleListAdpater.setPhotoFrameHeight(132);
	    	circleListAdpater.setPhotoFrameItemWidth(130);
	    	listView.setAdapter(circleListAdpater);
	    	listView.setOnItemClickListener(this);
        }
	}

	/**
	 * 判断发帖按钮显示或者隐藏
	 */
	private void ShowSend() {
		// The post button is visible for members or followers (is_teamer or is_follow equal to 1)
		// and gone for everyone else.
		if(infor.is_teamer==1 || infor.is_follow==1){
			add_battle.setVisibility(View.VISIBLE);
		}else{
			add_battle.setVisibility(View.GONE);
		}		
	}
	

	
	@Override
	public void preparUISendRequest() {
	}
	
	@OnClick(value={R.id.add_battle})
	private void sendCircle(View view){
		Intent it = new Intent();
		// Both feeds send their id under the "weiba_id" extra key: weiba_id for public posts and
		// group_id for inner posts.
		if(!isInner){
			EventUtils.setEvent("MyTeamDetail", "postButtonTap");
			it.setClass(getActivity(), ReleaseMessageActivity.class);
			it.putExtra("weiba_id", infor.weiba_id);
		}else{
			it.setClass(getActivity(), ReleasePrivateMessageActivity.class);
			it.putExtra("weiba_id", infor.group_id);
		}
		it.putExtra("isInner", isInner);
		getActivity().startActivity(it);
	}
	
    @Override
	public void connnectFinish(String url, int code, Object t, String msg) {
		super.connnectFinish(url, code, t, msg);
		// Loading is stopped before the data is applied, so the list's header or footer state is
		// reset even if an adapter call fails.
		listView.stopLoading();
		// In load-more mode the new page is appended; a refresh replaces the whole list. The
		// response object is cast to a raw List.
		if(listView.getModel() == XListView.MODEL_LOAD_MORE){
			circleListAdpater.more((List)t);
		}else {
			circleListAdpater.refresh((List)t);
		}
		circleListAdpater.notifyDataSetChanged();
		CommonMethod.dealEmptyList(getActivity(), circleListAdpater, listView, "\u6682\u65e0\u6570\u636e", 0, emptyView);
	}

    @Override
    public void onRefresh() {
    	// Same guard as in onCreatedData, so no request is sent for a non-member on the inner tab,
    	// who has no adapter. 0L is the time cursor for the first page.
    	if(!isInner || infor.is_teamer==1){
    		if(isInner){
    			AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, infor.group_id, 0L);
    		}else {
    			AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, infor.weiba_id, 0L);
			}
    	}
    }

    @Override
    public void onLoadMore() {
    	// ShowSend recomputes the post button from infor, so a previous show(false) can be
    	// reversed on load more.
    	ShowSend();
    	if(isInner){
    		// The adapter's last ctime is the cursor, so the next page continues after the last
    		// loaded item.
    		AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, infor.group_id, circleListAdpater.getLastCtime());
		}else {
			AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, infor.weiba_id, circleListAdpater.getLastCtime());
    	}
    }

    @Override
    public void unAvailableNetwork() {
    	super.unAvailableNetwork();
        listView.stopLoading();		
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
    	super.connectFail(url, e, msg);
        listView.stopLoading();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a non-null item opens ReplyListActivity, with request code 8985.
		CircleItemData circleItemData = circleListAdpater.getItem(position);
		if(circleItemData!=null){
			Intent it = new Intent(getActivity(),ReplyListActivity.class);
			it.putExtra("circleData", circleItemData);
			it.putExtra("isInner",isInner);
			startActivityForResult(it, 8985);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page, including the first display after onCreatedData.
		onRefresh();
	}

	/**
	 * 是否已关注
	 */
	@Override
	public void show(Boolean b) {
		this.isShow=b;
		// add_battle is null-checked, so a call that comes before view injection only records
		// isShow.
		if(add_battle!=null)
		{
		   if(!b)
		   {
				add_battle.setVisibility(View.GONE);
			}else {
				add_battle.setVisibility(View.VISIBLE);
			}
		}
	}

	
}

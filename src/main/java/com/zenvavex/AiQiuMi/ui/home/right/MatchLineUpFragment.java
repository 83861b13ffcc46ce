/*
 * Shows the starting and substitute lineups of both teams for the Match passed in the fragment
 * arguments. Unless the match status equals the literal checked in onCreatedData, it creates four
 * person lists and requests lineup data. connnectFinish hands a non-empty response to an AsyncTask
 * that sorts persons into those lists off the main thread. Its onPostExecute then builds two
 * side-by-side adapters and sizes both ListViews to fit all their rows.
 */
package com.zenvavex.AiQiuMi.ui.home.right;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.LiveMsg;
import com.zenvavex.AiQiuMi.bean.LiveMsgPerson;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.MatchLineUpAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 阵容
 */
public class MatchLineUpFragment extends BaseFragment<List<LiveMsg>> {

	@ViewInject(R.id.lv_first)
	private ListView lv_first;

	@ViewInject(R.id.lv_substitution)
	private ListView lv_substitution;
	
	@ViewInject(R.id.tv_hometext)
	private TextView tv_hometext;
	
	@ViewInject(R.id.tv_awaytext)
	private TextView tv_awaytext;
	
	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;
	
	/**
	 * Left lists take type 0 and right lists type 1. They are filled on the background thread and
	 * read only after it finishes, in updateView.
	 */
	private List<LiveMsgPerson> firstLeft;
	private List<LiveMsgPerson> substitutiontLeft;
	private List<LiveMsgPerson> firstRight;
	private List<LiveMsgPerson> substitutiontRight;
	private MatchLineUpAdapter firstAdapter;
	private MatchLineUpAdapter substitutionAdapter;
	private Match nowMatch;
	private int fhcount,facount,shcount,sacount;
	
	@Override
	protected int getRootViewLayout() {
		return R.layout.match_lineup;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		// With no arguments or no match, nothing is requested and tv_empty keeps its layout
		// visibility.
		Bundle data = getArguments();
		if (data != null) {
			nowMatch = data.getParcelable("match");
			if(nowMatch != null){
				// When the status matches, the empty view is shown and no request is made, so the
				// four lists stay null.
				if ("未".equals(nowMatch.st)) {
					tv_empty.setVisibility(View.VISIBLE);
				} else {
					tv_empty.setVisibility(View.GONE);
					firstLeft = new ArrayList<LiveMsgPerson>();
					substitutiontLeft = new ArrayList<LiveMsgPerson>();
					firstRight = new ArrayList<LiveMsgPerson>();
					substitutiontRight = new ArrayList<LiveMsgPerson>();
					AppRequest.StartMatchLineUpRequest(mActivity,null, this,nowMatch.id);
				}
			}
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	

	@Override
	public void connnectFinish(String url, int code, List<LiveMsg> t,
			String errString) {
		super.connnectFinish(url, code, t, errString);
		// A null or empty response shows the empty view and skips parsing.
		if (t == null || t.size() == 0) {
		    tv_empty.setVisibility(View.VISIBLE);
		}else{
			tv_empty.setVisibility(View.GONE);
			// Each response starts a new task, and its results reach the views only in
			// onPostExecute.
			new GetLineUPData().execute(t);
		}
		
	}
	
	private class GetLineUPData extends AsyncTask<List<LiveMsg>,Void,Void>{
		@Override
		protected Void doInBackground(List<LiveMsg>... params) {
			getLineUpData(params[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateView();
		}
		
	}
	
	/**
	 * Copies each message's type onto its persons, then routes them by type (0 left, 1 right) and
	 * logid ("101" first lists, "103" substitution lists). Any other combination is dropped. A
	 * person whose name is the empty string is skipped, while a null name is kept. Messages
	 * without persons are skipped.
	 */
	private void getLineUpData(List<LiveMsg> t) {
		for(LiveMsg liveMsg:t){
			if(liveMsg.liveMsgPersons == null){
				continue;
			}
			for(LiveMsgPerson person:liveMsg.liveMsgPersons){
				if( person.name!=null&& "".equals(person.name))
				  continue;
				person.type = liveMsg.type;
				if(person.type == 0&&"101".equals(liveMsg.logid)){//本地大名单
					firstLeft.add(person);
					fhcount++;
				}else if(person.type == 1&&"101".equals(liveMsg.logid)){//客场大名单
					firstRight.add(person);
					facount++;
				}else if (person.type == 0&& "103".equals(liveMsg.logid)) {//本地替补
					shcount++;
					substitutiontLeft.add(person);
				}else if(person.type == 1&& "103".equals(liveMsg.logid)){//客场替补
					sacount++;
					substitutiontRight.add(person);
				}
			}
		}
	}
	
	/**
	 * The left list is passed first and the right list second, and the team labels appear only
	 * once data has arrived.
	 */
	private void updateView(){
		firstAdapter = new MatchLineUpAdapter(getActivity(), firstLeft, firstRight);
		substitutionAdapter = new MatchLineUpAdapter(getActivity(), substitutiontLeft, substitutiontRight);
	    tv_awaytext.setVisibility(View.VISIBLE);
	    tv_hometext.setVisibility(View.VISIBLE);
	    lv_first.setAdapter(firstAdapter);
		lv_substitution.setAdapter(substitutionAdapter);
		setListViewHeightBasedOnChildren(lv_first);
		setListViewHeightBasedOnChildren(lv_substitution);
	}
	
	 /**
	  * Sets the ListView's height to all its rows plus dividers, so it shows every row without
	  * scrolling itself. Example: 3 rows of 40px with a 2px divider give 120 + 2×2 = 124.
	  */
	 public  void setListViewHeightBasedOnChildren(ListView  listView) {

	        // 获取ListView对应的Adapter

	        ListAdapter listAdapter = listView.getAdapter();

	        if (listAdapter == null) {

	            return;

	        }

	     

	        int totalHeight = 0;

	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 

	             //listAdapter.getCount()返回数据项的数目

	            View listItem = listAdapter.getView(i, null, listView);

	            // measure(0, 0) passes an UNSPECIFIED spec for both sides, so each row reports its
	            // natural height.
	            listItem.measure(0, 0);  //计算子项View 的宽高

	            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度

	        }

	     

	        ViewGroup.LayoutParams params = listView.getLayoutParams();

	         

	        // Dividers sit only between rows, hence count minus one.
	        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

	         //listView.getDividerHeight()获取子项间分隔符占用的高度

	        //params.height最后得到整个ListView完整显示需要的高度

	        listView.setLayoutParams(params);

	    }
	
	@Override
	public void connectFail(String url, HttpException e, String errString) {
		super.connectFail(url, e, errString);
	}
	
	
	@OnClick(R.id.refresh_button)
	public void retry(View v){
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.iv_back_page)
	public void back(View v) {
		// Leaves the screen through the activity's normal back handling.
		getActivity().onBackPressed();
	}

	private void removeLoading(){
		// Dismisses LOADING_DIALOG only while it is shown, and clears the flag so a second call does
		// nothing.
		if(isShowDialog && mActivity != null){
			mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
			isShowDialog = false;
		}
	}
}

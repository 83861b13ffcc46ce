/*
 * Shows a second paged ScheduleBean list, built the same way as CurrentFragment: same layout, same
 * team_id source, 15 items per page. The differences are that it passes 1 as the second request
 * argument and has no row actions. getSchedules appends decrypted, parsed items to the list that
 * HistoryScheduleListAdapter holds. Whether more pages exist is judged from how many items came
 * back. A receiver for the refresh-schedule action reloads page 1; it is registered at most once
 * per instance and unregistered in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.fragment.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.HistoryScheduleListAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends BaseFragment implements XListView.IXListViewListener{

	private int page = 1;
	private RelativeLayout rl_no_data;

	private XListView listView;
	private HistoryScheduleListAdapter adapter;
	private List<ScheduleBean> teamScheduleListBean = new ArrayList<ScheduleBean>();
	private static final String TAG  = "HistoryFragment";
	private String teamId;
	private MyBroadcastReceiver myBroadcastReceiver;
	private ImageView iv_schedule;

	public static HistoryFragment newInstance() {
		return new HistoryFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		localView =  inflater.inflate(R.layout.fragment_schedule, container, false);
		initView();
		initData();
		bindListener();
		return localView;
	}

	@Override
	protected void bindListener() {
	}

	@Override
	protected void initView() {
		listView = (XListView) localView.findViewById(R.id.lv_dynamic);
		rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
		iv_schedule = (ImageView)localView.findViewById(R.id.iv_schedule);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setXListViewListener(this);
		adapter = new HistoryScheduleListAdapter(context, teamScheduleListBean);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// A missing team_id extra leaves teamId null, and that null is sent with every request.
		teamId = getActivity().getIntent().getStringExtra("team_id");
		getSchedules(true, true);		
		registerBroadReceiver();
		iv_schedule.setImageResource(R.mipmap.history_list_icon);
	}
	/**
	 * Unlike CurrentFragment, this keeps an existing receiver and returns early, so repeated
	 * initData calls register only once.
	 */
	private void registerBroadReceiver(){
		if (myBroadcastReceiver != null) {
			return;
		}
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
		context.registerReceiver(myBroadcastReceiver, filter);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getSchedules(true, false);		
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onHttpErr steps it back if the request fails.
		page += 1;
		getSchedules(false, false);	
	}
	
	/**
	 * 获取历史赛程列表
	 * @param isRefresh
	 */
	private void getSchedules(final boolean isRefresh,final boolean showDialog) {
		if (showDialog) {
			showProgressDialog(context, false, true);
		}
		
		mHttp.getSchedules(teamId, 1, page, 15, new FLHttpListener() {
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Rolls back a failed load-more but never below 1: if page 4 fails, page returns
				// to 3, so the next load-more asks for 4 again. A refresh keeps page at 1.
				if (!isRefresh && page > 1) {
					page -= 1;
				}
				ToastUtil.showLongToast(context, "网络错误");
			}
			
			@Override
			public void onHttpDone(JSONObject object) throws JSONException {
				LogUtil.d(TAG, "getTeamScheduleListHistory");
				try {
					Boolean has_next = false;
					// A refresh clears the old rows before parsing, so they stay cleared even if
					// parsing then fails.
					if (isRefresh) {
						teamScheduleListBean.clear();
					}	
					String data = DES.decryptDES(object.getString("data"));
					LogUtil.d(TAG, "data:"+data);
					JSONObject temp = new JSONObject(data);
					String code = temp.getString("code");
					if (code.equals("200")) {
						if (!temp.isNull("info")) {
							JSONObject  info = temp.getJSONObject("info");
							if (!info.isNull("list")) {
								JSONArray lists = info.getJSONArray("list");
								// The response carries no has_next flag, so a full page of 15 is
								// taken to mean more may follow. For example, 15 items enables
								// load-more, and if 15 was really the last page, one more request
								// comes back empty; 9 items disables it. A missing list leaves
								// has_next false.
								has_next = lists.length() >= 15 ? true:false;
								for (int i = 0; i < lists.length(); i++) {
									ScheduleBean jm = Parser.parseTeamScheduleBean(lists.getJSONObject(i));
									teamScheduleListBean.add(jm);
								}
							}
							// If the list is empty after this response, the no-data view replaces
							// the list.
							if(teamScheduleListBean!=null && teamScheduleListBean.size() > 0){
								UIUtils.setNoData(false, listView, rl_no_data);
							}else{
								UIUtils.setNoData(true, listView, rl_no_data);
							}
							adapter.notifyDataSetChanged();	
							listView.stopRefresh();
							listView.setPullLoadEnable(has_next);
						}
					}else{
						// A non-200 code toasts the server's message, and the dialog is then
						// closed below.
						String message= temp.getString("message");
						ToastUtil.showLongToast(context, message);
					}	
					closeProgressDialog();
				} catch (JSONException e) {
					// Parse failures close the dialog, redraw the list and stop the refresh
					// indicator, but show no toast.
					e.printStackTrace();
					closeProgressDialog();
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
				}catch(Exception e){
					e.printStackTrace();
					closeProgressDialog();
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
				}
			}
		});
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule")){
				page = 1;
				getSchedules(true, false);
				listView.setSelection(0);
			}
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in registerBroadReceiver.
		context.unregisterReceiver(myBroadcastReceiver);
	}
}

/*
 * Shows the signed-in user's followed players in a pull-to-refresh list with a search box, paged
 * loading and removal of rows when a follow change arrives by broadcast. queryMyFollow sends the
 * search text, page and end_id cursor through mHttp, DES-decrypts the reply's "data" field, parses
 * each "list" entry into a TeamPlayerBean and appends it to the shared datas list before notifying
 * the adapter. followOrRemove and the receiver change that same list. onCreateView must inflate
 * localView and run initView before initData, because initData reads et_search and the list view.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyFollowsInFragmentAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowPlayerFragment extends BaseFragment implements XListView.IXListViewListener,
																	View.OnClickListener {

	private static final String TAG = "MyFollowPlayerFragment";
	private XListView lv_my_follows_in_fragment;
	private EditText et_search;
	private RelativeLayout rl_no_data;
	private LinearLayout include_search;
	private MyFollowsInFragmentAdapter myFollowsInFragmentAdapter;
	/**
	 * Changed in place by the query and follow callbacks, each followed by notifyDataSetChanged;
	 * its size decides which empty-state view is shown.
	 */
	private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();
	/**
	 * The "search found nothing" view, added to the list's parent only while a non-empty search
	 * returns no rows; null means it is not attached, so it is created at most once until cleared.
	 */
	private View EmpView;
	/**
	 * page starts at 1 and end_id at 0; both are sent together, and end_id is replaced by the
	 * server's value after each successful page.
	 */
	private int page = 1;
	private final int loadmore = 1001;
	private final int refresh = 1000;
	private int action = refresh;
	private int end_id = 0;
	private MyBroadcastReciver myBroadcastReciver;
	private TextView tv_go_to_find;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		localView = inflater.inflate(R.layout.ft_activity_my_follows_in_fragment, container, false);
		initView();
		initData();
		bindListener();
		return localView;
	}
	
	
	public static MyFollowPlayerFragment newInstance() {
		return new MyFollowPlayerFragment();
	}
	
	@Override
	public void onLoadMore() {
		// page is raised before the request; onQueryFailed lowers it again, e.g. 2 becomes 3, then
		// back to 2 if the load fails.
		action = loadmore;
		page++;
		queryMyFollow(false, false);
	}

	@Override
	public void onRefresh() {
		action = refresh;
		page = 1;
		end_id = 0;
		// tag is false because the pull header already shows progress, so no dialog is opened.
		queryMyFollow(true, false);
	}

	@Override
	protected void initView() {
		rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
		include_search = (LinearLayout) localView.findViewById(R.id.include_search);
		// The search bar stays hidden until a query returns at least one row.
		include_search.setVisibility(View.GONE);
		lv_my_follows_in_fragment = (XListView) localView.findViewById(R.id.lv_my_follows_in_fragment);
		et_search = (EditText) localView.findViewById(R.id.search);
		tv_go_to_find = (TextView) localView.findViewById(R.id.tv_go_to_find);
		tv_go_to_find.setOnClickListener(this);
		et_search.setHint("请输入用户昵称");
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts a search, so one press sends one request;
				// returning true consumes the key.
				if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					queryMyFollow(true, true);
					return true;
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every edit, but only an emptied box reloads the full list, silently and
				// from page 1.
				if("".equals(s.toString())) {
					queryMyFollow(true, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Load-more stays off until a reply reports isNext true.
		lv_my_follows_in_fragment.setPullLoadEnable(false);
		lv_my_follows_in_fragment.setPullRefreshEnable(true);
		lv_my_follows_in_fragment.setXListViewListener(this);
		myFollowsInFragmentAdapter = new MyFollowsInFragmentAdapter(context, datas);
		lv_my_follows_in_fragment.setAdapter(myFollowsInFragmentAdapter);
	}

	@Override
	protected void initData() {
		// The null check keeps initData from registering a second receiver if the view is created
		// again.
		if(myBroadcastReciver == null) {
			registerBroadReceiver();
		}
		queryMyFollow(true, true);
	}
	
	/**
	 * 关注or取关
	 * @param isFollow
	 * @param friend_uid
	 * @param position
	 */
	public void followOrRemove(boolean isFollow, String friend_uid, final int position) {
		// On code "200" the row at position is dropped and the empty-state and search-bar
		// visibility are recomputed from the remaining size; any other code shows the server's
		// message.
		showProgressDialog(context, true, true);
		mHttp.followOrRemove(isFollow, friend_uid, new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				JSONObject obj = null;
				LogUtil.d(TAG, "followOrRemove");
				try {
					// The reply carries its real JSON, holding code and message, as a
					// DES-encrypted string under "data".
					String dataStr = json.getString("data");
					String dataJson = DES.decryptDES(dataStr);
					LogUtil.d(TAG, "data:" + dataJson);
					obj = new JSONObject(dataJson);
					String code = obj.getString("code");
					if(code.equals("200")) {
						if(!TextUtil.isEmpty(position+"")) {
							// position indexes datas directly; a position outside the list throws,
							// and the generic catch below turns that into the network-error toast.
							datas.remove(position);
						}
						if(datas != null && datas.size() > 0) {
							UIUtils.setNoData(false, lv_my_follows_in_fragment, rl_no_data);
						}else {
							UIUtils.setNoData(true, lv_my_follows_in_fragment, rl_no_data);
						}	
						if(datas.size() == 0) {
							// Setting the text to empty fires the TextWatcher above, which reloads
							// the full list.
							et_search.setText("");
						}else {
							include_search.setVisibility(View.VISIBLE);
						}
						myFollowsInFragmentAdapter.notifyDataSetChanged();
					}else{
						String message = obj.getString("message");
						ToastUtil.showLongToast(context, message);
					}
					closeProgressDialog();
				} catch (JSONException e1) {
					e1.printStackTrace();
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				} catch (Exception e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}
			
			@Override
			public void onHttpErr(String strResult) {
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}
   
	
	/**
	 * isRefresh restarts from page 1 and end_id 0 and clears datas when the reply comes back; tag
	 * only decides whether the progress dialog is shown.
	 */
	private void queryMyFollow(final boolean isRefresh, boolean tag) {
		if(tag){
			showProgressDialog(context, true, true);
		}
		if(isRefresh){
			end_id = 0;
			page = 1;
		}
		// The current search text is always sent, so an empty box returns the unfiltered follow
		// list.
		mHttp.findOrSearchMyFollow(et_search.getText().toString(), page, end_id, "0", Constants.uid, new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				JSONObject info = null;
				JSONObject obj = null;
				LogUtil.d(TAG, "queryMyFollow");
				try {
					if(isRefresh) {
						// Clearing waits for the reply, so old rows stay visible meanwhile; since
						// it runs before decoding, a refresh whose reply fails to parse ends with
						// an empty list, which the catch blocks display.
						datas.clear();
					}
					String dataStr = json.getString("data");
					String dataJson = DES.decryptDES(dataStr);
					LogUtil.d(TAG, "data:" + dataJson);
					obj = new JSONObject(dataJson);
					String code = obj.getString("code");
					Boolean isNext = false;
					if(code.equals("200")) {
						if (!obj.isNull("info")) {
							info = obj.getJSONObject("info");
							
							if (!info.isNull("isNext")) {
								isNext = info.getBoolean("isNext");
							}
							
							if(!info.isNull("end_id")) {
								end_id = info.getInt("end_id");
							}
							
							if(!info.isNull("list")) {
								JSONArray jsonArray = info.getJSONArray("list");
								for(int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									TeamPlayerBean tpb = Parser.parseTeamPlayerBean(jsonObject);
									datas.add(tpb);
								}
							}
						}
						lv_my_follows_in_fragment.stopRefresh();
						lv_my_follows_in_fragment.stopLoadMore();
						lv_my_follows_in_fragment.setPullLoadEnable(isNext);
						
						// Two empty cases: with no search text the whole no-data layout replaces
						// the list and any search-empty view is detached; with search text the "no
						// results" view is attached once and set as the list's empty view.
						if (datas.size() == 0) {
							if(TextUtil.isEmpty(et_search.getText().toString())) {//数据为空
								include_search.setVisibility(View.GONE);
								lv_my_follows_in_fragment.setVisibility(View.GONE);
								rl_no_data.setVisibility(View.VISIBLE);
								((ViewGroup) lv_my_follows_in_fragment.getParent()).
								removeView(EmpView);
								// Nulling it lets the next empty search build and attach a fresh
								// view.
								EmpView = null;
							}else {//搜索无结果
								if (EmpView == null) {
									EmpView = Util.setNodataView(context, 0, "搜索无结果");
									EmpView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																ViewGroup.LayoutParams.MATCH_PARENT));
									((ViewGroup) lv_my_follows_in_fragment.getParent()).
																		 addView(EmpView);
									lv_my_follows_in_fragment.setEmptyView(EmpView);
								}
							}
						}else {
							rl_no_data.setVisibility(View.GONE);
							include_search.setVisibility(View.VISIBLE);
							lv_my_follows_in_fragment.setVisibility(View.VISIBLE);
						}
						myFollowsInFragmentAdapter.notifyDataSetChanged();
					}else{
						String message = obj.getString("message");
						ToastUtil.showLongToast(context, message);
						onQueryFailed(isRefresh);
					}
					closeProgressDialog();
				} catch (JSONException e1) {
					e1.printStackTrace();
					myFollowsInFragmentAdapter.notifyDataSetChanged();
					onQueryFailed(isRefresh);
					closeProgressDialog();
					ToastUtil.showLongToast(context, "数据解析失败");
				} catch (Exception e) {
					e.printStackTrace();
					myFollowsInFragmentAdapter.notifyDataSetChanged();
					onQueryFailed(isRefresh);
					closeProgressDialog();
					ToastUtil.showLongToast(context, "数据解析失败");
				}
			}
			
			@Override
			public void onHttpErr(String strResult) {
				onQueryFailed(isRefresh);
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}

	/**
	 * Stops both list indicators and rolls page back only for a failed load-more past page 1, e.g.
	 * a failed page 3 returns to 2, while a failed refresh leaves page at 1.
	 */
	private void onQueryFailed(boolean isRefresh) {
		lv_my_follows_in_fragment.stopRefresh();
		lv_my_follows_in_fragment.stopLoadMore();
		if (!isRefresh && page > 1) {
			page--;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	@Override
	protected void bindListener(){
	}
	
	
	/**
	 * 注册广播
	 */
	private void registerBroadReceiver() {
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
		// From Android 13 the flag overload is used; RECEIVER_NOT_EXPORTED stops broadcasts sent
		// by other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(myBroadcastReciver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(myBroadcastReciver, filter);
		}
	}
    
	
	/**
	 * 广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.myFollow")) {//关注更改广播
				// isFollow defaults to true and position to 0 when the extras are missing.
				boolean isFollow = intent.getBooleanExtra("isFollow", true);
				String friend_uid = intent.getStringExtra("friend_uid");
				int position = intent.getIntExtra("position", 0);
				// An empty friend_uid only clears the search box, which reloads the list through
				// the TextWatcher; otherwise the follow change is sent and the row at position
				// removed on success.
				if(TextUtil.isEmpty(friend_uid)) {
					et_search.setText("");
				}else {
					followOrRemove(isFollow, friend_uid, position);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in initData; the receiver is tied to the fragment's
		// lifetime, not to its view.
		context.unregisterReceiver(myBroadcastReciver);//取消注册广播接收者
	}
}

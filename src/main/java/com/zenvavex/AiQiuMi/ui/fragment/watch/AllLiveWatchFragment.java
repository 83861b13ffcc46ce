/*
 * Shows the matches of one tournament in a pinned-section pull-to-refresh list, paging through the
 * server with id cursors. onCreateView reads the tournament id from the arguments, builds the
 * list, marks the fragment prepared and registers a broadcast receiver. lazyLoad sends the first
 * request only once the fragment is prepared, visible and not yet loaded. onRefresh and onLoadMore
 * set the direction code to and the cursor last_id before calling getALLMatch. Its callback merges
 * the decrypted days into matchBeanList and rebuilds the flat row list from all of it, and a
 * matching broadcast resets the paging state and reloads from scratch.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PinnedSectionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.MatchWatchAdapter2;
import com.zenvavex.AiQiuMi.ui.fragment.BaseTestFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView.PinnedSectionRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * 直播所有比赛界面
 */
public class AllLiveWatchFragment extends BaseTestFragment implements PinnedSectionRefreshListView.IXListViewListener {

	private FLSSHTTP mHttp = new FLSSHTTP();
	private static final String TAG = "AllLiveWatchFragment";
	private PinnedSectionRefreshListView listView;
	private MatchWatchAdapter2 matchWatchAdapter;
	// 用来标识请求的action
	private int action = 1000;
	// 0  代表第一次加載   1：表示下拉   2：表示上拉
	private int to = 0;
	// 標籤聯賽
	private int tournamentId;
	// 跳轉index
	private int index = 0;
	private TextView noData;
	// 最大ID
	private int maxid = 0;
	// 最小ID
	private int minid = 0;
	// 當前沒有刷新的有效position
	private int position = 0;
	// 默認沒有跳轉
	private boolean isFlag = false;

	/**
	 * Rows shown by the adapter; the same list is cleared and refilled on each response instead of
	 * being replaced, then the adapter is notified.
	 */
	private ArrayList<PinnedSectionBean> real_data;
	/**
	 * Every match day loaded so far, in display order; responses add to it and only the refresh
	 * broadcast empties it.
	 */
	private List<MatchBean> matchBeanList = new ArrayList<MatchBean>();
	/**
	 * Flat rows derived from matchBeanList: a header row of type "1" before each new day, then
	 * that day's match entries; rebuilt from scratch on each response.
	 */
	private List<MatchListBean> matchListBeanList = new ArrayList<MatchListBean>();
	// 標籤最大ID
	private int fmaxid;
	// 標籤最小ID
	private int fminid;
	private String time = "0";
	// 每次点击标签都从后台拿取对应的count条数的数据
	private int last_id;
	// 下拉刷新前后的列表条数，用于刷新后定位
	private int last_size = 0;
	private int now_size = 0;
	/**
	 * Set in initData; with isVisible and mHasLoadedOnce it gates lazyLoad so the first request
	 * goes out once, after the view exists.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	
	/**
	 * The id is stored as a string and parsed back to an int in onCreateView; the instance is also
	 * recorded in WatchFragment.fragmentone, so the newest one created is the one held there.
	 */
	public static AllLiveWatchFragment newInstance(String unique) {
		AllLiveWatchFragment newFragment = new AllLiveWatchFragment();
		Bundle bundle = new Bundle();

		bundle.putString("unique_tournament_id", unique);

		newFragment.setArguments(bundle);
		WatchFragment.fragmentone = newFragment;

		return newFragment;
	}
	
	/**
	 * Load-more starts off and pull-refresh on; load-more is switched on only when a non-refresh
	 * response reports more data.
	 */
	private void initListView(View view){
    	listView = (PinnedSectionRefreshListView)view.findViewById(R.id.listView);
        // 设置加载更多是否可见
        listView.setPullLoadEnable(false);
        // 是否可以下拉刷新  
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        // 设置监听器  
        listView.setXListViewListener(this);
        real_data = new ArrayList<PinnedSectionBean>();
        matchWatchAdapter = new MatchWatchAdapter2(context,real_data);
        listView.setAdapter(matchWatchAdapter);
    }
	
	// 重置工作
		private void resetFlag() {
			// Returns the cursor to 0 and the direction to the first-load code, so the next
			// response is handled as an initial load and scrolls to the active match.
			last_id = 0;
			to = 0;
			last_size = 0;
			now_size = 0;
			listView.setPullRefreshEnable(true);
		}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			// 获取指定ID的全部比赛
			getALLMatch(tournamentId,false,true,false);
		}
	}
	
	@Override
	protected void initData() {
		isPrepared = true;

        lazyLoad();
        registerBroadReceiver();
	
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void bindListener() {

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Bundle bundle = getArguments();
		if(bundle.containsKey("unique_tournament_id")){
			String tournament_id =bundle.getString("unique_tournament_id");
			// The argument must be a decimal integer string; -1 is mapped to 0 before it is used
			// as the request's tournament id.
			tournamentId = Integer.parseInt(tournament_id);
			if(tournamentId == -1){
				tournamentId = 0;
			}
		}
		localView = inflater.inflate(R.layout.fragment_live_watch2, container, false);
		// initListView must run before initData, because initData may reach getALLMatch, which
		// uses listView, real_data and the adapter.
		initListView(localView);
		initView();
		initData();
		bindListener();
		return localView;
    }
    
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a visible fragment reloads; hidden instances ignore the broadcast and keep
			// their lists.
			if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.activity.watch")) {
				if(isVisible){
					resetFlag();
					matchBeanList.clear();
					matchListBeanList.clear();
					getALLMatch(tournamentId,false,true,false);
				}
			}
		}
	}
	
	/**
	 * last_id and to travel as the paging cursor and direction; isRefresh selects prepend ordering
	 * and pull-refresh toggling, and isShow puts up a progress dialog first.
	 */
	private void getALLMatch(int unique_id,final boolean isRefresh,
			boolean isShow,final boolean isLoadMore) {
		if (isShow) {
			showProgressDialog(context, false, true);
		}		
		mHttp.getALLMatch(last_id,to,30,0,unique_id,new FLHttpListener() {

					@SuppressLint("NewApi")
					@Override
					public void onHttpDone(JSONObject result) throws JSONException {
						try{
							LogUtil.d(TAG, "getALLMatch");
							if(isRefresh) {
								// On refresh the old days are reversed, the new ones appended and
								// the whole list reversed back, so new days land in front in
								// reverse arrival order: old [A,B] plus new [x,y] gives [B,A,x,y],
								// then [y,x,A,B].
								Collections.reverse(matchBeanList);
								// Row count before the refresh, compared with now_size afterwards
								// to keep the former top row in view.
								last_size = matchListBeanList.size();
							}
							// Both derived lists are rebuilt below from the whole matchBeanList,
							// so they are emptied even if this response later fails.
							matchListBeanList.clear();
							real_data.clear();
							// The payload arrives DES-encrypted in the data field; decryption or
							// parse failures drop into the catch blocks, which call stopLoading.
							String readJson = DES.decryptDES(result.getString("data"));
							LogUtil.d(TAG, "data:" + readJson);
							JSONObject jsonObject = new JSONObject(readJson);
							// Stays false when the response has no more field, which turns off
							// further paging in that direction.
							boolean hasMora = false;
							if (jsonObject.getString("code").equals("200")) {
								JSONObject info = jsonObject.getJSONObject("info");
								if(!info.isNull("more")){
									if(info.getInt("more") == 1){
										hasMora = true;
									}else{
										hasMora = false;
									}
								}
								
								if(!info.isNull("active_index")){
									index = info.getInt("active_index");
								}
								
								if(!info.isNull("maxid")){
									maxid = info.getInt("maxid");
								}
								
								if(!info.isNull("minid")){
									minid = info.getInt("minid");
								}
								
								// fmaxid and fminid bound everything loaded so far: a first load
								// takes both from the response, a pull-down refresh (to 1) moves
								// only the lower bound and a load-more (to 2) only the upper one;
								// onRefresh and onLoadMore send them back as last_id.
								if(to == 0){
									// Only a first load sets isFlag, and onRefresh and onLoadMore
									// clear it, so only initial loads jump to the active match.
									isFlag = true;
									fmaxid = maxid;
									fminid = minid;
								}
								
								if(to == 1){
									fminid = minid;
								}
								
								if(to == 2){
									fmaxid = maxid;
								}
								
								if (!info.isNull("list")){
									JSONArray infoList = info.getJSONArray("list");
									for(int k = 0;k<infoList.length();k++){
										JSONObject livelist = infoList.getJSONObject(k);
										MatchBean bean = Parser.parseMatchBean(livelist);
										matchBeanList.add(bean);
									}
								}
								
								if(isRefresh) {
									Collections.reverse(matchBeanList);
								}
								
								if(matchBeanList != null && matchBeanList.size() > 0){
									for(int i = 0; i < matchBeanList.size(); i++){
										
										MatchListBean matchListBean = new MatchListBean();
										if(!TextUtils.isEmpty(matchBeanList.get(i).getDay_key())){
											// A header titled day_key plus day_title goes before
											// the first day and wherever day_key differs from the
											// previous day's; a day with an empty day_key gets no
											// header.
											if(i == 0){
												matchListBean.setTitle(matchBeanList.get(i).getDay_key()  +" "+ matchBeanList.get(i).getDay_title());
												matchListBean.setType("1");
												matchListBeanList.add(matchListBean);
											}else if(!matchBeanList.get(i).getDay_key().equals(matchBeanList.get(i-1).getDay_key())){
												matchListBean.setTitle(matchBeanList.get(i).getDay_key() + " " + matchBeanList.get(i).getDay_title());
												matchListBean.setType("1");
												matchListBeanList.add(matchListBean);
											}
										}
										if(matchBeanList.get(i).getActive() == 1){
											// position adds the day index to active_index, not the
											// flat row index: active_index 3 with the active day
											// at i = 2 gives 6; if several days are active, the
											// last one wins.
											position = index + i + 1;
										}
										matchListBeanList.addAll(matchBeanList.get(i).getMatchListBeen());
									}
									
									real_data.addAll(PinnedSectionBean.getData(matchListBeanList));
									LogUtil.d("futao", "matchListBeanList "+matchListBeanList.size());
									matchWatchAdapter.notifyDataSetChanged();	
									// now_size changes only when the response produced days;
									// otherwise the refresh check below uses the earlier value.
									now_size = matchListBeanList.size();
									// isFlag为true时表示初次加载数据
									if(isFlag)
										listView.setSelectionFromTop(position, 95);
								}
							}else{
								// The server message is shown, yet the paging switches below are
								// still set and the dialog closed.
								String message = jsonObject.getString("message");
								ToastUtil.showLongToast(context, message);
							}
							
							// Rows added at the top push old content down, so selecting now_size -
							// last_size keeps the former first row at the top: 20 rows before and
							// 35 after selects row 15. A refresh response sets pull-refresh; any
							// other sets load-more.
							if(isRefresh){
								if(now_size > last_size)
								listView.setSelection(now_size-last_size);
								listView.setPullRefreshEnable(hasMora);
							}else{
								listView.setPullLoadEnable(hasMora);
							}
							
							listView.stopRefresh();
							// Set even for a non-200 code, so lazyLoad does not request again
							// after a server-side error.
							mHasLoadedOnce = true;
							closeProgressDialog();
						}catch (JSONException e) {
							e.printStackTrace();
							stopLoading();
						}catch (Exception e) {
							e.printStackTrace();
							stopLoading();
						}
					}

					@Override
					public void onHttpErr(String result) {
						// Lists and cursors stay as they were, and mHasLoadedOnce stays unset, so
						// lazyLoad can still send the first request.
						stopLoading();
						ToastUtil.showLongToast(context, "网络错误");
						
					}

				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "AllLiveWatchFragment onDestroy");
		if (mHttp != null) {
			mHttp.onStop();
		}

		// Pairs with registerBroadReceiver, which initData calls during onCreateView.
		context.unregisterReceiver(myBroadcastReciver);
	}

	@Override
	public void onLoadMore() {
		action = 1001;
		// Asks for items past the highest loaded id; isFlag is cleared so the list does not jump
		// to the active match.
		to = 2;
		last_id = fmaxid;
		isFlag = false;
		getALLMatch(tournamentId,false,false,true);
	}

	@Override
	public void onRefresh() {
		action = 1000;
		// Asks for items before the lowest loaded id; the response is put in front by the reversal
		// in getALLMatch.
		to = 1;
		last_id = fminid;
		isFlag = false;
		getALLMatch(tournamentId,true,false,false);
	}
	
	private MyBroadcastReciver myBroadcastReciver;

	/**
	 * Used after failures: stops both list indicators, closes the dialog and notifies the adapter,
	 * since real_data may have been emptied before the failure.
	 */
	private void stopLoading() {
		closeProgressDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		matchWatchAdapter.notifyDataSetChanged();
	}

	private void registerBroadReceiver() {

		// initData runs on every onCreateView, so an earlier receiver is unregistered first and
		// this fragment keeps a single one registered.
		if (myBroadcastReciver != null) {
			context.unregisterReceiver(myBroadcastReciver);
		}
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenvavex.AiQiuMi.ui.activity.watch");
		context.registerReceiver(myBroadcastReciver, intentFilter);
	}
}

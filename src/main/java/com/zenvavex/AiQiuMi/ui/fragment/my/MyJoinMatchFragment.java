/*
 * Shows a paged list of FansMatchBean entries fetched with mHttp.getLeagueJoin, ten per page, with
 * pull-to-refresh and load-more. The first load and pull-to-refresh both call getLeagueJoin with
 * isRefresh true, which resets to page 1 and clears datas, the list the adapter displays;
 * load-more advances page and appends instead. Each response's data field is DES-decrypted and
 * parsed as JSON. A code of "200" fills the list and decides whether load-more stays enabled,
 * while any error goes through onLeagueJoinFailed, which stops the list indicators and rolls the
 * page counter back.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.my.JoinMatchAdapter;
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

public class MyJoinMatchFragment extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener{

	private static final String TAG = "MyJoinMatchFragment";
	private XListView lv_my_follows_in_fragment;
	private JoinMatchAdapter joinMatchAdapter;
	/**
	 * One-based page number sent with each request. Load-more raises it before the call and a
	 * failed load-more lowers it again, so a failure while loading page 3 leaves it at 2.
	 */
	private int page = 1;
	/**
	 * The same list instance is handed to JoinMatchAdapter in initView, so clearing or appending
	 * here changes the rows shown once notifyDataSetChanged runs.
	 */
	private List<FansMatchBean> datas = new ArrayList<FansMatchBean>();

	private final int loadmore = 0x3e9;

	private final int refresh = 0x3e8;
	private int action = refresh;

	private int end_id = 0;//最后一条的id
	private RelativeLayout rl_no_data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		localView =  inflater.inflate(R.layout.ft_activity_my_follows_match, container, false);
		// initView must run before initData, because the request callback uses the list view and
		// adapter that initView creates.
		initView();
		initData();
		bindListener();
		return localView;
	}
	
	public static MyJoinMatchFragment newInstance() {
		return new MyJoinMatchFragment();
	}

	@Override
	public void onLoadMore() {
		action = loadmore;
		// The page is advanced before the request; if the request fails, onLeagueJoinFailed(false)
		// undoes the step.
		page += 1;
		getLeagueJoin(false, false);					
	}

	@Override
	public void onRefresh() {
		action = refresh;
		page = 1;
		end_id = 0;
		getLeagueJoin(true, false);
	}

	@Override
	protected void bindListener() {
	}

	@Override
	protected void initView() {
		rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
		lv_my_follows_in_fragment = (XListView) localView
				.findViewById(R.id.lv_my_follows_in_fragment);
		// Load-more stays off until a response reports more == 1, so the footer cannot start a
		// request before the first page arrives.
		lv_my_follows_in_fragment.setPullLoadEnable(false);
		lv_my_follows_in_fragment.setPullRefreshEnable(true);
		lv_my_follows_in_fragment.setXListViewListener(this);
		joinMatchAdapter = new JoinMatchAdapter(context, datas);
		lv_my_follows_in_fragment.setAdapter(joinMatchAdapter);
	}

	@Override
	protected void initData() {
		// Only the first load shows the progress dialog; pull-to-refresh calls getLeagueJoin
		// without it.
		getLeagueJoin(true, true);
	}
	
	/**
	 * 获取我加入的赛事列表
	 * @param isRefresh
	 */
	private void getLeagueJoin(final boolean isRefresh,final boolean showDialog) {
		if (showDialog) {
			showProgressDialog(context, false, true);
		}	
		// Forces page 1 on every refresh, so a refresh after several load-mores starts again from
		// the first page.
		if (isRefresh) {
			page  = 1;
		}
		
		mHttp.getLeagueJoin(page, 10, new FLHttpListener() {
			
			@Override
			public void onHttpErr(String err) {
				onLeagueJoinFailed(isRefresh);
				ToastUtil.showLongToast(context, "网络错误");
			}
			
			@Override
			public void onHttpDone(JSONObject object) throws JSONException {
				LogUtil.d(TAG, "getLeagueJoin");
				try {
					Boolean has_next = false;
					if (isRefresh) {
						// On refresh the old rows are cleared and redrawn before parsing, so they
						// disappear even if the response then fails to decrypt or parse.
						datas.clear();
						joinMatchAdapter.notifyDataSetChanged();
					}			
					String data = DES.decryptDES(object.getString("data"));
					LogUtil.d(TAG, "data:"+data);
					JSONObject temp = new JSONObject(data);
					String code = temp.getString("code");
					if (code.equals("200")) {
						if (!temp.isNull("info")) {
							JSONObject  info = temp.getJSONObject("info");
							// Only an integer more of exactly 1 enables load-more. A missing or
							// null value, or a value such as 0, leaves has_next false and turns
							// the footer off.
							if (!info.isNull("more") && info.getInt("more") == 1) {
								has_next = true;
							}
							if (!info.isNull("list")) {
								JSONArray lists = info.getJSONArray("list");
								for (int i = 0; i < lists.length(); i++) {
									FansMatchBean jm = Parser.parseFansMatchBean(lists.getJSONObject(i));
									datas.add(jm);
								}
							}
							// If the list is still empty after this response, the no-data view is
							// shown in place of the list.
							if(datas!=null && datas.size() > 0){
								UIUtils.setNoData(false, lv_my_follows_in_fragment, rl_no_data);
							}else{
								UIUtils.setNoData(true, lv_my_follows_in_fragment, rl_no_data);
							}
							joinMatchAdapter.notifyDataSetChanged();	
							lv_my_follows_in_fragment.stopRefresh();
							lv_my_follows_in_fragment.setPullLoadEnable(has_next);
						}
					}else{
						// A non-200 code toasts the server's message and takes the same failure
						// path, so a failed load-more also rolls back page here.
						String message= temp.getString("message");
						ToastUtil.showLongToast(context, message);
						onLeagueJoinFailed(isRefresh);
					}	
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					onLeagueJoinFailed(isRefresh);
					ToastUtil.showLongToast(context, "网络错误");
				}catch(Exception e){
					onLeagueJoinFailed(isRefresh);
					ToastUtil.showLongToast(context, "网络错误");
				}
			}
		});
	}

	/**
	 * Closes the dialog and stops both list indicators. For a load-more (isRefresh false) it steps
	 * page back, so the next load-more asks for the same page again: if page 3 fails, page becomes
	 * 2 and the next onLoadMore requests 3. A refresh leaves page at 1.
	 */
	private void onLeagueJoinFailed(boolean isRefresh) {
		closeProgressDialog();
		lv_my_follows_in_fragment.stopRefresh();
		lv_my_follows_in_fragment.stopLoadMore();
		if (!isRefresh) {
			page -= 1;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {	
	}
}

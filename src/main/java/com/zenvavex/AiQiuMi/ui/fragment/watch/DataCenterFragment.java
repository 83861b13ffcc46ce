/*
 * Shows a data center with one tab per league: getShowLeague(1) fetches the leagues, and each gets
 * a DataCenterWebViewFragment built from its unique_tournament_id. initView styles the tab strip
 * once. The response handler then fills list and mFragmentList, installs a new
 * DataTitlePagerAdapter taking both lists and binds the strip to the pager. onRefresh clears the
 * league list when its response arrives; the first load and onLoadMore keep what is held.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.DataTitlePagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 数据中心
public class DataCenterFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private DataTitlePagerAdapter dataCenterTitlePagerAdapter;

	private int page = 1;
	// 用来标识请求的action
	private int action = 1000;
	private ViewPager viewPager;
	/**
	 * Leagues parsed so far; cleared only on refresh, so any other response appends to the entries
	 * already held.
	 */
	private List<UniqueBean> list = new ArrayList<UniqueBean>();
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	/**
	 * Page fragments kept index-aligned with list: entry i is built from list.get(i).
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		localView = inflater.inflate(R.layout.fragment_data_center, container, false);
		initView(localView);
		initData();
		bindListener();
		return localView;
	}

	protected void initView(View view){
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to two pages alive on each side of the current one; it is set again after each
		// new adapter.
		viewPager.setOffscreenPageLimit(2);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// The strip is styled once here, while binding to the pager waits for a successful
		// response.
		pagerSlidingTabStrip.setShouldExpand(true);
		pagerSlidingTabStrip.setTabBackground(0);
		pagerSlidingTabStrip.setDividerColor(0);
		pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void initData() {
		getShowLeague(false, true);

	}

	@Override
	protected void bindListener() {

	}

	@Override
	protected void initView() {

	}

	@Override
	public void onRefresh() {
		action = 1000;
		page = 1;
		getShowLeague(true,false);
	}

	@Override
	public void onLoadMore() {
		action = 1001;
		page++;
		getShowLeague(false,false);
	}

	private void getShowLeague(final boolean isRefresh, boolean isShow) {
		if (isShow) {
			showProgressDialog(context, false, true);
		}
		mHttp.getShowLeague(1, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject result) throws JSONException {
				LogUtil.d("wangshang", "getShowLeague");
				// Only a refresh starts from an empty list; the first load and onLoadMore add the
				// parsed leagues after those already held.
				if(isRefresh){
					list.clear();
				}
				try {
					String readJson = DES.decryptDES(result.getString("data"));
					LogUtil.d("wangshang", "data:" + readJson);
					JSONObject jsonObject = new JSONObject(readJson);
					String code = jsonObject.getString("code");
					if(code.equals("200")){
						if(!jsonObject.isNull("info")){
							if (!jsonObject.isNull("info")) {
								JSONObject info = jsonObject.getJSONObject("info");
								if (!info.isNull("list")){
									JSONArray infoList = info.getJSONArray("list");
									for(int k = 0;k<infoList.length();k++){
										JSONObject livelist = infoList.getJSONObject(k);
										UniqueBean bean = Parser.parseUniqueBean(livelist);
										list.add(bean);
									}
								}
							}
							
							if(list != null && list.size() > 0){
								// Rebuilt from the whole list each time so pages and tab titles
								// stay paired one to one; when list is empty the previous
								// fragments stay.
								mFragmentList.clear();
								for(int i = 0; i < list.size(); i++){
									DataCenterWebViewFragment fragment = DataCenterWebViewFragment.newInstance(list.get(i).getUnique_tournament_id());
									mFragmentList.add(fragment);
									LogUtil.d("xppiao", "mFragmentList"+mFragmentList.size());
								}
								}
							
							// A new adapter is built on each success from the child fragment
							// manager and both lists, so the tabs follow the current list.
							dataCenterTitlePagerAdapter = new DataTitlePagerAdapter(getChildFragmentManager(),mFragmentList,list);
							viewPager.setAdapter(dataCenterTitlePagerAdapter);
							viewPager.setOffscreenPageLimit(2);
							// Binding happens only after the pager has the new adapter.
							pagerSlidingTabStrip.setViewPager(viewPager); // 将ViewPager和标签栏绑定在一起
						}
					}else{
						String message = jsonObject.getString("message");
						ToastUtil.showLongToast(context, message);
					}
					
					// The dialog is closed at the end of each path: success, error code, both
					// catch blocks and the network error callback.
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				}catch (Exception e) {
					e.printStackTrace();
					closeProgressDialog();
				}
			}

			@Override
			public void onHttpErr(String result) {
				// A network failure keeps the current tabs, pages and list.
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});	
	}
}

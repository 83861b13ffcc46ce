/*
 * Fetches the league list with getShowLeague(0) and shows one tab per league in a ViewPager bound
 * to a sliding tab strip. onCreateView inflates the layout, finds the pager and starts the request
 * under a progress dialog. The callback decrypts the payload, parses each entry into a UniqueBean
 * and builds a new AllWatchPagerAdapter from the list, and onRefresh and onLoadMore repeat the
 * same request.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.AllWatchPagerAdapter;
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

// 直播
public class AllWatchFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private AllWatchPagerAdapter allWatchPagerAdapter;
	
	private int page = 1;
	// 用来标识请求的action
	private int action = 1000;
	private ViewPager viewPager;
	/**
	 * Leagues from the latest response only, since the callback clears it before parsing.
	 */
	private List<UniqueBean> list = new ArrayList<UniqueBean>();
	private PagerSlidingTabStrip pagerSlidingTabStrip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		localView = inflater.inflate(R.layout.fragment_all_watch, container, false);
		initView(localView);
		initData();
		bindListener();
		return localView;
	}

	protected void initView(View view){
		viewPager = (ViewPager) view.findViewById(R.id.pager);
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
		getShowLeague( true,false);
	}

	@Override
	public void onLoadMore() {
		action = 1001;
		page++;
		getShowLeague( false,false);
	}

	/**
	 * isRefresh clears the list as soon as the response arrives; isShow puts up a progress dialog
	 * before the request.
	 */
	private void getShowLeague(final boolean isRefresh, boolean isShow) {
		if (isShow) {
			showProgressDialog(context,false,true);
		}
		mHttp.getShowLeague(0, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject result) throws JSONException {
				LogUtil.d("wangshang", "getShowLeague");
				if(isRefresh){
					list.clear();
				}
				try {
					String readJson = DES.decryptDES(result.getString("data"));
					LogUtil.d("wangshang", "data:" + readJson);
					JSONObject jsonObject = new JSONObject(readJson);
					String code = jsonObject.getString("code");
					// Cleared whatever isRefresh says, so a load-more does not append; the tabs
					// always mirror the latest response.
					list.clear();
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
							
							// Each success builds a new adapter on the child fragment manager, so
							// the page fragments belong to this fragment; offscreen limit 3 keeps
							// up to three pages alive on each side of the current one.
							allWatchPagerAdapter = new AllWatchPagerAdapter(getChildFragmentManager(),list);
							viewPager.setAdapter(allWatchPagerAdapter);
							viewPager.setOffscreenPageLimit(3);
							// The tab strip is looked up and styled here, after a success, and
							// bound only once the pager has its new adapter.
							pagerSlidingTabStrip = (PagerSlidingTabStrip) localView.findViewById(R.id.tabs);
							pagerSlidingTabStrip.setShouldExpand(true);
							pagerSlidingTabStrip.setTabBackground(0);
							pagerSlidingTabStrip.setDividerColor(0);
							pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
							pagerSlidingTabStrip.setViewPager(viewPager); // 将ViewPager和标签栏绑定在一起
						}
					}else{
						String message = jsonObject.getString("message");
						ToastUtil.showLongToast(context, message);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block closes the dialog after success, an error code and parse
					// failures alike.
					closeProgressDialog();
				}
			}

			@Override
			public void onHttpErr(String result) {
				// A network failure leaves the current tabs and list in place.
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});	
	}
}

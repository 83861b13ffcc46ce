/*
 * Shows a pull-to-refresh list of recent posts as DynamicBean items, with a button to publish a
 * new one. onCreateView inflates the layout. Then initView wires the XListView to an adapter over
 * dynamicBeanList, initData hides the focus header and title, loads the first page under a
 * progress dialog and registers a receiver, and bindListener attaches the click handlers.
 * getLatestBlog pages by the stime cursor: a refresh sends 0 and replaces the list, while load
 * more sends the cursor from the last response and appends. A matching broadcast triggers a silent
 * refresh, and the receiver is unregistered in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.fragment.chat;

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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.LatestBlogAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestBlogFragment extends BaseFragment implements XListView.IXListViewListener{

    private static final String TAG = "LatesBlogFragment";
    private CommonTitle title;
    private ImageView iv_add_blog;
    private TextView tv_focus_on_more;

    private XListView listView;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;
    private int action = refresh;
    private LatestBlogAdapter adapter;
    /**
     * Shared with the adapter by reference; it is mutated in place and never reassigned, so
     * notifyDataSetChanged shows the changes.
     */
    private List<DynamicBean> dynamicBeanList = new ArrayList<>();
    private int end_id = 0;
    /**
     * Paging cursor sent to the server: 0 asks for the first page, and later values come from the
     * response's stime field.
     */
    private int stime = 0;
    private int uid;
    private RelativeLayout focusLayout;
    private View v_divider;
    private int team_id;
    private int league_id;

    public static LatestBlogFragment newInstance(){
        return new LatestBlogFragment();
    }

    @Override
    protected void bindListener() {
        iv_add_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of "0" in Constants sends the user to the login screen instead of the
                // publish screen.
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context,LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("team_id", 0);
                    intent.putExtra("from_id", 4);
                    intent.putExtra("show_id", 4);
                    intent.setClass(context, PublishActivity.class);
                    startActivityForResult(intent, 10000);
                    MobclickAgent.onEvent(context, "466009");
                }
            }
        });
        tv_focus_on_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private MyBroadcastReceiver myBroadcastReceiver;

    private  void registerBroadReceiver(){
        // Stops a second initData call from registering another receiver; onDestroy unregisters
        // the one stored here.
        if (myBroadcastReceiver != null) {
            return;
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        isPrepared = true;
        focusLayout.setVisibility(View.GONE);
        v_divider.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        getLatestBlog(true, true);
        registerBroadReceiver();
    }

    @Override
    public void onLoadMore() {
        action = loadmore;
        getLatestBlog(false, false);
    }

    @Override
    public void onRefresh() {
        action = refresh;
        getLatestBlog(true, false);
    }

    @Override
    protected void initView() {
        iv_add_blog = (ImageView) localView.findViewById(R.id.iv_add_blog);
        tv_focus_on_more = (TextView) localView.findViewById(R.id.tv_focus_on_more);
        focusLayout = (RelativeLayout) localView.findViewById(R.id.focus_layout);
        v_divider = localView.findViewById(R.id.v_divider);
        title = (CommonTitle)localView.findViewById(R.id.title);
        listView = (XListView) localView.findViewById(R.id.lv_dynamic);
        // Load more stays off until a successful response reports is_next as true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new LatestBlogAdapter(context, dynamicBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private  boolean isPrepared;
    private  boolean mHasLoadedOnce;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData and bindListener, since both use the views it looks
        // up.
        localView = inflater.inflate(R.layout.ft_activity_player_dynamic, container,
                false);
        initView();
        initData();
        bindListener();
        return localView;
    }


	/**
	 * Fetches one page and merges it into dynamicBeanList: isRefresh chooses between replacing and
	 * appending, and showDialog adds the blocking dialog, which is closed on every outcome.
	 */
	private void getLatestBlog(final boolean isRefresh, boolean showDialog) {
		if (showDialog) {
			showProgressDialog(context, false, true);
		}
		// Example: the first load sends 0 and the reply carries stime 1500; a load more then sends
		// 1500, while a pull refresh resets it to 0.
		if (isRefresh)
			stime = 0;
		// league_id, team_id and uid are never assigned in this class, so they are sent as 0.
		mHttp.getDynamicList(4, stime, league_id, team_id, uid,
				new FLHttpListener() {

					@Override
					public void onHttpDone(org.json.JSONObject response)
							throws JSONException {
						LogUtil.d(TAG,"getLatestBlog");
						boolean isNext = false;
						try {
							// The payload sits DES-encrypted in the outer data field; after
							// decryption, its code must be "200" before info is read.
							String data = DES.decryptDES(response
									.getString("data"));
							LogUtil.d(TAG,"data:"+data);
							org.json.JSONObject jsonObject = new org.json.JSONObject(
									data);
							String code = jsonObject.getString("code");
							if (code.equals("200")) {
								if (!jsonObject.isNull("info")) {
									org.json.JSONObject infojson = jsonObject
											.getJSONObject("info");
									if (!infojson.isNull("is_next"))
										isNext = infojson.getBoolean("is_next");
									if (!infojson.isNull("stime"))
										stime = infojson.getInt("stime");
									// Clearing waits for a successful reply, so a failed refresh
									// leaves the old rows in place.
									if (isRefresh)
										dynamicBeanList.clear();
									if (!infojson.isNull("list")) {
										JSONArray listjsa = infojson
												.getJSONArray("list");
										for (int i = 0; i < listjsa.length(); i++) {
											DynamicBean dynamicBean = Parser.parseDynamicListBean(listjsa
													.getJSONObject(i));
											dynamicBeanList.add(dynamicBean);
										}
									}
									// Hides the list entirely when no rows remain, for example
									// after a refresh that returns an empty list.
									if (dynamicBeanList != null
											&& dynamicBeanList.size() > 0) {
										listView.setVisibility(View.VISIBLE);
									} else {
										listView.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
									mHasLoadedOnce = true;
									listView.stopRefresh();
									// is_next defaults to false when absent, so missing paging
									// info disables load more.
									listView.setPullLoadEnable(isNext);
								}
							} else {
								// Any non-200 code shows the server's message text as a long
								// toast.
								String message = jsonObject.getString("message");
								ToastUtil.showLongToast(context, message);
							}
							closeProgressDialog();
						} catch (JSONException e) {
							// Parsing or decryption failures are swallowed after closing the
							// dialog and stopping the refresh animation.
							e.printStackTrace();
							closeProgressDialog();
							listView.stopRefresh();
						} catch (Exception e) {
							closeProgressDialog();
							listView.stopRefresh();
						}
					}

					@Override
					public void onHttpErr(String err) {
						closeProgressDialog();
						listView.stopRefresh();
						ToastUtil.showLongToast(context, "网络错误");
					}
				});

	}
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zenvavex.AiQiuMi.send.blog")) {
				// Refreshes without a dialog, replacing the list from the first page.
				getLatestBlog(true, false);
			}
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same context the receiver was registered on in registerBroadReceiver.
        context.unregisterReceiver(myBroadcastReceiver);
    }

    private void initListView(View view) {

    }

}

/*
 * Shows the match cards for the user whose uid arrives in the starting intent, in a list that
 * supports pull-to-refresh but not loading more. getMatchCard sends the uid, decrypts the
 * response's "data" string with DES, and parses a "200" reply's info array into CardBean items
 * appended to myCardList. One adapter, made once in initView, renders that same list, so each load
 * ends by notifying it. The empty-state layout is toggled by whether the list ended up with any
 * items.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CardBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.MyCardAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the back button and as the XListView listener for refresh and
 * load-more callbacks.
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
    private final static String TAG = "MyCardActivity";
    @ViewInject(R.id.lv_my_card)
    private XListView lv_my_card;

    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    @ViewInject(R.id.left_res)
    private ImageView left_res;


    private MyCardAdapter myCardAdapter;
    private List<CardBean> myCardList = new ArrayList<CardBean>();
    private String uid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * The adapter is created once around myCardList, so later loads change the list in place and
     * call notifyDataSetChanged, without replacing the adapter.
     */
    private void initView(){
        setContentView(R.layout.ft_activity_my_card);
        ViewUtils.inject(this);
        left_res.setOnClickListener(this);
        // Only pull-to-refresh is enabled. The stop calls reset both indicators before the first
        // load, and onLoadMore stays empty because loading more is turned off.
        lv_my_card.setPullLoadEnable(false);
        lv_my_card.setPullRefreshEnable(true);
        lv_my_card.stopLoadMore();
        lv_my_card.stopRefresh();
        lv_my_card.setXListViewListener(this);
        myCardAdapter = new MyCardAdapter(context,myCardList);
        lv_my_card.setAdapter(myCardAdapter);
    }

    private void initData(){
        // getStringExtra gives null if the caller set no "uid" extra; the value is sent to the
        // server unchanged.
        uid = getIntent().getStringExtra("uid");
        getMatchCard(true,true);
    }

    /**
     * isRefresh clears the list before the new items are appended, and needDialog controls the
     * progress dialog. Both the first load and pull-to-refresh pass isRefresh true, so the list
     * always holds exactly one response's cards.
     */
    private void getMatchCard(final boolean isRefresh,boolean needDialog){
        if(needDialog){
            showProgressDialog(context,false,true);
        }
        mHttp.getMatchCard(uid, new FLHttpListener() {
			@Override
			public void onHttpDone(JSONObject response) throws JSONException {
				LogUtil.d(TAG, "getMatchCard");
				try {
					if (isRefresh) {
						myCardList.clear();
					}
					String dataStr = response.getString("data");
					String decryptDES = DES.decryptDES(dataStr);
					LogUtil.d(TAG, "data:" + decryptDES);
					JSONObject data = new JSONObject(decryptDES);
					String code = data.getString("code");
					if (code.equals("200")) {
						// A missing or null info leaves the list empty, which then selects the
						// no-data state below.
						if (!data.isNull("info")) {
							JSONArray array = data.getJSONArray("info");
							for (int i = 0; i < array.length(); i++) {
								CardBean bean = Parser
										.parseCardBean(array.getJSONObject(i));
								myCardList.add(bean);
							}
						}
						// Picks between the list and the empty-state layout: for example, three
						// parsed cards give false (show the list) and zero give true (show the
						// empty layout).
						if (myCardList != null && myCardList.size() > 0) {
							UIUtils.setNoData(false, lv_my_card, rl_no_data);
						} else {
							UIUtils.setNoData(true, lv_my_card, rl_no_data);
						}
						lv_my_card.stopRefresh();
						myCardAdapter.notifyDataSetChanged();
					} else {
						String msg = data.getString("message");
						ToastUtil.showLongToast(context, msg);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					lv_my_card.stopRefresh();
					myCardAdapter.notifyDataSetChanged();
					ToastUtil.showLongToast(context, "网络错误");
				} catch (Exception e) {
					e.printStackTrace();
					closeProgressDialog();
					lv_my_card.stopRefresh();
					myCardAdapter.notifyDataSetChanged();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}

			@Override
			public void onHttpErr(String error) {
				closeProgressDialog();
				lv_my_card.stopRefresh();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
    }

    private void bindListener(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_res:
                finish();
                break;
        }
    }

    /**
     * Pull-to-refresh reloads the list without a dialog.
     */
    @Override
    public void onRefresh() {
    	getMatchCard(true, false);
    }

    @Override
    public void onLoadMore() {

    }
}

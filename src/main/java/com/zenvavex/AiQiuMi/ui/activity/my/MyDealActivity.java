/*
 * Lists the user's deal records in a pull-to-refresh XListView, fetched page by page through
 * mHttp.getOrderDetail. Each reply carries a DES-encrypted "data" string that decodes to JSON with
 * a code. On code "200", the entries in info.list are parsed into DealBean objects and appended to
 * datas, the list that MyDealAdapter also reads. The page field is the shared cursor: refresh and
 * a matching activity result reset it to 1, load-more raises it, and a network error undoes that
 * rise. The reply's isNext flag decides whether load-more stays enabled.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DealBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyDealAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDealActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @ViewInject(R.id.lv_my_deal)
    private XListView lv_my_deal;
    /**
     * Looked up with findViewById rather than injected; it is the empty-state view that
     * UIUtils.setNoData swaps with the list.
     */
    private RelativeLayout rl_no_data;


    private String uid;

    private MyDealAdapter mMyDealAdapter;
    /**
     * Passed to the adapter by reference, so the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<DealBean> datas = new ArrayList<DealBean>();
    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    private int end_id = 0;
    private int action = 1000;

    private static final String TAG = "MyDealActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_my_deal);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        ViewUtils.inject(this);
        initView();
        initData();
    }


    private void initView() {
        left_res.setOnClickListener(this);
        // Load-more starts disabled; only a successful reply with isNext true turns it on.
        lv_my_deal.setPullLoadEnable(false);
        lv_my_deal.setPullRefreshEnable(true);
        lv_my_deal.stopLoadMore();
        lv_my_deal.stopRefresh();
        lv_my_deal.setXListViewListener(this);
        mMyDealAdapter = new MyDealAdapter(context, datas);
        lv_my_deal.setAdapter(mMyDealAdapter);
    }


    private void initData() {
        // The first load shows a progress dialog, while later refreshes rely on the list's own
        // pull header.
        getOrderDetail(true, true);
    }

    /**
     * isRefresh decides whether the reply replaces or extends datas; show only controls the
     * progress dialog, which every callback path closes.
     */
    private void getOrderDetail(final boolean isRefresh, boolean show) {
        if(show){
            showProgressDialog(context, true, true);
        }
        mHttp.getOrderDetail(page, "", new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getOrderDetail");
                try {
                    DealBean mDealBean;
                    // A refresh empties the list first, so the page-1 items that follow replace
                    // the old ones instead of doubling them.
                    if (isRefresh) {
                        datas.clear();
                    }
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Defaults to false, so a reply without isNext disables further loading.
                        boolean isNext = false;
                        if (!jsonObject.isNull("info")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            if(!info.isNull("isNext")){
                                isNext = info.getBoolean("isNext");
                            }
                            if (!info.isNull("list")) {
                                JSONArray listobject = info
                                        .getJSONArray("list");
                                for (int i = 0; i < listobject.length(); i++) {
                                    mDealBean = Parser
                                            .parseDealBean(listobject
                                                    .getJSONObject(i));
                                    datas.add(mDealBean);
                                }
                            }
                        }
                        // The empty-state view depends on the whole accumulated list, not on
                        // whether this page brought any items.
                        if(datas != null && datas.size() > 0){
                            UIUtils.setNoData(false,lv_my_deal,rl_no_data);
                        }else{
                            UIUtils.setNoData(true,lv_my_deal,rl_no_data);
                        }
                        lv_my_deal.stopRefresh();
                        lv_my_deal.stopLoadMore();
                        lv_my_deal.setPullLoadEnable(isNext);
                        mMyDealAdapter.notifyDataSetChanged();
                    } else {
                        // Non-200 codes show the server's message and keep whatever the list
                        // already held.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                        UIUtils.setNoData(datas.isEmpty(), lv_my_deal, rl_no_data);
                        mMyDealAdapter.notifyDataSetChanged();
                        lv_my_deal.stopRefresh();
                        lv_my_deal.stopLoadMore();
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_deal.stopRefresh();
                    lv_my_deal.stopLoadMore();
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_deal.stopRefresh();
                    lv_my_deal.stopLoadMore();

                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                // Load-more has already advanced page before the request, so it is stepped back.
                // For example, page 3 failing returns it to 2, and the next pull asks for 3 again.
                // A refresh is already at 1 and needs no change.
                if (!isRefresh && page > 1) {
                    page = page - 1;
                }
                lv_my_deal.stopRefresh();
                lv_my_deal.stopLoadMore();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_res:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from a child started with request code 10000 quietly reloads page 1,
        // replacing the list.
        if (resultCode == RESULT_OK
                && requestCode == 10000) {
            page = 1;
            getOrderDetail(true, false);
        }
    }

    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
        getOrderDetail(true, false);
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // Raised before the request; onHttpErr reverses it if the call fails.
        page = page + 1;
        getOrderDetail(false, false);
    }
}

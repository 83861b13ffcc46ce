/*
 * Shows a paged, pull-to-refresh list of coin income records. onCreate sets the layout, attaches
 * an InComeAdapter to the shared coinList, and requests page 1 with a progress dialog. Each
 * response carries a DES-encrypted "data" string, which is decrypted and parsed as JSON. When its
 * code is "200", the entries under info.list are appended to coinList, the empty-state view is
 * toggled, and info.has_next turns load-more on or off. The page field is shared: onRefresh resets
 * it to 1 and clears the list, onLoadMore increments it, and a failed load-more rolls the
 * increment back.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinIncomeBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BobiDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "BobiDetailActivity";

    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private XListView listView;

    private List<CoinIncomeBean> coinList = new ArrayList<CoinIncomeBean>();

    private InComeAdapter bobiListAdapter;

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        // The layout must be set before ViewUtils.inject so that the annotated fields can find
        // their views.
        setContentView(R.layout.ft_activity_bobi_detail);
        ViewUtils.inject(this);

        listView = (XListView) findViewById(R.id.lv_bobi_list);
        // Load-more starts off and is enabled only by a has_next value of true in a response.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        // The adapter wraps coinList itself, so appended records appear after
        // notifyDataSetChanged.
        bobiListAdapter = new InComeAdapter(context, coinList);
        listView.setAdapter(bobiListAdapter);
    }

    protected void initData() {
        getCoinDetail(false, true);
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * When isRef is true, the page is reset to 1 and the list cleared before the request. isShow
     * controls only the progress dialog. Each request asks for 50 records.
     */
    private void getCoinDetail(final boolean isRef, final boolean isShow) {
        if (isShow) {
            showProgressDialog(context, false, true);
        }
        if (isRef) {
            page = 1;
            coinList.clear();
        }
        mHttp.getCoinDetail(page, 50, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jo) throws JSONException {
                LogUtil.d(TAG, "getCoinDetail");
                // has_next defaults to false, so a response without it turns load-more off.
                Boolean gethasNext = false;
                try {
                    String s = DES.decryptDES(jo.getString("data"));
                    LogUtil.d(TAG, "data:" + s);
                    jo = new JSONObject(s);

                    String code = jo.getString("code");
                    if (code.equals("200")) {

                        if (!jo.isNull("info")) {
                            JSONObject jsobj = jo.getJSONObject("info");
                            if (!jsobj.isNull("has_next")) {
                                gethasNext = jsobj.getBoolean("has_next");
                            }
                            if (!jsobj.isNull("list")) {
                                JSONArray jsonarray = jsobj.getJSONArray("list");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonboject = jsonarray.getJSONObject(i);
                                    CoinIncomeBean coinIncomeBean = Parser.parseCoinIncomeBean(jsonboject);
                                    coinList.add(coinIncomeBean);
                                }
                            }
                        }
                        if (coinList != null && coinList.size() > 0) {
                            UIUtils.setNoData(false, listView, rl_no_data);
                        } else {
                            UIUtils.setNoData(true, listView, rl_no_data);
                        }
                        listView.stopRefresh();
                        listView.setPullLoadEnable(gethasNext);
                        bobiListAdapter.notifyDataSetChanged();
                        closeProgressDialog();
                    } else {
                        // A response code other than "200" only shows the server's message.
                        // coinList and the paging state stay as they were.
                        String message = jo.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "数据解析失败");
                } finally {
                    // Runs on every outcome, including parse failures, so the dialog and the
                    // refresh spinner never stay stuck.
                    closeProgressDialog();
                    listView.stopRefresh();
                    bobiListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onHttpErr(String e) {

                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more rolls the page back. For example, if loading page 3 fails,
                // page returns to 2, so the next load-more asks for page 3 again. A refresh keeps
                // page at 1.
                if (!isRef && page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context, "网络错误");

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCoinDetail(true, false);
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request is sent, and onHttpErr undoes this if the
        // request fails.
        page++;
        getCoinDetail(false, false);
    }
}

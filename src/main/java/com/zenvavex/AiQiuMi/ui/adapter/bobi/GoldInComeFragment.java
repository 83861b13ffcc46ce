/*
 * Shows the paged list of gold coins received, as the income tab of the gold detail pager. On
 * creation it looks up the views, sets the header text, hides the title bar and asks for page 1
 * with a progress dialog; XListView's refresh and load-more callbacks issue later requests. Each
 * reply's 'data' string goes through DES.decryptDES and is parsed as JSON, and 'info.list' entries
 * are appended to coinBeanList, which GoldDetailAdapter reads. Old rows are dropped only once a
 * refresh reply has decoded with code 200, so a failed refresh leaves the previous rows on screen.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinIncomeBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldInComeFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView listView;
    private List<CoinIncomeBean> coinBeanList = new ArrayList<CoinIncomeBean>();
    private GoldDetailAdapter inComeAdapter;
    private CommonTitle title;
    /**
     * Next page to request: reset to 1 by onRefresh and increased by one after a successful reply
     * that reports isNext true.
     */
    private int page = 1;
    private int action = 1000;
    private RelativeLayout rl_no_data;
    private TextView center_text;
    public static GoldInComeFragment newInstance(){
        return new GoldInComeFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView=inflater.inflate(R.layout.ft_activity_my_deal,container,false);
        initView();
        initData();
        bindListener();
        return localView;
    }


    @Override
    protected void initView() {
         // center_txt is found in this fragment's layout and receives the header text in initData.
         center_text = (TextView)localView.findViewById(R.id.center_txt);
        listView = (XListView)localView.findViewById(R.id.lv_my_deal);
        title = (CommonTitle)localView.findViewById(R.id.title);
        rl_no_data = (RelativeLayout)localView.findViewById(R.id.rl_no_data);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        // The adapter shares coinBeanList, so rows change only through that list followed by
        // notifyDataSetChanged.
        inComeAdapter = new GoldDetailAdapter(context,coinBeanList);
        listView.setAdapter(inComeAdapter);
    }

    @Override
    protected void initData() {
        center_text.setText("交易明细");
        title.setVisibility(View.GONE);
        // The first request shows the progress dialog and does not clear the list.
        getGoldCoinGet(false,true);

    }

    @Override
    protected void bindListener() {

    }
    private void getGoldCoinGet(final boolean isRefresh, boolean initDiaolog){
        if (initDiaolog) {
            showProgressDialog(context, false, true);
        }
        mHttp.getGoldCoinGet(page, "", new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("futao", "getGoldCoinGet");
                try {
                    String result2 = result.getString("data");
                    String data = DES.decryptDES(result2);
                    LogUtil.d("wangshang","data:"+data);
                    JSONObject resultNew = new JSONObject(data);
                    String code = resultNew.getString("code");
                    boolean isNext;
                    if (code.equals("200")) {
                        // Clearing happens only after the reply has decoded and its code is 200,
                        // so a refresh that fails earlier keeps the current rows.
                        if (isRefresh) {
                            coinBeanList.clear();
                        }
                        JSONObject obj = resultNew.getJSONObject("info");
                        // A missing or null isNext is treated as the final page.
                        if (obj.isNull("isNext")) {
                            isNext = false;
                        } else {
                            isNext = obj.getBoolean("isNext");
                        }
                        if (!obj.isNull("list")) {
                            JSONArray jsonArray = obj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CoinIncomeBean coinIncomeBean = Parser.parseCoinIncomeBean(jsonArray.getJSONObject(i));
                                coinBeanList.add(coinIncomeBean);
                            }
                        }
                        // The no-data panel depends on the whole list, so an empty load-more page
                        // keeps the earlier rows visible.
                        if (coinBeanList!=null&&coinBeanList.size()>0) {
                            UIUtils.setNoData(false,listView,rl_no_data);

                        } else {
                            UIUtils.setNoData(true,listView,rl_no_data);
                        }
                        // Example: a reply for page 1 with isNext true sets page to 2 for the next
                        // onLoadMore; with isNext false, page stays and load-more is disabled.
                        if (isNext) {
                            page++;
                        }
                        listView.stopRefresh();
                        listView.setPullLoadEnable(isNext);
                        inComeAdapter.notifyDataSetChanged();
                    } else {
                        // A code other than 200 shows the no-data panel over whatever rows are
                        // already there and closes the dialog below.
                        String msg = resultNew.getString("message");
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                } catch (Exception e) {
                    onLoadFailed();
                }
            }

            @Override
            public void onHttpErr(String content) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    /**
     * Failure cleanup for parse errors: closes the dialog, stops both indicators, redraws from
     * coinBeanList as it stands and shows the network-error toast.
     */
    private void onLoadFailed() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        inComeAdapter.notifyDataSetChanged();
        ToastUtil.showLongToast(context, "网络错误");
    }

    @Override
    public void onRefresh() {
        action = 1000;
        // Starts again from page 1 and marks the request as a refresh, so rows are replaced once a
        // 200 reply arrives.
        page = 1;
        getGoldCoinGet(true,false);
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // Asks for the page already advanced by the last successful reply, without a dialog.
        getGoldCoinGet(false, false);

    }

}

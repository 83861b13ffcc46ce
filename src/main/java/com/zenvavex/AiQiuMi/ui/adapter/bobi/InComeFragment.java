/*
 * Fragment that loads the user's coin-income history page by page into a pull-to-refresh XListView
 * backed by InComeAdapter. Every request goes through getCoinGet. It sends the current page and
 * decrypts the DES-wrapped "data" field. On code "200" it appends the parsed records to the shared
 * list. It then advances page and enables load-more only when the server reports more pages.
 * Pull-to-refresh resets to page 1 and replaces the rows; load-more appends the next page. Errors
 * stop the list's refresh and load-more indicators and close the progress dialog.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinIncomeBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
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

public class InComeFragment extends BaseFragment implements XListView.IXListViewListener{

    private XListView listView;
    private InComeAdapter inComeAdapter;
    private CommonTitle title;
    private List<CoinIncomeBean> coinBeanList = new ArrayList<>();
    private int action = 1000;
    /**
     * The next page to request: it starts at 1, returns to 1 on refresh, and only grows after a
     * successful response whose isNext is true.
     */
    private int page = 1;

    public InComeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // localView must be assigned before initView and initData run, because both look up views
        // through it.
        localView = inflater.inflate(R.layout.ft_activity_my_deal, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    protected void initView() {
        listView = (XListView) localView.findViewById(R.id.lv_my_deal);
        title = (CommonTitle) localView.findViewById(R.id.title);
        // Load-more stays off until a response reports isNext, so the user cannot page before the
        // first page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        inComeAdapter = new InComeAdapter(context, coinBeanList);
        listView.setAdapter(inComeAdapter);
    }

    @Override
    protected void initData() {
        title.setVisibility(View.GONE);
        // First load: append to the still-empty list, with a progress dialog.
        getCoinGet(false, true);
    }

    /**
     * isRefresh decides whether a successful response replaces the current rows or adds to them;
     * dialogShowable only controls the blocking dialog, which every completion path closes.
     */
    private void getCoinGet(final boolean isRefresh, boolean dialogShowable) {
        if (dialogShowable) {
            showProgressDialog(context, false, true);
        }

        mHttp.getCoinGet(page, "", new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("wangshang", "getCoinGet");
                try {
                    String jsonStr = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("wangshang", "data:"+jsonStr);
                    JSONObject data = new JSONObject(jsonStr);
                    boolean isNext = false;
                    // On a non-200 code the rows and page stay unchanged and only the load-more
                    // indicator is stopped.
                    if (data.getString("code").equals("200")){
                        // The list is cleared only once a successful response is in hand, so a
                        // failed refresh leaves the old rows visible.
                        if (isRefresh) {
                            coinBeanList.clear();
                        }
                        if (!data.isNull("info")){

                            JSONObject info = data.getJSONObject("info");
                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }
                            if (!info.isNull("list")) {
                                JSONArray list = info.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    CoinIncomeBean coinBean = Parser.parseCoinIncomeBean(list.getJSONObject(i));
                                    coinBeanList.add(coinBean);
                                }
                            }
                        }
                        // Example: page 1 returns isNext true, so page becomes 2 and the next
                        // onLoadMore requests page 2; a response with isNext false or missing
                        // leaves page as is and hides load-more.
                        if (isNext) {
                            page++;
                        }
                        inComeAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.setPullLoadEnable(isNext);
                    }else{
                        String msg = data.getString("message");
                        listView.stopLoadMore();
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }catch (Exception e){
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onHttpErr(String result) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    @Override
    protected void bindListener() {

    }

    @Override
    public void onRefresh() {
        action = 1000;
        // Resetting page before the request makes the refresh fetch the first page, whose rows
        // then replace the list.
        page = 1;
        getCoinGet(true, false);
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // Uses the current page value, which was advanced by the previous response, and appends
        // the new rows.
        getCoinGet(false, false);
    }
    public static InComeFragment newInstance() {
        return new InComeFragment();
    }
}

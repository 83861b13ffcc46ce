/*
 * Searches leagues by name and shows the results in a pull-to-refresh XListView, ten per page. A
 * search starts from the keyboard action, from pull-to-refresh or from load-more, and all three go
 * through leagueSearch. leagueSearch decrypts the server reply, replaces or extends leagueList and
 * notifies the LeagueSearchAdapter built on that same list. The fields page and search are shared
 * between these entry points, so load-more asks for the next page of the last submitted keyword.
 * Clearing the text empties the list without a request, and the delete icon shows only while there
 * is text.
 */
package com.zenvavex.AiQiuMi.ui.activity.match;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.match.LeagueSearchAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView callbacks so that pull gestures reach onRefresh and onLoadMore.
 */
public class LeagueSearchActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "LeagueSearchActivity";
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.search)
    private EditText editSearch;
    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;
    private XListView listView;
    /**
     * Page index sent with each request, starting at 1. Any edit and any new search reset it to 1,
     * and onLoadMore raises it. It is lowered again if a load-more request fails on the network.
     */
    private int page = 1;
    /**
     * Backs the adapter directly, so every change here is followed by notifyDataSetChanged.
     */
    private List<FansMatchBean> leagueList = new ArrayList<FansMatchBean>();
    private LeagueSearchAdapter leagueSearchAdapter;
    /**
     * Keyword of the last submitted search. Refresh and load-more reuse it even if the box has
     * been edited since.
     */
    private String search;
    /**
     * Empty-state view. The previous one is passed to Util.replaceNodataView, and the returned one
     * is kept for the next call.
     */
    private View EmpView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }
    protected void initView() {
        setContentView(R.layout.activity_league_search);
        ViewUtils.inject(this);
        listView = (XListView) findViewById(R.id.listView);
        // Load-more starts disabled and is turned on only when a reply reports more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        leagueSearchAdapter = new LeagueSearchAdapter(context, leagueList);
        listView.setAdapter(leagueSearchAdapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit resets the page index to 1.
                page = 1;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box clears the results and shows the empty view with no text,
                // without sending a request.
                if (s.toString().equals("")) {
                    leagueList.clear();
                    EmpView = Util.replaceNodataView(context, listView, EmpView, "");
                    leagueSearchAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    protected void initData() {
        editSearch.setHint("请输入赛事名称");
    }
    protected void bindListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cancel.getWindowToken(), 0); //隐藏键盘
                }
                finish();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns early on the key-up half of a hardware Enter press, so the search runs
                // once per press. Soft-keyboard actions arrive with a null event and search
                // directly.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                search = editSearch.getText().toString();
                if (!StringUtil.isEmpty(search)) {
                    // A new search resets to page 1, replaces the old results and shows the
                    // progress dialog.
                    leagueSearch(true, search, true);
                } else {
                    ToastUtil.showShortToast(context, "请输入搜索关键词");
                }
                return true;
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });
    }

    /**
     * pageDown true starts from page 1 and replaces leagueList. false keeps the page set by
     * onLoadMore and appends to the list. open only decides whether the progress dialog is shown.
     */
    private void leagueSearch(final boolean pageDown, final String txt, boolean open) {
        if (open) {
            showProgressDialog(context, false, true);
        }
        if(pageDown){
            page = 1;
        }
        mHttp.leagueSearch(txt, page, 10, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("lisi", "leagueSearch");
                Boolean more = false;
                try {
                    // The reply's "data" field is a DES-encrypted JSON string that must be
                    // decrypted before it can be parsed.
                    String code = DES.decryptDES(json.getString("data"));
                    LogUtil.d("lisi", "data:" + code);
                    JSONObject jsonObject = new JSONObject(code);
                    // Old results are dropped only once a reply has arrived, so they stay on
                    // screen while a fresh search is loading.
                    if(pageDown){
                        leagueList.clear();
                    }

                    if (jsonObject.getString("code").equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            if (!info.isNull("more")) {
                                // Only more == 1 turns load-more on. An absent entry or any other
                                // value keeps it off.
                                int isMore = info.getInt("more");
                                if (isMore == 1) {
                                    more = true;
                                }
                            }
                            if (!info.isNull("list")) {
                                JSONArray array = info.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    FansMatchBean matchBean = Parser.parseFansMatchBean(array.getJSONObject(i));
                                    leagueList.add(matchBean);
                                }
                            }
                            LogUtil.d("lisi", "LeagueSearchActivity.size:" + leagueList.size());
                        }
                        closeProgressDialog();
                        listView.stopRefresh();
                        // Shows the load-more footer only if the server said more pages exist.
                        listView.setPullLoadEnable(more);
                        // Shows "搜索无结果" through the empty view.
                        EmpView = Util.replaceNodataView(context, listView, EmpView, "搜索无结果");
                        leagueSearchAdapter.notifyDataSetChanged();
                    } else {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        String msg = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    leagueSearchAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    leagueSearchAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more undoes its page increment. For example, page 3 falls back to
                // 2, so the next pull asks for page 3 again.
                if (!pageDown && page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the call, so leagueSearch, with pageDown false, requests
        // that page and appends the results without a dialog.
        page = 1 + page;
        leagueSearch(false, search, false);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts the last keyword from page 1 and replaces the list.
        page = 1;
        leagueSearch(true, search, true);
    }
}

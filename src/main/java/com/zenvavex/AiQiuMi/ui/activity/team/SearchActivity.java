/*
 * Searches players by keyword so one can be invited to the current team. A keyboard action on the
 * search box resets paging and calls recommendUser, which sends the key, page, end_id and the team
 * id from EaseUtils, decrypts the reply's data field with DES and fills the datas list shown by
 * SearchAdapter. Load-more raises page and appends, while onRefresh resets page and end_id and
 * replaces the rows. commandInTeam stands apart from the list state: it posts one invite and
 * reports the outcome by toast.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.SearchAdapter;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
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
 * 模块名：邀请新成员
 */
public class SearchActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "InviteNewPlayerActivity";

    @ViewInject(R.id.bt_close)
    private Button bt_close;

    /**
     * Result rows, handed to SearchAdapter in initView and afterwards only cleared or appended to
     * in place, with each change followed by notifyDataSetChanged.
     */
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();


    @ViewInject(R.id.edt_search)
    private EditText edt_search;

    @ViewInject(R.id.lv_search)
    private XListView lv_search;

    /**
     * Placeholder view managed by Util.replaceNodataView; the returned view is stored back so the
     * next call receives the current one.
     */
    private View EmpView;

    private SearchAdapter adapter;

    /**
     * One-based page number sent with each search: set to 1 by any edit, new search or refresh,
     * raised by load-more, and lowered again when a load-more request fails.
     */
    private int page = 1;

    /**
     * Paging cursor taken from info.end_id and sent with the next request; reset to 0 when a
     * search or refresh starts over, and left unchanged when a reply omits it.
     */
    private int end_id = 0;

    private int action = 1000;

    /**
     * Last text in the search box; refresh and load-more reuse it instead of rereading the field.
     */
    private String searchKey;

    /**
     * Holds info.city_name from the latest successful reply that carries it.
     */
    private String city;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_search);
        ViewUtils.inject(this);
        initView();
        initData();
        bindListener();
    }

    private void initView() {
        // Both pull gestures start disabled and the footer hidden; load-more is turned on later
        // only when a reply reports isNext, and pull-to-refresh stays off here.
        lv_search.setPullLoadEnable(false);
        lv_search.setPullRefreshEnable(false);
        lv_search.stopLoadMore();
        lv_search.stopRefresh();
        lv_search.mFooterView.hide();
        adapter = new SearchAdapter(context, datas);
        lv_search.setAdapter(adapter);
        lv_search.setXListViewListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit restarts the page count at 1; end_id keeps its value until the next
                // search or refresh resets it.
                page = 1;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box clears the results at once and shows the placeholder with empty
                // text, without sending a request.
                if (charSequence.toString().equals("")) {
                    datas.clear();
                    EmpView = Util.replaceNodataView(context, lv_search, EmpView, "");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept in step with the field so onRefresh and onLoadMore search the typed text.
                searchKey = editable.toString();
            }
        });
    }

    private void initData() {
    }


    protected void bindListener() {
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key fires this for both key down and key up, so the up event is
                // swallowed to start only one search per press; a null event, as soft keyboard
                // actions usually send, passes through.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                searchKey = edt_search.getText().toString();
                // Blank keys never reach the server and get a short toast instead; a real search
                // restarts at page 1 with end_id 0 and replaces the list.
                if (!StringUtil.isEmpty(searchKey)) {
                    page = 1;
                    end_id = 0;
                    recommendUser(searchKey, true, true);
                } else {
                    ToastUtil.showShortToast(context, "请输入搜索关键词");
                }
                return true;
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * isFound shows the progress dialog, and isRefresh makes a successful reply replace rather
     * than append. Example: a first search sends page 1 and end_id 0; if the reply has end_id 57
     * and isNext true, load-more then sends page 2 with end_id 57 and appends its rows.
     */
    private void recommendUser(String textContent, boolean isFound, final boolean isRefresh) {
        if (isFound) {
            showProgressDialog(context, true, true);
        }
        mHttp.recommendUser("", EaseUtils.getTeam_id(context), page, end_id, textContent, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonO) throws JSONException {

                LogUtil.d(TAG, "recommendUser");

                try {

                    // The JSON payload arrives encrypted in the data field; once decrypted it is
                    // parsed, and its code is compared as the string 200.
                    String json = DES.decryptDES(jsonO.getString("data"));

                    LogUtil.d(TAG, "data:" + json);

                    JSONObject obj = new JSONObject(json);

                    if (obj.getString("code").equals("200")) {

                        // Rows are cleared only after a successful reply, so a failed refresh
                        // leaves the old rows in place.
                        if (isRefresh) {

                            datas.clear();

                        }

                        boolean isNext = false;

                        if (!obj.isNull("info")) {

                            JSONObject dataObj = obj.getJSONObject("info");

                            if (!dataObj.isNull("end_id")) {

                                end_id = dataObj.getInt("end_id");

                            }

                            // isNext must be present: without it getBoolean throws before the list
                            // loop runs, and the JSONException branch handles it after datas may
                            // already have been cleared.
                            isNext = dataObj.getBoolean("isNext");

                            if (!dataObj.isNull("city_name")) {

                                city = dataObj.getString("city_name");

                            }

                            if (!dataObj.isNull("list")) {

                                JSONArray items = dataObj.getJSONArray("list");

                                for (int i = 0; i < items.length(); i++) {

                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean(items.getJSONObject(i));
                                    datas.add(bean);
                                }
                            }

                        }

                        // The list is hidden when there are no rows; replaceNodataView then
                        // installs the placeholder with the no-results text.
                        if (datas != null && datas.size() > 0) {
                            lv_search.setVisibility(View.VISIBLE);
                        } else {
                            lv_search.setVisibility(View.GONE);
                        }

                        lv_search.stopRefresh();
                        // Load-more is offered only while the server reports that another page
                        // exists.
                        lv_search.setPullLoadEnable(isNext);
                        EmpView = Util.replaceNodataView(context, lv_search, EmpView, "搜索无结果");
                        adapter.notifyDataSetChanged();

                    } else {

                        lv_search.stopRefresh();
                        lv_search.stopLoadMore();
                        String msg = obj.getString("message");

                        ToastUtil.showLongToast(context, msg);

                    }

                    closeProgressDialog();

                } catch (JSONException e) {

                    e.printStackTrace();
                    closeProgressDialog();
                    lv_search.stopRefresh();
                    lv_search.stopLoadMore();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");

                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_search.stopRefresh();
                    lv_search.stopLoadMore();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }

            }

            @Override
            public void onHttpErr(String msg) {

                closeProgressDialog();
                lv_search.stopRefresh();
                lv_search.stopLoadMore();
                // A failed load-more gives back the page it had advanced. Example: a request for
                // page 3 fails, page drops to 2, and the next load-more asks for page 3 again. A
                // failed refresh or first page leaves page alone.
                if (!isRefresh && page > 1) {
                    page--;
                }

                ToastUtil.showLongToast(context, "网络错误");

            }
        });
    }

    /**
     * Sends an invite for the player's uid to team_id and reports success or the server message by
     * toast; the search list is not touched.
     */
    public void commandInTeam(String team_id, TeamPlayerBean teamPlayerBean) {

        showProgressDialog(context, true, true);

        mHttp.commandInTeam(team_id, teamPlayerBean.getUid(), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonO) throws JSONException {

                LogUtil.d("playerdev", "commandInTeam");

                try {

                    String json = DES.decryptDES(jsonO.getString("data"));

                    LogUtil.d("playerdev", "data:" + json);

                    JSONObject obj = new JSONObject(json);

                    if (obj.getString("code").equals("200")) {

                        ToastUtil.showShortToast(context, "您已经邀请成功");

                    } else {

                        String msg = obj.getString("message");

                        ToastUtil.showLongToast(context, msg);

                    }

                    closeProgressDialog();

                } catch (JSONException e) {

                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");

                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");

                }

            }

            @Override
            public void onHttpErr(String msg) {

                closeProgressDialog();

                ToastUtil.showLongToast(context, "网络错误");

            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with cursor 0 and replaces the rows, using the stored key.
        action = 1000;
        page = 1;
        end_id = 0;
        recommendUser(searchKey, false, true);
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // page is advanced before the request, and onHttpErr undoes the step if the request fails;
        // end_id keeps the value from the last reply.
        page = page + 1;
        recommendUser(searchKey, false, false);
    }
}

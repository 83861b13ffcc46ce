/*
 * Searches a team's fans by keyword. The text in editSearch is sent to mHttp.queryTeamFans when
 * the keyboard action fires, and the decrypted JSON response fills datas for a TeamFansAdapter in
 * an XListView. The text watcher, the editor action and the list callbacks share the paging state:
 * page returns to 1 on any edit, end_id is reset on each new search and on refresh, and load-more
 * advances page and appends. Clearing the text empties the list. Cancel hides the keyboard before
 * closing.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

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
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamFansAdapter;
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

public class TeamFansSearchActivity extends BaseActivity implements XListView.IXListViewListener {


    private static final String TAG = "TeamFansSearchActivity";
    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.search)
    private EditText editSearch;

    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    /**
     * Found by id after injection, unlike the annotated fields above.
     */
    private XListView listView;
    private String teamId;
    private int page = 1;
    /**
     * Last submitted query. Refresh and load-more reuse it rather than the live field text.
     */
    private String search;
    private TeamFansAdapter mTeamFansAdapter;
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();
    /**
     * Holds whatever Util.replaceNodataView last returned and is handed back to it on the next
     * call.
     */
    private View EmpView;
    private int end_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }
    /**
     * setContentView and ViewUtils.inject run first so the annotated fields exist before listeners
     * are attached to them.
     */
    protected void initView() {

        setContentView(R.layout.activity_team_search);

        ViewUtils.inject(this);

        teamId = getIntent().getStringExtra("team_id");

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        mTeamFansAdapter = new TeamFansAdapter(context,datas);
        listView.setAdapter(mTeamFansAdapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit sends the next search back to page 1, before the new text is even
                // known.
                page = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field drops all results at once and resets the empty view with no
                // text, without sending a request.
                if (s.toString().equals("")) {
                    datas.clear();
                    EmpView = Util.replaceNodataView(context, listView, EmpView, "");
                    mTeamFansAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while there is text to clear.
                if(s.length() == 0){
                    iv_delete.setVisibility(View.GONE);
                }else{
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    protected void initData() {
        editSearch.setHint("请输入球迷名称");
    }
    protected void bindListener() {

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cancel.getWindowToken(), 0);
                }
                finish();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key-up events are consumed without searching, so a hardware Enter, which reports
                // both down and up, starts one search on the down event. IME actions with a null
                // event search directly.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                search = editSearch.getText().toString();
                // Blank input shows a prompt instead of querying. A real query restarts end_id at
                // 0 so paging starts from the beginning.
                if(!StringUtil.isEmpty(search)){
                    end_id = 0;
                    queryTeamFans(true, teamId, search,true);
                } else {
                    ToastUtil.showShortToast(context, "请输入搜索关键词");
                }
                return true;
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher, which clears the results and hides
                // this icon.
                editSearch.setText("");
            }
        });
    }

    /**
     * Same request and parsing as the fans list, but the keyword is sent too. flag controls the
     * progress dialog, and isRefresh clears datas before appending.
     */
    private void queryTeamFans(final boolean isRefresh, String teamId, String search,boolean flag) {
        if(flag) {
            showProgressDialog(context, true, true);
        }
        mHttp.queryTeamFans(page, teamId,end_id,search, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "queryTeamFans");
                try {
                    boolean isNext = false;
                    if(isRefresh) {
                        datas.clear();
                    }

                    String str = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + str);
                    JSONObject jobj = new JSONObject(str);
                    String code = jobj.getString("code");
                    if (code.equals("200")) {
                        if(!jobj.isNull("info")) {
                            JSONObject object = jobj.getJSONObject("info");
                            if(!object.isNull("isNext"))
                                isNext = object.getBoolean("isNext");
                            if(!object.isNull("end_id"))
                                end_id = object.getInt("end_id");
                            if(!object.isNull("list")) {
                                JSONArray list = object.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean(item);
                                    datas.add(bean);
                                }
                            }
                        }

                        closeProgressDialog();

                        listView.stopRefresh();
                        listView.setPullLoadEnable(isNext);
                        // After every successful response the empty view is set with the
                        // no-results text, whether or not rows were found.
                        EmpView = Util.replaceNodataView(context, listView, EmpView, "搜索无结果");

                        mTeamFansAdapter.notifyDataSetChanged();
                    } else {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        String message = jobj.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // The adapter is still notified on failure because datas may already have been
                    // cleared or partly filled.
                    mTeamFansAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    mTeamFansAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more steps page back so the next pull asks for the same page
                // again. Example: page 3 fails, page returns to 2, and the next load-more requests
                // page 3.
                if (!isRefresh && page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onLoadMore() {
        page += 1;
        queryTeamFans(false, teamId, search,false);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts both page and end_id and reruns the last submitted keyword with the
        // dialog shown.
        page = 1;
        end_id = 0;
        queryTeamFans(true,teamId,search,true);
    }


}

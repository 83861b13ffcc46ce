/*
 * Searches teams by name within Constants.league_id and shows the results in a pull-to-refresh
 * list that can page further. A search starts from the keyboard's editor action, which stores the
 * query in search and calls teamSearch as a refresh. Pull-to-refresh and load-more reuse that
 * stored query. teamSearch decrypts and parses the response, appends the parsed TeamInfo entries
 * to teamList, which was given to the adapter, and updates page, end_id and whether load-more is
 * enabled. Clearing the text empties the list at once.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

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
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamMatchAdapter;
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

public class TeamSearchActivity extends BaseActivity implements XListView.IXListViewListener{

	private static final String TAG = "TeamSearchActivity";
    @ViewInject(R.id.cancel) private TextView cancel;
    @ViewInject(R.id.search) private EditText editSearch;
    @ViewInject(R.id.iv_delete)private ImageView iv_delete;
    private XListView listView;
    private TeamMatchAdapter teamMatchAdapter;
    private String search;
    private View EmpView;
    /**
     * Paging starts at 1. Any edit, a refresh, or teamSearch with isRefresh sets it back to 1, and
     * onLoadMore raises it by one.
     */
    private int page = 1;
    private List<TeamInfo> teamList = new ArrayList<TeamInfo>();
    /**
     * Holds the end_id from the last successful response and is sent with the next request, so
     * load-more continues from it. Refreshes reset it to 0.
     */
    private int end_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * 初始化listView
     */

    protected void initView() {
        setContentView(R.layout.activity_team_search);
        ViewUtils.inject(this);
        listView = (XListView) findViewById(R.id.listView);
        // Load-more stays off until a response reports isNext as true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        teamMatchAdapter = new TeamMatchAdapter(context,teamList);
        listView.setAdapter(teamMatchAdapter);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                page = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field becomes empty, the old results are dropped and
                // Util.replaceNodataView is given an empty message. Clearing the query clears the
                // screen without a request.
                if(s.toString().equals("")){
                    teamList.clear();
                    EmpView = Util.replaceNodataView(context, listView, EmpView, "");
                    teamMatchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text.
                if(s.length() == 0 ){
                    iv_delete.setVisibility(View.GONE);
                }else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

    }

     protected void initData(){
        editSearch.setHint("请输入球队名称");
    }

    protected  void bindListener(){

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cancel.getWindowToken(), 0);
                }
                finish();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for the up half of a key event stops a hardware Enter press,
                // which can report both down and up, from searching twice. Actions without a
                // KeyEvent pass through.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                search = editSearch.getText().toString();
                // An empty query only shows a toast and makes no request, yet search still holds
                // the empty text.
                if (!StringUtil.isEmpty(search)) {
                    teamSearch(true,search, true);
                } else {
                    ToastUtil.showShortToast(context,"请输入搜索关键词");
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
     * With isRefresh, paging restarts at page 1 with end_id 0, and teamList is cleared once the
     * response is parsed; otherwise results are appended. isShowLoadingDialog only decides whether
     * a progress dialog opens.
     */
    private void teamSearch(final boolean isRefresh,String search, final boolean isShowLoadingDialog) {
        if (isShowLoadingDialog){
            showProgressDialog(context, false, true);
        }
        if(isRefresh){
            page=1;
            end_id =0;
        }
        mHttp.teamSearch(search, "", page, end_id, Constants.league_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {

                LogUtil.d("futao","teamSearch");
                Boolean isNext = false;
                try {
                    String decryptMsg = DES.decryptDES(result.getString("data"));
                    LogUtil.d("futao","data:" + decryptMsg);
                    JSONObject data = new JSONObject(decryptMsg);
                    // The list is cleared only after the payload decrypts and parses, so a refresh
                    // whose parsing fails keeps the previous results on screen.
                    if (isRefresh) {
                        teamList.clear();
                    }
                    // A code of "200" is success. Any other code stops the list animations and
                    // toasts the message field from the response.
                    if(data.getString("code").equals("200")){
                        if(!data.isNull("info")){
                            JSONObject info = data.getJSONObject("info");
                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }
                            // end_id is updated only when present, so a response without it keeps
                            // the previous cursor.
                            if(!info.isNull("end_id")){
                                end_id = info.getInt("end_id");
                            }
                            if (!info.isNull("list")) {
                                JSONArray searchData = info.getJSONArray("list");
                                for (int i = 0; i < searchData.length(); i++) {
                                    TeamInfo teamInfo = Parser.parseTeamInfo(searchData.getJSONObject(i), context,false);
                                    teamList.add(teamInfo);
                                }
                            }
                            LogUtil.d("futao","teamList.size:" + teamList.size());
                        }
                        closeProgressDialog();
                        listView.stopRefresh();
                        // A response with isNext false disables pull-to-load, so onLoadMore is not
                        // reached again until a later response says true.
                        listView.setPullLoadEnable(isNext);
                        EmpView = Util.replaceNodataView(context, listView, EmpView, "搜索无结果");
                        teamMatchAdapter.notifyDataSetChanged();
                    }else{
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    teamMatchAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context,"数据解析失败");
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    teamMatchAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context,"数据解析失败");
                }
            }
            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes the increment from onLoadMore, so the next pull asks for the same page
                // again. For example, page 2 becomes 3 in onLoadMore and is back to 2 after this
                // error.
                if (!isRefresh && page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Advances to the next page and keeps end_id and the stored query, appending results
        // instead of replacing them, with no dialog.
        page = page + 1;
        teamSearch(false,search, false);
    }

    @Override
    public void onRefresh() {
        // Re-runs the stored query from page 1 with the progress dialog shown.
        page = 1;
        end_id = 0;
        teamSearch(true,search, true);
    }

}

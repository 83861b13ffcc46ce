/*
 * Lets the user search teams by keyword and return an opponent to the caller. Each text change
 * toggles an add-opponent row echoing the text and sends a team search. The reply's encrypted data
 * field is decrypted, and on code 200 the info.list entries are parsed into TeamInfo rows. Picking
 * a row returns its team name and team id with RESULT_OK. The add-opponent row returns only the
 * typed name, and cancel finishes without a result.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.ChooseTeamAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择对手
 */
public class ChooseOpponentsActivity extends BaseActivity implements XListView.IXListViewListener{
    private static final String TAG = "ChooseOpponentsActivity";
    @ViewInject(R.id.listView)
    private XListView lv_search;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.search)
    private EditText editSearch;
    @ViewInject(R.id.tv_add_opponents)
    private TextView tv_add_opponents;

    private ChooseTeamAdapter chooseTeamAdapter;
    private String target_team_name = "";
    private String target_team_id = "";
    private String city = "";
    /**
     * Shared with the adapter; each decrypted search reply clears and refills it in place.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    private void bindListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(ChooseOpponentsActivity.this);
                finish();
            }
        });
        tv_add_opponents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this path only the typed name is returned, so the caller gets no
                // target_team_id extra.
                target_team_name = editSearch.getText().toString();
                Util.hideKeyBoard(ChooseOpponentsActivity.this);
                //返回所选对手数据
                Intent intent = new Intent();
                intent.putExtra("target_team_name", target_team_name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the add row, and any other text shows it as "添加对手：" followed by
                // the text. The search is sent in both cases.
                if(s.toString().equals("")){
                    tv_add_opponents.setVisibility(View.GONE);
                }else{
                    tv_add_opponents.setVisibility(View.VISIBLE);
                    tv_add_opponents.setText("添加对手："+ s);
                }
                teamSearch(s.toString());

            }

        });

    }

    /**
     * 查找球队
     * @param keywords 关键字
     */
    private void teamSearch(String keywords){
        // Only the keyword varies between calls; the other arguments are fixed for every search.
        mHttp.teamSearch(keywords, "", 1, 0, "0", new FLHttpListener(){
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("wangshang", "teamSearch");
                try{
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("wangshang", "data:" + data);
                    JSONObject json1 = new JSONObject(data);
                    // Cleared as soon as the reply is parsed, so a non-200 reply shows an empty
                    // list next to the server message.
                    teamInfoList.clear();
                    if(json1.getString("code").equals("200")){
                        if(!json1.isNull("info")){
                            JSONObject info = json1.getJSONObject("info");
                            if(!info.isNull("list")){
                                JSONArray list = info.getJSONArray("list");
                                for(int i=0;i<list.length();i++) {
                                    // Each entry is parsed with the false flag, and the rows keep
                                    // the server's order.
                                    TeamInfo teamInfo = Parser.parseTeamInfo(list.getJSONObject(i), context, false);
                                    teamInfoList.add(teamInfo);
                                }
                            }
                            LogUtil.d("wangshang", "teamList.size:" + teamInfoList.size());
                        }
                        chooseTeamAdapter.notifyDataSetChanged();
                    }else{
                        chooseTeamAdapter.notifyDataSetChanged();
                        String message = json1.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){

                }
            }
        });
    }

    private void initData() {
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");

    }

    private void initView() {
        // The content view must be set before ViewUtils.inject so the annotated views resolve
        // before they are used below.
        setContentView(R.layout.activity_choose_opponents);
        ViewUtils.inject(this);
        editSearch.setHint("搜索对手");
        // Both pull actions are disabled, which is why onRefresh and onLoadMore stay empty.
        lv_search.setPullLoadEnable(false);
        lv_search.setPullRefreshEnable(false);
        lv_search.stopLoadMore();
        lv_search.stopRefresh();
        chooseTeamAdapter = new ChooseTeamAdapter(context, teamInfoList);
        lv_search.setAdapter(chooseTeamAdapter);
        lv_search.setXListViewListener(this);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onLocationItemClick(i);
            }
        });
    }

    /**
     * 点击球队条目
     */
    private void onLocationItemClick(int i) {
        // With an empty list the last stored name and id are returned instead: either empty
        // strings or the name typed earlier.
        if (teamInfoList != null && teamInfoList.size()>0) {
            target_team_name = teamInfoList.get(i).getTeam_name();
            target_team_id = teamInfoList.get(i).getTeam_id();
        }
        Util.hideKeyBoard(ChooseOpponentsActivity.this);
        //返回所选对手数据
        Intent intent = new Intent();
        intent.putExtra("target_team_name", target_team_name);
        intent.putExtra("target_team_id",target_team_id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Required by IXListViewListener; it is left empty because both pull actions are disabled in
     * initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}

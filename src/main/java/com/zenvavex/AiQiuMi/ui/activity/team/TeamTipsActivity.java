/*
 * Lists a team's tips in a pull-to-refresh list, fetched by team id in one request. onCreate must
 * run initView, initListView and initData in that order. The list view is found in the inflated
 * layout and gets its adapter before initData starts the first load, whose callback notifies that
 * adapter. Each load decrypts the response, parses every entry of the info array into a TipsBean
 * and adds it to tipsBeanList, which was given to the adapter. A refresh replaces the list instead
 * of adding to it.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TipsBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamTipsAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamTipsActivity extends BaseActivity implements XListView.IXListViewListener{
    private static final String TAG = "TeamTipsActivity";
    private XListView xListView;
    private String teamId;
    private int action = 1000;
    private List<TipsBean> tipsBeanList = new ArrayList<TipsBean>();
    private TeamTipsAdapter adapter;

    @ViewInject(R.id.left_res) private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListView();
        initData();
        bindListener();
    }

    /**
     * 初始化布局
     */
    protected void initView(){
        setContentView(R.layout.activity_team_tips);
        ViewUtils.inject(this);
    }
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 初始化listview
     */
    protected void initListView(){

        xListView = (XListView)findViewById(R.id.teamtips_listview);
        // Load-more is turned off here and is not turned on anywhere in this class, so after the
        // first load only pull-to-refresh triggers requests.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        adapter = new TeamTipsAdapter(context, tipsBeanList);
        xListView.setAdapter(adapter);
    }

    protected void initData() {

        teamId = getIntent().getStringExtra("team_id");
        // The first load passes isRefresh true on the still-empty list and shows no progress
        // dialog.
        setTeamTips(true, false);

    }

    /**
     * 加载球队锦囊列表
     * @param isRefresh 是否清空已有数据
     * @param isShowLoadingDialog 是否显示加载框
     */

    private void setTeamTips(final boolean isRefresh, boolean isShowLoadingDialog) {
        if (isShowLoadingDialog){
            showProgressDialog(context, false, true);
        }
        // The request carries only teamId, with no page or cursor.
        mHttp.setTeamTips(teamId, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "setTeamTips");
                try {
                    // Unlike the team search, the list is cleared before decryption. If parsing
                    // then fails, the catch blocks notify the adapter and the refresh ends with an
                    // empty list.
                    if (isRefresh) {
                        tipsBeanList.clear();
                    }
                    String decryptMsg = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + decryptMsg);
                    JSONObject data = new JSONObject(decryptMsg);
                    // On a non-200 code nothing is added and the message from the response is
                    // toasted. The adapter is still notified and the refresh stopped below, so
                    // both branches finish the same way.
                    if(data.getString("code").equals("200")){
                        if (!data.isNull("info")) {
                            JSONArray info = data.getJSONArray("info");
                            for (int i = 0; i < info.length(); i++) {
                                TipsBean tipsInfo = Parser.parseTipsBean(info.getJSONObject(i));
                                tipsBeanList.add(tipsInfo);
                            }
                        }
                    }else{
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context,msg);
                    }
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    closeProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads with isRefresh true, so the current tips are replaced, without a
        // progress dialog.
        action = 1001;
        setTeamTips(true, false);
    }

    @Override
    public void onLoadMore() {
        action = 1000;
    }
}

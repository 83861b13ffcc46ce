/*
 * Shows a team's activity feed in a pull-to-refresh list, fetched page by page from the server and
 * decoded from a DES-encrypted JSON reply. onCreate builds the views and the adapter, then reads
 * the team id and starts the first load. The refresh and load-more callbacks call
 * getTeamTrendsBlog, which shares dynamicBeanList with the adapter and keeps the stime cursor
 * between requests. The back button finishes the screen through rewriteFinish, which reports
 * RESULT_OK only when is_blog_update is set.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamTrendsAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamTrendsActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.lv_dynamic)
    private XListView listView;
    @ViewInject(R.id.focus_layout)
    private RelativeLayout focus_layout;
    @ViewInject(R.id.iv_add_blog)
    private ImageView iv_add_blog;

    private final static String TAG = "TeamTrendsActivity";
    public TeamTrendsAdapter teamTrendsAdapter;


    private int team_id;
    private int league_id;
    private int uid;
    private String teamId;


    /**
     * Codes stored in action by onRefresh and onLoadMore to record which list gesture started the
     * current request.
     */
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;
    private int action = refresh;

    private List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();
    private int type = 0;

    private boolean is_blog_update = false;
    private int end_id = 0;
    /**
     * Paging cursor sent with each request; it is replaced by the "stime" value of each successful
     * reply and reset to 0 on refresh.
     */
    private int stime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes to the injected views and the first
        // load's callback notifies the adapter that initView creates.
        initView();
        initData();
    }

    private void initData() {
        teamId = getIntent().getStringExtra("team_id");
        try {
            // A missing extra also lands in the catch, since Integer.parseInt(null) throws
            // NumberFormatException, so team_id becomes 0 for both null and text such as "abc".
            team_id = Integer.parseInt(teamId);
        } catch (NumberFormatException e) {
            team_id = 0;
        }
        type = getIntent().getIntExtra("type", 0);
        center_txt.setText("球队动向");
        right_txt.setVisibility(View.GONE);
        focus_layout.setVisibility(View.GONE);
        iv_add_blog.setVisibility(View.GONE);
        // The first load shows the progress dialog but does not clear the list; stime is still 0
        // here, so it starts from the beginning.
        getTeamTrendsBlog(false, true);
    }


    private void initView() {
        setContentView(R.layout.ft_activity_player_dynamic);
        ViewUtils.inject(this);

        left_res.setOnClickListener(this);
        right_txt.setOnClickListener(this);

        // Load-more stays off until a reply reports is_next as true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);

        teamTrendsAdapter = new TeamTrendsAdapter(context, dynamicBeanList);
        listView.setAdapter(teamTrendsAdapter);
    }


    /**
     * The caller gets RESULT_OK only when is_blog_update is true; otherwise the screen just closes
     * with no result set.
     */
    private void rewriteFinish() {
        if (is_blog_update) {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                rewriteFinish();
                break;
        }
    }


    /**
     * isRefresh resets the cursor and replaces the list, and isRefreshLeague only controls the
     * progress dialog. Load-more passes false, false, so new rows are appended after the current
     * ones.
     */
    private void getTeamTrendsBlog(final boolean isRefresh, boolean isRefreshLeague) {
        if (isRefreshLeague) {
            showProgressDialog(context, false, true);
        }
        if (isRefresh)
            stime = 0;
        mHttp.getDynamicList(7, stime, league_id, team_id, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getTeamTrends");

                boolean is_next = false;
                try {
                    // The list is cleared inside the callback, so the old rows stay on screen
                    // until the reply arrives.
                    if (isRefresh)
                        dynamicBeanList.clear();
                    // The reply's "data" string is DES-decrypted to a JSON text whose "code" must
                    // equal the string "200" for its rows to be used.
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d("wangshang", "data:"+data);
                    JSONObject jDatas = new JSONObject(data);
                    if (jDatas.getString("code").equals("200")) {
                        if (!jDatas.isNull("info")) {
                            JSONObject jInfo = jDatas.getJSONObject("info");
                            if (!jInfo.isNull("is_next")) {
                                is_next = jInfo.getBoolean("is_next");
                            }
                            if (!jInfo.isNull("stime")) {
                                // The server's stime becomes the cursor for the next load-more
                                // request.
                                stime = jInfo.getInt("stime");
                            }
                            if (!jInfo.isNull("list")) {
                                JSONArray jlist = jInfo.getJSONArray("list");
                                DynamicBean dynamicBean = null;
                                for (int i = 0; i < jlist.length(); i++) {
                                    dynamicBean = Parser.parseDynamicListBean(jlist.getJSONObject(i));
                                    dynamicBeanList.add(dynamicBean);
                                }
                            }
                        }
                        teamTrendsAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        // When the reply has no "is_next", is_next stays false and pulling up to
                        // load more is turned off.
                        listView.setPullLoadEnable(is_next);
                    } else {
                        String errMsg = jDatas.getString("message");
                        ToastUtil.showLongToast(context, errMsg);
                    }
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                } catch (Exception e) {
                    closeProgressDialog();
                    listView.stopRefresh();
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
        // Refresh passes isRefresh true, so stime goes back to 0 and the list is rebuilt from the
        // reply.
        action = refresh;
        getTeamTrendsBlog(true, false);
    }

    @Override
    public void onLoadMore() {
        action = loadmore;
        getTeamTrendsBlog(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

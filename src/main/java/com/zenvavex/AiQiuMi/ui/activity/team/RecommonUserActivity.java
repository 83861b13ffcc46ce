/*
 * Shows a pull-to-refresh list of recommended users for a team and a city, and can send one of
 * them an invitation to join. The team id comes from the launching Intent and the city from shared
 * preferences; both are read once and reused for every request. recommendUser keeps the paging
 * state in page and end_id. A refresh resets them and clears the list when the reply arrives, a
 * load-more moves page forward and appends, and the server's isNext flag turns load-more on or
 * off. commandInTeam is public and sends one invitation for a given user, with the result shown in
 * a toast.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.RecommonUserAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐用户
 */
public class RecommonUserActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    private static final String TAG = "RecommonUserActivity";
    @ViewInject(R.id.lv_recommend_user)
    private XListView lv_recommend_user;

    private List<TeamPlayerBean> datas = new ArrayList<>();
    private RecommonUserAdapter recommendUserAdapter;
    /**
     * Read as a string extra and passed unchanged to every request.
     */
    private String teamId;
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    private String city;
    /**
     * page counts pages from 1; end_id is the cursor returned by the last successful reply, and 0
     * before any reply.
     */
    private int page = 1;
    private int end_id = 0;
    private int action = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.ft_activity_recommend_user);
        ViewUtils.inject(this);
        left_res.setOnClickListener(this);
        // Load-more starts off and is turned on only when a reply reports isNext.
        lv_recommend_user.setPullLoadEnable(false);
        lv_recommend_user.setPullRefreshEnable(true);
        lv_recommend_user.stopLoadMore();
        lv_recommend_user.stopRefresh();
        lv_recommend_user.setXListViewListener(this);
        // recommendUser changes datas in place and then calls notifyDataSetChanged on this
        // adapter.
        recommendUserAdapter = new RecommonUserAdapter(this, datas);
        lv_recommend_user.setAdapter(recommendUserAdapter);
    }


    private void initData() {
        teamId = getIntent().getStringExtra("team_id");
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
        // The first load shows a dialog and counts as a refresh, so paging starts from the
        // beginning.
        recommendUser(city, teamId, true, true);
    }


    /**
     * 推荐用户
     *
     * @param city
     * @param isRefresh
     * @param showDial
     */
    private void recommendUser(String city, String teamId, final boolean isRefresh, boolean showDial) {
        if (showDial) showProgressDialog(context, true, true);
        // A refresh starts again from page 1 with cursor 0; a load-more keeps the page that
        // onLoadMore has already moved forward.
        if (isRefresh) {
            page = 1;
            end_id = 0;
        }
        mHttp.recommendUser(city, teamId, page, end_id, "", new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "recommendUser");
                try {
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Old rows are cleared only after a successful reply, so a failed refresh
                        // keeps the current list on screen.
                        if (isRefresh) datas.clear();
                        boolean isNext = false;
                        if (!jsonObject.isNull("info")) {
                            JSONObject userInfo = jsonObject.getJSONObject("info");
                            // The returned end_id is kept as the cursor for the next load-more.
                            if (!userInfo.isNull("end_id"))
                                end_id = userInfo.getInt("end_id");
                            if (!userInfo.isNull("isNext")) isNext = userInfo.getBoolean("isNext");
                            if (!userInfo.isNull("list")) {
                                JSONArray jsonArray = userInfo.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry is parsed and appended in the order the server
                                    // sent it.
                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean
                                            (jsonArray.getJSONObject(i));
                                    datas.add(bean);
                                }
                            }

                        }
                        recommendUserAdapter.notifyDataSetChanged();
                        lv_recommend_user.stopRefresh();
                        // Load-more stays on only while the server says more rows exist; a reply
                        // without isNext turns it off.
                        lv_recommend_user.setPullLoadEnable(isNext);
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    // Both pull indicators are stopped on failure so the list doesn't stay stuck
                    // in a loading state.
                    lv_recommend_user.stopRefresh();
                    lv_recommend_user.stopLoadMore();
                    recommendUserAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    closeProgressDialog();
                    lv_recommend_user.stopRefresh();
                    lv_recommend_user.stopLoadMore();
                    recommendUserAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                lv_recommend_user.stopRefresh();
                lv_recommend_user.stopLoadMore();
                // A failed load-more takes back the page it moved to, e.g. page 3 goes back to 2,
                // so the next try asks for page 3 again. A refresh needs no rollback because page
                // is already 1.
                if (!isRefresh && page > 1) page--;
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_res) {
            finish();
        }
    }


    /**
     * 邀请用户加入球队
     *
     * @param teamId
     * @param userInfo
     */
    public void commandInTeam(String teamId, final TeamPlayerBean userInfo) {
        showProgressDialog(context, true, true);
        // Sends the team id and the chosen user's uid. A 200 reply shows a confirmation; any other
        // code shows the server's message.
        mHttp.commandInTeam(teamId, userInfo.getUid(), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("wangshang", "commandInTeam");
                try {
                    String data = DES.decryptDES(result.getString("data"));

                    LogUtil.d("wangshang", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showShortToast(context, "您已经邀请成功");
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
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
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        action = 1000;
        // A pull-down reloads from the first page without the blocking dialog, since the list
        // shows its own refresh indicator.
        page = 1;
        end_id = 0;
        recommendUser(city, teamId, true, false);
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // page moves forward before the request and is set back in onHttpErr if the request fails;
        // the end_id from the last reply is sent with it.
        page++;
        recommendUser(city, teamId, false, false);
    }
}

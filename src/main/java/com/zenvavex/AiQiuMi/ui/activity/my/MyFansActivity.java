/*
 * Lists the fans of either a team or a user in a pull-to-refresh XListView. The launch extras pick
 * the source: a non-empty "team_id" wins and loads through queryTeamFans, otherwise "uid" loads
 * through queryMyFans. Both loaders share the fields page and end_id as a paging cursor, fill the
 * datas list that the adapter reads, and switch between the list and the empty-state layout.
 * onRefresh resets the cursor and replaces the list, onLoadMore advances it and appends, and a
 * successful followOrRemove reruns onRefresh.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyFansAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我 的 粉丝
 */
public class MyFansActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "MyFansActivity";

    @ViewInject(R.id.lv_my_fans)
    private XListView lv_my_fans;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.tv_label)
    private TextView tv_label;
    /**
     * Handed to the adapter when it is built; the loaders clear and append to this same list and
     * then call notifyDataSetChanged.
     */
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();

    /**
     * Page number sent with every query; set to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    /**
     * Cursor copied from the last reply's info.end_id and sent back on the next load; for example,
     * if page 1 returns end_id 57, the next load-more sends page 2 with end_id 57. onRefresh
     * resets it to 0.
     */
    private int end_id = 0;
    private int action = 1000;          // 刷新动作

    /**
     * Looked up with findViewById rather than injected; UIUtils.setNoData shows it in place of the
     * list when datas is empty.
     */
    private RelativeLayout rl_no_data;
    private String uid;
    private String teamId;

    /**
     * The layout must be set before injection and lookups, and initView must run before initData
     * because it creates the adapter that the loaders notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_my_fans);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView(){
        left_res.setOnClickListener(this);
        lv_my_fans.setPullLoadEnable(false);
        lv_my_fans.setPullRefreshEnable(true);
        lv_my_fans.stopLoadMore();
        lv_my_fans.stopRefresh();
        lv_my_fans.setXListViewListener(this);
        // The extras are read here, before the title and the adapter mode depend on them.
        uid = getIntent().getStringExtra("uid");
        teamId = getIntent().getStringExtra("team_id");
        // A team id takes priority; a uid equal to the signed-in Constants.uid gives the own-fans
        // title, any other uid gives the other-user title, and with neither the layout's title is
        // kept.
        if(!TextUtil.isEmpty(teamId)) {
            center_txt.setText("粉丝");
        }else if(!TextUtil.isEmpty(uid)){
            if (uid.equals(Constants.uid)) {
                center_txt.setText("我的粉丝");
            }else{
                center_txt.setText("他的粉丝");
            }
        }

        // The third adapter argument is 1 for a team's fans or another user's fans and 0 only for
        // the signed-in user's own list; when teamId is empty this evaluates uid.equals, so uid is
        // expected to be present then.
        myFollowsInFragmentAdapter = new MyFansAdapter(this.context, datas, !TextUtil.isEmpty(teamId) ? 1: (uid.equals(Constants.uid) ? 0 : 1));
        lv_my_fans.setAdapter(myFollowsInFragmentAdapter);

    }

    /**
     * The first load shows the progress dialog and replaces the list; with neither extra set
     * nothing is requested.
     */
    private void initData(){
        if(!TextUtil.isEmpty(teamId)){
            queryTeamFans(true, teamId, true);
        }else if(!TextUtil.isEmpty(uid)){
            queryMyFans(true, uid, true);
        }
    }

    /**
     * Sends a follow (true) or unfollow (false) for friend_uid behind a progress dialog. The
     * reply's "data" field is DES-decrypted and parsed as JSON; code "200" triggers onRefresh so
     * the list restarts from page 1, and any other code toasts the server's message. Every path
     * through the callback closes the dialog.
     */
    public void followOrRemove(final boolean is_follow, String friend_uid) {
        showProgressDialog(this.context, true, true);
        mHttp.followOrRemove(is_follow, friend_uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "followOrRemove");
                try {
                    String baseDataStr = jsonObject.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject res = new JSONObject(data);
                    String code = res.getString("code");
                    if (code.equals("200")) {
                        // onRefresh queries without its own dialog, and the dialog opened above is
                        // closed right after this branch either way.
                        onRefresh();
                    }else{
                        String message = res.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    private MyFansAdapter myFollowsInFragmentAdapter;
    /**
     * Loads one page of a user's fans using the current page and end_id. On refresh the list is
     * emptied before the reply is decrypted, so a reply with a code other than "200" leaves it
     * empty; on load-more the new rows are appended. A "200" reply updates end_id, adds each
     * parsed entry, and switches the empty view.
     */
    private void queryMyFans(final boolean is_refresh, String uid, boolean is_tips){
        if(is_tips){
            showProgressDialog(this.context, true, true);
        }
        mHttp.queryMyFans(page, end_id, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject josnObj) throws JSONException {
                LogUtil.d(TAG, "queryMyFans");
                try {
                    if (is_refresh) {
                        datas.clear();
                    }
                    String baseDataStr = josnObj.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject result = new JSONObject(data);
                    String code = result.getString("code");
                    if (code.equals("200")) {
                        boolean isNext = false;
                        // A missing "info" or missing keys leave isNext false and end_id
                        // unchanged, and add no rows.
                        if (!result.isNull("info")) {
                            JSONObject info = result.getJSONObject("info");
                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }
                            if (!info.isNull("end_id")) {
                                end_id = info.getInt("end_id");
                            }
                            if(!info.isNull("list")){
                                JSONArray jsonArray = info.getJSONArray("list");
                                for(int i = 0; i < jsonArray.length(); i++){
                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean(jsonArray.getJSONObject(i));
                                    datas.add(bean);
                                }
                            }
                        }
                        if(datas != null && datas.size() > 0 ) {
                            UIUtils.setNoData(false, lv_my_fans, rl_no_data);
                        }else{
                            UIUtils.setNoData(true, lv_my_fans, rl_no_data);
                        }
                        lv_my_fans.stopRefresh();
                        // Pull-up loading follows the server: it is turned off when info.isNext is
                        // false or absent, so the last page ends paging.
                        lv_my_fans.setPullLoadEnable(isNext);
                        myFollowsInFragmentAdapter.notifyDataSetChanged();

                    } else {
                        String res_msg = result.getString("message");
                        ToastUtil.showLongToast(context, res_msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_fans.stopRefresh();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_fans.stopRefresh();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                // The network-error path only closes the dialog and shows a toast; the list is
                // left as it was.
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    /**
     * Same flow as queryMyFans but against the team endpoint: the parameter named uid carries the
     * team id, which is passed before end_id, with an empty string as the fourth argument.
     */
    private void queryTeamFans(final boolean is_refresh, String uid, boolean is_tips){
        if(is_tips){
            showProgressDialog(this.context, true, true);
        }
        mHttp.queryTeamFans(page, uid, end_id, "", new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject josnObj) throws JSONException {
                LogUtil.d(TAG, "queryTeamFans");
                try {
                    if (is_refresh) {
                        datas.clear();
                    }
                    String baseDataStr = josnObj.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject result = new JSONObject(data);
                    String code = result.getString("code");
                    if (code.equals("200")) {
                        boolean isNext = false;
                        if (!result.isNull("info")) {
                            JSONObject info = result.getJSONObject("info");
                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }
                            if (!info.isNull("end_id")) {
                                end_id = info.getInt("end_id");
                            }
                            if(!info.isNull("list")){
                                JSONArray jsonArray = info.getJSONArray("list");
                                for(int i = 0; i < jsonArray.length(); i++){
                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean(jsonArray.getJSONObject(i));
                                    datas.add(bean);
                                }
                            }
                        }
                        if(datas != null && datas.size() > 0 ) {
                            UIUtils.setNoData(false, lv_my_fans, rl_no_data);
                        }else{
                            UIUtils.setNoData(true, lv_my_fans, rl_no_data);
                            // Only the team list sets this label text when it has no rows.
                            tv_label.setText("暂无粉丝");
                        }
                        lv_my_fans.stopRefresh();
                        lv_my_fans.setPullLoadEnable(isNext);
                        myFollowsInFragmentAdapter.notifyDataSetChanged();

                    } else {
                        String res_msg = result.getString("message");
                        ToastUtil.showLongToast(context, res_msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_fans.stopRefresh();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_fans.stopRefresh();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes the screen.
        int resId = v.getId();
        if (resId == R.id.left_res) {
            finish();
        }
    }

    /**
     * Reloads a user's fans when a screen started with request code 10000 returns RESULT_OK with
     * isFollowFlag true. Unlike onRefresh, page and end_id are not reset here, so the reload sends
     * whatever the last load left. Team lists are not reloaded on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 10000 && data != null){
            boolean isFollowFlag = data.getBooleanExtra("isFollowFlag", false);
            if(isFollowFlag){
                if(!TextUtil.isEmpty(uid)) {
                    queryMyFans(true, uid, true);
                }

            }
        }
    }
    /**
     * Resets the cursor to page 1 and end_id 0, then replaces the list without a dialog; action is
     * set to 1000 for refresh and 1001 for load-more.
     */
    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
        end_id = 0;
        if(!TextUtil.isEmpty(teamId)){
            queryTeamFans(true, teamId, false);
        }else if(!TextUtil.isEmpty(uid)){
            queryMyFans(true, uid, false);
        }
    }

    /**
     * Advances page, keeps end_id from the last reply, and appends without a dialog; after two
     * loaded pages, for example, this requests page 3.
     */
    @Override
    public void onLoadMore() {
        action = 1001;
        page++;
        if(!TextUtil.isEmpty(teamId)){
            queryTeamFans(false, teamId, false);
        }else if(!TextUtil.isEmpty(uid)){
            queryMyFans(false, uid, false);
        }
    }
}

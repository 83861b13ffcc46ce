/*
 * Shows the users a given user follows, the signed-in user by default, in a pull-to-refresh
 * XListView with the same page and end_id paging as the fans list. initView reads the launch
 * extras and builds the adapter over datas and a selection list that item taps toggle. initData
 * registers a broadcast receiver and runs the first queryMyFollow. Refresh, load-more and the
 * receiver all go through queryMyFollow, whose failures go through onQueryFailed, and these share
 * page and end_id. The receiver registered in initData is unregistered in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenvavex.AiQiuMi.ui.adapter.my.MyFollowsAdapter;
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

/**
 * 我关注的  他关注的
 */
public class MyFollowsActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener{
    private static final String TAG = "MyFollowsActivity";

    @ViewInject(R.id.lv_recommend_user)
    private XListView lv_recommend_user;
    private RelativeLayout rl_no_data;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;

    /**
     * Handed to the adapter; queryMyFollow clears and appends to this same list before notifying.
     */
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();
    private MyFollowsAdapter myFollowsAdapter;
    /**
     * Rows toggled by list taps, passed to the adapter alongside datas.
     */
    private ArrayList<TeamPlayerBean> selectedDatas = new ArrayList<TeamPlayerBean>();

    /**
     * Page number sent with each query; queryMyFollow resets it to 1 on refresh and onQueryFailed
     * rolls back a failed increment.
     */
    private int page = 1;
    /**
     * Cursor taken from the last reply's info.end_id and sent back on the next page; reset to 0 on
     * refresh.
     */
    private int end_id = 0;
    private int action = 1000;          // 刷新动作

    /**
     * Both flags come from the launch intent and are exposed through the getters below; nothing in
     * this class reads them itself.
     */
    private boolean isFromTeamFansActivity;     // 是否从球队粉丝页面启动过来的
    private boolean is_fans;
    private TextView tv_go_to_find;
    /**
     * Kept so that onDestroy unregisters the same instance that initData registered.
     */
    private MyBroadcastReciver myBroadcastReciver;
    private String uid;
    private String teamId;
    /**
     * initView must run before initData because it sets uid, teamId and the adapter that the first
     * query uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_myfollows);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {

        is_fans = getIntent().getBooleanExtra("is_fans", false);
        isFromTeamFansActivity = getIntent().getBooleanExtra("isFromTeamFansActivity", false);
        left_res.setOnClickListener(this);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_go_to_find = (TextView) findViewById(R.id.tv_go_to_find);
        tv_go_to_find.setOnClickListener(this);
        // A missing "uid" extra falls back to the signed-in Constants.uid; a present value, even
        // an empty one, is used as given.
        if(getIntent().getStringExtra("uid") == null){
            uid = Constants.uid;
        }else {
            uid = getIntent().getStringExtra("uid");
        }
        // teamId stays null when the extra is absent, unless the branch below sets it.
        if(getIntent().getStringExtra("team_id") != null) {
            teamId = getIntent().getStringExtra("team_id");
        }
        // Viewing another user's follows forces teamId to "0", the value the query's javadoc gives
        // for that case; the own list keeps the extra or null.
        if(!TextUtil.isEmpty(uid)) {
            if(uid.equals(Constants.uid)){
                center_txt.setText("我关注的");
            }else{
                center_txt.setText("他关注的");
                teamId = "0";
            }
        }
        lv_recommend_user.setPullLoadEnable(false);
        lv_recommend_user.setPullRefreshEnable(true);
        lv_recommend_user.stopLoadMore();
        lv_recommend_user.stopRefresh();
        lv_recommend_user.setXListViewListener(this);
        // The adapter mode is 0 for the signed-in user's own list and 1 for anyone else's.
        myFollowsAdapter = new MyFollowsAdapter(this.context, datas, selectedDatas,  uid.equals(Constants.uid) ? 0 : 1);
        lv_recommend_user.setAdapter(myFollowsAdapter);
        lv_recommend_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row's selection and then redraws the list so the change
                // appears.
                onInfoItemClick(myFollowsAdapter, position);
                updateList(myFollowsAdapter);
                updateSureButton(datas.size());
            }
        });
    }

    private void updateList(MyFollowsAdapter myFollowsAdapter2) {
        myFollowsAdapter2.notifyDataSetChanged();
    }

    /**
     * Adds the tapped bean to selectedDatas, or removes it if already present, so a second tap on
     * the same row undoes the first. Membership is decided by the list's contains and remove, that
     * is by TeamPlayerBean.equals.
     */
    private void onInfoItemClick(MyFollowsAdapter adapter, int position) {
        TeamPlayerBean userInfo = adapter.getItem(position);
        if (selectedDatas.contains(userInfo)) {
            selectedDatas.remove(userInfo);
        } else {
            selectedDatas.add(userInfo);
        }
    }

    private void updateSureButton(int size) {
    }

    /**
     * The receiver is registered before the first load, which shows the dialog and replaces the
     * list.
     */
    private void initData(){
        registerBroadReceiver();
        queryMyFollow(uid, true, true, teamId);
    }

    /***
     * 查询关注列表
     * @param teamId        查看他人关注时为"0"
     */
    private void queryMyFollow(String uid, final boolean is_refresh, boolean is_tips, String teamId){
        // Requests one page of follows with an empty search string. A refresh resets page and
        // end_id here, so callers need not. Unlike the fans list, datas is cleared only after a
        // "200" reply, so a failed refresh keeps the old rows. Other codes, parse failures and
        // network errors all go through onQueryFailed.
        if(is_tips){
            showProgressDialog(this.context, true, true);
        }
        if(is_refresh){
            page = 1;
            end_id = 0;
        }
        mHttp.findOrSearchMyFollow("", page, end_id, teamId, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject josnObj) throws JSONException {
                LogUtil.d(TAG, "queryMyFollow");
                try {
                    String baseDataStr = josnObj.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject result = new JSONObject(data);
                    String code = result.getString("code");
                    if (code.equals("200")) {
                        // Clearing waits until the reply is known to be good.
                        if (is_refresh) {
                            datas.clear();
                        }
                        boolean isNext = false;
                        if (!result.isNull("info")) {
                            JSONObject info = result.getJSONObject("info");
                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }
                            // A missing end_id keeps the previous cursor, so the next page repeats
                            // it.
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
                            UIUtils.setNoData(false, lv_recommend_user, rl_no_data);
                        }else{
                            UIUtils.setNoData(true, lv_recommend_user, rl_no_data);
                        }
                        lv_recommend_user.stopRefresh();
                        // Pull-up loading stays on only while info.isNext is true.
                        lv_recommend_user.setPullLoadEnable(isNext);
                        myFollowsAdapter.notifyDataSetChanged();
                    } else {
                        String res_msg = result.getString("message");
                        ToastUtil.showLongToast(context, res_msg);
                        onQueryFailed(is_refresh);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onQueryFailed(is_refresh);
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    onQueryFailed(is_refresh);
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                onQueryFailed(is_refresh);
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Stops both indicators and undoes a failed load-more's page increment so that a retry asks
     * for the same page. For example, a failed request for page 3 drops page back to 2, and the
     * next onLoadMore sends 3 again; a refresh leaves page at 1.
     */
    private void onQueryFailed(boolean is_refresh) {
        lv_recommend_user.stopRefresh();
        lv_recommend_user.stopLoadMore();
        if (!is_refresh && page > 1) {
            page--;
        }
    }

    /**
     * Reloads the first page with the dialog when this action arrives without a "friend_uid"
     * extra; broadcasts that carry a friend_uid cause no reload.
     */
    private class MyBroadcastReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.myFollow")){
                String friend_uid = intent.getStringExtra("friend_uid");
                if(TextUtil.isEmpty(friend_uid)){
                    queryMyFollow(uid, true, true, teamId);
                }
            }
        }
    }

    /**
     * Registers on the context field for the single follow action; onDestroy unregisters it.
     */
    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    /**
     * Returns the "is_fans" launch flag; false when the extra was absent.
     */
    public boolean getIsFans() {
        return is_fans;
    }


    /**
     * Returns the "isFromTeamFansActivity" launch flag; false when the extra was absent.
     */
    public boolean getIsFromTeamFansActivity() {
        return isFromTeamFansActivity;
    }

    /**
     * 邀请该用户加入球队
     */
    public void commandInTeam(final String teamId, final TeamPlayerBean playerBean) {
        // Invites the given user, by the bean's uid, to the team. A "200" reply shows a short
        // success toast, other codes toast the server's message, and the list is not reloaded.
        // Every path closes the dialog.
        showProgressDialog(this.context, true, true);
        mHttp.commandInTeam(teamId, playerBean.getUid() ,new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject josnObj) throws JSONException {
                LogUtil.d("futao", "commandInTeam");
                try {
                    String baseDataStr = josnObj.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showShortToast(context, "您已经邀请成功");
                    }else{
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 邀请该粉丝加入球队
     */
    public void fansJoinTeam(final String teamId, final TeamPlayerBean playerBean) {
        // Handles the reply exactly like commandInTeam but calls the fansJoinTeam endpoint with
        // the same team id and bean uid.
        showProgressDialog(this.context, true, true);
        mHttp.fansJoinTeam(teamId, playerBean.getUid(), new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject josnObj) throws JSONException {
                LogUtil.d("futao", "fansJoinTeam");
                try {
                    String baseDataStr = josnObj.getString("data");
                    String data = DES.decryptDES(baseDataStr);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showShortToast(context, "您已经邀请成功");
                    }else{
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Only the back arrow is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.left_res) {
            finish();
        }
    }

    /**
     * Resets the cursor and replaces the list without a dialog; queryMyFollow repeats the same
     * reset because is_refresh is true.
     */
    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
        end_id = 0;
        queryMyFollow(uid, true, false, teamId);
    }

    /**
     * Advances page and appends without a dialog; if the request fails, onQueryFailed decrements
     * page again.
     */
    @Override
    public void onLoadMore() {
        action = 1001;
        page++;
        queryMyFollow(uid, false, false, teamId);
    }


    /**
     * Unregisters the receiver that initData registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(myBroadcastReciver);
    }
}

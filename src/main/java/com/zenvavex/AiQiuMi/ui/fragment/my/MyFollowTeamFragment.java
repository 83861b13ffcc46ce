/*
 * Shows the current user's followed teams as a paged, searchable list with pull-to-refresh and
 * load-more, and lets the user unfollow a team. queryTeamMyFollow sends the page number, the
 * end_id cursor and the search text, decrypts the DES response and fills the shared datas list,
 * which MyFollowsTeamAdapter renders. When the user confirms an unfollow, the adapter sends a
 * broadcast that this fragment's receiver turns into removeMyFollowTeam. A successful unfollow
 * removes the row and then calls getUserTeam, which refreshes the locally stored teams and tells
 * other screens through a broadcast.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh and load-more listener and as the click handler for the empty-state
 * button.
 */
public class MyFollowTeamFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    private static final String TAG = "MyFollowTeamFragment";
    /**
     * Page number sent to the server, starting at 1. onRefresh and refresh queries set it back to
     * 1, and onLoadMore adds one to it.
     */
    private int page = 1;
    private List<TeamInfo> teamInfoList = new ArrayList<>();
    private MyFollowsTeamAdapter myFollowsTeamAdapter;
    private XListView lv_my_follows_in_fragment;
    private RelativeLayout rl_no_data;
    private EditText et_search;
    private LinearLayout include_search;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    /**
     * Records which gesture started the last query (refresh or load more), using the two constants
     * above.
     */
    private int action = refresh; //1000刷新，1001为加载跟多
    private TextView tv_label;
    private TextView tv_go_to_find;
    private View EmpView;
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * The same list object that is handed to the adapter, so changes here show up once
     * notifyDataSetChanged is called.
     */
    private List<TeamInfo> datas = new ArrayList<>();
    /**
     * Paging cursor returned in the last response's info.end_id and sent with the next request. 0
     * means start from the beginning.
     */
    private int end_id = 0 ;
    public MyFollowTeamFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, because the query reads et_search and writes into the
        // adapter that initView creates.
        localView = inflater.inflate(R.layout.ft_activity_my_follows_in_fragment, container, false);
        initView();
        initData();
        bindListener();

        return localView;
    }

    public static MyFollowTeamFragment newInstance() {
        return new MyFollowTeamFragment();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current end_id and search text, so the next page is appended to datas instead
        // of replacing it.
        action = loadmore;
        page = page + 1;
        queryTeamMyFollow(false,false);
    }

    @Override
    public void onRefresh() {
        // Resets paging. queryTeamMyFollow(true, …) resets it again, so either path starts from
        // page 1 with end_id 0.
        action = refresh;
        page = 1;
        end_id = 0;
        queryTeamMyFollow(true,false);
    }

    @Override
    protected void initView() {
        rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
        include_search = (LinearLayout) localView.findViewById(R.id.include_search);
        lv_my_follows_in_fragment = (XListView) localView.findViewById(R.id.lv_my_follows_in_fragment);
        et_search = (EditText) localView.findViewById(R.id.search);
        tv_label = (TextView) localView.findViewById(R.id.tv_label);

        tv_go_to_find = (TextView) localView.findViewById(R.id.tv_go_to_find);
        tv_label.setText("还没要加入球队球迷");
        tv_go_to_find.setOnClickListener(this);
        tv_go_to_find.setText("立即加入");
        et_search.setHint("请输入球队名称");
        // Pressing Enter runs a fresh search with a progress dialog, using whatever text is in the
        // box.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_DOWN) {
                    queryTeamMyFollow(true,true);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box is cleared, the full unfiltered list is reloaded. Setting the text
                // to an empty string in code also triggers this.
                if ("".equals(s.toString())) {
                    queryTeamMyFollow(true,false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Load-more stays off until a response's isNext flag turns it on.
        lv_my_follows_in_fragment.setPullLoadEnable(false);
        lv_my_follows_in_fragment.setPullRefreshEnable(true);
        lv_my_follows_in_fragment.setXListViewListener(this);
        // The adapter keeps a reference to datas, not a copy.
        myFollowsTeamAdapter = new MyFollowsTeamAdapter(context, datas);
        lv_my_follows_in_fragment.setAdapter(myFollowsTeamAdapter);
    }


    @Override
    protected void initData() {
        // The receiver is registered before the first query, so an unfollow broadcast can be
        // handled from the start.
        registerBroadReceiver();
        queryTeamMyFollow(true,false);
    }

    /**
     * Asks the server to unfollow team_id. On a "200" code it removes the row at position, which
     * is the adapter index sent in the broadcast, refreshes the user's teams and updates the empty
     * or search views. Any other code shows the server message as a toast.
     */
    public void removeMyFollowTeam(final String team_id, final int position) {
        showProgressDialog(context, true, true);
        mHttp.removeOrFollowTeam(true, team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "removeFollowTeam");
                try {
                    // The response's "data" field is a DES-encrypted JSON string that holds code,
                    // message and info.
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject resultJson = new JSONObject(data);

                    if (resultJson.getString("code").equals("200")) {

                        if (!TextUtil.isEmpty("" + position)) {
                            datas.remove(position);
                        }
                        // Runs in the background to update the stored team list after the
                        // unfollow.
                        getUserTeam();

                        if (datas != null && datas.size() >0) {
                            UIUtils.setNoData(false,lv_my_follows_in_fragment,rl_no_data);
                        } else {
                            UIUtils.setNoData(true,lv_my_follows_in_fragment,rl_no_data);
                        }

                        // With no rows left, clearing the search box makes the text watcher fire a
                        // new unfiltered query, which then shows the no-data layout.
                        if ( datas.size() == 0) {
                            et_search.setText("");
                        } else {
                            include_search.setVisibility(View.VISIBLE);
                        }
                        myFollowsTeamAdapter.notifyDataSetChanged();

                    } else {
                        String message = resultJson.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception ex) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });

    }

    /**
     * Loads one page of followed teams. isRefresh resets page and end_id before the request and
     * clears datas only when the response arrives, so the old rows stay visible while the request
     * is in flight. isShowProgress only controls the dialog.
     */
    private void queryTeamMyFollow(final boolean isRefresh, boolean isShowProgress) {
        if(isShowProgress){
            showProgressDialog(context,true,true);
        }
        if(isRefresh){
            page = 1;
            end_id = 0;
        }
        // The search text is sent with the request, so filtering happens on the server.
        mHttp.queryTeamMyFollow(page,end_id,et_search.getText().toString(), Constants.uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "queryTeamMyFollow");
                try {
                    // Runs before decryption, so a refresh whose response then fails to parse ends
                    // with an empty list.
                    if(isRefresh){
                        datas.clear();
                    }

                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject resultJson = new JSONObject(data);
                    String code = resultJson.getString("code");

                    if (code.equals("200")) {
                        Boolean isNext = false;

                        if(!resultJson.isNull("info")){
                            JSONObject info = resultJson.getJSONObject("info");
                            if(!info.isNull("isNext")){
                                isNext = info.getBoolean("isNext");
                            }
                            if(!info.isNull("end_id")){
                                // Saved for the next load-more request. If the field is missing,
                                // the previous cursor is kept.
                                end_id = info.getInt("end_id");
                            }
                            if(!info.isNull("list")){
                                JSONArray list = info.getJSONArray("list");
                                for(int index = 0 ; index < list.length() ;  index ++ ){
                                    TeamInfo teamInfo = Parser.parseTeamInfo(list.getJSONObject(index),context,false);
                                    datas.add(teamInfo);
                                }
                            }

                        }

                        lv_my_follows_in_fragment.stopRefresh();
                        // The server's isNext decides whether the user can pull for more. It
                        // defaults to false when info or isNext is missing.
                        lv_my_follows_in_fragment.setPullLoadEnable(isNext);

                        // An empty result with no search text shows the full no-data layout and
                        // hides the search bar. An empty result for a search adds a "no result"
                        // view as the list's empty view, and only once, while EmpView is null.
                        if (datas.size() == 0) {
                            if(TextUtil.isEmpty(et_search.getText().toString())){
                                include_search.setVisibility(View.GONE);
                                lv_my_follows_in_fragment.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);

                                ((ViewGroup) lv_my_follows_in_fragment.getParent()).removeView(EmpView);
                                EmpView = null;
                            } else if (EmpView == null) {
                                EmpView = Util.setNodataView(context, 0, "搜索无结果");
                                EmpView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ((ViewGroup) lv_my_follows_in_fragment.getParent()).addView(EmpView);
                                lv_my_follows_in_fragment.setEmptyView(EmpView);
                            }
                        } else {
                            // Any rows at all restore the list and the search bar and hide the
                            // no-data layout.
                            rl_no_data.setVisibility(View.GONE);
                            include_search.setVisibility(View.VISIBLE);
                            lv_my_follows_in_fragment.setVisibility(View.VISIBLE);
                        }
                        myFollowsTeamAdapter.notifyDataSetChanged();
                    } else {
                        String message = resultJson.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_follows_in_fragment.stopRefresh();
                    myFollowsTeamAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    closeProgressDialog();
                    lv_my_follows_in_fragment.stopRefresh();
                    myFollowsTeamAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });

    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onClick(View v) {
        // Closes the host activity and posts a MainMessage with refresh set to true on EventBus
        // for whoever listens for it.
        if (v.getId() == R.id.tv_go_to_find) {
            ((Activity)context).finish();
            MainMessage msg = new MainMessage();
            msg.setRefresh(true);
            EventBus.getDefault().post(msg);
        }

    }
    /**
     * 获取用户球队信息
     */
    private void getUserTeam() {
        // Fetches the user's teams and hands them to Parser.parseTeamInfoList. It then reads the
        // type "1" teams back from TeamInfoDBManage for push setup and broadcasts the team-update
        // action.
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("MyFollowTeamFragment", "getUserTeam");
                try {
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d("MyFollowTeamFragment", "data:" + data);
                    JSONObject resultJson = new JSONObject(data);

                    if (resultJson.getString("code").equals("200")) {
                        if (!resultJson.isNull("info")) {
                            Parser.parseTeamInfoList(resultJson, context);
                        }
                        // Reads from the local database rather than the response, so it relies on
                        // the parse step above having stored the data first.
                        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (RongCloudEvent.getInstance() != null ) {

                            RongCloudEvent.getInstance().setPush(teamInfoList);
                        }
                        // Broadcast with no extras that tells listening screens the team data was
                        // updated.
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.update.team.success");
                    }
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception ex) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }
    /**
     * Unregisters any earlier receiver first, so calling this twice does not leave two receivers
     * listening for the same action.
     */
    private void registerBroadReceiver() {
        if (myBroadcastReciver != null) {
            context.unregisterReceiver(myBroadcastReciver);
        }
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
        context.registerReceiver(myBroadcastReciver, intentFilter);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter sends this action. An empty team_id only clears the search box, which
            // reloads the list through the text watcher. Otherwise the given position, which
            // defaults to 0, is unfollowed.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam")) {
                String team_id = intent.getStringExtra("team_id");
                int position = intent.getIntExtra("position",0);
                if (TextUtil.isEmpty(team_id)) {
                    et_search.setText("");
                } else {
                    removeMyFollowTeam(team_id, position);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered on the same context.
        context.unregisterReceiver(myBroadcastReciver);
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the members of one team whose id comes from the intent. getTeamMember requests the member
 * list, decrypts the reply, and fills playerInfoList with the player_list entries and, when opened
 * with isChatRoom, the fan_list entries after them. The is_at extra changes the title and is
 * exposed through getIsAt. Pull-refresh and load-more are both switched off at setup, and every
 * successful reply with info switches load-more off again.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.GroupPlayerAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员
 */
public class GroupPlayerActivity extends BaseActivity implements XListView.IXListViewListener {

    // log tag
    private static final String TAG = "GroupPlayerActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView center_txt;

    private XListView listView;

    private GroupPlayerAdapter teamPlayerAdapter; // 列表适配器

    /**
     * The adapter holds this same instance, so it is filled in place and cleared on refresh.
     */
    private ArrayList<TeamPlayerListBean> playerInfoList = new ArrayList<TeamPlayerListBean>(); // 成员用户列表
    private ArrayList<TeamPositionBean> teamPositionBeen = new ArrayList<TeamPositionBean>(); // 成员位置信息

    /**
     * Team id with any "t_" removed, as the request expects.
     */
    private String team_id;
    /**
     * Set from intent extras, each defaulting to false when absent.
     */
    private boolean isChatRoom;
    private boolean is_at;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    protected void initData() {
        if(getIntent() != null){
            if(getIntent().getStringExtra("team_id") != null){
                team_id = getIntent().getStringExtra("team_id");
            }
        }
        // replace removes every "t_", so "t_42" becomes "42".
        if(team_id != null && team_id.contains("t_")){
            team_id = team_id.replace("t_", "");
        }

        isChatRoom = getIntent().getBooleanExtra("isChatRoom",false);
        is_at = getIntent().getBooleanExtra("is_at", false);

        // With no team id, no request is made and the list stays empty.
        if (!TextUtil.isEmpty(team_id)) {
            getTeamMember(team_id, true);
        }

        if(is_at){
            center_txt.setText("选择成员");
        }else{
            center_txt.setText("成员");
        }

    }

    protected void initView() {
        setContentView(R.layout.activity_group_player);
        ViewUtils.inject(this);

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        // The adapter receives this activity as well as the context and both lists.
        teamPlayerAdapter = new GroupPlayerAdapter(this, context, playerInfoList,teamPositionBeen);
        listView.setAdapter(teamPlayerAdapter);

    }

    /**
     * Tells callers whether the screen was opened to pick a member, the same flag that sets the
     * title.
     */
    public boolean getIsAt(){
        return is_at;
    }

    @Override
    public void onLoadMore() {
        // Existing rows are kept; the request takes no page argument, so it asks for the same full
        // list again.
        getTeamMember(team_id, false);
    }

    @Override
    public void onRefresh() {
        getTeamMember(team_id, true);
    }

    public void getTeamMember(String team_id,final boolean isRefresh){
        // Only the team id is sent, so all members arrive in one reply.
        mHttp.getTeamMembers(team_id,new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("devuser","getTeamMembers");
                try {
                    String venuedata = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG,"data:"+venuedata);
                    JSONObject object = new JSONObject(venuedata);
                    String code = object.getString("code");
                    if(code.equals("200")) {
                        // Rows are cleared only after a 200 reply, so a failed refresh keeps the
                        // current members.
                        if (isRefresh) {
                            playerInfoList.clear();
                        }
                        if (!object.isNull("info")) {
                          JSONObject objectInfo = object.getJSONObject("info");
                            // In chat-room mode players and fans share one list, with players
                            // first; otherwise fans are not added.
                            if(isChatRoom){
                                if (!objectInfo.isNull("player_list")) {
                                    JSONArray array = objectInfo.getJSONArray("player_list");
                                    for (int i = 0; i < array.length(); i++) {
                                        TeamPlayerListBean playerListBean = Parser.parseTeamPlayerListBean(array.getJSONObject(i));
                                        playerInfoList.add(playerListBean);
                                    }
                                }
                                if (!objectInfo.isNull("fan_list")) {
                                    JSONArray array = objectInfo.getJSONArray("fan_list");
                                    for (int i = 0; i < array.length(); i++) {
                                        TeamPlayerListBean playerListBean = Parser.parseTeamPlayerListBean(array.getJSONObject(i));
                                        playerInfoList.add(playerListBean);
                                    }
                                }
                            }else{
                                if (!objectInfo.isNull("player_list")) {
                                    JSONArray array = objectInfo.getJSONArray("player_list");
                                    for (int i = 0; i < array.length(); i++) {
                                        TeamPlayerListBean playerListBean = Parser.parseTeamPlayerListBean(array.getJSONObject(i));
                                        playerInfoList.add(playerListBean);
                                    }
                                }
                            }
                            // These run only when the reply contains info.
                            listView.stopRefresh();
                            listView.setPullLoadEnable(false);
                            teamPlayerAdapter.notifyDataSetChanged();

                        }
                    } else {
                          String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.stopRefresh();
                    teamPlayerAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "网络错误");
                }catch ( Exception e){
                    e.printStackTrace();
                    listView.stopRefresh();
                    teamPlayerAdapter.notifyDataSetChanged();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String errorMsg) {
                // Only a toast here; the list and the refresh state are not touched.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }
}

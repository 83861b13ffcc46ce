/*
 * Lets the user invite another player into one of their own teams. It takes the player's uid and
 * the player's current teams from the intent, loads the local teams of type "1", and lists only
 * those the player is not already in. The invite button sends the team at selectedPosition with
 * the player's uid through commandInTeam. That call reports the result in a toast and keeps the
 * screen open.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.InviteInTeamAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请队员加入球队
 */
public class InviteInTeamActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.lv_recommend_user)
    private ListView lv_recommend_user;
    @ViewInject(R.id.btn_invite)
    private Button btn_invite;

    private InviteInTeamAdapter adapter;
    /**
     * datas holds every local type "1" team, teamInfoList holds the player's teams, and teamList
     * holds the filtered subset that the adapter shows and onClick indexes into.
     */
    private List<TeamInfo> datas = new ArrayList<>();
    private TeamInfo teamInfo;
    /**
     * The row to invite from. It defaults to the first row and changes only through
     * setActivitySelectedPosition.
     */
    private int selectedPosition = 0;
    private String player_uid;
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    private List<TeamInfo> teamList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_invite_in_team);
        ViewUtils.inject(this);
        bindListener();
        initData();
    }

    private void bindListener() {
        left_res.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
    }

    private void initData() {
        player_uid = getIntent().getStringExtra("player_uid");
        // The "list" extra must be present, because addAll on a null collection throws.
        teamInfoList.addAll((List<TeamInfo>) getIntent().getSerializableExtra("list"));
        datas.addAll(TeamInfoDBManage.shareManage(context).findByType("1"));
        // teamList starts as a copy of datas holding the same TeamInfo references, which lets the
        // loop below remove by object.
        teamList.addAll(datas);
        // Drop the teams the player already belongs to
        for(int i=0;i<teamInfoList.size();i++){
            for(int j=0;j<datas.size();j++){
                if(teamInfoList.get(i).getTeam_id().equals(datas.get(j).getTeam_id())){
                    TeamInfo temp = datas.get(j);
                    // remove uses equals, so the shared reference is found. A team id repeated in
                    // the player's list makes a later remove find nothing and change nothing.
                    // Example: local teams A, B, C with the player in B leave A and C.
                    teamList.remove(temp);
                }
            }
        }
        adapter = new InviteInTeamAdapter(context, teamList);
        lv_recommend_user.setAdapter(adapter);
        adapter.setSelectedPosition(selectedPosition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_res:
                InviteInTeamActivity.this.finish();
                break;
            case R.id.btn_invite:
                // If every local team is filtered out, or none is stored, the list is empty and a
                // toast is shown instead of indexing.
                if(teamList == null || teamList.size() <= 0){
                    ToastUtil.showShortToast(context, "你当前还没有加入任何球队");
                }else {
                    teamInfo = teamList.get(selectedPosition);
                    commandInTeam(teamInfo.getTeam_id(), player_uid);
                }
                break;
        }
    }

    private void commandInTeam(String team_uid, String player_uid) {
        // The dialog opened here is closed on each path below: success, server error, exceptions
        // and transport failure.
        showProgressDialog(context, true, true);
        mHttp.commandInTeam(team_uid, player_uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("wangshang", "inviteInTeam");
                try {
                    String data = json.getString("data");
                    String result_real_string = DES.decryptDES(data);
                    LogUtil.d("wangshang", "data:" + result_real_string);
                    JSONObject result_object = new JSONObject(result_real_string);
                    String code = result_object.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showShortToast(context, "邀请成功");
                    } else {
                        String message = result_object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Reached after either toast. The activity is not finished, so more
                    // invitations can be sent.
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
            public void onHttpErr(String result) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Public so code outside this class can report the chosen row. The value must stay below
     * teamList's size, or onClick throws when it reads it.
     */
    public void setActivitySelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

/*
 * Lets the user pick a set of players for one schedule, team and type code, then posts that
 * selection. initData reads the three values from the Intent, starts the player-list request and
 * attaches a TeamScaleAdapter that is handed allMembers and selectedMembers, so the list changes
 * by editing those two lists and calling notifyDataSetChanged. When the list loads, every player
 * whose num is not "0" starts out selected, and each row tap toggles one player. The confirm
 * button turns the selection into a JSON array of uid and num, posts it, and on success finishes
 * with RESULT_OK so the caller reloads.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.AddTeamSchedulePlayerScoreBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.TeamScaleAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamScaleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TeamScaleActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    @ViewInject(R.id.lv_team_scale)
    private ListView lv_team_scale;

    private TeamScaleAdapter teamScaleAdapter;

    /**
     * allMembers holds every player from the server, and selectedMembers holds a subset of those
     * same objects, looked up through contains and remove. Both lists are passed to the adapter,
     * so they are only changed in place and never reassigned.
     */
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> allMembers = new ArrayList<>();
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> selectedMembers = new ArrayList<>();

    private String scheduleId = "";
    private String team_id = "";
    /**
     * Type code from the caller, 0 if the extra is absent; it is sent unchanged with both the list
     * request and the submit.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_scale);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        tv_ok.setOnClickListener(this);
        left_res.setOnClickListener(this);
    }

    private void initData() {
        scheduleId = getIntent().getStringExtra("scheduleId");
        team_id = getIntent().getStringExtra("team_id");
        type = getIntent().getIntExtra("type", 0);
        getTeamSchedulePlayerList(scheduleId, team_id, type);
        // The adapter is built over the two lists that the fetch callback fills, and it is redrawn
        // through notifyDataSetChanged once they change.
        teamScaleAdapter = new TeamScaleAdapter(context, allMembers, selectedMembers);
        lv_team_scale.setAdapter(teamScaleAdapter);
        lv_team_scale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggle first, then redraw, so the tapped row shows its new selection state.
                onContactItemClick(teamScaleAdapter, i);
                updateList(teamScaleAdapter);
            }
        });
    }

    private void updateList(TeamScaleAdapter adpater) {
        adpater.notifyDataSetChanged();
    }

    /**
     * The item at the tapped position is cast to PlayerBean. A selected player is removed and an
     * unselected one is appended, so the selection is in tap order after the players preselected
     * at load.
     */
    private void onContactItemClick(TeamScaleAdapter adapter, int posistion) {
        AddTeamSchedulePlayerScoreBean.PlayerBean playerBean = (AddTeamSchedulePlayerScoreBean.PlayerBean) adapter.getItem(posistion);
        if (selectedMembers.contains(playerBean)) {
            selectedMembers.remove(playerBean);
        }
        else {
            selectedMembers.add(playerBean);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // An empty selection still produces an empty array and is posted.
                JSONArray arr = convertDataTypes(selectedMembers);
                addTeamSchedulePlayerScore(scheduleId, team_id, type, arr, true);
                break;
            case R.id.left_res:
                // Finishing without setResult returns RESULT_CANCELED, so EnterGrandActivity does
                // not reload.
                finish();
                break;
        }
    }

    //把实体类的值转换为json格式用于上传至服务器
    private JSONArray convertDataTypes(ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> list) {
        try {
            JSONArray array = new JSONArray();
            // One object per selected player, in selection order, carrying only the keys uid and
            // num.
            for (int i = 0; i <list.size() ; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", list.get(i).getUid());
                jsonObject.put("num", list.get(i).getNum());
                array.put(jsonObject);
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reply is decrypted and checked the same way as the other requests, but here Gson parses
     * the whole decrypted object, not just info, into AddTeamSchedulePlayerScoreBean, whose
     * getInfo supplies the players. No dialog is opened by this request, though the success path
     * and onHttpErr still call closeProgressDialog.
     */
    private void getTeamSchedulePlayerList(String scheduleId, String team_id, int type) {
        mHttp.getTeamSchedulePlayerList(scheduleId, team_id, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getTeamSchedulePlayerList");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject info = new JSONObject(data);
                    String code = info.getString("code");
                    if (code.equals("200")) {
                        if (!info.isNull("info")) {
                            AddTeamSchedulePlayerScoreBean addTeamSchedulePlayerScoreBean = new Gson().fromJson(info.toString(), AddTeamSchedulePlayerScoreBean.class);
                            updateUIAndData(addTeamSchedulePlayerScoreBean);
                            teamScaleAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        String message = info.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String s) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private void updateUIAndData(AddTeamSchedulePlayerScoreBean addTeamSchedulePlayerScoreBean) {
        // Appends the server's players, then preselects every player whose num is anything but the
        // string "0", e.g. nums "0", "3", "0" preselect only the second player.
        allMembers.addAll(addTeamSchedulePlayerScoreBean.getInfo());
        for (AddTeamSchedulePlayerScoreBean.PlayerBean playerBean : allMembers) {
            if ("0".equals(playerBean.getNum())) {

            }
            else {
                selectedMembers.add(playerBean);
            }
        }
    }

    /**
     * On "200" it finishes with RESULT_OK and an empty but non-null Intent, which is what
     * EnterGrandActivity's onActivityResult requires before it reloads. Any other code shows the
     * server's message and keeps the screen open for another try.
     */
    private void addTeamSchedulePlayerScore(String scheduleId, String team_id, int type, JSONArray all, final boolean isShow) {
        if (isShow) {
            showProgressDialog(context, true, true);
        }
        mHttp.addTeamSchedulePlayerScore(scheduleId, team_id, type, all, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject info = new JSONObject(data);
                    String code = info.getString("code");
                    if (code.equals("200")) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    else {
                        String message = info.getString("message");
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
            public void onHttpErr(String s) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
}

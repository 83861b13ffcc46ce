/*
 * Shows the players of one team in a scheduled match and submits the ones the user marks, for a
 * single event kind such as goals, cards or lineup. The schedule id, team id and kind arrive as
 * intent extras. initData sets the title from the kind, binds the adapter to the shared player
 * list and requests the players. Each server reply carries an encrypted data field that
 * DES.decryptDES turns into JSON, and code 200 means success. On confirm, the adapter's per-row
 * counts become a JSON array of uid/num pairs that is posted; on success the screen returns
 * RESULT_OK to its caller and closes.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zenvavex.AiQiuMi.ui.adapter.schedule.AddScoreAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加进球
 */

public class AddTeamSchedulePlayerScoreActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "AddTeamSchedulePlayerScoreActivity";
    @ViewInject(R.id.tv_ok)private TextView tv_ok;
    @ViewInject(R.id.lv_add_score) private ListView lv_add_score;
    @ViewInject(R.id.left_res)private ImageView left_res;
    @ViewInject(R.id.center_txt) private TextView center_txt;

    private AddScoreAdapter addScoreAdapter;
    /**
     * Backing list handed to the adapter in initData. updateUI appends to this same instance, so
     * the adapter must keep it for notifyDataSetChanged to show the new rows.
     */
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean>playerBeanList = new ArrayList<>();
    /**
     * Both ids are replaced by intent extras in initData; getStringExtra yields null if the caller
     * did not put them.
     */
    private String scheduleId = "";
    private String team_id = "";
    //进球类型 [1进球 2点球大战进球 3乌龙球 4助攻 5黄牌 6红牌 7阵容]
    private int type ;
    /**
     * Filled in convertDataTypes from the adapter. Keys are row positions and values are per-row
     * counts held as strings.
     */
    private HashMap<Integer, String> numbersmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so the annotated ids can be found;
        // initView then uses the injected views.
        setContentView(R.layout.activity_add_team_schedule_player_score);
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
        // A missing extra yields 0, which matches no case below and leaves the title unchanged,
        // but 0 is still sent with both requests.
        type = getIntent().getIntExtra("type",0);

        switch (type){
            case 1://进球
                center_txt.setText("进球");
                break;
            case 2://点球大战进球
                center_txt.setText("点球大战进球");
                break;
            case 3://乌龙球
                center_txt.setText("乌龙球");
                break;
            case 4://助攻
                center_txt.setText("助攻");
                break;
            case 5://黄牌
                center_txt.setText("黄牌");
                break;
            case 6://红牌
                center_txt.setText("红牌");
                break;
            case 7://阵容
                center_txt.setText("阵容");
                break;
        }

        // The adapter is bound before the request is sent, so the reply only has to fill
        // playerBeanList and notify.
        addScoreAdapter = new AddScoreAdapter(context, playerBeanList);
        lv_add_score.setAdapter(addScoreAdapter);
        getTeamSchedulePlayerList(scheduleId, team_id, type);
    }


    /**
     * 获取赛程中阵容的球员列表
     * @param scheduleId  赛程id
     * @param teamId 所选球队
     * @param type  类型 1进球，4助攻，5黄牌，6红牌，7阵容
     */
    private void getTeamSchedulePlayerList(String scheduleId, String teamId, int type){
        // An error reply closes any dialog and shows a network toast. A done reply is decrypted
        // and parsed, and its code decides the branch.
        mHttp.getTeamSchedulePlayerList(scheduleId, teamId, type, new FLHttpListener(){

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getTeamSchedulePlayerList");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject json1 = new JSONObject(data);
                    if(json1.getString("code").equals("200")){
                        // With a null info the list is left untouched and no toast is shown.
                        if(!json1.isNull("info")){
                            // Gson maps the whole decrypted response, and updateUI reads only its
                            // info list.
                            AddTeamSchedulePlayerScoreBean addTeamSchedulePlayerScoreBean = new Gson().fromJson(json1.toString(), AddTeamSchedulePlayerScoreBean.class);
                            updateUI(addTeamSchedulePlayerScoreBean);
                        }
                    }else{
                        String message = json1.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Reached after both the success branch and the message branch, so the dialog
                    // closes either way; each catch also closes it on a parse failure.
                    closeProgressDialog();
                }catch (JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");

                }
            }
        });
    }

    private void updateUI(AddTeamSchedulePlayerScoreBean addTeamSchedulePlayerScoreBean) {
        // Appends rather than replacing. The list starts empty and is loaded once per onCreate.
        playerBeanList.addAll(addTeamSchedulePlayerScoreBean.getInfo());
        addScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_res:
                finish();
                break;
            case R.id.tv_ok:
                // The payload is read from the adapter's counts at click time. If conversion
                // throws, the array is null and is passed on as is.
                JSONArray jsonArray = convertDataTypes(addScoreAdapter);
                addTeamSchedulePlayerScore(scheduleId,team_id,type,jsonArray,true);
                break;
        }
    }

    /**
     * 添加赛程进球数据
     * @param schedule_id  赛程id
     * @param team_id   所选球队
     * @param type  类型 1进球，4助攻，5黄牌，6红牌，7阵容
     * @param number  参赛人员
     */
    private void addTeamSchedulePlayerScore(String schedule_id,
                                            String team_id,
                                            int type,
                                            JSONArray number,
                                            boolean isProgress){
        // The confirm path passes true, so a dialog is shown before the save. Every callback
        // branch below closes it.
        if(isProgress){
            showProgressDialog(context, true, true);
        }
        mHttp.addTeamSchedulePlayerScore(schedule_id,team_id,type,number,new FLHttpListener(){

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try{
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject json1 = new JSONObject(data);
                    if(json1.getString("code").equals("200")){
                        Intent intent = new Intent();
                        // The result intent carries no extras, so the caller learns only that the
                        // save succeeded.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        String message = json1.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Runs after finish() as well, so the dialog is dismissed while the activity
                    // closes.
                    closeProgressDialog();
                }catch (JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "保存失败");
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "保存失败");

                }



            }
        });
    }


    // adapter中获取到的转换成前端所要的数据类型
    private JSONArray convertDataTypes(AddScoreAdapter addScoreAdapter){
        try{
            JSONArray ja = new JSONArray();
            // Counts come from the static AddScoreAdapter.getNumbers map. The passed instance is
            // used only to look up row beans by position.
            numbersmap=AddScoreAdapter.getNumbers();
            for (Map.Entry<Integer, String> entry : numbersmap.entrySet()) {
                int key = entry.getKey();
                // Only rows with a count above zero are sent, and num is read from the row bean,
                // not from the map value. For example, {0:"2", 1:"0"} yields a single object with
                // row 0's uid and num. A non-numeric value makes Integer.valueOf throw.
                if (Integer.valueOf(entry.getValue())>0){
                    JSONObject jo=new JSONObject();
                    jo.put("uid",addScoreAdapter.getItem(key).getUid());
                    jo.put("num",addScoreAdapter.getItem(key).getNum());
                    ja.put(jo);
                }
            }
            return ja;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return null;
    }
}

/*
 * Shows and submits one team's recorded result for a schedule entry. onCreate injects views, wires
 * clicks, then reads scheduleId and team_id from the launching Intent and fetches the record. The
 * decrypted JSON is mapped by Gson into enterGrandBean and rendered by updateUI into four score
 * fields, six count labels and six name summaries. Tapping one of the six tag rows opens a child
 * screen for result with the same two ids plus a type code, and a RESULT_OK return with data
 * triggers a fresh fetch. The commit button validates the four fields and posts them, broadcasting
 * a refresh and finishing on success.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.EnterGrandBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back arrow, the commit button and all six tag rows, dispatching on the
 * clicked view's id.
 */
public class EnterGrandActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EnterGrandActivity";
    @ViewInject(R.id.iv_team_icon)
    private ImageView iv_team_icon;

    @ViewInject(R.id.iv_team_icon_target)
    private ImageView iv_team_icon_target;

    @ViewInject(R.id.edt_score)
    private EditText edt_score;

    @ViewInject(R.id.edt_target_score)
    private EditText edt_target_score;

    @ViewInject(R.id.edt_point)
    private EditText edt_point;

    @ViewInject(R.id.edt_target_point)
    private EditText edt_target_point;

    @ViewInject(R.id.rl_tag_jinqiu)
    private RelativeLayout rl_tag_jinqiu;

    @ViewInject(R.id.tv_tag_jinqiu)
    private TextView tv_tag_jinqiu;

    @ViewInject(R.id.tv_desc_jinqiu)
    private TextView tv_desc_jinqiu;

    @ViewInject(R.id.rl_tag_dianqiu)
    private RelativeLayout rl_tag_dianqiu;

    @ViewInject(R.id.tv_tag_dianqiu)
    private TextView tv_tag_dianqiu;

    @ViewInject(R.id.tv_desc_dianqiu)
    private TextView tv_desc_dianqiu;

    @ViewInject(R.id.rl_tag_zhugong)
    private RelativeLayout rl_tag_zhugong;

    @ViewInject(R.id.tv_tag_zhugong)
    private TextView tv_tag_zhugong;

    @ViewInject(R.id.tv_desc_zhugong)
    private TextView tv_desc_zhugong;

    @ViewInject(R.id.rl_tag_hongpai)
    private RelativeLayout rl_tag_hongpai;

    @ViewInject(R.id.tv_tag_hongpai)
    private TextView tv_tag_hongpai;

    @ViewInject(R.id.tv_desc_hongpai)
    private TextView tv_desc_hongpai;

    @ViewInject(R.id.rl_tag_huangpai)
    private RelativeLayout rl_tag_huangpai;

    @ViewInject(R.id.tv_tag_huangpai)
    private TextView tv_tag_huangpai;

    @ViewInject(R.id.tv_desc_huangpai)
    private TextView tv_desc_huangpai;

    @ViewInject(R.id.rl_tag_zhengrong)
    private RelativeLayout rl_tag_zhengrong;

    @ViewInject(R.id.tv_tag_zhengrong)
    private TextView tv_tag_zhengrong;

    @ViewInject(R.id.tv_desc_zhengrong)
    private TextView tv_desc_zhengrong;

    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;

    @ViewInject(R.id.left_res)
    private ImageView left_res;

    /**
     * Both ids start as empty strings but are overwritten in initData with whatever getStringExtra
     * returns, which is null if the caller left the extra out; they are then forwarded unchanged
     * to every request and child screen.
     */
    private String scheduleId = "";
    private String team_id = "";

    /**
     * Holds the last record parsed from the server; it is replaced on each successful fetch,
     * including the reload after a child screen returns.
     */
    private EnterGrandBean enterGrandBean;

    /**
     * Request code shared by both child screens; onActivityResult reloads only for this code.
     */
    public static final int REFRESH_DATA = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_grand);
        // Injection has to come before initView, which registers listeners on the injected views.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        left_res.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        rl_tag_jinqiu.setOnClickListener(this);
        rl_tag_dianqiu.setOnClickListener(this);
        rl_tag_zhugong.setOnClickListener(this);
        rl_tag_hongpai.setOnClickListener(this);
        rl_tag_huangpai.setOnClickListener(this);
        rl_tag_zhengrong.setOnClickListener(this);
        edt_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_target_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_target_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // Both ids come from the caller's Intent, and the fetch starts at once with them, showing
        // the progress dialog.
        scheduleId = getIntent().getStringExtra("scheduleId");
        team_id = getIntent().getStringExtra("team_id");
        getTeamScheduleMatchRecorder(scheduleId, team_id, true);
    }

    /**
     * The response carries a DES-encrypted "data" string that decrypts to JSON with a "code";
     * "200" means success and "info" holds the record, any other code shows the server's
     * "message". isShow only decides whether a progress dialog opens, and every path of both
     * callbacks closes it.
     */
    private void getTeamScheduleMatchRecorder(String scheduleId, String team_id, final boolean isShow) {
        if (isShow) {
            showProgressDialog(context, true, true);
        }
        mHttp.getTeamScheduleMatchRecorder(scheduleId, team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getTeamScheduleMatchRecorder");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject info = new JSONObject(data);
                    String code = info.getString("code");
                    if (code.equals("200")) {
                        // A 200 reply whose info is missing or null leaves enterGrandBean and the
                        // screen as they were.
                        if (!info.isNull("info")) {
                            JSONObject data1 = info.getJSONObject("info");
                            // Gson maps the keys of info onto EnterGrandBean fields by name.
                            enterGrandBean = new Gson().fromJson(data1.toString(), EnterGrandBean.class);
                            if (enterGrandBean != null) {
                                updateUI(enterGrandBean);
                            }
                        }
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

    /**
     * Logos load through BitmapCache with default_team as the fallback image. The four score
     * fields are overwritten with server values, so edits not yet committed are lost on every
     * reload. Each tag label is its fixed text plus the total count in full-width parentheses,
     * e.g. a count of 3 ends the label with （3）.
     */
    private void updateUI(EnterGrandBean enterGrandBean) {
        BitmapCache.display(enterGrandBean.getTeam_logo(), iv_team_icon, R.mipmap.default_team);
        BitmapCache.display(enterGrandBean.getTarget_team_logo(), iv_team_icon_target, R.mipmap.default_team);
        edt_score.setText(enterGrandBean.getTeam_score());
        edt_target_score.setText(enterGrandBean.getTarget_team_score());
        edt_point.setText(enterGrandBean.getTeam_point_score());
        edt_target_point.setText(enterGrandBean.getTarget_team_point_score());
        tv_tag_jinqiu.setText("进球（" + enterGrandBean.getGoal_total_count() + "）");
        tv_tag_dianqiu.setText("点球大战进球（" + enterGrandBean.getPoint_goal_total_count() + "）");
        tv_tag_zhugong.setText("助攻（" + enterGrandBean.getAssists_total_count() + "）");
        tv_tag_hongpai.setText("红牌（" + enterGrandBean.getRed_card_total_count() + "）");
        tv_tag_huangpai.setText("黄牌（" + enterGrandBean.getYellow_card_total_count() + "）");
        tv_tag_zhengrong.setText("阵容（" + enterGrandBean.getLineup_total_count() + "）");
        tv_desc_jinqiu.setText(getDesc(enterGrandBean.getGoal_list()));
        tv_desc_dianqiu.setText(getDesc(enterGrandBean.getPoint_goal_list()));
        tv_desc_zhugong.setText(getDesc(enterGrandBean.getAssists_list()));
        tv_desc_hongpai.setText(getDesc(enterGrandBean.getRed_card_list()));
        tv_desc_huangpai.setText(getDesc(enterGrandBean.getYellow_card_list()));
        tv_desc_zhengrong.setText(getDesc(enterGrandBean.getLineup_list()));
    }

    /**
     * Builds each entry as name(num) and joins them with commas and no trailing comma, e.g.
     * realname "A" num 7 followed by an empty realname with nickname "B" num 10 gives
     * "A(7),B(10)". An empty list returns fixed placeholder text instead.
     */
    private String getDesc(List<? extends EnterGrandBean.BasicBean> datas) {
        if (datas.size() == 0) {
            return "暂无";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            builder.append(getRealNameOrNickname(datas.get(i).getRealname(), datas.get(i).getNickname()) + "(" + datas.get(i).getNum() + ")");
            // The comma is added after every entry except the last one.
            if (i == datas.size() - 1) {

            }
            else {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * The real name wins whenever TextUtil.isEmpty reports it as non-empty; otherwise the nickname
     * is returned.
     */
    private String getRealNameOrNickname(String realName, String nickName) {
        if (!TextUtil.isEmpty(realName)) {
            return realName.toString();
        }
        else {
            return nickName.toString();
        }
    }

    /**
     * Each tag row maps to a fixed type code for goToActivity: rl_tag_jinqiu 1, rl_tag_dianqiu 2,
     * rl_tag_zhugong 4, rl_tag_hongpai 6, rl_tag_huangpai 5, rl_tag_zhengrong 7.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tag_jinqiu:
                goToActivity(1);
                break;
            case R.id.rl_tag_dianqiu:
                goToActivity(2);
                break;
            case R.id.rl_tag_zhugong:
                goToActivity(4);
                break;
            case R.id.rl_tag_hongpai:
                goToActivity(6);
                break;
            case R.id.rl_tag_huangpai:
                goToActivity(5);
                break;
            case R.id.rl_tag_zhengrong:
                goToActivity(7);
                break;
            case R.id.tv_commit:
                // Accepted: scores and points all filled, only the scores filled, or everything empty
                if (!(!"".equals(edt_score.getText().toString()) &&
                                !"".equals(edt_target_score.getText().toString()) &&
                                !"".equals(edt_point.getText().toString()) &&
                                !"".equals(edt_target_point.getText().toString()) ||
                        !"".equals(edt_score.getText().toString()) &&
                                !"".equals(edt_target_score.getText().toString()) &&
                                "".equals(edt_point.getText().toString()) &&
                                "".equals(edt_target_point.getText().toString()) ||
                        "".equals(edt_score.getText().toString()) &&
                                "".equals(edt_target_score.getText().toString()) &&
                                "".equals(edt_point.getText().toString()) &&
                                "".equals(edt_target_point.getText().toString()))) {
                    // Any other mix, e.g. both scores filled but only one point field, shows a
                    // short toast and sends nothing.
                    ToastUtil.showShortToast(context, "请输入完整比分");
                }
                else {
                    // The current text of all four fields is sent as is, so empty point fields, or
                    // all four empty, go out as empty strings.
                    addMatchResult(true);
                }

                break;
            case R.id.left_res:
                // The back arrow reports RESULT_OK with an empty Intent whether or not anything
                // was saved, just as onBackPressed does.
                Intent intent_1 = new Intent();
                setResult(Activity.RESULT_OK, intent_1);
                finish();
                break;
        }
    }

    /**
     * Type 7 opens TeamScaleActivity and every other type opens
     * AddTeamSchedulePlayerScoreActivity. Both receive the same three extras and the REFRESH_DATA
     * request code, so a successful return reloads this screen.
     */
    private void goToActivity(int type) {
        if (type == 7) {
            Intent intent = new Intent(this, TeamScaleActivity.class);
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("team_id", team_id);
            intent.putExtra("type", type);
            startActivityForResult(intent, REFRESH_DATA);
        }
        else {
            Intent intent = new Intent(this, AddTeamSchedulePlayerScoreActivity.class);
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("team_id", team_id);
            intent.putExtra("type", type);
            startActivityForResult(intent, REFRESH_DATA);
        }
    }

    /**
     * Uses the same decrypt-and-check reply as the fetch. On "200" it broadcasts the schedule
     * refresh action with no payload, sets RESULT_OK and finishes. Unlike the fetch, onHttpErr and
     * non-JSON exceptions close the dialog without any toast.
     */
    private void addMatchResult(boolean isShow) {
        if (isShow) {
            showProgressDialog(context, true, true);
        }
        mHttp.setMatchRecorder(scheduleId, team_id, edt_score.getText().toString(), edt_target_score.getText().toString(), edt_point.getText().toString(), edt_target_point.getText().toString(), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject info = new JSONObject(data);
                    String code = info.getString("code");
                    if (code.equals("200")) {
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    else {
                        String message = info.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Also reached after finish() on success, so the dialog closes on every
                    // outcome that does not throw.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String s) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Reloads only when a child screen returned RESULT_OK for REFRESH_DATA with a non-null Intent.
     * TeamScaleActivity's back arrow finishes without setting a result, so leaving that way does
     * not trigger a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REFRESH_DATA) {
                if (data != null) {
                    getTeamScheduleMatchRecorder(scheduleId, team_id, true);
                }
            }
        }
    }

    /**
     * Overrides the default back handling so the back key also reports RESULT_OK with an empty
     * Intent, matching the back arrow.
     */
    @Override
    public void onBackPressed() {
        Intent intent_1 = new Intent();
        setResult(Activity.RESULT_OK, intent_1);
        finish();
    }
}

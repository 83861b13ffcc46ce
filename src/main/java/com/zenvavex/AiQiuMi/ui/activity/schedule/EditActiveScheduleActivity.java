/*
 * Loads an existing activity-type schedule, shows it for editing and submits the changes. initData
 * reads scheduleId and team_id from the intent and requests the details with type 3. The response
 * handler decrypts the "data" field, parses it, fills the views and sets the place, coordinate and
 * is_public fields. The time dialogs, the location screen and the toggle update the same fields.
 * On submit, the text views are read back and sent with the stored place, coordinates and
 * is_public flag. A successful save broadcasts a refresh action, returns RESULT_OK and closes the
 * screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseStartTimeDialog;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑活动日程
 */
public class EditActiveScheduleActivity extends BaseActivity {
    private static final String TAG = "EditMatchScheduleActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res; // 返回
    @ViewInject(R.id.right_txt)
    private TextView right_txt; // 提交

    @ViewInject(R.id.edt_activity_name)
    private EditText edt_activity_name; // 活动标题
    @ViewInject(R.id.star_time)
    private RelativeLayout rl_star_time; // 开始时间布局
    @ViewInject(R.id.match_start_time)
    private TextView tv_match_start_time; // 开始时间
    @ViewInject(R.id.tv_star_time) // 开始时间提示信息
    private TextView tv_star_time;
    @ViewInject(R.id.register_end) // 截止时间布局
    private RelativeLayout rl_register_end;
    @ViewInject(R.id.match_register_end) // 截止时间时间
    private TextView tv_match_register_end;
    @ViewInject(R.id.tv_register_end) // 截止时间提示信息
    private TextView tv_register_end;
    @ViewInject(R.id.match_place_layout) // 添加地点布局
    private RelativeLayout rl_match_place_layout;
    @ViewInject(R.id.tv_match_place) // 添加的地点
    private TextView tv_match_place;
    @ViewInject(R.id.edt_max_people) // 报名最大人数
    private EditText edt_max_people;
    @ViewInject(R.id.tv_limit) // 计算剩余字数
    private TextView tv_limit;
    @ViewInject(R.id.edt_intro) // 活动简介
    private EditText edt_intro;
    @ViewInject(R.id.dian_name2) // 开始时间旁的提示信息
    private TextView tv_dian_name2;
    @ViewInject(R.id.team_color) // 隐藏整个布局
    private RelativeLayout rl_team_color;
    @ViewInject(R.id.tb_on_off) // 是否公开开关
    private ToggleButton tb_on_off;

    /**
     * Request type for the detail call; initData sets it to 3 before the request.
     */
    private int type;
    /**
     * An empty string means no place is chosen; the submit handler relies on this to avoid sending
     * the placeholder text.
     */
    private String place = "";
    /**
     * The coordinates are kept as strings from the server or the location screen and sent back
     * unchanged.
     */
    private String place_lng = "";
    private String place_lat = "";
    private String match_time = "";
    private String enroll_time = "";
    private String match_title;
    private String match_desc = "";
    private String max_player = "";
    private String team_id;
    private String scheduleId;
    /**
     * 1 when the schedule is public and 0 when it is not; the server value and the toggle both
     * overwrite it.
     */
    private int is_public = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * initView
     */
    protected void initView() {
        setContentView(R.layout.activity_edit_schedule_active);
        ViewUtils.inject(this);
    }

    /**
     * init the Data
     */
    protected void initData() {
        rl_team_color.setVisibility(View.GONE);
        scheduleId = getIntent().getStringExtra("scheduleId"); // 接受scheduleId
        team_id = getIntent().getStringExtra("team_id"); // 接受team_id

        // The server request is asynchronous, so the views are filled later in onHttpDone, after
        // bindListener has run.
        type = 3;
        getTeamScheduleDetail(scheduleId, team_id, type);
        // The counter starts full; when the loaded description is set into edt_intro, the text
        // watcher recomputes it.
        tv_limit.setText("1000/1000");
    }

    /**
     * bindListener
     */
    protected void bindListener() {

        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 提交按钮 编辑活动日程
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                match_title = edt_activity_name.getText().toString();
                // Times are read from the text views rather than the fields, so a time loaded from
                // the server and never changed is still sent.
                match_time = tv_match_start_time.getText().toString();
                enroll_time = tv_match_register_end.getText().toString();
                // When no place is set, the text view shows the "地点" placeholder, so place stays
                // empty instead of taking that text; otherwise the view holds the loaded or picked
                // place.
                if ("".equals(place)) { // 未添加地点
                    place = "";
                } else {
                    place = tv_match_place.getText().toString();
                }

                max_player = edt_max_people.getText().toString();
                match_desc = edt_intro.getText().toString();

                editTeamActiveSchedule(scheduleId, match_title, match_time, enroll_time, place, place_lat, place_lng, match_desc, max_player, team_id, is_public);
            }
        });
        // 开始时间
        rl_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.createChooseStartTimeDialog(context,
                        new ChooseStartTimeDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI(String message) {
                                tv_star_time.setVisibility(View.GONE);
                                tv_dian_name2.setVisibility(View.GONE);
                                // match_time is set here, but the submit handler re-reads the text
                                // view anyway, so both paths give the same value.
                                match_time = message;
                                tv_match_start_time.setText(message);
                            }
                        });
            }
        });

        // 截止报名时间
        rl_register_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProgressDialogUtil.createChooseStartTimeDialog(context,
                        new ChooseStartTimeDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI(String message) {
                                tv_register_end.setVisibility(View.GONE);
                                enroll_time = message;
                                tv_match_register_end.setText(message);
                            }
                        });
            }
        });

        // 添加地点
        rl_match_place_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ChooseLocationActivity.class);
                // The request code 10000 is matched in onActivityResult to pick up the chosen
                // place.
                startActivityForResult(intent, 10000);
            }
        });

        // 计算活动简介剩余字数
        edt_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a 12-character description gives 1000 - 12 = 988 and shows
                // "988/1000".
                int allNum = 1000 - s.length();
                tv_limit.setText(allNum + "/1000");
            }
        });

        // 是否公开
        tb_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The toggle also fires when the loaded public flag calls setChecked and changes
                // its state, so is_public stays in step with what is shown.
                if (isChecked) {
                    is_public = 1;
                } else {
                    is_public = 0;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择完成后返回数据
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            place = data.getStringExtra("place");
            // Each coordinate is replaced only when the result carries it, so earlier values
            // survive a result without them.
            if (data.getStringExtra("place_lng") != null) {
                place_lng = data.getStringExtra("place_lng");

            }
            if (data.getStringExtra("place_lat") != null) {
                place_lat = data.getStringExtra("place_lat");

            }
            // The view is updated only for a non-empty place, so the placeholder and its colour
            // stay when nothing was picked.
            if (!TextUtil.isEmpty(place)) {
                tv_match_place.setText(place);
                tv_match_place.setTextColor(getResources().getColor(
                        R.color.main_front_color));
            }

            LogUtil.d(TAG, "place22:" + place);
            LogUtil.d(TAG, "place_lng:" + place_lng);
            LogUtil.d(TAG, "place_lat:" + place_lat);

        }

    }

    /**
     * 获取日程详情
     */
    private void getTeamScheduleDetail(String schedule_id, String team_id, int type) {

        mHttp.getTeamScheduleDetail(
                schedule_id,
                team_id,
                type,
                new FLHttpListener() {

                    @Override
                    public void onHttpDone(JSONObject response)
                            throws JSONException {
                        LogUtil.d(TAG, "getTeamScheduleDetail");
                        try {
                            // 一级data
                            String data = response.getString("data");
                            // The response's "data" field is a DES-encrypted string; once
                            // decrypted, it is a JSON object holding code, message and info.
                            data = DES.decryptDES(data);
                            LogUtil.d(TAG, "data:" + data);
                            JSONObject objJson = new JSONObject(data);
                            String code = objJson.getString("code");
                            // The code is compared as the string "200"; any other code shows the
                            // server's message and leaves the views as they are.
                            if (code.equals("200")) {
                                // Each key is applied only when present and non-null, so missing
                                // fields keep the layout's defaults.
                                if(!objJson.isNull("info") ) {
                                    JSONObject infoJson = objJson.getJSONObject("info");
                                    if(!infoJson.isNull("title") ){
                                        edt_activity_name.setText(infoJson.getString("title"));
                                        // Moves the cursor to the end of the loaded title.
                                        edt_activity_name.setSelection(edt_activity_name.getText().length());
                                    }
                                    if(!infoJson.isNull("start_time") ){
                                        tv_star_time.setVisibility(View.GONE);
                                        tv_dian_name2.setVisibility(View.GONE);
                                        tv_match_start_time.setText(infoJson.getString("start_time"));
                                    }
                                    if(!infoJson.isNull("enroll_time") ){
                                        tv_register_end.setVisibility(View.GONE);
                                        tv_match_register_end.setText(infoJson.getString("enroll_time"));
                                    }
                                    if(!infoJson.isNull("place") ){
                                        // The place is stored even when empty, which keeps the
                                        // submit handler's empty-place check correct.
                                        place =infoJson.getString("place");
                                        if("".equals(infoJson.getString("place"))) {
                                            // An empty place shows the "地点" placeholder in the
                                            // default colour instead of a blank.
                                            tv_match_place.setText("地点");
                                        } else {
                                            tv_match_place.setText(infoJson.getString("place"));
                                            tv_match_place.setTextColor(getResources().getColor(R.color.main_front_color));
                                        }
                                    }
                                    if(!infoJson.isNull("place_lat") ){
                                        place_lat =infoJson.getString("place_lat");
                                    }
                                    if(!infoJson.isNull("place_lng") ){
                                        place_lng =infoJson.getString("place_lng");
                                    }
                                    if(!infoJson.isNull("max_player") ){
                                        edt_max_people.setText(infoJson.getString("max_player"));
                                    }
                                    if(!infoJson.isNull("desc") ){
                                        edt_intro.setText(infoJson.getString("desc"));
                                    }

                                    if(!infoJson.isNull("public") ){
                                        is_public =infoJson.getInt("public");
                                        // Any value other than 1 unchecks the toggle, and
                                        // is_public keeps the server's number.
                                        if(is_public ==1 ){
                                            tb_on_off.setChecked(true);
                                        } else {
                                            tb_on_off.setChecked(false);
                                        }
                                    }
                                }
                            } else {
                                String message = objJson.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "数据解析失败");
                            finish();
                        }catch (Exception e){
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "数据解析失败");
                            finish();
                        }

                    }

                    @Override
                    public void onHttpErr(String errJson) {
                        // A network error keeps the screen open with the unfilled views.
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
    }
    /**
     * 编辑活动日程
     */
    private void editTeamActiveSchedule(String schedule_id, String match_title, String still_time, String enroll_time,
                                        String place, String place_lat, String place_lng,
                                        String match_desc, String max_player, String team_id, int is_public) {

        // The progress dialog is closed in every path of the listener below: success, server
        // error, parse failure and network error.
        showProgressDialog(context, true, true);
        mHttp.editTeamActiveSchedule(
                schedule_id,
                match_title,
                still_time,
                enroll_time,
                place,
                place_lat,
                place_lng,
                match_desc,
                max_player,
                team_id,
                is_public,
                new FLHttpListener() {

                    @Override
                    public void onHttpDone(JSONObject response)
                            throws JSONException {
                        LogUtil.d("futao", "editTeamMatchSchedule");
                        try {
                            // 一级data
                            String data = response.getString("data");
                            data = DES.decryptDES(data);
                            LogUtil.d("futao", "data:" + data);
                            JSONObject objJson = new JSONObject(data);
                            String code = objJson.getString("code");
                            // On success, the refresh broadcast tells receivers of that action
                            // that the schedule changed; the caller then gets RESULT_OK with an
                            // empty intent.
                            if (code.equals("200")) {
                                BroadUtil
                                        .sendBroadReceiverWithNoData(
                                                context,
                                                "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                                Intent mIntent = new Intent();
                                setResult(RESULT_OK, mIntent);
                                finish();
                            } else {
                                String message = objJson.getString("message");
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
                    public void onHttpErr(String errJson) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

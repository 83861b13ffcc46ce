/*
 * Lets a team edit an existing match schedule entry: on creation it binds the views by annotation,
 * then fetches the entry's detail using the scheduleId and team_id from the launching Intent and
 * fills both the form and the backing fields from the reply. Pickers update the visible TextView
 * and the field behind it together; dialogs handle match type and the two times, and child
 * activities handle opponent and place. Tapping the right title text reads the form back into the
 * fields, requires an opponent, and posts the edit. On a "200" code it broadcasts a schedule
 * refresh, returns RESULT_OK and closes. Both server replies carry a "data" string that is
 * decrypted with DES before being parsed as JSON.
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
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseStartTimeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.MatchTypeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SelectColorDialog;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each picker keeps a private field and a label in step, and the save handler reads most values
 * back from the labels, so any new picker must write its label as well as its field.
 */
public class EditMatchScheduleActivity extends BaseActivity {
    private static final String TAG = "EditMatchScheduleActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.edt_match_name)
    private EditText edt_match_name;
    @ViewInject(R.id.match_type)
    private RelativeLayout rl_match_type;
    @ViewInject(R.id.match_opponent)
    private RelativeLayout rl_match_opponent;
    @ViewInject(R.id.star_time)
    private RelativeLayout rl_star_time;
    @ViewInject(R.id.register_end)
    private RelativeLayout rl_register_end;
    @ViewInject(R.id.match_place_layout)
    private RelativeLayout rl_match_place_layout;
    @ViewInject(R.id.edt_max_people)
    private EditText edt_max_people;
    @ViewInject(R.id.tv_team_color)
    private TextView tv_team_color;
    @ViewInject(R.id.match_start_time)
    private TextView tv_match_start_time;
    @ViewInject(R.id.match_register_end)
    private TextView tv_match_register_end;
    @ViewInject(R.id.tv_match_place)
    private TextView tv_match_place;
    @ViewInject(R.id.tv_match_type)
    private TextView tv_match_type;
    @ViewInject(R.id.tv_match_type_default)
    private TextView tv_match_type_default;
    @ViewInject(R.id.tv_match_opponent)
    private TextView tv_match_opponent;
    @ViewInject(R.id.tv_star_time)
    private TextView tv_star_time;
    @ViewInject(R.id.tv_register_end)
    private TextView tv_register_end;
    @ViewInject(R.id.tv_limit)
    private TextView tv_limit;
    @ViewInject(R.id.edt_intro)
    private EditText edt_intro;
    @ViewInject(R.id.tb_on_off)
    private ToggleButton tb_on_off;
    @ViewInject(R.id.tv_dian)
    private TextView tv_dian;
    @ViewInject(R.id.dian_name2)
    private TextView tv_dian_name2;
    private String scheduleId;//日程id
    private int type;//日程类型

    /**
     * These start empty and are filled either by the detail load or by a picker result; they are
     * sent to the server as they stand.
     */
    private String place = "";
    private String target_team_name = "";
    private String target_team_id = "";
    private String place_lng = "";
    private String place_lat = "";
    /**
     * Zero means no colour; otherwise it is a one-based index into Constants.backColor, so 3
     * selects backColor[2].
     */
    private int home_color = 0; //球衣颜色

    /**
     * Save inputs, filled from the form only when the right title text is tapped.
     */
    private String match_player = "";
    private String match_title;
    private String match_time = "";
    private String enroll_time = "";
    private String match_desc = "";
    private String max_player = "";
    private String team_color = "";
    private String team_id;
    /**
     * 1 for public, 0 for not; it follows the toggle and the "public" value from the detail load,
     * and it defaults to public.
     */
    private int is_public = 1;

    /**
     * initView must run before initData, because initData writes tv_limit and the detail callback
     * writes many injected views, which are set only after injection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView(){
        // The layout has to be set before ViewUtils.inject, since the @ViewInject ids are looked
        // up in it.
        setContentView(R.layout.activity_edit_schedule_match);
        ViewUtils.inject(this);
    }

    protected void initData(){

        // Both extras are passed straight to the detail request and later to the edit request,
        // including when the launcher left them out.
        scheduleId = getIntent().getStringExtra("scheduleId");
        team_id = getIntent().getStringExtra("team_id");
        // This screen only ever asks for schedule type 2.
        type = 2;
        getTeamScheduleDetail(scheduleId, team_id, type);

        //默认1000字
        tv_limit.setText(1000+"/1000");
    }

    protected void bindListener(){
        // Back arrow: closes without saving and without setting a result.
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMatchScheduleActivity.this.finish();
            }
        });

        // Save: reads the current form into the fields, then posts the edit only if an opponent
        // name is present.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                match_title = edt_match_name.getText().toString();
                match_player = tv_match_type.getText().toString();
                // The shown opponent text is taken only when the field is already non-empty, so an
                // opponent from the detail load or the picker is kept. An entry with no opponent
                // keeps the field empty, and the save is then refused with the toast below.
                if("".equals(target_team_name)){
                    target_team_name = "";
                }else{
                    target_team_name = tv_match_opponent.getText().toString();
                }
                match_time = tv_match_start_time.getText().toString();
                enroll_time = tv_match_register_end.getText().toString();
                // Same rule for the place, but an empty place does not block the save.
                if("".equals(place)){
                    place = "";
                }else{
                    place = tv_match_place.getText().toString();
                }
                max_player = edt_max_people.getText().toString();
                // The colour goes to the server as its number in text, for example 3 becomes "3"
                // and no colour becomes "0".
                team_color = String.valueOf(home_color);
                match_desc = edt_intro.getText().toString(); //比赛介绍
                // Only the opponent is checked here; title, times, player count and the other
                // fields are sent as typed or picked.
                if(TextUtil.isEmpty(target_team_name)){
                    ToastUtil.showShortToast(context, "请填写比赛对手");
                }else {
                    editTeamMatchSchedule(scheduleId, match_title, match_time, target_team_id,target_team_name, match_player, enroll_time, place, place_lat,place_lng,match_desc,max_player,team_color,team_id,is_public);
                }
            }
        });

        tv_team_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour dialog shows Constants.backColor and reports a zero-based position,
                // or onClear to remove the colour.
                ProgressDialogUtil.showSelectColorDialog(context, Constants.backColor)
                        .setListener(new SelectColorDialog.OnSelectColorListener() {
                            @Override
                            public void onSelectColor(int position) {
                                tv_team_color.setBackgroundResource(Constants.backColor[position]);
                                // Stored one-based so that 0 stays free for no colour; position 0
                                // gives 1, and the detail loader reverses this with home_color-1.
                                home_color = position + 1;
                            }

                            @Override
                            public void onClear() {
                                tv_team_color.setBackgroundResource(R.mipmap.information_colour_no);
                                home_color = 0;
                            }
                        });
            }
        });

        // The request code is matched in onActivityResult to read target_team_name and
        // target_team_id.
        rl_match_opponent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseOpponentsActivity.class);
                startActivityForResult(intent, 0x2711);
            }
        });

        rl_match_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog writes the chosen text to tv_match_type, which is what the save
                // handler sends as match_player.
                ProgressDialogUtil.createMatchTypeDialog(context, new MatchTypeDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sel) {
                        tv_match_type_default.setVisibility(View.GONE);
                        tv_match_type.setText(sel);
                        match_player = sel;
                    }
                });
            }
        });

        // Picking a start time hides the placeholder texts beside the field and shows the chosen
        // value.
        rl_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.createChooseStartTimeDialog(context, new ChooseStartTimeDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sel) {
                        tv_star_time.setVisibility(View.GONE);
                        tv_dian_name2.setVisibility(View.GONE);
                        match_time = sel;
                        tv_match_start_time.setText(sel);
                    }
                });
            }
        });

        // The registration end uses the same time dialog; only its own placeholder is hidden.
        rl_register_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.createChooseStartTimeDialog(context, new ChooseStartTimeDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sel) {
                        tv_register_end.setVisibility(View.GONE);
                        enroll_time = sel;
                        tv_match_register_end.setText(sel);
                    }
                });
            }
        });

        // The request code is matched in onActivityResult to read place, place_lng and place_lat.
        rl_match_place_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseLocationActivity.class);
                startActivityForResult(intent, 0x2710);
            }
        });

        edt_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Remaining characters are 1000 minus the current length, for example 250 typed gives
            // "750/1000"; this also runs when the detail load sets the description.
            @Override
            public void afterTextChanged(Editable s) {
                //及时更新限制字数统计文本
                tv_limit.setText(1000 - s.length() + "/1000");
            }
        });

        // Maps the toggle state to the server flag: checked is 1, unchecked is 0.
        tb_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_public = 1;
                }else
                    is_public = 0;
            }
        });
    }

    /**
     * Only the opponent and place request codes are handled, and each reads its extras only on
     * RESULT_OK. Any other code or a cancelled result leaves the form as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0x2710: // 接收选择的地点,定位定址
                if (resultCode == RESULT_OK) {
                    // Longitude and latitude are replaced only when the result carries them, so
                    // coordinates from the detail load survive a result without them.
                    place = intent.getStringExtra("place");
                    if(intent.getStringExtra("place_lng") != null){
                        place_lng = intent.getStringExtra("place_lng"); //经度
                    }
                    if(intent.getStringExtra("place_lat") != null){
                        place_lat = intent.getStringExtra("place_lat"); //纬度
                    }
                    // The label and its colour change only for a non-empty place, but the place
                    // field takes the returned value either way.
                    if (!TextUtil.isEmpty(place)) {
                        tv_match_place.setText(place);
                        tv_match_place.setTextColor(this.getResources().getColor(R.color.main_front_color));
                    }
                    LogUtil.d(TAG, "place22:"+place);
                    LogUtil.d(TAG, "place_lng:"+place_lng);
                    LogUtil.d(TAG, "place_lat:"+place_lat);
                }
                break;
            case 0x2711: // 接收选择的对手
                if (resultCode == RESULT_OK) {
                    target_team_name = intent.getStringExtra("target_team_name");
                    // An opponent result without an id keeps the previous target_team_id while the
                    // name is replaced.
                    if(intent.getStringExtra("target_team_id") != null){
                        target_team_id = intent.getStringExtra("target_team_id");
                    }

                    // Hiding tv_dian removes the placeholder marker once a real opponent name is
                    // shown.
                    if (!TextUtil.isEmpty(target_team_name)) {
                        tv_match_opponent.setText(target_team_name);
                        tv_match_opponent.setTextColor(this.getResources().getColor(R.color.main_front_color));
                        tv_dian.setVisibility(View.GONE);
                    }
                    LogUtil.d(TAG, "team22:"+target_team_name);
                }
                break;
        }
    }

    /**
     * Loads the entry and fills each form field only when its key is present and non-null, so
     * absent keys leave the layout defaults.
     */
    private void getTeamScheduleDetail(String scheduleId, String teamId, int type){
        mHttp.getTeamScheduleDetail(scheduleId, teamId, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getTeamScheduleDetail");
                try {
                    String data = jsonObject.getString("data");
                    // The reply's "data" is an encrypted string; it must be decrypted with DES
                    // before the inner JSON with "code", "message" and "info" can be read.
                    data = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject object=new JSONObject(data);
                    // The code is compared as a string; any other value shows the server's
                    // "message" and leaves the form unfilled.
                    if (object.getString("code").equals("200")) {
                        //获取比赛详情
                        if(!object.isNull("info")){
                        JSONObject info=object.getJSONObject("info");

                            if(!info.isNull("title")){
                                edt_match_name.setText(info.getString("title"));
                                edt_match_name.setSelection(edt_match_name.getText().length());
                            }
                            // A player value of "0" shows the default hint; any other value is
                            // shown with the suffix, so "5" becomes "5人制".
                            if(!info.isNull("player")){
                                if("0".equals(info.getString("player"))){
                                    tv_match_type_default.setVisibility(View.VISIBLE);
                                }else {
                                    tv_match_type_default.setVisibility(View.GONE);
                                    tv_match_type.setText(info.getString("player") + "人制");
                                }
                            }
                            if(!info.isNull("target_team_id")){
                                target_team_id = info.getString("target_team_id");
                            }
                            // An empty opponent name is still stored in the field, and the save
                            // handler then refuses to post until an opponent is picked.
                            if(!info.isNull("target_team_name")){
                                target_team_name = info.getString("target_team_name");
                                if("".equals(info.getString("target_team_name"))){
                                    tv_match_opponent.setText("对手");
                                }else{
                                    tv_match_opponent.setText(info.getString("target_team_name"));
                                    tv_match_opponent.setTextColor(getResources().getColor(R.color.main_front_color));
                                    tv_dian.setVisibility(View.GONE);
                                }
                            }
                            if(!info.isNull("start_time")){
                                tv_star_time.setVisibility(View.GONE);
                                tv_dian_name2.setVisibility(View.GONE);
                                tv_match_start_time.setText(info.getString("start_time"));
                            }
                            if(!info.isNull("enroll_time")){
                                tv_register_end.setVisibility(View.GONE);
                                tv_match_register_end.setText(info.getString("enroll_time"));
                            }
                            // An empty place shows the "地点" placeholder but is still stored, so
                            // the save sends it empty.
                            if(!info.isNull("place")){
                                place = info.getString("place");
                                if("".equals(info.getString("place"))){
                                    tv_match_place.setText("地点");
                                }else{
                                    tv_match_place.setText(info.getString("place"));
                                    tv_match_place.setTextColor(getResources().getColor(R.color.main_front_color));
                                }
                            }
                            if(!info.isNull("place_lat")){
                                place_lat = info.getString("place_lat");
                            }
                            if(!info.isNull("place_lng")){
                                place_lng = info.getString("place_lng");
                            }
                            // A numeric team_color such as "3" selects backColor[2]. A non-numeric
                            // value throws NumberFormatException, which the general catch below
                            // handles by toasting and closing the screen.
                            if(!info.isNull("team_color")){
                                home_color = Integer.parseInt(info.getString("team_color"));//球衣颜色
                                if(home_color != 0){
                                    tv_team_color.setBackgroundResource(Constants.backColor[home_color-1]);
                                }
                            }
                            if(!info.isNull("max_player")){
                                edt_max_people.setText(info.getString("max_player"));
                            }
                            if(!info.isNull("desc")){
                                edt_intro.setText(info.getString("desc"));
                            }
                            // Setting the toggle also keeps is_public in step with the value read
                            // here.
                            if(!info.isNull("public")){
                                is_public = info.getInt("public"); //隐私
                                if(is_public==1){
                                    tb_on_off.setChecked(true);
                                }else {
                                    tb_on_off.setChecked(false);
                                }
                            }
                        }
                    }else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "加载失败");
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "加载失败");
                    finish();
                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Posts every edited field in one request; the parameters shadow the fields of the same names,
     * so only the passed values are sent.
     */
    private void editTeamMatchSchedule(String scheduleId,String title,String match_time,String target_team_id,String target_team_name,String player,String enroll_time,String place, String place_lat, String place_lng,String desc,String max_player,String team_color,String team_id,int is_public){
        // The progress dialog is shown first, and each callback path below closes it.
        showProgressDialog(context,true, true);
        mHttp.editTeamMatchSchedule(scheduleId, title, match_time,target_team_id, target_team_name, player, enroll_time, place, place_lat,place_lng, desc, max_player,team_color,team_id,is_public,  new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "editTeamMatchSchedule");
                try {
                    String data = jsonObject.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject object=new JSONObject(data);
                    if (object.getString("code").equals("200")) {
                        // Sends a broadcast with no data so that receivers registered for this
                        // action can reload their schedule lists.
                        BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                        Intent intent=new Intent();
                        // RESULT_OK with an empty Intent tells the caller the edit was saved; the
                        // caller gets no edited values back.
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }catch (Exception e){
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}

/*
 * Collects the fields of a new team match from a form and creates the match when told to by a
 * broadcast. Widgets are wired to dialogs, to child activities started for a result, and to text
 * and toggle listeners, and each of these writes its choice into a matching field. A broadcast
 * with action "com.zenvavex.AiQiuMi.ui.fragment.create.schedule" and a "num" extra of 0 triggers
 * submission. The receiver first requires a start time and an opponent, then reads the free-text
 * inputs and sends everything through addTeamScheduleMatch. On a "200" reply the host is told to
 * refresh, the new schedule's detail screen opens, and the host activity finishes.
 */
package com.zenvavex.AiQiuMi.ui.fragment.schedule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.schedule.ChooseLocationActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.ChooseOpponentsActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseStartTimeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.MatchTypeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SelectColorDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in plain fields that are filled as the user picks values and are read only at
 * submission, so any field the user never touches is sent with its default.
 */
public class ScheduleMatchFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "ScheduleMatchFragment";
    private TextView tv_limit,tv_team_color;
    private ToggleButton tb_on_off;
    private EditText edt_intro;
    private TextView tv_register_end, tv_star_time;

    private TextView tv_match_register_end, tv_match_start_time;
    private RelativeLayout rl_register_end, rl_star_time;
    /**
     * Kept so that registerBroadReceiver and onDestroy can unregister the exact instance that was
     * registered.
     */
    private MyBroadcastReciver myBroadcastReciver;

    private EditText edt_match_name, edt_max_people;
    /**
     * Optional values start as empty strings, so a field the user never set is sent as "" rather
     * than null.
     */
    private String place = "";
    private String target_team_name = "";
    private String place_lng = "";
    private String place_lat = "";
    private String match_title = "";
    private String match_player = "";
    private String target_team_id = "";
    private String match_time = "";
    private String enroll_time = "";


    /**
     * Holds 0 when no jersey colour is chosen, or the picked index into Constants.backColor plus
     * one.
     */
    private int home_color = 0;// 默认球衣颜色 未设置
    private String max_player = "";
    /**
     * Starts as 1 and changes only when the toggle fires a change, so it follows the toggle's
     * state after its first flip.
     */
    private int is_public = 1;
    private String match_desc = "";
    /**
     * Read from the arguments in initData; stays null if the fragment was built without a
     * "team_id" argument.
     */
    private String team_id;

    private RelativeLayout rl_match_opponent;
    private TextView tv_match_opponent, tv_dian;

    private RelativeLayout rl_match_type;
    private TextView tv_match_type, tv_match_type_default;

    private TextView tv_dian_name2;

    private RelativeLayout rl_match_place_layout;
    private TextView tv_match_place;
    /**
     * Filled from the "info.id" of a successful create reply and passed to the detail screen; it
     * keeps its previous value (initially null) when the reply has no id.
     */
    private String schedule_id;



    /**
     * Stores the team id under "team_id" in the argument bundle, which initData later reads back;
     * use this factory so getArguments() is non-null there.
     */
    public static ScheduleMatchFragment newInstance(String id) {
        ScheduleMatchFragment newFragment = new ScheduleMatchFragment();
        LogUtil.d(TAG, "team_id:" + id);
        Bundle args = new Bundle();
        args.putString("team_id", id);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected void initView() {
        tv_team_color = (TextView) localView.findViewById(R.id.tv_team_color);
        rl_match_opponent = (RelativeLayout) localView.findViewById(R.id.match_opponent);
        edt_match_name = (EditText) localView.findViewById(R.id.edt_match_name);
        edt_max_people = (EditText) localView.findViewById(R.id.edt_max_people);

        rl_match_type = (RelativeLayout) localView.findViewById(R.id.match_type);

        rl_star_time = (RelativeLayout) localView.findViewById(R.id.star_time);
        rl_register_end = (RelativeLayout) localView.findViewById(R.id.register_end);

        tv_match_type = (TextView) localView.findViewById(R.id.tv_match_type);
        tv_match_type_default = (TextView) localView.findViewById(R.id.tv_match_type_default);

        tv_match_opponent = (TextView) localView.findViewById(R.id.tv_match_opponent);
        tv_dian = (TextView) localView.findViewById(R.id.tv_dian);
        tv_match_start_time = (TextView) localView.findViewById(R.id.match_start_time);
        tv_match_register_end = (TextView) localView.findViewById(R.id.match_register_end);
        tv_match_place = (TextView) localView.findViewById(R.id.tv_match_place);

        tv_star_time = (TextView) localView.findViewById(R.id.tv_star_time);
        tv_dian_name2 = (TextView) localView.findViewById(R.id.dian_name2);

        tv_register_end = (TextView) localView.findViewById(R.id.tv_register_end);
        rl_match_place_layout = (RelativeLayout) localView.findViewById(R.id.match_place_layout);

        edt_intro = (EditText) localView.findViewById(R.id.edt_intro);
        tv_limit = (TextView) localView.findViewById(R.id.tv_limit);
        tb_on_off = (ToggleButton) localView.findViewById(R.id.tb_on_off);

    }

    @Override
    protected void initData() {
        // Assumes arguments were set through newInstance; a fragment built without them would fail
        // here on the null bundle.
        Bundle args = getArguments();
        if (args.containsKey("team_id")) {
            team_id = args.getString("team_id");
        }
        // 初始化默认字数
        tv_limit.setText("1000" + "/" + "1000");

    }

    @Override
    protected void bindListener() {
        tv_team_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the palette dialog with the colours in Constants.backColor; the listener
                // below keeps the preview and home_color in step.
                SelectColorDialog dialog = ProgressDialogUtil.showSelectColorDialog(context,
                        Constants.backColor);
                dialog.setListener(new SelectColorDialog.OnSelectColorListener() {

                    @Override
                    public void onSelectColor(int position) {
                        tv_team_color.setBackgroundResource(Constants.backColor[position]);
                        // The stored value is shifted by one so that 0 can mean "no colour"; for
                        // example picking the first swatch (position 0) stores 1.
                        home_color = position+1;
                    }

                    @Override
                    public void onClear() {
                        tv_team_color.setBackgroundResource(R.mipmap.information_colour_no);
                        home_color = 0;// 选择清空

                    }
                });

            }
        });
        // 选择比赛对手
        rl_match_opponent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseOpponentsActivity.class);
                // Request code 10001 is matched in onActivityResult, which reads the opponent name
                // and id from the returned intent.
                startActivityForResult(intent, 10001);

            }
        });
        // 选择比赛类型
        rl_match_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type text returned by the dialog is shown and also kept as match_player,
                // which is sent as-is; nothing validates it at submission.
                ProgressDialogUtil.createMatchTypeDialog(context,
                        new MatchTypeDialog.PriorityListener() {

                            @Override
                            public void refreshPriorityUI(String type) {
                                tv_match_type_default.setVisibility(View.GONE);
                                tv_match_type.setText(type);
                                match_player = type;

                            }
                        });
            }
        });
        // 选择比赛开始时间
        rl_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen date string becomes match_time, one of the two values the submit
                // receiver insists on before sending.
                ProgressDialogUtil
                        .createChooseStartTimeDialog(context, new ChooseStartTimeDialog.PriorityListener() {

                            @Override
                            public void refreshPriorityUI(String date) {
                                tv_star_time.setVisibility(View.GONE);
                                tv_dian_name2.setVisibility(View.GONE);
                                match_time = date;
                                tv_match_start_time.setText(date);

                            }
                        });

            }
        });
        // 选择比賽截止报名时间
        rl_register_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the start-time picker for the enrolment deadline; enroll_time is optional
                // and is sent as "" if never picked.
                ProgressDialogUtil
                        .createChooseStartTimeDialog(context, new ChooseStartTimeDialog.PriorityListener() {

                            @Override
                            public void refreshPriorityUI(String date) {
                                tv_register_end.setVisibility(View.GONE);
                                enroll_time = date;
                                tv_match_register_end.setText(date);
                            }
                        });

            }
        });
        // 单击地点选择
        rl_match_place_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseLocationActivity.class);
                // Request code 10000 is matched in onActivityResult, which reads place, place_lng
                // and place_lat from the result.
                startActivityForResult(intent, 10000);

            }
        });
        // 统计剩余字数
        edt_intro.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the remaining count after every edit as 1000 minus the text length; for
            // example 30 characters gives "970/1000".
            @Override
            public void afterTextChanged(Editable s) {
                // 重新赋值
                tv_limit.setText((1000 - s.length()) + "/" + "1000");
            }
        });
        // 开关状态监听
        tb_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the toggle to the 1/0 flag sent as is_public in the create request.
                if (isChecked) {
                    is_public = 1;
                } else {
                    is_public = 0;
                }

            }
        });

    }

    // 在onDestroy中销毁
    @Override
    public void onDestroy() {
        // Pairs with the registration done in onCreateView, so the receiver stops getting submit
        // broadcasts once the fragment is destroyed.
        super.onDestroy();
        // 注销广播
        context.unregisterReceiver(myBroadcastReciver);
    }

    /**
     * onCreateView may run more than once for one fragment instance when its view is rebuilt;
     * unregistering the earlier receiver first keeps a single receiver, so one broadcast cannot
     * submit the form twice.
     */
    private void registerBroadReceiver() {
        if (myBroadcastReciver != null) {
            context.unregisterReceiver(myBroadcastReciver);
        }
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        // Only this action is accepted; onReceive checks it again and then reads the "num" extra
        // to choose what to do.
        filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.create.schedule");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    /**
     * Results are routed by the request codes used in bindListener: 10000 for the place picker and
     * 10001 for the opponent picker. Cancelled results leave the earlier selection untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择地点
            case 10000:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    // The place name is always replaced on success, but the coordinates are only
                    // overwritten when present, so a result without them keeps the previous
                    // lng/lat.
                    place = data.getStringExtra("place");
                    if (data.getStringExtra("place_lng") != null)
                        place_lng = data.getStringExtra("place_lng");
                    if (data.getStringExtra("place_lat") != null)
                        place_lat = data.getStringExtra("place_lat");

                    // The label and its highlight colour change only for a non-empty place,
                    // leaving the placeholder when the picker returns nothing.
                    if (!TextUtil.isEmpty(place)) {
                        tv_match_place.setText(place);
                        tv_match_place.setTextColor(getResources().getColor(R.color.main_front_color));
                    }
                    LogUtil.d(TAG, "place22:" + place);
                    LogUtil.d(TAG, "place_lng:" + place_lng);
                    LogUtil.d(TAG, "place_lat:" + place_lat);

                }
                break;
            // The opponent name is taken as returned, while the id is replaced only when present;
            // the receiver's check on target_team_name then decides whether submission may go
            // ahead.
            case 10001:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    target_team_name = data.getStringExtra("target_team_name");
                    if (data.getStringExtra("target_team_id") != null) {
                        target_team_id = data.getStringExtra("target_team_id");
                    }
                    if (!TextUtil.isEmpty(target_team_name)) {
                        tv_match_opponent.setText(target_team_name);
                        tv_match_opponent.setTextColor(getResources().getColor(R.color.main_front_color));
                        tv_dian.setVisibility(View.GONE);

                    }
                    LogUtil.d(TAG, "team22:" + target_team_name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 增加球队赛程比赛
     */
    private void addTeamScheduleMatch(final String team_id, String match_title, String match_player,
                                      String target_team_id, String target_team_name, String match_time,
                                      String enroll_time, String place, String place_lat, String place_lng,
                                      String max_player, int home_color, String match_desc, int is_public) {

        // The progress dialog opened here is closed on every outcome below: HTTP error, a non-200
        // code, success, or any parse exception.
        showProgressDialog(context,true,true);
        mHttp.addTeamScheduleMatch(team_id, match_title, match_player, target_team_id, target_team_name,
                match_time, enroll_time, place, place_lat, place_lng, max_player, home_color, match_desc,
                is_public, new FLHttpListener() {

                    @Override
                    public void onHttpErr(String err) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");

                    }

                    @Override
                    public void onHttpDone(JSONObject json) throws JSONException {
                        LogUtil.d("futao", "addTeamScheduleMatch");
                        try {
                            // The reply's "data" string is decrypted with DES and the plain text
                            // is parsed as a second JSON object holding code, message and info.
                            String data = json.getString("data");
                            String result = DES.decryptDES(data);
                            LogUtil.d("futao", "data:" + result);

                            final JSONObject json_result = new JSONObject(result);
                            // The code is compared as the string "200"; any other code shows the
                            // server's "message" text and keeps the form open so the user can
                            // retry.
                            if (json_result.getString("code").equals("200")) {
                                // Both "info" and its "id" may be missing; in that case
                                // schedule_id is left unchanged and is still passed to the detail
                                // screen.
                                if (!json_result.isNull("info")) {
                                    JSONObject info = json_result.getJSONObject("info");
                                    if (!info.isNull("id")) {
                                        schedule_id = info.getString("id");
                                    }
                                }
                                // 发送广播,刷新数据
                                BroadUtil.sendBroadReceiverWithNoData(context,
                                        "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                                //到详情页
                                Intent intent = new Intent(context, MatchScheduleDetailsActivity.class);
                                // The detail screen is opened with the new schedule id, the team
                                // id, a type of 2 and a create_done flag.
                                intent.putExtra("scheduleId", schedule_id);
                                intent.putExtra("team_id", team_id);
                                intent.putExtra("type", 2);
                                intent.putExtra("create_done", true);
                                context.startActivity(intent);
                                // Finishing the host activity removes the creation form from the
                                // back stack once the detail screen has started.
                                getActivity().finish();
                                MobclickAgent.onEvent(context, "466032");

                            } else {
                                String msg = json_result.getString("message");
                                ToastUtil.showLongToast(context, msg);
                            }
                            // Runs after both the success path and the non-200 path, so the dialog
                            // closes even when the server rejects the request.
                            closeProgressDialog();
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "创建失败");

                        }catch (Exception e){
                            e.printStackTrace();
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "创建失败");
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens before the views are bound, so a broadcast can only be handled
        // while the fragment's view exists.
        localView = inflater.inflate(R.layout.fragment_schedule_match, container, false);
        registerBroadReceiver();
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Acts as the form's submit trigger: the hosting screen sends the action broadcast, and this
     * receiver validates the form and sends the request.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.create.schedule")) {
                // A missing "num" extra defaults to 0, which is the submit case; any other value
                // is ignored.
                int tab = intent.getIntExtra("num", 0);
                switch (tab) {
                    case 0:
                        // Only the start time and the opponent name are required; they are checked
                        // in that order and only the first missing one is reported.
                        if (TextUtil.isEmpty(match_time)) {
                            ToastUtil.showShortToast(context, "请填写比赛开始时间");
                        } else if (TextUtil.isEmpty(target_team_name)) {
                            ToastUtil.showShortToast(context, "请填写比赛对手");
                        } else {
                            // The three text inputs are read only now, at submission, rather than
                            // tracked as the user types.
                            max_player = edt_max_people.getText().toString();// 比赛人数
                            match_title = edt_match_name.getText().toString();
                            match_desc = edt_intro.getText().toString();
                            addTeamScheduleMatch(team_id, match_title, match_player, target_team_id,
                                    target_team_name, match_time, enroll_time, place, place_lat, place_lng,
                                    max_player, home_color, match_desc, is_public);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}

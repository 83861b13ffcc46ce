/*
 * Shows one team schedule entry, either a match (type 2) or an activity (type 3), fetched from the
 * server and decrypted. The viewer can sign up, ask for leave or mark undecided, share the entry,
 * navigate to its place, and, as admin or captain, edit or delete it. onCreate injects the views,
 * initView reads the intent and inflates two content panels that the radio tabs swap, bindListener
 * wires the clicks, and initData sets the header and calls getTeamScheduleDetail. That response
 * feeds updateUI, updateBasicInfo, getShareData and the list adapters; fields such as owner_join,
 * is_history, lat/lng/place and share_* carry its values to later click handlers. Edit and report
 * screens return through onActivityResult, which reloads the details.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchDetailsBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.SelectGroupActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.ScheduleItem;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.AssistAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.CarddataAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.GoalDataAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.LineUpAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.SignAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseListViewDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.Base64Utils;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 比赛日程详情
 *
 */
public class MatchScheduleDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Log tag used by the LogUtil.d calls in the three network callbacks that print decrypted
     * responses.
     */
    private static final String TAG = "MatchScheduleDetailsActivity";
    /**
     * Base address written into the share payload as http_url and also used as the prefix of the
     * share link built in getShareUrl.
     */
    private static final String SERVER_URL = "https://server.teamapp.example/";
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    @ViewInject(R.id.rl_sign)
    private RelativeLayout rl_sign;

    @ViewInject(R.id.iv_team_logo_active)
    private ImageView iv_team_logo_active;
    @ViewInject(R.id.tv_active_name)
    private TextView tv_active_name;
    @ViewInject(R.id.tv_team_name_active)
    private TextView tv_team_name_active;

    @ViewInject(R.id.tv_match_name)
    private TextView tv_match_name;
    @ViewInject(R.id.iv_team_icon)
    private ImageView iv_team_icon;
    @ViewInject(R.id.tv_team_name)
    private TextView tv_team_name;
    @ViewInject(R.id.iv_team_icon1)
    private ImageView iv_team_icon1;
    @ViewInject(R.id.tv_team_name1)
    private TextView tv_team_name1;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.tv_dianqiu)
    private TextView tv_dianqiu;
    @ViewInject(R.id.iv_zhu_team_color)
    private ImageView iv_zhu_team_color;
    @ViewInject(R.id.tv_team_zhu_color)
    private TextView tv_team_zhu_color;

    /**
     * The three member ListViews live inside basicInfoLayout rather than the activity layout, so
     * they are looked up in initView and not injected by ViewUtils.
     */
    private ListView lv_sign;

    private ListView lv_vacate;

    private ListView lv_undetermined;

    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;
    @ViewInject(R.id.tv_vacate)
    private TextView tv_vacate;
    @ViewInject(R.id.tv_undetermined)
    private TextView tv_undetermined;
    @ViewInject(R.id.tv_update)
    private TextView tv_update;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    private TextView tv_sign_up_num;
    private TextView tv_limit_num;
    private TextView tv_vacate_num;
    private TextView tv_undetermined_num;

    private TextView tv_listview_sign_num;
    private TextView tv_listview_vacate_num;
    private TextView tv_listview_undetermined_num;

    private TextView tv_center_label;

    private RadioGroup radio;
    private RadioButton rb_basic_info;
    private RadioButton rb_game_rand;
    private LinearLayout ll_contain;

    /**
     * Schedule and team ids start from the intent extras; initView overrides them when the "obj"
     * extra holds JSON with "id" or "team_id", and every request and share link uses the values
     * left here.
     */
    private String scheduleId;
    private String team_id;
    private String obj;
    /**
     * 2 means a match and 3 means an activity; nearly every branch in this class tests these two
     * values, and any other value leaves headers, menus and share texts at their defaults.
     */
    private int type;
    /**
     * True when the screen opens right after a schedule was created; initData then shows a
     * "created" header with a done button, hides the tabs and sign bar, and updateUI skips the
     * more-menu visibility logic.
     */
    private boolean create_done = false;
    private SignAdapter signAdapter;     //报名
    private SignAdapter vacateAdapter;   //请假
    private SignAdapter undeterminedAdapter;  //待定
    /**
     * Backing lists owned by this activity and handed to the adapters once; each load clears and
     * refills them in place so the adapters keep pointing at the same list objects.
     */
    private ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean> signList = new ArrayList<>();
    private ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean> vacateList = new ArrayList<>();
    private ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean> undeterminedList = new ArrayList<>();

    private GoalDataAdapter goalDataAdapter;    //进球榜
    private AssistAdapter assistAdapter;        //助攻榜
    private CarddataAdapter carddataAdapter;    //卡牌
    private LineUpAdapter lineUpAdapter;        //阵容

    /**
     * Request code for the report entry screen; onActivityResult reloads the details when it
     * returns RESULT_OK with data, just like the edit codes 10002 and 10003.
     */
    public final static int REFRESH_DATA = 10001;
    private ArrayList<MatchDetailsBean.GoalDataBean> goalDataBeanList = new ArrayList<>();
    private ArrayList<MatchDetailsBean.AssistsListBean> assistsListBeanList = new ArrayList<>();
    private ArrayList<MatchDetailsBean.CardDataBean> cardDataBeanList = new ArrayList<>();
    private ArrayList<MatchDetailsBean.LineupListBean> lineupListBeanArrayList = new ArrayList<>();
    /**
     * The viewer's current status from the last load, using the same codes as joinTeamSchedule's
     * tour (1 signed up, 2 on leave, 3 undecided, 0 none); it colours the buttons and suppresses a
     * request for the status already held.
     */
    private int owner_join = 0;
    /**
     * Set to 1 by updateUI for a past schedule; onClick then returns early on the three status
     * buttons and updateUI hides the sign bar.
     */
    private int is_history = 0;

    //地图导航数据
    private String lat = "";
    /**
     * Navigation values are empty until updateUI copies them from the loaded details, so tapping
     * navigation before a load completes passes empty coordinates to startBaiduNav.
     */
    private String lng = "";
    private String place = "";  //地址
    private String location_title = "";

    //分享数据
    private String share_title = "";
    /**
     * Share texts and link filled by getShareData on each load and read by the WeChat, Moments and
     * SMS handlers; before a load they are empty strings.
     */
    private String share_content = "";
    private String share_image = "";
    private String share_url = "";

    /**
     * 基本信息
     */
    private View basicInfoLayout;
    /**
     * Basic-info panel pieces; ll_basic_info is hidden in creation mode and again for followers
     * when the schedule is not public, where tv_fans_info shows instead.
     */
    private LinearLayout ll_basic_info;
    private LinearLayout ll_basic_info2;
    private TextView tv_fans_info;//粉丝不可见
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_pengyouquan;
    private RelativeLayout rl_duanxin;
    private ImageView iv_fold_sign;
    private ImageView iv_fold_vacate;
    private ImageView iv_fold_undetermined;
    @ViewInject(R.id.ll_sign_vacate_undetermined)
    private LinearLayout ll_sign_vacate_undetermined;

    /**
     * Second tab panel holding the goal, assist, card and lineup lists; it is only attached to
     * ll_contain when the rb_game_rand tab is checked.
     */
    private View gameGrandLayout;
    @ViewInject(R.id.ll_match)
    private LinearLayout ll_match;
    @ViewInject(R.id.rl_active)
    private RelativeLayout rl_active;

    private RelativeLayout rl_match_type;
    private RelativeLayout rl_match_rival;
    private RelativeLayout rl_match_time;
    private RelativeLayout rl_match_end_time;
    private RelativeLayout rl_match_place;
    private RelativeLayout rl_match_clothes;
    private RelativeLayout rl_match_people_limit;
    private RelativeLayout rl_match_note;
    private RelativeLayout rl_fans_open;

    private TextView tv_match_type;     //人制
    private TextView tv_match_start_time;    //比赛时间
    private TextView tv_match_end_time_show; //报名截止时间
    private TextView tv_match_place;
    private TextView tv_match_clothes;
    private TextView tv_match_people_limit;
    private TextView tv_match_note;
    private TextView tv_fans_open;

    private LinearLayout ll_navi;

    /**
     * 比赛榜
     */
    private ListView lv_goal_data;
    private ListView lv_assists;
    private ListView lv_card_data;
    private ListView lv_line_up;

    /**
     * Menu entries for the more button; their order must match the case numbers in the onClick
     * menu callbacks, since the dialog reports only the tapped index.
     */
    private List<ScheduleItem> scheduleItemArrayList = new ArrayList<ScheduleItem>();

    /**
     * The order matters: views must be injected before initView reads them, listeners need views
     * from initView, and initData starts the request that fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_schedule_details);
        ViewUtils.inject(this);
        initView();
        bindListener();
        initData();
    }

    /**
     * Reads the launch parameters, inflates both tab panels detached from the window, builds every
     * adapter over the empty backing lists, and finally checks the basic-info tab so the first
     * panel gets attached.
     */
    private void initView() {
        // Plain extras give the ids; "obj" is a JSON string whose "team_id" and "id" keys, when
        // present and non-null, replace them, for example obj {"id":"S1"} keeps the extra team_id
        // and sets scheduleId to S1.
        scheduleId = getIntent().getStringExtra("scheduleId");
        team_id = getIntent().getStringExtra("team_id");
        type = getIntent().getIntExtra("type", 0);
        create_done = getIntent().getBooleanExtra("create_done", false);
        obj = getIntent().getStringExtra("obj");
        // A malformed obj string throws inside this block; the exception is only printed, so the
        // plain extras stay in effect.
        try {
            if(!TextUtil.isEmpty(obj)) {
                JSONObject objJson= new JSONObject(obj);
                if(!objJson.isNull("team_id")) {
                    team_id = objJson.getString("team_id");
                }
                if(!objJson.isNull("id")) {
                    scheduleId = objJson.getString("id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //基本信息
        basicInfoLayout = LayoutInflater.from(context).inflate(R.layout.ll_contain_basicinfo, null);
        //粉丝不可见
        tv_fans_info = (TextView) basicInfoLayout.findViewById(R.id.tv_fans_info);
        //基本信息
        ll_basic_info = (LinearLayout) basicInfoLayout.findViewById(R.id.ll_basic_info);
        // Inflated with a null parent, so these views have no layout params from a container until
        // the panel is added to ll_contain.
        ll_basic_info2 = (LinearLayout) basicInfoLayout.findViewById(R.id.ll_basic_info2);
        //比赛
        tv_match_type = (TextView) basicInfoLayout.findViewById(R.id.tv_match_type);//比赛人制
        tv_match_start_time = (TextView) basicInfoLayout.findViewById(R.id.tv_match_start_time);//比赛时间
        tv_match_end_time_show = (TextView) basicInfoLayout.findViewById(R.id.tv_match_end_time_show);//报名截止
        tv_match_place = (TextView) basicInfoLayout.findViewById(R.id.tv_match_place);//比赛地点
        tv_match_clothes = (TextView) basicInfoLayout.findViewById(R.id.tv_match_clothes);
        tv_match_people_limit = (TextView) basicInfoLayout.findViewById(R.id.tv_match_people_limit); //人数限制
        tv_match_note = (TextView) basicInfoLayout.findViewById(R.id.tv_match_note);//备注
        rl_match_type = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_type);
        rl_match_rival = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_rival);
        rl_match_time = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_time);
        rl_match_end_time = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_end_time);
        rl_match_place = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_place);
        ll_navi = (LinearLayout) basicInfoLayout.findViewById(R.id.ll_navi);
        rl_match_clothes = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_clothes);
        rl_match_people_limit = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_people_limit);
        rl_match_note = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_match_note);
        rl_fans_open = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_fans_open);
        tv_fans_open = (TextView) basicInfoLayout.findViewById(R.id.tv_fans_open);
        //报名人数
        tv_listview_sign_num = (TextView) basicInfoLayout.findViewById(R.id.tv_listview_sign_num);
        // Each of the three status lists follows the same pattern: adapter over its backing list,
        // a height recompute via UIUtils, focus disabled on the list, and a header row whose click
        // toggles the list and its fold arrow in onClick.
        lv_sign = (ListView) basicInfoLayout.findViewById(R.id.lv_sign);
        signAdapter = new SignAdapter(context, signList);
        lv_sign.setAdapter(signAdapter);
        // Recomputed again after each refill in getTeamScheduleDetail, matching the call made here
        // at setup.
        UIUtils.setListViewHeight(lv_sign, false);
        lv_sign.setFocusable(false);
        RelativeLayout rl_sign_num = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_sign_num);
        rl_sign_num.setOnClickListener(this);
        iv_fold_sign = (ImageView) basicInfoLayout.findViewById(R.id.iv_fold_sign);
        // The arrow starts pointing down; onClick swaps it to fold_up when the list is shown and
        // back when hidden, keyed on the list's current visibility.
        iv_fold_sign.setImageResource(R.mipmap.fold_down);
        //请假人数
        tv_listview_vacate_num = (TextView) basicInfoLayout.findViewById(R.id.tv_listview_vacate_num);
        lv_vacate = (ListView) basicInfoLayout.findViewById(R.id.lv_vacate);
        vacateAdapter = new SignAdapter(context, vacateList);
        lv_vacate.setAdapter(vacateAdapter);
        UIUtils.setListViewHeight(lv_vacate, false);
        lv_vacate.setFocusable(false);
        RelativeLayout rl_vacate_num = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_vacate_num);
        rl_vacate_num.setOnClickListener(this);
        iv_fold_vacate = (ImageView) basicInfoLayout.findViewById(R.id.iv_fold_vacate);
        iv_fold_vacate.setImageResource(R.mipmap.fold_down);
        //待定人数
        tv_listview_undetermined_num = (TextView) basicInfoLayout.findViewById(R.id.tv_listview_undetermined_num);
        lv_undetermined = (ListView) basicInfoLayout.findViewById(R.id.lv_undetermined);
        undeterminedAdapter = new SignAdapter(context, undeterminedList);
        lv_undetermined.setAdapter(undeterminedAdapter);
        UIUtils.setListViewHeight(lv_undetermined, false);
        lv_undetermined.setFocusable(false);
        RelativeLayout rl_undetermined_num = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_undetermined_num);
        rl_undetermined_num.setOnClickListener(this);
        iv_fold_undetermined = (ImageView) basicInfoLayout.findViewById(R.id.iv_fold_undetermined);
        iv_fold_undetermined.setImageResource(R.mipmap.fold_down);

        tv_sign_up_num = (TextView) basicInfoLayout.findViewById(R.id.tv_sign_up_num);
        tv_limit_num = (TextView) basicInfoLayout.findViewById(R.id.tv_limit_num);
        tv_vacate_num = (TextView) basicInfoLayout.findViewById(R.id.tv_vacate_num);
        tv_undetermined_num = (TextView) basicInfoLayout.findViewById(R.id.tv_undetermined_num);

        tv_center_label = (TextView) basicInfoLayout.findViewById(R.id.tv_center_label);
        rl_weixin = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_weixin);
        rl_pengyouquan = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_pengyouquan);
        rl_duanxin = (RelativeLayout) basicInfoLayout.findViewById(R.id.rl_duanxin);

        //比赛榜
        gameGrandLayout = LayoutInflater.from(context).inflate(R.layout.game_grand, null);
        // The four ranking lists are built the same way; getTeamScheduleDetail later hides a list
        // when the server sends an empty array for it.
        lv_goal_data = (ListView) gameGrandLayout.findViewById(R.id.lv_goal_data);
        goalDataAdapter = new GoalDataAdapter(context, goalDataBeanList);
        lv_goal_data.setAdapter(goalDataAdapter);
        goalDataAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(lv_goal_data, false);

        lv_assists = (ListView) gameGrandLayout.findViewById(R.id.lv_assists);
        assistAdapter = new AssistAdapter(context, assistsListBeanList);
        lv_assists.setAdapter(assistAdapter);
        assistAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(lv_assists, false);

        lv_card_data = (ListView) gameGrandLayout.findViewById(R.id.lv_card_data);
        carddataAdapter = new CarddataAdapter(context, cardDataBeanList);
        lv_card_data.setAdapter(carddataAdapter);
        carddataAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(lv_card_data, false);

        lv_line_up = (ListView) gameGrandLayout.findViewById(R.id.lv_line_up);
        lineUpAdapter = new LineUpAdapter(context, lineupListBeanArrayList);
        lv_line_up.setAdapter(lineUpAdapter);
        lineUpAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(lv_line_up, false);

        // ll_contain is the single slot the tabs fill; onCheckedChanged empties it before adding
        // the chosen panel, so only one panel is ever attached.
        ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
        radio = (RadioGroup) findViewById(R.id.rg_tab);
        // The listener is registered before the check below on purpose: setChecked fires
        // onCheckedChanged, which is what first attaches basicInfoLayout, even for activities and
        // creation mode where the radio group is later hidden.
        radio.setOnCheckedChangeListener(this);
        rb_basic_info = (RadioButton) findViewById(R.id.rb_basic_info);
        rb_basic_info.setChecked(true);
        rb_game_rand = (RadioButton) findViewById(R.id.rb_game_rand);
    }

    /**
     * Wires the header buttons, the three status buttons and the three share rows; the fold rows
     * inside basicInfoLayout were already wired in initView, and all clicks are routed through
     * onClick.
     */
    private void bindListener() {
        left_res.setOnClickListener(this);
        right_res.setOnClickListener(this);
        ll_navi.setOnClickListener(this);
        tv_undetermined.setOnClickListener(this);
        tv_vacate.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_pengyouquan.setOnClickListener(this);
        rl_duanxin.setOnClickListener(this);
    }

    /**
     * Builds the more-menu entries for the schedule type, sets header text and visibility for
     * normal or creation mode, and then starts the first details request with a progress dialog.
     */
    private void initData() {

        // Matches get three entries (report entry, edit, delete) and activities two (edit,
        // delete); onClick relies on this exact order when mapping the tapped index.
        if (type == 2) {
            scheduleItemArrayList.clear();
            for (int i = 0; i < 3; i++) {
                ScheduleItem scheduleItem = new ScheduleItem();
                if (i == 0) {
                    scheduleItem.setTitle("录入战报");
                }
                if (i == 1) {
                    scheduleItem.setTitle("编辑基本信息");
                }
                if (i == 2) {
                    scheduleItem.setTitle("删除比赛");
                }
                scheduleItemArrayList.add(scheduleItem);
            }
        } else if (type == 3) {
            scheduleItemArrayList.clear();
            for (int i = 0; i < 2; i++) {
                ScheduleItem scheduleItem = new ScheduleItem();
                if (i == 0) {
                    scheduleItem.setTitle("编辑基本信息");
                }
                if (i == 1) {
                    scheduleItem.setTitle("删除活动");
                }
                scheduleItemArrayList.add(scheduleItem);
            }
        }

        // Creation mode replaces the more button with a done text button and exposes tv_update for
        // editing straight away; the sign bar and tabs stay hidden.
        if (create_done) { //创建完成进入
            rl_sign.setVisibility(View.GONE);
            tv_update.setVisibility(View.VISIBLE);
            right_res.setVisibility(View.GONE);
            right_txt.setVisibility(View.VISIBLE);
            if (type == 2) { //比赛
                center_txt.setText("创建比赛日程成功");
                ll_match.setVisibility(View.VISIBLE);
                rl_active.setVisibility(View.GONE);
                location_title = "比赛位置";
            } else if (type == 3) { //活动
                center_txt.setText("创建活动日程成功");
                ll_match.setVisibility(View.GONE);
                rl_active.setVisibility(View.VISIBLE);
                location_title = "活动位置";
            }
            // Hidden here, but updateUI sets ll_basic_info visibility again on every load from the
            // follow and public flags, without checking create_done.
            ll_basic_info.setVisibility(View.GONE);
            ll_basic_info2.setVisibility(View.GONE);
            radio.setVisibility(View.GONE);
        } else {
            if (type == 2) {//比赛
                center_txt.setText("比赛日程详情");
                ll_match.setVisibility(View.VISIBLE);
                rl_active.setVisibility(View.GONE);
                radio.setVisibility(View.VISIBLE);
                location_title = "比赛位置";
            } else if (type == 3) { //活动
                center_txt.setText("活动日程详情");
                ll_match.setVisibility(View.GONE);
                rl_active.setVisibility(View.VISIBLE);
                radio.setVisibility(View.GONE);
                location_title = "活动位置";
            }
            tv_update.setVisibility(View.GONE);
            right_res.setVisibility(View.VISIBLE);
            right_txt.setVisibility(View.GONE);
        }
        // Uses the ids as resolved in initView, including any override from the obj extra.
        getTeamScheduleDetail(scheduleId, team_id, type, true);
    }

    /**
     * Single dispatcher for every click; the status buttons pass their tour code and the current
     * owner_join to joinTeamSchedule, and the share rows read the share_* fields set by the last
     * load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;
            case R.id.right_txt:
                finish();
                break;
            // The more button opens a list dialog over scheduleItemArrayList; the tapped index is
            // interpreted differently for matches and activities because the lists built in
            // initData differ.
            case R.id.right_res:
                if (type == 2) {
                    ProgressDialogUtil.createChooseListViewDialog(context, scheduleItemArrayList)
                            .setChooseListViewItemListener(new ChooseListViewDialog.OnChooseListView() {
                                @Override
                                public void OnChooseListView(int i) {
                                    // Index 0 opens report entry with REFRESH_DATA, 1 opens match
                                    // editing with 10002, and 2 asks for confirmation before
                                    // deleting; the request codes decide which onActivityResult
                                    // branch reloads the page.
                                    switch (i) {
                                        case 0:
                                            Intent intent3 = new Intent(MatchScheduleDetailsActivity.this, EnterGrandActivity.class);
                                            intent3.putExtra("scheduleId", scheduleId);     //日程id
                                            intent3.putExtra("team_id", team_id);           //球队id
                                            startActivityForResult(intent3, REFRESH_DATA);
                                            // Records an analytics event with Umeng for this menu
                                            // choice; the id strings are passed through as given.
                                            MobclickAgent.onEvent(context,"466019");      //埋点
                                            break;
                                        case 1:
                                            Intent intent = new Intent(MatchScheduleDetailsActivity.this, EditMatchScheduleActivity.class);
                                            intent.putExtra("scheduleId", scheduleId);     //日程id
                                            intent.putExtra("team_id", team_id);           //球队id
                                            startActivityForResult(intent, 10002);
                                            MobclickAgent.onEvent(context,"466020");      //埋点
                                            break;
                                        case 2:
                                            // Deletion runs only from the dialog's sure callback;
                                            // cancelling makes no request.
                                            ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确认删除这个比赛？", false)
                                                    .setListener(new CommonDialog.OnSubClickListener() {
                                                        @Override
                                                        public void onSure() {
                                                            deleteTeamScheduleMatch(scheduleId, true);
                                                        }
                                                    });
                                            MobclickAgent.onEvent(context,"466021");      //埋点
                                            break;
                                    }
                                }
                            });
                } else if (type == 3) {
                    ProgressDialogUtil.createChooseListViewDialog(context, scheduleItemArrayList)
                            .setChooseListViewItemListener(new ChooseListViewDialog.OnChooseListView() {
                                // For activities the list has two entries, so index 0 is edit
                                // (request code 10003) and index 1 is delete.
                                @Override
                                public void OnChooseListView(int i) {
                                    switch (i) {
                                        case 0:
                                            Intent intent = new Intent(MatchScheduleDetailsActivity.this, EditActiveScheduleActivity.class);
                                            intent.putExtra("scheduleId", scheduleId);     //日程id
                                            intent.putExtra("team_id", team_id);           //球队id
                                            startActivityForResult(intent, 10003);
                                            MobclickAgent.onEvent(context,"466020");      //埋点
                                            break;
                                        case 1:
                                            ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确认删除这个活动？", false)
                                                    .setListener(new CommonDialog.OnSubClickListener() {
                                                        @Override
                                                        public void onSure() {
                                                            deleteTeamScheduleActive(scheduleId, true);
                                                        }
                                                    });
                                            MobclickAgent.onEvent(context,"466021");      //埋点
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_update:
                if (type == 2) {
                    Intent intent = new Intent(MatchScheduleDetailsActivity.this, EditMatchScheduleActivity.class);
                    intent.putExtra("scheduleId", scheduleId);     //日程id
                    intent.putExtra("team_id", team_id);           //球队id
                    startActivityForResult(intent, 10002);
                } else if (type == 3) {
                    Intent intent = new Intent(MatchScheduleDetailsActivity.this, EditActiveScheduleActivity.class);
                    intent.putExtra("scheduleId", scheduleId);     //日程id
                    intent.putExtra("team_id", team_id);           //球队id
                    startActivityForResult(intent, 10003);
                }
                break;
            case R.id.tv_sign:  //报名
                // Past schedules ignore status taps without any message; otherwise tour 1 is
                // requested, and joinTeamSchedule itself skips the call when owner_join is already
                // 1.
                if(is_history == 1){
                    return;
                }
                joinTeamSchedule(scheduleId, team_id, 1, type, true, owner_join);
                break;
            case R.id.rl_sign_num:  //报名人数
                // Toggles on the list's current visibility rather than on a stored flag, so the
                // arrow and the list stay in step whichever state they start in.
                if (lv_sign.getVisibility() == View.GONE) {
                    lv_sign.setVisibility(View.VISIBLE);
                    iv_fold_sign.setImageResource(R.mipmap.fold_up);
                } else {
                    lv_sign.setVisibility(View.GONE);
                    iv_fold_sign.setImageResource(R.mipmap.fold_down);
                }
                break;
            case R.id.rl_vacate_num: //请假人数
                if (lv_vacate.getVisibility() == View.GONE) {
                    lv_vacate.setVisibility(View.VISIBLE);
                    iv_fold_vacate.setImageResource(R.mipmap.fold_up);
                } else {
                    lv_vacate.setVisibility(View.GONE);
                    iv_fold_vacate.setImageResource(R.mipmap.fold_down);
                }
                break;
            case R.id.rl_undetermined_num: //待定人数
                if (lv_undetermined.getVisibility() == View.GONE) {
                    lv_undetermined.setVisibility(View.VISIBLE);
                    iv_fold_undetermined.setImageResource(R.mipmap.fold_up);
                } else {
                    lv_undetermined.setVisibility(View.GONE);
                    iv_fold_undetermined.setImageResource(R.mipmap.fold_down);
                }
                break;
            // Passes the coordinates and address cached by updateUI and the title chosen in
            // initData from the schedule type.
            case R.id.ll_navi://地图定位
                startBaiduNav(lat, lng, place, location_title);
                break;
            case R.id.tv_undetermined:
                if(is_history == 1){
                    return;
                }
                joinTeamSchedule(scheduleId, team_id, 3, type, true, owner_join);
                break;
            // WeChat and Moments share the same title, content, link and image through UmengShare,
            // differing only in the SHARE_MEDIA target.
            case R.id.rl_weixin:
                UmengShare.ShareDirect(this, share_title, share_content, share_url, share_image, SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context,"466030");      //埋点
                break;
            case R.id.rl_pengyouquan:
                UmengShare.ShareDirect(this, share_title, share_content, share_url, share_image, SHARE_MEDIA.WEIXIN_CIRCLE);
                MobclickAgent.onEvent(context,"466029");      //埋点
                break;
            case R.id.rl_duanxin:
                //联系人列表
                Intent intent = new Intent(context, SelectGroupActivity.class);
                intent.putExtra("id", scheduleId);
                intent.putExtra("type", type);
                // The SMS text is handed over through the static Constants.share_content rather
                // than the intent, prefixed by a match or activity notice label; for other types
                // the static field keeps whatever it held before.
                if(type == 2){
                    Constants.share_content="【爱球迷】比赛通知："+share_content;
                }else if(type == 3){
                    Constants.share_content="【爱球迷】活动通知："+share_content;
                }
                startActivity(intent);
                break;
            // Same guard as sign-up and undecided: past schedules are blocked, and tour 2 is
            // skipped by joinTeamSchedule if the viewer is already on leave.
            case R.id.tv_vacate:
                if(is_history == 1){
                    return;
                }
                joinTeamSchedule(scheduleId, team_id, 2, type, true, owner_join);
                break;
        }
    }

    /**
     * Opens the place in Baidu Maps when its app package is reported present, otherwise opens the
     * Baidu web marker page in whatever handles ACTION_VIEW; the app link uses the address as
     * title while the web link uses location_title as title and the address as content.
     */
    private void startBaiduNav(String lat, String lng, String place, String location_title) {
        boolean flag = DateUtil.isAvilible(context, "com.baidu.BaiduMap");
        if (flag) { //存在百度地图
            Intent intent = new Intent();
            // Coordinates are joined as "lat,lng" without encoding, only the title is URI-encoded;
            // with lat "30.1" and lng "120.2" the location part reads location=30.1,120.2.
            intent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title=" +
                    Uri.encode(place)));
            startActivity(intent);
        } else {
            // The web variant adds output=html and a src parameter, and encodes both the title and
            // the address text.
            String url = "http://api.map.baidu.com/marker?location=" + lat + "," + lng + "&title="
                    + Uri.encode(location_title) + "&content=" + Uri.encode(place) + "&output=html&src=yourCompanyName|yourAppName";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * Swaps the tab panel and shows the status bar strip only on the basic-info tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_basic_info:
                ll_sign_vacate_undetermined.setVisibility(View.VISIBLE);
                // removeAllViews before addView keeps a single panel in ll_contain; adding a panel
                // that is still attached elsewhere would throw, which this removal prevents.
                ll_contain.removeAllViews();
                ll_contain.addView(basicInfoLayout);
                break;
            case R.id.rb_game_rand:
                ll_sign_vacate_undetermined.setVisibility(View.GONE);
                ll_contain.removeAllViews();
                ll_contain.addView(gameGrandLayout);
                break;
        }
    }


    /**
     * 获取球队查询日程详情
     *
     * @param scheduleId
     * @param team_id
     * @param type
     * @param showProgressBar
     */
    private void getTeamScheduleDetail(String scheduleId, String team_id, int type, boolean showProgressBar) {
        // Fetches the schedule, decrypts the "data" field with DES, and on code "200" with a
        // non-null "info" parses it into MatchDetailsBean, calls updateUI and refills all seven
        // lists; other codes show the server's message.
        if (showProgressBar) {
            showProgressDialog(context, true, true);
        }
        // The listener runs later on the response; both outcomes close the progress dialog, and
        // any exception during parsing or UI updates is caught below and shown as a network error.
        mHttp.getTeamScheduleDetail(scheduleId, team_id, type, new FLHttpListener() {
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "getTeamScheduleDetail");
                try {
                    // The outer response only carries the encrypted string; code, message and info
                    // are read from the decrypted JSON, so a missing "data" key throws
                    // JSONException and lands in the catch.
                    String data = object.getString("data");
                    String result = DES.decryptDES(data); //解密

                    JSONObject json = null;
                    LogUtil.d(TAG, "data:" + result);

                    json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        // When info is null nothing on screen changes, yet the dialog is still
                        // closed after this block.
                        if (!json.isNull("info")) {
                            MatchDetailsBean matchDetailsBean = Parser.parseMatchDetailsBean(json.getJSONObject("info"));
                            updateUI(matchDetailsBean);  //更新UI

                            //更新报名人数
                            if(matchDetailsBean.getPlayers().getSignList() != null){
                                // Header count comes from the list size; a null list is shown as 0
                                // and empties the backing list, so stale members from a previous
                                // load never remain.
                                tv_listview_sign_num.setText("报名（" + matchDetailsBean.getPlayers().getSignList().size() + "）");
                                signList.clear();
                                signList.addAll(matchDetailsBean.getPlayers().getSignList());
                                signAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_sign, false);
                            }else{
                                tv_listview_sign_num.setText("报名（0）");
                                signList.clear();
                                signAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_sign, false);
                            }
                            //更新请假人数
                            if(matchDetailsBean.getPlayers().getVacateList() != null){
                                tv_listview_vacate_num.setText("请假（" + matchDetailsBean.getPlayers().getVacateList().size() + "）");
                                vacateList.clear();
                                vacateList.addAll(matchDetailsBean.getPlayers().getVacateList());
                                vacateAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_vacate, false);
                            }else{
                                tv_listview_vacate_num.setText("请假（0）");
                                vacateList.clear();
                                vacateAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_vacate, false);
                            }

                            //更新待定人数
                            if(matchDetailsBean.getPlayers().getUndeterminedList() != null){
                                tv_listview_undetermined_num.setText("待定（" + matchDetailsBean.getPlayers().getUndeterminedList().size() + "）");
                                undeterminedList.clear();
                                undeterminedList.addAll(matchDetailsBean.getPlayers().getUndeterminedList());
                                undeterminedAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_undetermined, false);
                            }else{
                                tv_listview_undetermined_num.setText("待定（0）");
                                undeterminedList.clear();
                                undeterminedAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_undetermined, false);
                            }

                            //更新进球榜
                            if(matchDetailsBean.getGoal_data() != null){
                                // Unlike the member lists, a null ranking array leaves the
                                // previous contents untouched; an empty array hides the list, and
                                // a non-empty one shows it and replaces its items.
                                if(matchDetailsBean.getGoal_data().size() == 0){
                                    lv_goal_data.setVisibility(View.GONE);
                                }else{
                                    lv_goal_data.setVisibility(View.VISIBLE);
                                }
                                goalDataBeanList.clear();
                                goalDataBeanList.addAll(matchDetailsBean.getGoal_data());
                                goalDataAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_goal_data, false);
                            }

                            //更新助攻榜
                            if(matchDetailsBean.getAssists_list() != null){
                                if(matchDetailsBean.getAssists_list().size() == 0){
                                    lv_assists.setVisibility(View.GONE);
                                }else{
                                    lv_assists.setVisibility(View.VISIBLE);
                                }
                                assistsListBeanList.clear();
                                assistsListBeanList.addAll(matchDetailsBean.getAssists_list());
                                assistAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_assists, false);
                            }

                            //更新卡牌数据
                            if(matchDetailsBean.getCard_data() != null){
                                if(matchDetailsBean.getCard_data().size() == 0){
                                    lv_card_data.setVisibility(View.GONE);
                                }else{
                                    lv_card_data.setVisibility(View.VISIBLE);
                                }
                                cardDataBeanList.clear();
                                cardDataBeanList.addAll(matchDetailsBean.getCard_data());
                                carddataAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_card_data, false);
                            }

                            //比赛阵容
                            if(matchDetailsBean.getLineup_list() != null){
                                if(matchDetailsBean.getLineup_list().size() == 0){
                                    lv_line_up.setVisibility(View.GONE);
                                }else{
                                    lv_line_up.setVisibility(View.VISIBLE);
                                }
                                lineupListBeanArrayList.clear();
                                lineupListBeanArrayList.addAll(matchDetailsBean.getLineup_list());
                                lineUpAdapter.notifyDataSetChanged();
                                UIUtils.setListViewHeight(lv_line_up, false);
                            }

                        }
                    } else {
                        //失败
                        String msg = json.getString("message");   //错误信息
                        ToastUtil.showLongToast(context, msg);
                    }
                    // Closed after both the success and the failure branch; the two catch blocks
                    // close it themselves because this line is skipped when an exception is
                    // thrown.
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
        });
    }

    /**
     * 更新UI
     *
     * @param matchDetailsBean
     */
    private void updateUI(MatchDetailsBean matchDetailsBean) {
        // In creation mode initData already hid the more button, so its visibility is left alone
        // here; otherwise it appears only when is_admin or is_captain is something other than "0".
        if (!create_done) {
            //非管理员且非队长时隐藏更多菜单
            if("0".equals(matchDetailsBean.getIs_admin()) && "0".equals(matchDetailsBean.getIs_captain())){
                right_res.setVisibility(View.GONE);
            }else{
                right_res.setVisibility(View.VISIBLE);
                right_res.setImageResource(R.mipmap.more);
            }
        }
        // The match header shows both teams, the score and shirt colour; the activity header shows
        // the team logo, title and team name.
        if (type == 2) { //比赛
            //比赛
            if(TextUtil.isEmpty(matchDetailsBean.getTitle())){
                tv_match_name.setVisibility(View.GONE);
            }else{
                tv_match_name.setVisibility(View.VISIBLE);
                tv_match_name.setText(matchDetailsBean.getTitle());
            }
            BitmapCache.display(matchDetailsBean.getTeam_logo(), iv_team_icon, R.mipmap.default_team); //主队
            tv_team_name.setText(matchDetailsBean.getTeam_name());
            BitmapCache.display(matchDetailsBean.getTarget_team_logo(), iv_team_icon1, R.mipmap.default_team); //客队
            // An empty opponent name is shown as 待定; a null name is not equal to "" and is passed
            // through to setText unchanged.
            tv_team_name1.setText("".equals(matchDetailsBean.getTarget_team_name()) ? "待定" : matchDetailsBean.getTarget_team_name());
            // Util.showScore combines regular and penalty scores of both sides into the score
            // text.
            tv_score.setText(Util.
                showScore(matchDetailsBean.getTeam_score(),matchDetailsBean.getTarget_team_score(),
                    matchDetailsBean.getTeam_point_score(),matchDetailsBean.getTarget_team_point_score()));
            //点球
            if(!"".equals(matchDetailsBean.getTeam_point_score()) || !"".equals(matchDetailsBean.getTarget_team_point_score())){
                // Filled when either side has a penalty score string, e.g. "3" and "" give 点球[3:].
                tv_dianqiu.setText("点球["+matchDetailsBean.getTeam_point_score()+":"+matchDetailsBean.getTarget_team_point_score()+"]");
            }
            //主队服装颜色
            if ("0".equals(matchDetailsBean.getTeam_color())) {
                tv_team_zhu_color.setVisibility(View.GONE);
            } else if ("9".equals(matchDetailsBean.getTeam_color())) {
                tv_team_zhu_color.setVisibility(View.VISIBLE);
                iv_zhu_team_color.setBackgroundResource(R.mipmap.team_color_white);
                tv_team_zhu_color.setBackgroundColor(0xffffffff);
            } else {
                tv_team_zhu_color.setVisibility(View.VISIBLE);
                iv_zhu_team_color.setBackgroundResource(R.mipmap.team_color);
                tv_team_zhu_color.setBackgroundResource(Constants.backColor[Integer.valueOf(matchDetailsBean.getTeam_color()) - 1]);
            }

        } else if(type == 3) {
            //活动
            BitmapCache.display(matchDetailsBean.getTeam_logo(), iv_team_logo_active, R.mipmap.default_team);
            tv_active_name.setText(matchDetailsBean.getTitle());
            tv_team_name_active.setText(matchDetailsBean.getTeam_name());
        }

        // Runs for both types, filling the basic-info rows and the status counts.
        updateBasicInfo(matchDetailsBean);    //基本信息

        // Both are parsed from strings; a non-numeric value throws NumberFormatException and the
        // remaining UI updates and list refills in getTeamScheduleDetail are skipped.
        owner_join = Integer.valueOf(matchDetailsBean.getOwner_join());
        is_history = Integer.valueOf(matchDetailsBean.getIs_history());
        // The sign bar is hidden for past schedules and for viewers who only follow the team; in
        // creation mode it is never made visible here, keeping initData's choice.
        if (is_history == 1 || matchDetailsBean.getIs_follow_team()) {
            rl_sign.setVisibility(View.GONE);
        } else {
            if (!create_done) {
                rl_sign.setVisibility(View.VISIBLE);
            }
        }
        // Recolours the three buttons for the freshly loaded owner_join, so a status change shows
        // after joinTeamSchedule's reload.
        updateBottomData(owner_join);  //更新报名、请假、待定状态

        lat = matchDetailsBean.getPlace_lat();  //地图定位
        lng = matchDetailsBean.getPlace_lng();
        place = matchDetailsBean.getPlace();  //地址

        // Rebuilt on every load so shares always use the latest names, time and place.
        getShareData(matchDetailsBean);  //获取分享数据

        // Followers of a non-public schedule see the fans notice instead of the details; everyone
        // else sees ll_basic_info, which also reveals it after a load in creation mode.
        if(matchDetailsBean.getIs_follow_team() && matchDetailsBean.getIs_public() == 0){
            ll_basic_info.setVisibility(View.GONE);
            tv_fans_info.setVisibility(View.VISIBLE);
        }else{
            ll_basic_info.setVisibility(View.VISIBLE);
            tv_fans_info.setVisibility(View.GONE);
        }
    }

    /**
     * 获取分享数据
     * @param matchDetailsBean
     */
    private void getShareData(MatchDetailsBean matchDetailsBean) {
        // Title and content are built identically. For a match with team "A", empty opponent,
        // start "S" and empty place the text is "A VS 待定,S,快来报名！"; with place "P" it becomes "A VS
        // 待定,S,P,快来报名！".
        if(type == 2){ //比赛
            share_title = matchDetailsBean.getTeam_name()+" VS "+(("".equals(matchDetailsBean.getTarget_team_name()) ? "待定," : matchDetailsBean.getTarget_team_name()+","))
                    +matchDetailsBean.getStart_time()+","+(("".equals(matchDetailsBean.getPlace()) ? "" : matchDetailsBean.getPlace()+","))+"快来报名！";
            share_content = matchDetailsBean.getTeam_name()+" VS "+(("".equals(matchDetailsBean.getTarget_team_name()) ? "待定," : matchDetailsBean.getTarget_team_name()+","))
                    +matchDetailsBean.getStart_time()+","+(("".equals(matchDetailsBean.getPlace()) ? "" : matchDetailsBean.getPlace()+","))+"快来报名！";
        }else if(type == 3){ //活动
            // Activities use "team：title," in place of the versus part and drop the title segment
            // when it is empty, then append start time, optional place and the sign-up call.
            share_title = matchDetailsBean.getTeam_name()+"："+(("".equals(matchDetailsBean.getTitle()) ? "" : matchDetailsBean.getTitle()+","))
                            +matchDetailsBean.getStart_time()+","+(("".equals(matchDetailsBean.getPlace()) ? "" : matchDetailsBean.getPlace()+","))+"快来报名！";
            share_content = matchDetailsBean.getTeam_name()+"："+(("".equals(matchDetailsBean.getTitle()) ? "" : matchDetailsBean.getTitle()+","))
                    +matchDetailsBean.getStart_time()+","+(("".equals(matchDetailsBean.getPlace()) ? "" : matchDetailsBean.getPlace()+","))+"快来报名！";
        }
        // Concatenating with "" turns a null logo into the text "null" rather than null.
        share_image = ""+matchDetailsBean.getTeam_logo();
        // Uses the activity's own team_id and scheduleId fields, not values from the response.
        share_url = getShareUrl(team_id,scheduleId);
    }

    /**
     * 分享URL
     *
     * @param team_id
     * @param chedule_id
     * @return
     */
    private String getShareUrl(String team_id, String chedule_id) {
        // Builds a JSON payload with the server address, team and schedule ids, a share flag and
        // an empty token, Base64-encodes it and appends it to the server address plus the
        // type-specific share path.
        JSONObject json = new JSONObject();
        try {
            json.put("http_url", SERVER_URL);
            json.put("team_id", team_id);
            json.put("id", chedule_id);
            // Per the original note, share is 1 for links sent out by sharing and 0 when the page
            // is entered directly.
            json.put("share", 1); //是否是分享出去的链接，如果是就为1，如果不是直接进入就是 0
            json.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A put failure is only printed; the JSON built so far is still encoded and used.
        String ss = json.toString();
        // Encodes the whole JSON text, so the id values travel inside the Base64 string rather
        // than as separate URL parameters.
        ss = Base64Utils.getBase64(ss); //Base64编码参数

        if(type == 3){ //活动
            // The character class removes whitespace, tab, newline and carriage return and also
            // every literal '*' from the whole URL, including the Base64 part.
            return (SERVER_URL + Constants.active_share + ss).replaceAll("[\\s*\t\n\r]", "");
        }else if(type == 2){//比赛
            return (SERVER_URL + Constants.match_share + ss).replaceAll("[\\s*\t\n\r]", "");
        }
        // Types other than 2 and 3 yield an empty link, which is what the share handlers then
        // send.
        return "";
    }


    /**
     * 更新底部4个状态
     *
     * @param value
     */
    private void updateBottomData(int value) {
        // Highlights the button matching the status with assists_front_color and paints the others
        // blue_front_color; 0 paints all three blue, e.g. value 2 highlights only tv_vacate.
        // Values outside 0 to 3 leave the colours as they were.
        switch (value) {
            case 0:  //都没有
                tv_sign.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_vacate.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_undetermined.setTextColor(getResources().getColor(R.color.blue_front_color));
                break;
            case 1:
                tv_sign.setTextColor(getResources().getColor(R.color.assists_front_color));
                tv_vacate.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_undetermined.setTextColor(getResources().getColor(R.color.blue_front_color));
                break;
            case 2:
                tv_sign.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_vacate.setTextColor(getResources().getColor(R.color.assists_front_color));
                tv_undetermined.setTextColor(getResources().getColor(R.color.blue_front_color));
                break;
            case 3:
                tv_sign.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_vacate.setTextColor(getResources().getColor(R.color.blue_front_color));
                tv_undetermined.setTextColor(getResources().getColor(R.color.assists_front_color));
                break;
        }
    }

    /**
     * Fills the basic-info rows, hiding each row whose value is empty, then sets the three status
     * counts, the player limit and the fans visibility text.
     */
    @SuppressLint("SetTextI18n")
    private void updateBasicInfo(MatchDetailsBean matchDetailsBean) {
        //比赛基本信息
        if(TextUtil.isEmpty2(matchDetailsBean.getPlayer())){
            rl_match_type.setVisibility(View.GONE);
        }else{
            rl_match_type.setVisibility(View.VISIBLE);
            tv_match_type.setText(matchDetailsBean.getPlayer() + "人制");
        }

        // The rival row is hidden for every schedule regardless of data.
        rl_match_rival.setVisibility(View.GONE);

        if(TextUtil.isEmpty(matchDetailsBean.getStart_time())){
            rl_match_time.setVisibility(View.GONE);
        }else{
            rl_match_time.setVisibility(View.VISIBLE);
            tv_match_start_time.setText(matchDetailsBean.getStart_time());
        }

        // The deadline row is hidden unconditionally, but its text is still set when an enroll
        // time exists.
        rl_match_end_time.setVisibility(View.GONE);

        if(!TextUtil.isEmpty(matchDetailsBean.getEnroll_time())){
            tv_match_end_time_show.setText("报名截止:" + matchDetailsBean.getEnroll_time());
        }
        if(TextUtil.isEmpty(matchDetailsBean.getPlace())){
            rl_match_place.setVisibility(View.GONE);
        }else{
            rl_match_place.setVisibility(View.VISIBLE);
            tv_match_place.setText(matchDetailsBean.getPlace());
        }
        //服装颜色
        if(TextUtil.isEmpty(matchDetailsBean.getTeam_color())){
            rl_match_clothes.setVisibility(View.GONE);
        }else{
            rl_match_clothes.setVisibility(View.VISIBLE);
            // A colour of "0" hides the row even though it was just made visible; other codes map
            // to Constants.backColor[n - 1], as in the header swatch.
            if ("0".equals(matchDetailsBean.getTeam_color())) {
                rl_match_clothes.setVisibility(View.GONE);
            } else {
                tv_match_clothes.setBackgroundResource(Constants.backColor[Integer.valueOf(matchDetailsBean.getTeam_color()) - 1]);
            }
        }
        //参赛人数限制
        if(TextUtil.isEmpty2(matchDetailsBean.getMax_player())){
            // Player count and limit use TextUtil.isEmpty2 rather than isEmpty, the same check
            // applied to getPlayer.
            rl_match_people_limit.setVisibility(View.GONE);
        }else{
            rl_match_people_limit.setVisibility(View.VISIBLE);
            tv_match_people_limit.setText(matchDetailsBean.getMax_player()+"人");
        }
        //备注
        if(TextUtil.isEmpty(matchDetailsBean.getDesc())){
            rl_match_note.setVisibility(View.GONE);
        }else{
            rl_match_note.setVisibility(View.VISIBLE);
            tv_match_note.setText(matchDetailsBean.getDesc());
        }

        if(matchDetailsBean.getPlayers().getSignList() != null){
            tv_sign_up_num.setText(matchDetailsBean.getPlayers().getSignList().size()+"");
        }else{
            tv_sign_up_num.setText("0");
        }

        // With no limit the label becomes INVISIBLE rather than GONE, so its space in the layout
        // is kept.
        if(TextUtil.isEmpty2(matchDetailsBean.getMax_player())){
            tv_limit_num.setVisibility(View.INVISIBLE);
        }else{
            tv_limit_num.setVisibility(View.VISIBLE);
            tv_limit_num.setText("上限" + matchDetailsBean.getMax_player() + "人");
        }

        if(matchDetailsBean.getPlayers().getVacateList() != null){
            tv_vacate_num.setText(matchDetailsBean.getPlayers().getVacateList().size()+"");
        }else{
            tv_vacate_num.setText("0");
        }

        if(matchDetailsBean.getPlayers().getUndeterminedList() != null){
            tv_undetermined_num.setText(matchDetailsBean.getPlayers().getUndeterminedList().size()+"");
        }else{
            tv_undetermined_num.setText("0");
        }

        //是否公开给粉丝团
        if(matchDetailsBean.getIs_public() == 1){
            // Only an is_public of 1 reads as 是; any other value, including 0, shows 否.
            tv_fans_open.setText("是");
        }else{
            tv_fans_open.setText("否");
        }

    }

    /**
     * Every handled return needs RESULT_OK and a non-null data Intent before the details are
     * reloaded; otherwise nothing is refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_DATA:
                    if (data != null) {
                        getTeamScheduleDetail(scheduleId, team_id, type, true);
                    }
                    break;
                case 10002:
                    if (data != null) {
                        // In creation mode the header switches to an "edited successfully" message
                        // for the schedule type before the reload.
                        if (create_done) { //创建完成进入
                            center_txt.setText("修改比赛日程成功");
                        }
                        getTeamScheduleDetail(scheduleId, team_id, type, true);
                    }
                    break;
                case 10003:
                    if (data != null) {
                        if (create_done) { //创建完成进入
                            center_txt.setText("修改活动日程成功");
                        }
                        getTeamScheduleDetail(scheduleId, team_id, type, true);
                    }
                    break;
            }
        }
    }

    //删除比赛
    private void deleteTeamScheduleMatch(String scheduleId, boolean showProgressBar) {
        // Deletes the match; on code "200" it broadcasts the schedule refresh action so list
        // screens can reload, then finishes this activity.
        if (showProgressBar) {
            showProgressDialog(context, true, true);
        }
        // The request carries only the schedule id; team_id is not sent for deletion.
        mHttp.deleteTeamScheduleMatch(scheduleId, new FLHttpListener() {
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                try {
                    String data = object.getString("data");
                    String result = DES.decryptDES(data); //解密

                    JSONObject json = null;
                    LogUtil.d(TAG, "data:" + result);

                    json = new JSONObject(result);
                    String code = json.getString("code");
                    // The broadcast action string is shared with the status change handler, so any
                    // receiver for it reloads after both deletions and sign-ups.
                    if (code.equals("200")) {
                        //成功
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                        finish();
                    } else {
                        //失败
                        String msg = json.getString("message");   //错误信息
                        ToastUtil.showLongToast(context, msg);
                    }
                    // Runs after both outcomes, including right after finish() on success; a
                    // failure message from the server is shown as a long toast.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }
        });
    }

    //删除活动
    private void deleteTeamScheduleActive(String scheduleId, boolean showProgressBar) {
        // Same flow as match deletion but against the activity endpoint; success broadcasts the
        // refresh action and closes the screen.
        if (showProgressBar) {
            showProgressDialog(context, true, true);
        }
        mHttp.deleteTeamScheduleActive(scheduleId, new FLHttpListener() {
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                try {
                    String data = object.getString("data");
                    String result = DES.decryptDES(data); //解密

                    JSONObject json = null;
                    LogUtil.d(TAG, "data:" + result);

                    json = new JSONObject(result);
                    String code = json.getString("code");
                    // Only "200" counts as success; every other code shows the server's "message"
                    // text.
                    if (code.equals("200")) {
                        //成功
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                        finish();
                    } else {
                        //失败
                        String msg = json.getString("message");   //错误信息
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * 报名、请假或待定
     * @param owner_team_schedule_id
     * @param team_id
     * @param tour 1报名 2请假 3待定
     * @param type
     * @param showProgressBar
     * @param owner_join 当前状态
     */
    public void joinTeamSchedule(String owner_team_schedule_id, String team_id, final int tour, int type, boolean showProgressBar, int owner_join) {
        //相同状态的不再次请求
        if(owner_join== tour) return;

        // Reached only when the requested tour differs from the passed status, so tapping the
        // highlighted button sends nothing.
        if (showProgressBar) {
            showProgressDialog(context, true, true);
        }
        // tour is 1 for sign-up, 2 for leave and 3 for undecided; the server keeps the new status
        // and the reload below brings back owner_join and the recoloured buttons.
        mHttp.joinTeamSchedule(owner_team_schedule_id, team_id, tour, type, new FLHttpListener() {
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "joinTeamSchedule");
                try {
                    String data = object.getString("data");
                    String result = DES.decryptDES(data); //解密

                    JSONObject json = null;
                    LogUtil.d(TAG, "data:" + result);

                    json = new JSONObject(result);
                    String code = json.getString("code");
                    // On success the refresh broadcast goes out first, then the details are
                    // fetched again so counts, member lists and button colours reflect the change.
                    if (code.equals("200")) {
                        //成功
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
                        // The reload takes team_id and type from the activity fields rather than
                        // this method's parameters, with only the schedule id taken from the
                        // arguments.
                        getTeamScheduleDetail(owner_team_schedule_id, MatchScheduleDetailsActivity.this.team_id, MatchScheduleDetailsActivity.this.type, true);  //刷新日程详情
                    } else {
                        //失败
                        String msg = json.getString("message");   //错误信息
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }
        });
    }
}

/*
 * Shows one team's home page: a list header with the team profile, next schedule card, league
 * card, intro, win/loss record and history, above a pull-to-refresh list of team posts. initData
 * reads the team id from the launching intent. goTeam then checks the local team table to set
 * is_MyTeam and calls getTeamHome, which DES-decrypts the server reply and hands the parsed bean
 * to updateUI to fill the header. A successful home load also starts getRole and
 * getCurrentTeamDynamic, so the role-dependent post button and the feed follow each home load.
 * Broadcasts, an EventBus message and pull-to-refresh all come back in through goTeam or
 * getTeamHome. The membership flags are shared state that the click handlers read to choose
 * between the login screen, a toast or the target screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.RoleBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamHomeBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.MessageConstants;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.TeamScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamHistoryWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamScheduleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseJoinTeamDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonApplySuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SendDynamicOrNoticeDialog;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.BlurBehind;
import com.zenvavex.AiQiuMi.views.CirclePercentView;
import com.zenvavex.AiQiuMi.views.OnBlurCompleteListener;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队首页
 */
public class TeamHomeActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TeamHomeActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    @ViewInject(R.id.iv_add_team_blog)
    private ImageView iv_add_team_blog;
    private TeamDynamicAdapter teamDynamicAdapter;
    private XListView xListView;
    private String teamId;
    @ViewInject(R.id.iv_scroll_to_top)
    private ImageView iv_scroll_to_top;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Runs the delayed five-second hides of the player and fan badges; onDestroy removes its
     * pending callbacks.
     */
    private  Handler mHandler = new Handler();
    /**
     * Paging cursor for the post feed. It is reset to 0 on refresh and replaced by the "stime"
     * value of each feed response, so the next load-more continues from where the server stopped.
     */
    private int stime=0;
    /**
     * Backing list that TeamDynamicAdapter wraps. A refresh clears it and a load-more appends to
     * it, and each change is followed by notifyDataSetChanged.
     */
    private List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();
    private ImageView iv_team_logo;
    private TextView tv_team_name;
    private LinearLayout ll_team_rank;
    private ImageView iv_team_rank;
    private TextView tv_team_age;
    private TextView tv_contact_team;
    private TextView tv_join_team;
    private LinearLayout ll_contact_team;
    private TextView tv_player_num;
    private LinearLayout ll_player;
    private TextView tv_is_player;
    private TextView tv_fans_num;
    private LinearLayout ll_fans;
    private TextView tv_is_fans;
    private LinearLayout ll_player_layout;
    private LinearLayout ll_fans_layout;
    private LinearLayout ll_schedule_layout;
    private TextView tv_schedule_action;
    private TextView tv_league_title;
    private TextView tv_league_score;
    private TextView tv_league_point_score;
    private TextView tv_league_target_team_name;
    private ImageView iv_league_shirt;
    private TextView tv_league_phases_name;
    private TextView tv_league_time;
    private TextView tv_league_field;
    private TextView tv_league_apply_num;
    private TextView tv_league_leave_num;
    private TextView tv_league_undetermined_num;
    private TextView tv_league_action;
    private TextView tv_match_title;
    private TextView tv_match_score;
    private TextView tv_match_point_score;
    private TextView tv_match_target_team_name;
    private ImageView iv_match_shirt;
    private TextView tv_match_time;
    private TextView tv_match_field;
    private TextView tv_match_apply_num;
    private LinearLayout ll_league_layout;
    private ImageView iv_league_logo;
    private TextView tv_league_type;
    private TextView tv_team_league_title;
    private TextView tv_league_content;
    private LinearLayout ll_intro_layout;
    private ImageView iv_family;
    private LinearLayout ll_team_intro;
    private TextView tv_team_intro;
    private TextView tv_team_intro_action;
    private CirclePercentView mCirclePercentView;
    private TextView tv_win;
    private TextView tv_lose;
    private TextView tv_draw;
    private TextView tv_gs;
    private TextView tv_ga;
    private TextView tv_gd;
    private LinearLayout ll_history;
    private TextView tv_history_action;
    private LinearLayout include_league;
    private LinearLayout include_match;
    private LinearLayout include_activity;
    private TextView tv_activity_title;
    private TextView tv_activity_time;
    private TextView tv_activity_field;
    private TextView tv_activity_apply_num;
    private TextView tv_activity_leave_num;
    private TextView tv_activity_undetermined_num;
    private TextView tv_match_leave_num;
    private TextView tv_match_undetermined_num;
    private String family_pic;
    private String team_logo;
    private String team_name;
    private String team_intro;
    /**
     * Bean parsed from the last successful home response, null until then. The league, schedule
     * and post handlers read it when clicked.
     */
    private TeamHomeBean myTeamInfo;
    private LinearLayout include_team_league;
    /**
     * Set by the server in updateUI and passed on to the details, schedule and post screens.
     */
    private boolean is_admin = false;
    /**
     * Derived locally by judgeMyTeam from the stored type "1" team list, not from the server
     * reply.
     */
    private boolean is_MyTeam = false;
    /**
     * Teams of type "1" read from the local database in goTeam; judgeMyTeam searches it by team
     * id.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    /**
     * Maps an adapter position to the height and top last seen for that row when it was first
     * visible; getScrollY sums these.
     */
    private SparseArray recordSp = new SparseArray(0);
    private int mCurrentfirstVisibleItem = 0;
    /**
     * sub_id of the current schedule bean as a string, set by updateSchedule and passed to the
     * match and activity detail screens.
     */
    private String scheduleId;
    /**
     * is_in_team and is_follow_team both come from the home response and decide which membership
     * block updatePlayerOrFans shows.
     */
    private boolean is_in_team =false;
    private boolean is_follow_team = false;
    /**
     * Starts from the launching intent, becomes true after a successful invite-code join, and is
     * reset to false after each successful home load.
     */
    private boolean isShowSuccessDialog = false;
    /**
     * Call order matters: initListView looks up views in the layout that initView sets, initData
     * starts network calls whose callbacks write to those views, and bindListener attaches
     * handlers to header views that initListView found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initListView();
        initData();
        bindListener();
    }

    /**
     * setContentView must run before ViewUtils.inject, because the annotated fields are looked up
     * by id in the layout it inflates.
     */
    protected void initView() {
        setContentView(R.layout.activity_team_home);
        ViewUtils.inject(this);
    }

    /**
     * Adds the profile layout as the list header and binds every header widget. The activity-level
     * findViewById calls reach the header because the header has already been added to the list.
     */
    protected void initListView() {
        xListView = (XListView) findViewById(R.id.main_list);
        View  itemView = LayoutInflater.from(this.context).inflate(R.layout.team_home_top_layout, null);
        xListView.addHeaderView(itemView);

        // Load-more starts off; only a feed response with is_next true turns it on.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        xListView.setRefreshColor();
        iv_team_logo = (ImageView) findViewById(R.id.iv_team_logo);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        ll_team_rank = (LinearLayout) findViewById(R.id.ll_team_rank);
        iv_team_rank = (ImageView) findViewById(R.id.iv_team_rank);
        tv_team_age = (TextView) findViewById(R.id.tv_team_age);
        ll_contact_team = (LinearLayout) findViewById(R.id.ll_contact_team);
        tv_contact_team = (TextView) findViewById(R.id.tv_contact_team);
        tv_join_team = (TextView) findViewById(R.id.tv_join_team);
        ll_player_layout = (LinearLayout) findViewById(R.id.ll_player_layout);
        tv_player_num = (TextView) findViewById(R.id.tv_player_num);
        ll_player = (LinearLayout) findViewById(R.id.ll_player);
        tv_is_player = (TextView) findViewById(R.id.tv_is_player);
        ll_fans_layout = (LinearLayout) findViewById(R.id.ll_fans_layout);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        tv_is_fans = (TextView) findViewById(R.id.tv_is_fans);
        ll_schedule_layout = (LinearLayout) findViewById(R.id.ll_schedule_layout);
        tv_schedule_action = (TextView) findViewById(R.id.tv_schedule_action);
        include_league = (LinearLayout) findViewById(R.id.include_league);
        include_match = (LinearLayout) findViewById(R.id.include_match);
        include_activity = (LinearLayout) findViewById(R.id.include_activity);
        tv_league_title = (TextView) findViewById(R.id.tv_league_title);
        tv_league_score = (TextView) findViewById(R.id.tv_league_score);
        tv_league_point_score = (TextView) findViewById(R.id.tv_league_point_score);
        tv_league_target_team_name = (TextView) findViewById(R.id.tv_league_target_team_name);
        iv_league_shirt = (ImageView) findViewById(R.id.iv_league_shirt);
        tv_league_phases_name = (TextView) findViewById(R.id.tv_league_phases_name);
        tv_league_time = (TextView) findViewById(R.id.tv_league_time);
        tv_league_field = (TextView) findViewById(R.id.tv_league_field);
        tv_match_title = (TextView) findViewById(R.id.tv_match_title);
        tv_match_score = (TextView) findViewById(R.id.tv_match_score);
        tv_match_point_score = (TextView) findViewById(R.id.tv_match_point_score);
        tv_match_target_team_name = (TextView) findViewById(R.id.tv_match_target_team_name);
        iv_match_shirt = (ImageView) findViewById(R.id.iv_match_shirt);
        tv_match_time = (TextView) findViewById(R.id.tv_match_time);
        tv_match_field = (TextView) findViewById(R.id.tv_match_field);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_activity_field = (TextView) findViewById(R.id.tv_activity_field);

        tv_league_apply_num = (TextView) findViewById(R.id.tv_league_apply_num);
        tv_league_leave_num = (TextView) findViewById(R.id.tv_league_leave_num);
        tv_league_undetermined_num = (TextView) findViewById(R.id.tv_league_undetermined_num);
        tv_match_apply_num = (TextView) findViewById(R.id.tv_match_apply_num);
        tv_match_leave_num = (TextView) findViewById(R.id.tv_match_leave_num);
        tv_match_undetermined_num = (TextView) findViewById(R.id.tv_match_undetermined_num);
        tv_activity_apply_num = (TextView) findViewById(R.id.tv_activity_apply_num);
        tv_activity_leave_num = (TextView) findViewById(R.id.tv_activity_leave_num);
        tv_activity_undetermined_num = (TextView) findViewById(R.id.tv_activity_undetermined_num);
        ll_league_layout = (LinearLayout) findViewById(R.id.ll_league_layout);
        include_team_league = (LinearLayout) findViewById(R.id.include_team_league);
        iv_league_logo = (ImageView) findViewById(R.id.iv_league_logo);
        tv_league_type = (TextView) findViewById(R.id.tv_league_type);
        tv_team_league_title = (TextView) findViewById(R.id.tv_team_league_title);
        tv_league_content = (TextView) findViewById(R.id.tv_league_content);
        tv_league_action = (TextView) findViewById(R.id.tv_league_action);
        ll_intro_layout = (LinearLayout) findViewById(R.id.ll_intro_layout);
        iv_family = (ImageView) findViewById(R.id.iv_family);
        ll_team_intro = (LinearLayout) findViewById(R.id.ll_team_intro);
        tv_team_intro = (TextView) findViewById(R.id.tv_team_intro);
        tv_team_intro_action = (TextView) findViewById(R.id.tv_team_intro_action);
        mCirclePercentView = (CirclePercentView) findViewById(R.id.circleView);
        tv_win = (TextView) findViewById(R.id.tv_win);
        tv_lose = (TextView) findViewById(R.id.tv_lose);
        tv_draw = (TextView) findViewById(R.id.tv_draw);
        tv_gs = (TextView) findViewById(R.id.tv_gs);
        tv_ga = (TextView) findViewById(R.id.tv_ga);
        tv_gd = (TextView) findViewById(R.id.tv_gd);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_history_action = (TextView) findViewById(R.id.tv_history_action);

        // The adapter gets dynamicBeanList itself, so later changes to that list appear after
        // notifyDataSetChanged without building a new adapter.
        teamDynamicAdapter = new TeamDynamicAdapter(context,dynamicBeanList);
        xListView.setAdapter(teamDynamicAdapter);

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Records the height and top of the current first visible row under its position,
                // so getScrollY can later add up how far the list has moved.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                // The scroll-to-top button shows once the estimated offset is positive and hides
                // at exactly 0. A negative estimate leaves its visibility unchanged.
                if (getScrollY() > 0) {
                    iv_scroll_to_top.setVisibility(View.VISIBLE);
                } else  if(getScrollY()==0) {
                    iv_scroll_to_top.setVisibility(View.GONE);
                }
                // Selecting position 0 jumps back to the header, which is the first row of the
                // list.
                iv_scroll_to_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xListView.setSelection(0) ;
                    }
                });
            }

            @Override
            public void onXScrolling(View view) {

            }
        });
    }

    protected void initData() {
        LogUtil.d(TAG, "onCreate");
        // The team id arrives as a string extra. When it is missing or empty, goTeam skips the
        // home request and the page stays unfilled.
        teamId = getIntent().getStringExtra("team_id");
        isShowSuccessDialog = getIntent().getBooleanExtra("isShowSuccessDialog", false);
        // The receiver is registered before the first load so that updates broadcast during it are
        // not missed. onDestroy unregisters it.
        registerBroadReceiver();
        goTeam();
    }


    /**
     * Registers for seven actions. MyBroadcastReceiver maps each one to a finish, a goTeam, a
     * getTeamHome or a dialog.
     */
    private void registerBroadReceiver() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.update.team.success");
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
        intentFilter.addAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.activity.teaminfo");
        intentFilter.addAction("com.zenvavex.AiQiuMi.quit.team.fans");
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Wires the header and toolbar clicks. Most handlers read the membership flags, team_name,
     * team_logo and myTeamInfo at click time, so they show whatever the last home load set.
     */
    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               UmengShare();
            }
        });

        iv_team_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets is_admin as it is at click time; before the first home
                // load it is still false.
                Intent intent = new Intent(context, TeamInfoDetailsActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("is_admin", is_admin);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466023");
            }
        });
        // A uid of "0" sends the user to the login screen instead of the contact screen; the same
        // check guards joining, following and the schedule.
        tv_contact_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ContactTeamActivity.class);
                    intent.putExtra("team_id", teamId);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "466042");
                }
            }
        });
        tv_join_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is told whether the user already follows the team. Picking "join"
                // opens the apply dialog, and picking "fans" calls removeOrFollowTeam with
                // isFollow false.
                ProgressDialogUtil.chooseJoinTeamDialog(context,is_follow_team).setListener(new ChooseJoinTeamDialog.OnChoseClickListener() {
                    @Override
                    public void joinTeam() {
                        if(Constants.uid.equals("0")) {
                            Intent intent = new Intent(context, LoginMainActivity.class);
                            startActivity(intent);
                        } else {
                            applyJoinDialog();
                            MobclickAgent.onEvent(context, "466025");
                        }
                    }

                    @Override
                    public void joinFans() {
                        if(Constants.uid.equals("0")) {
                            Intent intent = new Intent(context, LoginMainActivity.class);
                            startActivity(intent);
                        } else {
                            // On success removeOrFollowTeam reloads the home data and the user's
                            // team list, so the flags and buttons update without reopening the
                            // screen.
                            removeOrFollowTeam(teamId,false);
                            MobclickAgent.onEvent(context, "466024");
                        }
                    }
                });
            }
        });
        ll_team_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the team id to the rating web page as a JSON string extra named "obj"
                // together with the rate URL constant; a JSON error is only printed.
                try {
                    JSONObject object = new JSONObject();
                    object.put("team_id", teamId);
                    LogUtil.d(TAG, "object:" + object.toString());
                    Intent intent = new Intent(context, JBWebViewActivity.class);
                    intent.putExtra("url", Constants.TEAM_RATE_URL);
                    intent.putExtra("obj", object.toString());
                    startActivity(intent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "466002");
            }
        });
        ll_player_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamPlayerActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("team_name", team_name);
                intent.putExtra("team_logo", team_logo);
                intent.putExtra("is_MyTeam", is_MyTeam);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466005");
            }
        });
        ll_fans_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamFansActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("team_name", team_name);
                intent.putExtra("team_logo", team_logo);
                intent.putExtra("is_fans", is_follow_team);
                intent.putExtra("uid", Constants.uid);
                // Opened for a result with request code 10006, but onActivityResult only forwards
                // every result to the share API.
                startActivityForResult(intent, 10006);
                MobclickAgent.onEvent(context, "466007");
            }
        });
        include_league.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TeamScheduleWebViewActivity.class);
                // Builds the page address from teamId and the schedule bean id at click time. This
                // card is visible only when updateSchedule found a schedule of type 1.
                intent.putExtra("url", "https://m.teamsite.example/team/"+teamId+"/schedule/"+myTeamInfo.getScheduleBean().getId());
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "466013");
            }
        });
        include_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match card passes type 2 and the activity card below passes type 3, each
                // with the scheduleId stored by updateSchedule.
                Intent intent = new Intent(context, MatchScheduleDetailsActivity.class);
                intent.putExtra("scheduleId", scheduleId);
                intent.putExtra("team_id", teamId);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        });
        include_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MatchScheduleDetailsActivity.class);
                intent.putExtra("scheduleId", scheduleId);
                intent.putExtra("team_id", teamId);
                intent.putExtra("type", 3);
                context.startActivity(intent);
            }
        });
        // A logged-out user goes to login. A logged-in user who is neither in the locally stored
        // team list nor a follower gets a toast instead of the schedule screen.
        tv_schedule_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.uid.equals("0")) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    if(!is_MyTeam && !is_follow_team) {
                        Toast.makeText(context,"查看球队日程，请先加入球队~",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(context, TeamScheduleActivity.class);
                        intent.putExtra("team_id", teamId);
                        intent.putExtra("is_admin", is_admin);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "466006");
                    }
                }
            }
        });
        // Visible only when updateLeague found a league bean, so getTeamLeagueBean is set whenever
        // this can be clicked.
        include_team_league.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,LeagueHomeActivity.class);
                intent.putExtra("url", "https://league.teamsite.example/leaguedetail?id="+myTeamInfo.getTeamLeagueBean().getId());
                context.startActivity(intent);
            }
        });
        tv_league_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamLeagueActivity.class);
                intent.putExtra("team_id", teamId);
                startActivity(intent);
            }
        });
        tv_team_intro_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamIntroActivity.class);
                intent.putExtra("team_logo",team_logo);
                intent.putExtra("team_name",team_name);
                intent.putExtra("family_pic",family_pic);
                intent.putExtra("team_intro",team_intro);
                startActivity(intent);
            }
        });
        tv_history_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TeamHistoryWebViewActivity.class);
                intent.putExtra("url","https://m.teamsite.example/team/"+teamId+"/history");
                startActivity(intent);
            }
        });
        iv_add_team_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blurs the current screen first and opens the post dialog screen only when the
                // blur completes, with no transition animation. roleBean is null until getRole has
                // parsed an auth object.
                BlurBehind.getInstance().execute(TeamHomeActivity.this, new  OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                                Intent  intent = new Intent(TeamHomeActivity.this, SendDynamicOrNoticeDialog.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtra("team_id", teamId);
                                intent.putExtra("team_name", team_name);
                                intent.putExtra("team_logo", team_logo);
                                intent.putExtra("is_admin", is_admin);
                                intent.putExtra("myTeamInfo", myTeamInfo);
                                intent.putExtra("is_fans", is_follow_team);
                                intent.putExtra("roleBean", roleBean);
                                startActivity(intent);
                                MobclickAgent.onEvent(context, "466008");
                    }
                });
            }
        });
    }

    /**
     * Does nothing while myTeamInfo is null. Otherwise it fills the header and stores team_logo,
     * team_name, family_pic and team_intro in fields that the share, intro and join handlers reuse
     * later.
     */
    @SuppressLint("SetTextI18n")
    private void updateUI() {
        if (myTeamInfo != null ) {
            team_logo = myTeamInfo.getLogo();
            team_name = myTeamInfo.getTeam_name();
            BitmapCache.display(team_logo, iv_team_logo, R.mipmap.default_team_icon);
            tv_team_name.setText(team_name);
            // Uses the team level as an index into Constants.teamRank, so the server level must
            // stay within that array's bounds.
            iv_team_rank.setBackgroundResource(Constants.teamRank[myTeamInfo.getLv()]);
            tv_team_age.setText("平均年龄: " + myTeamInfo.getAve_age() + "岁");
            tv_player_num.setText("" + myTeamInfo.getPlayer_num());
            tv_fans_num.setText("" + this.myTeamInfo.getFan_num());
            family_pic = myTeamInfo.getFamily_pic();
            if (!TextUtil.isEmpty(family_pic)) {
                iv_family.setVisibility(View.VISIBLE);
                BitmapCache.display(family_pic, iv_family);
            }else {
                iv_family.setVisibility(View.GONE);
            }
            team_intro = this.myTeamInfo.getIntro();
            if(!TextUtil.isEmpty(team_intro)){
                ll_team_intro.setVisibility(View.VISIBLE);
                tv_team_intro.setText(team_intro);
            }else {
                ll_team_intro.setVisibility(View.GONE);
            }
            // The whole intro block hides only when both the family picture and the intro text are
            // empty; if either one exists, only the missing part is hidden.
            if(TextUtil.isEmpty(family_pic) && TextUtil.isEmpty(team_intro)) {
                ll_intro_layout.setVisibility(View.GONE);
            }else {
                ll_intro_layout.setVisibility(View.VISIBLE);
            }
            tv_win.setText("" + myTeamInfo.getWin());
            tv_lose.setText("" + myTeamInfo.getLose());
            tv_draw.setText("" + myTeamInfo.getDraw());

            tv_gs.setText("" + myTeamInfo.getGoal());
            tv_ga.setText("" + myTeamInfo.getFumble());
            tv_gd.setText("" + myTeamInfo.getGoal_difference());

            // Rate from the bean drives the circular percentage view.
            mCirclePercentView.setPercent(myTeamInfo.getRate());

            judgeSuper();

            // The three flags must be set before updatePlayerOrFans reads them below.
            // updateSchedule, updateLeague and updateHistory rely on the outer null check of
            // myTeamInfo.
            is_admin = myTeamInfo.isIs_admin();
            is_in_team = myTeamInfo.isIs_in_team();
            is_follow_team = myTeamInfo.isIs_follow_team();
            updateSchedule();
            updateLeague();
            updateHistory();

            updatePlayerOrFans();

        }
    }

    /**
     * Exactly one of the three cards is shown: type 1 selects the league card, type 2 the match
     * card, and any other value, such as 3, the activity card. The whole section hides when there
     * is no schedule bean.
     */
    @SuppressLint("SetTextI18n")
    private void updateSchedule() {
        if (myTeamInfo.getScheduleBean()!=null) {
            ll_schedule_layout.setVisibility(View.VISIBLE);
            if(myTeamInfo.getScheduleBean().getType() == 1) {
                include_league.setVisibility(View.VISIBLE);
                include_match.setVisibility(View.GONE);
                include_activity.setVisibility(View.GONE);
                if (TextUtil.isEmpty(myTeamInfo.getScheduleBean().getTitle())) {
                    tv_league_title.setVisibility(View.GONE);
                }else {
                    tv_league_title.setVisibility(View.VISIBLE);
                    tv_league_title.setText(myTeamInfo.getScheduleBean().getTitle());
                }
                // Score and opponent are always set; title and point score are hidden when empty
                // so no blank line is left.
                tv_league_score.setText(myTeamInfo.getScheduleBean().getScore());
                if (TextUtil.isEmpty(myTeamInfo.getScheduleBean().getPoint_score())) {
                    tv_league_point_score.setVisibility(View.GONE);
                }else {
                    tv_league_point_score.setVisibility(View.VISIBLE);
                    tv_league_point_score.setText(myTeamInfo.getScheduleBean().getPoint_score());
                }
                tv_league_target_team_name.setText(myTeamInfo.getScheduleBean().getTarget_team_name());
                BitmapCache.display(myTeamInfo.getScheduleBean().getShirt(), iv_league_shirt);
                tv_league_phases_name.setText(myTeamInfo.getScheduleBean().getPhases_name());
                tv_league_time.setText(myTeamInfo.getScheduleBean().getStart_time());
                tv_league_field.setText(myTeamInfo.getScheduleBean().getPlace());
                tv_league_apply_num.setText("" + myTeamInfo.getScheduleBean().getApply());
                tv_league_leave_num.setText(""+myTeamInfo.getScheduleBean().getLeave());
                tv_league_undetermined_num.setText("" + myTeamInfo.getScheduleBean().getUndetermined());
            } else if(myTeamInfo.getScheduleBean().getType() == 2){
                include_match.setVisibility(View.VISIBLE);
                include_league.setVisibility(View.GONE);
                include_activity.setVisibility(View.GONE);
                if (TextUtil.isEmpty(myTeamInfo.getScheduleBean().getTitle())) {
                    tv_match_title.setVisibility(View.GONE);
                }else {
                    tv_match_title.setVisibility(View.VISIBLE);
                    tv_match_title.setText(myTeamInfo.getScheduleBean().getTitle());
                }
                tv_match_score.setText(myTeamInfo.getScheduleBean().getScore());
                if (TextUtil.isEmpty(myTeamInfo.getScheduleBean().getPoint_score())) {
                    tv_match_point_score.setVisibility(View.GONE);
                }else {
                    tv_match_point_score.setVisibility(View.VISIBLE);
                    tv_match_point_score.setText(myTeamInfo.getScheduleBean().getPoint_score());
                }
                tv_match_target_team_name.setText(myTeamInfo.getScheduleBean().getTarget_team_name());
                BitmapCache.display(myTeamInfo.getScheduleBean().getShirt(), iv_match_shirt);
                tv_match_time.setText(myTeamInfo.getScheduleBean().getStart_time());
                tv_match_field.setText(myTeamInfo.getScheduleBean().getPlace());
                tv_match_apply_num.setText(""+myTeamInfo.getScheduleBean().getApply());
                tv_match_leave_num.setText(""+myTeamInfo.getScheduleBean().getLeave());
                tv_match_undetermined_num.setText(""+myTeamInfo.getScheduleBean().getUndetermined());
            }  else{
                include_activity.setVisibility(View.VISIBLE);
                include_league.setVisibility(View.GONE);
                include_match.setVisibility(View.GONE);
                if (TextUtil.isEmpty(myTeamInfo.getScheduleBean().getTitle())) {
                    tv_activity_title.setVisibility(View.GONE);
                }else {
                    tv_activity_title.setVisibility(View.VISIBLE);
                    tv_activity_title.setText(myTeamInfo.getScheduleBean().getTitle());
                }
                tv_activity_time.setText(myTeamInfo.getScheduleBean().getStart_time());
                tv_activity_field.setText(myTeamInfo.getScheduleBean().getPlace());
                tv_activity_apply_num.setText("" + myTeamInfo.getScheduleBean().getApply());
                tv_activity_leave_num.setText(""+myTeamInfo.getScheduleBean().getLeave());
                tv_activity_undetermined_num.setText("" + myTeamInfo.getScheduleBean().getUndetermined());
            }
            // Stored for the match and activity click handlers. The league card instead uses the
            // bean's own id.
            scheduleId = String.valueOf(this.myTeamInfo.getScheduleBean().getSub_id());
        } else {
            ll_schedule_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the team's league card when the bean exists. The status text both labels the card and
     * picks its background colour.
     */
    @SuppressLint("SetTextI18n")
    private void updateLeague() {
        if (myTeamInfo.getTeamLeagueBean()!=null) {
            ll_league_layout.setVisibility(View.VISIBLE);
            BitmapCache.display(myTeamInfo.getTeamLeagueBean().getLeague_logo(), iv_league_logo, R.mipmap.default_match);
            tv_league_type.setText(myTeamInfo.getTeamLeagueBean().getStatus());
            // Three specific status strings map to status_1, status_2 and status_3; any other
            // text, including null, falls through to status_4.
            if("进行中".equals(myTeamInfo.getTeamLeagueBean().getStatus())) {
                tv_league_type.setBackgroundColor(getResources().getColor(R.color.status_1));
            } else if("报名即将开始".equals(myTeamInfo.getTeamLeagueBean().getStatus())) {
                tv_league_type.setBackgroundColor(getResources().getColor(R.color.status_2));
            } else if("报名中".equals(myTeamInfo.getTeamLeagueBean().getStatus())) {
                tv_league_type.setBackgroundColor(getResources().getColor(R.color.status_3));
            } else {
                tv_league_type.setBackgroundColor(getResources().getColor(R.color.status_4));
            }
            tv_team_league_title.setText(myTeamInfo.getTeamLeagueBean().getLeague_name());
            // An empty address is replaced by the fixed nationwide label. For example, with no
            // address, 11 main players and type T, the line reads label, "11人制", T, joined by "  |
            // ".
            if(TextUtil.isEmpty(myTeamInfo.getTeamLeagueBean().getAddress())) {
                tv_league_content.setText("全国" + "  |  "+myTeamInfo.getTeamLeagueBean().getLeague_main_players()+"人制"+"  |  "+myTeamInfo.getTeamLeagueBean().getType());
            } else {
                tv_league_content.setText(myTeamInfo.getTeamLeagueBean().getAddress() + "  |  " + myTeamInfo.getTeamLeagueBean().getLeague_main_players() + "人制" + "  |  " + myTeamInfo.getTeamLeagueBean().getType());
            }
        } else {
            ll_league_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Appends one inflated row per history entry to ll_history. Rows are never removed here;
     * getTeamHome empties the container first when isRefresh is true, which every shown caller
     * passes.
     */
    private void updateHistory() {
        if(myTeamInfo.getHistoryList() != null){
           for(int i = 0 ;i< myTeamInfo.getHistoryList().size();i++) {
               View item = LayoutInflater.from(this.context).inflate(R.layout.team_home_history, null);
               TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
               TextView tv_desc = (TextView) item.findViewById(R.id.tv_desc);
               tv_time.setText(myTeamInfo.getHistoryList().get(i).getTime());
               tv_desc.setText(myTeamInfo.getHistoryList().get(i).getDesc());
               ll_history.addView(item);
           }
        }
    }
    /**
     * Opens the application dialog, dialog type 6. Its second action switches to the invite-code
     * dialog, and its third submits joinTeam with the typed message and an empty code.
     */
    private void applyJoinDialog(){
        ProgressDialogUtil.createCommonToastBlueEditDialog(context, 6, getString(R.string.title7), getString(R.string.action8), null, null).setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String str1, String str2, String str3) {
                ToastUtil.showShortToast(context, str1 + str2 + str3);
            }

            @Override
            public void onAction2() {
               inviteJoinDialog();
            }

            @Override
            public void onAction3(String content) {
                LogUtil.d("debug", "申请加入球队");
                joinTeam(teamId, content,team_logo,team_name,"");
            }

            @Override
            public void onAction4() {

            }
        });
    }
    /**
     * Opens the invite-code dialog, dialog type 8. Its second action switches back to the
     * application dialog, and its third submits joinTeam with the code and an empty message, so
     * joinTeam treats it as a direct join.
     */
    public  void  inviteJoinDialog(){
        ProgressDialogUtil.createCommonToastBlueEditDialog(context, 8, getString(R.string.title10), getString(R.string.action8), null, null).setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String str1, String str2, String str3) {
                ToastUtil.showShortToast(context, str1 + str2 + str3);
            }

            @Override
            public void onAction2() {
                applyJoinDialog();
            }

            @Override
            public void onAction3(String code) {
                joinTeam(teamId, "", team_logo, team_name,code);
            }

            @Override
            public void onAction4() {

            }
        });
    }
    /**
     * Loads one page of team posts. With isRefresh the cursor goes back to 0 and the list is
     * replaced; otherwise the page is appended after the current items.
     */
    private void getCurrentTeamDynamic(String team_id,final boolean isRefresh) {
        if(isRefresh) {
            // The cursor resets before the empty-id check, so a refresh with no team id still
            // clears it. A non-numeric id makes parseInt throw before any request is sent.
            stime=0;
        }
        if (TextUtil.isEmpty(team_id)) return;

        mHttp.getDynamicList(2, stime,0, Integer.parseInt(team_id),0, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("debug", "getCurrentTeamDynamic");
                try {
                    // The clear happens in the callback, not when the request is sent, so the old
                    // posts stay on screen until the reply arrives.
                    if(isRefresh){
                        dynamicBeanList.clear();
                    }
                    // Each reply carries a DES-encrypted JSON string under "data". It is decrypted
                    // and parsed, and only a "code" of "200" counts as success; every request in
                    // this class follows this pattern.
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d("debug", "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        boolean is_next = false;
                        if(object.isNull("info")) {

                        } else {
                            JSONObject info = object.getJSONObject("info");
                            if(!info.isNull("is_next")) {
                                is_next = info.getBoolean("is_next");
                            }
                            // The server's stime becomes the cursor for the next load-more call.
                            if(!info.isNull("stime")) {
                                stime = info.getInt("stime");
                            }
                            if(!info.isNull("list")) {
                                JSONArray array = info.getJSONArray("list");
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject dynamicObject = array.getJSONObject(index);
                                    DynamicBean bean = Parser.parseDynamicListBean(dynamicObject);
                                    dynamicBeanList.add(bean);
                                }
                            }
                        }
                        teamDynamicAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        // Load-more is turned on only when the reply says is_next true. A missing
                        // info object leaves it false, so the footer is turned off.
                        xListView.setPullLoadEnable(is_next);
                        closeProgressDialog();
                    } else {
                        String msgInfo = object.getString("message");
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Sends the follow request. On success it reloads the home data without a spinner, refreshes
     * the user's team list, shows the joined-fans dialog and checks task 11.
     */
    private void removeOrFollowTeam(final String team_id,final boolean isFollow) {
        mHttp.removeOrFollowTeam(isFollow,team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "followTeam");
                try {
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d(TAG, "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        // getTeamHome is given teamId, not the team_id parameter; both hold the
                        // same id at the only shown call site.
                        getTeamHome(teamId,true,false);
                        getUserTeam(false);
                        ProgressDialogUtil.createJoinOrQuitFansDialog(context, team_logo, team_name, true);
                        checkTeamTask(11);
                    }else {
                        String msgInfo = object.getString("message");
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Rereads the locally stored type "1" teams, saves the current team id through EaseUtils,
     * recomputes is_MyTeam and, when the id is not empty, reloads the home data with a spinner.
     * getUserTeam calls it after it has rewritten the local team list.
     */
    private void goTeam() {
        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
        EaseUtils.saveTeam_id(context, teamId);
        is_MyTeam = judgeMyTeam(teamId);
        if(!TextUtil.isEmpty(teamId)) {
            getTeamHome(teamId,true,true);
        }
    }

    /**
     * Estimates how far the list has scrolled. It adds the recorded heights of all rows above the
     * first visible one, then subtracts that row's top. Example: rows 0 and 1 were 300 and 120
     * tall and row 2 is first with top -40, giving 300 + 120 + 40 = 460. Rows never recorded add
     * 0.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }
    /**
     * Height and top offset of a row as last seen while it was the first visible row.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * 获取球队首页信息
     * @param team_id
     */
    private void getTeamHome(final String team_id,final boolean isRefresh,boolean is_progress) {
        // Only the initial load from goTeam shows the progress dialog; refreshes triggered by
        // broadcasts, events and pull-to-refresh run without it.
        if(is_progress) {
            showProgressDialog(context, false, true);
        }
        mHttp.getTeamHome(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("debug", "getTeamHome");
                try {
                    if(isRefresh){
                         // History rows are cleared before the reply is parsed, so updateHistory's
                         // appends do not pile up across reloads.
                         ll_history.removeAllViews();
                    }
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d("debug", "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        if(object.isNull("info")) {

                        } else {
                            JSONObject info = object.getJSONObject("info");
                            // Empties the previous bean's history list before it is replaced by
                            // the new parse.
                            if (myTeamInfo != null) {
                                myTeamInfo.getHistoryList().clear();
                            }
                            myTeamInfo = Parser.parseMyTeamBean(info);
                            // The role request starts in parallel. updateUI then fills the header,
                            // and the feed reloads with the same isRefresh, so a pull-to-refresh
                            // also replaces the post list.
                            getRole(team_id);
                            updateUI();
                            isShowSuccessDialog = false;
                            getCurrentTeamDynamic(team_id,isRefresh);
                        }
                        closeProgressDialog();
                    } else {
                        closeProgressDialog();
                        // On a non-200 code, JSON error or network error the pull-to-refresh
                        // spinner is stopped here, because the feed load that would stop it is
                        // never started.
                        xListView.stopRefresh();
                        String msgInfo = object.getString("message");
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    xListView.stopRefresh();
                }catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    xListView.stopRefresh();
                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                xListView.stopRefresh();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Submits a join request. An empty code means an application and shows the applied dialog. A
     * non-empty invite code means a direct join and refreshes the user's team list, which runs
     * goTeam and reloads this page.
     */
    private void joinTeam(final String team_id,String content,final String team_logo,final String team_name,final String code) {
        showProgressDialog(context, false, true);
        mHttp.joinTeam(team_id, code,content, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("debug", "joinTeam");
                try {
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d("debug", "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        if(!TextUtil.isEmpty(code)) {
                            isShowSuccessDialog = true;
                            getUserTeam(false);
                            JSONObject object1 =  object.getJSONObject("info");
                            // The "complete" flag in the join reply shows the mission-complete
                            // toast; when it is absent nothing extra appears.
                            if(!object1.isNull("complete")) {
                                boolean complete =  object1.getBoolean("complete");
                                if(complete) {
                                    ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                                }
                            }
                        }else {
                            ProgressDialogUtil.createCommonApplySuccessDialog(context, team_logo, team_name).setListener(new CommonApplySuccessDialog.OnClickListener() {
                                @Override
                                public void onExit() {

                                }
                            });
                        }
                        closeProgressDialog();
                    } else {
                       String msgInfo = object.getString("message");
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Picks one of three header states: neither member nor follower shows the contact block; a
     * follower shows contact and the fan block; a member who is not a follower shows only the
     * player block. The follower check comes first, so a user flagged as both is shown as a fan.
     */
    private void updatePlayerOrFans() {
        if(!is_in_team && !is_follow_team) {
            ll_contact_team.setVisibility(View.VISIBLE);
            ll_player.setVisibility(View.GONE);
            ll_fans.setVisibility(View.GONE);
        } else {
            if(is_follow_team) {
                ll_contact_team.setVisibility(View.VISIBLE);
                ll_player.setVisibility(View.GONE);
                ll_fans.setVisibility(View.VISIBLE);
                tv_is_fans.setVisibility(View.VISIBLE);
                // The fan badge is hidden after 5000 ms. INVISIBLE keeps its space so the layout
                // does not shift.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_is_fans.setVisibility(View.INVISIBLE);
                    }
                },5000);
            } else {
                ll_contact_team.setVisibility(View.GONE);
                ll_fans.setVisibility(View.GONE);
                ll_player.setVisibility(View.VISIBLE);
                tv_is_player.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_is_player.setVisibility(View.INVISIBLE);
                    }
                },5000);
            }
        }
    }

    /**
     * Shows the post button to users in the locally stored team list or to followers. It runs only
     * after getRole has parsed an auth object, so until then the button keeps its layout default.
     */
    private void updateFollowOrRemove() {
        if(!is_MyTeam && !is_follow_team)  {
            iv_add_team_blog.setVisibility(View.GONE);
        } else {
            iv_add_team_blog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search of the locally stored team list for an equal id string. A null or empty list,
     * or no match, returns false.
     */
    private boolean judgeMyTeam(String team_id) {
        if(teamInfoList != null && teamInfoList.size()>0){
            for (int i = 0; i < teamInfoList.size(); i++) {
                if (teamInfoList.get(i).getTeam_id().equals(team_id)) {
                    return  true;
                }
            }

        }
        return false;
    }

    /**
     * Stores the team's super flag through EaseUtils on every home load, so the stored value
     * always matches the last team loaded.
     */
    private void judgeSuper() {
        if(this.myTeamInfo.isIs_super()) {
            EaseUtils.saveIsTeamSuper(context,true);
        }else {
            EaseUtils.saveIsTeamSuper(context, false);
        }
    }

    /**
     * Refreshes the user's teams from the server. Parser writes them to the local database, the
     * type "1" teams are reread and passed to the push setup, then goTeam runs unless
     * isFollowAction is true. Both shown callers pass false.
     */
    private void getUserTeam(final boolean isFollowAction) {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d(TAG, "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        if(!object.isNull("info")) {
                            Parser.parseTeamInfoList(object,context);
                        }
                        List<TeamInfo> teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if(RongCloudEvent.getInstance() != null) {
                            RongCloudEvent.getInstance().setPush(teamInfoList);
                        }
                        if(!isFollowAction) {
                            goTeam();
                        }
                        // Broadcasts a no-data refresh so that other screens listing followed
                        // teams reload.
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Asks the server about a task by number and shows the mission-complete toast when the reply
     * marks it complete.
     */
    private void checkTeamTask(final int task) {
        mHttp.checkTask(task, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "checkTeamTask");
                try {
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d(TAG, "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        JSONObject info = object.getJSONObject("info");
                        if(!info.isNull("complete")) {
                            boolean complete = info.getBoolean("complete");
                            if(complete) {
                                ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                            }
                        }
                    }else {
                        String msgInfo = object.getString("message");
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Permissions for the current user on this team, built from the auth object in getRole. It
     * stays null until that succeeds and is passed as is to the post dialog.
     */
    private RoleBean roleBean;
    private void getRole(String team_id) {
        mHttp.getRole( team_id,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getRole");
                try {
                    String messageData = response.getString("data");
                    String decode = DES.decryptDES(messageData);
                    LogUtil.d(TAG, "data:" + decode);
                    JSONObject object = new JSONObject(decode);
                    if (object.getString("code").equals("200")) {
                        if(object.isNull("info")) {

                        } else {
                            JSONObject info = object.getJSONObject("info");
                            if(!info.isNull("auth")){
                                JSONObject auth =  info.getJSONObject("auth");
                                roleBean = new RoleBean();
                                // Every key is read with getBoolean, so a missing key throws
                                // JSONException. roleBean is then left partly filled and
                                // updateFollowOrRemove is skipped.
                                roleBean.setPostDynamic(auth.getBoolean("PostDynamic"));
                                roleBean.setCreateSchedule(auth.getBoolean("CreateSchedule"));
                                roleBean.setInvitePlayer(auth.getBoolean("InvitePlayer"));
                                roleBean.setInviteFans(auth.getBoolean("InviteFans"));
                                roleBean.setPlayerChat(auth.getBoolean("PlayerChat"));
                                roleBean.setAllChat(auth.getBoolean("AllChat"));
                                updateFollowOrRemove();
                            }
                        }
                    }else {
                        String msgInfo = object.getString("message");
                        ToastUtil.showLongToast(context, msgInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {

                }

            }

            @Override
            public void onHttpErr(String info) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    /**
     * Continues the feed from the current stime cursor without clearing the list.
     */
    @Override
    public void onLoadMore() {
        getCurrentTeamDynamic(teamId, false);
    }

    /**
     * Resets the cursor and reloads the home data; that load then reloads the feed with isRefresh
     * true and stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
        stime = 0;
        getTeamHome(teamId, true,false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Undoes what onCreate and initData set up: pending badge hides, the broadcast receiver, the
     * share API and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(myBroadcastReceiver);
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards every result to the share API so that share flows started from this screen can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the team page with team_name as title, a fixed text, the team page address and the
     * logo as both thumbnail and QR image. All values come from the last home load.
     */
    private void UmengShare(){
        String title = team_name;
        String text = "我在爱球迷~爱踢足球的球迷都在这里！";
        String url = "https://m.teamsite.example/team/"+teamId;
        String thumb = team_logo;
        String team_logo_qr = team_logo;
        UmengShare.ShareAction(null, false,false,this, title, text, url, thumb, team_logo_qr, null);
    }
    /**
     * Reloads the home data without a spinner when an EventBus message asks for the player list to
     * be refreshed.
     */
    @Subscribe
    public void onMainEventBus(MainMessage mainMessage) {
        if(mainMessage.isRefreshPlayerList()) {
            getTeamHome(teamId,true,false);
        }
    }

    /**
     * Each action is checked on its own, in order. Leaving the team finishes the screen; login and
     * team updates re-run goTeam; the post, schedule and team-info actions reload the home data;
     * quitting the fans shows the quit dialog.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.zenvavex.AiQiuMi.leave.team.ACTION")) {
                LogUtil.i(TAG,"离开球队"+action);
                finish();
            }
            if (action.equals("com.zenvavex.AiQiuMi.update.team.success")) {
                // A missing sub_type reads as 0. An incoming team_id replaces the current one
                // before goTeam runs, and a sub_type equal to MESSAGE_LESS_TEAM skips the reload.
                int sub_type = intent.getIntExtra("sub_type", 0);
                if(intent.getStringExtra("team_id") != null) {
                    teamId =  intent.getStringExtra("team_id");
                }
                if(sub_type != MessageConstants.MESSAGE_LESS_TEAM) {
                    goTeam();
                }
            }
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                goTeam();
            }
            if (action.equals("com.zenvavex.AiQiuMi.send.blog")) {
                getTeamHome(teamId,true,false);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule")) {
                getTeamHome(teamId,true,false);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.activity.teaminfo")) {
                getTeamHome(teamId,true,false);
            }
            if(action.equals("com.zenvavex.AiQiuMi.quit.team.fans")){
                // Passes false to the same dialog that removeOrFollowTeam opens with true, using
                // the name and logo from the last home load.
                ProgressDialogUtil.createJoinOrQuitFansDialog(context, team_logo, team_name, false);

            }
        }
    }
}

/*
 * Shows one team's home page: a header with the team's stats, win rate, weather, schedule banner
 * and notices, above a pull-to-refresh list of the team's posts. onCreate builds the views and
 * then calls goTeam, which decides from the locally stored team list whether the user belongs to
 * the team. It then calls getTeamHome, whose callback parses MyTeamInfo, fills the header through
 * updateUI and chains the weather, post-list and schedule requests. The flags is_MyTeam and
 * is_follow_team are shared by all these steps and decide which entries are shown. A broadcast
 * receiver registered in initData reloads the page or closes it in response to app-wide events,
 * and is unregistered in onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.RongCloudEvent;
import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.BaQiCanSaiBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.HttpClient.bean.NoticeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.MessageConstants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.TeamScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.BaQiCanSaiAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.ScheduleAdAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonApplySuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialogForJoinSuccess;
import com.zenvavex.AiQiuMi.ui.dialog.SendDynamicOrNoticeDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.MessageUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.views.BlurBehind;
import com.zenvavex.AiQiuMi.views.CirclePercentView;
import com.zenvavex.AiQiuMi.views.OnBlurCompleteListener;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TeamActivity";
    /**
     * Paging cursor for the post list. It is sent with each getDynamicList call, reset to 0 on
     * refresh and replaced by the "stime" value of each successful response, so the next load-more
     * continues from where the last page ended.
     */
    private int stime = 0;
    private String city_name;
    private String weather;
    private int ltemp;
    private int htemp;
    private String time;
    private boolean team_signed = false;
    private int continue_days = 0;
    private boolean team_admin = false;
    private boolean is_first = false;
    /**
     * True when teamId appears in the locally stored team list of type "1". It is recomputed by
     * goTeam before every home request, so later callbacks see the current value.
     */
    private boolean is_MyTeam = false;
    /**
     * Last parsed team home payload. It stays null until the first successful getTeamHome
     * response, and it is passed as-is to the post and join-success screens.
     */
    private MyTeamInfo myTeamInfo;
    private List<NoticeBean> noticeBeanList = new ArrayList<>();
    private List<BaQiCanSaiBean> baQiCanSaiBeanList = new ArrayList<>();
    private List<TeamScheduleBean.InfoBean> teamScheduleList = new ArrayList<>();
    private List<TeamInfo> teamInfoList = new ArrayList<>();
    private List<DynamicBean> dynamicBeanList = new ArrayList<>();
    private MyBroadcastReciver myBroadcastReciver;
    private String teamId;
    private String team_name;
    private String team_logo;
    private String team_player_count;
    private String team_fans_count;
    private String team_rank;
    private String vs_count;
    private String team_captain_uid;
    private String family_pic;
    /**
     * Maps a list position to the height and top offset of that row, as last seen when it was the
     * first visible row. getScrollY sums these entries to estimate how far the list has scrolled.
     */
    private SparseArray recordSp = new SparseArray(0);
    /**
     * Position of the first visible row from the latest onScroll call; getScrollY reads it.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Set from the server payload in updateUI, not from local data. Together with is_MyTeam it
     * decides whether the schedule, message entry and post button are available.
     */
    private boolean is_follow_team = false;
    /**
     * One-shot flag. It comes from the launching intent or is set after a successful invite;
     * getTeamHome shows the join-success screen when it is true and then clears it.
     */
    private boolean isShowSuccessDialog = false;
    /**
     * Filled by ViewUtils.inject in initView, so it can only be used after initView has run.
     */
    @ViewInject(R.id.title)
    private CommonTitle rlBar;
    private ImageView backButton;
    private ImageView addTeamBlog;
    private ImageView imageTeamLogo;
    private TextView textTitle;
    private ImageView topButton;
    private TextView textPlayerNum;
    private TextView textVsNum;
    private TextView textRank;
    private TextView textIntro;
    private TextView tv_fans_num;
    @ViewInject(R.id.button_message)
    private ImageView buttonMessage;
    /**
     * Injected in initView; its click handler is attached in bindListener and its visibility is
     * toggled by updateFollowOrRemove.
     */
    @ViewInject(R.id.rl_message)
    private RelativeLayout rl_message;
    /**
     * Unread-message dot. onResume, the message broadcasts and showLeagueMatchRed set its
     * visibility.
     */
    @ViewInject(R.id.tv_new_message)
    private ImageView tv_new_message;
    private LinearLayout playerLayout;
    private ListView lv_baqicansai;
    private LinearLayout llIndexContainer;
    private LinearLayout ll_weather;
    private TextView text_weather;
    private RelativeLayout textHonor;
    private RelativeLayout gradeLayout;
    private LinearLayout vsLayout;
    private LinearLayout statusLayout;
    /**
     * Injected in initView and looked up again by id in initListView; changeSignUI toggles it.
     */
    @ViewInject(R.id.rl_add_in_team)
    private RelativeLayout rl_add_in_team;
    private CirclePercentView mCirclePercentView;
    private TextView tv_win;
    private TextView tv_lose;
    private TextView tv_draw;
    private TextView tv_gs;
    private TextView tv_ga;
    private TextView tv_gd;
    private TextView text_add;
    private TextView text_contact;
    private TextView fans_add;
    private RelativeLayout family_layout;
    private TeamDynamicAdapter teamDynamicAdapter;
    private ViewPager vp_banner;
    private ScheduleAdAdapter scheduleAdAdapter;
    private XListView xListView;
    private BaQiCanSaiAdapter baQiCanSaiAdapter;
    private ImageView iv_family;
    private RelativeLayout rl_off;
    private TextView tv_off_content;
    private RelativeLayout rl_remind;
    private ListView list_remind;
    private RelativeLayout rl_fee;
    private ListView list_fee;
    /**
     * Holds whichever fee or remind adapter updateUI built last, because both sections assign to
     * this one field.
     */
    private TeamFeeAdapter teamFeeAdapter;
    /**
     * Stop flag polled by the banner rotation thread. onDestroy sets it, and the loop ends at its
     * next check, which can come up to one sleep period later.
     */
    private boolean isStopThread = false;


    /**
     * Attaches every click handler. It must run after initView and initListView, because it
     * dereferences views that those two methods assign.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //消息列表
        rl_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the message list and records an analytics event with a fixed id.
                Intent intent = new Intent();
                intent.setClass(context, MessageActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466004");
            }
        });
        //联系球队
        text_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A uid of "0" is treated as not logged in, so the user is sent to the login
                // screen instead of the contact page.
                if ("0".equals(Constants.uid)) {
                    Intent intentLogin = new Intent(context, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(context, ContactTeamActivity.class);
                    intent.putExtra("team_id", teamId);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "466042");
                }
            }
        });
        //发布动态或公告
        addTeamBlog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screen is blurred first, and the post-or-notice dialog activity starts only
                // once the blur completes. It opens without animation and receives the admin flag,
                // the fan flag and the current MyTeamInfo, which is still null if the home request
                // has not yet returned.
                BlurBehind.getInstance().execute(TeamActivity.this, new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        Intent intent = new Intent(TeamActivity.this, SendDynamicOrNoticeDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("team_id", teamId);
                        intent.putExtra("team_name", team_name);
                        intent.putExtra("is_admin", team_admin);
                        intent.putExtra("myTeamInfo", myTeamInfo);
                        intent.putExtra("is_fans", is_follow_team);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "466008");
                    }
                });
            }
        });
        //球队成员
        playerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the member list and passes is_MyTeam, so that screen knows whether the
                // viewer belongs to the team.
                Intent intent = new Intent(context, TeamPlayerActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("is_MyTeam", is_MyTeam);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466005");
            }
        });
        //申请加入
        text_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login; logged-in users get the apply dialog, which
                // can switch to the invite dialog.
                if (Constants.uid.equals("0")) {
                    Intent intentLogin = new Intent(context, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    applyJoinDialog();
                    MobclickAgent.onEvent(context, "466025");
                }
            }
        });
        //球队详情
        imageTeamLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamInfoDetailsActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("is_admin", team_admin);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466023");
            }
        });
        //球迷列表
        statusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started for a result with request code 10006, passing the team, the fan flag and
                // the current uid.
                Intent intent = new Intent(context, TeamFansActivity.class);
                intent.putExtra("team_id", teamId);
                intent.putExtra("is_fans", is_follow_team);
                intent.putExtra("uid", Constants.uid);
                startActivityForResult(intent, 10006);
                MobclickAgent.onEvent(context, "466007");
            }
        });
        //荣誉录
        textHonor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The honor page is a web view. It receives the page URL plus a JSON payload of
                // team_id and type 1 in the "obj" extra. The analytics event after the try block
                // fires even if building the payload throws.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("team_id", teamId);
                    jsonObject.put("type", 1);
                    Intent intent = new Intent(context, JBWebViewActivity.class);
                    intent.putExtra("url", Constants.TEAM_HONOR);
                    intent.putExtra("obj", jsonObject.toString());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "466001");
            }
        });
        //取消关注/关注
        fans_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.uid.equals("0")) {
                    Intent intentLogin = new Intent(context, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    // Passes is_last_one as false. This button is visible only while the user does
                    // not follow the team (see updateFollowOrRemove), so a click here follows it.
                    removeOrFollowTeam(teamId, false);
                    MobclickAgent.onEvent(context, "466024");
                }
            }
        });
        //团队日程
        vsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.uid.equals("0")) {
                    Intent intentLogin = new Intent(context, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    // Only members or fans may open the schedule; anyone else gets a toast and
                    // stays on the page.
                    if (!is_MyTeam && !is_follow_team) {
                        Toast.makeText(context, "查看球队日程，请先加入球队~", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, TeamScheduleActivity.class);
                        intent.putExtra("team_id", teamId);
                        intent.putExtra("is_admin", team_admin);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "466006");
                    }
                }
            }
        });
        //等级页-等级规则
        gradeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Same payload pattern as the honor page, but only team_id is sent, and the
                    // rating-rules URL is used.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("team_id", teamId);
                    LogUtil.d(TAG, "object:" + jsonObject.toString());
                    Intent intent = new Intent(context, JBWebViewActivity.class);
                    intent.putExtra("url", Constants.TEAM_RATE_URL);
                    intent.putExtra("obj", jsonObject.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "466002");
            }
        });
    }

    /**
     * Dialog of type 6 for applying to join. onAction3 submits the typed text as the application
     * message with empty uids, and onAction2 swaps to the invite dialog. The two dialogs can swap
     * back and forth any number of times.
     */
    private void applyJoinDialog() {
        ProgressDialogUtil.createCommonToastBlueEditDialog(context, 6, getString(R.string.title7), getString(R.string.action8), null, null)
                .setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String left, String middle, String right) {
                ToastUtil.showShortToast(context, left + middle + right);
            }

            @Override
            public void onAction2() {
                inviteJoinDialog();
            }

            @Override
            public void onAction3(String text) {
                LogUtil.d("futao", "申请加入球队");
                joinTeam(teamId, text, team_logo, team_name, "");
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * Dialog of type 8 for inviting people. The typed text is sent as uids with an empty message,
     * which makes joinTeam take its invite branch. onAction2 swaps back to the apply dialog.
     */
    public void inviteJoinDialog() {
        ProgressDialogUtil.createCommonToastBlueEditDialog(context, 8, getString(R.string.title10), getString(R.string.action8), null, null)
                .setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String left, String middle, String right) {
                ToastUtil.showShortToast(context, left + middle + right);
            }

            @Override
            public void onAction2() {
                applyJoinDialog();
            }

            @Override
            public void onAction3(String text) {
                joinTeam(teamId, "", team_logo, team_name, text);
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * Applies the two membership flags to the header. The follow button shows only for non-fans.
     * The message entry, post button and schedule banner with its indicators show only for members
     * or fans. getTeamSchedule can still hide the banner again when it has nothing to show.
     */
    private void updateFollowOrRemove() {
        if (is_follow_team) {
            fans_add.setVisibility(View.GONE);
        } else {
            fans_add.setVisibility(View.VISIBLE);
        }
        if (!is_MyTeam && !is_follow_team) {
            rl_message.setVisibility(View.GONE);
            addTeamBlog.setVisibility(View.GONE);
            vp_banner.setVisibility(View.GONE);
            llIndexContainer.setVisibility(View.GONE);
        } else {
            rl_message.setVisibility(View.VISIBLE);
            addTeamBlog.setVisibility(View.VISIBLE);
            vp_banner.setVisibility(View.VISIBLE);
            llIndexContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one page of team posts into dynamicBeanList. On refresh the cursor is reset to 0 and
     * the list is cleared when the response arrives; otherwise the page is appended. teamId must
     * be numeric text, because it is parsed with Integer.parseInt before the request is made, and
     * an empty or null id returns before any request.
     */
    private void getCurrentTeamDynamic(String teamId, final boolean isRefresh) {
        if (isRefresh) {
            stime = 0;
        }
        if (TextUtil.isEmpty(teamId)) return;
        mHttp.getDynamicList(2, stime, 0, Integer.parseInt(teamId), 0, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getCurrentTeamDynamic");
                try {
                    // The clearing happens inside the callback, so on refresh the old posts stay
                    // on screen until the reply arrives.
                    if (isRefresh) {
                        dynamicBeanList.clear();
                    }
                    // The payload sits in the "data" field as an encrypted string. After
                    // decryption it is a JSON object whose "code" of "200" means success; the
                    // other request callbacks here follow the same pattern.
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        boolean is_next = false;
                        if (!object.isNull("info")) {
                            JSONObject jsonObject = object.getJSONObject("info");
                            // When "is_next" is absent it stays false, so load-more is switched
                            // off for that page.
                            if (!jsonObject.isNull("is_next")) {
                                is_next = jsonObject.getBoolean("is_next");

                            }
                            if (!jsonObject.isNull("stime")) {
                                stime = jsonObject.getInt("stime");
                            }
                            if (!jsonObject.isNull("list")) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                // Each list entry is turned into a DynamicBean by Parser and
                                // appended in server order.
                                for (int i = 0; i < array.length(); i++) {
                                    DynamicBean dynamicBean = Parser.parseDynamicListBean(array.getJSONObject(i));
                                    dynamicBeanList.add(dynamicBean);
                                }
                            }
                        }
                        teamDynamicAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        // Load-more is enabled only when the server says another page exists. A
                        // list that returned everything in one page therefore shows no load-more
                        // footer.
                        xListView.setPullLoadEnable(is_next);
                        closeProgressDialog();
                    } else {
                        String str = object.getString("message");
                        ToastUtil.showLongToast(context, str);
                    }
                    // Runs on both the success and the error-code branch, so the progress dialog
                    // is closed whenever a parsable response arrives.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * Load-more goes through getTeamHome with isRefresh false. That reloads the header, then calls
     * getCurrentTeamDynamic without a refresh, which appends the page that starts at the current
     * stime.
     */
    @Override
    public void onLoadMore() {
        getTeamHome(teamId, false, false);
    }

    /**
     * Resets the cursor, then reloads the header and posts with isRefresh true, so notices and
     * posts are cleared and fetched from the start.
     */
    @Override
    public void onRefresh() {
        stime = 0;
        getTeamHome(teamId, true, false);
    }

    @Override
    public void onResume() {
        // Recomputes the unread dot each time the page returns to the foreground, because messages
        // may have been read or received elsewhere.
        showLeagueMatchRed();
        super.onResume();
    }

    /**
     * Reacts to app-wide broadcasts. Each registered action is tested in its own if, and any
     * action that matches none of them is ignored.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Leaving the team closes this page.
            if (action.equals("com.zenvavex.AiQiuMi.leave.team.ACTION")) {
                LogUtil.i(TAG, "离开球队" + action);
                finish();
            }
            if (action.equals("com.zenvavex.AiQiuMi.message.update.ACTION")) {
                // The dot follows the boolean extra, and an intent without the extra counts as
                // false, which hides it.
                boolean isMessageUpdate = intent.getBooleanExtra("isMessageUpdate", false);
                LogUtil.d(TAG, "isMessageUpdate:" + isMessageUpdate);
                if (isMessageUpdate) {
                    tv_new_message.setVisibility(View.VISIBLE);
                } else {
                    tv_new_message.setVisibility(View.GONE);
                }
            }
            if (action.equals("com.zenvavex.AiQiuMi.notice.update")) {
                tv_new_message.setVisibility(View.VISIBLE);
            }
            if (action.equals("com.zenvavex.AiQiuMi.update.team.success")) {
                // A team_id extra, when present, replaces the current team. The page then reloads
                // through goTeam unless sub_type equals MESSAGE_LESS_TEAM; a missing sub_type
                // defaults to 0.
                int sub_type = intent.getIntExtra("sub_type", 0);
                if (intent.getStringExtra("team_id") != null) {
                    teamId = intent.getStringExtra("team_id");
                }
                if (sub_type != MessageConstants.MESSAGE_LESS_TEAM) {
                    goTeam();
                }

            }
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                // After login, the locally stored teams may have changed, so membership is
                // recomputed and the page reloaded.
                goTeam();
            }
            if (action.equals("com.zenvavex.AiQiuMi.send.blog")) {
                // New posts, schedule changes and team-info edits each trigger a full refresh with
                // the progress dialog shown.
                getTeamHome(teamId, true, true);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule")) {
                getTeamHome(teamId, true, true);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.activity.teaminfo")) {
                getTeamHome(teamId, true, true);
            }
            if (action.equals("com.zenvavex.AiQiuMi.close.twice.page")) {
                finish();
            }
            if (action.equals("com.zenvavex.AiQiuMi.quit.team.fans")) {
                // Shows the join-or-quit fans dialog in its quit form (false), using the logo and
                // name from the last home load.
                ProgressDialogUtil.createJoinOrQuitFansDialog(context, team_logo, team_name, false);
            }

        }
    }

    /**
     * The dot is shown if the local message store reports unread messages or the Rong message
     * count is non-zero; otherwise it is hidden.
     */
    private void showLeagueMatchRed() {
        if (MessageUtil.isHaveMessage(context) || EaseUtils.getRongMessageNum(context) != 0) {
            tv_new_message.setVisibility(View.VISIBLE);
        } else {
            tv_new_message.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a follow or unfollow request. On success it reloads the page and the user's team list,
     * shows the joined-fans dialog (true), and reports task 11. The parameter teamId shadows the
     * field, so the reload names the field explicitly.
     */
    private void removeOrFollowTeam(String teamId, final boolean is_last_one) {
        mHttp.removeOrFollowTeam(is_last_one, teamId, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "followTeam");
                try {
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        getTeamHome(TeamActivity.this.teamId, true, false);
                        // Called with false, so its callback also runs goTeam, which triggers a
                        // second reload after the team list has been stored.
                        getUserTeam(false);
                        ProgressDialogUtil.createJoinOrQuitFansDialog(context, team_logo, team_name, true);
                        checkTeamTask(11);
                    } else {
                        String str = object.getString("message");
                        ToastUtil.showLongToast(context, str);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * Re-reads the locally stored teams of type "1", saves teamId through EaseUtils and recomputes
     * is_MyTeam before fetching. The order matters because the home callbacks read is_MyTeam. With
     * an empty teamId nothing is fetched.
     */
    private void goTeam() {
        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
        EaseUtils.saveTeam_id(context, teamId);
        is_MyTeam = judgeMyTeam(teamId);
        if (!TextUtil.isEmpty(teamId)) {
            getTeamHome(teamId, true, true);
        }
    }

    /**
     * Reads the team id and the one-shot success-dialog flag from the launching intent. It takes a
     * timestamp, which is used for every weather request from this page. The receiver is
     * registered before the first load, so broadcasts sent during loading are handled.
     */
    protected void initData() {
        LogUtil.d(TAG, "onCreate");
        teamId = getIntent().getStringExtra("team_id");
        isShowSuccessDialog = getIntent().getBooleanExtra("isShowSuccessDialog", false);
        time = DateUtil.getTimestamp();
        registerBroadReceiver();
        goTeam();

    }

    /**
     * Registers ten actions, and each of them has a branch in MyBroadcastReciver.onReceive.
     */
    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.message.update.ACTION");
        filter.addAction("com.zenvavex.AiQiuMi.update.team.success");
        filter.addAction("com.zenvavex.AiQiuMi.notice.update");
        filter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        filter.addAction("com.zenvavex.AiQiuMi.send.blog");
        filter.addAction("com.zenvavex.AiQiuMi.close.twice.page");
        filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
        filter.addAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        filter.addAction("com.zenvavex.AiQiuMi.ui.activity.teaminfo");
        filter.addAction("com.zenvavex.AiQiuMi.quit.team.fans");

        // Registered against the activity; onDestroy is where it is unregistered.
        registerReceiver(myBroadcastReciver, filter);
    }

    /**
     * 加入球队成功弹窗
     *
     * @param is_show 是否显示弹窗
     */
    private void ShowJoinTeamDialog(boolean is_show) {
        // The caller clears isShowSuccessDialog right after this call, so the success screen opens
        // at most once per set of the flag.
        if (is_show) {
            final Intent intent = new Intent(context, CommonToastBlueEditDialogForJoinSuccess.class);
            intent.putExtra("myTeamInfo", myTeamInfo);
            startActivity(intent);
        }
    }

    /**
     * Builds the list and the header. The header is inflated and added before setAdapter is
     * called, which is the order ListView requires for header views. The header's widgets are then
     * looked up, and the adapter is bound to dynamicBeanList, so changes to that list appear after
     * notifyDataSetChanged.
     */
    protected void initListView() {
        xListView = (XListView) findViewById(R.id.main_list);
        View view = LayoutInflater.from(context).inflate(R.layout.current_team_top_layout, null);
        xListView.addHeaderView(view);
        // Load-more starts off and is enabled only after a post page reports is_next.
        xListView.setPullLoadEnable(false);//允许加载更多为true
        xListView.setPullRefreshEnable(true);//允许下拉刷新
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        mCirclePercentView = (CirclePercentView) findViewById(R.id.circleView);
        tv_win = (TextView) findViewById(R.id.tv_win);
        tv_lose = (TextView) findViewById(R.id.tv_lose);
        tv_draw = (TextView) findViewById(R.id.tv_draw);
        tv_gs = (TextView) findViewById(R.id.tv_gs);
        tv_ga = (TextView) findViewById(R.id.tv_ga);
        tv_gd = (TextView) findViewById(R.id.tv_gd);
        textIntro = (TextView) findViewById(R.id.text_intro);
        addTeamBlog = (ImageView) findViewById(R.id.image_add_team_blog);
        imageTeamLogo = (ImageView) findViewById(R.id.image_team_logo);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        textPlayerNum = (TextView) findViewById(R.id.text_player_num);
        textVsNum = (TextView) findViewById(R.id.text_vs_num);
        textRank = (TextView) findViewById(R.id.text_rank);
        ll_weather = (LinearLayout) findViewById(R.id.ll_weather);
        text_weather = (TextView) findViewById(R.id.text_weather);
        textHonor = (RelativeLayout) findViewById(R.id.text_honor);
        playerLayout = (LinearLayout) findViewById(R.id.player_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        vsLayout = (LinearLayout) findViewById(R.id.vs_layout);
        gradeLayout = (RelativeLayout) findViewById(R.id.grade_layout);
        lv_baqicansai = (ListView) findViewById(R.id.lv_baqicansai);
        rl_add_in_team = (RelativeLayout) findViewById(R.id.rl_add_in_team);
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        llIndexContainer = (LinearLayout) findViewById(R.id.ll_index_container);
        family_layout = (RelativeLayout) findViewById(R.id.family_layout);
        iv_family = (ImageView) findViewById(R.id.iv_family);
        rl_off = (RelativeLayout) findViewById(R.id.rl_off);
        tv_off_content = (TextView) findViewById(R.id.tv_off_content);
        rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
        list_remind = (ListView) findViewById(R.id.lv_remind_type);
        rl_fee = (RelativeLayout) findViewById(R.id.rl_fee);
        list_fee = (ListView) findViewById(R.id.lv_fee_type);

        text_add = (TextView) findViewById(R.id.text_add);
        text_contact = (TextView) findViewById(R.id.text_contact);
        fans_add = (TextView) findViewById(R.id.fans_add);
        // The adapter keeps a reference to dynamicBeanList, so that list is only cleared and
        // appended to and never reassigned.
        teamDynamicAdapter = new TeamDynamicAdapter(context, dynamicBeanList);
        xListView.setAdapter(teamDynamicAdapter);
        //xListView滚动监听
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the height and top of the current first child under its adapter
                // position, reusing any earlier record. getScrollY needs these to estimate the
                // scroll offset.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                }
                // Any positive offset shows the back-to-top button, and exactly 0 hides it. A
                // negative offset, from an over-scrolled first row, leaves it as it was.
                int h = getScrollY();//滚动距离
                if (h > 0) {
                    topButton.setVisibility(View.VISIBLE);
                } else if (h == 0) {
                    topButton.setVisibility(View.GONE);
                }

                // The handler is set again on every scroll event; each time it jumps the list back
                // to position 0.
                topButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        xListView.setSelection(0);
                    }
                });
            }

            @Override
            public void onXScrolling(View view) {
            }
        });
    }

    /**
     * Last known height and top offset of a row, stored in recordSp by position.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * 计算xListView的滚动距离
     */
    private int getScrollY() {
        // Adds the recorded heights of every row above the first visible one and subtracts the
        // first visible row's top. Example: row 0 recorded 300 px, the first visible row is 1 and
        // its top is -40, so the result is 300 - (-40) = 340. Rows never recorded add 0, and a
        // missing record for the current row counts its top as 0.
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null != itemRecod) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    protected void initView() {
        // The layout must be set before ViewUtils.inject and the findViewById calls, or they find
        // nothing.
        setContentView(R.layout.activity_team);
        ViewUtils.inject(this);
        backButton = (ImageView) findViewById(R.id.left_res);
        topButton = (ImageView) findViewById(R.id.iv_scroll_to_top);
        textTitle = (TextView) findViewById(R.id.center_txt);
        // The empty listener makes the title bar clickable, so it absorbs taps instead of passing
        // them to the views beneath it.
        rlBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        textTitle.setTextColor(getResources().getColor(R.color.white));
        buttonMessage.setBackgroundResource(R.mipmap.ft_message);
        backButton.setImageResource(R.mipmap.white_back2);
    }

    /**
     * 球队信息（首页）
     *
     * @param team_id
     */
    private void getTeamHome(final String team_id, final boolean isRefresh, final boolean isShowProgress) {
        // Loads the team home data. On success it parses MyTeamInfo, starts the weather request,
        // updates the header and shows the one-shot join dialog. It then replaces the notice and
        // match lists, loads the posts and, for members or fans, the schedule. The progress dialog
        // is left open on success for the chained requests to close.
        mHttp.getTeamHome(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getTeamHome");
                try {
                    // Refresh clears the notice and match lists before anything is parsed. Without
                    // a refresh the lists are still replaced below by the parsed ones.
                    if (isRefresh) {
                        noticeBeanList.clear();
                        if (baQiCanSaiBeanList != null) {
                            baQiCanSaiBeanList.clear();
                        }
                    }
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        if (!object.isNull("info")) {
                            JSONObject json = object.getJSONObject("info");
                            myTeamInfo = Parser.parseMyTeamInfo(json);
                            city_name = myTeamInfo.getCity_name();
                            // The weather request uses the team's city from this payload and the
                            // timestamp taken in initData.
                            getTeamWeather(city_name, time);
                            // Must run before the schedule check below, because it sets
                            // is_follow_team from the payload.
                            updateUI();
                            ShowJoinTeamDialog(isShowSuccessDialog);
                            // Cleared right after use, so a later refresh does not show the
                            // join-success screen again.
                            isShowSuccessDialog = false;
                            noticeBeanList = myTeamInfo.getNoticeBeanList();
                            LogUtil.d(TAG, "noticeBeanList" + noticeBeanList.size());
                            baQiCanSaiBeanList = myTeamInfo.getBaQiCanSaiBeanList();
                            // A new adapter is built only when there are matches. With an empty or
                            // null list the match view keeps whatever adapter it already had.
                            if (baQiCanSaiBeanList != null && baQiCanSaiBeanList.size() > 0) {
                                baQiCanSaiAdapter = new BaQiCanSaiAdapter(context, baQiCanSaiBeanList);
                                lv_baqicansai.setAdapter(baQiCanSaiAdapter);
                                baQiCanSaiAdapter.notifyDataSetChanged();
                                // Sizes the nested list to its full content height so it can sit
                                // inside the scrolling list header.
                                UIUtils.setListViewHeight(lv_baqicansai, true);
                            }
                            // Posts are fetched after the header, and isRefresh is passed through,
                            // so a refresh also restarts post paging.
                            getCurrentTeamDynamic(team_id, isRefresh);
                            // The schedule is fetched only for members or fans, matching the
                            // visibility rule in updateFollowOrRemove.
                            if (is_MyTeam || is_follow_team) {
                                getTeamSchedule(team_id);
                            }
                        }
                    } else {
                        String str = object.getString("message");
                        ToastUtil.showLongToast(context, str);
                        closeProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * 获取球队日程
     *
     * @param team_id
     */
    private void getTeamSchedule(String team_id) {
        // Loads the team schedule into the header banner. The list is rebuilt on each call, and
        // the banner shows only when at least one entry comes back.
        mHttp.getTeamSchedule(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getTeamSchedule");
                try {
                    teamScheduleList.clear();
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    // Code "500" hides the banner first; the same response then reaches the
                    // non-200 branch below and its message is shown as a toast.
                    if (code.equals("500")) {
                        vp_banner.setVisibility(View.GONE);
                        llIndexContainer.setVisibility(View.GONE);
                    }
                    // The whole decrypted object is mapped by Gson into TeamScheduleBean, whatever
                    // the code is.
                    TeamScheduleBean teamScheduleBean = new Gson().fromJson(object.toString(), TeamScheduleBean.class);
                    if (code.equals("200")) {
                        teamScheduleList.addAll(teamScheduleBean.getInfo());
                        if (teamScheduleList != null && teamScheduleList.size() > 0) {
                            vp_banner.setVisibility(View.VISIBLE);
                            llIndexContainer.setVisibility(View.VISIBLE);
                            // A new adapter, a new set of indicators and a new page listener are
                            // built for each load, all sized to the current list.
                            scheduleAdAdapter = new ScheduleAdAdapter(context, teamScheduleList);
                            vp_banner.setAdapter(scheduleAdAdapter);
                            addIndicatorImageViews(teamScheduleList.size());
                            setViewPagerChangeListener(teamScheduleList.size());
                            // Starts the auto-rotation thread. It needs at least two entries and
                            // is only ever started once.
                            startADRotate();
                        } else {
                            vp_banner.setVisibility(View.GONE);
                            llIndexContainer.setVisibility(View.GONE);
                        }
                    } else {
                        String str = object.getString("message");
                        ToastUtil.showLongToast(context, str);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * Rebuilds one indicator bar per schedule entry. Each bar is 15 dp wide and 2 dp tall, and
     * every bar after the first has a 7 dp left gap. Only the first bar starts enabled; the
     * enabled state marks the current page.
     */
    private void addIndicatorImageViews(int size) {
        final int size_s = size;
        llIndexContainer.removeAllViews();

        for (int i = 0; i < size_s; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(15), UIUtils.dip2px(2));
            if (i != 0) {
                params.leftMargin = UIUtils.dip2px(7);
            }
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.round_sel_schedule);
            imageView.setEnabled(false);

            if (i == 0) {
                imageView.setEnabled(true);
            }
            llIndexContainer.addView(imageView);
        }
    }

    /**
     * Keeps the indicators in step with the pager. The page size is captured when the listener is
     * made, so it must be set again whenever the schedule list changes size, as getTeamSchedule
     * does.
     */
    private void setViewPagerChangeListener(int size) {
        final int size_s = size;
        vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (teamScheduleList != null && teamScheduleList.size() > 0) {
                    // Maps the pager index onto an indicator. Example: with 3 entries, page 5
                    // gives 5 % 3 = 2, so the third bar is enabled.
                    int realPosition = position % (size_s);
                    // Every bar is disabled and only the matching one re-enabled, so exactly one
                    // bar is lit after each page change.
                    for (int i = 0; i < size_s; i++) {
                        llIndexContainer.getChildAt(i).setEnabled(false);
                        if (i == realPosition) {
                            llIndexContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_CHANGE_AD:
                    // Advances one page per message. The index only grows, and onPageSelected maps
                    // it back to an indicator with a modulo.
                    vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
            }
        }
    };

    private static final int TYPE_CHANGE_AD = 0;

    /**
     * The rotation thread. Once created it is reused, so later schedule loads do not start a
     * second one.
     */
    private Thread mThread;

    /**
     * Starts a background loop that sleeps 5000 ms and then asks the handler to turn the banner
     * page. It returns early for fewer than two entries, and it returns early if a thread already
     * exists.
     */
    private void startADRotate() {
        if ((teamScheduleList == null) || (teamScheduleList.size() <= 1)) {
            return;
        }
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The stop flag is checked before each sleep, so after onDestroy sets it the
                    // loop can still send one final message.
                    while (!isStopThread) {
                        SystemClock.sleep(5000);
                        mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * 获取球队天气
     *
     * @param city
     * @param time
     */
    private void getTeamWeather(String city, String time) {
        // Fetches the weather for the team's city and writes one line to the header. The weather
        // and temperature fields are overwritten only when present, so a missing value keeps its
        // earlier one; both temperatures start at 0 and the weather text starts as null.
        mHttp.getTeamWeather(city, time, new FLHttpListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getTeamWeather");
                try {
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // The weather data is nested as info.info; when the inner object is
                        // absent, the text is still set from the current field values.
                        JSONObject json = object.getJSONObject("info");
                        if (!json.isNull("info")) {
                            JSONObject infoJSON = json.getJSONObject("info");
                            if (!infoJSON.isNull("weather")) {
                                weather = infoJSON.getString("weather");
                            }
                            if (!infoJSON.isNull("l_temp")) {
                                ltemp = infoJSON.getInt("l_temp");
                            }
                            if (!infoJSON.isNull("h_temp")) {
                                htemp = infoJSON.getInt("h_temp");
                            }
                        }
                        // Example: city "X", low 12, high 20 and weather "W" give "X 12℃/20℃ W".
                        text_weather.setText(city_name + " " + ltemp + "℃/" + htemp + "℃" + " " + weather);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * 设置UI
     */
    private void updateUI() {
        // Copies the parsed team fields into the activity and fills the header. It then applies
        // the membership layouts and shows the optional ad, reminder and fee sections. Nothing
        // happens while myTeamInfo is null.
        if (myTeamInfo != null) {

            team_logo = myTeamInfo.getTeam_logo();
            team_player_count = myTeamInfo.getTeam_player_count();//球员数量
            team_fans_count = myTeamInfo.getTeam_fans_count();//球迷数量
            vs_count = myTeamInfo.getVs_count();//约战次数
            team_rank = myTeamInfo.getTeam_rank();//球队排名
            team_name = myTeamInfo.getTeam_name();
            continue_days = myTeamInfo.getSignDay();
            team_signed = myTeamInfo.getTeam_signed();
            team_captain_uid = myTeamInfo.getTeam_captain_uid();
            // This payload value drives updateFollowOrRemove below and the schedule check in
            // getTeamHome.
            is_follow_team = myTeamInfo.getIs_follow_team();

            textTitle.setText(team_name);
            BitmapCache.display(team_logo, imageTeamLogo, R.mipmap.default_team);
            family_pic = myTeamInfo.getFamily_pic();
            if (!TextUtil.isEmpty(family_pic)) {
                family_layout.setVisibility(View.VISIBLE);
                BitmapCache.display(family_pic, iv_family);
            } else {
                family_layout.setVisibility(View.GONE);
            }
            textPlayerNum.setText(team_player_count);
            tv_fans_num.setText(team_fans_count);
            textVsNum.setText(vs_count);
            textRank.setText(team_rank);
            team_admin = myTeamInfo.getIs_admin();
            tv_win.setText(myTeamInfo.getWin() + "");
            tv_lose.setText(myTeamInfo.getLose() + "");
            tv_draw.setText(myTeamInfo.getDraw() + "");
            tv_gs.setText(myTeamInfo.getGoals() + "");
            tv_ga.setText(myTeamInfo.getGoals_against() + "");
            // Goal difference is goals minus goals against; for example, 15 scored and 9 conceded
            // show 6.
            tv_gd.setText((myTeamInfo.getGoals() - myTeamInfo.getGoals_against()) + "");
            int win_num = myTeamInfo.getWin();
            int count = myTeamInfo.getLose() + win_num + myTeamInfo.getDraw();
            // Win rate as a whole percent. Example: 7 wins, 2 losses and 3 draws give count 12 and
            // 700 / 12 = 58.333. That is formatted as "58.33" and rounded half-up to 58. With no
            // games played the circle shows 0, which also avoids dividing by zero.
            if (count > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                float p3 = (float) (win_num * 100) / count;//求出百分比
                String percentStr = decimalFormat.format(p3);//format 返回的是字符串
                BigDecimal bigDecimal = new BigDecimal(percentStr);
                BigDecimal p = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                int percent = Integer.parseInt(p + "");
                mCirclePercentView.setPercent(percent);
            } else {
                mCirclePercentView.setPercent(0);
            }
            // Only an empty string shows the placeholder text; any other value is shown as-is.
            if ("".equals(myTeamInfo.getIntro())) {
                textIntro.setText("暂无简介");
            } else {
                textIntro.setText(myTeamInfo.getIntro());
            }
            // Both calls read flags that were assigned above, so they must come after those
            // assignments.
            changeSignUI();
            updateFollowOrRemove();
            // The three optional sections share one try block, so an exception in one skips the
            // sections after it.
            try {
                //球队运营广告
                if (myTeamInfo.getOff_ad_list() != null && myTeamInfo.getOff_ad_list().size() > 0) {
                    rl_off.setVisibility(View.VISIBLE);
                    // Only the first ad is shown, and tapping it opens that ad's URL in a web view
                    // without a title bar.
                    tv_off_content.setText(myTeamInfo.getOff_ad_list().get(0).getContent());
                    rl_off.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TeamActivity.this, NoTitleWebViewActivity.class);
                            intent.putExtra("url", myTeamInfo.getOff_ad_list().get(0).getUrl());
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_off.setVisibility(View.GONE);
                }
                //球队线下提醒
                if (myTeamInfo.getRemind_list() != null && myTeamInfo.getRemind_list().size() > 0) {
                    rl_remind.setVisibility(View.VISIBLE);
                    // Type 1 renders reminders and type 2 below renders fees. Each list is sized
                    // to its full height because it sits inside the list header.
                    teamFeeAdapter = new TeamFeeAdapter(context, myTeamInfo.getRemind_list(), 1);
                    list_remind.setAdapter(teamFeeAdapter);
                    UIUtils.setListViewHeight(list_remind, true);
                } else {
                    rl_remind.setVisibility(View.GONE);
                }
                //我的约战收费活动
                if (myTeamInfo.getFee_list() != null && myTeamInfo.getFee_list().size() > 0) {
                    rl_fee.setVisibility(View.VISIBLE);
                    teamFeeAdapter = new TeamFeeAdapter(context, myTeamInfo.getFee_list(), 2);
                    list_fee.setAdapter(teamFeeAdapter);
                    UIUtils.setListViewHeight(list_fee, true);
                } else {
                    rl_fee.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 申请加入球队
     *
     * @param team_id 球队id
     * @param msg     申请信息
     */
    private void joinTeam(String team_id, String msg, final String team_logo, final String team_name, final String uids) {
        // Sends either an application, with a message and empty uids, or an invite, with uids, and
        // shows a progress dialog first. The parameters team_logo and team_name shadow the fields
        // of the same names.
        showProgressDialog(context, false, true);
        mHttp.joinTeam(team_id, uids, msg, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "joinTeam");
                try {
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // Invite path: the success flag is set, then getUserTeam reloads the
                        // user's teams and calls goTeam. The following home load shows the
                        // join-success screen. A completed task, when reported, shows a centered
                        // toast.
                        if (!TextUtil.isEmpty(uids)) {
                            isShowSuccessDialog = true;
                            getUserTeam(false);
                            JSONObject obj = object.getJSONObject("info");
                            if (!obj.isNull("complete")) {
                                boolean complete = obj.getBoolean("complete");
                                if (complete) {
                                    ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                                }
                            }
                        } else {
                            // Application path: only the apply-success dialog is shown, and the
                            // page is not reloaded.
                            CommonApplySuccessDialog dialog = ProgressDialogUtil.createCommonApplySuccessDialog(context, team_logo, team_name);
                            dialog.setListener(new CommonApplySuccessDialog.OnClickListener() {

                                @Override
                                public void onExit() {

                                }
                            });
                        }

                        closeProgressDialog();
                    } else {
                        String str = object.getString("message");
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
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
     * 根据是否是自己的球队切换加入/等级布局
     */
    private void changeSignUI() {
        // Members see the grade section in place of the join bar; non-members see the join bar,
        // and the grade section keeps whatever visibility it already had.
        if (is_MyTeam) {
            rl_add_in_team.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.VISIBLE);
        } else {
            rl_add_in_team.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否是自己的球队
     *
     * @param teamId
     * @return
     */
    private boolean judgeMyTeam(String teamId) {
        // Linear search of the locally stored teams for a matching id. Example: stored ids "12"
        // and "40" with teamId "40" give true, and a null or empty list gives false.
        boolean is_myTeam = false;
        for (int i = 0; teamInfoList != null && i < teamInfoList.size(); i++) {
            if (teamInfoList.get(i).getTeam_id().equals(teamId)) {
                is_myTeam = true;
                break;
            }
        }
        return is_myTeam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before the list is built, the list before data loads
        // fill it, and all views before listeners are attached.
        super.onCreate(savedInstanceState);
        initView();
        initListView();
        initData();
        bindListener();
    }

    /**
     * 获取用户的球队
     */
    private void getUserTeam(final boolean is_Follow) {
        // Reloads the user's teams. On success it stores them locally through Parser, reads back
        // the type "1" teams and passes them to RongCloudEvent for push setup. It calls goTeam
        // unless is_Follow is true, then broadcasts so the followed-teams fragment refreshes. The
        // progress dialog is closed on every path.
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        if (!object.isNull("info")) {
                            //球队数据解析
                            Parser.parseTeamInfoList(object, context);
                        }
                        // Read back from local storage, so the list reflects what the parser just
                        // stored.
                        List<TeamInfo> team_list = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (RongCloudEvent.getInstance() != null) {
                            RongCloudEvent.getInstance().setPush(team_list);
                        }
                        if (!is_Follow) {
                            // Re-runs goTeam so is_MyTeam and the page catch up with the new team
                            // list.
                            goTeam();
                        }
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    //pass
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


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the rotation loop, drops any page-turn messages still queued, and unregisters the
        // receiver added in initData.
        super.onDestroy();
        isStopThread = true;
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(myBroadcastReciver);
    }

    /**
     * Reports a task step to the server; removeOrFollowTeam passes 11 after a successful follow.
     * When the reply marks the task complete, a centered mission-complete toast is shown; an error
     * code shows the server's message.
     */
    private void checkTeamTask(int taskValue) {
        mHttp.checkTask(taskValue, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "checkTeamTask");
                try {
                    String decryptStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + decryptStr);
                    JSONObject object = new JSONObject(decryptStr);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // "info" is read without a null check. If it is missing, the JSONException
                        // is caught below and no toast appears.
                        JSONObject obj = object.getJSONObject("info");
                        if (!obj.isNull("complete")) {
                            boolean complete = obj.getBoolean("complete");
                            if (complete) {
                                ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                            }
                        }
                    } else {
                        String str = object.getString("message");
                        ToastUtil.showLongToast(context, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    //pass
                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
}

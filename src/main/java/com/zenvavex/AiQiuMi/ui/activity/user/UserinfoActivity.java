/*
 * Shows another user's profile page and the actions on it. On creation it reads the intent extras
 * and then sends three separate requests: the profile home (whose reply goes on to load the user's
 * posts), the member's status in team_id, and basic user info that is pushed to the chat SDK cache
 * and the local database. Each reply carries an encrypted "data" string that is DES-decrypted and
 * parsed, and only a "code" of "200" counts as success. Click listeners trigger follow or
 * unfollow, accepting or rejecting a team join request, private chat, sharing and navigation.
 * Leaving through the back icon or the back key returns isDone, isFollowFlag, is_my_follow and
 * position to the caller and broadcasts the follow state.
 */
package com.zenvavex.AiQiuMi.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamLeagueBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserHomeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserHonorBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserTeamBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamHistoryWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.UserDetailWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.ThePlayerDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.CurrentLeagueAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.user.UserHonorAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.user.UserTeamAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.DataBaseUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.AppBarStateChangeListener;
import com.zenvavex.AiQiuMi.views.MyListView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();//获取类名
    /**
     * Profile parsed from the getUserHome reply; it stays null until the first successful reply
     * that has an inner "info" object, and a later reply without one keeps the old value.
     */
    private UserHomeBean userInfo;
    /**
     * The team, league, honor and post lists below are the backing lists handed to the adapters;
     * getUserHome and getPersonalBlog refill them in place and clear them first when is_refresh is
     * true.
     */
    private List<UserTeamBean> userTeamBean = new ArrayList<UserTeamBean>();
    private List<TeamLeagueBean> teamLeagueBean = new ArrayList<TeamLeagueBean>();
    private List<UserHonorBean> userHonorBean = new ArrayList<UserHonorBean>();
    private List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();
    /**
     * Appended to on every successful queryUserInfo reply and never cleared here.
     */
    private ArrayList<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    private ThePlayerDynamicAdapter adapter;
    /**
     * When true the follow/chat bar is hidden, since the page was opened from a message.
     */
    private boolean from_message;
    /**
     * Stored message row found by my_id; after a successful approve or reject it is marked done
     * and written back.
     */
    private LastMessageInfo lastMessageInfo;
    /**
     * Row index of this user in the caller's list, returned unchanged in the result intent.
     */
    private int position = 0;
    /**
     * Set to true once an approve or reject request succeeds, so the caller knows the join request
     * was handled.
     */
    private boolean isDoneFlag = false;
    /**
     * Set to true after any successful follow or unfollow, whatever the direction.
     */
    private boolean isFollowFlag = false;
    private boolean is_my_follow = false;//是否关注此人
    private UserInfo mUserInfo;//陌生人信息
    /**
     * Filled from the home reply's "is_tourist"; when true the detailed-info action is hidden.
     */
    private boolean is_tourist = false;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.iv_sex)
    private ImageView iv_sex;
    @ViewInject(R.id.tv_height)
    private TextView tv_height;
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_position)
    private TextView tv_position;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_fans_num)
    private TextView tv_fans_num;
    @ViewInject(R.id.tv_attention_num)
    private TextView tv_attention_num;
    @ViewInject(R.id.tv_description)
    private TextView tv_description;
    @ViewInject(R.id.tv_follow)
    private TextView tv_follow;
    @ViewInject(R.id.tv_chat)
    private TextView tv_chat;
    @ViewInject(R.id.tv_refuse)
    private TextView tv_refuse;
    @ViewInject(R.id.tv_refuse_done)
    private TextView tv_refuse_done;
    @ViewInject(R.id.ll_team)
    private LinearLayout ll_team;
    @ViewInject(R.id.tv_team_action)
    private TextView tv_team_action;
    @ViewInject(R.id.team_list)
    private MyListView team_list;
    private UserTeamAdapter mUserTeamAdapter;
    @ViewInject(R.id.ll_league)
    private LinearLayout ll_league;
    @ViewInject(R.id.tv_league_action)
    private TextView tv_league_action;
    @ViewInject(R.id.league_list)
    private MyListView league_list;
    private CurrentLeagueAdapter mLeagueAdapter;
    @ViewInject(R.id.ll_honor)
    private LinearLayout ll_honor;
    @ViewInject(R.id.tv_honor_action)
    private TextView tv_honor_action;
    @ViewInject(R.id.honor_list)
    private MyListView honor_list;
    private UserHonorAdapter mUserHonorAdapter;
    @ViewInject(R.id.ll_blog)
    private LinearLayout ll_blog;
    @ViewInject(R.id.tv_blog_action)
    private TextView tv_blog_action;
    @ViewInject(R.id.blog_list)
    private MyListView blog_list;
    @ViewInject(R.id.follow_layout)
    private LinearLayout follow_layout;
    @ViewInject(R.id.tv_join_chat)
    private TextView tv_join_chat;
    @ViewInject(R.id.tv_agree)
    private TextView tv_agree;
    @ViewInject(R.id.ll_follow)
    private LinearLayout ll_follow;
    @ViewInject(R.id.ll_fans)
    private LinearLayout ll_fans;
    @ViewInject(R.id.app_bar)
    private AppBarLayout app_bar;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(R.id.ll_info)
    private LinearLayout ll_info;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_refuse)
    private LinearLayout ll_refuse;
    @ViewInject(R.id.tv_info_action)
    private TextView tv_info_action;
    @ViewInject(R.id.ll_layout)
    private LinearLayout ll_layout;
    /**
     * Id of the user whose profile is shown; it is sent to every request and added to every page
     * this screen opens.
     */
    private String uid;
    private String team_id;
    private String my_id;
    /**
     * Display name taken from the profile in updateUI; the collapsed title, the private chat and
     * the share title all use it.
     */
    private String name;

    /**
     * Created in initView and released in onDestroy.
     */
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData touches views such as follow_layout, so injection in
        // initView must come first, and the listeners are bound last.
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_user_info);
        // Fills every @ViewInject field from the layout just set, so it must follow
        // setContentView.
        ViewUtils.inject(this);

        mImmersionBar = ImmersionBar.with(this);
        // Ties the immersive status bar to the toolbar so the toolbar is laid out below the status
        // bar.
        mImmersionBar.titleBar(toolbar).init();

    }

    protected void initData() {
        uid = getIntent().getStringExtra("uid");
        team_id = getIntent().getStringExtra("team_id");
        // Defaults to 0 when the caller sent no position.
        position = getIntent().getIntExtra("position", 0);
        my_id = getIntent().getStringExtra("my_id");
        // The stored message is looked up only when my_id is present; otherwise lastMessageInfo
        // stays null and approve or reject skips the database update.
        if (!TextUtil.isEmpty(my_id)) {
            lastMessageInfo = LastMessageInfoDBManage.shareManage(context).getLastMessageByMyId(my_id);
        }
        from_message = getIntent().getBooleanExtra("from_message", false);
        if (from_message) {
            follow_layout.setVisibility(View.GONE);
        } else {
            follow_layout.setVisibility(View.VISIBLE);
        }

        // Viewing your own profile hides the follow/chat bar even when the page was not opened
        // from a message, because this check runs after the from_message branch.
        if (!TextUtil.isEmpty(uid) && uid.equals(Constants.uid)) {
            follow_layout.setVisibility(View.GONE);
        }

        // First load: clear the lists and show the progress dialog; a follow toggle later reloads
        // without the dialog.
        getUserHome(uid, true, true);
        // The status reply decides whether the action bar (ll_layout) or the refusal panel is
        // shown.
        getTeamPlayerStatus(team_id, uid);
        queryUserInfo(uid);
    }

    protected void bindListener() {
        // Builds the same result intent as onBackPressed, so the caller gets these flags whichever
        // way the page is left.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("isDone", isDoneFlag);
                it.putExtra("isFollowFlag", isFollowFlag);
                it.putExtra("is_my_follow", is_my_follow);
                it.putExtra("position", position);
                setResult(RESULT_OK, it);
                onFinish();
            }
        });
        // The name shows in the toolbar only while the bar is fully collapsed; when expanded or in
        // between it is blank because the header already shows the name.
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    tv_title.setText("");
                } else if (state == State.COLLAPSED) {
                    tv_title.setText(name);
                } else {
                    tv_title.setText("");
                }
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengShare();
            }
        });
        tv_follow.setOnClickListener(new View.OnClickListener() {//关注或取消关注
            @Override
            public void onClick(View view) {
                if ("0".equals(Constants.uid)) {//没有登录，先去登录
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    // The current follow state is passed in, so true asks the server to unfollow
                    // and false asks it to follow.
                    followOrRemove(is_my_follow, uid, true);
                    MobclickAgent.onEvent(context, "461021");
                }
            }

        });
        tv_chat.setOnClickListener(new View.OnClickListener() {//聊一个
            @Override
            public void onClick(View view) {
                if ("0".equals(Constants.uid)) {//没有登录，先去登录
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    if (RongIM.getInstance() != null) {
                        // startPrivateChat is called only when the chat SDK instance is available;
                        // otherwise the tap does nothing.
                        RongIM.getInstance().startPrivateChat(UserinfoActivity.this, uid, name);
                        MobclickAgent.onEvent(context, "461020");
                    }
                }
            }
        });

        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyFollowsActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyFansActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        tv_refuse.setOnClickListener(new View.OnClickListener() {//拒绝
            @Override
            public void onClick(View view) {
                // The reject dialog hands the typed reason to onAction3, which sends it as the
                // refusal reason.
                ProgressDialogUtil.createCommonToastBlueEditDialog
                        (context, 5, "拒绝理由", "提交", null, null).setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
                    @Override
                    public void onAction(String s1, String s2, String s3) {
                        ToastUtil.showShortToast(context, s1 + s2 + s3);
                    }

                    @Override
                    public void onAction2() {

                    }

                    @Override
                    public void onAction3(String msg) {
                        // The reject request is sent only when Util.fastclick() returns true.
                        if (Util.fastclick()) {
                            agreeOrDisagreeAddTeam(false, team_id, uid, msg, lastMessageInfo);
                        }
                    }

                    @Override
                    public void onAction4() {

                    }
                });
            }
        });
        tv_join_chat.setOnClickListener(new View.OnClickListener() {//聊一聊
            @Override
            public void onClick(View view) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(UserinfoActivity.this, uid, name);
                    MobclickAgent.onEvent(context, "461020");
                }
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {//同意
            @Override
            public void onClick(View view) {
                // Approving sends an empty reason; only the reject path collects one.
                agreeOrDisagreeAddTeam(true, team_id, uid, "", lastMessageInfo);
            }
        });

        tv_info_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserDetailWebViewActivity.class);
                // Opens the web page for this user's detailed info, with a URL built from uid.
                intent.putExtra("url", "https://m.fanball.example/user/" + uid + "/info");
                startActivity(intent);
            }
        });

        tv_team_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserTeamActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        tv_league_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserLeagueActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        tv_honor_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TeamHistoryWebViewActivity.class);
                // Honors open in a web page built from uid, not in a native list screen.
                intent.putExtra("url", "https://m.fanball.example/user/" + uid + "/honor");
                startActivity(intent);
            }
        });
        tv_blog_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserBlogActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        if (userInfo != null) {
            BitmapCache.display(userInfo.getPhoto(), iv_photo, R.mipmap.default_photo);
            name = userInfo.getName();
            tv_name.setText(name);
            // A sex code of 1 shows the boy icon, 2 shows the girl icon, and any other value hides
            // the icon.
            if (userInfo.getSex() == 1) {
                iv_sex.setBackgroundResource(R.mipmap.ft_boy);
            } else if (userInfo.getSex() == 2) {
                iv_sex.setBackgroundResource(R.mipmap.ft_girl);
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            tv_height.setText(userInfo.getHeight());
            tv_weight.setText(userInfo.getWeight());
            tv_age.setText(userInfo.getAge());
            tv_position.setText(userInfo.getPosition());
            tv_area.setText(userInfo.getArea());
            tv_address.setText(userInfo.getAddress());
            // Counts are turned into text by concatenation, because setText with an int would be
            // read as a string resource id.
            tv_fans_num.setText("" + userInfo.getFans_num());//粉丝数量
            tv_attention_num.setText("" + userInfo.getAttention_num());//关注的用户数量
            if (is_tourist) {
                tv_info_action.setVisibility(View.GONE);
            } else {
                tv_info_action.setVisibility(View.VISIBLE);
            }
            // With no description, the placeholder block ll_info is shown in place of the text.
            if (TextUtil.isEmpty(userInfo.getDescription())) {
                ll_info.setVisibility(View.VISIBLE);
                tv_description.setVisibility(View.GONE);
            } else {
                ll_info.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_description.setText(userInfo.getDescription());
            }
            // Updates the follow label from is_my_follow, which getUserHome has just set from
            // "is_followed".
            updateFollowOrRemove();
            // The share button becomes visible only here, after a profile exists, and UmengShare
            // reads userInfo's photo.
            iv_more.setVisibility(View.VISIBLE);
        }
    }

    private void updateTeam() {
        // A new adapter is built over the same shared list on every refresh; the height helper
        // runs after setAdapter so it sees the new rows.
        mUserTeamAdapter = new UserTeamAdapter(context, userTeamBean);
        team_list.setAdapter(mUserTeamAdapter);
        mUserTeamAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(team_list,true);
    }

    private void updateLeague() {
        mLeagueAdapter = new CurrentLeagueAdapter(context, teamLeagueBean);
        league_list.setAdapter(mLeagueAdapter);
        mLeagueAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(league_list,true);
    }

    private void updateHonor() {
        mUserHonorAdapter = new UserHonorAdapter(context, userHonorBean);
        honor_list.setAdapter(mUserHonorAdapter);
        mUserHonorAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(honor_list,true);
    }

    private void updateBlog() {
        adapter = new ThePlayerDynamicAdapter(context, dynamicBeanList);
        blog_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(blog_list,true);
    }

    /**
     * Broadcasts the final follow state before finishing, so listeners see the latest
     * is_my_follow.
     */
    private void onFinish() {
        sendBroadReceiver(is_my_follow);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same result intent as the back icon, set before finishing so the caller receives it.
        Intent it = new Intent();
        it.putExtra("isDone", isDoneFlag);
        it.putExtra("isFollowFlag", isFollowFlag);
        it.putExtra("is_my_follow", is_my_follow);
        it.putExtra("position", position);
        setResult(RESULT_OK, it);
        onFinish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can complete its own callbacks before this
        // screen handles its request.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //更新动态列表
        if (resultCode == RESULT_OK && requestCode == 10001) {
            int do_type = data.getIntExtra("do_type", 0);
            // This local position is the post row from the returned intent and hides the field of
            // the same name.
            int position = data.getIntExtra("position", 0);
            if (do_type == 0) {
                dynamicBeanList.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取球队球员状态
     *
     * @param team_id
     * @param member_id
     */
    private void getTeamPlayerStatus(String team_id, String member_id) {
        // The reply's "info" holds "status" and "desc"; a missing status counts as false.
        mHttp.getTeamPlayerStatus(team_id, member_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "getTeamPlayerStatus");
                JSONObject json = null;
                try {
                    boolean is_status = false;
                    String reason = "";
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d("devlog", "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        JSONObject data = json.getJSONObject("info");
                        if (!data.isNull("status")) {
                            is_status = data.getBoolean("status");
                        }
                        if (!data.isNull("desc")) {
                            reason = data.getString("desc");
                        }
                        // True shows the action bar. False hides it and shows the refusal panel
                        // with the server's reason, which is empty when "desc" is missing.
                        if (is_status) {
                            ll_layout.setVisibility(View.VISIBLE);
                        } else {
                            ll_layout.setVisibility(View.GONE);
                            ll_refuse.setVisibility(View.VISIBLE);
                            tv_refuse_done.setText(reason);
                        }
                    } else {
                        // For any code other than "200", the message is read but not shown, so the
                        // panels keep their current visibility.
                        String msg = json.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }

            }

            @Override
            public void onHttpErr(String errMsg) {
            }
        });
    }

    /**
     * 同意或者拒绝加入球队的申请
     *
     * @param is_agree
     * @param team_id
     * @param member_id
     * @param reason
     * @param lastMessageInfo
     */
    private void agreeOrDisagreeAddTeam(boolean is_agree, String team_id, String member_id, String reason, final LastMessageInfo lastMessageInfo) {
        // is_agree selects approve or reject; the reason matters only for reject.
        mHttp.agreeOrDisagreeAddTeam(is_agree, team_id, member_id, reason, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d("devlog", "agreeOrDisagreeAddTeam");
                JSONObject json = null;
                try {
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d("devlog", "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        // Marks the request as handled for the caller's result, and marks the
                        // stored message done so it is not offered again.
                        isDoneFlag = true;
                        if (lastMessageInfo != null) {
                            lastMessageInfo.setIs_done(1);
                            LastMessageInfoDBManage.shareManage(context).update(lastMessageInfo);
                        }
                        if (is_agree) {
                            // Both branches reload the status for the screen's own team_id field,
                            // which updates the panels; only the toast differs.
                            getTeamPlayerStatus(UserinfoActivity.this.team_id, uid);
                            ToastUtil.showShortToast(context, "您已经同意别人加入你的球队");
                        } else {
                            getTeamPlayerStatus(UserinfoActivity.this.team_id, uid);
                            ToastUtil.showShortToast(context, "您已经拒绝了别人加入你的球队");
                        }

                    } else {
                        String msg = json.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }

            }

            @Override
            public void onHttpErr(String errMsg) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 关注或者取关一个人
     *
     * @param is_follow
     * @param id
     * @param is_refresh
     */
    private void followOrRemove(boolean is_follow, final String id, final boolean is_refresh) {
        // is_follow is the state before the tap: true sends unfollow, false sends follow.
        mHttp.followOrRemove(is_follow, id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "followOrRemove");
                JSONObject json = null;
                try {
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        isFollowFlag = true;
                        // Flips the local state right away; the reload that follows overwrites it
                        // with the server's "is_followed" when that key is present.
                        is_my_follow = !is_follow;
                        // Reloads the profile with the lists cleared and no dialog, which
                        // refreshes the counts and, through updateUI, the follow label.
                        getUserHome(id, true, false);
                    } else {
                        String msg = json.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }

            }

            @Override
            public void onHttpErr(String errMsg) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取个人资料主页
     *
     * @param uid        用户id
     * @param is_refresh true时先清空已有列表
     */
    private void getUserHome(String uid, final boolean is_refresh, boolean show_dialog) {
        // The dialog opens only when asked, but the finally block below closes it on every reply.
        if (show_dialog) {
            showProgressDialog(context, false, true);
        }
        // The screen's team_id is sent with the user id; the uid parameter here hides the field.
        mHttp.getUserHome(uid, team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "getUserHome");
                JSONObject json = null;
                try {
                    // The three lists are cleared before the reply is decrypted or checked, so a
                    // failing reply leaves them empty until the next successful load.
                    if (is_refresh) {
                        userTeamBean.clear();
                        userHonorBean.clear();
                        teamLeagueBean.clear();
                    }
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        if (!json.isNull("info")) {
                            JSONObject info = json.getJSONObject("info");
                            if (!info.isNull("is_followed")) {
                                // The follow state and tourist flag are read before updateUI so
                                // the header shows them.
                                is_my_follow = info.getBoolean("is_followed");
                            }
                            if (!info.isNull("is_tourist")) {
                                is_tourist = info.getBoolean("is_tourist");
                            }
                            if (!info.isNull("info")) {
                                JSONObject info_detail = info.getJSONObject("info");
                                userInfo = Parser.parseUserHomeBean(info_detail);
                            }
                            // Runs even when the inner "info" is missing, and then shows the
                            // previously loaded profile.
                            updateUI();
                            if (!info.isNull("team_list")) {
                                JSONArray team = info.getJSONArray("team_list");
                                // An empty array shows the empty placeholder and hides the "more"
                                // action; a missing key changes neither and leaves the list empty
                                // after the refresh clear.
                                if (team.length() == 0) {
                                    ll_team.setVisibility(View.VISIBLE);
                                    tv_team_action.setVisibility(View.GONE);
                                } else {
                                    ll_team.setVisibility(View.GONE);
                                    tv_team_action.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < team.length(); i++) {
                                        UserTeamBean bean = Parser.parseUserTeamBean(team.getJSONObject(i));
                                        userTeamBean.add(bean);
                                    }
                                }
                            }
                            // Each section's adapter is rebuilt right after its list is filled, in
                            // order: team, league, honor.
                            updateTeam();
                            if (!info.isNull("league_list")) {
                                JSONArray league = info.getJSONArray("league_list");
                                if (league.length() == 0) {
                                    ll_league.setVisibility(View.VISIBLE);
                                    tv_league_action.setVisibility(View.GONE);
                                } else {
                                    ll_league.setVisibility(View.GONE);
                                    tv_league_action.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < league.length(); i++) {
                                        TeamLeagueBean bean = Parser.parseTeamLeagueBean(league.getJSONObject(i));
                                        teamLeagueBean.add(bean);
                                    }
                                }
                            }
                            updateLeague();
                            if (!info.isNull("honor_list")) {
                                JSONArray honor = info.getJSONArray("honor_list");
                                if (honor.length() == 0) {
                                    ll_honor.setVisibility(View.VISIBLE);
                                    tv_honor_action.setVisibility(View.GONE);
                                } else {
                                    ll_honor.setVisibility(View.GONE);
                                    tv_honor_action.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < honor.length(); i++) {
                                        UserHonorBean bean = Parser.parseUserHonorBean(honor.getJSONObject(i));
                                        userHonorBean.add(bean);
                                    }
                                }
                            }
                            updateHonor();
                            // Posts load only after a successful home reply with "info", always
                            // with their own list cleared.
                            getPersonalBlog(uid, true);//个人博客
                        }
                    } else {
                        String msg = json.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                } finally {
                    // Closes the progress dialog on success, on an error code and on any exception
                    // during parsing.
                    closeProgressDialog();
                }

            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取个人动态记录
     * @param uid
     * @param is_refresh
     */
    private void getPersonalBlog(String uid, final boolean is_refresh) {
        // An empty uid skips the request; otherwise uid is parsed as a decimal int and must be
        // numeric text.
        if (TextUtil.isEmpty(uid)) return;
        mHttp.getDynamicList(5, 0, 0, 0, Integer.parseInt(uid), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "getPersonalBlog");
                JSONObject json = null;
                try {
                    // Only the post list is cleared here; the other lists belong to getUserHome.
                    if (is_refresh) {
                        dynamicBeanList.clear();
                    }
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        if (!json.isNull("info")) {
                            JSONObject data = json.getJSONObject("info");
                            if (!data.isNull("list")) {
                                JSONArray jsonArray = data.getJSONArray("list");
                                // Same pattern as the other sections: an empty list shows the
                                // placeholder and hides the "more" action.
                                if (jsonArray.length() == 0) {
                                    ll_blog.setVisibility(View.VISIBLE);
                                    tv_blog_action.setVisibility(View.GONE);
                                } else {
                                    ll_blog.setVisibility(View.GONE);
                                    tv_blog_action.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DynamicBean dynamicBean = Parser.parseDynamicListBean(jsonArray.getJSONObject(i));
                                        dynamicBeanList.add(dynamicBean);
                                    }
                                }
                            }
                            // The adapter is rebuilt whenever "info" is present, even if "list" is
                            // missing.
                            updateBlog();
                        }
                    } else {
                        String msg = json.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取用户个人信息
     *
     * @param uid
     */
    private void queryUserInfo(String uid) {
        if (TextUtil.isEmpty(uid)) return;
        mHttp.queryUserInfo(uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "queryUserInfo");
                JSONObject json = null;
                try {
                    String result = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + result);
                    json = new JSONObject(result);
                    String errNo = json.getString("code");
                    if (errNo.equals("200")) {
                        if (!json.isNull("info")) {
                            JSONObject info = json.getJSONObject("info");
                            // The reply is parsed into a UserInfo holding nickname, photo and team
                            // list.
                            mUserInfo = Parser.parseOtherLogin(info);
                            if (RongCloudEvent.getInstance() != null) {
                                // Refreshes the chat SDK's cached name and avatar for uid, so chat
                                // screens show the current profile.
                                io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(uid, mUserInfo.getNickname(), Util.getMyUri(mUserInfo.getPhoto()));
                                RongCloudEvent.getInstance().refreshUserInfo(user);
                            }
                            // Writes or updates this player's nickname and photo in the local
                            // database under uid.
                            DataBaseUtil.updateOrInsertPlayerInfo(context, uid, mUserInfo.getNickname(), mUserInfo.getPhoto());
                            if (mUserInfo != null) {
                                // Adds the user's teams to teamInfoList on every successful call
                                // without clearing it first.
                                teamInfoList.addAll(mUserInfo.getTeamInfoList());
                            }
                        }
                    } else {
                        String msg = json.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 更新关注或者取消关注
     */
    private void updateFollowOrRemove() {
        // The label reads "Followed" when is_my_follow is true and "Follow" otherwise.
        if (is_my_follow) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }
    }


    /**
     * 发送广播
     *
     * @param is_follow
     */
    private void sendBroadReceiver(boolean is_follow) {
        // Receivers registered for this action get the follow state in the "isFollow" extra.
        Intent mIntent = new Intent();
        mIntent.putExtra("isFollow", is_follow);
        mIntent.setAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
        context.sendBroadcast(mIntent);
    }

    @Override
    protected void onDestroy() {
        // Releases the immersion bar set up in initView when the screen is destroyed.
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * Can be reached only after updateUI has shown iv_more, so userInfo and name are set by the
     * time it runs.
     */
    private void UmengShare() {
        // The title is built from the user's name, and the link from uid.
        String share_title = "这是" + name + "在#爱球迷#生成的#球员卡#";
        String share_url = "https://m.fanball.example/user/" + uid;
        String share_imageURL = userInfo.getPhoto();
        LogUtil.d("devlog", "share_title " + share_title);
        LogUtil.d("devlog", "share_content " + "数据使用爱球迷APP的球队管理工具快速整理，即刻分享！");
        LogUtil.d("devlog", "share_url " + share_url);
        LogUtil.d("devlog", "share_imageURL " + share_imageURL);
        // The profile photo is passed twice, as the shared image and as the thumbnail.
        UmengShare.ShareAction(null, false, false, this, share_title, "数据使用爱球迷APP的球队管理工具快速整理，即刻分享！", share_url, share_imageURL, share_imageURL, null);

    }

}

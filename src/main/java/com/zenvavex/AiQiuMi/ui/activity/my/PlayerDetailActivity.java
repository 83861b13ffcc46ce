/*
 * Shows another user's player profile and lets the signed-in user follow them, chat, invite them
 * to a team, or answer their request to join a team. onCreate first builds the views and then
 * reads the intent extras. It then sends three independent requests: user info, the dynamics feed
 * and the join status. Their callbacks fill the header, the feed list and the agree/refuse panel.
 * Each response carries a "data" string that is passed through DES.decryptDES, parsed as JSON and
 * treated as success only when "code" is "200". The follow state, the done flags and the caller's
 * row position go back to the caller in a result intent, and the follow state is also sent as a
 * broadcast when the screen closes.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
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
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.ThePlayerDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.OtherPlayerAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.DataBaseUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IXListViewListener lets the XListView call onRefresh on pull-down and onLoadMore on
 * pull-up, and both reload the dynamics feed through getPersonalBlog.
 */
public class PlayerDetailActivity extends BaseActivity implements XListView.IXListViewListener{

    private final String TAG = this.getClass().getSimpleName();
    private XListView xListView;
    private TextView text_intro;
    private RelativeLayout introLayout;
    private ImageView back;
    private TextView rightTxt;
    private TextView tv_attribute;
    private TextView nickname;
    private TextView tv_name;
    private ImageView iv_photo;
    private TextView tv_fans_num;
    private TextView tv_follow_num;
    private TextView text_assists;
    private TextView text_goal;
    private TextView text_yellow;
    private TextView text_red;
    private TextView text_follow;
    private TextView text_chat;
    private TextView text_refuse;
    private TextView text_agree;
    private LinearLayout followLayout;
    private String uid;
    private String my_id;
    private String team_id;
    private int action = 1000;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;
    /**
     * Paging cursor sent to getDynamicList. onRefresh resets it to 0, and every successful feed
     * response that carries "stime" replaces it, so the next load-more continues from where the
     * server stopped.
     */
    private int stime = 0;
    /**
     * When true, the follow/chat bar stays hidden for the whole visit.
     */
    private boolean from_message;
    private ThePlayerDynamicAdapter adapter;
    private LinearLayout ll_show;
    /**
     * Refilled in place by updateUI. The same instance backs the team list adapter and is passed
     * as the "list" extra to the invite screen.
     */
    private ArrayList<TeamInfo> teamInfoList = new ArrayList<>();
    private List<DynamicBean> dynamicBeanList = new ArrayList<>();
    private UserInfo userInfo;
    private ListView listView;
    private LinearLayout ll_follow;
    private LinearLayout ll_fans;
    private LinearLayout ll_layout;
    private LinearLayout ll_refuse;
    private String intro;
    /**
     * Whether the signed-in user follows this player. It is taken from the server in updateUI and
     * flipped locally after a successful follow toggle. Its value on exit is put in the result
     * intent and in the broadcast.
     */
    private boolean is_my_follow = false;
    private int fans_count = 0;
    private OtherPlayerAdapter otherPlayerAdapter;
    private RelativeLayout rl_title;
    private RelativeLayout rl_honor;
    private ImageView iv_fold;
    /**
     * Row index the caller passed in. It is returned unchanged in the result intent so the caller
     * can find the row to update.
     */
    private int position = 0;
    /**
     * Stays null unless a non-empty my_id extra was given. It is then the stored message that a
     * successful agree/refuse marks as done.
     */
    private LastMessageInfo lastMessageInfo;
    private View v_head_person_line;
    private int end_id = 0;
    /**
     * Set once a join request has been answered successfully. It is returned as "isDone".
     */
    private boolean isDoneFlag = false;
    /**
     * Set once any follow toggle succeeds, so the caller can tell that the follow state may have
     * changed.
     */
    private boolean isFollowFlag = false;
    /**
     * From the "is_myTeam" extra. It decides whether the real name is shown or masked in updateUI.
     */
    private boolean is_myTeam = false;
    private TextView tv_refuse;
    private TextView tv_mail;
    private TextView text_year;
    private TextView text_sex;
    private TextView text_certno;
    private TextView text_phone;
    private TextView text_real_name;
    private TextView text_height;
    private TextView text_weight;
    private TextView tv_company;
    private TextView tv_number;
    private TextView text_place;
    private TextView tv_native_place;
    private TextView tv_foreign;
    private TextView tv_nation;
    private TextView tv_certno;
    private TextView tv_country;
    private TextView tv_real_photo;
    /**
     * Copies of the profile strings from the last updateUI call, one per masked or plain field
     * shown in the header.
     */
    private String number;
    private String city;
    private String match_photo;
    private String realname;
    private String phone;
    private String certno;
    private String mail;
    private String birthday;
    private String sex;
    private String height;
    private String weight;
    private String company;
    private String native_place;
    private String foreign;
    private String nation;
    private String country;

    /**
     * Attaches all click handlers. It uses views found in initListView, so onCreate calls it last.
     */
    protected void bindListener() {

        // Back arrow: builds the same result as onBackPressed so both exits report the flags and
        // position.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isDone",isDoneFlag);
                intent.putExtra("isFollowFlag",isFollowFlag);
                intent.putExtra("is_my_follow",is_my_follow);
                intent.putExtra("position",position);
                setResult(RESULT_OK,intent);
                onFinish();
            }
        });

        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A global uid of "0" is treated as signed out, so the user is sent to the login
                // screen instead of inviting.
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    // The invite screen gets the player's current team list, which stays empty
                    // until queryUserInfo has returned and updateUI has filled it.
                    Intent intent = new Intent(PlayerDetailActivity.this, InviteInTeamActivity.class);
                    intent.putExtra("player_uid", uid);
                    intent.putExtra("list", teamInfoList);
                    startActivityForResult(intent, 10002);
                    MobclickAgent.onEvent(context, "461022");
                }
            }
        });

        text_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    // The current follow state is passed as the request flag, and followOrRemove
                    // flips the local state on success. Example: is_my_follow true, request sent
                    // with true, success sets is_my_follow false and the button reads "关注".
                    followOrRemove(is_my_follow, uid, true);
                    MobclickAgent.onEvent(context, "461021");
                }
            }
        });

        text_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    if (RongIM.getInstance() != null) {
                        // name is the nickname set by the latest updateUI.
                        RongIM.getInstance().startPrivateChat(PlayerDetailActivity.this, uid, name);
                        MobclickAgent.onEvent(context, "461020");
                    }
                }
            }
        });


        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyFollowsActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });

        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyFansActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });

        rl_honor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The honor web page gets a JSON string with this player's user_id and type 2
                    // as the "obj" extra, together with the TEAM_HONOR url.
                    JSONObject object = new JSONObject();
                    object.put("user_id", uid);
                    object.put("type", 2);
                    Intent intent = new Intent(context, JBWebViewActivity.class);
                    intent.putExtra("url", Constants.TEAM_HONOR);
                    intent.putExtra("obj", object.toString());
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The fold state lives in this listener only. It starts closed, which matches the
        // fold_down icon set in initListView, and each tap flips the team list between shown and
        // gone.
        rl_title.setOnClickListener(new View.OnClickListener() {
            boolean isOpened = false;

            @Override
            public void onClick(View v) {

                if(!isOpened){
                    listView.setVisibility(View.VISIBLE);
                    iv_fold.setImageResource(R.mipmap.fold_up);
                    isOpened = true;
                }else{
                    listView.setVisibility(View.GONE);
                    iv_fold.setImageResource(R.mipmap.fold_down);
                    isOpened = false;
                }
            }
        });

        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the intro text stored by the last updateUI.
                Intent intent = new Intent(context,IntroActivity.class);
                intent.putExtra("intro",intro);
                startActivity(intent);
            }
        });

        text_refuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens an edit dialog for the refusal reason. onAction3 delivers the typed reason
                // and sends the refusal only when Util.fastclick() returns true. The other
                // callbacks only toast or do nothing.
                ProgressDialogUtil.createCommonToastBlueEditDialog(context, 5, "拒绝理由", "提交",null,null)
                        .setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
                            @Override
                            public void onAction(String first, String second, String third) {
                                ToastUtil.showShortToast(context,first+second+third);
                            }

                            @Override
                            public void onAction2() {

                            }

                            @Override
                            public void onAction3(String reason) {
                                if(Util.fastclick()){
                                    agreeOrDisagreeAddTeam(false,team_id,uid,reason,lastMessageInfo);
                                }
                            }

                            @Override
                            public void onAction4() {

                            }
                        });



            }
        });

        text_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing sends an empty reason and is not gated by Util.fastclick.
                agreeOrDisagreeAddTeam(true,team_id,uid,"",lastMessageInfo);
            }
        });
    }

    /**
     * Broadcasts the follow state before finishing, so listeners get the final value even when the
     * caller ignores the result.
     */
    private void onFinish(){
        sendBroadReceiver(is_my_follow);
        finish();
    }

    /**
     * Reports the same result as the back arrow and then finishes through onFinish.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDone",isDoneFlag);
        intent.putExtra("isFollowFlag",isFollowFlag);
        intent.putExtra("is_my_follow",is_my_follow);
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
        onFinish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10001 returning do_type 0 removes the dynamic at the returned index from the
        // feed and redraws it. Other do_type values change nothing.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            int do_type = data.getIntExtra("do_type", 0);
            int position1 = data.getIntExtra("position", 0);
            if (do_type == 0) {   //0:是删除
                dynamicBeanList.remove(position1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks whether this player's join request for the team has been approved. A "status" of true
     * shows the agree/refuse bar. A false or missing status hides that bar and shows the server's
     * "desc" in the refusal panel, so a response with neither key shows an empty refusal panel. On
     * a non-200 code the message is only kept in a local variable, so both panels keep their
     * current visibility.
     */
    private void getTeamPlayerStatus(String team_id, String uid) {
        mHttp.getTeamPlayerStatus(team_id, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getTeamPlayerStatus");
                try {
                    String message = "";
                    // Defaults to false, so a missing or null "status" counts as not approved.
                    Boolean isAgree = false;
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d("futao","data:"+data);
                    JSONObject dataJson = new JSONObject(data);
                    if (dataJson.getString("code").equals("200")) {
                        JSONObject jsonObject = dataJson.getJSONObject("info");
                        if(!jsonObject.isNull("status")){
                            isAgree = jsonObject.getBoolean("status");
                        }
                        if(!jsonObject.isNull("desc")){
                           message = jsonObject.getString("desc");
                        }

                        if(isAgree){
                            ll_layout.setVisibility(View.VISIBLE);
                        }else {
                            ll_layout.setVisibility(View.GONE);
                            tv_refuse.setText(message);
                            ll_refuse.setVisibility(View.VISIBLE);
                        }

                    } else {
                        message = dataJson.getString("message");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                }
            }

            @Override
            public void onHttpErr(String errMsg) {

            }
        });
    }

    /**
     * Reads the launch extras and sets the follow bar's visibility. It then starts the three
     * loads. It relies on followLayout from initListView.
     */
    protected void initData() {

        uid = getIntent().getStringExtra("uid");
        team_id = getIntent().getStringExtra("team_id");
        position = getIntent().getIntExtra("position",0);
        my_id = getIntent().getStringExtra("my_id");
        is_myTeam = getIntent().getBooleanExtra("is_myTeam",false);
        if(!TextUtil.isEmpty(my_id)){

            LastMessageInfoDBManage instance = LastMessageInfoDBManage.shareManage(context);
            lastMessageInfo = instance.getLastMessageByMyId(my_id);
        }
        from_message  = getIntent().getBooleanExtra("from_message", false);
        // The own-profile check below runs after this branch, so viewing yourself hides the bar
        // even when from_message is false.
        if(from_message){

            followLayout.setVisibility(View.GONE);
        }else {
            followLayout.setVisibility(View.VISIBLE);
        }

        if(!TextUtil.isEmpty(uid)){
            if(uid.equals(Constants.uid)){
                followLayout.setVisibility(View.GONE);
            }
        }

        // The three requests run independently and their callbacks may arrive in any order. Each
        // one writes only its own views, except that the progress dialog is shared.
        queryUserInfo(uid,true);
        getPersonalBlog(uid,true);
        getTeamPlayerStatus(team_id,uid);
    }

    /**
     * Answers a join request: isDone true agrees, false refuses with the given reason. On success
     * it records isDoneFlag, marks the stored message done and fetches the status again. The
     * refreshed status switches the agree/refuse bar to the result panel.
     */
    private void agreeOrDisagreeAddTeam(final boolean isDone,String team_id,String user_id,String reason, final LastMessageInfo lastMessageInfo) {

        showProgressDialog(context, false, true);
        mHttp.agreeOrDisagreeAddTeam(isDone,team_id,user_id,reason,new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("wangshang", "agreeOrDisagreeAddTeam");
                try {
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d("wangshang", "data:" + data);
                    JSONObject dataJson = new JSONObject(data);

                    if (dataJson.getString("code").equals("200")) {

                        // lastMessageInfo is loaded in initData only when a non-empty my_id extra
                        // was passed. Then the message is marked done and written back to the local
                        // database before the status is fetched again.
                        isDoneFlag = true;
                        if (lastMessageInfo != null) {
                            lastMessageInfo.setIs_done(1);
                            LastMessageInfoDBManage instance = LastMessageInfoDBManage.shareManage(context);
                            instance.update(lastMessageInfo);
                        }
                        // Both branches fetch the same status again. Only the toast text differs.
                        if(isDone){

                            getTeamPlayerStatus(PlayerDetailActivity.this.team_id,uid);
                            ToastUtil.showShortToast(context,"您已经同意别人加入你的球队");
                        }else {
                            getTeamPlayerStatus(PlayerDetailActivity.this.team_id,uid);
                            ToastUtil.showShortToast(context,"您已经拒绝了别人加入你的球队");
                        }
                    } else {

                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context,message);

                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }

        });
    }

    /**
     * Inflates the profile header and adds it to the XListView. It binds every header and title
     * view, then connects the feed adapter to dynamicBeanList, which later loads add to or clear
     * in place.
     */
    protected void initListView() {
        xListView = (XListView) this.findViewById(R.id.main_list);
        final View view = LayoutInflater.from(PlayerDetailActivity.this).inflate(R.layout.head_player_detail, null);
        xListView.addHeaderView(view);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);

        text_intro = (TextView) findViewById(R.id.text_intro);
        introLayout = (RelativeLayout) findViewById(R.id.introLayout);
        back = (ImageView) findViewById(R.id.left_res);
        rightTxt = (TextView) findViewById(R.id.tv_invite_team);
        tv_attribute = (TextView) findViewById(R.id.tv_attribute);
        nickname = (TextView) findViewById(R.id.name);
        tv_name = (TextView) findViewById(R.id.tv_address);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        text_assists = (TextView) findViewById(R.id.text_assists);
        text_goal = (TextView) findViewById(R.id.text_goal);
        text_yellow = (TextView) findViewById(R.id.text_yellow);
        text_red = (TextView) findViewById(R.id.text_red);
        text_follow = (TextView) findViewById(R.id.text_follow);
        text_chat = (TextView) findViewById(R.id.text_chat);

        text_refuse = (TextView) findViewById(R.id.text_refuse);
        text_agree = (TextView) findViewById(R.id.text_agree);
        followLayout = (LinearLayout) findViewById(R.id.follow_layout);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);
        listView = (ListView) findViewById(R.id.listView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_fold = (ImageView) findViewById(R.id.iv_fold);
        iv_fold.setImageResource(R.mipmap.fold_down);

        rl_honor = (RelativeLayout) findViewById(R.id.rl_honor);
        v_head_person_line = findViewById(R.id.v_head_person_line);

        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);

        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_foreign = (TextView) findViewById(R.id.tv_foreign);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_certno = (TextView) findViewById(R.id.tv_certno);
        tv_real_photo = (TextView) findViewById(R.id.tv_real_photo);

        text_real_name = (TextView) findViewById(R.id.text_real_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_certno = (TextView) findViewById(R.id.text_certno);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        text_year = (TextView) findViewById(R.id.text_year);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_height = (TextView) findViewById(R.id.text_height);
        text_weight = (TextView) findViewById(R.id.text_weight);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_number = (TextView) findViewById(R.id.tv_number);
        text_place = (TextView) findViewById(R.id.text_place);
        tv_native_place = (TextView) findViewById(R.id.tv_native_place);

        // Load-more starts disabled. getPersonalBlog enables it only when the server reports
        // another page through "is_next".
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        adapter = new ThePlayerDynamicAdapter(context, dynamicBeanList);
        xListView.setAdapter(adapter);
    }

    /**
     * Sets the layout and runs ViewUtils.inject. It must come first so that the findViewById calls
     * in initListView have a content view to search.
     */
    protected void initView() {
        setContentView(R.layout.activity_player_details);
        ViewUtils.inject(this);
    }

    //关注或取消关注
    private void followOrRemove(final boolean follow, final String follow_uid, boolean loading) {

        if(loading){
            showProgressDialog(context, true, true);
        }

        mHttp.followOrRemove(follow, follow_uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {

                LogUtil.d(TAG, "followOrRemove");

                try {
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataJson = new JSONObject(data);

                    if (dataJson.getString("code").equals("200")) {

                        isFollowFlag = true;
                        if(follow){
                            is_my_follow = false;
                        }else {
                            is_my_follow = true;
                        }

                        queryUserInfo(follow_uid,false);
                        updateFollowOrRemove();
                    } else {

                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context,message);

                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }

        });
    }

    /**
     * Nickname from the last user-info load. The chat button uses it as the display name.
     */
    private String name;
    /**
     * 查询详细的用户资料
     */
    private void queryUserInfo(final String friend_uid, boolean isProgress) {
        if(TextUtil.isEmpty(friend_uid)){
            return;
        }
        if(isProgress){
            showProgressDialog(context, true, true);
        }
        mHttp.queryUserInfo(friend_uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {

                LogUtil.d(TAG, "queryUserInfo");

                try {
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataJson = new JSONObject(data);

                    if (dataJson.getString("code").equals("200")) {
                        if (!dataJson.isNull("info")) {
                            JSONObject jsonObject = dataJson.getJSONObject("info");
                            userInfo = Parser.parseOtherLogin(jsonObject);

                            //融云用户信息更新
                            if (RongCloudEvent.getInstance() != null) {
                                // The chat user entry uses the profile's uid, nickname and a Uri
                                // from Util.getMyUri over the photo value, so chat screens show
                                // the current name and avatar.
                                io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(friend_uid, userInfo.getNickname(), Util.getMyUri(userInfo.getPhoto()));
                                RongCloudEvent.getInstance().refreshUserInfo(info);
                            }
                            DataBaseUtil.updateOrInsertPlayerInfo(context,friend_uid,userInfo.getNickname(),userInfo.getPhoto());
                            updateUI();

                        }
                    } else {

                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context,message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }

        });
    }

    /**
     * Fetches one page of the player's dynamics starting at the stime cursor. friend_uid must
     * parse as an int, or Integer.parseInt throws before any request is sent. With isRefresh the
     * list is cleared when the response arrives, not before, so old items stay visible until then.
     * Example: first load with stime 0 gets stime S and is_next true, and pulling up then sends S
     * and appends.
     */
    private void getPersonalBlog(final String friend_uid, final boolean isRefresh){

        if(TextUtil.isEmpty(friend_uid)){
            return;
        }
        mHttp.getDynamicList(5, stime, 0, 0, Integer.parseInt(friend_uid),new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getPersonalBlog");

                try {
                    // The clear happens before the code check, so a refresh that returns an error
                    // still empties the feed.
                    if(isRefresh){
                        dynamicBeanList.clear();
                    }

                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataJson = new JSONObject(data);

                    if (dataJson.getString("code").equals("200")) {
                        if (!dataJson.isNull("info")) {
                            JSONObject jsonObject = dataJson.getJSONObject("info");
                            boolean is_next = false;
                            if (!jsonObject.isNull("is_next")) {
                                is_next = jsonObject.getBoolean("is_next");
                            }
                            if (!jsonObject.isNull("stime")) {
                                stime = jsonObject.getInt("stime");
                            }

                            if (!jsonObject.isNull("list")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json1 = jsonArray.getJSONObject(i);

                                    DynamicBean bean = Parser.parseDynamicListBean(json1);
                                    dynamicBeanList.add(bean);
                                    // The divider under the header is shown once any parsed item
                                    // is non-null. Nothing here hides it again.
                                    if(bean != null){
                                        v_head_person_line.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();

                            xListView.stopRefresh();
                            // Pull-up stays enabled only while the last page said is_next. A
                            // missing key counts as false and turns pull-up off.
                            xListView.setPullLoadEnable(is_next);
                        }
                    } else {

                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context,message);

                    }
                    xListView.stopRefresh();
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                xListView.stopRefresh();
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }

        });
    }

    /**
     * Fills the header from userInfo and does nothing while it is null. Sensitive fields show "未填"
     * when the value is exactly "" and "保密" otherwise, so a null value also shows "保密". City,
     * native place, position, foreign aid, country and nation show their real text when non-empty.
     * It ends by repainting the follow button from the server's is_my_follow.
     */
    private void updateUI(){

        if(userInfo != null){
            // teamInfoList is refilled in place, not replaced, and the same list is passed to the
            // invite screen.
            teamInfoList.clear();
            teamInfoList.addAll(userInfo.getTeamInfoList());
            LogUtil.d("xppiao","teamInfoList"+teamInfoList.size());
            otherPlayerAdapter = new OtherPlayerAdapter(context,teamInfoList);
            listView.setAdapter(otherPlayerAdapter);
            // Runs after the adapter is set, so the height is measured from the new team rows.
            UIUtils.setListViewHeight(listView, true);
            otherPlayerAdapter.notifyDataSetChanged();

            name = userInfo.getNickname();
            tv_name.setText(userInfo.getCity_name());
            nickname.setText(name);

            BitmapCache.display(userInfo.getPhoto(), iv_photo, R.mipmap.default_photo);
            LogUtil.d("wangxppiao","gold_count:"+userInfo.getGold_count());
            tv_follow_num.setText(userInfo.getFollow_count());
            fans_count = userInfo.getFans_count();
            tv_fans_num.setText(userInfo.getFans_count()+"");
            text_goal.setText(userInfo.getGold_count());
            text_assists.setText(userInfo.getAssister_count());
            text_red.setText(userInfo.getRed_card_count());
            text_yellow.setText(userInfo.getYellow_card_count());
            // Overwrites any locally flipped follow state with the server's value each time the
            // profile loads.
            is_my_follow = userInfo.getIs_my_follow();
            intro = userInfo.getIntro();
            text_intro.setText(intro);

            match_photo = userInfo.getMatch_photo();
            if ("".equals(match_photo)){
                tv_real_photo.setText("未填");
            }else {
                tv_real_photo.setText("保密");
            }
            realname = userInfo.getRealname();
            if ("".equals(realname)){
                text_real_name.setText("未填");
            }else {
                // The real name is shown in plain text only when the caller passed is_myTeam true.
                // Otherwise it is masked like the other fields.
                if(is_myTeam){
                    text_real_name.setText(realname);
                }else {
                    text_real_name.setText("保密");
                }
            }
            phone = userInfo.getPhone();
            if ("".equals(phone)){
                text_phone.setText("未填");
            }else {
                text_phone.setText("保密");
            }
            certno = userInfo.getCertno();
            if ("".equals(certno)){
                text_certno.setText("未填");
            }else {
                text_certno.setText("保密");
            }
            mail = userInfo.getMail();
            if ("".equals(mail)){
                tv_mail.setText("未填");
            }else {
                tv_mail.setText("保密");
            }
            birthday = userInfo.getBirthday();
            if ("".equals(birthday)){
                text_year.setText("未填");
            }else {
                text_year.setText("保密");
            }
            sex = userInfo.getSex();
            text_sex.setText(updateSex(sex));
            height = userInfo.getHeight();
            if("".equals(height)){
                text_height.setText("未填");
            }else {
                text_height.setText("保密");
            }
            weight = userInfo.getWeight();
            if ("".equals(weight)){
                text_weight.setText("未填");
            }else {
                text_weight.setText("保密");
            }
            company = userInfo.getCompany();
            if ("".equals(company)){
                tv_company.setText("未填");
            }else {
                tv_company.setText("保密");
            }
            number = userInfo.getNumber();
            userInfo.setNumber(number);
            tv_number.setText(number);
            city = userInfo.getCity_name();
            if ("".equals(city)){
                text_place.setText("未填");
            }else {
                text_place.setText(city);
            }
            native_place = userInfo.getNative_place();
            if ("".equals(native_place)){
                tv_native_place.setText("未填");
            }else {
                tv_native_place.setText(native_place);
            }
            // The playing position uses the same rule as the other plain fields: "" shows "未填",
            // anything else is shown as is.
            String attribute = userInfo.getPosition();
            if ("".equals(attribute)){
                tv_attribute.setText("未填");
            }else
                tv_attribute.setText(attribute);
            foreign = userInfo.getForeign_aid();
            if ("".equals(foreign)){
                tv_foreign.setText("未填");
            }else {
                tv_foreign.setText(foreign);
            }
            // The ID label follows the country: empty or containing "中国" gives "身份证", any other
            // country gives "护照".
            country = userInfo.getCountry();
            if ("".equals(country)){
                tv_country.setText("未填");
                tv_certno.setText("身份证");
            }else {
                tv_country.setText(country);
                if(country.contains("中国")){
                    tv_certno.setText("身份证");
                }else {
                    tv_certno.setText("护照");
                }
            }
            nation = userInfo.getNation();
            if ("".equals(nation)){
                tv_nation.setText("未填");
            }else {
                tv_nation.setText(nation);
            }

            updateFollowOrRemove();
        }
    }

    /**
     * Repaints the follow button from is_my_follow: the followed style with "已关注", or the blue
     * style with "关注".
     */
    private void updateFollowOrRemove() {
        if (is_my_follow) {
            text_follow.setTextColor(context.getResources().getColor(R.color.assists_front_color));
            text_follow.setText("已关注");
        } else {
            text_follow.setTextColor(context.getResources().getColor(R.color.blue_front_color));
            text_follow.setText("关注");


        }
    }

    /**
     * The order matters: content view first, then view lookup, then intent extras and network
     * loads (which touch the views), then click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListView();
        initData();
        bindListener();
    }

    /**
     * Broadcasts the final follow state under the myFollow action so that receivers registered for
     * it can update.
     */
    private void sendBroadReceiver(boolean isFollow){
        Intent intent = new Intent();
        intent.putExtra("isFollow", isFollow);
        intent.setAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
        context.sendBroadcast(intent);
    }

    /**
     * Pull-down restarts paging from stime 0 and asks getPersonalBlog to replace the feed.
     */
    @Override
    public void onRefresh() {
        action = loadmore;
        stime = 0;
        getPersonalBlog(uid,true);
    }

    /**
     * Pull-up keeps the current stime cursor and appends the next page.
     */
    @Override
    public void onLoadMore() {
        action = refresh;
        getPersonalBlog(uid,false);
    }

    /**
     * Maps the sex code to a label: "1" gives "男", "2" gives "女", any other non-empty code such as
     * "3" gives "未填", and an empty value gives an empty string.
     */
    private String updateSex(String sexFg){
        if(!TextUtil.isEmpty(sexFg)){
        if("1".equals(sexFg)){
           return "男";
        }else if("2".equals(sexFg)){
            return "女";
        }else {
                return "未填";
            }
        }else {
            return "";
        }
    }

}

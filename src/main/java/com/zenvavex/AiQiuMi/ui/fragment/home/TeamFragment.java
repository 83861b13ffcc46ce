/*
 * Builds the home team tab: a pull-to-refresh list of team activity posts, with a header that
 * holds the user's teams, a scrolling line of tips, shortcut tiles and rows of server-configured
 * image modules. onCreateView inflates the layout and then runs initView, initListView, initData
 * and bindListener in that order, so every view field is set before any request or click handler
 * uses it. initData reads the stored teams and starts three independent requests: posts, tips and
 * modules. Each response arrives as an object whose "data" string is passed through DES.decryptDES
 * and parsed as JSON with "code", "message" and "info", and only a code of "200" is treated as
 * success. A broadcast receiver registered in initData and unregistered in onDestroy reloads the
 * team header, and sometimes the posts, when team or login state changes elsewhere in the app.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ContentBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ModuleListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.MessageConstants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.AddTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.FindCourtActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.FindNewBallFriendActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.JoinTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamTrendsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.CreditActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.InsuranceWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamListAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamTrendsAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseTypePostDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialogForType4;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.AutoScrollTextView;
import com.zenvavex.AiQiuMi.views.HeaderAdViewView;
import com.zenvavex.AiQiuMi.views.HorizontalListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IXListViewListener routes the list's pull gestures to onRefresh and onLoadMore
 * below, which both feed the shared dynamicList through getDynamicList.
 */
public class TeamFragment extends BaseFragment implements XListView.IXListViewListener {


    private XListView xListView;
    /**
     * Created in initListView over dynamicList. Responses refill that same list object, so
     * notifyDataSetChanged is enough to redraw and the adapter is never rebuilt.
     */
    public TeamTrendsAdapter homeDynamicAdapter;


    private ImageView buttonMessage;
    private TextView textTitle;

    private RelativeLayout amateurEventsLayout;
    private RelativeLayout schoolLayout;

    private AutoScrollTextView autoScrollTextView;
    /**
     * Rebuilt by getCurrentTeam every time the stored teams are reloaded, rather than being told
     * that its data changed.
     */
    private TeamListAdapter teamListAdapter;

    private HeaderAdViewView headerAdViewView;

    private static final String TAG = "TeamFragment";
    private LinearLayout rl_kick_ad;


    private RelativeLayout rl_welfare;//球员保障

    private ImageView iv_open;
    private RelativeLayout rl_chat_ball_hall;//聊球大厅
    private ImageView iv_message;
    private RelativeLayout rl_message;//消息与中间镭射灯

    private RelativeLayout add_team_layout;//创建队伍
    private RelativeLayout look_team_layout;//发现队伍
    private HorizontalListView horizon_listview;
    private View v_line_bottom;

    /**
     * Stays null until the first registerBroadReceiver call, which checks it so the receiver is
     * registered at most once per fragment instance.
     */
    private MyBroadcastReciver myBroadcastReciver;
    private LinearLayout bottom_layout;
    private LinearLayout ll_open;
    private ChooseTypePostDialog chooseTypePostDialog;
    private LinearLayout ll_contain;
    private LinearLayout ll_action;
    private TextView tv_action;
    /**
     * Filled from the "team_id" extra of the team-update broadcast and forwarded to
     * CommonToastBlueEditDialogForType4 when getCurrentTeam(true) runs.
     */
    private String teamId;
    private List<AdBean> adBeanList = new ArrayList<AdBean>();
    /**
     * Cleared and refilled by each successful tips response. Only the text of each entry is handed
     * to the scrolling text view.
     */
    private List<ContentBean> contentBeanList = new ArrayList<ContentBean>();
    /**
     * Shared with homeDynamicAdapter. A refresh clears it when its response arrives and a
     * load-more appends to it, so the old posts stay on screen until new data comes back.
     */
    private List<DynamicBean> dynamicList = new ArrayList<DynamicBean>();
    private RelativeLayout rl_team_dynamic;
    /**
     * Set to 1000 by onRefresh and 1001 by onLoadMore, the same values as the refresh and loadmore
     * constants.
     */
    private int action = 1000;

    /**
     * Field initializers run before the constructor body, so this list replaces the one created
     * where teamInfoList is declared.
     */
    public TeamFragment(){teamInfoList=new ArrayList<TeamInfo>();}

    public static TeamFragment newInstance(){
        return new TeamFragment();
    }

    /**
     * Dereferences views found in initView and initListView, so onCreateView calls it last.
     */
    @Override
    protected void bindListener() {
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A uid of "0" is treated as signed out. The tap opens LoginMainActivity instead
                // of HomeActivity, and the analytics event is sent only on the signed-in path.
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, HomeActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "461010");
                }

            }
        });
        // The tapped position is ignored: every tip opens the same team activity screen.
        autoScrollTextView.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TeamTrendsActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461009");
            }
        });
        // Same signed-out check as the message icon. A signed-in user gets AddTeamActivity with
        // type 0, which is the extra every team-creation entry in this fragment passes.
        add_team_layout.setOnClickListener(new View.OnClickListener() {//创建队伍
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, AddTeamActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "461007");
                }
            }
        });
        // Finding teams needs no sign-in here, so there is no uid check.
        look_team_layout.setOnClickListener(new View.OnClickListener() {//发现队伍
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, JoinTeamActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461006");
            }
        });

        // A new dialog is built on every tap. Its callback maps tags 1 to 5 to join team, find
        // players, create team, find court and credit pages, and any other tag does nothing.
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypePostDialog=new ChooseTypePostDialog(context,R.style.Dialog_Fullscreen,new ChooseTypePostDialog.OnTypeClickListener() {
                    @Override
                    public void OnTypeClick(int tag) {
                        switch (tag){
                            case 1:
                                Intent intent=new Intent(context, JoinTeamActivity.class);
                                startActivity(intent);
                                MobclickAgent.onEvent(context, "461006");
                                break;
                            case 2:
                                Intent intent1=new Intent(context, FindNewBallFriendActivity.class);
                                startActivity(intent1);
                                MobclickAgent.onEvent(context, "461008");
                                break;
                            case 3:
                                // Creating a team requires sign-in, so a signed-out user is sent
                                // to login and no event is logged.
                                if ("0".equals(Constants.uid)) {
                                    Intent intent3 = new Intent(context, LoginMainActivity.class);
                                    startActivity(intent3);
                                }else {
                                    Intent intent2 = new Intent(context, AddTeamActivity.class);
                                    intent2.putExtra("type", 0);
                                    startActivity(intent2);
                                    MobclickAgent.onEvent(context, "461007");
                                }
                                break;
                            case 4:
                                Intent intent4=new Intent(context, FindCourtActivity.class);
                                startActivity(intent4);
                                MobclickAgent.onEvent(context, "461026");
                                break;
                            case 5:
                                // Unlike case 3, the analytics call after this if/else runs for
                                // both signed-in and signed-out users.
                                if ("0".equals(Constants.uid)) {
                                    Intent intent5 = new Intent(context, LoginMainActivity.class);
                                    startActivity(intent5);
                                }else {
                                    Intent intent5=new Intent();
                                    intent5.setClass(context, CreditActivity.class);
                                    // Colours for CreditActivity's navigation and title bars,
                                    // passed as hex strings.
                                    intent5.putExtra("navColor", "#354052");
                                    intent5.putExtra("titleColor", "#ffffff");
                                    intent5.putExtra("type", 0);
                                    startActivity(intent5);
                                }
                                MobclickAgent.onEvent(context, "461004");
                                break;
                        }
                    }
                });
                chooseTypePostDialog.show();
            }
        });
        // Does the same as the create-team tile: a sign-in check, then AddTeamActivity with type
        // 0.
        amateurEventsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, AddTeamActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "461007");
                }
            }
        });
        schoolLayout.setOnClickListener(new View.OnClickListener() {//球员教育
            @Override
            public void onClick(View v) {
                // Opens a fixed web page in the untitled web view.
                Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                intent.putExtra("url", "http://server.ballapp.example/college");
                startActivity(intent);
                MobclickAgent.onEvent(context, "461002");
            }
        });
        rl_chat_ball_hall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 0 is the same extra that ll_action passes. The two entries differ only in
                // the analytics event they send.
                Intent intent = new Intent(context, ChatFootballActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461003");

            }
        });
        // ll_action stays hidden until getDynamicList has parsed at least one post, so this entry
        // appears only once there is activity.
        ll_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatFootballActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461017");
            }
        });
        rl_team_dynamic.setOnClickListener(new View.OnClickListener() {//球队动态
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TeamTrendsActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461009");
            }
        });
        rl_welfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The insurance_home flag tells InsuranceWebViewActivity that it was opened from
                // this home entry, along with the fixed url extra.
                intent.setClass(context, InsuranceWebViewActivity.class);
                intent.putExtra("url", "http://m.ballapp.example/insurance");
                intent.putExtra("insurance_home", true);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461018");
            }
        });


    }



    /**
     * The stored teams are drawn first, so the header shows them without waiting for the network.
     * The three requests are not chained, and their responses may come back in any order, because
     * each writes only its own views and lists.
     */
    @Override
    protected void initData() {
        // false means no new-team dialog on the first load. Only the team-update broadcast with
        // sub_type MESSAGE_MORE_TEAM passes true.
        getCurrentTeam(false);
        registerBroadReceiver();
        // true clears dynamicList when the response arrives; stime is still 0 here, so the first
        // page is requested.
        getDynamicList(true);
        getTeamTipsRoll();
        getMatchModules();
    }

    /**
     * Reloads the teams from the local database and switches the header between the horizontal
     * team list, when there is at least one team, and a plain divider line, when the result is
     * null or empty.
     */
    private void getCurrentTeam(boolean isHaveNewTeamDialog) {

        // Runs on the list that is about to be replaced. That list comes from the constructor on
        // the first call and from the previous find() result after that.
        teamInfoList.clear();
        teamInfoList = TeamInfoDBManage.shareManage(context).find();
        if (teamInfoList != null && teamInfoList.size() > 0) {
            v_line_bottom.setVisibility(View.GONE);
            horizon_listview.setVisibility(View.VISIBLE);
            // A new adapter is created over the freshly loaded list, so the horizontal list never
            // keeps pointing at the previous list object.
            teamListAdapter = new TeamListAdapter(context, teamInfoList);
            horizon_listview.setAdapter(teamListAdapter);
        }else{
            horizon_listview.setVisibility(View.GONE);
            v_line_bottom.setVisibility(View.VISIBLE);
        }

        // Resets the tab title and its bold style on every reload, including reloads triggered by
        // broadcasts.
        textTitle.setText(R.string.label1);
        textTitle.getPaint().setFakeBoldText(true);

        if (isHaveNewTeamDialog) {

            // teamId is whatever the latest team-update broadcast carried, and it is null if no
            // such broadcast has been received yet.
            Intent intent=new Intent(context,CommonToastBlueEditDialogForType4.class);
            intent.putExtra("team_id",teamId);
            startActivity(intent);

        }
    }

    /**
     * Subscribes the fragment to five app broadcasts covering team updates, login, followed teams,
     * team info and leaving a team. onDestroy unregisters the same receiver object.
     */
    private void registerBroadReceiver() {
        if (myBroadcastReciver != null) {
            return;
        }
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.update.team.success");
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.activity.teaminfo");
        intentFilter.addAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        // From API 33 (TIRAMISU) registerReceiver accepts an export flag. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent by this app, and the flagless overload is used below
        // that level, where the constant does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(myBroadcastReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myBroadcastReciver, intentFilter);
        }
    }

    /**
     * Needs localView to be inflated already, so it must run after the inflate call in
     * onCreateView. It sets up only the title-bar icons and title text.
     */
    @Override
    protected void initView() {
        iv_open = (ImageView) localView.findViewById(R.id.iv_open);
        ll_open= (LinearLayout) localView.findViewById(R.id.ll_open);
        textTitle = (TextView) localView.findViewById(R.id.tv_center_txt);
        iv_message= (ImageView) localView.findViewById(R.id.iv_message);
        iv_open.setBackgroundResource(R.mipmap.football_add);
        iv_message.setBackgroundResource(R.mipmap.ft_message);
    }

    /**
     * rl_message and buttonMessage are looked up in the hosting activity's layout, not in
     * localView. This therefore needs an attached activity whose layout has those ids, and
     * onHiddenChanged repeats the same visibility settings.
     */
    protected  void initListView(){

        rl_message = (RelativeLayout)getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.VISIBLE);
        buttonMessage=(ImageView)getActivity().findViewById(R.id.button_message);
        buttonMessage.setVisibility(View.GONE);
        xListView = (XListView) localView.findViewById(R.id.main_list);
        // The header is inflated with no parent, so the ListView supplies its layout params when
        // it is added below.
        View head=LayoutInflater.from(getActivity()).inflate(R.layout.team_top_layout,null);

        View foot=LayoutInflater.from(getActivity()).inflate(R.layout.watch_bottom_layout,null);
        // Header and footer are both added before setAdapter at the end of this method, which
        // ListView on older Android versions requires.
        xListView.addFooterView(foot);
        ll_action = (LinearLayout) localView.findViewById(R.id.ll_action);
        tv_action = (TextView) localView.findViewById(R.id.tv_action);
        tv_action.setText("进入聊球大厅");

        xListView.addHeaderView(head);
        // Only pull-to-refresh is switched on here, and both indicators are reset before the
        // listener is attached.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        horizon_listview = (HorizontalListView)localView.findViewById(R.id.horizon_listview);
        v_line_bottom = localView.findViewById(R.id.v_line_bottom);

        bottom_layout = (LinearLayout)localView.findViewById(R.id.bottom_layout);
        rl_kick_ad= (LinearLayout) localView.findViewById(R.id.rl_kick_ad);
        rl_team_dynamic= (RelativeLayout) localView.findViewById(R.id.rl_dynamic);

        autoScrollTextView = (AutoScrollTextView) localView.findViewById(R.id.text_switcher);
        schoolLayout= (RelativeLayout) localView.findViewById(R.id.rl_school);
        rl_chat_ball_hall= (RelativeLayout) localView.findViewById(R.id.rl_chat_ball_hall);
        rl_welfare= (RelativeLayout) localView.findViewById(R.id.rl_welfare);
        amateurEventsLayout= (RelativeLayout) localView.findViewById(R.id.rl_amateur_events);

        add_team_layout = (RelativeLayout) localView.findViewById(R.id.add_team_layout);
        look_team_layout = (RelativeLayout) localView.findViewById(R.id.look_team_layout);

        ll_contain= (LinearLayout) localView.findViewById(R.id.ll_contain);
        homeDynamicAdapter = new TeamTrendsAdapter(context, dynamicList);
        xListView.setAdapter(homeDynamicAdapter);

        // The teams are loaded here once so the horizontal list has an adapter at once. initData
        // then reloads them through getCurrentTeam, which also sets the visibility.
        teamInfoList = TeamInfoDBManage.shareManage(context).find();
        teamListAdapter = new TeamListAdapter(context, teamInfoList);
        horizon_listview.setAdapter(teamListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The fragment builds everything in onCreateView, so a recreated view runs initData again. The
     * null check in registerBroadReceiver stops a second registration in that case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_team, container, false);
        initView();
        initListView();
        initData();
        bindListener();
        return localView;
    }

    /**
     * Sets stime back to 0 so the post request starts from the newest page, and stops the tips
     * animation before the tips are fetched again.
     */
    @Override
    public void onRefresh() {
        action = 1000;
            // stime is the paging cursor that the last post response returned. Zeroing it turns
            // the next request back into a first-page request.
            stime = 0;
            getDynamicList(true);
        autoScrollTextView.stopAutoScroll();
        getTeamTipsRoll();
    }

    /**
     * Keeps the current stime, so the server continues after the last page received, and passes
     * false so the new posts are appended to dynamicList rather than replacing it.
     */
    @Override
    public void onLoadMore() {
        action = 1001;
        getDynamicList(false);
    }

    /**
     * Fetches the rolling tips and hands their text to autoScrollTextView. The view is given a new
     * list and restarted only when the response holds at least one entry.
     */
    private void getTeamTipsRoll() {
        mHttp.getTeamTipsRoll(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("devtag", "getTeamTipsRoll");
                try {
                    // The payload is an encrypted string under "data". After decryption it is
                    // parsed as a JSON object with code, message and info fields.
                    String json = result.getString("data");
                    String data = null;
                    data = DES.decryptDES(json);
                    LogUtil.d("devtag", "data:" + data);
                    JSONObject root = null;
                    root = new JSONObject(data);


                    if (root.getString("code").equals("200")) {
                        // each response replaces the previously loaded tips
                        contentBeanList.clear();

                        // info and info.list are optional. When either is missing the list stays
                        // empty, and the scroller is left as it is.
                        if (!root.isNull("info")) {

                            JSONObject infoObj = root.getJSONObject("info");

                            if (!infoObj.isNull("list")) {
                                JSONArray myMatchArray = infoObj.getJSONArray("list");
                                for (int i = 0; i < myMatchArray.length(); i++) {
                                    JSONObject obj = myMatchArray.getJSONObject(i);

                                    ContentBean contentBean = Parser.parseContentBean(obj);

                                    contentBeanList.add(contentBean);
                                }
                            }
                        }
                        LogUtil.d("TeamFragment", "contentBeanList:::"+contentBeanList.size());

                        // With no tips, setTextList and startAutoScroll are skipped. After a
                        // refresh, which has already stopped scrolling, the text view therefore
                        // keeps its old text and does not scroll.
                        if (contentBeanList != null && contentBeanList.size()>0){
                            List<String> list=new ArrayList<String>();
                            for (int i = 0; i < contentBeanList.size(); i++) {
                                list.add(contentBeanList.get(i).getContent());
                            }
                            LogUtil.d("TeamFragment", "list2222:::"+list.size());

                            autoScrollTextView.setTextList(list);
                            autoScrollTextView.startAutoScroll();

                        }

                    } else {
                        // On a non-200 code the server's own message is shown as a long toast.
                        String error = root.getString("message");
                        ToastUtil.showLongToast(context, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Updated from info.stime in each post response. For example, a first load sends 0, the server
     * answers with stime S, and the next load-more sends S.
     */
    private int stime=0;
    private int page = 1;
    final private int loadmore = 1001;
    final private int refresh = 1000;
    /**
     * Requests one page of posts using the stime cursor. isRefresh decides whether the page
     * replaces or extends dynamicList.
     */
    private void getDynamicList(final boolean isRefresh) {

        mHttp.getDynamicList(1, stime, 0, 0, 0, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("devtag", "getDynamicList_home");
                try {
                    // Clearing happens only once the response is in, so a failed refresh that
                    // never reaches onHttpDone leaves the old posts visible.
                    if(isRefresh) {
                        dynamicList.clear();
                    }

                    String json = result.getString("data");
                    String data = null;
                    data = DES.decryptDES(json);
                    LogUtil.d("devtag", "data:" + data);
                    JSONObject root = null;
                    root = new JSONObject(data);


                    if (root.getString("code").equals("200")) {

                        if (!root.isNull("info")) {

                            JSONObject infoObj = root.getJSONObject("info");
                            if(!infoObj.isNull("is_next")) {}
                            // The cursor is moved only when the server sends stime, so a response
                            // without it repeats the same cursor on the next load-more.
                            if(!infoObj.isNull("stime"))
                                stime = infoObj.getInt("stime");
                            if (!infoObj.isNull("list")) {
                                JSONArray myMatchArray = infoObj.getJSONArray("list");
                                for (int i = 0; i < myMatchArray.length(); i++) {
                                    JSONObject obj = myMatchArray.getJSONObject(i);

                                    DynamicBean dynamicBean = Parser.parseDynamicListBean(obj);

                                    dynamicList.add(dynamicBean);
                                    // Revealed as soon as any post is parsed. No code in this
                                    // fragment hides it again.
                                    ll_action.setVisibility(View.VISIBLE);

                                }
                            }
                        }

                        // The adapter is notified once, after the whole page has been added, and
                        // the refresh indicator is stopped on every path: success, server error,
                        // parse exception and network error.
                        homeDynamicAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                    } else {
                        xListView.stopRefresh();
                        String error = root.getString("message");
                        ToastUtil.showLongToast(context, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    xListView.stopRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    xListView.stopRefresh();
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                xListView.stopRefresh();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Turns server-defined modules into tappable image rows inside ll_contain. Gson maps info onto
     * ModuleListBean, whose getList() gives rows of items; a one-item row uses the ll_imageview1
     * layout and a two-item row uses ll_imageview2.
     */
    private void getMatchModules() {

        mHttp.getMatchModules(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("TeamFragment", "getMatchModules");
                try {
                    String json = result.getString("data");
                    String data = null;
                    data = DES.decryptDES(json);
                    LogUtil.d("devtag2", "data:" + data);
                    JSONObject root = null;
                    root = new JSONObject(data);
                    String code = root.getString("code");


                    if (code.equals("200")) {

                        if (!root.isNull("info")) {

                            JSONObject infoObj = root.getJSONObject("info");

                            // The already decrypted info object is turned back into a string so
                            // that Gson can map it onto the bean.
                            ModuleListBean moduleListBean=new Gson().fromJson(infoObj.toString(),ModuleListBean.class);

                            if (moduleListBean != null) {
                                for (int i = 0; i < moduleListBean.getList().size(); i++) {
                                        View childView = null;



                                    for (int j = 0; j <moduleListBean.getList().get(i).size() ; j++) {

                                        // The layout is chosen by the size of the row, not by the
                                        // item index, so the same size check is repeated for each
                                        // item in the row.
                                        if(1==moduleListBean.getList().get(i).size()) {
                                            childView = LayoutInflater.from(context).inflate(R.layout.ll_imageview1, null);
                                            ImageView imageView = (ImageView) childView.findViewById(R.id.iv_imageview);
                                            final String url=moduleListBean.getList().get(i).get(j).getUrl();
                                            // getUrl returns the string "null" for a missing
                                            // new_url, and the click handler below tests for that
                                            // text to choose the plain web-page fallback.
                                            final String new_url=getUrl(moduleListBean.getList().get(i).get(j).getNew_url());
                                            // Module types "1" to "4" open fixed native screens:
                                            // join team, create team, find players and find court.
                                            // Any other type follows the item's URLs.
                                            if("1".equals(moduleListBean.getList().get(i).get(j).getType())){
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent=new Intent(context, JoinTeamActivity.class);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461006");
                                                    }
                                                });
                                            }else if("2".equals(moduleListBean.getList().get(i).get(j).getType())){
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(context, AddTeamActivity.class);
                                                        intent.putExtra("type", 0);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461007");
                                                    }
                                                });
                                            }else if("3".equals(moduleListBean.getList().get(i).get(j).getType())){
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent2 = new Intent(context, FindNewBallFriendActivity.class);
                                                        startActivity(intent2);
                                                        MobclickAgent.onEvent(context, "461008");
                                                    }
                                                });
                                            }else if("4".equals(moduleListBean.getList().get(i).get(j).getType())){
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent4 = new Intent(context, FindCourtActivity.class);
                                                        startActivity(intent4);
                                                        MobclickAgent.onEvent(context, "461026");
                                                    }
                                                });
                                            }else {
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // For example, if the item has no new_url, getUrl
                                                        // gives "null" and the tap opens the item's raw url
                                                        // in NoTitleWebViewActivity.
                                                        if(!new_url.contains("null")) {
                                                            // A rewritten link that contains "home.html" is
                                                            // treated as a league home page. Any other link is
                                                            // opened as a live video.
                                                            if (new_url.contains("home.html")) {
                                                                //点击后跳转到赛事页面
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LeagueHomeActivity.class);
                                                                intent.putExtra("url", new_url);
                                                                context.startActivity(intent);
                                                            } else {
                                                                //点击后跳转直播页面
                                                                String match_id = Uri.parse(new_url).getQueryParameter("match_id");
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LiveVideoActivity.class);
                                                                intent.putExtra("url", new_url);
                                                                intent.putExtra("match_id", match_id);
                                                                context.startActivity(intent);
                                                                MobclickAgent.onEvent(context, "462035");

                                                            }
                                                        }else {Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                                                            intent.putExtra("url", url);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }
                                            // The item's logo is loaded into the tile after the
                                            // click handler is set.
                                            BitmapCache.display(moduleListBean.getList().get(i).get(j).getLogo(), imageView);


                                        }else if(2==moduleListBean.getList().get(i).size()) {
                                                childView = LayoutInflater.from(context).inflate(R.layout.ll_imageview2, null);
                                            ImageView imageView1 = (ImageView) childView.findViewById(R.id.iv_imageview1);
                                            // Both items' links are read up front into final
                                            // locals so the two anonymous click handlers below can
                                            // capture them.
                                            final String url1=moduleListBean.getList().get(i).get(0).getUrl();
                                            final String url2=moduleListBean.getList().get(i).get(1).getUrl();
                                            final String new_url1=getUrl(moduleListBean.getList().get(i).get(0).getNew_url());
                                            final String new_url2=getUrl(moduleListBean.getList().get(i).get(1).getNew_url());
                                            if("1".equals(moduleListBean.getList().get(i).get(0).getType())){
                                                imageView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent=new Intent(context, JoinTeamActivity.class);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461006");
                                                    }
                                                });
                                            }else if("2".equals(moduleListBean.getList().get(i).get(0).getType())){
                                                imageView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(context, AddTeamActivity.class);
                                                        intent.putExtra("type", 0);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461007");
                                                    }
                                                });
                                            }else if("3".equals(moduleListBean.getList().get(i).get(0).getType())){
                                                imageView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent2 = new Intent(context, FindNewBallFriendActivity.class);
                                                        startActivity(intent2);
                                                        MobclickAgent.onEvent(context, "461008");
                                                    }
                                                });
                                            }else if("4".equals(moduleListBean.getList().get(i).get(0).getType())){
                                                imageView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent4 = new Intent(context, FindCourtActivity.class);
                                                        startActivity(intent4);
                                                        MobclickAgent.onEvent(context, "461026");
                                                    }
                                                });
                                            }else {
                                                imageView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if(!new_url1.contains("null")) {
                                                            if (new_url1.contains("home.html")) {
                                                                //点击后跳转到赛事页面
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LeagueHomeActivity.class);
                                                                intent.putExtra("url", new_url1);
                                                                context.startActivity(intent);
                                                            } else {
                                                                //点击后跳转直播页面
                                                                String match_id = Uri.parse(new_url1).getQueryParameter("match_id");
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LiveVideoActivity.class);
                                                                intent.putExtra("url", new_url1);
                                                                intent.putExtra("match_id", match_id);
                                                                context.startActivity(intent);
                                                                MobclickAgent.onEvent(context, "462035");
                                                            }
                                                        }else {
                                                            Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                                                            intent.putExtra("url", url1);
                                                            startActivity(intent);
                                                        }

                                                    }
                                                });
                                            }
                                            // The second tile of a two-item row follows the same
                                            // type dispatch as the first, using item 1's type and
                                            // its URLs.
                                            ImageView imageView2 = (ImageView) childView.findViewById(R.id.iv_imageview2);
                                            if("1".equals(moduleListBean.getList().get(i).get(1).getType())){
                                                imageView2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent=new Intent(context, JoinTeamActivity.class);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461006");
                                                    }
                                                });
                                            }else if("2".equals(moduleListBean.getList().get(i).get(1).getType())){
                                                imageView2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(context, AddTeamActivity.class);
                                                        intent.putExtra("type", 0);
                                                        startActivity(intent);
                                                        MobclickAgent.onEvent(context, "461007");
                                                    }
                                                });
                                            }else if("3".equals(moduleListBean.getList().get(i).get(1).getType())){
                                                imageView2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent2 = new Intent(context, FindNewBallFriendActivity.class);
                                                        startActivity(intent2);
                                                        MobclickAgent.onEvent(context, "461008");
                                                    }
                                                });
                                            }else if("4".equals(moduleListBean.getList().get(i).get(1).getType())){
                                                imageView2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent4 = new Intent(context, FindCourtActivity.class);
                                                        startActivity(intent4);
                                                        MobclickAgent.onEvent(context, "461026");
                                                    }
                                                });
                                            }else {
                                                imageView2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if(!new_url2.contains("null")) {
                                                            if (new_url2.contains("home.html")) {
                                                                //点击后跳转到赛事页面
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LeagueHomeActivity.class);
                                                                intent.putExtra("url", new_url2);
                                                                context.startActivity(intent);
                                                            } else {
                                                                //点击后跳转直播页面
                                                                String match_id = Uri.parse(new_url2).getQueryParameter("match_id");
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, LiveVideoActivity.class);
                                                                intent.putExtra("url", new_url2);
                                                                intent.putExtra("match_id", match_id);
                                                                context.startActivity(intent);
                                                                MobclickAgent.onEvent(context, "462035");
                                                            }
                                                        }else {
                                                            Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                                                            intent.putExtra("url", url2);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                            // Each tile gets its own item's logo: item 0 on the
                                            // left image and item 1 on the right.
                                            BitmapCache.display(moduleListBean.getList().get(i).get(0).getLogo(), imageView1);
                                            BitmapCache.display(moduleListBean.getList().get(i).get(1).getLogo(), imageView2);
                                        }
                                    }
                                        // Row views are only appended, never removed.
                                        // getMatchModules runs only from initData, so each time
                                        // the view is created the rows are added once.
                                        ll_contain.addView(childView);
                                }

                            }
                        }

                    } else {
                        // As in the other requests, a non-200 code shows the server's message as a
                        // long toast.
                        String error = root.getString("message");
                        ToastUtil.showLongToast(context, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String err) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    @Override
    public void onResume() {
        LogUtil.d("TeamFragment", "TeamFragment1:onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.d("TeamFragment", "TeamFragment1:onPause");
        super.onPause();
    }

    /**
     * Unregisters the receiver that registerBroadReceiver added through the same context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        context.unregisterReceiver(myBroadcastReciver);
    }

    /**
     * When the tab becomes visible again, it re-applies the activity-level title bar settings that
     * initListView made. Those views live in the hosting activity's layout, not in this fragment's
     * layout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            buttonMessage.setVisibility(View.GONE);
            rl_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the stored teams for the header. Both getCurrentTeam and initListView replace it with
     * the result of TeamInfoDBManage.find().
     */
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();

    /**
     * 接收各种Action通知
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        /**
         * The local action string hides the fragment's int action field. Each branch compares it
         * with one of the actions that registerBroadReceiver subscribed to.
         */
        @Override
        public void onReceive(Context context, Intent data) {

            String action = data.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.update.team.success")) {
                // sub_type defaults to 0 when absent. Only MESSAGE_MORE_TEAM makes getCurrentTeam
                // open the new-team dialog with the team_id read just above.
                int sub_type = data.getIntExtra("sub_type", 0);
                teamId=data.getStringExtra("team_id");
                LogUtil.i("TeamFragment", "球队更新成功" + action);
                if (sub_type == MessageConstants.MESSAGE_MORE_TEAM) {
                    getCurrentTeam(true);
                } else {
                    getCurrentTeam(false);
                }
                // A team update also reloads the first page of posts. The other broadcasts refresh
                // only the team header.
                getDynamicList(true);

            }

            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                getCurrentTeam(false);
            }
             if (action.equals("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam")) {
                getCurrentTeam(false);
            }
            //离开球队
            if (action.equals("com.zenvavex.AiQiuMi.leave.team.ACTION")) {
                getCurrentTeam(false);
            }

            //球队信息
            if (action.equals("com.zenvavex.AiQiuMi.ui.activity.teaminfo")) {
                getCurrentTeam(false);
            }
        }
    }

    /**
     * Rebuilds a link on the fixed league pages base by using the last part of the input's path
     * plus its query, and returns "null" for a null input. For example, a path "/a/b.html" with
     * query "x=1" becomes base + "ab.html?x=1", because every slash is removed.
     */
    public String getUrl(String url){
       if (url == null) {
           return "null";
       }
       Uri uri= Uri.parse(url);
        String path=uri.getPath().replaceAll("/", "");
        // getQuery returns null when the link has no query, and string concatenation turns that
        // into "?null". The click handlers then see "null" in the result and open the raw url
        // instead.
        String query=uri.getQuery();
        LogUtil.d("Util", "path:" + path);
        String new_url="http://m.ballapp.example/webapps/league/pages/"+path+"?"+query;
        LogUtil.d("Util", "url:" + new_url);
        return new_url;
    }
}

/*
 * Shows a team's member list in a paged XListView and lets the viewer act on members: set numbers,
 * positions and rights, hand over the creator role, kick, and add, delete or claim temporary
 * players. onCreate builds the views, reads the team from the intent, loads the first page of
 * members and the list of positions, then wires the click handlers. Every server call takes the
 * same path: the response's "data" string is DES-decrypted and parsed as JSON, and it counts as
 * success only when "code" is "200"; otherwise its "message" is shown as a toast. The member and
 * position lists are shared with TeamPlayerAdapter and redrawn with notifyDataSetChanged after
 * changes, while page, the role flags and the name toggle are fields these methods share.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamPlayerAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.AddTemporaryPlayerDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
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
 * 球队成员
 */
public class TeamPlayerActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TeamPlayerActivity";
    /**
     * These annotated views are filled by ViewUtils.inject in initView, so they stay null until
     * initView has run after setContentView.
     */
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.center_txt)
    private TextView centerTxt;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;
    @ViewInject(R.id.ll_action)
    private LinearLayout ll_action;

    /**
     * Looked up by id in initView rather than injected; its header row holds add_player.
     */
    private XListView listView;
    private TextView add_player;
    /**
     * Built in initView over playerInfoList and teamPositionBeen, so changes to those lists appear
     * after notifyDataSetChanged.
     */
    private TeamPlayerAdapter teamPlayerAdapter;

    /**
     * The 1-based page sent with each member request; it is reset to 1 before every full reload
     * and raised by one in onLoadMore.
     */
    private int page = 1;
    /**
     * Set to 1000 by onRefresh and 1001 by onLoadMore.
     */
    private int action = 0;
    /**
     * true means nicknames are shown; the rightTxt label always offers the other choice.
     */
    private boolean isNickName = true;
    /**
     * Set to true after a successful kick or temporary-player delete that returned info.
     */
    private boolean isKick ;
    /**
     * Rows shown in the list, cleared on a refresh and appended page by page, so every position
     * argument the action methods take is an index into this list.
     */
    private ArrayList<TeamPlayerListBean> playerInfoList = new ArrayList<TeamPlayerListBean>();
    /**
     * Appended to by getTeamPosition and passed to the adapter together with the player list.
     */
    private ArrayList<TeamPositionBean> teamPositionBeen = new ArrayList<TeamPositionBean>();

    private String teamId;
    private String team_name;
    private String team_logo;
    private AddTemporaryPlayerDialog mAddTemporaryPlayerDialog;
    /**
     * Page size sent with every member request alongside page.
     */
    private int limit = 10;
    /**
     * is_MyTeam comes from the intent, while is_super and is_right are recomputed from u_info on
     * each member response that carries it.
     */
    private boolean is_MyTeam = false;
    private boolean is_super = false;
    private boolean is_right = false;
    /**
     * Index of the last row removed by a kick, delete or claim, recorded before that row leaves
     * playerInfoList.
     */
    private int kickPosition = -1;
    /**
     * Header inflated from add_temp_player that carries the add_player button above the rows.
     */
    private View vhead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMainEventBus receives messages only
        // while the activity lives.
        EventBus.getDefault().register(this);
        // initView must run first: it injects the views and creates the adapter that initData and
        // bindListener use.
        initView();
        initData();
        bindListener();
    }


    /**
     * Attaches click handlers; it runs after initView and initData, so every view it touches
     * already exists.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and relabels rightTxt with the opposite choice, then redraws the
                // rows so they can read getShowNickName.
                if (isNickName) {
                    rightTxt.setText("显示昵称");
                    isNickName = false;
                } else {
                    rightTxt.setText("显示姓名");
                    isNickName = true;
                }
                teamPlayerAdapter.notifyDataSetChanged();
                MobclickAgent.onEvent(context, "466036");//球队-球员列表-显示姓名
            }
        });

        add_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "466035");//球队-球员列表-添加新球员

                // A new dialog is built on every tap and kept in mAddTemporaryPlayerDialog so
                // addTemporaryPlayer can dismiss it once the server accepts the player.
                mAddTemporaryPlayerDialog = ProgressDialogUtil.AddTemporaryPlayerDialog(context);
                mAddTemporaryPlayerDialog.setListener(new AddTemporaryPlayerDialog.OnSubClickListener() {
                    @Override
                    public void onAction(String name, String mobile) {
                        // The entered name and mobile go straight to the server; the dialog stays
                        // open until a 200 response with info arrives.
                        addTemporaryPlayer(teamId,name,mobile);
                    }
                });
            }
        });

        ll_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the team and the role flags from the last member response to the invite
                // screen; is_fans is always false from here.
                Intent intent = new Intent(context, InviteNewPlayerActivity.class);
                intent.putExtra("isFromTeamPlayerActivity", true);
                intent.putExtra("is_super", is_super);
                intent.putExtra("is_admin", is_right);
                intent.putExtra("team_id", teamId);
                intent.putExtra("team_name", team_name);
                intent.putExtra("team_logo", team_logo);
                intent.putExtra("is_fans",  false);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466028");//球队-球员列表-邀请老用户
            }
        });
    }

    protected void initData() {
        // teamId stays null when the intent has no team_id, and then the member request below is
        // skipped.
        if (getIntent() != null && getIntent().getStringExtra("team_id") != null) {
            teamId = getIntent().getStringExtra("team_id");
        }
        team_name = getIntent().getStringExtra("team_name");
        team_logo = getIntent().getStringExtra("team_logo");

        centerTxt.setText("队员");
        // The first load shows a progress dialog and clears the list on success; page is still 1
        // here.
        if (!TextUtil.isEmpty(teamId))
            getTeamMember(true, teamId, true);
        // Only a team the intent marks as the viewer's own shows the invite row and the name
        // toggle.
        is_MyTeam = getIntent().getBooleanExtra("is_MyTeam", false);
        if (is_MyTeam){
            ll_action.setVisibility(View.VISIBLE);
            rightTxt.setVisibility(View.VISIBLE);
        }else{
            ll_action.setVisibility(View.GONE);
            rightTxt.setVisibility(View.GONE);
        }


        // Positions load separately from members; both results feed the same adapter.
        getTeamPosition();   //球队位置

    }

    protected void initView() {
        setContentView(R.layout.activity_team_player);
        // Injection must follow setContentView so the annotated ids resolve inside this layout.
        ViewUtils.inject(this);

        listView = (XListView) findViewById(R.id.listView);
        // The add-player button sits in a list header, so it scrolls with the rows and is shown or
        // hidden by the role flags from each member response.
        vhead = View.inflate(this, R.layout.add_temp_player, null);
        add_player = (TextView) vhead.findViewById(R.id.add_player);
        listView.addHeaderView(vhead);


        // Both pulls start disabled; a member response turns load-more on when the server reports
        // more, and nothing in this class turns pull-to-refresh on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        // The adapter is given this activity along with both shared lists.
        teamPlayerAdapter = new TeamPlayerAdapter(this, context, playerInfoList, teamPositionBeen);
        listView.setAdapter(teamPlayerAdapter);
    }


    /**
     * Read-only access to state taken from the intent and from member responses.
     */
    public boolean getIsMyTeam() {
        return is_MyTeam;
    }

    public boolean getIsSuper() {
        return is_super;
    }

    public boolean getIsRight() {
        return is_right;
    }



    /**
     * Current name mode, switched by the rightTxt click handler.
     */
    public boolean getShowNickName() {
        return isNickName;
    }



    /**
     * Asks for the next page and appends it without clearing; after page 1 is shown, this call
     * requests page 2.
     */
    @Override
    public void onLoadMore() {
        action = 1001;
        page++;
        getTeamMember(false, teamId, false);
    }

    /**
     * Restarts at page 1; the list is cleared only when the response succeeds.
     */
    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
        getTeamMember(true, teamId, false);
    }


    /**
     * 获取球队成员
     *
     * @param isRefresh
     * @param teamId
     */
    public void getTeamMember(final boolean isRefresh, final String teamId, final boolean showDialog) {
        // Only the first load passes showDialog; reloads after actions pass false and run without
        // a dialog.
        if (showDialog)
            showProgressDialog(context, true, true);
        // page is read when the request is made, so callers set it before calling.
        mHttp.getTeamMember(teamId, page, limit, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getTeamMember");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    // The real payload is a DES-encrypted JSON string under the data key.
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        // Clearing happens only after a 200 response, so a failed refresh keeps
                        // the old rows on screen.
                        if (isRefresh) {
                            playerInfoList.clear();
                        }
                        if (!resultJSON.isNull("info")) {
                            JSONObject infoJSON = resultJSON.getJSONObject("info");
                            // more defaults to false when absent; only the value 1 enables
                            // load-more below, so more=0 or a missing key leaves it off.
                            boolean more = false;
                            if (!infoJSON.isNull("more")) {
                                more = infoJSON.getInt("more") == 1;
                            }
                            if(!infoJSON.isNull("u_info")){
                                JSONObject u_info = infoJSON.getJSONObject("u_info");
                                // Both flags are reset first, so a missing or non-1 super or admin
                                // key means no such right.
                                is_super = false;
                                is_right = false;
                                if (!u_info.isNull("super")) {
                                     int temp_super = u_info.getInt("super");
                                    if (temp_super == 1){
                                        is_super = true;
                                    }
                                }
                                if(!u_info.isNull("admin")){
                                    int temp_right = u_info.getInt("admin");
                                    if (temp_right == 1){
                                        is_right = true;
                                    }
                                }

                                // Either super or admin shows the add-temporary-player header;
                                // with both 0 it is hidden.
                                if (is_super || is_right){
                                    add_player.setVisibility(View.VISIBLE);
                                }else{
                                    add_player.setVisibility(View.GONE);
                                }
                            }
                            if (!infoJSON.isNull("list")) {
                                JSONArray listArray = infoJSON.getJSONArray("list");
                                for (int i = 0; i < listArray.length(); i++) {
                                    JSONObject jsonObj = listArray.getJSONObject(i);
                                    // Each list entry becomes a row appended after any rows kept
                                    // from earlier pages.
                                    TeamPlayerListBean playerInfo = Parser.parseTeamPlayerListBean(jsonObj);
                                    playerInfoList.add(playerInfo);
                                }
                            }

                            // These list updates run only when info is present; a 200 response
                            // without info leaves the list and load-more state untouched.
                            listView.stopRefresh();
                            listView.setPullLoadEnable(more);
                            teamPlayerAdapter.notifyDataSetChanged();

                        }

                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Reached after both a 200 and a non-200 response, closing the dialog opened
                    // for the first load.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                // On a network error the dialog is closed and a generic network error toast is
                // shown.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取球队位置
     */
    public void getTeamPosition() {
        // Appends every parsed position without clearing first; initData is the only caller in
        // this class, so the list fills once per activity.
        mHttp.getTeamPosition(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "getTeamPosition");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        if (!resultJSON.isNull("info")) {
                            JSONArray listArray = resultJSON.getJSONArray("info");
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject jsonObj = listArray.getJSONObject(i);
                                TeamPositionBean teamPositionBean = Parser.parseTeamPositionBean(jsonObj);
                                teamPositionBeen.add(teamPositionBean);
                            }
                        }

                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                // Closes any open dialog on failure even though this request opens none itself.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 设置球员号码
     *
     * @param teamId
     * @param tUserId
     * @param tNo
     * @param position
     */
    public void setPlayNumber(final String teamId, int tUserId, final String tNo, final int position) {



        // On success only the local row's number is set to tNo and redrawn, with no reload;
        // position must index playerInfoList.
        mHttp.setPlayerNumber(teamId, tUserId, tNo, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "setPlayerNumber");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                           // This row edit is what makes the new number visible without fetching
                           // the page again.
                           playerInfoList.get(position).setT_no(tNo);
                        teamPlayerAdapter.notifyDataSetChanged();
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 设置球员位置
     *
     * @param teamId
     * @param tUserId
     * @param tPosition
     * @param position
     */
    public void setPosition(final List<CheckBox> checked, final TextView tv_attribute, String teamId, int tUserId, String tPosition, final int position) {
        // On success the row's label is rewritten in place through the passed tv_attribute instead
        // of redrawing the list.
        mHttp.setPosition(teamId, tUserId, tPosition, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "setPosition");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        // The label is the row's rights name followed by each checked box's text,
                        // each prefixed by " | "; with rights "队长" and boxes "前锋","中场" it reads
                        // "队长 | 前锋 | 中场", and with nothing checked just "队长".
                        if(checked != null && checked.size()>0){
                            StringBuilder sb = new StringBuilder();
                            for (int i1 = 0; i1 < checked.size(); i1++) {
                                sb.append(" | " + checked.get(i1).getText());
                            }
                            tv_attribute.setText(playerInfoList.get(position).getRights_name() + sb.toString());
                        }else{
                            tv_attribute.setText(playerInfoList.get(position).getRights_name());
                        }
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 设置权限
     *
     * @param teamId
     * @param playerIds
     * @param position
     */
    public void setPlayerRights(String teamId, int playerIds, int admin, final int position) {
        // Sends the new admin value, then stores the rights_name the server returns on the row at
        // position.
        mHttp.setPlayerRights(teamId, playerIds, admin, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "setPlayerRights");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        if (!resultJSON.isNull("info")) {
                            JSONObject info = resultJSON.getJSONObject("info");
                            // Defaults to an empty string when the server omits rights_name, so
                            // the row shows no rights text.
                            String rights_name = "";
                            if (!info.isNull("rights_name")) {
                                rights_name = info.getString("rights_name");
                            }
                            playerInfoList.get(position).setRights_name(rights_name);
                            teamPlayerAdapter.notifyDataSetChanged();
                        }

                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 设置创建者
     *
     * @param teamId
     * @param uId
     */
    public void setTeamCreater(final String teamId, int uId) {
        // After a creator change the whole list is reloaded from page 1, because the server holds
        // the updated roles.
        mHttp.setTeamCreater(teamId, uId, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "setTeamCreater");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {

                        // page must be reset before getTeamMember, which reads it when building
                        // the request.
                        page = 1;
                        getTeamMember(true, teamId, false);

                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 踢出球队
     *
     * @param teamId
     * @param playerIds
     * @param position
     */
    public void kickTeam(final String teamId, int playerIds, final int position) {
        // Shows a progress dialog that the response handler closes after parsing.
        showProgressDialog(context, false, true);
        mHttp.kickTeam(teamId, playerIds, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "kickTeam");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        // The local count, isKick and the broadcast depend on info being present,
                        // while the row below is removed on any 200.
                        if (!resultJSON.isNull("info")) {
                            //更新本机数据表的球员人数
                            TeamInfo teamInfo = TeamInfoDBManage.shareManage().getTeamInfoByTeamId(teamId);
                            if (teamInfo != null) {
                                // Keeps the locally stored player count in step with the server,
                                // e.g. 12 becomes 11; nothing is written when the team is not
                                // stored locally.
                                teamInfo.setTeam_player_count(teamInfo.getTeam_player_count()-1);
                                TeamInfoDBManage.shareManage(context).update(teamInfo);
                            }
                            isKick = true;    //管理员踢人
                            kickPosition = position;
                            //发送广播
                            sendBroadReceiver();
                        }
                        // Removal shifts later rows up by one, so any position held from before
                        // this call now points at the next player.
                        playerInfoList.remove(position);
                        teamPlayerAdapter.notifyDataSetChanged();
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 添加临时队员
     *
     * @param teamId
     * @param name
     * @param mobile
     */
    private void addTemporaryPlayer(final String teamId, String name, String mobile) {
        // Unlike most actions here, success reloads the list from page 1 instead of editing one
        // row, since the new player's row comes from the server.
        mHttp.addTemporaryPlayer(teamId, name, mobile, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "addTemporaryPlayer");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        if (!resultJSON.isNull("info")) {
                            // The dialog closes only when a 200 response carries info; on other
                            // responses it stays open for another try.
                            mAddTemporaryPlayerDialog.dismiss();
                            page = 1;
                            getTeamMember(true, teamId, false);
                            //发送广播
                            sendBroadReceiver();
                        }
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 删除临时队员
     *
     * @param teamId
     * @param playerIds
     * @param position
     */
    public void deleteTemporaryPlayer(final String teamId, int playerIds, final int position) {
        // Follows the kick flow: count down the local team size, mark isKick, broadcast, then drop
        // the row at position.
        mHttp.deleteTemporaryPlayer(teamId, playerIds, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "deleteTemporaryPlayer");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        if (!resultJSON.isNull("info")) {
                            //更新本机数据表的球员人数
                            TeamInfo teamInfo = TeamInfoDBManage.shareManage().getTeamInfoByTeamId(teamId);
                            if (teamInfo != null) {
                                // Same decrement as a kick; with 8 stored players the saved count
                                // becomes 7.
                                teamInfo.setTeam_player_count(teamInfo.getTeam_player_count()-1);
                                TeamInfoDBManage.shareManage(context).update(teamInfo);
                            }
                            isKick = true;    //管理员踢人
                            kickPosition = position;
                            //发送广播
                            sendBroadReceiver();
                        }
                        playerInfoList.remove(position);
                        teamPlayerAdapter.notifyDataSetChanged();
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

   /**
     * 认领临时球员
     *
     * @param teamId
     * @param uid
     * @param position
     */
    public void claimTemporaryPlayer(final String teamId, int uid, final int position) {
        // Claiming also drops the row and decrements the local count, but leaves isKick unchanged
        // and shows the server's success message as a short toast.
        mHttp.claimTemporaryPlayer(teamId, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "claimTemporaryPlayer");
                try {
                    JSONObject resultJSON = null;
                    String data = null;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    resultJSON = new JSONObject(data);
                    String code = resultJSON.getString("code");
                    if (code.equals("200")) {
                        if (!resultJSON.isNull("info")) {
                            //更新本机数据表的球员人数
                            TeamInfo teamInfo = TeamInfoDBManage.shareManage().getTeamInfoByTeamId(teamId);
                            if (teamInfo != null) {
                                // The stored count goes down by one on a claim as well, e.g. 5
                                // becomes 4.
                                teamInfo.setTeam_player_count(teamInfo.getTeam_player_count()-1);
                                TeamInfoDBManage.shareManage(context).update(teamInfo);
                            }
                            kickPosition = position;
                            //发送广播
                            sendBroadReceiver();
                        }
                        playerInfoList.remove(position);
                        teamPlayerAdapter.notifyDataSetChanged();
                        // On success the server's message is also shown, as a short toast, unlike
                        // the other actions.
                        String message = resultJSON.getString("message");
                        ToastUtil.showShortToast(context, message);
                    } else {
                        String message = resultJSON.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errorString) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 发送广播
     */
    private void sendBroadReceiver() {
        // Sends a bare broadcast with only this action and no extras, so any receiver for it
        // learns only that team data changed.
        Intent broadcast = new Intent();
        broadcast.setAction("com.zenvavex.AiQiuMi.update.team.success");
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reloads the whole list from page 1 when another screen posts a MainMessage asking for a
     * player-list refresh.
     */
    @Subscribe
    public void onMainEventBus(MainMessage message) {
        if (message.isRefreshPlayerList()){
            page = 1;
            getTeamMember(true, teamId, false);
        }
    }
}

/*
 * Shows a pull-to-refresh list of teams fetched page by page from the team search request,
 * filtered by a city string, and lets the user apply to a team or join it with an invitation
 * command. onCreate runs initView, initData and bindListener in that order; initData issues the
 * first search and registers a receiver whose city-selection broadcasts swap the label, the
 * one-entry popup list and the city filter, then reload from page one. Every reply handled here
 * carries a DES-encrypted "data" string that is decrypted and parsed, with code "200" treated as
 * success. The fields page and end_id form a paging cursor shared by lookTeamList, onRefresh,
 * onLoadMore and the receiver. A successful join sent with a command reloads the user's teams and
 * opens the team home screen, an application shows a success dialog, and both then query task 10.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.popup.AutoPopupMenu;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamMatchAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonApplySuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入球队
 */
public class JoinTeamActivity extends BaseActivity implements XListView.IXListViewListener{

    private static final String TAG = "JoinTeamActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.center_txt)
    private TextView centerText;
    @ViewInject(R.id.right_res)
    private ImageView searchButton;
    @ViewInject(R.id.rel_group_join_team)
    private RelativeLayout rel_group_jointeam;

    /**
     * 城市列表
     */
    @ViewInject(R.id.team_layout)
    private RelativeLayout teamLayout;
    @ViewInject(R.id.text_city)
    private TextView textCity;

    private TeamMatchAdapter teamMatchAdapter;
    /** 列表事件 */
    private int action = 1000;
    /** 加载更多 */
    private final int loadmore = 1001;
    /** 刷新 */
    private final int refresh = 1000;

    /**
     * One-based page number sent with each search; onRefresh and the receiver reset it to 1,
     * onLoadMore increments it, and a failed load-more decrements it again.
     */
    private int page = 1;

    /**
     * City filter sent with each search; it starts as the stored "city" preference, and the
     * receiver sets it to "" whenever the label shows "所有球队" or "本地球队".
     */
    private String city;

    /**
     * Backing list for teamMatchAdapter, which receives this same reference in initView, so
     * lookTeamList clears and fills it in place and then calls notifyDataSetChanged rather than
     * reassigning it.
     */
    private List<TeamInfo> teamList = new ArrayList<TeamInfo>();
    /** 城市数据 */
    private List<String> cityList = new ArrayList<String>();

    /**
     * Cursor taken from the "end_id" of the last search reply and sent back with the next request;
     * reset to 0 together with page = 1.
     */
    private int end_id=0;

    private XListView listView;
    /** 查无至此 */
    private TextView noData;
    /**
     * Registered through context in initData and unregistered in onDestroy.
     */
    private MyBroadcastReceiver myBroadcastReceiver;


    private int league_id=0;

    /**
     * Drop-down shown under rel_group_jointeam when the city row is tapped; rebuilt from cityList
     * each time that list is changed.
     */
    private AutoPopupMenu popupMenu;

    /**
     * Runs last in onCreate, after initView has injected the views and initData has built
     * popupMenu, so the fields these listeners use are already set.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.showAsDropDown(rel_group_jointeam);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(context, TeamSearchActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs after initView because the search callbacks and initCityList touch listView and
     * textCity, which must already be injected.
     */
    protected void initData() {

        city = SharedPreferencesUtils.getSharedPreferences(context,"city");
        // The first load uses refresh mode, so teamList is cleared before page 1 is added; page
        // and end_id still hold their initial values 1 and 0.
        lookTeamList(city,true,true);

        initCityList();

        registerBroadReceiver();
        // Resets the shared selected-city position to 0 each time this screen is created.
        Constants.select_city_position = 0;

    }

    @Override
    public void onBackPressed() {



        super.onBackPressed();
    }


    /**
     * With no stored city the label is replaced by "本地球队"; in every case the popup starts out
     * offering the single entry "所有球队".
     */
    private void  initCityList(){
        if(TextUtil.isEmpty(city)){
            textCity.setText("本地球队");

        }else{
            city = SharedPreferencesUtils.getSharedPreferences(context, "city");
        }

        // cityList always holds exactly one entry, the option the popup offers in place of what
        // the label shows; the receiver relies on this when it reads get(0).
        cityList.clear();
        cityList.add("所有球队");
        popupMenu = new AutoPopupMenu(context,cityList,true);

    }
    /**
     * 城市数据变化
     */
    private void registerBroadReceiver() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.select.city.ACTION");
        context.registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Shows the stored city and configures the list with pull-to-refresh on and load-more off
     * until a reply reports "isNext" true, with this activity as the list listener.
     */
    protected void initView() {
        setContentView(R.layout.activity_join_team);
        ViewUtils.inject(this);
        city = SharedPreferencesUtils.getSharedPreferences(context,"city");
        textCity.setText(city.toString());
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();

        listView.setXListViewListener(this);
        teamMatchAdapter = new TeamMatchAdapter(context,teamList);
        listView.setAdapter(teamMatchAdapter);

    }


    /**
     * 获取球队列表
     * @param cityName
     */
    private void lookTeamList(String cityName,final boolean isRefresh,boolean hasdialog) {
        // initData and the receiver pass true and get the progress dialog; onRefresh and
        // onLoadMore pass false and rely on the list's own refresh and load-more indicators.
        if(hasdialog)
            showProgressDialog(context, false, true);
        // Sends an empty first argument, the city filter, the page, the end_id cursor and
        // Constants.league_id.
        mHttp.teamSearch("",cityName, page, end_id, Constants.league_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject joData) throws JSONException {
                LogUtil.d("wangshang", "lookTeamList");
                try{
                    String jsonStr=joData.getString("data");
                    // The reply's JSON is a DES-encrypted string under "data"; it is decrypted
                    // here before code, message and info are read.
                    jsonStr = DES.decryptDES(jsonStr);
                    LogUtil.d("wangshang", "data:"+jsonStr);
                    JSONObject jsonObj=new JSONObject(jsonStr);
                    String retCode=jsonObj.getString("code");
                    if(retCode.equals("200")){
                        JSONObject paserObj=jsonObj.getJSONObject("info");
                        //是否还有下一页
                        boolean next = false;
                        // The clear happens before the "list" null check, so a refresh whose info
                        // has a null list leaves the view empty with load-more off, because next
                        // stays false.
                        if(isRefresh) teamList.clear();
                        if(!paserObj.isNull("list")) {
                            next = paserObj.getBoolean("isNext");
                            JSONArray oArray = paserObj.getJSONArray("list");
                            for (int i = 0; i < oArray.length(); i++) {
                                TeamInfo team = Parser.parseTeamInfo(oArray.getJSONObject(i), context, false);
                                teamList.add(team);
                            }
                        }

                        listView.stopRefresh();
                        // Load-more stays enabled only while the server reports another page; a
                        // reply with "isNext" false hides it until a later reply turns it back on.
                        listView.setPullLoadEnable(next);

                        // Read after the list is appended and kept for the next onLoadMore
                        // request.
                        end_id = paserObj.getInt("end_id");

                        teamMatchAdapter.notifyDataSetChanged();
                    }else {
                        String mess=jsonObj.getString("message");
                        ToastUtil.showLongToast(context, mess);
                    }
                    // Closes the dialog on both the success path and a non-200 code, after any
                    // toast.
                    JoinTeamActivity.this.closeProgressDialog();
                }catch (JSONException e) {
                    // JSON or decryption failures close the dialog and stop both list indicators
                    // without showing any message.
                    e.printStackTrace();
                    JoinTeamActivity.this.closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }catch (Exception e) {
                    JoinTeamActivity.this.closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onHttpErr(String s) {
                JoinTeamActivity.this.closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes onLoadMore's increment so that a retry asks for the same page, e.g. page
                // 2, pull to 3, error, back to 2; refresh needs no undo because it fixed page at
                // 1.
                if(!isRefresh) page--;
                ToastUtil.showLongToast(context, "网络错误");

            }
        });
    }

    /**
     * 申请
     */
    public void applyJoinDialog(final String teamId,final String teamLogo,final String teamName){
        // Application dialog (type 5, title7). onAction2 swaps to the invite dialog, and onAction3
        // sends the typed text as the join message with an empty command, which joinTeam treats as
        // an application.
        CommonToastBlueEditDialog dialog = null;

        dialog = ProgressDialogUtil.createCommonToastBlueEditDialog(context, 5,
                getString(R.string.title7), getString(R.string.action8), null, null);

        dialog.setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {

            @Override
            public void onAction(String message,String messageEnd,String input) {
                ToastUtil.showShortToast(context, message+messageEnd+input);
            }

            @Override
            public void onAction2() {
                inviteJoinDialog(teamId,teamLogo,teamName);
            }

            @Override
            public void onAction3(final String messageEnd) {
                LogUtil.d("wangxppiao", "申请加入球队");
                // messageEnd becomes joinTeam's message argument while the command stays "".
                joinTeam(teamId,messageEnd,teamLogo,teamName,"");
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * 邀请
     */
    public void inviteJoinDialog(final String teamId,final String teamLogo,final String teamName){
        // Invite dialog (type 7, title10), the counterpart of applyJoinDialog: onAction2 swaps
        // back to the application dialog and onAction3 sends the input as the command with an
        // empty message.
        CommonToastBlueEditDialog dialog = null;

        dialog = ProgressDialogUtil.createCommonToastBlueEditDialog(context, 7,
                getString(R.string.title10), getString(R.string.action8), null, null);

        dialog.setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {

            @Override
            public void onAction(String message,String messageEnd,String input) {
                ToastUtil.showShortToast(context, message+messageEnd+input);
            }

            @Override
            public void onAction2() {
                applyJoinDialog(teamId,teamLogo,teamName);
            }

            @Override
            public void onAction3(String input) {
                // A non-empty input here makes joinTeam take the getUserTeam path when the server
                // answers with code 200.
                joinTeam(teamId,"",teamLogo,teamName,input);
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * 加入球队
     */
    private void joinTeam(final String team_id,String message, final String teamLogo,final String teamName, final String command){
        showProgressDialog(context,false,true);
        // The request takes team id, command, message in that order, which differs from this
        // method's own parameter order.
        mHttp.joinTeam(team_id, command, message, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject joData) throws JSONException {
                LogUtil.d("wangming", "joinTeam");
                try{
                    String jsonStr=joData.getString("data");
                    jsonStr = DES.decryptDES(jsonStr);
                    LogUtil.d("wangshang", "data:"+jsonStr);
                    JSONObject jsonObj=new JSONObject(jsonStr);
                    String retCode=jsonObj.getString("code");
                    if(retCode.equals("200")){
                        // The branch is chosen by command: non-empty leads to getUserTeam, which
                        // reloads teams and opens the team home; empty shows the apply-success
                        // dialog with the team's logo and name.
                        if(!TextUtil.isEmpty(command)) {
                            getUserTeam(team_id);
                        }else{
                            ProgressDialogUtil.createCommonApplySuccessDialog(context,teamLogo,teamName).setListener(new CommonApplySuccessDialog.OnClickListener() {
                                @Override
                                public void onExit() {

                                }
                            });
                        }
                        // Runs after either branch, only on code "200".
                        checkTask();
                    }else {
                        String mess=jsonObj.getString("message");
                        ToastUtil.showShortToast(context, mess);
                    }
                    // Closes the dialog even while a getUserTeam request may still be running;
                    // that callback closes it again.
                    JoinTeamActivity.this.closeProgressDialog();
                }catch (JSONException e) {
                    e.printStackTrace();
                    JoinTeamActivity.this.closeProgressDialog();
                }catch (Exception e) {
                    JoinTeamActivity.this.closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String s) {

                JoinTeamActivity.this.closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Called only from joinTeam after a successful join with a command; it opens no dialog of its
     * own and closes the one joinTeam showed.
     */
    private void getUserTeam(final String team_id){

        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject joData) throws JSONException {
                LogUtil.d("JoinTeamActivity", "getUserTeam");
                try{
                    String jsonStr=joData.getString("data");
                    jsonStr = DES.decryptDES(jsonStr);
                    LogUtil.d("JoinTeamActivity", "data:" + jsonStr);
                    JSONObject jsonObj=new JSONObject(jsonStr);
                    String retCode=jsonObj.getString("code");
                    if(retCode.equals("200")){

                        if(!jsonObj.isNull("info")) {
                            // The reply is handed to Parser.parseTeamInfoList only when "info" is
                            // present; afterwards the teams of type "1" are read back from
                            // TeamInfoDBManage.
                            Parser.parseTeamInfoList(jsonObj, context);
                        }

                        List<TeamInfo> listteamInfo=TeamInfoDBManage.shareManage(context).findByType("1");
                        // Push setup is skipped when RongCloudEvent.getInstance() returns null.
                        if(RongCloudEvent.getInstance()!=null)
                            RongCloudEvent.getInstance().setPush(listteamInfo);

                        Intent intent = new Intent();
                        intent.setClass(context, TeamHomeActivity.class);
                        // TeamHomeActivity gets the joined team's id and a flag asking it to show
                        // its success dialog.
                        intent.putExtra("isShowSuccessDialog",true);
                        intent.putExtra("team_id",team_id);
                        context.startActivity(intent);
                    }
                    // A non-200 code only closes the dialog, with no toast.
                    JoinTeamActivity.this.closeProgressDialog();

                }catch (JSONException e) {
                    e.printStackTrace();
                    JoinTeamActivity.this.closeProgressDialog();
                }catch (Exception e) {
                    JoinTeamActivity.this.closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String s) {
                JoinTeamActivity.this.closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Records the list event as load-more; page goes up by one while end_id keeps the value
        // from the previous reply.
        action = loadmore;
        page++;
        // isRefresh false makes the reply append to teamList, and no progress dialog is shown.
        lookTeamList(city,false,false);
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to page 1 and end_id 0 so the reply replaces teamList.
        action = refresh;
        page = 1;
        end_id = 0;
        lookTeamList(city,true,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and bindListener, which both use the injected views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in initData before the activity is torn down.
        unregisterReceiver(myBroadcastReceiver);

        super.onDestroy();
    }

    /**
     * 球队城市数据变化接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each city broadcast toggles between two states and reloads. With a stored city it flips
         * between "所有球队" (filter "") and that city; without one it flips between "所有球队" and
         * "本地球队", both with filter "". E.g. popup offering "所有球队" plus a stored city: the label
         * becomes "所有球队", the popup offers the city, and the filter becomes ""; the next broadcast
         * shows the city again with the popup offering "所有球队".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local action shadows the list-event field of the same name.
            String action = intent.getAction();
            if(action.equals("com.zenvavex.AiQiuMi.select.city.ACTION")){
                LogUtil.i(TAG, "选择地区成功" + action);
                int position = Constants.select_city_position;
                String temp_text = SharedPreferencesUtils.getSharedPreferences(context,"city");
                if(!TextUtil.isEmpty(temp_text)){
                    // get(0) is the option the popup was offering, so it tells which of the two
                    // states the screen is leaving.
                    if(  cityList.get(0).toString().equals("所有球队")){
                        textCity.setText("所有球队");
                        cityList.clear();
                        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
                        cityList.add(city.toString());

                        popupMenu = new AutoPopupMenu(context,cityList,true);

                        city = "";
                    }else{

                        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
                        textCity.setText(city.toString());

                        cityList.clear();
                        cityList.add("所有球队");
                        popupMenu = new AutoPopupMenu(context,cityList,true);


                    }
                }else{

                    if(  cityList.get(0).toString().equals("所有球队")){
                        textCity.setText("所有球队");
                        cityList.clear();
                        cityList.add("本地球队");

                        popupMenu = new AutoPopupMenu(context,cityList,true);
                        city = "";
                    }else{

                        textCity.setText("本地球队");
                        cityList.clear();
                        cityList.add("所有球队");

                        popupMenu = new AutoPopupMenu(context,cityList,true);
                        city = "";


                    }

                }
            }
            // Runs after any received intent; the cursor is reset, the list scrolls to the top and
            // the first page is reloaded with the progress dialog.
            page = 1;
            end_id = 0;
            listView.setSelection(0);
            lookTeamList(city,true,true);

        }

    }


    /**
     * Queries task 10 after a successful join and shows the centered mission-complete toast only
     * when info "complete" is present and true. A non-200 code shows the server message, parse
     * errors are swallowed, and only the HTTP error path closes the progress dialog.
     */
    private void checkTask(){
        //查看任务是否完成
        mHttp.checkTask(10, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject joData) throws JSONException {
                LogUtil.d("JoinTeamActivity", "joinTeamTask");
                try{
                    String jsonStr=joData.getString("data");
                    jsonStr = DES.decryptDES(jsonStr);
                    LogUtil.d("JoinTeamActivity", "data:" + jsonStr);
                    JSONObject jsonObj=new JSONObject(jsonStr);
                    String retCode=jsonObj.getString("code");
                    if(retCode.equals("200")){

                        // info is required here; if it is missing, the JSONException is caught
                        // below and nothing is shown.
                        JSONObject parseObj=parseObj=jsonObj.getJSONObject("info");
                        if(!parseObj.isNull("complete") && parseObj.getBoolean("complete")){
                            ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                        }


                    }else {
                        String mess=jsonObj.getString("message");
                        ToastUtil.showLongToast(context, mess);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                }catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String s) {
                JoinTeamActivity.this.closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

}

/*
 * Shows one of three team lists (recommended teams for a region, the user's own teams, or followed
 * teams), chosen by an int type given to the constructor and kept across recreation in the saved
 * state. onCreatedData builds the views and calls getDate, which sends the request for the current
 * type with this fragment as callback. Responses arrive in connnectFinish, which fills
 * MyTeamAdapter, adds or removes the header rows, enables pull-to-load and, for the own-teams
 * list, marks red alerts from the local TeamAlert table. Pull-to-refresh and load-more go back
 * through getDate or page by the adapter's last ctime. RefreshTeamData events and the receiver's
 * listener list keep the list in step, and the nested wheel dialog picks the region used for
 * recommendations.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.event.EventBus;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.Province;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.Teams;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.db.PlaceDbConfig;
import com.zenvavex.AiQiuMi.eventbus.RefreshTeamData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.MyTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.ProgressFragment;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.ListWheelAdapter;
import com.zenvavex.AiQiuMi.ui.views.wheel.OnWheelChangedListener;
import com.zenvavex.AiQiuMi.ui.views.wheel.WheelView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression is needed because the fragment also has a constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class MyTeamTabFragment extends ProgressFragment<Teams> implements XListView.IXListViewListener{

    @ViewInject(R.id.my_team_View)
    private LinearLayout layoutView;
    /**
     * Selects the list: 0, 1 and 2 match the three constants below. The value is saved under
     * "type" and restored in onCreatedData, because recreation goes through the no-argument
     * constructor.
     */
    private int type = 0;
    private final int TEAM_RECOMMEND = 0;
    private final int TEAM_MY = 1;
    private final int TEAM_FOLLOW = 2;
    @ViewInject(R.id.xlv_my_team)
    private XListView xlv_my_team;
    @ViewInject(R.id.my_team_address)
    private TextView team_address;
    /**
     * Registered with the receiver's listener list only when type is 1, and removed again in
     * onDestroy. Each alert signal from the receiver re-runs refreshAlert.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void refreshAlertTeam() {
            refreshAlert();
        }
    };
    /**
     * The user whose teams are requested. It comes from the "uid" argument if there is one,
     * otherwise from the logged-in user.
     */
    String uid = "";
    private MyTeamAdapter adapter;
    /**
     * Created in onCreatedData from the "app_system" preferences. refreshAlert writes the
     * team_message flag and the place dialog writes cityName.
     */
    private SharedPreferencesUtils<String> utils;
    /**
     * True when uid came from the arguments, so getDate keeps it instead of re-reading the
     * logged-in user on every request.
     */
    private boolean flag = false;
    /**
     * Only read by getDate for the first page of followed teams. onLoadMore passes its own local
     * value taken from the adapter.
     */
    private long ctime = 0l;
    /**
     * 0 asks for the first page of followed teams and 1 for the next page. onRefresh resets it to
     * 0 and onLoadMore sets it to 1.
     */
    private int pageType = 0;
    private String cityName;
    private AiQiuMiApplication aiQiuMiApplication;


    public MyTeamTabFragment() {
    }

    /**
     * The type is set here only for a fresh instance; after recreation it comes from the saved
     * state instead.
     */
    public MyTeamTabFragment(int type) {
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

   /**
    * Collects the team ids of the alerts in their order. A null input gives an empty list, never
    * null, so callers can test size() directly.
    */
   private List<String> getIdList(List<TeamAlert> list){
       List<String> idList = new ArrayList<>();
       if (list != null) {
           for (TeamAlert itemAlert : list) {
               idList.add(itemAlert.teamId);
           }
           return  idList;
       } else {
           return idList;
       }
   }
    /**
     * Reads every TeamAlert row of type ALL and flags each adapter item whose team_id is among
     * them, clearing the flag on the rest. It then stores team_message as 1 if any item matched
     * and 0 otherwise, broadcasts the new-alert intent, and redraws. Example: alert rows for teams
     * "7" and "9" and adapter items "9" and "12" give "9" flagged, "12" cleared and a stored 1.
     */
    private void refreshAlert(){

        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity()));
        List<TeamAlert> list;
        // Starts empty so that a database failure is handled the same way as having no alerts.
        List<String> idList = new ArrayList<String>();;
        try {
            list = dbUtils.findAll(Selector.from(TeamAlert.class).where("type", "=", String.valueOf(TeamAlert.ALL)));
            idList = getIdList(list);
        } catch (DbException e) {
            e.printStackTrace();
        }

        boolean isShowTeamAll = false;
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            List<PersonTeam> adapterDatas = adapter.getDatas();
            if (idList.size() > 0) {
                for (PersonTeam personTeam : adapterDatas) {
                    if (idList.contains(personTeam.team_id)) {
                        isShowTeamAll = true;
                        personTeam.HAS_REDALERT = true;
                    } else {
                        personTeam.HAS_REDALERT = false;
                    }
                }
            } else {
                for (PersonTeam personTeam : adapterDatas) {
                    personTeam.HAS_REDALERT = false;
                }
            }
            if (!isShowTeamAll) {
                utils.putInt(PreferencesKeyMenu.team_message.name(), 0);
            } else {
                utils.putInt(PreferencesKeyMenu.team_message.name(), 1);
            }
            // The broadcast goes out only when the adapter has items; the empty branch below just
            // clears the stored flag.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
            adapter.notifyDataSetChanged();
        } else {
            utils.putInt(PreferencesKeyMenu.team_message.name(), 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        // Stops the list's loading indicator, since no response will arrive to stop it.
        xlv_my_team.stopLoading();
    }

    @Override
    public void preparUISendRequest() {
    }


    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        super.onCreatedData(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the constructor value after recreation, when the no-argument constructor
            // has left type at 0.
            type = savedInstanceState.getInt("type", type);
        }
        setContentView(R.layout.my_team_tab);
        aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
        Bundle bundle = getArguments();
        // Arguments with a uid fix the user for the life of the fragment. Without them, the
        // logged-in user is read here and again before every request.
        if (bundle != null) {
            uid = bundle.getString("uid");
            flag = true;
        } else {
            if (aiQiuMiApplication.getLoginUser() != null) {
                uid = aiQiuMiApplication.getLoginUser().uid;
            }
            flag = false;
        }
        preparUISendRequest();
        if (type == 1) AiQiuMiMessageReciver.eventListeners.add(eventListener);
        // utils and the adapter set up in initView must both exist before getDate runs. getDate
        // uses the adapter for type 1, and the response handler reaches refreshAlert, which uses
        // utils.
        utils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");
        initView();
        getDate();
    }

    /**
     * Refreshes uid from the login unless it was given as an argument, and logs an analytics event
     * for the tab. It shows the location bar only for recommendations and sends the request for
     * the type; the result comes back in connnectFinish or connectFail.
     */
    private void getDate() {
        if (!flag) {
            if (aiQiuMiApplication.getLoginUser() != null) {
                uid = aiQiuMiApplication.getLoginUser().uid;
            }
        }

        switch (type) {
            case TEAM_RECOMMEND:
                EventUtils.setEvent("MyTeam", "recommendButtonTap");
                layoutView.setVisibility(View.VISIBLE);
                // Empty paging arguments ask for the first page of recommendations for the current
                // location.
                AppRequest.StartGetCityRecommendTeamsRequest(getActivity(), null, this, location, "", "");
                break;
            case TEAM_MY:
                EventUtils.setEvent("MyTeam", "myteamButtonTap");
                layoutView.setVisibility(View.GONE);
                AppRequest.StartGetMyTeamsRequest(getActivity(), null, this,uid);
                adapter.setStatusType(1);
                break;
            case TEAM_FOLLOW:
                EventUtils.setEvent("MyTeam", "myfollowButtonTap");
                layoutView.setVisibility(View.GONE);
                // Uses pageType, which onRefresh has reset to 0, so this asks for the first page.
                AppRequest.StartGetFollowTeamsRequest(getActivity(), null, this,ctime,pageType,uid);
                break;

        }
    }
    /**
     * The region sent with recommendation requests. The default is the same label that the place
     * dialog puts first in its wheel.
     */
    private String location = "全国";
    /**
     * Creates an empty adapter, hooks up the list callbacks and registers for EventBus events,
     * which onDestroy undoes. The header views are built here but not yet attached.
     */
    private void initView() {
        team_address.setText(location);
        adapter = new MyTeamAdapter(new ArrayList<PersonTeam>(), getActivity());
        xlv_my_team.setXListViewListener(this);
        xlv_my_team.setFooterDividersEnabled(true);
        xlv_my_team.setAdapter(adapter);
        EventBus.getDefault().register(this);
        initEmptyHead();
    }

    private TextView emptyHead;
    private TextView recommendHead;

    /**
     * Builds the two header rows once. setEmptyHead attaches them only when a response's msg is
     * not "1", and removeEmptyHead detaches them.
     */
    private void initEmptyHead() {
        AbsListView.LayoutParams ll = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        emptyHead = new TextView(getActivity());
        emptyHead.setBackgroundResource(R.color.white);
        emptyHead.setGravity(Gravity.CENTER);
        emptyHead.setPadding(0, PixelUtil.dp2px(getActivity(),20),0,PixelUtil.dp2px(getActivity(),20));
        recommendHead = new TextView(getActivity());
        recommendHead.setLayoutParams(ll);
        recommendHead.setBackgroundResource(R.drawable.team_info_bg);
        recommendHead.setGravity(Gravity.LEFT);
        recommendHead.setPadding(PixelUtil.dp2px(getActivity(),20),PixelUtil.dp2px(getActivity(),10),0,PixelUtil.dp2px(getActivity(),10));
        recommendHead.setText(getString(R.string.recommend_team));
    }

    /**
     * Opens the team page with the item's team id and admin user, and increments the item's count
     * first. A null item does nothing.
     */
    @OnItemClick(R.id.xlv_my_team)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonTeam personTeam = adapter.getItem(position);
        if (personTeam != null) {
            Intent intent = new Intent(getActivity(), PersonalTeamActivity.class);
            personTeam.count++;
            intent.putExtra("team", personTeam.team_id);
            intent.putExtra("team_manger",personTeam.admin_user);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in initView and onCreatedData, so neither the bus nor the
        // receiver keeps a reference after destruction.
        EventBus.getDefault().unregister(this);
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the most recent request to the endpoint matching this tab's type.
        switch (type) {
            case TEAM_RECOMMEND:
                AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=recommendByCity");
                break;
            case TEAM_MY:
                AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=TeamFollow&act=MyTeam");
                break;
            case TEAM_FOLLOW:
                AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=MyFollowTeam");
                break;
        }
    }

    /**
     * Opens the province picker. On confirm it stores the chosen name in location, shows a
     * shortened form in the label and saves it as cityName. It then clears the list and asks for
     * recommendations for that region.
     */
    @OnClick(R.id.my_map_address)
    public void moreAddress(View view) {
        PlaceDialog placeWheelDialog = new PlaceDialog(getActivity());
        placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
            @Override
            public void confrim(Dialog dialog, View v) {
                dialog.cancel();
                location = ((PlaceDialog) dialog).getPlaceResult();
                // Shortening trace: the first three characters are kept if they contain one of the
                // two suffix characters tested below. Two specific three-character names are also
                // kept as they are, and any other name is cut to two characters. A two-character
                // name such as the default label passes through unchanged. A name shorter than two
                // characters, including the empty result of an empty wheel, leaves the label as it
                // was.
                if (location.length() >= 2) {
                    String NewAddress = location;
                    if(location.length() >= 3) NewAddress = location.substring(0,3);
                    if(NewAddress.contains("省") || NewAddress.contains("市"))
                    {
                        team_address.setText(NewAddress);
                        utils.putString("cityName",NewAddress);
                    }
                    else if(NewAddress.equals("内蒙古")){
                        team_address.setText("内蒙古");
                        utils.putString("cityName","内蒙古");
                    }
                    else if(NewAddress.equals("黑龙江")){
                        team_address.setText("黑龙江");
                        utils.putString("cityName","黑龙江");
                    }
                    else {
                        String otherAddress = NewAddress.substring(0,2);
                        team_address.setText(otherAddress);
                        utils.putString("cityName",otherAddress);
                    }

                }

                if (adapter != null) {
                    adapter.refresh(new ArrayList<PersonTeam>());
                }
                // Sends the full selected name, not the shortened label text.
                AppRequest.StartGetCityRecommendTeamsRequest(getActivity(), null, MyTeamTabFragment.this,location,"","");
                xlv_my_team.setModel(0);
            }

            @Override
            public void cancel(Dialog dialog, View v) {
                dialog.cancel();
            }
        });
        placeWheelDialog.show();
    }

    private List<PersonTeam> list = new ArrayList<PersonTeam>();

    /**
     * Stops every loading indicator, then appends the teams in load-more mode. Otherwise, for type
     * 1, the own teams replace the list and any recommendations are appended after them, with
     * showTipIndex marking where they start; with no own teams the recommendations replace the
     * list at index 0. Example: 3 own teams and 5 recommendations give showTipIndex 3 and 8 rows.
     * Other types just replace the list.
     */
    @Override
    public void connnectFinish(String url, int code, Teams teams, String msg) {
        showContentView();
        xlv_my_team.stopLoadMore();
        xlv_my_team.stopRefresh();
        xlv_my_team.stopLoading();
        if (teams != null) {
            if (teams != null && teams.personTeams != null) {
                list.addAll(teams.personTeams);
            }
            if (xlv_my_team.getModel() == XListView.MODEL_LOAD_MORE) {
                adapter.more(teams.personTeams);
            } else if (type == 1) {
                if (teams.personTeams != null)
                    adapter.refresh(teams.personTeams);
                if (teams.recommendlist != null && teams.personTeams != null) {
                    adapter.showTipIndex = teams.personTeams.size();
                    adapter.more(teams.recommendlist);
                } else if (teams.recommendlist != null && teams.personTeams == null) {
                    adapter.showTipIndex = 0;
                    adapter.refresh(teams.recommendlist);
                }

            } else {
                if (teams.personTeams != null)
                    adapter.refresh(teams.personTeams);
            }
            // Red alerts apply only to the own-teams list, so the adapter flag is switched off for
            // the other tabs.
            if (type == 1) {
                adapter.showAlert = true;
                refreshAlert();
            } else adapter.showAlert = false;

            setStatusToView(msg);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tracks whether the two header rows are attached, so they are never added or removed twice.
     */
    private boolean isShowEmpty = false;

    /**
     * Sets the empty text for the own or followed list; for recommendations the text stays unset.
     * Both rows are then attached as non-selectable headers.
     */
    private void setEmptyHead() {
        if(!isShowEmpty) {
            switch (type) {
                case TEAM_RECOMMEND:
                    break;
                case TEAM_MY:
                    emptyHead.setText(getString(R.string.no_my_team));
                    break;
                case TEAM_FOLLOW:
                    emptyHead.setText(getString(R.string.no_follow_team));
                    break;
            }
            recommendHead.setText(getString(R.string.recommend_team));
            xlv_my_team.addHeaderView(emptyHead,null,false);
            xlv_my_team.addHeaderView(recommendHead,null,false);
            isShowEmpty = true;
        }
    }

    private void removeEmptyHead() {
        if(isShowEmpty) {
            xlv_my_team.removeHeaderView(emptyHead);
            xlv_my_team.removeHeaderView(recommendHead);
            isShowEmpty = false;
        }
    }

    /**
     * A msg of "1" is taken as a list with results and removes the headers; any other msg attaches
     * them. The own-teams list never allows load-more. Followed teams allow it only with results
     * and when the adapter reports more. Recommendations follow the adapter alone.
     */
    private void setStatusToView(String msg) {
        switch (type) {
            case TEAM_RECOMMEND:
                xlv_my_team.setPullLoadEnable(adapter.isCanLoadMore());
                break;
            case TEAM_MY:
                if ("1".equals(msg)) {
                    removeEmptyHead();

                } else {
                    setEmptyHead();
                }
                xlv_my_team.setPullLoadEnable(false);
                break;
            case TEAM_FOLLOW:
                if ("1".equals(msg)) {
                    removeEmptyHead();
                    xlv_my_team.setPullLoadEnable(adapter.isCanLoadMore());
                } else {
                    setEmptyHead();
                    xlv_my_team.setPullLoadEnable(false);
                }
                break;
        }
    }


    /**
     * Stops every indicator and turns off load-more; the next successful response sets it again
     * through setStatusToView.
     */
    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        xlv_my_team.stopLoading();
        xlv_my_team.stopLoadMore();
        xlv_my_team.stopRefresh();
        xlv_my_team.setPullLoadEnable(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the alert table on each resume, so alerts that changed while the fragment was
        // hidden show up.
        if (type == 1) {
            refreshAlert();
        }
    }

    /**
     * Resets paging to the first page and repeats the request for the current type.
     */
    @Override
    public void onRefresh() {
        pageType = 0;
        getDate();
    }

    /**
     * For recommendations it sends "1" with the adapter's last ctime as text. The own-teams list
     * has no paging. Followed teams ask for more only when the last ctime is positive.
     */
    @Override

    public void onLoadMore() {
        switch (type) {
            case TEAM_RECOMMEND:
                AppRequest.StartGetCityRecommendTeamsRequest(getActivity(), null, this,location,"1",adapter.getLastCtime()+"");
                break;
            case TEAM_MY:
                break;
            case TEAM_FOLLOW:
                pageType = 1;
                long ctime = adapter.getLastCtime();
                if(ctime>0) AppRequest.StartGetFollowTeamsRequest(getActivity(), null, this,ctime,pageType,uid);
                break;
        }
    }

    /**
     * Removes the first item whose team_id equals teamId and redraws. When the adapter holds
     * exactly one item it reloads from the server instead of removing it.
     */
    private void hideitem(String teamId) {
        List<PersonTeam> list = adapter.getDatas();
        if (list != null && list.size() > 0) {
            if (list.size() != 1) {
                for (PersonTeam item : list) {
                    if (item.team_id.equals(teamId)) {
                        adapter.getDatas().remove(item);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                onRefresh();
            }
        }

    }

    /**
     * Runs on the main thread and acts only when the shown uid is the logged-in user.
     * Recommendations drop a team that was just followed, and the own-teams list reloads after a
     * team is created or cancelled. Followed teams drop an unfollowed team and reload after a new
     * follow.
     */
    public void onEventMainThread(RefreshTeamData event) {
        adapter.notifyDataSetChanged();
        if(uid != null && uid.equals(CommonMethod.getLoginUid(getActivity()))) {
            switch (type) {
                case TEAM_RECOMMEND:
                    if (event.type == RefreshTeamData.ATTENT) {
                        hideitem(event.teamId);
                    }
                    break;
                case TEAM_MY:
                    if (event.type == RefreshTeamData.CANCEL_TEAM) {
                        getDate();
                    } else if (event.type == RefreshTeamData.CREATE_TEAM) {
                        getDate();
                    }
                    break;
                case TEAM_FOLLOW:
                    if (event.type == RefreshTeamData.CANCEL_ATTENT) {
                        hideitem(event.teamId);
                    } else if (event.type == RefreshTeamData.ATTENT) {
                        getDate();
                    }
                    break;
            }
        }
    }

    /**
     * A wheel dialog that shows only the province wheel; its selection is read back through
     * getPlaceResult when the user confirms.
     */
    public class PlaceDialog extends WheelDialog {

        public PlaceDialog(Context context) {
            super(context);
        }

        private WheelView provinceWheelView;
        private WheelView cityWheelView;
        private WheelView districtWheelView;
        private  Context context;

        /**
         * Puts the inflated wheel layout into the dialog's frame_view, filling it in both
         * directions.
         */
        @Override
        protected void initContentView() {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_view);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(initWheelViews(getContext()), fl);
        }

        /**
         * Returns every Province row from the place database, or null if the query fails.
         */
        public List<Province> getProvinceList(Context context) {
            DbUtils dbUtils = DbUtils.create(new PlaceDbConfig(context));
            List<Province> list = null;
            try {
                list = dbUtils.findAll(Selector.from(Province.class));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return  list;
        }

        private View initWheelViews(Context context) {
            View selectPlaceView = LayoutInflater.from(context).inflate(R.layout.select_place_dialog_layout, null);
            provinceWheelView = (WheelView) selectPlaceView.findViewById(R.id.province_wheel_view);
            cityWheelView = (WheelView) selectPlaceView.findViewById(R.id.city_wheel_view);
            districtWheelView = (WheelView) selectPlaceView.findViewById(R.id.district_wheel_view);
            // only the province wheel is used
            cityWheelView.setVisibility(View.GONE);
            districtWheelView.setVisibility(View.GONE);
            // Five rows of the province wheel are visible at once.
            provinceWheelView.setVisibleItems(5);
            initProvinceView(context);
            return selectPlaceView;
        }

        /**
         * Prepends an entry carrying the default location label, so index 0 means no region
         * filter. If the query gives null or no rows, the wheel gets no adapter and getPlaceResult
         * returns an empty string.
         */
        private void initProvinceView(final Context context) {
            List<Province> provinces = getProvinceList(context.getApplicationContext());
            if (provinces != null && provinces.size() != 0) {
                Province all = new Province();
                all.provinceName = "全国";
                provinces.add(0,all);
                ListWheelAdapter<Province> provinceArrayWheelAdapter = new ListWheelAdapter<Province>(context, provinces);
                provinceArrayWheelAdapter.setViewBinder(new ListWheelAdapter.ViewBinder<Province>() {
                    @Override
                    public String getText(Province item) {
                        return item != null ? item.provinceName : "";
                    }
                });
                provinceWheelView.setViewAdapter(provinceArrayWheelAdapter);
                provinceWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        Province province = (Province) ((ListWheelAdapter)wheel.getViewAdapter()).getItem(newValue);
                    }
                });
            }
        }

        /**
         * Reads the province at the wheel's current index and returns its name, or an empty string
         * when there is no adapter or item.
         */
        public String getPlaceResult() {
            ListWheelAdapter wheelAdapter = (ListWheelAdapter) provinceWheelView.getViewAdapter();
            Province province = wheelAdapter != null ? (Province) wheelAdapter.getItem(provinceWheelView.getCurrentItem()) : null;
            String provinceName = province != null ? province.provinceName : "";
            return dealCityResult(provinceName);
        }

        /**
         * Returns the province name unchanged, so getPlaceResult gives the exact name shown on the
         * wheel.
         */
        private String dealCityResult(String p) {
            return  p;
        }

    }

}

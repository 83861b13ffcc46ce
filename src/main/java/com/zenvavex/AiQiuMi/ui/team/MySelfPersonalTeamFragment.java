/*
 * Shows one team's detail screen: a header view above a five-tab pager (card, battle reports,
 * members, locker room, circle) with red-dot alerts on the battle and locker-room tabs.
 * onCreatedData reads the team id from the arguments, registers a listener for alert refreshes and
 * sends the team-info request. connnectFinish hands a non-null result to initViews, which builds
 * the tabs and picks the start page. Selecting a tab clears its alert. onDestroyView posts a
 * follow or unfollow event if the follow state changed.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.eventbus.RefreshTeamData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.MatchPagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class MySelfPersonalTeamFragment extends BaseFragment<PersonalTeamInfor> implements TabPageIndicator.OnTabReselectedListener ,ViewPager.OnPageChangeListener{

    /**
     * Alert flags set by checkAlert; onPageSelected clears a stored alert only when its flag was
     * true at the last check.
     */
    private boolean battRed;
    private boolean innerCircle;
    private boolean circle;

    /**
     * Filled from the "team" argument; it is the key for every alert lookup and for the
     * RefreshTeamData event.
     */
    private String teamId;
    private MyPersonalTeamHeaderView headerView;
    public PersonalTeamCircleFragment circleFragment;
    public PersonalTeamMemberFragment memberFragment;
    private User loginUser;
    /**
     * Filled from the "wid" argument; when present it also triggers a team-info request.
     */
    private String weiBa_id;
    /**
     * 进入时选中的页
     */
    private int currentItem=-1;

    public MySelfPersonalTeamFragment(){}

    /**
     * Only 0 survives initViews; any other value, including the default -1, becomes 3 for a team
     * member and 0 for anyone else.
     */
    public MySelfPersonalTeamFragment(int currentItem){
        this.currentItem=currentItem;
    }
    @Override
    protected int getRootViewLayout() {
        return R.layout.personal_team_layout_new;
    }

    @ViewInject(R.id.vp_peraonal_team)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    @ViewInject(R.id.alert_new_view2) private ImageView alert_new_view2;
    @ViewInject(R.id.alert_new_view4) private ImageView alert_new_view4;
    @ViewInject(R.id.alert_new_view5) private ImageView alert_new_view5;
    private String[] title;
    private MatchPagerAdapter adapter;
    @ViewInject(R.id.ll_team_root) private LinearLayout ll_team_root;

    /**
     * Added to the receiver's static listener list, so incoming team alerts re-run checkAlert
     * while this fragment exists.
     */
    private EventListener eventListener = new EventListener(){
        @Override
        public void refreshAlertTeam() {
            checkAlert();
        }
    };

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
        this.loginUser = aiQiuMiApplication.getLoginUser();
        weiBa_id = getArguments().getString("wid");
        teamId = getArguments().getString("team");//我的球队
        Log.i("tag", "onCreatedData:   "+teamId);
        // The list is static, so onDestroy must remove this listener or it stays referenced after
        // the fragment is gone.
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
        checkAlert();
        // Until the team data arrives, the pager gets an adapter with no fragments and a
        // still-null title array; initViews replaces it.
        adapter = new MatchPagerAdapter(mActivity, getChildFragmentManager(), null, new ArrayList<BaseFragment>(), title);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        headerView = new MyPersonalTeamHeaderView((BaseActivity)getActivity());
        // Index 1 puts the header right after the first child of the root layout.
        ll_team_root.addView(headerView.getView(),1);
        // If both ids are present, two requests go out and each non-null reply rebuilds the tabs
        // through connnectFinish.
        if (teamId != null) {
            AppRequest.StartNewGetTeamInforRequest(getActivity(), null, this, teamId, null);
        }
        if (weiBa_id != null) {
            AppRequest.StartNewGetTeamInforRequest(getActivity(), null, this, weiBa_id, null);
        }
    }


    private PersonalTeamInfor infor;
    private void initViews(PersonalTeamInfor infor) {
        ArrayList<BaseFragment> fragmentList=new ArrayList<BaseFragment>();
        // Throws NumberFormatException if count is not an integer; "5" gives 6.
        count = Integer.parseInt(infor.count)+1;
        title = new String[] {"名片", "战报", "成员","更衣室","圈子"};
        headerView.loadData2Views(infor);
        // Baseline follow state; onDestroyView compares the header's state with it.
        oldState = infor.is_follow;
        circleFragment=new PersonalTeamCircleFragment();
        headerView.setIsShowButton(circleFragment);
        PersonalTeamBattleFragment battleFragment=new PersonalTeamBattleFragment();
        memberFragment=new PersonalTeamMemberFragment();
        PersonalTeamInfoFragment infoFragment=new PersonalTeamInfoFragment();
        ArrayList<Bundle> bundleList=new ArrayList<Bundle>();
        // Four identical bundles; the inner bundle inserted at index 3 below makes five, lined up
        // with the five fragments.
        for(int i=0;i<4;i++){
            Bundle bundle=new Bundle();
            bundle.putParcelable("infor", infor);
            bundleList.add(bundle);
        }
        fragmentList.add(infoFragment);
        fragmentList.add(battleFragment);
        fragmentList.add(memberFragment);
        PersonalTeamCircleFragment innerCircleFragment=new PersonalTeamCircleFragment();
        fragmentList.add(innerCircleFragment);
        Bundle bundleInner=new Bundle();
        bundleInner.putParcelable("infor", infor);
        bundleInner.putBoolean("isInner",true);
        // Inserting at 3 shifts the plain bundle to index 4, so the locker-room fragment gets
        // isInner=true and the last circle fragment does not.
        bundleList.add(3,bundleInner);
        fragmentList.add(circleFragment);
        adapter = new MatchPagerAdapter(mActivity, getChildFragmentManager(), bundleList, fragmentList, title);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setData(adapter);
        indicator.setOnPageChangeListener(this);
        // Example: currentItem -1 and is_teamer 1 gives 3, the locker room; is_teamer 0 gives 0,
        // the card tab.
        if(currentItem!=0){
            if(infor.is_teamer==1){
                currentItem=3;
            }else{
                currentItem=0;
            }
        }
        indicator.setCurrentItem(currentItem);

    }


    @Override
    public void connnectFinish(String actionUrl, int actionType, PersonalTeamInfor result, String msg) {
        super.connnectFinish(actionUrl, actionType, result, msg);
        // A null result leaves the empty pager from onCreatedData in place.
        if (result != null) {
            infor=result;
            initViews(infor);
        }
    }

    private int oldState;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A header state of -1, a missing result or an unchanged state posts nothing; otherwise 1
        // posts ATTENT and any other value posts CANCEL_ATTENT.
        if (headerView != null && headerView.getAttentState() != -1 && infor != null && oldState != headerView.getAttentState()) {
            if (headerView.getAttentState() == 1) {
                EventBus.getDefault().post(new RefreshTeamData(teamId, RefreshTeamData.ATTENT));
            } else {
                EventBus.getDefault().post(new RefreshTeamData(teamId, RefreshTeamData.CANCEL_ATTENT));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventUtils.setEvent("MyTeamDetail", "PV");
    }



    @Override
    public void connectFail(String actionUrl, HttpException error, String msg) {
        super.connectFail(actionUrl, error, msg);
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
    }

    @OnClick(R.id.bt_back)
    public void back(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public void onTabReselected(int position) {
    }

    private int count;

    /**
     * Reads all three stored alerts for teamId, then shows or hides the dots on the battle and
     * locker-room tabs.
     */
    private void checkAlert() {
        battRed = CommonMethod.checkAlert(getActivity(), teamId, TeamAlert.BATTLE);
        innerCircle = CommonMethod.checkAlert(getActivity(), teamId, TeamAlert.INNER_CIRCLE);
        circle = CommonMethod.checkAlert(getActivity(), teamId, TeamAlert.CIRCLE);
        if (battRed) {
            alert_new_view2.setVisibility(View.VISIBLE);
        } else {
            alert_new_view2.setVisibility(View.INVISIBLE);
        }
        if (innerCircle) {
            alert_new_view4.setVisibility(View.VISIBLE);
        } else {
            alert_new_view4.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the tab order built in initViews: 1 is the battle tab, 3 the
        // locker-room (inner circle) tab.
        switch (position) {
            case 1:
                if (battRed) {
                    alert_new_view2.setVisibility(View.INVISIBLE);
                    // Clears the stored alert so the next checkAlert call keeps the dot hidden.
                    CommonMethod.cancleRedAlert(TeamAlert.BATTLE, teamId, getActivity());
                }
                break;
            case 3:
                if (innerCircle) {
                    CommonMethod.cancleRedAlert(TeamAlert.INNER_CIRCLE, teamId, getActivity());
                    alert_new_view4.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}

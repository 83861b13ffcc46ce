/*
 * Shows another user's personal team: a header with the team details, a row of middle buttons, and
 * one list that switches adapters between team members and circle posts. The arguments either
 * carry a team and its manager, which are shown directly, or a wid, which is used to fetch the
 * team first. initViews then builds the headers and adapters and requests players, posts and
 * photos together. Every result arrives in connnectFinish, which routes it by request URL and
 * appends or replaces it depending on the list's load mode. nowItem records which adapter is
 * shown, and it drives refresh, load-more and item clicks.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.PersonTeamPhotoAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalTeamPlayerListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonTeamFragment extends BaseFragment implements XListView.IXListViewListener, PersonalMiddleButtonsView.PersonTeamButtonClickListener {

    /**
     * These are list modes with values 0 to 3. NONE_ITEM is -1, the same value nowItem starts with
     * before any adapter is attached.
     */
    private static final int MEMBER_ITEM = 0;
    private static final int CIRCLE_ITEM = MEMBER_ITEM + 1;
    private static final int PHOTO_ITEM = CIRCLE_ITEM + 1;
    private static final int NEARBY_TEAM_ITEM = PHOTO_ITEM + 1;
    private static final int NONE_ITEM = -1;
    private int nowItem = -1;
    /**
     * Set to true once initViews has built the headers. After that, connnectFinish only stops the
     * list's loading, and preparUISendRequest no longer calls the base class.
     */
    private boolean isCreated = false;
    @ViewInject(R.id.personal_list_view)
    private XListView personalListView;
    @ViewInject(R.id.title_view)
    private TextView titleView;
    @ViewInject(R.id.right_buttonview)
    private ImageButton rightButtonview;
    private PersonalTeamHeaderView personalTeamHeaderView;
    private PersonalMiddleButtonsView personalMiddleButtonsView;
    private CircleListAdpater circleListAdpater;
    private PersonalTeamPlayerListAdapter teamPlayerListAdapter;
    private PersonTeamPhotoAdapter personTeamPhotoAdapter;
    private PersonTeam myTeam;
    private UserInfor admin_user;
    private String wid;
    private EventListener eventListener = new EventListener() {
        @Override
        public void refreshData(int notyfyId) {
            // Notification 1 refetches the first page of circle posts, but only while the posts
            // list (nowItem 1) is the one on screen.
            if(notyfyId == 1 && nowItem == 1){
                AppRequest.StartGetCircleMsgsRequest(getActivity(), null, OtherPersonTeamFragment.this, myTeam.weiba_id, 0L);
            }
        }
    };

    @Override
    protected int getRootViewLayout() {
        return R.layout.personal_team_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
        titleView.setText(R.string.other_team_label);
        Bundle data = getArguments();
        // Without arguments nothing is requested and the list stays empty.
        if (data != null) {
            myTeam = (PersonTeam) data.getParcelable("team");
            admin_user = (UserInfor) data.getParcelable("team_manger");
            if (myTeam != null) {
                // The manager arrives as a separate extra and is attached to the team object so
                // that the team carries its manager.
                myTeam.admin_user = admin_user;
            }
            wid = data.getString("wid");
            // Example: opened from the nearby list, with team and team_manger set and no wid, the
            // views are built at once. When a wid is given, the detail is fetched first, and its
            // result later calls initViews.
            if (TextUtils.isEmpty(wid) && myTeam != null) {
                initViews();
            } else {
                AppRequest.StartGetPersonTeamInforRequest(getActivity(), null, this, wid);
            }
        }
        rightButtonview.setVisibility(View.GONE);
    }

    private void initViews() {
        if (myTeam != null) {
            personalTeamHeaderView = new PersonalTeamHeaderView((BaseActivity) getActivity());
            // The header views are passed as non-selectable, so tapping them triggers no item
            // click.
            personalListView.addHeaderView(personalTeamHeaderView.getView(), null, false);
            personalTeamHeaderView.setStatus(false);
            personalTeamHeaderView.loadData2Views(myTeam);
            personalMiddleButtonsView = new PersonalMiddleButtonsView((BaseActivity) getActivity(), this);
            personalListView.addHeaderView(personalMiddleButtonsView.getView(), null, false);
            personalMiddleButtonsView.lookedButtons();
            initAllAdapter();
            personalListView.setXListViewListener(this);
            isCreated = true;
            // The three requests may return in any order; each adapter already exists, so results
            // for a list not on screen are still stored.
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id, "");
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, myTeam.weiba_id, 0L);
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this, 0L, myTeam.weiba_id);
            // The circle posts list is shown first; nowItem is still -1 here, so loadCircleData
            // attaches the circle adapter.
            loadCircleData();
        }
    }

    private void initAllAdapter() {
        circleListAdpater = new CircleListAdpater(new ArrayList(), this);
        teamPlayerListAdapter = new PersonalTeamPlayerListAdapter(new ArrayList<>(), getActivity());
        personTeamPhotoAdapter = new PersonTeamPhotoAdapter(new ArrayList<>(), getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        // Cancels pending requests by the same URLs that connnectFinish routes on, so they are not
        // delivered to a fragment whose views are gone.
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist");
        AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist");
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=photos");
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=detail");
        // The adapters exist only if initViews ran, so each one is null-checked before it is
        // cleared.
        if (personTeamPhotoAdapter != null) {
            personTeamPhotoAdapter.clear();
        }
        if (teamPlayerListAdapter != null) {
            teamPlayerListAdapter.clear();
        }
        if (circleListAdpater != null) {
            circleListAdpater.clear();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8985 is the request code used when a post's reply list is opened; a post that comes back
        // under delete is removed from the adapter's data.
        if (resultCode == Activity.RESULT_OK && requestCode == 8985 && data != null) {
            circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
            circleListAdpater.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back_button)
    public void back(View view) {
        getActivity().onBackPressed();
    }
    @OnItemClick(R.id.personal_list_view)
    public void onItemClick (AdapterView<?> adapterView, View view, int i, long l){
        // The clicked position is looked up in whichever adapter nowItem says is shown; opening a
        // member's profile also requires a login.
        if(nowItem == MEMBER_ITEM){
            if(CommonMethod.isLogin(getActivity())){
                PersonalTeamPlayer personalTeamPlayer = teamPlayerListAdapter.getItem(i);
                if(personalTeamPlayer != null){
                    Intent it = new Intent(getActivity(), FriendInforActivity.class);
                    it.putExtra("uid", personalTeamPlayer.uid);
                    startActivity(it);
                }
            }

        }else if(nowItem == CIRCLE_ITEM){

            CircleItemData circleItemData = circleListAdpater.getItem(i);
            if(circleItemData != null){
                Intent it = new Intent(getActivity(), ReplyListActivity.class);
                it.putExtra("circleData", circleItemData);
                // Started for a result so that a deletion made on the reply screen returns to
                // onActivityResult.
                startActivityForResult(it, 8985);
            }

        }
    }

    @Override
    public void preparUISendRequest() {
        // The base pre-request step runs only before the views exist, that is, while the team
        // detail is still being fetched.
        if(!isCreated){
            super.preparUISendRequest();
        }
    }

    @Override
    public void connnectFinish(String url, int code, Object value, String strMsg) {

        // Before the views are built, the base class handles the result; afterwards only the
        // list's loading indicator is stopped.
        if(isCreated){
            personalListView.stopLoading();
        }else {
            super.connnectFinish(url, code, value, strMsg);
        }

        // model 1 means the list is loading more, otherwise it was refreshed
        if ("http://server.teamapp.example/index.php?app=api&mod=Team&act=detail".equals(url) && value != null) {
            // The fetched team replaces any team from the arguments, and initViews builds the
            // headers and sends the three list requests.
            myTeam = (PersonTeam) value;
            initViews();
            personalTeamHeaderView.loadData2Views(myTeam);
        } else if ("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist".equals(url) && value != null) {
            if (personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                teamPlayerListAdapter.more((List) value);
            } else {
                teamPlayerListAdapter.refresh((List) value);
            }
        }else if ("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist".equals(url) && value != null) {
            if (personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                circleListAdpater.more((List) value);
            } else {
                circleListAdpater.refresh((List) value);
            }
        } else if ("http://server.teamapp.example/index.php?app=api&mod=Team&act=photos".equals(url) && value != null) {
            if (personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                personTeamPhotoAdapter.more((List) value);
            } else {
                personTeamPhotoAdapter.refresh((List) value);
            }
        }
    }

    @Override
    public void connectFail(String url, HttpException t, String strMsg) {
        super.connectFail(url, t, strMsg);
        personalListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        personalListView.stopLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh refetches the first page of the current mode: an empty uid for players, and 0
        // for posts and photos.
        if(nowItem == MEMBER_ITEM){
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(),null,this,myTeam.weiba_id, "");
        }else if(nowItem == CIRCLE_ITEM){
            AppRequest.StartGetCircleMsgsRequest(getActivity(),null,this,myTeam.weiba_id, 0L);
        }else if(nowItem == PHOTO_ITEM){
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this, 0L, myTeam.weiba_id);
        }else if(nowItem == NEARBY_TEAM_ITEM){
            AppRequest.StartGetNearbyPersonTeamsRequest(getActivity(), null, this);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more passes a cursor taken from the last loaded item: the last uid for players, the
        // last ctime for posts and the last time for photos.
        if(nowItem == MEMBER_ITEM){
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id, teamPlayerListAdapter.getLastUid());
        }else if(nowItem == CIRCLE_ITEM){
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, myTeam.weiba_id, circleListAdpater.getLastCtime());
        }else if(nowItem == PHOTO_ITEM){
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this, personTeamPhotoAdapter.getLastTime(), myTeam.weiba_id);
        }
    }

    public void loadCircleData() {
        // The guard avoids resetting the same adapter, since setAdapter would throw away the
        // list's scroll position.
        if(nowItem != CIRCLE_ITEM){
            nowItem = CIRCLE_ITEM;
            personalListView.setAdapter(circleListAdpater);
        }
    }

    public void loadMemberData() {
        if(nowItem != MEMBER_ITEM){
            nowItem = MEMBER_ITEM;
            personalListView.setAdapter(teamPlayerListAdapter);
        }
    }

    @Override
    public void onClick(int id) {
        // The ids come from the middle buttons view; any other id is ignored.
        switch (id){
            case R.id.personal_circle_button:
                loadCircleData();
                break;
            case R.id.person_member_button:
                loadMemberData();
                break;
        }
    }

}

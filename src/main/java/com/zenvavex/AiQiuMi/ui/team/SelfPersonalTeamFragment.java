/*
 * Shows the logged-in user's own team in one XListView, with a team header and a row of middle
 * buttons above it. The buttons swap the list's adapter among circle posts, members and nearby
 * teams, and nowItem records which one is showing so that refresh, load-more and item clicks go to
 * the matching data. Every network response comes back through connnectFinish, which picks the
 * adapter by request URL and either appends or replaces depending on the list's load model. An
 * event listener is registered on the message receiver when data is created and removed in
 * onDestroyView, which also cancels requests and clears the adapters. Album picks return through
 * onActivityResult and are queued for upload against the team.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPhoto;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.task.PersonTeamUploadPhotsTask;
import com.zenvavex.AiQiuMi.task.UploadPhotosTask;
import com.zenvavex.AiQiuMi.task.UploadTaskItem;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.EmptyAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.NearbyPersonalTeamAdapter1;
import com.zenvavex.AiQiuMi.ui.adapter.PersonTeamPhotoAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalTeamPlayerListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelfPersonalTeamFragment  extends BaseFragment implements XListView.IXListViewListener,
        PersonalMiddleButtonsView.PersonTeamButtonClickListener{
    private PersonTeam myTeam;
    private PersonalTeamHeaderView personalTeamHeaderView;
    private NearbyPersonalTeamAdapter1 nearbyPersonalTeamAdapter;
    @ViewInject(R.id.title_view) private TextView titleView;
    @ViewInject(R.id.personal_list_view) private XListView personalListView;
    private PersonalMiddleButtonsView personalMiddleButtonsView;
    private CircleListAdpater circleListAdpater;
    /**
     * Tab identifiers kept in nowItem. The start value of -1 matches none of the others, so the
     * first loadCircleData call passes its change check.
     */
    private static final int MEMBER_ITEM = 0;
    private static final int CIRCLE_ITEM = 1;
    private static final int PHOTO_ITEM = 2;
    private static final int NEARBY_TEAM_ITEM = 3;
    private static final int NONE_ITEM = -1;
    private int nowItem = -1;
    private PersonalTeamPlayerListAdapter teamPlayerListAdapter;
    private PersonTeamPhotoAdapter personTeamPhotoAdapter;
    private String cameraFilePath;
    /**
     * Set once initViews has built the views for an existing team. preparUISendRequest reads it so
     * that the base loading UI appears only for the first request.
     */
    private boolean isCreated = false;
    /**
     * Filled only by responses from the team search endpoint in connnectFinish.
     */
    private NearbyPersonalTeamAdapter1 searchPersonlTeamAdapter;
    private View searchHeadView;
    @Override
    protected int getRootViewLayout() {
        return R.layout.personal_team_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
        titleView.setText(R.string.my_team_label);
        initViews();
    }

    /**
     * Everything depends on the login user's team. If it is null, no headers, adapters or requests
     * are created and isCreated stays false.
     */
    private void initViews() {
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
        User loginUser = aiQiuMiApplication.getLoginUser();
        myTeam = loginUser.myTeam;
        if(myTeam != null ) {
            personalTeamHeaderView =  new PersonalTeamHeaderView((BaseActivity) getActivity());
            personalTeamHeaderView.setStatus(myTeam.isfollow == 2);
            personalMiddleButtonsView = new PersonalMiddleButtonsView((BaseActivity) getActivity(), this);
            // Both headers are added as not selectable, so they sit above whichever adapter is
            // swapped in later.
            personalListView.addHeaderView(personalTeamHeaderView.getView(), null, false);
            personalListView.addHeaderView(personalMiddleButtonsView.getView(), null, false);
            personalListView.setXListViewListener(this);
            // A placeholder adapter is set until initAllAdapter has created the real ones and
            // loadCircleData has installed the circle adapter.
            personalListView.setAdapter(new EmptyAdapter());
            initAllAdapter();
            // Members, photos and nearby teams are prefetched with first-page cursors, and
            // loadCircleData then makes circle posts the visible tab and fetches them.
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id, "");
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this, 0, myTeam.weiba_id);
            AppRequest.StartGetNearbyPersonTeamsRequest(getActivity(), null, this);
            loadCircleData();
            // This runs after initAllAdapter, so teamPlayerListAdapter already exists. Its
            // headline button is shown only when isfollow is 2.
            if(myTeam.isfollow == 2) {
                if(teamPlayerListAdapter != null) {
                    teamPlayerListAdapter.isShowHeadLineButton(true);
                }
            }else{
                if(teamPlayerListAdapter != null) {
                    teamPlayerListAdapter.isShowHeadLineButton(false);
                }
            }
            isCreated = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views exist only when a team was found. Reloading the header on each resume shows
        // any changes to myTeam made while another page was open.
        if(personalTeamHeaderView != null) {
            personalTeamHeaderView.loadData2Views(myTeam);
        }

        if(personalMiddleButtonsView != null) {
            personalMiddleButtonsView.loadAlertNewView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener list is reached through the receiver class itself, so leaving the anonymous
        // listener in it would keep this fragment reachable and call it after its view is gone.
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist");
        AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist");
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=photos");
        AppRequest.cancelRecentlyRequest("http://server.teamapp.example/index.php?app=api&mod=Team&act=index");
        if(personTeamPhotoAdapter != null) {
            personTeamPhotoAdapter.clear();
        }
        if(teamPlayerListAdapter != null ) {
            teamPlayerListAdapter.clear();
        }
        if(circleListAdpater != null ) {
            circleListAdpater.clear();
        }
        if(nearbyPersonalTeamAdapter != null) {
            nearbyPersonalTeamAdapter.clear();
        }
        if(searchPersonlTeamAdapter != null) {
            searchPersonlTeamAdapter.clear();
        }
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void refreshData(int type) {
            if(type == 1) {
                if(nowItem == CIRCLE_ITEM) {
                    AppRequest.StartGetCircleMsgsRequest(getActivity(), null, SelfPersonalTeamFragment.this,
                            myTeam.weiba_id, 0);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            // 8985 is the request code used when onItemClick opens ReplyListActivity. The returned
            // "delete" item is removed from the circle data by equality and the list is redrawn.
            if(requestCode == 8985 && data != null) {
                circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
                circleListAdpater.notifyDataSetChanged();
            } else if(requestCode == 1 && data != null) {
                ArrayList<ImageItem> selectedPhotos = data.getParcelableArrayListExtra("selectedPhotos");
                if(selectedPhotos != null) {
                    UploadPhotosTask personTeamUploadPhotsTask = PersonTeamUploadPhotsTask.getInstance(getActivity().getApplicationContext());
                    // The id is taken once before the loop, so every photo from one pick shares a
                    // single post id while each item records its own time.
                    long id = System.currentTimeMillis();
                    for(ImageItem imageItem: selectedPhotos){
                        UploadTaskItem uploadTaskItem = new UploadTaskItem();
                        uploadTaskItem.setImagePath(imageItem.imagePath);
                        uploadTaskItem.setPostId(String.valueOf(id));
                        uploadTaskItem.setTime(System.currentTimeMillis());
                        uploadTaskItem.setWid(myTeam.weiba_id);
                        personTeamUploadPhotsTask.addTask(uploadTaskItem);
                        personTeamUploadPhotsTask.start();
                    }
                }
            }
        }
       
        
    }

    @OnItemClick(R.id.personal_list_view) public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks go to whichever adapter nowItem says is showing. Clicks on the photo tab do
        // nothing.
        if(nowItem == MEMBER_ITEM) {
            if(CommonMethod.isLogin(getActivity())) {
                PersonalTeamPlayer personalTeamPlayer = teamPlayerListAdapter.getItem(position);
                if(personalTeamPlayer != null) {
                    AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
                    User loginUser = aiQiuMiApplication.getLoginUser();
                    // Tapping yourself opens your own user center. Tapping any other member opens
                    // the friend page for that member's uid.
                    if(TextUtils.equals(loginUser.uid, personalTeamPlayer.uid)) {
                        startActivity(new Intent(getActivity(), UserCenterActivity.class));
                    }else{
                        Intent it = new Intent(getActivity(), FriendInforActivity.class);
                        it.putExtra("uid", personalTeamPlayer.uid);
                        startActivity(it);
                    }
                }
            }
        }else if(nowItem == CIRCLE_ITEM) {
            CircleItemData circleItemData = circleListAdpater.getItem(position);
            if(circleItemData != null) {
                Intent it = new Intent(getActivity(), ReplyListActivity.class);
                it.putExtra("circleData", circleItemData);
                // Started for a result so that a post deleted in the reply list can be removed on
                // return under code 8985.
                startActivityForResult(it, 8985);
            }
        }else if(nowItem == NEARBY_TEAM_ITEM) {
            PersonTeam personTeam = nearbyPersonalTeamAdapter.getItem(position);
            if(personTeam != null) {
                Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
                it.putExtra("team", personTeam);
                it.putExtra("team_manger", personTeam.admin_user);
                startActivity(it);
            }
        }
    }

    @Override
    public void preparUISendRequest() {
        // After the first build, requests skip the base class's loading UI.
        if(!isCreated) {
            super.preparUISendRequest();
        }
    }

    @Override
    public void connnectFinish(String url, int code, Object o, String msg) {
        super.connnectFinish(url, code, o, msg);
        // Every response, of any kind, ends the list's refresh or load-more state. A null payload
        // changes no data.
        personalListView.stopLoading();
        if("http://server.teamapp.example/index.php?app=api&mod=Team&act=detail".equals(url) && o != null) {
            // A team detail response replaces myTeam and runs initViews again with it.
            myTeam = (PersonTeam) o;
            initViews();
            personalTeamHeaderView.loadData2Views(myTeam);
        }else  if("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist".equals(url) && o != null) {
            // MODEL_LOAD_MORE means the request came from onLoadMore, so results are appended with
            // more. Otherwise they replace the list with refresh.
            if(personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                teamPlayerListAdapter.more((List<PersonalTeamPlayer>) o);
            }else{
                teamPlayerListAdapter.refresh((List<PersonalTeamPlayer>) o);
            }
        }else  if("http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist".equals(url) && o != null) {
            if(personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                circleListAdpater.more((List<CircleItemData>) o);
            }else{
                circleListAdpater.refresh((List<CircleItemData>) o);
            }
        }else  if("http://server.teamapp.example/index.php?app=api&mod=Team&act=photos".equals(url) && o != null) {
            if(personalListView.getModel() == XListView.MODEL_LOAD_MORE) {
                personTeamPhotoAdapter.more((List<PersonalTeamPhoto>) o);
            }else{
                personTeamPhotoAdapter.refresh((List<PersonalTeamPhoto>) o);
            }
        }else  if("http://server.teamapp.example/index.php?app=api&mod=Team&act=nearby".equals(url) && o != null) {
            List<PersonTeam> tmpList = (List<PersonTeam>) o;
            // The user's own team is removed by equality, so it never appears among nearby teams.
            // Nearby results are always replaced, never appended.
            tmpList.remove(myTeam);
            nearbyPersonalTeamAdapter.refresh(tmpList);
        }else if("http://server.teamapp.example/index.php?app=api&mod=Team&act=index".equals(url) && o != null) {
            List<PersonTeam> tmpList = (List<PersonTeam>) o;
            searchPersonlTeamAdapter.refresh(tmpList);
        }

    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        personalListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        personalListView.stopLoading();
    }

    @Override
    public void onRefresh() {
        if(nowItem == MEMBER_ITEM) {
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id, "");
        }else if(nowItem == CIRCLE_ITEM) {
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, myTeam.weiba_id, 0);
        }else if(nowItem == PHOTO_ITEM) {
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this, 0, myTeam.weiba_id);
        }else if(nowItem == NEARBY_TEAM_ITEM) {
            AppRequest.StartGetNearbyPersonTeamsRequest(getActivity(), null, this);
        }
    }

    @Override
    public void onLoadMore() {
        if(nowItem == MEMBER_ITEM) {
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id,
                    teamPlayerListAdapter.getLastUid());
        }else if(nowItem == CIRCLE_ITEM) {
            AppRequest.StartGetCircleMsgsRequest(getActivity(), null, this, myTeam.weiba_id,
                    circleListAdpater.getLastCtime());
        }else if(nowItem == PHOTO_ITEM) {
            AppRequest.StartGetPersonalTeamPhotosRequest(getActivity(), null, this,
                 personTeamPhotoAdapter.getLastTime(), myTeam.weiba_id);
        }
    }

    @OnClick(R.id.camera_button) public void cameraClick(View view){
        // Posting requires both a login and a team, and ReleaseMessageActivity receives the team's
        // id to preselect.
        if(CommonMethod.isLogin(getActivity()) && myTeam != null) {
            Intent it = new Intent(getActivity(), ReleaseMessageActivity.class);
            it.putExtra("willSelectTeamId", myTeam.weiba_id);
            startActivity(it);
        }
    }

    @OnClick(R.id.back) public void back(View view) {
        getActivity().onBackPressed();
    }
    
    public void loadCircleData() {
        // Selecting the tab that is already showing does nothing, so repeated taps neither reset
        // the adapter nor reload.
        if(nowItem != CIRCLE_ITEM) {
            nowItem = CIRCLE_ITEM;
            personalListView.setAdapter(circleListAdpater);
            onRefresh();
        }
    }

    public void loadMemberData() {
        if(nowItem != MEMBER_ITEM) {
            nowItem = MEMBER_ITEM;
            personalListView.setAdapter(teamPlayerListAdapter);
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, myTeam.weiba_id, "");
            onRefresh();
        }
    }

    public void openManagePage() {
        // The manage page receives the current myTeam and leaves nowItem and the visible list
        // unchanged.
        Intent it = new Intent(getActivity(), PersonalManageActivity.class);
        it.putExtra("team", myTeam);
        getActivity().startActivity(it);
    }

    public void loadNearbyTeam() {
        if(nowItem != NEARBY_TEAM_ITEM) {
            nowItem = NEARBY_TEAM_ITEM;
            personalListView.setAdapter(nearbyPersonalTeamAdapter);
            onRefresh();
        }
    }

    /**
     * Each adapter starts on its own empty list. This needs myTeam to be non-null, and the nearby
     * adapter shows its invite button only when isfollow is 2.
     */
    private void initAllAdapter() {
        circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
        teamPlayerListAdapter = new PersonalTeamPlayerListAdapter(new ArrayList<PersonalTeamPlayer>(), getActivity());
        personTeamPhotoAdapter = new PersonTeamPhotoAdapter(new ArrayList<PersonalTeamPhoto>(), getActivity());
        nearbyPersonalTeamAdapter = new NearbyPersonalTeamAdapter1(new ArrayList<PersonTeam>(), getActivity());
        if(myTeam.isfollow == 2) {
            nearbyPersonalTeamAdapter.showIntvistPlayButton(true);
        }
        searchPersonlTeamAdapter = new NearbyPersonalTeamAdapter1(new ArrayList<PersonTeam>(), getActivity());
    }

    public void addSearchHeaderView() {
    }

    public void removeSearchHeaderView() {
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.personal_circle_button :
                removeSearchHeaderView();
                loadCircleData();
                break;
            case R.id.person_member_button:
                removeSearchHeaderView();
                loadMemberData();
                break;
            case R.id.nearby_team_button:
                addSearchHeaderView();
                loadNearbyTeam();
                break;
            case R.id.personal_manage_button:
                openManagePage();
                break;
        }
    }
}

/*
 * Lists the members of one team in a pull-to-refresh list and opens a profile screen when a member
 * is tapped. onCreatedData reads the cached user record and the "infor" team argument, installs an
 * empty adapter, and starts a refresh. onRefresh and onLoadMore request pages of players;
 * connnectFinish stops the loading indicator, shows the title buttons only to the team's level-3
 * member, and then replaces or appends rows depending on the list's mode. onResume logs an
 * analytics event and refreshes again.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalTeamPlayerListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTeamMemberFragment extends BaseFragment implements XListView.IXListViewListener , AdapterView.OnItemClickListener{

    @ViewInject(R.id.personal_team_circle)
    protected XListView listView;
    public PersonalTeamPlayerListAdapter teamPlayerListAdapter;
    /**
     * The team record from the "infor" argument. It supplies team_id for every request and the
     * is_teamer/level flags that decide whether title buttons appear.
     */
    private PersonalTeamInfor infor;
    private UserInfor userInfor;

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {

        // Reads the cached user-center JSON and parses "user" from it when non-empty. On a parse
        // failure the error is printed and userInfor stays null, which is then what the adapter
        // receives.
        String cacheStr = ZdfFileUtils.readFile(getActivity().getCacheDir() + Value.USER_CENTER_CACHE_FILE).toString();
        if (!TextUtils.isEmpty(cacheStr)) {
            ZdfJson<UserInfor> zdfJson = new ZdfJson<UserInfor>(getActivity().getApplicationContext(), cacheStr);
            try {
                userInfor = zdfJson.getObject("user", UserInfor.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        infor = (PersonalTeamInfor) getArguments().getParcelable("infor");
        listView.setXListViewListener(this);
        // The adapter starts empty, and every row comes from connnectFinish.
        teamPlayerListAdapter = new PersonalTeamPlayerListAdapter(new ArrayList<PersonalTeamPlayer>(), getActivity());
        teamPlayerListAdapter.setUserInfor(userInfor);
        listView.setAdapter(teamPlayerListAdapter);
        listView.setOnItemClickListener(this);
        listView.pullRefreshing();
    }

    @Override
    public void connnectFinish(String url, int code, Object o, String msg) {
        super.connnectFinish(url, code, o, msg);
        listView.stopLoading();
        // Title buttons appear only when the viewer is a member of this team (is_teamer 1) and has
        // level 3. Every other combination hides them.
        if (infor.is_teamer == 1 && infor.level == 3) {
            if(teamPlayerListAdapter != null) {
                teamPlayerListAdapter.isShowHeadLineButton(true);
            }
        } else {
            if(teamPlayerListAdapter != null) {
                teamPlayerListAdapter.isShowHeadLineButton(false);
            }
        }
        // The list's mode picks the update: a load-more response is appended to the rows, and any
        // other response replaces them.
        if(listView.getModel() == XListView.MODEL_LOAD_MORE){
            teamPlayerListAdapter.more((List<PersonalTeamPlayer>) o);
        }else{
            teamPlayerListAdapter.refresh((List<PersonalTeamPlayer>) o);
        }
        // team_id is copied to the adapter after each response, so rows always know which team
        // they belong to.
        teamPlayerListAdapter.team_id = infor.team_id;
    }

    @Override
    public void onRefresh() {
        // An empty teamer_count string skips the request. The empty last argument asks for the
        // first page.
        if(infor.teamer_count.length() > 0) {
            AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, infor.team_id + "", "");
        }
    }

    public void onResume() {
        super.onResume();
        EventUtils.setEvent("MyTeamDetail", "memberButtonTap");
        // Refreshes each time the fragment resumes, in addition to the pull refresh started in
        // onCreatedData.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The last loaded member's uid is sent as the paging cursor.
        AppRequest.StartGetPersonalTeamPlayersRequest(getActivity(), null, this, infor.team_id+"", teamPlayerListAdapter.getLastUid());
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.personal_team_circle_layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps are ignored unless CommonMethod.isLogin reports a logged-in user.
        if(CommonMethod.isLogin(getActivity())) {
            PersonalTeamPlayer personalTeamPlayer = teamPlayerListAdapter.getItem(position);
            if (personalTeamPlayer != null) {
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
                User loginUser = aiQiuMiApplication.getLoginUser();
                // TextUtils.equals compares the uids, and it also matches when both are null.
                if (TextUtils.equals(loginUser.uid, personalTeamPlayer.uid) ) {  //点中自己，跳转到个人中心
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    startActivity(intent);
                } else {
                    // Any other member opens the friend screen, keyed by that member's uid.
                    Intent it = new Intent(getActivity(), FriendInforActivity.class);
                    it.putExtra("uid", personalTeamPlayer.uid);
                    startActivity(it);
                }
            }
        }
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("userInfor")){
            // Only the fragment's field is updated; the adapter keeps the userInfor it was given
            // in onCreatedData.
            userInfor = data.getParcelableExtra("userInfor");
            if(userInfor != null){
                getActivity().setResult(Activity.RESULT_OK, data);
            }
        }
    }
}

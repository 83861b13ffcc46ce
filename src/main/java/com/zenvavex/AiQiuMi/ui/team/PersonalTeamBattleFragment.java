/*
 * Lists a team's matches in a pull-to-refresh list with paging and opens a match's detail on tap.
 * Refresh and load-more both call StartTeamBattleRequest with this fragment as the callback. As a
 * result, connnectFinish, connectFail and unAvailableNetwork are where responses land and where
 * the list's loading state ends. Refresh sends an empty time cursor, while load-more sends the
 * adapter's last time to fetch the next page. The "infor" argument supplies the team id for
 * requests and decides whether the add button appears.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalNewBattleAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTeamBattleFragment extends BaseFragment<List<TeamMatch>>
        implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.battle_default_textview)
    private TextView default_text;
    @ViewInject(R.id.add_battle)
    private ImageButton add_battle;
    @ViewInject(R.id.personal_team_notice)
    protected XListView listView;
    /**
     * Stays empty when no user is logged in and is sent as-is with every request.
     */
    private String userId = "";

    private PersonalNewBattleAdapter battleAdapter;
    private ArrayList<TeamMatch> list;
    private PersonalTeamInfor infor;

    /**
     * Request code used when opening a match detail; onActivityResult compares against it.
     */
    private int BATTLE_DETALE = 1;
    private static int RELEASE_NOTICE = 1;

    @Override
    protected int getRootViewLayout() {
        return R.layout.personal_team_notice_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AiQiuMiApplication application = (AiQiuMiApplication) getActivity()
                .getApplication();
        if (application.isLogin()) {
            userId = application.getLoginUser().uid;
        }
        list = new ArrayList<TeamMatch>();
        // The arguments must contain "infor", because showAdd and every request read it directly.
        infor = bundle.getParcelable("infor");
        showAdd();

        listView.setXListViewListener(this);
        battleAdapter = new PersonalNewBattleAdapter(
                new ArrayList<TeamMatch>(), getActivity(), infor);
        listView.setAdapter(battleAdapter);
        listView.setOnItemClickListener(this);

        // onStart also calls onRefresh, so a first-page request goes out each time the fragment
        // starts, including on return from the create or detail screens.
        listView.pullRefreshing();
    }

    private void showAdd() {
        // Only is_teamer == 1 can add a match; any other value hides the button.
        if (infor.is_teamer == 1) {
            add_battle.setVisibility(View.VISIBLE);
        } else {
            add_battle.setVisibility(View.GONE);
        }

    }

    @Override
    public void connnectFinish(String url, int statusCode,
                               List<TeamMatch> content, String msg) {
        super.connnectFinish(url, statusCode, content, msg);
        // Ends the refresh or load-more spinner before the new data is applied.
        listView.stopLoading();
        if (null != content) {
            list.addAll(content);
            // model 1 means the list is loading more items
            if(listView.getModel() == XListView.MODEL_LOAD_MORE){
                battleAdapter.more(content);
            }else{
                // Outside load-more mode, the page replaces the adapter's items instead of being
                // appended.
                battleAdapter.refresh(content);
            }
        }
        // Runs even when content is null, so the empty-state view with its no-data text is updated
        // after a response with no items too.
        CommonMethod.dealEmptyList(getActivity(), battleAdapter, listView,"暂无数据",0,emptyView);
        battleAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.add_battle)
    private void add(View v) {
        Intent i = new Intent(getActivity(), PersonTeamCreateBattleActivity.class);
        i.putExtra("currTeam", infor);
        getActivity().startActivity(i);
    }


    @Override
    public void onRefresh() {
        // An empty time and false ask for the first page, which connnectFinish applies as a
        // refresh.
        AppRequest.StartTeamBattleRequest(getActivity(), null, this, "", false, infor.team_id, userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventUtils.setEvent("MyTeamDetail", "recordButtonTap");
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefresh();

    }

    @Override
    public void onLoadMore() {
        // Passes the adapter's last time as the paging cursor and true where onRefresh passes
        // false.
        AppRequest.StartTeamBattleRequest(getActivity(), null, this,
                battleAdapter.getLastTime(), true, infor.team_id, userId);
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        // The failure paths stop loading as well; otherwise the list would stay in its refreshing
        // or loading state.
        listView.stopLoading();
    }


    @Override
    public void connectFail(String url, HttpException httpException, String msg) {
        super.connectFail(url, httpException, msg);
        listView.stopLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BATTLE_DETALE) {
        }
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when getItem returns null for the tapped position.
        TeamMatch teamMatch = battleAdapter.getItem(position);
        if ( null != teamMatch) {
            Intent it = new Intent(getActivity(), PersonTeamBattleDatileActivity.class);
            it.putExtra("infor", infor);
            it.putExtra("matchId", teamMatch.matchId);
            // Started through the host activity with BATTLE_DETALE; the detail screen receives the
            // same infor together with the match id.
            getActivity().startActivityForResult(it, BATTLE_DETALE);
        }
    }
}

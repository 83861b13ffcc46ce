/*
 * Shows club categories as an expandable list, with every group expanded. On creation it reads the
 * "type" argument, derives cateId as type + 1, registers with EventBus and requests the category
 * list. connnectFinish parses the "list" array into CateporyTeam groups, replaces the adapter and
 * expands every group. Pull-to-refresh repeats the request. CircleListCommentEventBus events
 * update one team's follow state and count in place. onDestroy unregisters, raises flag and
 * cancels the request.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.FoundClubAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XExpandableListView;

import java.util.List;

public class FoundSortFragment extends  BaseFragment<String>  implements XExpandableListView.IXListViewListener {

    @ViewInject(R.id.found_club_Xlist)
    XExpandableListView listView;

    private FoundClubAdapter adapter;
    /**
     * These values equal type + 1 for types 0 to 2, so a refresh asks for the same category as the
     * first load.
     */
    private final int CIRCLE_HOT = 1;//热门
    private final int CIRCLE_FOLLOW = 2;//关注
    private final int CIRCLE_FRIEND = 3;//好友
    /**
     * Sent to the server as a string. If the fragment has no arguments, type and cateId both stay
     * 0 until the first refresh sets cateId to 1.
     */
    private int cateId;


    private int type;
    /**
     * Set in onDestroy. Once true, ParseTeamCatepolyJsonTask returns null from doInBackground, so
     * no adapter is built afterwards.
     */
    private boolean flag = false;

    @Override
    protected int getRootViewLayout() {
        return R.layout.found_notice_club;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle bu = getArguments();
        if (bu != null) {
            type = bu.getInt("type", 0);
            cateId = type + 1;
        }

        // Must be balanced by the unregister in onDestroy, or the bus keeps a reference to this
        // fragment.
        EventBus.getDefault().register(this);
        AppRequest.StartGetTeamListCatetoryRequest(getActivity(), null, this, -1,
                cateId + "");
        // Returning true marks the click as handled, so tapping a header never collapses its
        // group.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Uses the adapter built by the last successful response. Its groups and sublists
                // match the on-screen positions.
                Team team = adapter.getList().get(groupPosition).sublist
                        .get(childPosition);
                // For logged-out users nothing opens, but the click is still consumed.
                if (CommonMethod.isLogin(getActivity())) {
                    EventUtils.setEvent("clubButtonTap", "ClubDetail", team.weiba_id);
                    Intent it = new Intent(getActivity(), TeamDetailActivity.class);
                    it.putExtra("teamData", team);
                    it.putExtra("teamId", team.weiba_id);
                    // These indices are the same pair that onEventMainThread uses to find a team
                    // in the adapter.
                    it.putExtra("groupposition", groupPosition);
                    it.putExtra("childpositon", childPosition);
                    it.putExtra("source", team.source);
                    getActivity().startActivity(it);
                }
                return true;
            }

        });
        listView.setXListViewListener(this);
    }
    public void onEventMainThread(CircleListCommentEventBus event) {
        if (event != null) {
            Team data = event.cateporyTeam;
            int position = event.position;
            int ChildPosition = event.ChildPosition;
            // Returns silently if nothing is loaded yet or the indices fall outside the current
            // list. For example, a refresh may have left fewer groups than the event expects.
            if (adapter == null || adapter.getList() == null || position < 0
                    || position >= adapter.getList().size()
                    || adapter.getList().get(position).sublist == null || ChildPosition < 0
                    || ChildPosition >= adapter.getList().get(position).sublist.size()) {
                return;
            }
            Team team = adapter.getList().get(position).sublist.get(ChildPosition);
            // The id check keeps an index that now points at a different team from copying the
            // wrong state. notifyDataSetChanged runs either way.
            if (team.weiba_id.equals(data.weiba_id)) {
                team.isfollow = data.isfollow;
                team.count = data.count;
            }
            adapter.notifyDataSetChanged();

        }
    }
    @Override
    public void connnectFinish(String url, int httpCode, String resultCode,
                               String msg) {
        // Stops the pull header before parsing, so it stops even when no data comes back.
        listView.stopRefresh();
        ZdfJson<CateporyTeam> json = new ZdfJson<CateporyTeam>(getActivity(),
                resultCode);
        // A missing "list" key yields an empty string. If parsing gives null, the old adapter
        // stays on screen.
        String repsonseXML = json.getString("list", "");
        List<CateporyTeam> datas = JSON.parseArray(repsonseXML,
                CateporyTeam.class);
        for (int i = 0; datas != null && i < datas.size(); i++) {
            datas.get(i).sublist = datas.get(i).sublist;
        }
        // Wrapped in try so a failed dialog dismissal cannot stop the list update below.
        try {
            if (isShowDialog && mActivity != null) {
                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
                isShowDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas != null) {
            // Each response builds a new adapter instead of merging. Groups 0 to groupCount - 1
            // are then expanded one by one.
            adapter = new FoundClubAdapter(getActivity(), datas);
            listView.setAdapter(adapter);
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }
    /**
     * Parses a JSON string in doInBackground and applies the result on the main thread in
     * onPostExecute. It uses the same dismiss, set-adapter and expand steps as connnectFinish.
     */
    private class ParseTeamCatepolyJsonTask extends
            AsyncTask<String, Void, List<CateporyTeam>> {
        @Override
        protected void onPostExecute(List<CateporyTeam> result) {
            try {
                if (isShowDialog && mActivity != null) {
                    mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
                    isShowDialog = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                adapter = new FoundClubAdapter(getActivity(), result);
                listView.setAdapter(adapter);
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
            }
        }

        @Override
        protected List<CateporyTeam> doInBackground(String... params) {
            if (!flag) {
                ZdfJson<CateporyTeam> json = new ZdfJson<CateporyTeam>(
                        getActivity().getApplicationContext(), params[0]);
                List<CateporyTeam> datas = json.getList("list",
                        CateporyTeam.class);
                return datas;
            }
            return null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        flag = true;
        AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
    }

    @Override
    public void onRefresh() {
        // Maps type 0, 1 and 2 to categories 1, 2 and 3. Any other type keeps the cateId set at
        // creation.
        switch (type) {
            case 0:
                cateId = CIRCLE_HOT;
                break;
            case 1:
                cateId = CIRCLE_FOLLOW;
                break;
            case 2:
                cateId = CIRCLE_FRIEND;
                break;

            default:
                break;
        }
        AppRequest.StartGetTeamListCatetoryRequest(getActivity(), null, this, -1,
                cateId + "");
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Both failure paths stop the pull header, so it does not keep spinning after an error or with
     * no network.
     */
    @Override
    public void connectFail(String url, HttpException httpErrror, String strMsg) {
        super.connectFail(url, httpErrror, strMsg);
        listView.stopRefresh();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        listView.stopRefresh();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event each time the fragment resumes, not only the first time.
        EventUtils.setEvent("Home", "clubButtonTap");
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}

/*
 * Shows the logged-in user's circle teams in a pull-to-refresh list and keeps the set of team ids
 * the user has ticked. onCreatedData seeds the set, hands that same set to CircleTeamAdapter and
 * starts the first load through onRefresh. The answer arrives in connnectFinish as a String, which
 * the adapter takes through refreshData. Item clicks flip the row's check box and add or remove
 * the team's weiba_id in the shared set, which callers read with getSelectedTeams or extend with
 * addFavTeamId.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.CircleTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.HashSet;

public class FavTeamFragment extends BaseFragment<String> implements XListView.IXListViewListener {

    @ViewInject(R.id.friend_list_view)
    private XListView teamListView;

    private CircleTeamAdapter adapter;

    /**
     * The adapter is given this same object, so ids added here or through addFavTeamId are what
     * the adapter sees. Being a set, an id added twice is kept once.
     */
    public HashSet<String> selectedTeamIds = new HashSet<String>();





    @Override
    protected int getRootViewLayout() {
        return R.layout.release_message_friend_layout;
    }

    @Override
    protected void onCreatedData(Bundle state) {
        int selectCircleLimit = 3;
        int hasSelectedTeamCount = selectCircleLimit - selectedTeamIds.size();
        // This id goes into the set before the adapter is built, so it already counts in the size
        // check made in onItemClick.
        selectedTeamIds.add("80811");
        // With items not focusable, inner widgets such as the check box do not take focus, so a
        // tap reaches the list's item click handler.
        teamListView.setItemsCanFocus(false);
        teamListView.setXListViewListener(this);

        adapter = new CircleTeamAdapter(getActivity(), "", selectedTeamIds);
        teamListView.setAdapter(adapter);
        // The list fills only once connnectFinish receives a non-null answer.
        onRefresh();
    }

    @OnItemClick(R.id.friend_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Team team = adapter.getItem(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // The limit is checked only when ticking, so unticking always works. For example, with 6
        // ids, a tap on a checked row drops the set to 5, while a tap on an unchecked row shows
        // the toast and changes nothing.
        if(!checkBox.isChecked()) {
            // at most 6 teams can be selected
            if(selectedTeamIds.size() == 6) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.release_message_select_circle_limit), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The new check box state, not the set, decides whether the id is added or removed, so the
        // box and the set must agree for each row.
        checkBox.setChecked(!checkBox.isChecked());
        if(checkBox.isChecked()) {
            selectedTeamIds.add(team.weiba_id);
        }else{
            selectedTeamIds.remove(team.weiba_id);
        }
    }

    @Override
    public void connnectFinish(String methodName, int requestCode,
            String resultObject, String message) {
        // Loading is stopped first, so the pull header ends even when the answer is null and the
        // rows are left as they were.
        teamListView.stopLoading();
        if (adapter != null && resultObject != null) {
            adapter.refreshData(resultObject);
        }
    }
    @Override
    public void connectFail(String methdName, HttpException e, String msg) {
        super.connectFail(methdName, e, msg);
        teamListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        teamListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onRefresh() {
        AiQiuMiApplication applicationContext = (AiQiuMiApplication) getActivity().getApplicationContext();
        User loginUser = applicationContext.getLoginUser();
        // Without a logged-in user no request is sent, so none of the network callbacks runs.
        if(loginUser != null){
            AppRequest.StartGetCirleTeamListRequest(getActivity(), null, this, "1");
        }
    }

    @Override
    public void onLoadMore() {

    }

    public void addFavTeamId(String selectTeamId) {
        selectedTeamIds.add(selectTeamId);
    }

    /**
     * Returns the field itself, so changes a caller makes reach this fragment and its adapter.
     */
    public HashSet<String> getSelectedTeams(){
        return selectedTeamIds;
    }
}

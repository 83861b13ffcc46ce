/*
 * Lists the user's friends with check boxes for choosing people to mention in a message, and keeps
 * the ticked ones in atFirends. When the parent is an EditFragment, each tick or untick is
 * mirrored into that parent's EmoticonsEditText. The fragment also registers as that text's delete
 * listener, so removing a name from the text drops the person from the set and from the adapter.
 * Friends are requested in onRefresh and delivered as a list to connnectFinish, which refreshes
 * the adapter.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.ReleaseMessageFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FriendFragment extends BaseFragment<List<NearbyPeople>> implements XListView.IXListViewListener, EmoticonsEditText.DeleteAtPeopleListener {

    @ViewInject(R.id.friend_list_view)
    private XListView friendListView;
    private ReleaseMessageFriendAdapter releaseMessageFriendAdapter;
    /**
     * Holds the people ticked in the list; delete below matches entries by uname, while
     * onItemClick adds and removes the adapter's own items.
     */
    private HashSet<NearbyPeople> atFirends = new HashSet<NearbyPeople>();

    private EditFragment editFragment;

    @Override
    protected int getRootViewLayout() {
        return R.layout.release_message_friend_layout;
    }

    @Override
    protected void onCreatedData(Bundle state) {
        releaseMessageFriendAdapter = new ReleaseMessageFriendAdapter(new ArrayList<NearbyPeople>(), getActivity());
        friendListView.setXListViewListener(this);
        friendListView.setAdapter(releaseMessageFriendAdapter );
        // The request goes out before the parent lookup below. When the parent is not an
        // EditFragment, editFragment stays null and clicks only update atFirends.
        onRefresh();
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof EditFragment){
            editFragment = (EditFragment) parentFragment;
            editFragment.getEmoticonsEditText().setDeleteAtPeopleListener(this);
        }
    }


    @OnItemClick(R.id.friend_list_view)
    public  void onItemClick(AdapterView<?> adapterView, View view, int position, long l){
        NearbyPeople nearbyPeople = releaseMessageFriendAdapter.getItem(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // The new check state picks the branch: checking adds the person to the set and inserts
        // the mention in the edit text, and unchecking removes both.
        checkBox.setChecked(!checkBox.isChecked());
        if(checkBox.isChecked()) {
            atFirends.add(nearbyPeople);
            if(editFragment != null) {
                editFragment.getEmoticonsEditText().addAtPeople(nearbyPeople);
            }
        }else{
            atFirends.remove(nearbyPeople);
            if(editFragment != null) {
                editFragment.getEmoticonsEditText().deleteAtPeople(nearbyPeople);
            }
        }
    }


    @Override
    public void connnectFinish(String methodName, int requestCode,
                               List<NearbyPeople> resultObject, String message) {
        friendListView.stopLoading();
        if (releaseMessageFriendAdapter != null && resultObject != null) {
            // A null answer leaves the rows already shown in place.
            releaseMessageFriendAdapter.refresh(resultObject);
        }

    }
    @Override
    public void connectFail(String methdName, HttpException e, String msg) {
        super.connectFail(methdName, e, msg);
        friendListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        friendListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onRefresh() {
        // The request carries no page argument, and onLoadMore does nothing, so every load is this
        // same call.
        AppRequest.StartGetFriendsRequest(getActivity(), null, this);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Returns the set itself, so callers see later ticks and deletions.
     */
    public HashSet<NearbyPeople> getAtFirends(){
        return atFirends;
    }

    @Override
    public void delete(String name) {
        // A null or empty name is ignored. Otherwise the first person whose uname equals the name
        // is removed, and the adapter gets the updated set so it can redraw its check boxes.
        if(TextUtils.isEmpty(name))
            return;
        for(NearbyPeople nearbyPeople : atFirends) {
            if(nearbyPeople.uname.equals(name)) {
                atFirends.remove(nearbyPeople);
                releaseMessageFriendAdapter.setAtFriends(atFirends);
                // The break right after the removal is needed, because continuing a for-each over
                // a HashSet just changed would throw ConcurrentModificationException. It also
                // means only one person is removed per name.
                break;
            }
        }
    }
}

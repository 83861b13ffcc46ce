/*
 * Shows the logged-in user's friends in a swipe-back screen, with a search box above the list;
 * tapping a friend opens that friend's profile. The activity only hosts the fragment and hands it
 * the intent extras as arguments. In the fragment, onCreatedData builds the list and puts it into
 * its refreshing state, onRefresh sends the friends request with the fragment as callback, and
 * connnectFinish loads the answer into the adapter and shows or hides the empty view. Typing in
 * the header box filters the adapter, and onDestroyView clears the adapter and cancels the friends
 * request.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.InvitFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class InvitFriendsActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after a restore the fragment manager
        // re-adds the saved one, and adding again would stack a second copy over
        // android.R.id.content.
        if (savedInstanceState == null) {
            final InvitFriendsFragment fragment = new InvitFriendsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Typing the base class with List<NearbyPeople> makes it hand the parsed friends straight to
     * connnectFinish. The fragment is also its own refresh, text and item-click listener.
     */
    public static class InvitFriendsFragment extends BaseFragment<List<NearbyPeople>> implements XListView.IXListViewListener, TextWatcher, AdapterView.OnItemClickListener {

        @ViewInject(R.id.friend_list_view)
        private XListView friendListView;

        @ViewInject(R.id.empty_view)
        private TextView emptyView;

        private InvitFriendAdapter invitFriendAdapter;

        private ClearEditText searchEditView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.invit_friends_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // The header is inflated with no parent because the list, not a container, attaches
            // it.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
            searchEditView = ((ClearEditText) headerView.findViewById(R.id.search_edit_view));
            searchEditView.addTextChangedListener(this);
            // The header is added as non-selectable, so tapping it fires no item click. XListView's
            // item clicks give positions past it.
            friendListView.addHeaderView(headerView, null, false);
            friendListView.setXListViewListener(this);
            // The adapter starts with an empty list and gets rows only through refresh in
            // connnectFinish; search works on whatever it holds.
            invitFriendAdapter = new InvitFriendAdapter(new ArrayList<NearbyPeople>(), ((BaseActivity)getActivity()));
            friendListView.setOnItemClickListener(this);
            friendListView.setAdapter(invitFriendAdapter);
            // The list shows as refreshing on open; connnectFinish, connectFail and
            // unAvailableNetwork each call stopLoading to end that state.
            friendListView.pullRefreshing();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            invitFriendAdapter.clear();
            // Cancels, by its address, the friends request that onRefresh sends.
            AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Friendships&act=index");
        }

        @Override
        public void connnectFinish(String url, int code, List<NearbyPeople> nearbyPeoples, String msg) {
            // stopLoading runs before the null check, so the refreshing state ends even when the
            // answer has no list.
            friendListView.stopLoading();
            if( nearbyPeoples != null ) {
                // A null result leaves the old list and the empty view unchanged.
                invitFriendAdapter.refresh(nearbyPeoples);
                // The check runs after refresh, so an empty answer such as a list of 0 friends
                // shows the empty view.
                if (invitFriendAdapter.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void connectFail(String url, HttpException ex, String msg) {
            // The base class handles the failure first; here only the loading state ends, and the
            // rows already shown stay.
            super.connectFail(url, ex, msg);
            friendListView.stopLoading();
        }

        @Override
        public void unAvailableNetwork() {
            super.unAvailableNetwork();
            friendListView.stopLoading();
        }

        @Override
        public void preparUISendRequest() {}

        @Override
        public void onRefresh() {
            User loginUser = ((AiQiuMiApplication)getActivity().getApplication()).getLoginUser();
            // With no logged-in user no request is sent.
            if (loginUser != null) {
                // The fragment is the callback, so the answer comes back to connnectFinish above;
                // the 1 is the type argument as the call takes it.
                AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, loginUser.uid, 1);
            }
        }

        @OnClick(R.id.left_button)
        public void back(View view) {
            this.getActivity().onBackPressed();
        }

        @Override
        public void onLoadMore() {}


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // search gets the whole current text, not just the changed range, so the filter
            // matches what the box shows.
            invitFriendAdapter.search(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            invitFriendAdapter.search(s.toString());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The friend's uid goes to the profile screen as the "uid" extra; position is passed
            // to the adapter as it comes from the click.
            Intent it = new Intent(mActivity,FriendInforActivity.class);
            it.putExtra("uid", invitFriendAdapter.getItem(position).uid);
            mActivity.startActivity(it);
        }
    }
}

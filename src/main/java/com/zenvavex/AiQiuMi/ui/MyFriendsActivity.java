/*
 * Shows the logged-in user's friend lists in one swipe list view, with a three-tab header that
 * switches between them. A refresh sends three requests, types 1, 2 and 3. connnectFinish reads
 * the type from the end of msg and puts each result into its adapter, keeping the list for item
 * clicks. A tab click swaps which adapter the list view shows and records the tab in
 * lastIndexButtonId. onItemClick reads that field to pick the list and opens FriendInforActivity
 * with the clicked entry's uid.
 */
package com.zenvavex.AiQiuMi.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.UserCenterFriendAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.views.swpie.SwipeListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyFriendsFragment friendsFragment = new MyFriendsFragment();
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores the earlier one, and adding again would stack two copies.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content,  friendsFragment).commit();
    }

    public static class MyFriendsFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{

        private TextView buttonAttetionFriend;
        private TextView buttonAttetionMe;
        private TextView buttonMyAttetion;

        /**
         * View id of the selected tab. It starts on the friends tab because onCreatedData first
         * shows myFriendAdapter, and onClick ignores a click on this id.
         */
        private int lastIndexButtonId;

        private UserCenterFriendAdapter myFriendAdapter;
        private UserCenterFriendAdapter attetionMeAdapter;
        private UserCenterFriendAdapter myAttetionAdapter;

        @ViewInject(R.id.friend_list_view) private SwipeListView friendListView;

        /**
         * Each list holds what its matching adapter shows, numbered by request type: 1 for
         * myAttetionAdapter, 2 for attetionMeAdapter, 3 for myFriendAdapter. Each stays null until
         * its first response with data.
         */
        private ArrayList<NearbyPeople> clickList1;
        private ArrayList<NearbyPeople> clickList2;
        private ArrayList<NearbyPeople> clickList3;

        public MyFriendsFragment() {
            lastIndexButtonId = R.id.button_attetion_friend ;
        }

        @Override
        protected int getRootViewLayout() {
            return R.layout.my_friends_list_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            friendListView.setXListViewListener(this);
            // The tab bar is a header of the list that scrolls with it; passing false makes it
            // unselectable, so tapping it does not reach onItemClick.
            friendListView.addHeaderView(createTabView(), null, false);

            // All three adapters start with empty lists, so any tab can be shown before its
            // response arrives.
            myFriendAdapter = new UserCenterFriendAdapter(new ArrayList<NearbyPeople>(), (BaseActivity) getActivity());
            attetionMeAdapter = new UserCenterFriendAdapter(new ArrayList<NearbyPeople>(), (BaseActivity) getActivity());
            myAttetionAdapter = new UserCenterFriendAdapter(new ArrayList<NearbyPeople>(), (BaseActivity) getActivity());
            friendListView.setAdapter(myFriendAdapter);
            friendListView.setSwipeMode(0);
            friendListView.setOnItemClickListener(this);
            // Called last, after the listener and adapter are in place, so the load it starts can
            // report into this fragment and show its results.
            friendListView.pullRefreshing();
        }

        private View createTabView(){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_friends_tab_layout, null);
            buttonMyAttetion = (TextView) view.findViewById(R.id.button_my_attetion);
            buttonMyAttetion.setOnClickListener(this);
            buttonAttetionMe = (TextView) view.findViewById(R.id.button_attetion_me);
            buttonAttetionMe.setOnClickListener(this);
            buttonAttetionFriend = (TextView) view.findViewById(R.id.button_attetion_friend);
            buttonAttetionFriend.setOnClickListener(this);
            return view;
        }

        @Override
        public void connnectFinish(String url, int code, Object obj, String msg) {
            super.connnectFinish(url, code, obj, msg);
            // Stopping the loading state comes before the null check, so a response without data
            // still ends the refresh indicator.
            this.friendListView.stopLoading();
            if(obj != null){
                // the request type is the last "&"-separated part of msg
                String[] strs = msg.split("&");
                if(strs.length > 0){
                    String type = strs[strs.length-1];
                    if(TextUtils.equals(type, "3")){
                        // The adapter refreshes in place, so the new rows appear at once if this
                        // tab is the one shown.
                        myFriendAdapter.refresh((List<NearbyPeople>) obj);
                        clickList3 = (ArrayList<NearbyPeople>) obj;
                    }else if(TextUtils.equals(type, "2")){
                        attetionMeAdapter.refresh((List<NearbyPeople>) obj);
                        clickList2 = (ArrayList<NearbyPeople>) obj;
                    }else if(TextUtils.equals(type, "1")){
                        myAttetionAdapter.refresh((List<NearbyPeople>) obj);
                        clickList1 = (ArrayList<NearbyPeople>) obj;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicking the tab that is already selected does nothing, so the list keeps its
            // adapter and scroll position.
            if(lastIndexButtonId != id){
                // Each case turns the chosen tab black, the other two grey, puts its adapter on
                // the list and records its id for onItemClick.
                switch (id){
                    case R.id.button_my_attetion:
                        friendListView.setAdapter(myAttetionAdapter);
                        buttonMyAttetion.setTextColor(Color.BLACK);
                        buttonAttetionFriend.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        buttonAttetionMe.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        lastIndexButtonId = R.id.button_my_attetion;
                        break;
                    case R.id.button_attetion_friend:
                        buttonAttetionFriend.setTextColor(Color.BLACK);
                        buttonAttetionMe.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        buttonMyAttetion.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        friendListView.setAdapter(myFriendAdapter);
                        lastIndexButtonId = R.id.button_attetion_friend;
                        break;
                    case R.id.button_attetion_me:
                        buttonAttetionMe.setTextColor(Color.BLACK);
                        buttonAttetionFriend.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        buttonMyAttetion.setTextColor(getActivity().getResources().getColor(R.color.color_929599));
                        friendListView.setAdapter(attetionMeAdapter);
                        lastIndexButtonId = R.id.button_attetion_me;
                        break;
                }
            }
        }

        @OnClick(R.id.title_back_button)
        public void back(View v){
            getActivity().onBackPressed();
        }

        @Override
        public void onRefresh() {
            // All three requests use the uid of the user the application holds as logged in; each
            // result arrives separately in connnectFinish.
            User loginUser =  ((AiQiuMiApplication)getActivity().getApplication()).getLoginUser();
            AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, loginUser.uid, 1);
            AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, loginUser.uid, 2);
            AppRequest.StartGetFriendsRequestByType(getActivity(), null, this, loginUser.uid, 3);
        }

        /**
         * Left empty: each refresh loads the lists whole, with no paging.
         */
        @Override
        public void onLoadMore() {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent(mActivity, FriendInforActivity.class);
            // The uid comes from the list that belongs to the tab now shown, so it matches the
            // rows the user sees.
            if(lastIndexButtonId == R.id.button_my_attetion){
                it.putExtra("uid", clickList1.get(position).uid);
            }else if(lastIndexButtonId == R.id.button_attetion_me){
                it.putExtra("uid", clickList2.get(position).uid);
            }else if(lastIndexButtonId == R.id.button_attetion_friend){
                it.putExtra("uid", clickList3.get(position).uid);
            }
            mActivity.startActivity(it);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Records an analytics event each time the screen comes back to the foreground, not
            // only on first display.
            EventUtils.setEvent("Personal", "friendButtonTap");
        }
    }

}

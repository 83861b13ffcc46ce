/*
 * Shows one user's posts in a pull-to-refresh list. The title and empty text are for the logged-in
 * user's own posts or for someone else's, depending on the "uid" in the launching intent's extras.
 * The host activity only attaches the fragment, and the fragment does the rest. Refresh and
 * load-more call the same AppRequest method with the fragment as callback, and connnectFinish puts
 * each answer into the adapter as a replacement or an appended page, according to the list view's
 * current model. The adapter's data list has two other writers: EventBus comment events replace an
 * entry in place, and the reply screen can report a deleted post for removal.
 */
package com.zenvavex.AiQiuMi.ui.home.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class OwnPostListActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if(savedInstanceState == null){
            OwnPostListFragment ownPostListFragment = new OwnPostListFragment();
            // Forwards the intent extras as the fragment's arguments, which is how "uid" reaches
            // onCreatedData.
            ownPostListFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, ownPostListFragment).commit();
        }
    }

    public static class OwnPostListFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

        @ViewInject(R.id.cirlce_list_view)
        private XListView userCenterListView;
        private User loginUser;
        private CircleListAdpater userCenterCircleListAdpater;
        @ViewInject(R.id.cirlce_title_text_view)
        private TextView title_text;
        private String uid;
        private String empty_text;
        private EmptyView emptyView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.own_post_list_activity;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            AiQiuMiApplication aiQiuMiApplication  = (AiQiuMiApplication) getActivity().getApplication();
            emptyView = new EmptyView(getActivity());
            loginUser  = aiQiuMiApplication.getLoginUser();
            userCenterListView.setOnItemClickListener(this);
            userCenterListView.setXListViewListener(this);
            // The adapter starts empty, and the pullRefreshing call at the end of this method
            // starts the first load.
            userCenterCircleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
            userCenterListView.setXListViewListener(this);
            userCenterListView.setAdapter(userCenterCircleListAdpater);
            userCenterCircleListAdpater.setPhotoFrameItemWidth(130);
            userCenterCircleListAdpater.setPhotoFrameHeight(132);
            // Registered here and unregistered in onDestroyView, so comment events are handled
            // only while the view exists.
            EventBus.getDefault().register(this);
            Bundle bundle= getArguments();
            if (bundle!=null)
            {
                uid=bundle.getString("uid");
            }
            // Dereferences loginUser, so a logged-in user is required. If the arguments carry no
            // "uid", uid stays null, equals returns false, and the other-user title and empty text
            // are used.
            if (loginUser.uid.equals(uid)) {
                title_text.setText("我的帖子");
                empty_text = getString(R.string.empty_post_text);
            } else {
                title_text.setText("TA的帖子");
                empty_text = getString(R.string.empty_post_text_ta);
            }
            userCenterListView.pullRefreshing();
        }

        @Override
        public void onRefresh() {
            // A time of 0 asks for the first page. The double cast through the raw
            // ProcesserCallBack type lets the fragment pass as the generically typed callback, and
            // the cast is unchecked.
            AppRequest.StartGetCircleHOMEMsgsRequest(getActivity(), null, (ProcesserCallBack<List<CircleItemData>>) (ProcesserCallBack) this,uid,Long.parseLong("0"));
        }

        @Override
        public void onLoadMore() {
            // The next page is keyed by the value the adapter returns from getLastCtime.
            AppRequest.StartGetCircleHOMEMsgsRequest(getActivity(), null, (ProcesserCallBack<List<CircleItemData>>) (ProcesserCallBack) this,uid,userCenterCircleListAdpater.getLastCtime());
        }

        @Override
        public void preparUISendRequest() {
        }
        /**
         * Keeps the position of the last comment event received, even when that event is then
         * ignored.
         */
        private int position=0;
        public void onEventMainThread(CircleListCommentEventBus event){
            position=event.position;
            // Ignores positions outside the current list. For example, position 4 with only 3
            // posts loaded returns here, because the list may have been refreshed since the event
            // was sent.
            if (position < 0 || position >= userCenterCircleListAdpater.getDatas().size()) {
                return;
            }
            CircleItemData circleItemData = userCenterCircleListAdpater.getDatas().get(position);
            // Replaces the entry only if the stored post equals the event's post under
            // CircleItemData.equals, so an event whose position now points at a different post
            // changes nothing.
            if(circleItemData.equals(event.circleItemData)){
                userCenterCircleListAdpater.getDatas().set(position, event.circleItemData);
                userCenterCircleListAdpater.notifyDataSetChanged();
            }
        }

        @Override
        public void connnectFinish(String url, int error, Object data, String msg) {
            super.connnectFinish(url, error, data, msg);
            // The loading indicator stops for every response, including failed ones and ones for
            // other URLs.
            userCenterListView.stopLoading();
            // Only responses from the user post list endpoint change the adapter.
            if("http://server.sportsclub.example/index.php?app=api&mod=Club&act=postlistuser".equals(url)){
                if(data!=null)
                {
                    List<CircleItemData> circleItemDatas=(List<CircleItemData>)data;
                    if(userCenterCircleListAdpater!=null){
                            // If the list view is in load-more mode, the page is appended through
                            // more(); otherwise refresh() replaces the data.
                            if(userCenterListView.getModel() == XListView.MODEL_LOAD_MORE){
                                userCenterCircleListAdpater.more(circleItemDatas);
                            }else{
                                userCenterCircleListAdpater.refresh(circleItemDatas);
                            }
                        // Load-more stays enabled only while the adapter reports that more can be
                        // loaded after this page.
                        userCenterListView.setPullLoadEnable(userCenterCircleListAdpater.isCanLoadMore());
                    }
                }
            }
            // Runs for every response, so the empty view follows the adapter's contents even when
            // data is null.
            CommonMethod.dealEmptyList(getActivity(), userCenterCircleListAdpater, userCenterListView, empty_text, 0, emptyView);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Handles the reply screen started in onItemClick, whatever its result code. The post
            // in the "delete" extra is removed from the adapter's list by equality.
            if(requestCode == 8985 && data != null) {
                userCenterCircleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
                userCenterCircleListAdpater.notifyDataSetChanged();
            }
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CircleItemData circleItemData = userCenterCircleListAdpater.getItem(position);
            if(circleItemData!=null) {
                Intent it = new Intent(getActivity(), ReplyListActivity.class);
                it.putExtra("circleData", circleItemData);
                // Sends both the clicked post and its list position, and the answer returns under
                // request code 8985.
                it.putExtra("position",position);
                startActivityForResult(it, 8985);
            }
        }

        @OnClick(R.id.back_icon_image_view)
        private void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onDestroyView() {
            // Unregisters before the base teardown, matching the registration in onCreatedData.
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }
    }
}

/*
 * Shows a pull-to-refresh list of circle posts, first filled from a cached JSON file (for the
 * general list only) and then refreshed over the network. LoadCacheDataTask reads the cache in the
 * background and then creates circleListAdpater on the main thread. connnectFinish, onLoadMore,
 * the event handlers and the result handler all use circleListAdpater, so they depend on that task
 * having finished. onRefresh and onLoadMore send requests through AppRequest with teamId and a
 * time cursor, and connnectFinish either replaces or appends the returned items depending on the
 * list's mode. Changes made elsewhere arrive through EventBus events, the receiver's shared
 * listener list and results from the reply screen.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.ProgressFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.load.HelpActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamCircleListActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The generic type List<CircleItemData> is the payload connnectFinish receives; the two interfaces
 * bring in the list's pull callbacks and the header's tab switch.
 */
@SuppressLint("NewApi")
public class CircleFragment extends ProgressFragment<List<CircleItemData>> implements XListView.IXListViewListener, CircleHeadView.TabChangeListener{

    @ViewInject(R.id.cirlce_list_view)
    protected XListView mListView;


    @ViewInject(R.id.cirlce_title_text_view)
    private TextView cirlceTitleTextView;
    @ViewInject(R.id.circle_title_arrow_view)
    private ImageView rotateRarrowImageView;
    @ViewInject(R.id.back_button)
    private ImageButton backButton;

    /**
     * Adapter for the followed-circle tab; it stays null until LoadCacheDataTask.onPostExecute
     * assigns it.
     */
    protected CircleListAdpater circleListAdpater;
    /**
     * Adapter for the friend tab; it starts with an empty list and only reaches the list view when
     * tabChange gets the friend button id.
     */
    protected CircleListAdpater friendCircleListAdapter;
    private AttentionCircleWindow selectAttentionCircleDialog;

    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Added to AiQiuMiMessageReciver.eventListeners in onResume and removed in onStop, so pushed
     * changes reach the list only between those two calls.
     */
    private AddCircleItemListener addCircleItemListener;

    /**
     * Team id sent with every circle request; an empty value or "0" selects the general list,
     * which is the only case read from the cache file.
     */
    private String teamId = "";

    private CircleHeadView circleHeadView;
    private HomeActivity homeActivity;
    /**
     * Position from the last CircleListCommentEventBus event, kept even when the event is then
     * ignored.
     */
    private int position = 0;

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        super.onCreatedData(savedInstanceState);

        setContentView(R.layout.cirlce_page_layout);
        homeActivity = getActivity() instanceof HomeActivity ? (HomeActivity) getActivity() : null;
        circleHeadView = new CircleHeadView(getActivity(), this);
        mListView.setXListViewListener(this);
        mListView.setFooterDividersEnabled(true);

        addCircleItemListener = new AddCircleItemListener();
        EventBus.getDefault().register(this);

        showHelp();

        if(getActivity() instanceof TeamCircleListActivity) {
            Bundle data = getArguments();
            // Bundle.getLong returns 0 for a missing key, so teamId becomes "0" and the cache task
            // treats the screen as the general list; a team id of 42 becomes "42".
            teamId = String.valueOf(data.getLong("teamId"));
            String teamName = data.getString("teamName");
            // The title switches to team mode only when a name is given: the name replaces the
            // title, the arrow is hidden and the back button is shown.
            if(!TextUtils.isEmpty(teamName)) {
                cirlceTitleTextView.setText(teamName);
                rotateRarrowImageView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        } else if(getActivity() instanceof  HomeActivity) {
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
            User user = aiQiuMiApplication.getLoginUser();
            if(user != null) {
                ArrayList<String> teamIds = new ArrayList<String>();
                if(user.favTeam != null) {
                    for(Team team : user.favTeam) {
                        teamIds.add(team.weiba_id);
                    }
                }
            }
        }
        selectAttentionCircleDialog = new AttentionCircleWindow(this);

        friendCircleListAdapter = new CircleListAdpater(Collections.<CircleItemData>emptyList(), this);
        // Same photo frame size (132 by 130) as the main adapter gets in LoadCacheDataTask.
        friendCircleListAdapter.setPhotoFrameHeight(132);
        friendCircleListAdapter.setPhotoFrameItemWidth(130);

        // Runs off the main thread; its onPostExecute builds circleListAdpater, attaches it and
        // starts the pull refresh.
        new LoadCacheDataTask().execute();
    }

    @Override
    protected void retainData() {

    }

    /**
     * Replaces the item at the event's position only when the item there still equals the event's
     * item, so a position that went stale after a refresh or delete does not overwrite another
     * post. Positions out of range return early; for example, position 5 with 3 items does
     * nothing.
     */
    public void onEventMainThread(CircleListCommentEventBus event) {
        position = event.position;
        if(position < 0 || position >= circleListAdpater.getDatas().size()) {
            return;
        }
        CircleItemData circleItemData = circleListAdpater.getDatas().get(position);
        if(circleItemData.equals(event.circleItemData)) {
            circleListAdpater.getDatas().set(position, event.circleItemData);
            circleListAdpater.notifyDataSetChanged();
        }
    }

    /**
     * Opens the reply list for the tapped item under request code 8985, which onActivityResult
     * matches to remove a post deleted there.
     */
    @OnItemClick(R.id.cirlce_list_view)
    public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        CircleItemData circleItemData = circleListAdpater.getItem(position);
        if(circleItemData != null) {
            Intent it = new Intent(getActivity(), ReplyListActivity.class);
            it.putExtra("circleData", circleItemData);
            it.putExtra("position", position);
            startActivityForResult(it, 8985);
        }
    }

    @OnClick(R.id.release_image_view)
    public void releaseEvent(View view) {
        // Only logged-in users can post; two analytics events are sent before the release screen
        // opens.
        if (CommonMethod.isLogin(getActivity())) {
            EventUtils.setEvent("Weiba", "postButtonTap");
            Intent it = new Intent();
            EventUtils.setEvent("MyTeamDetail", "postButtonTap");
            it.setClass(getActivity(), ReleaseMessageActivity.class);
            getActivity().startActivity(it);
        }
    }

    @OnClick({R.id.title_layout})
    public void titleEvent(View view) {
        // Opens the list of all circles, again only for logged-in users.
        if (CommonMethod.isLogin(getActivity())) {
            EventUtils.setEvent("Weiba", "allButtonTap");
            Intent it = new Intent();
            it.setClass(getActivity(), CirclePartActivity.class);
            getActivity().startActivity(it);
        }
    }

    @OnClick(R.id.back_button)
    public void clickActionBar(View view) {
        // Scrolls the list smoothly back to its first row.
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreatedData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses the attention window and releases the gallery window held by the
        // WindowStateHelper singleton when the view goes away.
        if(selectAttentionCircleDialog != null) {
            selectAttentionCircleDialog.dismiss();
        }

        WindowStateHelper.getInstance().releaseGalleryWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventUtils.setEvent("Weiba", "PV");
        // Adds the listener to the receiver's static list; onStop removes it.
        AiQiuMiMessageReciver.eventListeners.add(addCircleItemListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        AiQiuMiMessageReciver.eventListeners.remove(addCircleItemListener);
    }


    @Override
    public void connnectFinish(String url, int code, List<CircleItemData> circleItemDatas, String msg) {
        mListView.stopLoading();
        if(circleItemDatas!=null) {
            // model 1 means the list is loading more items
            if(mListView.getModel()==XListView.MODEL_LOAD_MORE){
                circleListAdpater.more(circleItemDatas);
            }else{
                circleListAdpater.refresh(circleItemDatas);
            }
            mListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
        }
        dealEmpeyList();

    }

    /**
     * you can reWrite this to do somethins when no data;
     */
    protected void dealEmpeyList() {

    }

    @Override
    public void connectFail(String url, HttpException object, String msg) {
        super.connectFail(url,object,msg);
        mListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        // Stops the list's loading state after the base class handles the offline case.
        super.unAvailableNetwork();
        mListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {
        if(!isShowedContent()) {
            super.preparUISendRequest();
        }
    }

    @Override
    public void onRefresh() {
        AppRequest.StartGetCircleMsgsRequest(getActivity(),
                null, this, teamId,0);
    }

    @Override
    public void onLoadMore() {
        long ctime = circleListAdpater.getLastCtime();
        if (ctime > 0) {
            AppRequest.StartGetCircleMsgsRequest(getActivity(),
                    null, this, teamId,ctime);
        }
    }

    /**
     * Bridges receiver callbacks to the main adapter: adds insert directly, removes also trigger a
     * refresh from the server, and refreshData reacts only to type 1.
     */
    private class AddCircleItemListener extends EventListener {

        @Override
        public void addCircleItem(CircleItemData circleItemData) {
            circleListAdpater.addNewsCircleItem(circleItemData);
        }

        @Override
        public void removeCircleItem(CircleItemData circleItemData) {
            circleListAdpater.removeNewsCircleItem(circleItemData);
            onRefresh();
        }

        @Override
        public void refreshData(int type) {
            if(type == 1) {
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 9) {
                if(data != null) {
                    int forwardCount = data.getIntExtra("forwardCount", 0);
                    if(circleListAdpater != null) {
                        circleListAdpater.resetForwardCount(forwardCount);
                    }
                }
            } else if(requestCode == 256) {
                if(selectAttentionCircleDialog != null) {
                    selectAttentionCircleDialog.refresh();
                }
            } else if(requestCode == 8985 && data !=null) {
                circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
                circleListAdpater.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the pre-request UI before the read, then builds the adapter from whatever list
     * doInBackground returns.
     */
    private class LoadCacheDataTask extends AsyncTask<Void, Void, List<CircleItemData>> {

        @Override
        protected void onPreExecute() {
            preparUISendRequest();
        }

        @Override
        protected void onPostExecute(List<CircleItemData> circleItemDatas) {
            showContentView();
            // The main adapter is created only here, so it exists after this runs and not earlier.
            circleListAdpater = new CircleListAdpater(circleItemDatas, CircleFragment.this);
            circleListAdpater.setPhotoFrameHeight(132);
            circleListAdpater.setPhotoFrameItemWidth(130);
            mListView.setAdapter(circleListAdpater);
            mListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
            // The refresh is keyed by the preference name used for the circle refresh time.
            mListView.pullRefreshing(PreferencesKeyMenu.home_circle_refersh_time.name());
        }

        @Override
        protected List<CircleItemData> doInBackground(Void... params) {
            // Team lists skip the cache and start empty, and a null parse result also becomes an
            // empty list, so the adapter is never built from null.
            List<CircleItemData> circleItemDatas = null;
            // only the general circle list (no team) is cached
            if (TextUtils.isEmpty(teamId) || "0".equals(teamId)) {
                // The path is the cache directory joined with Value.CIRCLE_LIST_CACHE_FILE by
                // string concatenation.
                String cacheStr = ZdfFileUtils.readFile(getActivity().getCacheDir() + Value.CIRCLE_LIST_CACHE_FILE).toString();
                if (cacheStr != null) {
                    ZdfJson<CircleItemData> zdfJson = new ZdfJson<CircleItemData>(getActivity().getApplicationContext(), cacheStr);
                    circleItemDatas = zdfJson.getList("list", CircleItemData.class);
                }
            }

            if (circleItemDatas == null ) {
                circleItemDatas = new ArrayList<CircleItemData>();
            }

            return circleItemDatas;
        }
    }

    @Override
    public void tabChange(int id) {
        if(id == R.id.follow_button) {
            mListView.setAdapter(circleListAdpater);
        } else if(id == R.id.friend_button) {
            mListView.setAdapter(friendCircleListAdapter);
        }
    }

    private void showHelp() {
        // The flag defaults to true, so help of type 2 opens on the first run. Because false is
        // written on every call, later creations skip it.
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");

        if(sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isFirstCircleRun.name(), true)) {
            Intent it1 = new Intent(getActivity(), HelpActivity.class);
            it1.putExtra("type", 2);
            startActivity(it1);
        }
        sharedPreferencesUtils.putBoolean(PreferencesKeyMenu.isFirstCircleRun.name(), false);

    }

}

/*
 * Shows one of three circle post feeds (hot, followed circles, followed people) in a
 * pull-to-refresh list, picked by the "type" argument. On creation it registers on the event bus,
 * may open a help screen once, and starts LoadCacheDataTask; that task's onPostExecute builds the
 * main adapter, puts it on the list and calls pullRefreshing on it. Refresh and load-more go
 * through AppRequest, which sends a page number or a last-post timestamp depending on type, and
 * results come back through connnectFinish, which replaces or extends the adapter data. While
 * resumed, an inner listener on the message receiver adds, removes or reloads items. Comment-list
 * events and activity results patch the adapter data in place.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.file.ZdfFileUtils;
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
import com.zenvavex.AiQiuMi.ui.home.HomeFragment;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.load.HelpActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the list's refresh and load-more listener and as the tab-change listener of its
 * CircleHeadView; the list of circle items is the data type that connnectFinish receives.
 */
@SuppressLint("ValidFragment")
public class CircleSortFragment extends ProgressFragment<List<CircleItemData>> implements XListView.IXListViewListener,
        CircleHeadView.TabChangeListener {

    /**
     * Assigned only in LoadCacheDataTask.onPostExecute; the event, click, result and listener
     * handlers use it without a null check, so they depend on that task having finished.
     */
    protected CircleListAdpater circleListAdpater;
    /**
     * Starts on an immutable empty list and is shown only when tabChange receives the friend
     * button id.
     */
    protected CircleListAdpater friendCircleListAdapter;

    @ViewInject(R.id.cirlce_list_view)
    protected XListView mListView;

    @ViewInject(R.id.circle_title_arrow_view)
    private ImageView rotateRarrowImageView;


    private AttentionCircleWindow selectAttentionCircleDialog;
    private AddCircleItemListener addCircleItemListener;


    private String teamId = "";
    private CircleHeadView circleHeadView;
    private TextView emptyHead;
    private Button bt_go;
    /**
     * Holds the position carried by the most recent CircleListCommentEventBus event.
     */
    private int position = 0;
    /**
     * Page cursor for the hot feed: reset to 1 on refresh and incremented on load more; the other
     * types still send its current value.
     */
    private int page_num;
    /**
     * Timestamp cursor for the follow and friend feeds: 0 on refresh, the adapter's last item time
     * on load more.
     */
    private long post_time;
    private int type = 0;// 0是热门，1是关注。2来自好友
    private View view;
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * These match the meanings of type described above, so the switches in onRefresh and
     * onLoadMore can name them.
     */
    private final int CIRCLE_HOT = 0, CIRCLE_FOLLOW = 1, CIRCLE_FRIEND = 2;
    private HomeFragment homeFragment = (HomeFragment)getParentFragment();
    private HomeActivity homeActivity;
    private TextView empty_tip;
    /**
     * Ensures the empty header is added at most once and removed only when it is actually
     * attached.
     */
    private boolean isAddEmpty = false;

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        super.onCreatedData(savedInstanceState);
        setContentView(R.layout.cirlce_sort_layout);
        Bundle data = getArguments();
        if (data != null) {
            // A missing argument or key leaves type at 0, the hot feed.
            type = data.getInt("type", 0);
        }
        selectAttentionCircleDialog = new AttentionCircleWindow(CircleSortFragment.this);
        // Frame sizes are set the same way as on the main adapter built in LoadCacheDataTask.
        friendCircleListAdapter = new CircleListAdpater(Collections.<CircleItemData>emptyList(), this);
        friendCircleListAdapter.setPhotoFrameHeight(132);
        friendCircleListAdapter.setPhotoFrameItemWidth(130);
        homeActivity = (HomeActivity) getActivity();
        circleHeadView = new CircleHeadView(getActivity(), this);
        mListView.setXListViewListener(this);
        mListView.setFooterDividersEnabled(true);
        addCircleItemListener = new AddCircleItemListener();
        // Needed for onEventMainThread to receive comment events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        showHelp();
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
        User user = aiQiuMiApplication.getLoginUser();
        if (user != null) {
            ArrayList<String> teamIds = new ArrayList<String>();
            if (user.favTeam != null) {
                for (Team team : user.favTeam) {
                    teamIds.add(team.weiba_id);
                }
            }
        }
        // Runs after the list listener is set, because onPostExecute installs the adapter and
        // calls pullRefreshing on the list.
        new LoadCacheDataTask().execute();
    }

    @Override
    protected void retainData() {
        onRefresh();
    }

    public void onEventMainThread(CircleListCommentEventBus event) {
        // Skips the update when the list has no items, so get(position) below is not called on an
        // empty list.
        if (circleListAdpater.getDatas() == null || circleListAdpater.getDatas().size() == 0) {
            return;
        }
        position = event.position;
        CircleItemData data = circleListAdpater.getDatas().get(position);
        // The item is replaced only when the item at that index still equals the event's item; if
        // the list changed after the reply screen opened, the update is dropped.
        if (data.equals(event.circleItemData)) {
            circleListAdpater.getDatas().set(position, event.circleItemData);
            circleListAdpater.notifyDataSetChanged();
        }
    }

    @OnItemClick(R.id.cirlce_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleItemData circleItemData = circleListAdpater.getItem(position);
        if (circleItemData != null) {
            Intent it = new Intent(getActivity(), ReplyListActivity.class);
            it.putExtra("circleData", circleItemData);
            it.putExtra("position", position);
            // The request code 8985 is matched in onActivityResult, which removes the item that
            // the reply screen reports as deleted.
            startActivityForResult(it, 8985);
        }
    }

    @OnClick(R.id.messagePublishButton)
    public void releaseEvent(View view) {
        if (!CommonMethod.isLogin(getActivity())) {
            return;
        }
        // Two analytics events are recorded for a single tap, under two different categories.
        EventUtils.setEvent("Weiba", "postButtonTap");
        Intent it = new Intent();
        EventUtils.setEvent("MyTeamDetail", "postButtonTap");
        it.setClass(getActivity(), ReleaseMessageActivity.class);
        getActivity().startActivity(it);
    }

    @OnClick(R.id.my_team_View)
    public void titleEvent(View view) {
        if (!CommonMethod.isLogin(getActivity())) {
            return;
        }
        EventUtils.setEvent("Weiba", "allButtonTap");
        selectAttentionCircleDialog.show();

    }

    @OnClick(R.id.home_title_layout)
    public void clickActionBar(View view) {
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selectAttentionCircleDialog != null) {
            selectAttentionCircleDialog.dismiss();
        }
        WindowStateHelper.getInstance().releaseGalleryWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventUtils.setEvent("Weiba", "PV");
        // Added on every resume and removed in onStop, so list updates from the receiver reach
        // this fragment only while it is visible.
        AiQiuMiMessageReciver.eventListeners.add(addCircleItemListener);
        switch (type) {
            case 0:
                EventUtils.setEvent("Weiba", "hotButtonTap");
                break;
            case 1:
                EventUtils.setEvent("Weiba", "likeButtonTap");
                break;
            case 2:
                EventUtils.setEvent("Weiba", "friendButtonTap");
                break;
            default:
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AiQiuMiMessageReciver.eventListeners.remove(addCircleItemListener);
    }

    //显示空视图
    private void  initEmptyHead(){

        if(!isAddEmpty){
            view =  LayoutInflater.from(getActivity()).inflate(R.layout.circle_empty, null);
            bt_go = (Button) view.findViewById(R.id.bt_go);
            // Resolves the grandparent fragment; the button below uses it to switch the home tab
            // to page 2.
            homeFragment = (HomeFragment)getParentFragment().getParentFragment();
            empty_tip = (TextView) view.findViewById(R.id.empty_tip);

            Log.i("tag","type:  "+type);

            // For type 0 the inflated layout keeps its own text.
            switch (type){
                case 1:
                    empty_tip.setText(getString(R.string.circle_empty_tip));
                    bt_go.setText("去找组织");
                    break;
                case 2:
                    empty_tip.setText(getString(R.string.friend_circle_empty_tip));
                    bt_go.setText("认识新朋友");
                    break;
                default:
                    break;
            }
            bt_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonMethod.isLogin(mActivity)) {
                            homeFragment.getTab().setFrontpage(2);
                    }
                }
            });

            // Added as a non-selectable header so the empty message scrolls with the list and
            // pull-to-refresh keeps working.
            mListView.addHeaderView(view,null,false);
            isAddEmpty = true;

        }

    }

    //显示数据
    @Override
    public void connnectFinish(String msgType, int flag, List<CircleItemData> datas, String errorMsg) {
        mListView.stopLoading();
        if (datas != null) {
            // The list's current mode decides between appending the batch (load more) and
            // replacing all data (refresh).
            if (mListView.getModel() == XListView.MODEL_LOAD_MORE) {
                circleListAdpater.more(datas);
            } else {
                circleListAdpater.refresh(datas);

            }
            mListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
            // Example: load more returns 0 items while 20 are already shown, so the else branch
            // runs and any empty header is removed; only an empty batch on an empty list shows the
            // header.
            if (datas.size() == 0&&circleListAdpater.getDatas().size()==0) {
                initEmptyHead();
            } else {
                if(isAddEmpty) {
                    mListView.removeHeaderView(view);
                    isAddEmpty = false;
                }
            }
        } else {
            // A null result leaves the adapter data unchanged and still ensures the empty header
            // is present.
            Log.i("tag","connnectFinish null "+circleListAdpater.getDatas().size());

            initEmptyHead();

        }
        circleListAdpater.notifyDataSetChanged();

    }

    //请求失败
    @Override
    public void connectFail(String msgType, HttpException exception, String message) {
        super.connectFail(msgType, exception, message);
        mListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        mListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {
        // The progress view appears only before the first content is shown, so later refreshes
        // keep the list on screen.
        if (!isShowedContent()) {
            super.preparUISendRequest();
        }
    }

    @Override
    public void onRefresh() {
        // The hot feed pages by number and the other feeds by timestamp; an unknown type changes
        // neither cursor.
        switch (type) {
            case CIRCLE_HOT:
                page_num = 1;
                break;
            case CIRCLE_FOLLOW:
                post_time = 0;
                break;
            case CIRCLE_FRIEND:
                post_time = 0;
                break;
        }
        // Both cursors are always sent; the request call receives the type and uses the one that
        // type needs.
        AppRequest.StartGetCircleSortRequest(getActivity(), null, this, type, String.valueOf(page_num), post_time);
    }

    @Override
    public void onLoadMore() {
        switch (type) {
            case CIRCLE_HOT:
                page_num++;
                break;
            case CIRCLE_FOLLOW:
                // Continues from the creation time of the last loaded item, so new posts inserted
                // at the top do not shift the next batch.
                post_time = circleListAdpater.getLastCtime();
                break;
            case CIRCLE_FRIEND:
                post_time = circleListAdpater.getLastCtime();
                break;
        }
        AppRequest.StartGetCircleSortRequest(getActivity(), null, this, type, String.valueOf(page_num), post_time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Code 9 carries a forward count, 256 refreshes the circle picker, and 8985 is the
            // reply screen started in onItemClick.
            if (requestCode == 9) {
                if (data != null) {
                    int forwardCount = data.getIntExtra("forwardCount", 0);
                    if (circleListAdpater != null) {
                        circleListAdpater.resetForwardCount(forwardCount);
                    }
                }
            } else if (requestCode == 256) {
                if (selectAttentionCircleDialog != null) {
                    selectAttentionCircleDialog.refresh();
                }
            } else if (requestCode == 8985) {
                if (data != null) {
                    // Removal relies on the parcelled item being equal to the list entry; when no
                    // entry matches, List.remove changes nothing.
                    CircleItemData data2 = data.getParcelableExtra("delete");
                    circleListAdpater.getDatas().remove(data2);
                    circleListAdpater.notifyDataSetChanged();
                }

            }
        }
    }

    private class LoadCacheDataTask extends AsyncTask<Void, Void, List<CircleItemData>> {

        @Override
        protected void onPreExecute() {
            // Shows the progress view before background work starts, using the same
            // isShowedContent check as preparUISendRequest.
            preparUISendRequest();
        }

        @Override
        protected void onPostExecute(List<CircleItemData> result) {
            showContentView();
            // Each run builds a new main adapter from the result; the friend adapter is not
            // affected.
            circleListAdpater = new CircleListAdpater(result, CircleSortFragment.this);
            circleListAdpater.setPhotoFrameHeight(132);
            circleListAdpater.setPhotoFrameItemWidth(130);
            mListView.setAdapter(circleListAdpater);
            mListView.setPullLoadEnable(circleListAdpater.isCanLoadMore());
            // The preference key name is passed so the list can track its last refresh time under
            // that key.
            mListView.pullRefreshing(PreferencesKeyMenu.home_circle_refersh_time.name());
        }

        @Override
        protected List<CircleItemData> doInBackground(Void... params) {
            List<CircleItemData> result = null;
            // The cache file is read only when teamId is empty or "0".
            if (TextUtils.isEmpty(teamId) || "0".equals(teamId)) {
                ZdfFileUtils.readFile(getActivity().getCacheDir() + Value.CIRCLE_LIST_CACHE_FILE).toString();
            }
            // the cache file is read but not parsed; the list always starts empty
            result = new ArrayList<CircleItemData>();
            return result;
        }
    }

    @Override
    public void tabChange(int id) {
        // Any other button id leaves the current adapter in place.
        if (id == R.id.follow_button) {
            mListView.setAdapter(circleListAdpater);
        } else if (id == R.id.friend_button) {
            mListView.setAdapter(friendCircleListAdapter);
        }
    }

    private void showHelp() {
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");
        // The key defaults to true, so the help screen opens on the first run only; the flag is
        // then cleared.
        if (sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isFirstCircleRun.name(), true)) {
            Intent it1 = new Intent(getActivity(), HelpActivity.class);
            it1.putExtra("type", 2);
            startActivity(it1);
        }
        // Written on every call, whether or not the help screen was shown.
        sharedPreferencesUtils.putBoolean(PreferencesKeyMenu.isFirstCircleRun.name(), false);
    }

    private class AddCircleItemListener extends EventListener {

        @Override
        public void addCircleItem(CircleItemData circleItemData) {
            // Inserts the pushed item into the current adapter without a server request.
            circleListAdpater.addNewsCircleItem(circleItemData);
        }

        @Override
        public void removeCircleItem(CircleItemData circleItemData) {
            // After the local removal, a refresh reloads the first page from the server.
            circleListAdpater.removeNewsCircleItem(circleItemData);
            onRefresh();
        }

        @Override
        public void refreshData(int type) {
            // Only refresh type 1 triggers a reload; all other values are ignored.
            if (type == 1) {
                onRefresh();
            }
        }
    }

}

/*
 * Shows the user's private message sessions in a swipe list under an alerts header, and marks
 * sessions whose user has pending team alerts. Stored sessions are read first through the loader
 * LoadMsgSession4DbTask. onLoadFinished builds the MessageAdapter from them, starts a pull refresh
 * and destroys the loader, and the network answer then replaces or extends the rows in
 * connnectFinish. Alerts live in the TeamAlert table: getUidList collects user ids with a pending
 * alert, and refreshListAlert turns them into per-row markers plus a stored alert count that it
 * broadcasts. An EventListener placed in the receiver's static list reruns the refresh when alerts
 * change.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.task.LoadMsgSession4DbTask;
import com.zenvavex.AiQiuMi.ui.adapter.MessageAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.user.PrivateMsgHouseActivity;
import com.zenvavex.AiQiuMi.ui.views.swpie.BaseSwipeListViewListener;
import com.zenvavex.AiQiuMi.ui.views.swpie.SwipeListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment<List<PrivateMsgSession>> implements XListView.IXListViewListener, LoaderManager.LoaderCallbacks<List<PrivateMsgSession>> {

    @ViewInject(R.id.message_list_view)
    private SwipeListView messageListView;

    private MessageAdapter messageAdapter;

    private String uid;

    private User loginUser;

    private MessageHeaderView messageHeaderView;

    private HomeActivity homeActivity;

    private SharedPreferencesUtils<String> utils;

    /**
     * While registered, each alert event requests the sessions again and reloads the header's
     * alerts.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void refreshAlertTeam() {
            onRefresh();
            messageHeaderView.loadNewAlert();
        }
    };

    @Override
    protected int getRootViewLayout() {
        return R.layout.message_list_layout;
    }

    @Override
    protected void onCreatedData(Bundle state) {
        homeActivity = (HomeActivity) getActivity();
        // This preferences store holds the counts that refreshListAlert reads and writes.
        utils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");
        messageListView.setXListViewListener(this);
        messageListView.setSwipeListViewListener(new MySwipteListener());
        messageHeaderView = new MessageHeaderView(getActivity());
        // The header is added as not selectable, so taps on it do not count as item clicks.
        messageListView.addHeaderView(messageHeaderView.getView(), null, false);
        // Loader 0 reads the stored sessions. messageAdapter stays null until that load finishes,
        // so code that runs earlier must allow for a null adapter.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
        AiQiuMiApplication applicationContext = (AiQiuMiApplication) getActivity().getApplication();
        loginUser = applicationContext.getLoginUser();
        if (loginUser != null) {
            // Without a logged-in user, uid stays null and is passed to MessageAdapter that way.
            uid = loginUser.uid;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the header alerts are reloaded and the row markers are
        // worked out again from the TeamAlert table as it is now.
        messageHeaderView.loadNewAlert();
        refreshListAlert();
        EventUtils.setEvent("Message","PV");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = getActivity();
        if(resultCode == activity.RESULT_OK) {
            // 786 is the request code used when onItemClick opens a conversation; returning with
            // RESULT_OK reloads the sessions.
            if(requestCode == 786) {
                onRefresh();
            }
        }
    }

    @Override
    protected void retainData() {
        // Reloads the sessions and scrolls back to the first row.
        onRefresh();
        messageListView.smoothScrollToPosition(0);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // The row's new-message marker is hidden at once, before the data changes.
        ImageView alertNewView = (ImageView) view.findViewById(R.id.alert_new_view);
        alertNewView.setVisibility(View.GONE);
        List<String> uidList = getUidList();

        PrivateMsgSession privateMsgSession = messageAdapter.getItem(position);
        if (privateMsgSession == null) {
            return;
        }

        // The database is touched only when this session's uid has a pending alert. Then every
        // TeamAlert row for that userId is deleted and the session's flag is cleared. After that
        // the conversation opens with list_id and uid, and its result returns to onActivityResult.
        if (uidList.contains(privateMsgSession.uid)) {
            privateMsgSession.hasNewMsg = false;
            DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity().getApplicationContext()));
            try {
                dbUtils.delete(TeamAlert.class, WhereBuilder.b("userId", "=", privateMsgSession.uid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        messageAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), PrivateMsgHouseActivity.class);
        intent.putExtra("list_id", privateMsgSession.list_id);
        intent.putExtra("uid", privateMsgSession.uid);
        startActivityForResult(intent, 786);

    }

    @Override
    public void connnectFinish(String methodName, int requestCode,
            List<PrivateMsgSession> resultObject, String message) {
        messageListView.stopLoading();
        // A null or empty result keeps the rows already shown; an answer that comes before the
        // stored sessions are shown is asked for again once they are.
        if (resultObject != null && !resultObject.isEmpty() && messageAdapter != null) {
            // The list's current mode decides between append and replace. A normal pull replaces
            // the stored sessions the loader showed.
            if (messageListView.getModel() == XListView.MODEL_LOAD_MORE) {
                messageAdapter.more(resultObject);
            } else {
                messageAdapter.refresh(resultObject);
            }
            refreshListAlert();
            // Load-more is switched off after each non-empty answer, in line with onLoadMore doing
            // nothing.
            messageListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void connectFail(String methdName, HttpException e, String msg) {
        super.connectFail(methdName, e, msg);
        messageListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        messageListView.stopLoading();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void onRefresh() {
        // The alert event can arrive after the fragment has left its activity, and with no
        // activity there is no context to send the request with.
        if (getActivity() == null) {
            return;
        }
        AppRequest.StartGetPrivateMsgsRequest(getActivity(), null, this, 0L);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // The listener list is static, so without this removal the receiver would keep a reference
        // to this fragment and go on calling onRefresh on it.
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        super.onDestroy();
    }


    @Override
    public Loader<List<PrivateMsgSession>> onCreateLoader(int id, Bundle args) {
        return new LoadMsgSession4DbTask(getActivity().getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<PrivateMsgSession>> loader, List<PrivateMsgSession> privateMsgSessions) {
        // A null result leaves the loader in place and the list without an adapter. Otherwise the
        // adapter is built, pullRefreshing starts the network load, and the loader is destroyed so
        // it does not deliver again.
        if (privateMsgSessions != null) {
            messageAdapter = new MessageAdapter(privateMsgSessions, getActivity(), uid);
            messageListView.setAdapter(messageAdapter);
            messageListView.pullRefreshing();
            getActivity().getSupportLoaderManager().destroyLoader(0);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PrivateMsgSession>> loader) {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the TeamAlert rows of types PALY_APPLY and MEMBER_EACHER and returns the userId of
     * each row whose hasNerAlert is set. The same uid can appear more than once. A database error
     * is printed, and because rows are added only after both queries succeed, the result is then
     * empty.
     */
    private List<String> getUidList() {
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity()));
        List<TeamAlert> list = new ArrayList<TeamAlert>();
        try {
            List<TeamAlert> listTemp1 = dbUtils.findAll(Selector.from(TeamAlert.class).where("type", "=",
                    String.valueOf(TeamAlert.PALY_APPLY)));
            List<TeamAlert> listTemp2 = dbUtils.findAll(Selector.from(TeamAlert.class).where("type", "=",
                    String.valueOf(TeamAlert.MEMBER_EACHER)));

            if (listTemp1 != null) {
                list.addAll(listTemp1);
            }
            if (listTemp2 != null) {
                list.addAll(listTemp2);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<String> uidList = new ArrayList<String>();
        for (TeamAlert item : list) {
            if (item.hasNerAlert) {
                uidList.add(item.userId);
            }
        }
        return uidList;
    }

    @OnClick(R.id.action_bar_view)
    public void clickActionBar(View v){
        messageListView.smoothScrollToPosition(0);
    }

    private void refreshListAlert() {
        List<String> uidList = getUidList();
        // With no pending alerts or no adapter yet, the stored msg_alert_count is set to 0 and
        // broadcast only when the adapter exists and the atmepost, atmereply and
        // battle_comment_count values are all 0. For example, atmepost at 2 leaves the count
        // unchanged and sends nothing. Otherwise msg_alert_count is set to 1, a broadcast is sent
        // and the rows are marked.
        if (uidList == null || uidList.size() == 0 || messageAdapter == null) {
            if(messageAdapter != null) {
                int msgCount = utils.getInt(PreferencesKeyMenu.atmepost.name(), 0);
                int replyCount = utils.getInt(PreferencesKeyMenu.atmereply.name(), 0);
                int battleCount = utils.getInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
                if(msgCount == 0 && replyCount == 0 && battleCount == 0) {
                    utils.putInt(PreferencesKeyMenu.msg_alert_count.name(), 0);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
                }
            }

        }else{
            List<PrivateMsgSession> datas = messageAdapter.getDatas();
            if(uidList.size() >0 ) {
                utils.putInt(PreferencesKeyMenu.msg_alert_count.name(), 1);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
                for(String uid : uidList) {
                    if(datas == null || uid == null)
                        continue;
                    // Each session is marked new exactly when its uid is in uidList. For example,
                    // with uidList [a], sessions a and b get true and false.
                    for (PrivateMsgSession personTeam : datas) {
                        if(!uidList.contains(personTeam.uid)) {
                            personTeam.hasNewMsg = false;
                        }else{
                            personTeam.hasNewMsg = true;
                        }
                    }
                }
            }else{
                for (PrivateMsgSession personTeam : datas) {
                    personTeam.hasNewMsg = false;
                }
            }
        }
        // Rows are redrawn in either branch so the markers match the flags.
        if(messageAdapter != null){
            messageAdapter.notifyDataSetChanged();
        }
    }


    private class MySwipteListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(View view, int position) {
            // A tap on the front view is handled like an item click at the swipe list's position.
            onItemClick(null, view, position, 0);
        }

        @Override
        public void onClickBackView(int position) {
            // A tap on the back view deletes the session. Pending alerts for its uid are cleared
            // as in onItemClick, then a delete request is sent. The row leaves the list only when
            // DeleteSessionCallback's connnectFinish runs.
            List<String> uidList = getUidList();
            PrivateMsgSession privateMsgSession = messageAdapter.getItem(position);
            if (privateMsgSession == null) {
                return;
            }

            if (uidList.contains(privateMsgSession.uid)) {
                privateMsgSession.hasNewMsg = false;
                DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity().getApplicationContext()));
                try {
                    dbUtils.delete(TeamAlert.class, WhereBuilder.b("userId", "=", privateMsgSession.uid));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            AppRequest.StartDeletePrivateMsgSessionRequest(getActivity(), null,
                    new DeleteSessionCallback((BaseActivity) getActivity(), privateMsgSession), privateMsgSession.uid);
        }

        @Override
        public void onClosed(int position, boolean fromRight) {
        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
        }
    }

    /**
     * Keeps the session to remove. On completion, super.connnectFinish runs first, then the row is
     * removed from the adapter and any swiped-open rows are closed.
     */
    private class DeleteSessionCallback extends SimpleProcesserCallBack<String> {
        private PrivateMsgSession session;

        public DeleteSessionCallback(BaseActivity activity, PrivateMsgSession session) {
            super(activity);
            this.session = session;
        }

        @Override
        public void connnectFinish(String methodName, int requestCode, String resultObject, String message) {
            super.connnectFinish(methodName, requestCode, resultObject, message);
            messageAdapter.remove(session);
            messageListView.closeOpenedItems();
        }
    }

}

/*
 * Shows a private conversation with one user and keeps it refreshed. The activity hosts a fragment
 * and passes its intent extras to it as arguments. The fragment first loads stored messages from
 * the local database through loader 0, then starts a polling loop in which a Runnable, posted on a
 * Handler, requests newer messages from the server and schedules the next poll when each response
 * arrives. Sending a message or changing the blacklist restarts the poll at once. Scrolling to the
 * top reloads older history from the database, and a long press plus the context menu deletes one
 * message both locally and on the server.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemLongClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.task.LoadPrivateMsgHistory4DbTask;
import com.zenvavex.AiQiuMi.ui.adapter.PrivateMsgAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

import java.util.List;

public class PrivateMsgHouseActivity extends BaseActivity {

    public static class PrivateMsgHouseFragment extends BaseFragment implements AbsListView.OnScrollListener, LoaderManager.LoaderCallbacks<List<PrivateMsg>> {
        /**
         * Pause between polls: 5 * 1000 = 5000 ms.
         */
        private static final long DELAY_TIME = 5 * 1000;
        @ViewInject(R.id.talk_list_view) private ListView talkListView;
        @ViewInject(R.id.content_edit_view) EditText talkEditView;
        @ViewInject(R.id.set_black_button) private ImageButton setBlackButton;
        @ViewInject(R.id.tv_send)           private TextView tv_send;
        @ViewInject(R.id.title_view)        private TextView titleTextView;
        private DbUtils dbUtils;
        private PrivateMsgAdapter privateMsgAdapter;
        /**
         * Conversation id from the arguments. When it is 0 or less, polling identifies the
         * conversation by uid instead.
         */
        private long list_id;
        String uid;

        private RefreshMsgHistoryThread refreshMsgHistoryThread;
        private int mScrollState;
        /**
         * Row set by the long-click listener and read later when a context menu item is chosen,
         * because the menu callback itself receives no list position.
         */
        private int longClickPosition;
        /**
         * Drives the polling loop. Every message it handles, whatever its what value, schedules
         * the next poll 5 s later. A what of 11 also starts the add-to-blacklist request.
         */
        private Handler mHanlder = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                startLoopDelay();
                if(msg.what == 11) {
                    addBlackList();
                }
            }
        };

        /**
         * Set in onDestroyView so that a poll already queued does nothing once the views are gone.
         */
        private boolean isDestory = false;

        @Override
        protected int getRootViewLayout() {
            return R.layout.private_msg_house_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // Local database used only for deleting single messages here. Loading is done by the
            // loader task.
            dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity().getApplicationContext()));
            Bundle data = getArguments();
            if(data != null) {
                list_id = data.getLong("list_id");
                uid = data.getString("uid");
                boolean isBlack = data.getBoolean("isBlack");
                if(isBlack) {
                    setBlackButton.setVisibility(View.GONE);
                } else {
                    setBlackButton.setVisibility(View.VISIBLE);
                }
            }
            refreshMsgHistoryThread = new RefreshMsgHistoryThread((BaseActivity) getActivity());
            talkListView.setOnScrollListener(this);
            // The keyboard's send action does the same as the send button. Returning true consumes
            // every editor action, not only send.
            talkEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEND) {
                        CommonMethod.showSoftKey(getActivity(), v);
                        String content = talkEditView.getText().toString();
                        if(!TextUtils.isEmpty(content)) {
                            AppRequest.StartSendPrivateMsgRequest(getActivity(), null, PrivateMsgHouseFragment.this, uid, content);
                        }

                    }
                    return true;
                }
            });

            registerForContextMenu(talkListView);
            // Starts the first database load with no message id, which onCreateLoader turns into
            // 0.
            getActivity().getSupportLoaderManager().initLoader(0, null, this );
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            isDestory = true;
            unregisterForContextMenu(talkListView);
            getActivity().getSupportLoaderManager().destroyLoader(0);
        }

        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            if(!TextUtils.isEmpty(msg)) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            talkEditView.setText("");
            getActivity().setResult(Activity.RESULT_OK);
            startLoopNow();
        }

        @OnClick(R.id.tv_send)
        public void sendMsg(View sendView) {
           CommonMethod.showSoftKey(getActivity(), sendView);
            String content = talkEditView.getText().toString();
            if(!TextUtils.isEmpty(content)) {
                AppRequest.StartSendPrivateMsgRequest(getActivity(), null, this, uid, content);
            }
        }
        @OnClick(R.id.back_button)
        public void back(View backButton){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.set_black_button)
        public void setBlackEvent(View button) {
            CommonMethod.showAddBlackSheet(getActivity(), getActivity().getSupportFragmentManager(), mHanlder);
        }

       /**
        * Sends false as the last argument for the user in uid. This is reached through the handler
        * message with what 11.
        */
       final void addBlackList() {
           AppRequest.StartOperateBlackListRequest(getActivity(), null, this, uid, false);
       }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removes posts pending on mHanlder. A poll already in flight is stopped by the
            // isDestory check in run().
            if(refreshMsgHistoryThread != null) {
                mHanlder.removeCallbacks(refreshMsgHistoryThread);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            LogUtils.d("listview firstVisibleItem : " + firstVisibleItem + " mScrollState : " + this.mScrollState);
            // While the user drags or flings with the first row visible, older messages are
            // requested using the oldest loaded message's id as a bound. For example, if row 0 has
            // message_id 120, the loader is built with messageId 120.
            if((this.mScrollState == SCROLL_STATE_TOUCH_SCROLL ||
                    this.mScrollState == SCROLL_STATE_FLING ) && firstVisibleItem == 0) {
                LogUtils.d("listview not scrolling");
                if(privateMsgAdapter != null) {
                    Bundle param = new Bundle();
                    param.putLong("messageId", privateMsgAdapter.getItem(0).message_id);
                    // initLoader reuses an existing loader with id 0 and ignores the new Bundle.
                    // This only reaches onCreateLoader with the new messageId because
                    // onLoadFinished destroys loader 0 after every load.
                    getActivity().getSupportLoaderManager().initLoader(0, param, this ).startLoading();
                }

            }
        }

        @Override
        public Loader<List<PrivateMsg>> onCreateLoader(int id, Bundle params) {
            long messageId = 0;
            if(params != null) {
                messageId = params.getLong("messageId", 0);
            }
            // A messageId of 0 means the initial load. A non-zero value asks for history before
            // that message.
            return new LoadPrivateMsgHistory4DbTask(getActivity().getApplicationContext(), list_id, uid, messageId);
        }

        @Override
        public void onLoadFinished(Loader<List<PrivateMsg>> loader, List<PrivateMsg> data) {
            // A null adapter means this is the initial load. Polling starts only after it
            // finishes, so the first server request already knows the newest stored mtime.
            if(privateMsgAdapter == null) {
                if(data != null) {
                    privateMsgAdapter = new PrivateMsgAdapter(data, getActivity());
                    talkListView.setAdapter(privateMsgAdapter);
                }
                getActivity().getSupportLoaderManager().destroyLoader(0);
                startLoopNow();
            } else {
                // Later loads come from scrolling to the top and are merged in as older history.
                privateMsgAdapter.addHistoryMsg(data);
                getActivity().getSupportLoaderManager().destroyLoader(0);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<PrivateMsg>> loader) {
            if(privateMsgAdapter != null) {
                privateMsgAdapter.clear();
            }
        }

        @OnItemLongClick(R.id.talk_list_view)
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            this.longClickPosition = position;
            // Returning false leaves the long press unconsumed, so the list still opens the
            // context menu registered in onCreatedData.
            return false;
        }




        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
           // Only one item (id 1) is offered, so onContextItemSelected does not check which item
           // was chosen.
           menu.add(0, 1, 0, getString(R.string.delete_label));
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            // The bounds check skips the delete if the list shrank after the long press. The row
            // is removed from the database, the server and the adapter, in that order.
            if(longClickPosition < privateMsgAdapter.getCount()) {
                PrivateMsg willDeleteMsg = privateMsgAdapter.getItem(longClickPosition);
                try {
                    dbUtils.delete(willDeleteMsg);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                AppRequest.StartDeletePrivateMsgRequest(null, getActivity().getApplicationContext(), null, willDeleteMsg.message_id);
                privateMsgAdapter.removePrivateMsg(longClickPosition);
            }
            return super.onContextItemSelected(item);
        }

        final void startLoopDelay() {
            // Removing the pending post first keeps at most one poll queued. Without this, each
            // response would add another chain of polls.
            mHanlder.removeCallbacks(refreshMsgHistoryThread);
            mHanlder.postDelayed(refreshMsgHistoryThread, DELAY_TIME);
        }

        private void startLoopNow() {
            mHanlder.removeCallbacks(refreshMsgHistoryThread);
            mHanlder.post(refreshMsgHistoryThread);
        }

        /**
         * Sends the fixed agree_your_fight string as a message to uid. Its reply arrives in
         * connnectFinish like any other send.
         */
        public void autoRetryAgree() {
            AppRequest.StartSendPrivateMsgRequest(getActivity(), null, this, uid, getActivity().getString(R.string.agree_your_fight));
        }

        // Polls the server for new messages; each response schedules the next poll via mHanlder.
        private class RefreshMsgHistoryThread extends SimpleProcesserCallBack<List<PrivateMsg>> implements Runnable {

            public RefreshMsgHistoryThread(BaseActivity activity) {
                super(activity);
            }

            @Override
            public void connnectFinish(String url, int code, List<PrivateMsg> privateMsgs, String msg) {
                if(privateMsgAdapter == null) {
                    if(privateMsgs != null) {
                        privateMsgAdapter = new PrivateMsgAdapter(privateMsgs, getActivity());
                        talkListView.setAdapter(privateMsgAdapter);
                    }
                } else {
                    privateMsgAdapter.addPrivateMsg(privateMsgs);
                }
                // Closes the loop: the handler receives what 0 and reposts run() after DELAY_TIME.
                mHanlder.sendEmptyMessage(0);
            }

            @Override
            public void preparUISendRequest() {

            }


            @Override
            public void run() {
                // No request is made after onDestroyView. No further response then arrives, so the
                // loop stops.
                if(!isDestory) {
                    long lastMTime = 0;
                    if(privateMsgAdapter!= null) {
                        // Passes the mtime of the newest shown message so the server returns only
                        // later ones. It is 0 before any adapter exists.
                        lastMTime = privateMsgAdapter.getLastMsgMtime();
                    }
                    if(list_id > 0) {
                        AppRequest.StartGetPrivateMsgHistoryRequest(PrivateMsgHouseFragment.this.getActivity(), null, this, String.valueOf(list_id), lastMTime);
                    } else {
                        // Without a conversation id, uid must hold a decimal number, because
                        // Long.parseLong is applied to it.
                        AppRequest.StartGetPrivateMsgHistoryRequest(PrivateMsgHouseFragment.this.getActivity(), null, this, Long.parseLong(uid), lastMTime);
                    }
                }


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivateMsgHouseFragment fragment = new PrivateMsgHouseFragment();
        fragment.setArguments(getIntent().getExtras());
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier fragment, so adding again would stack a second copy.
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not anything was sent.
        setResult(RESULT_OK);
        finish();
    }
}

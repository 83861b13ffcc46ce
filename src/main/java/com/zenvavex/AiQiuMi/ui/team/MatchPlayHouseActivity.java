/*
 * Hosts a chat room for either a match or a team: the fragment reads "match" and "team" from its
 * arguments, and a match takes precedence. Both rooms share one flow. RefreshMsgHistoryThread
 * polls the room with the adapter's last message time, adds each answer and reschedules itself
 * DELAY_TIME later through mHanlder. The keyboard's send action posts the typed text with the
 * fragment as callback, and the fragment's connnectFinish clears the box after a post and starts
 * an immediate poll after any answer. On destroy, polling stops, the list and post requests are
 * cancelled by address, and an exit message naming the logged-in user is sent through the
 * application context.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.MatchMsg;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.MatchPlayAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MatchPlayHouseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after a restore the fragment manager
        // brings back the saved one.
        if (savedInstanceState == null) {
            final MatchPlayHouseFragment fragment = new MatchPlayHouseFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

     public static class MatchPlayHouseFragment extends BaseFragment {
        @ViewInject(R.id.talk_list_view)
        private ListView talkListView;

        @ViewInject(R.id.title_view)
        private TextView titleTextView;

        @ViewInject(R.id.content_edit_view)
        EditText talkEditView;

        /**
         * When nowMatch is set the match id is the room id; otherwise the team's parsed weiba_id
         * is.
         */
        Match nowMatch;
         PersonTeam team;

        /**
         * This list is given to MatchPlayAdapter when it is built; answers are added through
         * addMatchMsg.
         */
        private List<MatchMsg> msgs = new ArrayList<>();

        private MatchPlayAdapter matchPlayAdapter;

        private Runnable refreshMsgHistoryThread;

        private static final long DELAY_TIME = 5 * 1000;

        /**
         * Any message schedules the next delayed poll; the polling callback sends one after every
         * answer.
         */
        private Handler mHanlder  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                startLoopDelay();
            }
        };
        /**
         * Read at the end of onCreatedData and used by onDestroy to name the user in the exit
         * message.
         */
        private User loginUser;


         @Override
        protected int getRootViewLayout() {
            return R.layout.match_play_house_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            if( bundle != null) {
                //如果nowMatch不为null,则是赛事的直播间
                nowMatch = bundle.getParcelable("match");
                team = bundle.getParcelable("team");
                if (nowMatch != null) {
                    // The title joins both team names, each passed through
                    // CommonMethod.splitTeamName, with "VS".
                    titleTextView.setText(CommonMethod.splitTeamName(nowMatch.hn)+"VS"+CommonMethod.splitTeamName(nowMatch.an));
                    refreshMsgHistoryThread = new RefreshMsgHistoryThread((BaseActivity) getActivity());
                    matchPlayAdapter = new MatchPlayAdapter(msgs, getActivity());
                    talkListView.setAdapter(matchPlayAdapter);
                    talkEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Only IME_ACTION_SEND sends, but returning true consumes every editor
                            // action, so the keyboard's own handling never runs.
                            if (actionId == EditorInfo.IME_ACTION_SEND){
                                CommonMethod.showSoftKey(MatchPlayHouseFragment.this.getActivity(), v);
                                String content = talkEditView.getText().toString();
                                // Empty text sends nothing and leaves the box as it is; typed
                                // messages use type 0, the exit message type 2.
                                if( !TextUtils.isEmpty(content) ) {
                                    // The fragment itself is the callback, so the post's answer
                                    // goes to the fragment's connnectFinish, not to the polling
                                    // callback.
                                    AppRequest.StartSendMatchMsgRequest(MatchPlayHouseFragment.this.getActivity(), null, MatchPlayHouseFragment.this, nowMatch.id, content, 0);
                                }
                            }
                            return true;
                        }
                    });
                    startLoopNow();
                } else if (team != null) {
                    titleTextView.setText(team.weiba_name);
                    refreshMsgHistoryThread = new RefreshMsgHistoryThread((BaseActivity) getActivity());
                    matchPlayAdapter = new MatchPlayAdapter(msgs, getActivity());
                    talkListView.setAdapter(matchPlayAdapter);
                    talkEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEND){
                                CommonMethod.showSoftKey(MatchPlayHouseFragment.this.getActivity(), v);
                                String content = talkEditView.getText().toString();
                                if( !TextUtils.isEmpty(content) ) {
                                    // The team room id is weiba_id parsed with Long.parseLong; a
                                    // non-numeric value throws NumberFormatException here.
                                    AppRequest.StartSendMatchMsgRequest(MatchPlayHouseFragment.this.getActivity(), null, MatchPlayHouseFragment.this, Long.parseLong(team.weiba_id), content, 0);
                                }
                            }
                            return true;
                        }
                    });
                    startLoopNow();
                }
                // This runs after either branch, and also when neither argument is present.
                AiQiuMiApplication app = (AiQiuMiApplication)getActivity().getApplication();
                loginUser = app.getLoginUser();

            }
        }

         @Override
         public void onDestroy() {
             super.onDestroy();
             // refreshMsgHistoryThread is null only when neither a match nor a team came in the
             // arguments.
             if( refreshMsgHistoryThread != null ) {
                 mHanlder.removeCallbacks(refreshMsgHistoryThread);
             }
             AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=Match&act=postlist");//获取评论列表
             AppRequest.cancelRecentlyRequest("http://api.sports.example/index.php?app=api&mod=Match&act=post");//发送评论
             if (nowMatch != null) {
                 // 退出直播间，请求自动退出
                 AppRequest.StartSendMatchMsgRequest(null,this.getActivity().getApplicationContext(),null,nowMatch.id,getString(R.string.match_live_user_exit_str,loginUser.uname),2);
             } else if (team != null) {
                 // 退出直播间，请求自动退出
                 AppRequest.StartSendMatchMsgRequest(null,this.getActivity().getApplicationContext(),null,Long.parseLong(team.weiba_id),getString(R.string.match_live_user_exit_str,loginUser.uname),2);
             }
         }

         @OnClick(R.id.left_button)
         public void back(View view) {
             this.getActivity().onBackPressed();
         }

         final void startLoopDelay(){
            // Every post to mHanlder in this class removes the runnable first, so at most one run
            // is queued even when a post answer and a poll answer both reschedule.
            mHanlder.removeCallbacks(refreshMsgHistoryThread);
            mHanlder.postDelayed(refreshMsgHistoryThread, DELAY_TIME);
        }

         private void startLoopNow(){
             mHanlder.removeCallbacks(refreshMsgHistoryThread);
             // After a post this drops the waiting delayed run and polls on the next loop pass, so
             // a sent message appears without the 5000 ms wait.
             mHanlder.post(refreshMsgHistoryThread);
         }

        private class RefreshMsgHistoryThread extends SimpleProcesserCallBack<List<MatchMsg>> implements Runnable {

            public RefreshMsgHistoryThread(BaseActivity activity) {
                super(activity);
            }

            @Override
            public void preparUISendRequest() {

            }

            @Override
            public void connnectFinish(String url, int code, List<MatchMsg> matchMsgs, String msg) {
                // Each answer is added to the adapter, then message 0 leads handleMessage to
                // startLoopDelay.
                matchPlayAdapter.addMatchMsg(matchMsgs);
                mHanlder.sendEmptyMessage(0);
            }

            @Override
            public void run() {
                // After destroy (a late answer or message) nothing is fetched, so the loop ends.
                if (MatchPlayHouseFragment.this.getActivity() == null) {
                    return;
                }
                long lastMTime = 0;
                // The adapter's last message time is sent with each poll; 0 only when no adapter
                // exists.
                if(matchPlayAdapter!=null){
                    lastMTime = matchPlayAdapter.getLastMsgCtime();
                }
                // The room is chosen as in onCreatedData: the match id, or else the team's parsed
                // weiba_id.
                if (nowMatch != null) {
                    AppRequest.StartGetMatchTalkRequest(MatchPlayHouseFragment.this.getActivity(), null, this, nowMatch.id,lastMTime);
                } else {
                    AppRequest.StartGetMatchTalkRequest(MatchPlayHouseFragment.this.getActivity(), null, this, Long.parseLong(team.weiba_id), lastMTime);
                }
            }
        }

        @Override
        public void connnectFinish(String url, int code, Object model, String msg) {
            // Only an answer for the post address shows msg as a toast and clears the box.
            if( "http://api.sports.example/index.php?app=api&mod=Match&act=post".equals(url)){
                super.connnectFinish(url, code, model, msg);
                if( !TextUtils.isEmpty(msg) ) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
                talkEditView.setText("");
            }
            // Every answer reaching this callback, post or not, runs an immediate poll.
            startLoopNow();
        }
    }
}

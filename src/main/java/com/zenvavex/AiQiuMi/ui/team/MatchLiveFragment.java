/*
 * Shows a match's live event feed and keeps polling it, reading the match from the "match"
 * argument. When the match's st equals the literal checked in onCreatedData, only the empty text
 * is shown and nothing is fetched. Otherwise RefreshMsgHistoryThread is both the Runnable that
 * sends the request and the callback that receives the answer. Each answer fills or refreshes
 * LiveMsgAdapter and then posts a message to mHanlder, whose handler schedules the next run after
 * DELAY_TIME, so polling keeps going until the fragment is destroyed. The host activity's refresh
 * button runs a fetch at once.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.LiveMsg;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.LiveMsgAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

import java.util.List;

public class MatchLiveFragment extends BaseFragment {

    @ViewInject(R.id.live_list_view)
    private ListView mListView;

    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    /**
     * Delay in milliseconds: 5 * 1000 = 5000 between an answer and the next request.
     */
    private static final long DELAY_TIME = 5 * 1000;

    /**
     * Every message, whatever its what value, schedules the next poll; connnectFinish sends what
     * 0.
     */
    private Handler mHanlder  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            startLoopDelay();
        }
    };

    private Match nowMatch;

    private LiveMsgAdapter matchPlayAdapter;


    private Runnable refreshMsgHistoryThread;

    private ImageButton refresh_image;

    private View headerView;


    private View lastTimeView;

    private View footerView;

    @Override
    protected int getRootViewLayout() {
        return R.layout.match_live_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        // The refresh button is in the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        refresh_image = (ImageButton) getActivity().findViewById(R.id.refresh_image);
        refresh_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoopNow();
            }
        });
        Bundle bundle = getArguments();
        if( bundle != null) {
            nowMatch = bundle.getParcelable("match");
            if (nowMatch != null) {
                // For this st value no runnable or extra views are created, so
                // refreshMsgHistoryThread stays null and onDestroy skips its removal.
                if("未".equals(nowMatch.st)){
                    tv_empty.setVisibility(View.VISIBLE);
                }else{
                    tv_empty.setVisibility(View.GONE);
                    refreshMsgHistoryThread = new RefreshMsgHistoryThread((BaseActivity) getActivity());
                    // These views are inflated once here; connnectFinish attaches the header and
                    // footer when the first non-empty answer arrives.
                    headerView = getActivity().getLayoutInflater().inflate(R.layout.match_live_header_item, null);
                    lastTimeView = getActivity().getLayoutInflater().inflate(R.layout.match_live_last_time_item,null);
                    footerView = getActivity().getLayoutInflater().inflate(R.layout.match_live_footer_item,null);
                    startLoopNow();
                }
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if( refreshMsgHistoryThread != null ) {
            // Drops a queued delayed run; the null check covers the case where polling never
            // started.
            mHanlder.removeCallbacks(refreshMsgHistoryThread);
        }
    }

    @OnClick(R.id.left_button)
    public void back(View view) {
        this.getActivity().onBackPressed();
    }

    private void startLoopDelay(){
        // The same runnable object is posted each time, so onDestroy can remove it by identity.
        mHanlder.postDelayed(refreshMsgHistoryThread, DELAY_TIME);
    }

    private void startLoopNow(){
        // Posts to the current thread's looper, so the fetch starts on a later pass of the loop
        // rather than inside onCreatedData or the click.
        new Handler().post(refreshMsgHistoryThread);
    }


    /**
     * One object is both the Runnable posted to the handler and the callback given to
     * StartLiveMessageRequest, so each run's answer comes back to this connnectFinish.
     */
    protected class RefreshMsgHistoryThread extends SimpleProcesserCallBack<List<LiveMsg>> implements Runnable {

        public RefreshMsgHistoryThread(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void connnectFinish(String url, int code, List<LiveMsg> matchMsgs, String msg) {
            super.connnectFinish(url, code, matchMsgs, msg);
            // Null or empty results are ignored. Once the adapter exists, each later result
            // replaces its rows.
            if( matchMsgs != null && matchMsgs.size() != 0){
                if( matchPlayAdapter == null) {
                    matchPlayAdapter = new LiveMsgAdapter(matchMsgs, MatchLiveFragment.this.getActivity(),nowMatch);
                    // The header and footer are added before setAdapter, which ListView requires
                    // on older Android versions.
                    mListView.addHeaderView(headerView, null, false);
                    // The footer is added only when the first message's st equals this literal;
                    // the last message's logtime then decides its parts. For example, logtime 5000
                    // gives 5000/60 = 83 by integer division, below 90, so isShowLast is true and
                    // the line and time are shown, while 5400 gives 90 and hides them.
                    if(matchMsgs.get(0).st.equals("完")){
                        if(matchMsgs.size()>0&&matchMsgs.get(matchMsgs.size()-1).logtime/60<90){
                            matchPlayAdapter.isShowLast = true;
                            footerView.findViewById(R.id.v_foot_line).setVisibility(View.VISIBLE);
                            footerView.findViewById(R.id.match_time_view).setVisibility(View.VISIBLE);
                        }else{
                            matchPlayAdapter.isShowLast = false;
                            footerView.findViewById(R.id.v_foot_line).setVisibility(View.GONE);
                            footerView.findViewById(R.id.match_time_view).setVisibility(View.GONE);
                        }
                        mListView.addFooterView(footerView,null,false);
                    }
                    mListView.setAdapter(matchPlayAdapter);
                } else {
                    matchPlayAdapter.refresh(matchMsgs);
                }
            }
            // Removing first leaves only the run that handleMessage is about to schedule in the
            // queue.
            mHanlder.removeCallbacks(refreshMsgHistoryThread);
            // Message 0 reaches handleMessage, which calls startLoopDelay, so the next fetch runs
            // DELAY_TIME later.
            mHanlder.sendEmptyMessage(0);
        }

        @Override
        public void run() {
            // After destroy (a late answer or message) nothing is fetched, so the loop ends.
            if (getActivity() == null) {
                return;
            }
            // Before any answer was shown the request carries 0; after that it carries the
            // adapter's last message time.
            long lastMTime = 0;
            if(matchPlayAdapter!=null){
                lastMTime = matchPlayAdapter.getLastMsgCtime();
            }
            AppRequest.StartLiveMessageRequest(mActivity,null,this,nowMatch.id,lastMTime);
        }
    }
}

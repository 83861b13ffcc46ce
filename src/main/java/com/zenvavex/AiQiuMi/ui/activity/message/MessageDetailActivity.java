/*
 * Shows the stored messages of one type, taken from the launching intent, as a list that grows
 * upward from the local message table. initData loads the first batch and reverses it. Each
 * pull-to-refresh queries again with a larger number, appends the result and reverses the whole
 * list, so the added rows land at the top. A result from another screen can mark one row done, and
 * the back action either finishes or opens HomeActivity depending on an intent flag.
 */
package com.zenvavex.AiQiuMi.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.message.MessageTypeAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDetailActivity extends BaseActivity  implements XListView.IXListViewListener{

    private static final String TAG = "TeamMessageDetailActivity";
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int action = refresh;
    /**
     * Starts at 0 for the first query; onRefresh raises it by one per pull.
     */
    private int page = 0;
    /**
     * Recomputed as 10 * page on each refresh and passed to the query.
     */
    private int number = 10;
    private List<LastMessageInfo> lastMessageInfoList = new ArrayList<LastMessageInfo>();
    @ViewInject(R.id.listView)
    private XListView listView;
    private MessageTypeAdapter messageTypeAdapter;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    /**
     * Sizes before and after a refresh, used to keep the reading position.
     */
    private int last_size = 0;
    private int now_size = 0;
    private TextView noData;
    private int type = 0;
    private boolean message_flag = false;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goBack();
            }
        });
    }

    protected void initData() {
        // Defaults to 1 when absent; only type 3 gets the first header text.
        type = getIntent().getIntExtra("type", 1);
        if (type == 3) {
            center_txt.setText("重要消息");
        } else {
            center_txt.setText("球队/赛事");
        }
        // When true, going back opens HomeActivity instead of just finishing.
        message_flag = getIntent().getBooleanExtra("message_flag", false);
        lastMessageInfoList.addAll(LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type, page));
        // The list is reversed from the query's order, and onRefresh relies on undoing this before
        // appending.
        Collections.reverse(lastMessageInfoList);
        LogUtil.d(TAG, "lastMessageInfoList" + lastMessageInfoList.size());
    }

    protected void initView() {
        setContentView(R.layout.activity_message_detail);
        ViewUtils.inject(this);
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        // Only pull-to-refresh is enabled; it is the way to load more rows.
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        messageTypeAdapter = new MessageTypeAdapter(context, lastMessageInfoList);
        listView.setAdapter(messageTypeAdapter);

        UIUtils.scrollMyListViewToBottom(listView);
    }



    @Override
    public void onRefresh() {
       action = refresh;
       page++;
       // Example: the first pull gives page 1 and number 10, the second gives page 2 and number
       // 20.
       number = 10 * page;
       listView.stopRefresh();
       // Pulling is switched off once a query returns fewer than 10 rows. The same query runs
       // again below to get the rows.
       if (LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type, number).size() < 10) {
           listView.setPullRefreshEnable(false);
       }
          // Undoing the display reversal first means the appended rows end up at the top after the
          // second reversal.
          Collections.reverse(lastMessageInfoList);
          last_size = lastMessageInfoList.size();
          lastMessageInfoList.addAll(LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type, number));
          messageTypeAdapter.notifyDataSetChanged();
          now_size = lastMessageInfoList.size();
          Collections.reverse(lastMessageInfoList);
          if (now_size > last_size) {
              // Example: with 10 rows shown and 10 added, now_size is 20 and selection 9 puts the
              // last added row at the top, just above the row the user was reading.
              listView.setSelection((now_size - last_size)-1);
          }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Request code 10000 returns the index of a row; a missing position defaults to 0, and
            // the row is marked done only when isDone is true.
            if (resultCode == RESULT_OK && requestCode == 10000) {
                if (data != null) {
                    int position = data.getIntExtra("position", 0);
                    boolean isDone = data.getBooleanExtra("isDone", false);
                    if (isDone) {
                        lastMessageInfoList.get(position).setIs_done(1);
                        messageTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
    }

    @Override
    public void onBackPressed() {
       goBack();
    }

    private void goBack(){
        if (message_flag) {
            Intent intent = new Intent(context, HomeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set because the start goes through context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            finish();
        }
    }
}

/*
 * Shows the locally stored messages of one type, read page by page through
 * LastMessageInfoDBManage, with the newest rows at the bottom. onCreate runs initView, initData
 * and bindListener in that order, and the list view must exist before data is loaded into it. The
 * adapter and the data loaders share one list, lastMessageInfoList, so every change to it is
 * followed by notifyDataSetChanged. A pull-down refresh queries more rows and merges them into
 * that list. Both the back button and the hardware back key go through goBack, which picks the
 * exit route from an intent flag.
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
import com.zenvavex.AiQiuMi.ui.adapter.message.SystemTypeAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageDetailActivity extends BaseActivity implements XListView.IXListViewListener{

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.listView)
    private XListView listView;
    private TextView noData;
    private SystemTypeAdapter systemTypeAdapter;
    private int action = 1000;
    private final int loadmore = 0x03E9;
    private final int refresh = 0x03E8;
    /**
     * The adapter holds this same list object, so rows are added and reordered in place rather
     * than by swapping in a new list.
     */
    private List<LastMessageInfo> lastMessageInfoList = new ArrayList<LastMessageInfo>();
    private static final String TAG ="SystemMessageDetailActivity";
    /**
     * Message category from the "type" extra, defaulting to 1; it is passed to every query.
     */
    private int type = 0;
    private int page = 0;
    /**
     * Row argument for refresh queries, always page*10; after the second pull page is 2, so number
     * is 20.
     */
    private int number = 10;
    /**
     * Sizes before and after a merge, used only to compute where to scroll afterwards.
     */
    private int last_size = 0;
    private int now_size = 0;
    /**
     * When true, leaving this screen opens HomeActivity instead of finishing.
     */
    private boolean message_flag = false;

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    protected void initData() {
        center_txt.setText("系统");
        type = getIntent().getIntExtra("type", 1);
        message_flag = getIntent().getBooleanExtra("message_flag",false);
        // The first load passes page, still 0, as the second argument, while later refreshes pass
        // number.
        lastMessageInfoList.addAll(LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type,page));
        // Flips the order the query returns, so the row that should sit at the bottom of the
        // screen comes last in the list.
        Collections.reverse(lastMessageInfoList);
        LogUtil.d(TAG, "lastMessageInfoList"+lastMessageInfoList.size());
        // A position equal to the size jumps to the end of the list.
        listView.setSelection(lastMessageInfoList.size());
    }
    
    protected void initView() {
        setContentView(R.layout.activity_message_detail);
        ViewUtils.inject(this);
        listView = (XListView) findViewById(R.id.listView);
        // Only pull-down refresh is turned on, so the empty onLoadMore is never triggered by the
        // list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        systemTypeAdapter = new SystemTypeAdapter(context, lastMessageInfoList);
        listView.setAdapter(systemTypeAdapter);
        UIUtils.scrollMyListViewToBottom(listView);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData writes to center_txt and the adapter's list, and
        // bindListener needs backButton injected.
        initView();
        initData();
        bindListener();
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
    @Override
    public void onRefresh() {
        action = refresh;
        action = refresh;
        page++;
        number = page*10;
        listView.stopRefresh();
        // Fewer than 10 rows means nothing more to fetch, so further pull-down refreshes are
        // switched off; the same query is run again below to get the rows.
        if(LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type,number).size()<10) {
            listView.setPullRefreshEnable(false);
        } 
        // Puts the list back in query order so the appended rows land after the old ones, and the
        // second reverse moves them to the top. Example: shown [c,b,a] becomes [a,b,c], then
        // [a,b,c,d,e], then [e,d,c,b,a].
        Collections.reverse(lastMessageInfoList);
        last_size = lastMessageInfoList.size();
        lastMessageInfoList.addAll(LastMessageInfoDBManage.shareManage(context).orderByTypeLimitPage(type,number));
        systemTypeAdapter.notifyDataSetChanged();
        now_size = lastMessageInfoList.size();
        Collections.reverse(lastMessageInfoList);
        // The number of added rows minus one puts the last new row at the top of the view.
        // Example: 10 rows before and 20 after select position 9, so the old first row sits just
        // below it.
        if(now_size>last_size) {
            listView.setSelection(now_size-last_size-1);
        }
    }
    
    @Override
    public void onLoadMore() {

    }
    
    @Override
    public void onBackPressed() {
        goBack();
    }
    
    private void goBack() {
        // HomeActivity is started with FLAG_ACTIVITY_NEW_TASK, and this activity is not finished
        // on that path.
        if(message_flag) {
            Intent intent = new Intent(context,HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            finish();
        }
    }
    
    
}

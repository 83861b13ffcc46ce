/*
 * Shows one user's posts, identified by the uid extra, in a pull-to-refresh list backed by
 * dynamicBeanList. Each request goes through mHttp.getDynamicList. The response's data field is
 * DES-decrypted and parsed as JSON, and Parser turns its info.list entries into DynamicBean
 * objects. Paging is cursor-based: stime is 0 for the first page and afterwards holds the value
 * the server sent back. onRefresh therefore resets stime and clears the list, while onLoadMore
 * keeps both. Load-more is enabled only when the server reports is_next.
 */
package com.zenvavex.AiQiuMi.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.ThePlayerDynamicAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人动态
 */
public class UserBlogActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.left_res) private ImageView left_res;
    @ViewInject(R.id.center_txt) private TextView center_txt;
    @ViewInject(R.id.xlistView) private XListView xlistView;

    private static final String TAG = "UserBlogActivity";
    /**
     * Shared by the adapter and the response handler. The adapter is built on this same list, so
     * the list is cleared and appended in place rather than replaced.
     */
    private List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();
    private ThePlayerDynamicAdapter adapter;
    /**
     * Paging cursor sent with each request. 0 asks for the first page, and each successful
     * response that carries info.stime overwrites it.
     */
    private int stime = 0;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView(){
        setContentView(R.layout.activity_user_team);
        ViewUtils.inject(this);

        // Load-more stays off until the first response says more pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.stopLoadMore();
        xlistView.stopRefresh();
        xlistView.setXListViewListener(this);

        adapter = new ThePlayerDynamicAdapter(context,dynamicBeanList);
        xlistView.setAdapter(adapter);
    }


    protected void initData(){
        uid = getIntent().getStringExtra("uid");
        center_txt.setText("个人动态");
        getPersonalBlog(uid,true);
    }

    protected void bindListener(){
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPersonalBlog(String uid,final boolean isRefresh){
        // A missing or empty uid means no request is made and the list stays empty.
        if (TextUtil.isEmpty(uid)) {
            return;
        }
        // uid is parsed to an int here, so a non-numeric value throws NumberFormatException from
        // this method before any request is sent.
        mHttp.getDynamicList(5,stime,0,0,Integer.parseInt(uid),new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG,"getPersonalBlog");

                try {

                    // The list is emptied before the response is decoded. A refresh whose answer
                    // then fails to parse still leaves the list empty, and the catch blocks notify
                    // the adapter so the view matches.
                    if(isRefresh){
                        dynamicBeanList.clear();
                    }
                    String str = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + str);
                    JSONObject jsonObject = new JSONObject(str);

                    String errorCode = jsonObject.getString("code");
                    // The code is compared as text. org.json's getString turns a numeric 200 into
                    // "200", so either form matches.
                    if (errorCode.equals("200")) {

                        if (!jsonObject.isNull("info")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            boolean hasNext = false;
                            if (!infoObject.isNull("is_next")) {
                                hasNext = infoObject.getBoolean("is_next");
                            }


                            // Example: the first request sends stime 0. If info.stime comes back
                            // as 1500, the next onLoadMore sends 1500 and its posts are appended
                            // after the current rows.
                            if (!infoObject.isNull("stime")) {
                                stime = infoObject.getInt("stime");
                            }

                            if (!infoObject.isNull("list")) {
                                JSONArray dynamicArray = infoObject.getJSONArray("list");
                                for (int j = 0; j < dynamicArray.length(); j++) {
                                    DynamicBean dynamicBean = Parser.parseDynamicListBean(dynamicArray.getJSONObject(j));
                                    dynamicBeanList.add(dynamicBean);
                                }
                            }

                            adapter.notifyDataSetChanged();

                            xlistView.stopRefresh();
                            // If is_next is false or absent, the load-more footer is hidden and
                            // the list stops asking for pages.
                            xlistView.setPullLoadEnable(hasNext);



                        }

                    } else {

                        // A non-200 answer only shows the server's message. The cursor is left as
                        // it was, and the list keeps its rows apart from the clear already done on
                        // refresh.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                // A network failure keeps the list and the cursor, so pulling again repeats the
                // same request.
                xlistView.stopRefresh();
                xlistView.stopLoadMore();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the cursor so the first page is fetched again and replaces the list.
        stime = 0;
        getPersonalBlog(uid, true);
    }

    @Override
    public void onLoadMore() {
        // Continues from the stored stime and appends the new posts.
        getPersonalBlog(uid, false);
    }
}

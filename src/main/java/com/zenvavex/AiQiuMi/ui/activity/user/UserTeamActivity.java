/*
 * Lists the teams a user, given by the uid extra, belongs to, using the page-numbered
 * mHttp.getUserTeams endpoint. The response's data field is DES-decrypted and parsed, and the
 * info.team_list entries become UserTeamBean objects appended to the list the UserTeamAdapter was
 * built on. page starts at 1; onRefresh resets it and clears the list, and onLoadMore increments
 * it before asking for more. has_next controls whether load-more is offered. No title is set here,
 * so the header shows whatever the activity_user_team layout provides.
 */
package com.zenvavex.AiQiuMi.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserTeamBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.user.UserTeamAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户战队
 */
public class UserTeamActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.left_res) private ImageView left_res;
    @ViewInject(R.id.xlistView) private XListView xlistView;

    private static final String TAG = "UserTeamActivity";
    /**
     * Backing list shared with the adapter; it is emptied and appended in place.
     */
    private List<UserTeamBean> userTeamBean = new ArrayList<UserTeamBean>();
    private UserTeamAdapter mUserTeamAdapter;
    /**
     * Page for the next request; onLoadMore increments it before each load-more call.
     */
    private int page = 1;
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

        // Load-more is offered only after a response reports has_next.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.stopLoadMore();
        xlistView.stopRefresh();
        xlistView.setXListViewListener(this);

        mUserTeamAdapter = new UserTeamAdapter(context,userTeamBean);
        xlistView.setAdapter(mUserTeamAdapter);
    }


    protected void initData(){
        uid = getIntent().getStringExtra("uid");
        // The uid extra is sent as it is; no empty check is made before the request.
        getUserTeams(uid,true);
    }

    protected void bindListener(){
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getUserTeams(String uid,final boolean isRefresh){
        mHttp.getUserTeams(uid,page,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG,"getUserTeams");

                try {

                    // Cleared before decoding, so a refresh whose answer fails to parse shows an
                    // empty list once the catch block notifies the adapter.
                    if(isRefresh){
                        userTeamBean.clear();
                    }

                    String str = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + str);
                    JSONObject jsonObject = new JSONObject(str);

                    String errorCode = jsonObject.getString("code");
                    if (errorCode.equals("200")) {

                        if(!jsonObject.isNull("info")) {

                            JSONObject infoJson = jsonObject.getJSONObject("info");
                            // Stays false unless the server sends has_next; false hides the
                            // load-more footer.
                            Boolean has_next = false;
                            if(!infoJson.isNull("has_next")){
                                has_next = infoJson.getBoolean("has_next");
                            }

                            if(!infoJson.isNull("team_list")) {
                                JSONArray teamJson = infoJson.getJSONArray("team_list");
                                for (int j = 0; j < teamJson.length(); j++) {
                                    UserTeamBean bean = Parser.parseUserTeamBean(teamJson.getJSONObject(j));
                                    userTeamBean.add(bean);

                                }

                            }

                            mUserTeamAdapter.notifyDataSetChanged();

                            xlistView.stopRefresh();
                            // Example: the first call asks for page 1. With has_next true the user
                            // can pull up, page becomes 2, and those teams are appended below.
                            xlistView.setPullLoadEnable(has_next);



                        }

                    } else {

                        // Only the server's message is shown; the list and page are left as they
                        // are.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mUserTeamAdapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    mUserTeamAdapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                // Only a toast is shown. The list, the page counter and the refresh or load
                // indicators are left as they are, so a failed load-more keeps the increment from
                // onLoadMore.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Back to page 1; the true flag makes the callback replace the list.
        page = 1;
        getUserTeams(uid, true);
    }

    @Override
    public void onLoadMore() {
        // Advances page before the call so getUserTeams sends the next page.
        page++;
        getUserTeams(uid, false);
    }
}

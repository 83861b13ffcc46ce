/*
 * Lists the leagues a user, given by the uid extra, has taken part in, using the page-numbered
 * mHttp.getUserLeagues endpoint. Responses carry DES-encrypted JSON in data. After decryption, the
 * info.league_list entries become TeamLeagueBean objects, appended to the list the
 * CurrentLeagueAdapter was built on. page starts at 1; onRefresh resets it and clears the list,
 * and onLoadMore advances it before requesting. A failed load-more steps page back so the same
 * page is requested next time. has_next decides whether load-more is offered.
 */
package com.zenvavex.AiQiuMi.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamLeagueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.CurrentLeagueAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户赛事
 */
public class UserLeagueActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.left_res) private ImageView left_res;
    @ViewInject(R.id.center_txt) private TextView center_txt;
    @ViewInject(R.id.xlistView) private XListView xlistView;

    private static final String TAG = "UserTeamActivity";
    /**
     * Page sent with the next request. onLoadMore bumps it before calling, and onHttpErr undoes
     * that bump when a load-more fails.
     */
    private int page = 1;
    private String uid;
    private CurrentLeagueAdapter mLeagueAdapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter keeps
     * seeing it.
     */
    private List<TeamLeagueBean> teamLeagueBean = new ArrayList<TeamLeagueBean>();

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

        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.stopLoadMore();
        xlistView.stopRefresh();
        xlistView.setXListViewListener(this);

        mLeagueAdapter = new CurrentLeagueAdapter(context,teamLeagueBean);
        xlistView.setAdapter(mLeagueAdapter);
    }


    protected void initData(){
        uid = getIntent().getStringExtra("uid");
        center_txt.setText("参加赛事");
        // uid is sent as a string without an emptiness check, so a missing extra still sends a
        // request.
        getUserLeagues(uid,true);
    }

    protected void bindListener(){
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getUserLeagues(String uid,final boolean isRefresh){
        mHttp.getUserLeagues(uid,page,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG,"getUserLeagues");

                try {

                    // Cleared before decoding, so on refresh a response that cannot be parsed
                    // leaves the list empty; the catch blocks then notify the adapter.
                    if(isRefresh){
                        teamLeagueBean.clear();
                    }

                    String str = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + str);
                    JSONObject jsonObject = new JSONObject(str);

                    String errorCode = jsonObject.getString("code");
                    if (errorCode.equals("200")) {

                        if(!jsonObject.isNull("info")) {

                            JSONObject infoJson = jsonObject.getJSONObject("info");
                            // Defaults to false, so a missing has_next turns load-more off.
                            Boolean has_next = false;
                            if(!infoJson.isNull("has_next")){
                                has_next = infoJson.getBoolean("has_next");
                            }

                            if(!infoJson.isNull("league_list")) {
                                JSONArray leagueJson = infoJson.getJSONArray("league_list");
                                for (int j = 0; j < leagueJson.length(); j++) {
                                    TeamLeagueBean bean = Parser.parseTeamLeagueBean(leagueJson.getJSONObject(j));
                                    teamLeagueBean.add(bean);

                                }

                            }

                            mLeagueAdapter.notifyDataSetChanged();

                            xlistView.stopRefresh();
                            // Trace: page 1 returns has_next true and load-more becomes visible.
                            // Pulling it sets page to 2, and that page's leagues are appended
                            // after page 1's.
                            xlistView.setPullLoadEnable(has_next);



                        }

                    } else {

                        // A non-200 answer only shows the server's message; page keeps any
                        // increment from onLoadMore.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mLeagueAdapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                } catch (Exception e) {
                    mLeagueAdapter.notifyDataSetChanged();
                    xlistView.stopRefresh();
                }
            }
            @Override
            public void onHttpErr(String errMsg) {
                // Rollback for load-more: onLoadMore moved page from 1 to 2 and the request
                // failed, so page returns to 1 and the next pull asks for 2 again. A refresh is
                // already at 1 and needs no change.
                if(!isRefresh){
                    page--;
                }
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page; the true flag clears the list when the answer arrives.
        page = 1;
        getUserLeagues(uid, true);
    }

    @Override
    public void onLoadMore() {
        page++;
        getUserLeagues(uid, false);
    }
}

/*
 * Lists the user's joined leagues in a pull-to-refresh XListView, ten per page, through
 * JoinMatchAdapter over datas. onCreate loads page 1 with a progress dialog. A pull refresh
 * reloads page 1, and load-more moves to the next page and appends its results. Each response is
 * DES-decrypted. Code "200" parses info.list into FansMatchBean entries, shows or hides the empty
 * view, and enables load-more only when info.more is 1. Any other code, a parse error or an HTTP
 * error stops the list's refresh and load-more indicators and, on load-more, moves page back.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.JoinMatchAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLeagueActivity extends BaseActivity  implements View.OnClickListener,XListView.IXListViewListener{
    private static final String TAG = "MyLeagueActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @ViewInject(R.id.lv_my_league)
    private XListView lv_my_league;

    private RelativeLayout rl_no_data;

    /**
     * 1-based page number. onLoadMore raises it before the request, and a failed load-more lowers
     * it again, so it stays at the last page that loaded.
     */
    private int page =1;

    private JoinMatchAdapter joinMatchAdapter;
    /** Only a refresh response clears it. */
    private List<FansMatchBean> datas = new ArrayList<FansMatchBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_my_league);
        rl_no_data =(RelativeLayout)findViewById(R.id.rl_no_data);
        ViewUtils.inject(this);
        initView();
        initData();
    }
    private void initView(){
        left_res.setOnClickListener(this);
        // Load-more stays off until a response reports more == 1.
        lv_my_league.setPullLoadEnable(false);
        lv_my_league.setPullRefreshEnable(true);
        lv_my_league.stopLoadMore();
        lv_my_league.stopRefresh();
        lv_my_league.setXListViewListener(this);
        joinMatchAdapter = new JoinMatchAdapter(context,datas);
        lv_my_league.setAdapter(joinMatchAdapter);
    }

    private void initData(){
        getLeagueJoin(true,true);
    }


    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case  R.id.left_res:
                finish();
                break;
            default:
                break;
        }
    }




    private void getLeagueJoin(final boolean isRefresh,boolean showDialog){

        if(showDialog){
            showProgressDialog(context,false,true);
        }
        if(isRefresh){
            page = 1;
        }

        mHttp.getLeagueJoin(page, 10, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getLeagueJoin");
                try {
                    Boolean hasMore = false;
                    // The list is cleared as soon as any response arrives for a refresh, even one
                    // with an error code, so a failed refresh leaves the list empty.
                    if(isRefresh){
                        datas.clear();
                        joinMatchAdapter.notifyDataSetChanged();
                    }
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataJson = new JSONObject(data);
                    String code = dataJson.getString("code");
                    if (code.equals("200")) {
                        if (!dataJson.isNull("info")) {
                            JSONObject infoJson = dataJson.getJSONObject("info");
                             if (!infoJson.isNull("more")) {
                                 int more = infoJson.getInt("more");
                                 // Only 1 enables load-more; any other value, or a missing "more",
                                 // leaves it off.
                                 hasMore = (more == 1) ? true : false;
                             }
                            if (!infoJson.isNull("list")) {
                                JSONArray listArray = infoJson.getJSONArray("list");
                                for (int i =0;i<listArray.length();i++){
                                    JSONObject jsonBean = listArray.getJSONObject(i);
                                    FansMatchBean fansMatchBean = Parser.parseFansMatchBean(jsonBean);
                                    datas.add(fansMatchBean);
                                }
                            }
                            // An empty list after parsing swaps the list view for the no-data
                            // layout.
                            if(datas != null && datas.size()>0){
                                UIUtils.setNoData(false,lv_my_league,rl_no_data);//显示listview
                            }else{
                                UIUtils.setNoData(true,lv_my_league,rl_no_data);
                            }
                            joinMatchAdapter.notifyDataSetChanged();
                            lv_my_league.stopRefresh();
                            lv_my_league.setPullLoadEnable(hasMore);
                        }

                    } else {
                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context, message);
                        lv_my_league.stopRefresh();
                        lv_my_league.stopLoadMore();
                        if(!isRefresh){
                            // Rolls back the increment from onLoadMore; e.g. a failed request for
                            // page 3 sets page back to 2, so the next pull retries page 3.
                            page -= 1;
                        }
                    }

                    // Skipped when parsing throws; the catch blocks close the dialog then.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLeagueJoinFailed(isRefresh);
                    ToastUtil.showLongToast(context,"网络错误");
                } catch (Exception e) {
                    onLeagueJoinFailed(isRefresh);
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }

            @Override
            public void onHttpErr(String errorMsg) {
                onLeagueJoinFailed(isRefresh);
                ToastUtil.showLongToast(context,"网络错误");
            }
        });

    }


    /**
     * Shared failure path for parse errors and HTTP errors. It closes the dialog, stops both list
     * indicators, and on load-more rolls page back.
     */
    private void onLeagueJoinFailed(boolean isRefresh){
        closeProgressDialog();
        lv_my_league.stopRefresh();
        lv_my_league.stopLoadMore();
        if(!isRefresh){
            page -= 1;
        }
    }

    @Override
    public void onRefresh() {
        // getLeagueJoin(true, ...) also resets page to 1, so both resets give the same result.
        page = 1;
        getLeagueJoin(true,false);
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; onLeagueJoinFailed or an error code undoes it.
        page += 1;
        getLeagueJoin(false,false);
    }


}

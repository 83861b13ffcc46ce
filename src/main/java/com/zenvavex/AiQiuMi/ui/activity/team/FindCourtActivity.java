/*
 * Shows football courts for a chosen city in a pull-to-refresh list with paging. The city starts
 * from the saved city preference and can be changed through GetCityActivity. A city change or
 * refresh resets page to 1 and replaces the list, while load-more advances page and appends.
 * getCourtList sends city and page, DES-decrypts the data field, parses the list entries into
 * CourtBean objects and uses the server's isNext flag to decide whether load-more stays available.
 * The page counter is lowered by one again whenever an appending request fails.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CourtBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.FindCourtAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找球场
 */
public class FindCourtActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "FindCourtActivity";

    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.lv_find_court)
    private XListView lv_find_court;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private FindCourtAdapter findCourtAdapter;
    private List<CourtBean> courtBeanList = new ArrayList<CourtBean>();

    private String city;
    /**
     * One-based page number sent with each request. onLoadMore raises it before sending, and the
     * failure paths for appending requests lower it again.
     */
    private int page = 1;
    private int action = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GetCityActivity.class);
                intent.putExtra("type", 0);
                // onActivityResult checks for request code 10000 to recognise the picked city.
                startActivityForResult(intent, 10000);

                MobclickAgent.onEvent(context,"461025");
            }
        });
    }


    private void initView() {
        setContentView(R.layout.activity_find_court);
        ViewUtils.inject(this);

        // Load-more starts off and is switched on only when a response reports isNext as true.
        lv_find_court.setPullLoadEnable(false);
        lv_find_court.setPullRefreshEnable(true);
        lv_find_court.stopLoadMore();
        lv_find_court.stopRefresh();

        findCourtAdapter = new FindCourtAdapter(context, courtBeanList);
        lv_find_court.setAdapter(findCourtAdapter);
        lv_find_court.setXListViewListener(this);

        // Read before initData, which shows this value in the title bar and sends it with the
        // first request.
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
    }

    private void initData() {
        LogUtil.d(TAG, "city1111:"+city);
        right_txt.setText(city);
        getCourtList(true,true);
    }

    /**
     * isShowProgressDialog shows a blocking dialog, used for the first load and after a city
     * change. loadMore true means replace: the list is cleared only after a 200 response, so a
     * failed refresh keeps the old rows. loadMore false means append the next page, and any
     * failure then lowers page by one. For example, if page 3 fails it goes back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void getCourtList(boolean isShowProgressDialog,final boolean loadMore){
        if(isShowProgressDialog){
            showProgressDialog(context,true,true);
        }
        mHttp.getCourtList(city,page, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getCourtList");
                try {
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + data);

                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if(code.equals("200")){
                        if(loadMore){
                            courtBeanList.clear();
                        }
                        boolean isNext = false;
                        if (!jsonObject.isNull("info")){
                            JSONObject info = jsonObject.getJSONObject("info");

                            if (!info.isNull("isNext")) {
                                isNext = info.getBoolean("isNext");
                            }

                            if(!info.isNull("list")){
                                JSONArray  jsonArray = info.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CourtBean bean = Parser.parseCourtBean(jsonArray.getJSONObject(i));
                                    courtBeanList.add(bean);
                                }
                            }
                        }

                        // Switches between the list and the empty-data view, based on the list's
                        // contents after this response.
                        if(courtBeanList!=null&&courtBeanList.size()>0){
                            UIUtils.setNoData(false, lv_find_court, rl_no_data);
                        }else{
                            UIUtils.setNoData(true, lv_find_court, rl_no_data);
                        }

                        lv_find_court.stopRefresh();
                        // When isNext is false or absent, load-more is hidden so no request is
                        // made past the last page.
                        lv_find_court.setPullLoadEnable(isNext);
                        findCourtAdapter.notifyDataSetChanged();
                    }else {
                        // A non-200 code leaves the list as it was and shows the server's message.
                        if(!loadMore){
                            page -= 1;
                        }
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onParseFailed(loadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    onParseFailed(loadMore);
                }
            }

            @Override
            public void onHttpErr(String error) {
                if(!loadMore){
                    page -= 1;
                }
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    /**
     * Lowers page again for an appending request, closes the dialog, stops both list animations
     * and redraws with whatever rows the list now holds.
     */
    private void onParseFailed(boolean loadMore) {
        if(!loadMore){
            page -= 1;
        }
        closeProgressDialog();
        lv_find_court.stopRefresh();
        lv_find_court.stopLoadMore();
        findCourtAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city picker reloads; backing out of the picker keeps
        // the current city and rows.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            city = data.getStringExtra("city");
            page = 1;
            right_txt.setText(city);
            getCourtList(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // action only records which gesture ran. Page resets to 1 and the list is replaced, with
        // no progress dialog.
        action = 1000;
        page = 1;
        getCourtList(false, true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting; if the request fails, the page is lowered again.
        action = 1001;
        page += 1;
        getCourtList(false, false);
    }

}

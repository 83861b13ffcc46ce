/*
 * Lets the user search for a place by name and hand it back to the caller. Each text change shows
 * or hides an add-place row echoing the typed text. It also sends the text, with the city saved in
 * shared preferences, to the Baidu place search API, whose JSON results are parsed into PlaceBean
 * rows for the list. Picking a row returns its name, longitude and latitude with RESULT_OK. The
 * add-place row returns only the typed text as place, and cancel finishes without setting a
 * result.
 */
package com.zenvavex.AiQiuMi.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.bean.PlaceBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.ChooseLocationAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地点
 */

public class ChooseLocationActivity extends BaseActivity implements XListView.IXListViewListener{
    private static final String TAG = "ChooseLocationActivity";
    @ViewInject(R.id.listView)
    private XListView lv_search;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.search)
    private EditText editSearch;
    @ViewInject(R.id.tv_add_location)
    private TextView tv_add_location;

    private ChooseLocationAdapter chooseLocationAdapter;
    /**
     * Set either from the typed text or from a picked row, then returned as the place extra.
     */
    private String place = "";
    private String city = "";
    /**
     * Set only when a list row is picked. The free-text path does not return them.
     */
    private String place_lat = "";
    private String place_lng = "";
    /**
     * Shared with the adapter; each successful reply clears and refills it in place.
     */
    private List<PlaceBean> placeBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the content view and injects the views, so it must run before bindListener
        // touches cancel, editSearch and tv_add_location.
        initView();
        initData();
        bindListener();
    }

    private void bindListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBoard(ChooseLocationActivity.this);
                finish();
            }
        });
        tv_add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the raw edit text, so the place returned is exactly what was typed, with
                // no lng or lat extras.
                place = editSearch.getText().toString();
                Util.hideKeyBoard(ChooseLocationActivity.this);
                //返回所选地点数据
                Intent intent = new Intent();
                intent.putExtra("place", place);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the add row. Other text shows it with the text appended, for
                // example typing 体育 shows "添加地点：体育".
                if(s.toString().equals("")){
                    tv_add_location.setVisibility(View.GONE);
                }else{
                    tv_add_location.setVisibility(View.VISIBLE);
                    tv_add_location.setText("添加地点："+ s);
                }
                // Runs even for empty text. Each change starts its own request, and each reply
                // clears and refills the list.
                sendPost(s.toString(), city);

            }

        });

    }

    private void initData() {
        // The stored city becomes the region parameter of every search.
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");

    }

    private void initView() {
        setContentView(R.layout.activity_choose_location);
        ViewUtils.inject(this);
        editSearch.setHint("搜索地点");
        // Pull-to-refresh and load-more are both turned off, so onRefresh and onLoadMore below
        // have nothing to do.
        lv_search.setPullLoadEnable(false);
        lv_search.setPullRefreshEnable(false);
        lv_search.stopLoadMore();
        lv_search.stopRefresh();
        chooseLocationAdapter = new ChooseLocationAdapter(context, placeBeanList);
        lv_search.setAdapter(chooseLocationAdapter);
        lv_search.setXListViewListener(this);
        // The row position i is passed straight through and used as the index into placeBeanList.
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onLocationItemClick(i);
            }
        });
    }

    /**
     * 点击地点条目
     */
    private void onLocationItemClick(int i) {
        // With an empty list the fields keep their previous values, so an empty or earlier place
        // is returned.
        if (placeBeanList != null && placeBeanList.size()>0) {
            place = placeBeanList.get(i).getName();
            place_lng = placeBeanList.get(i).getLng();
            place_lat = placeBeanList.get(i).getLat();
        }
        Util.hideKeyBoard(ChooseLocationActivity.this);
        //返回所选地点数据
        Intent intent = new Intent();
        intent.putExtra("place", place);
        intent.putExtra("place_lng",place_lng);
        intent.putExtra("place_lat",place_lat);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Required by IXListViewListener; it is left empty because both pull actions are disabled in
     * initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    // 查询参数编码，防止输入中的特殊字符改变请求
    private static String encodeQuery(String value) {
        // Encodes the value so characters such as & or spaces cannot break the query; for example
        // "a&b c" becomes "a%26b+c". Java always supports UTF-8, so the fallback to the raw value
        // is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 百度地点检索
     * @param place     地点
     * @param city     城市
     */
    public void sendPost(String place, String city){
        LogUtil.d(TAG, "place:" + place);
        // The ** and ## markers are replaced below by the encoded query and the encoded region.
        String path1 = "http://api.map.baidu.com/place/v2/search?q=**&region=##&output=json&ak=YOUR_BAIDU_MAP_AK";
        String path2 = path1.replace("**", encodeQuery(place));
        String path = path2.replace("##", encodeQuery(city));
        LogUtil.d(TAG, "path2222:" + path);
        HttpUtils httpUtils = new HttpUtils();
        // Sent as POST with every parameter in the URL. The callback runs after this method has
        // returned.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                path, new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.d(TAG, "fail");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.d(TAG, "arg0::"+responseInfo.result);
                        JSONObject json1;
                        try {

                            json1 = new JSONObject(responseInfo.result);
                            // Cleared before status is read. The adapter is notified only when
                            // status is present or when parsing throws.
                            placeBeanList.clear();
                            if(!json1.isNull("status")){
                                // Status "0" is the success value; any other status leaves the
                                // list empty.
                                if(json1.getString("status").equals("0")){
                                    if (!json1.isNull("results")) {
                                        JSONArray info = json1.getJSONArray("results");
                                        for (int i = 0; i < info.length(); i++) {
                                            PlaceBean placeBean = Parser.parsePlaceBean(info.getJSONObject(i));
                                            placeBeanList.add(placeBean);
                                        }
                                    }
                                }else{
                                    placeBeanList.clear();
                                }
                                chooseLocationAdapter.notifyDataSetChanged();
                            }
                            LogUtil.d(TAG, "placeBeanList:" + placeBeanList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Notifying after a failed parse keeps the list view in step with the
                            // list that was already cleared.
                            chooseLocationAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            chooseLocationAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

}

/*
 * Shows a paged list of home info entries in a pull-to-refresh XListView. Each load goes through
 * getInfo, which asks mHttp for one page of 10 items, decrypts the response's "data" field with
 * DES, and appends the parsed HomeInfoBean objects to homeInfoBeanList. The adapter shares that
 * list and is refreshed after each successful load. The page counter is the state shared between
 * the callbacks: onRefresh resets it to 1, onLoadMore advances it, and an HTTP error steps it
 * back. The server's hasNext flag decides whether pulling up for more stays enabled.
 */
package com.zenvavex.AiQiuMi.ui.activity.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.HomeInfoAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderfulInfoActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
    private static final String TAG="WonderfulInfoActivity";
    @ViewInject(R.id.lv_info)private XListView lv_info;
    @ViewInject(R.id.left_res)private ImageView left_res;

    private HomeInfoAdapter homeInfoAdapter;
    /**
     * The adapter is built on this exact list instance, and the response callback edits it in
     * place before calling notifyDataSetChanged, so the field must never be reassigned.
     */
    private List<HomeInfoBean> homeInfoBeanList=new ArrayList<>();


    /**
     * One-based page index sent with every request; it only changes in onRefresh, onLoadMore and
     * the error rollback in onHttpErr.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    private void initView() {
        setContentView(R.layout.ft_activity_info);
        ViewUtils.inject(this);

        left_res.setOnClickListener(this);

        // Load-more starts disabled and is only switched on after a successful response reports
        // hasNext as true.
        lv_info.setPullLoadEnable(false);
        lv_info.setPullRefreshEnable(true);
        lv_info.stopLoadMore();
        lv_info.stopRefresh();
        lv_info.setXListViewListener(this);

        homeInfoAdapter = new HomeInfoAdapter(context,homeInfoBeanList);
        lv_info.setAdapter(homeInfoAdapter);

    }

    private void initData() {
        // The first load shows the progress dialog but does not clear the list, which is still
        // empty at this point.
        getInfo(false, true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, so onHttpErr has to step it back if the
        // request fails.
        page++;
        getInfo(false,false);
    }
    @Override
    public void onRefresh() {
        page = 1;
        // isRefresh=true makes the success callback clear the old rows before page 1 is appended,
        // and the dialog is skipped because the list shows its own refresh header.
        getInfo(true, false);
    }
    /***
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.left_res:

                finish();

                break;

        }

    }

    private void getInfo(final boolean isRefresh,boolean isShowDialog) {
        if(isShowDialog){
            showProgressDialog(context,false,true);
        }

        // The page size is fixed at 10, so page 3, for example, asks the server for items 21–30.
        mHttp.getInfo(page,10,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {

                LogUtil.d("futao", "getInfo");
                try {
                    // The payload is DES-encrypted JSON. After decryption it should hold "code",
                    // an optional "message", and an "info" object that carries "hasNext" and
                    // "list".
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);

                    JSONObject object = new JSONObject(data);
                    JSONObject jsonobject001 = null;
                    // The default of false means a missing info object or a missing hasNext
                    // disables further loading.
                    Boolean hasNext=false;
                    if (object.getString("code").equals("200")) {

                        // The list is cleared only inside the success branch, so a failed refresh
                        // leaves the previous rows on screen.
                        if (isRefresh) {
                            homeInfoBeanList.clear();
                        }
                        if (!object.isNull("info")) {
                            jsonobject001 = object.getJSONObject("info");
                            if(!jsonobject001.isNull("hasNext")){
                                 hasNext=jsonobject001.getBoolean("hasNext");
                            }

                            if(!jsonobject001.isNull("list")){
                                JSONArray logArray = jsonobject001.getJSONArray("list");
                                for (int i = 0; i < logArray.length(); i++) {
                                    JSONObject json = logArray.getJSONObject(i);
                                    HomeInfoBean bean=Parser.parseHomeInfoBean(json);
                                    homeInfoBeanList.add(bean);
                                }
                            }

                        }
                        homeInfoAdapter.notifyDataSetChanged();
                        lv_info.stopRefresh();
                        // If hasNext is false, the load-more footer is turned off and onLoadMore
                        // cannot fire again until a refresh brings a true value back.
                        lv_info.setPullLoadEnable(hasNext);
                    } else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_info.stopRefresh();
                    lv_info.stopLoadMore();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    lv_info.stopRefresh();
                    lv_info.stopLoadMore();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }
            @Override
            public void onHttpErr(String string) {
                closeProgressDialog();
                lv_info.stopRefresh();
                lv_info.stopLoadMore();
                // This rolls back the increment from onLoadMore. For example, a failed request for
                // page 3 resets page to 2, so the next pull asks for page 3 again; page 1 is never
                // taken below 1.
                if (page > 1) {
                    page--;
                }

                ToastUtil.showLongToast(context,"网络错误");
            }
        });

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }




}

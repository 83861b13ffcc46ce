/*
 * Lists players fetched from the server for the saved city, with keyword search, pull-to-refresh,
 * paged load-more and follow or unfollow on a row. searchNewFriend drives every load: when told to
 * start over it resets page and end_id, sends search, city, page and end_id, decrypts the reply's
 * data field, and either replaces or appends to datas, which the adapter displays. The reply's
 * end_id, city_name and isNext are written back into fields, so the next load-more request
 * continues from where the last reply stopped. Results returned with request code 10001 update one
 * row's follow flag in place.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.FindNewBallFriendAdapter;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找新球友
 */
public class FindNewBallFriendActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    private static final String TAG="FindNewBallFriendActivity";
    /**
     * The adapter is built on this very list instance, so it must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();

    private FindNewBallFriendAdapter adapter;

    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @ViewInject(R.id.lv_find_new_ball_friend)
    private XListView listView;

    /**
     * Starts as the saved "city" preference and is overwritten by city_name from any successful
     * reply, so later requests send the server's value.
     */
    private String city;//当前城市

    /**
     * Empty-state view, created on the first successful reply and added once to the list's parent;
     * the null check keeps it from being added twice.
     */
    private View EmpView;

    /**
     * One-based page number: set back to 1 when a load starts over, incremented by onLoadMore.
     */
    private int page = 1;
    /**
     * Paging cursor taken from the last reply; 0 is sent when loading from the first page.
     */
    private int end_id = 0;//最后一个用户id
    /**
     * Null until the user clears or submits the search box, so the first load sends a null
     * keyword.
     */
    private String search;//用户搜索

    @ViewInject(R.id.et_search)
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * @Title: initView()
     * @Description: 初始化View控件
     */
    private void initView() {
        setContentView(R.layout.ft_activity_find_new_ball_friend);
        ViewUtils.inject(this);

        left_res.setOnClickListener(this);

        // Load-more stays off until a reply reports isNext as true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new FindNewBallFriendAdapter(context, datas);
        listView.setAdapter(adapter);

        // Read here, before initData sends the first request that needs it.
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit resets the page, but a reload only happens when the box becomes empty
                // or a search is submitted.
                page = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the unfiltered list from page one with a progress
                // dialog, without pressing search.
                if(s.toString().equals("")){
                    search = "";
                    searchNewFriend(search,true,true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * @Title: initData()
     * @Description: 初始化数据
     */
    private void initData() {
           // search is still null at this point, so this is the unfiltered first page.
           searchNewFriend(search, true,true);
    }

    /**
     * @Title: bindListener()
     * @Description: 给控件添加监听
     */
    protected void bindListener() {

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // A key event can reach this listener for both key down and key up; the up event
                // is consumed without searching, so one Enter press sends one request.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                search = et_search.getText().toString();
                // An empty keyword shows a toast instead of a request; returning to the unfiltered
                // list is handled by the text watcher.
                if(!StringUtil.isEmpty(search)){
                    searchNewFriend(search,true,true);
                }else{
                    ToastUtil.showShortToast(context, "请输入搜索关键词");
                }
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // Index into datas; it defaults to 0 when the extra is absent.
            int position = data.getIntExtra("position", 0);
            boolean isMyFollow = data.getBooleanExtra("is_my_follow", false);//关注状态
            LogUtil.d(TAG, "isMyFollow:"+isMyFollow);
            datas.get(position).setIs_my_follow(isMyFollow);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onBackPressed() {
        backDoing();
    }

    private void backDoing() {
        // Both back paths return RESULT_OK and send a data-less broadcast for the myFollow action
        // before closing.
        this.setResult(RESULT_OK, new Intent());
        BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.fragment.myFollow");
        finish();
    }


    /**
     * @Description: 查找新球友或者搜索
     * @param search 搜索关键词
     * @param isShowDialog 是否显示等待框
     * @param isBack 是否从第一页重新加载
     */
    private void searchNewFriend(String search,final boolean isShowDialog,final boolean isBack) {
        if(isShowDialog){
            showProgressDialog(context, true, true);
        }
        // Load-more passes false here, keeping the incremented page and the end_id from the last
        // reply.
        if(isBack) {
            page= 1;end_id = 0;
        }
        mHttp.findOrSearchNewFriend(search,city,page,end_id,new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG,"searchNewFriend");
                try {
                    // The reply's data field holds DES-encrypted JSON with code, message and info.
                    String venuedata = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG,"data:"+venuedata);
                    JSONObject object = new JSONObject(venuedata);
                    String code = object.getString("code");
                    boolean isNext = false;//是否有下一页
                    if(code.equals("200")) {
                        // Rows are cleared only after a 200 reply, so a failed refresh keeps the
                        // rows already shown.
                        if(isBack) {datas.clear();}
                        if (!object.isNull("info")) {
                            JSONObject objectInfo = object.getJSONObject("info");
                            if(!objectInfo.isNull("isNext")){
                                // A missing or null isNext leaves this false, which switches
                                // load-more off below.
                                isNext = objectInfo.getBoolean("isNext");
                            }
                            if(!objectInfo.isNull("end_id")) {
                                end_id = objectInfo.getInt("end_id");
                            }
                            if(!objectInfo.isNull("city_name")){
                                city = objectInfo.getString("city_name");
                            }
                            if (!objectInfo.isNull("list")) {
                                JSONArray array = objectInfo.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    TeamPlayerBean playerBean = Parser.parseTeamPlayerBean(array.getJSONObject(i));
                                    datas.add(playerBean);
                                }
                            }
                        }
                        // An empty result hides the list, and the empty view set below is shown in
                        // its place.
                        if(datas != null && datas.size()>0){
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            listView.setVisibility(View.GONE);
                        }
                        if (EmpView == null) {
                            EmpView = Util.setNodataView(context, 0, "搜索无结果");
                            EmpView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.FILL_PARENT));
                            ((ViewGroup) listView.getParent()).addView(EmpView);
                            listView.setEmptyView(EmpView);
                        }
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        // For example, a first page with isNext true enables pull-up; a following
                        // page with isNext false disables it again.
                        listView.setPullLoadEnable(isNext);
                    } else {
                        // Non-200 replies show the server message; the current rows and paging
                        // fields are left as they were.
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                        listView.stopRefresh();
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                }catch ( Exception e){
                    closeProgressDialog();
                    listView.stopRefresh();
                }
            }

            @Override
            public void onHttpErr(String errorMsg) {
                closeProgressDialog();
                listView.stopRefresh();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });


    }

    /**
     * @Description: 添加关注和取消关注
     * @param follow 是否关注
     * @param user_id 用户id
     */
    public void followOrRemove(final boolean follow, final String user_id, final TeamPlayerBean playerBean) {
        mHttp.followOrRemove(follow,  user_id, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG,"followOrRemove");
                try {
                    String venuedata = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG,"data:"+venuedata);
                    JSONObject object = new JSONObject(venuedata);
                    String code = object.getString("code");
                    if(code.equals("200")) {
                        // The flag is changed only when the bean is still in datas; if a refresh
                        // has replaced the rows meanwhile, the reply is ignored.
                        if(datas.contains(playerBean)) {
                            // The stored flag is set to the opposite of the follow argument.
                            if(follow){
                                playerBean.setIs_my_follow(false);
                            } else{
                                playerBean.setIs_my_follow(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch ( Exception e){

                }
            }

            @Override
            public void onHttpErr(String errorMsg) {
                // A network failure leaves the row's follow flag unchanged.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_res:
                backDoing();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page=1;
        // Pull-to-refresh starts over from page one without a dialog; the current keyword is kept.
        searchNewFriend(search, false,true);//不显示等待框，直接刷新
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and end_id from the last reply is sent with it.
        page++;
        searchNewFriend(search,false,false);
    }

}

/*
 * Shows a paged news list for the id passed in as an argument. Each reply is decrypted with DES
 * and parsed into GossipBean items shown by an XListView. The first fetch is lazy: initData marks
 * the fragment prepared, and lazyLoad fetches only when it is also visible and has not loaded yet.
 * Pull-to-refresh resets to page 1 and replaces the list, load more asks for the next page and
 * appends, and the server's isNext flag turns load more on or off.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.HttpClient.bean.GossipBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.MyGossipAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseTestFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends BaseTestFragment implements XListView.IXListViewListener {
    private static final String TAG = "TestFragment";
    private String id;

    private XListView listView;
    private MyGossipAdapter myGossipAdapter;

    /**
     * 1-based page number sent with each request; onRefresh resets it to 1 and onLoadMore advances
     * it.
     */
    private int page = 1;//第几页
    private String type = "";
    private int end_id = 0;
    /**
     * Kind of the latest request, refresh or loadmore; a failed load more uses it to step the page
     * back.
     */
    private int action = 1000;
    private final int refresh = 1000;
    private final int loadmore = 1001;

    private FLSSHTTP mHttp = new FLSSHTTP();
    private List<GossipBean> gossipList = new ArrayList<GossipBean>();

    private boolean isPrepared;
    /**
     * Set once a reply has been decoded, so lazyLoad does not fetch again when the fragment
     * becomes visible later.
     */
    private boolean mHasLoadedOnce;

    public TestFragment() {
    }

    /**
     * The given name is stored under the "id" argument key, which onCreateView reads back as the
     * list id.
     */
    public static TestFragment newInstance(String name) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString("id", name);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.containsKey("id")) {
            id = args.getString("id");
        }
        localView = inflater.inflate(R.layout.fragment_gossip, null);
        initView();
        initData();
        initListView(localView);
        return localView;
    }

    @Override
    protected void initView() {

    }

    private void getNewsList(String id, final boolean isRefresh, boolean isDialogShow) {
        if (isDialogShow) {
            showProgressDialog(getActivity(), false, true);
        }
        // page chooses which page is fetched, and id is the value read from the arguments.
        mHttp.getNewsList("0", id, page, end_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getNewsList");
                Boolean isNext=false;
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("wangshang" , "data:" + data);
                    JSONObject jsonObject1 = new JSONObject(data);
                    if (jsonObject1.getString("code").equals("200")) {
                        JSONObject jsonObject = jsonObject1.getJSONObject("info");
                        if (!jsonObject.isNull("list")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // isNext is read only when a list is present; otherwise it stays false
                            // and load more is turned off.
                            isNext =  jsonObject.getBoolean("isNext");
                            // A refresh clears the old items only once a new list has arrived, so
                            // a reply without a list keeps what was shown.
                            if (isRefresh) {
                                gossipList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GossipBean gossipBean = Parser.parseGossipBean(jsonArray.getJSONObject(i));
                                gossipList.add(gossipBean);
                            }

                        }
                        myGossipAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.setPullLoadEnable(isNext);
                    } else {
                        String message = jsonObject1.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                    mHasLoadedOnce=true;
                    listView.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                    myGossipAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    listView.stopRefresh();
                    // Rolls back the page advanced by onLoadMore so the next load more asks for
                    // the same page again: page 3 moves to 4, parsing fails, and page goes back to
                    // 3.
                    if (action == loadmore) page--;
                }catch (Exception e) {
                    myGossipAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    listView.stopRefresh();
                    if (action == loadmore) page--;
                }
            }
            @Override
            public void onHttpErr(String strErr) {
                // On a network error only the dialog and a toast are handled; the page number
                // stays as it was.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // All three checks must pass: prepared by initData, visible according to the base class
        // flag, and not yet loaded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getNewsList(id, false, true);

    }

    @Override
    protected void initData() {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void bindListener() {

    }

    private void initListView(View localView) {

        listView = (XListView) localView.findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        myGossipAdapter = new MyGossipAdapter(context, gossipList);
        listView.setAdapter(myGossipAdapter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHttp != null) {
            // Stops the HTTP client when the fragment is destroyed.
            mHttp.onStop();
        }
    }


    @Override
    public void onLoadMore() {
        action = loadmore;
        page++;
        getNewsList(id, false, false);

    }

    @Override
    public void onRefresh() {
        action = refresh;
        page = 1;
        getNewsList(id, true, false);

    }


}

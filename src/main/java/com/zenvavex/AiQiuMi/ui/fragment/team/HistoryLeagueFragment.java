/*
 * Shows a team's past leagues in a pull-to-refresh list, requested in pages of 15 with type 1. The
 * flow matches the current-leagues screen. The team id is read from the activity intent, and the
 * first load opens a progress dialog. Each DES-encrypted response is decrypted, and its "list"
 * entries are parsed and appended to the adapter's rows. A refresh starts again from page 1 and
 * replaces the rows, a load-more fetches the next page, and has_next switches load-more on or off.
 */
package com.zenvavex.AiQiuMi.ui.fragment.team;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamLeagueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.team.HistoryLeagueAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史赛事
 */
public class HistoryLeagueFragment extends BaseFragment implements XListView.IXListViewListener{

    private static final String TAG = "HistoryLeagueFragment";

    private XListView listView;
    private RelativeLayout rl_no_data;
    private HistoryLeagueAdapter adapter;

    private String teamId;
    /**
     * Next page to request, starting at 1; it is reset by refresh, raised by load-more, and
     * lowered again when a load-more fails with a network error.
     */
    private int page = 1;

    /**
     * Backing rows for the adapter; they are only cleared or appended to, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<TeamLeagueBean> teamLeagueBean = new ArrayList<>();

    public static HistoryLeagueFragment newInstance() {
        return new HistoryLeagueFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.ft_activity_my_follows_match, container, false);
        // initView must come first, since the callback of the request started in initData touches
        // listView and adapter.
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override protected void initView() {
        listView = (XListView)localView.findViewById(R.id.lv_my_follows_in_fragment);
        rl_no_data = (RelativeLayout)localView.findViewById(R.id.rl_no_data);
        // Load-more is disabled until a response returns has_next as true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new HistoryLeagueAdapter(context, teamLeagueBean);
        listView.setAdapter(adapter);
    }

    @Override protected void bindListener() {

    }

    @Override protected void initData() {
        // A missing "team_id" extra gives null, which is passed to the request unchanged.
        teamId = getActivity().getIntent().getStringExtra("team_id");
        // The progress dialog is requested only here; later refreshes and page loads pass false.
        getLeagues(teamId, true, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getLeagues(teamId, true, false);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 this requests page 2; if onHttpErr fires, the counter returns to 1
        // so the same page is retried.
        page += 1;
        getLeagues(teamId, false, false);
    }

    private void getLeagues(String teamid, final boolean isRefresh, boolean isProgress) {
        if (isProgress)
            showProgressDialog(context,false, true);
        // type 1: history leagues
        mHttp.getLeagues(teamid, 1, page, 15, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d(TAG, "getTeamLeagueHistory");
                try {

                    // On refresh the rows are cleared and the adapter notified at once, so the
                    // list empties before decryption and parsing begin.
                    if (isRefresh) {
                        teamLeagueBean.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The encrypted string under "data" decrypts to a JSON object with "code",
                    // "message" and "info" keys.
                    String decrypted = DES.decryptDES(data.getString("data"));
                    LogUtil.d(TAG, "data:" + decrypted);
                    data = new JSONObject(decrypted);

                    // Success is the exact text "200"; any other code shows the server's message
                    // instead.
                    if(data.getString("code").equals("200")) {
                        if(!data.isNull("info")) {
                            JSONObject info = data.getJSONObject("info");
                            JSONArray array = null;
                            if(!info.isNull("list")) {
                                array = info.getJSONArray("list");
                                for(int i = 0; i < array.length(); i++) {
                                    // The local name shadows the field, hence the
                                    // HistoryLeagueFragment.this qualifier on the add below.
                                    TeamLeagueBean teamLeagueBean = Parser.parseTeamLeagueBean(array.getJSONObject(i));
                                    HistoryLeagueFragment.this.teamLeagueBean.add(teamLeagueBean);
                                }
                            }

                            // A missing has_next counts as false and leaves load-more disabled.
                            Boolean hasNext = false;
                            if(!info.isNull("has_next")) {
                                hasNext = info.getBoolean("has_next");
                            }

                            // This refers to the field again; when no rows are left, setNoData
                            // receives true.
                            if (teamLeagueBean != null && teamLeagueBean.size() > 0) {
                                UIUtils.setNoData(false, listView, rl_no_data);
                            } else {
                                UIUtils.setNoData(true, listView, rl_no_data);
                            }
                            adapter.notifyDataSetChanged();
                            listView.stopRefresh();
                            listView.setPullLoadEnable(hasNext);
                        }

                    } else {
                        String message = data.getString("message");
                        ToastUtil.showLongToast(context,message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                } catch (Exception e) {
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The page is rolled back only for load-more, because refresh pins it to 1.
                if (!isRefresh) {
                    page -= 1;
                }
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Lists the players of one team under a fixed header row, fetched from the server when the screen
 * opens. The team id comes from the launching intent's team_id extra. getTeamAdmin sends it,
 * decrypts the response's data field with DES, parses the list entries into PlayerInfo objects and
 * appends them to the list the adapter shows. Pull-to-refresh and load-more are both turned off on
 * the list view.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.ContactTeamAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactTeamActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "ContactTeamActivity";

    @ViewInject(R.id.left_res)
    private ImageView left_res;

    private String team_id;
    private XListView listView;
    private View view;

    private int page = 1;
    private ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

    private ContactTeamAdapter contactTeamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_contact_team);
        ViewUtils.inject(this);

        listView = (XListView) findViewById(R.id.listView);
        // The inflated add-player layout sits above the player rows as a list header.
        view = View.inflate(this, R.layout.add_temp_player, null);
        listView.addHeaderView(view);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);

        // The adapter holds this same list object, so entries added to playerInfoList later show
        // up after notifyDataSetChanged without handing over a new list.
        contactTeamAdapter = new ContactTeamAdapter(this, context, playerInfoList);
        listView.setAdapter(contactTeamAdapter);
    }

    protected void initData() {
        // If the intent has no team_id extra the field stays null, and getTeamAdmin is still
        // called with it.
        if (getIntent() != null && getIntent().getStringExtra("team_id") != null) {
            team_id = getIntent().getStringExtra("team_id");
        }

        getTeamAdmin(false);
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * With loadMore true the current list is cleared before new entries are appended (onRefresh
     * passes true); with false the entries are appended to what is there (the first load from
     * initData). A code of "200" means success and anything else shows the server's message. A
     * missing info or list leaves the list unchanged but still notifies the adapter.
     */
    private void getTeamAdmin(final boolean loadMore) {
        mHttp.getTeamAdmin(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("devlog", "getTeamAdmin");
                try {
                    if (loadMore) {
                        playerInfoList.clear();
                    }

                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + data);

                    JSONObject jsonObject = new JSONObject(data);

                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {

                        if (!jsonObject.isNull("info")) {
                            JSONObject info = jsonObject.getJSONObject("info");

                            if (!info.isNull("list")) {
                                JSONArray jsonArray = info.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PlayerInfo playerInfo = Parser.parsePlayerInfo(jsonArray.getJSONObject(i));
                                    playerInfoList.add(playerInfo);

                                }
                            }

                        }
                        contactTeamAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.stopRefresh();
                    ToastUtil.showLongToast(context, "数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    listView.stopRefresh();
                    ToastUtil.showLongToast(context, "数据解析错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                // Closes any progress dialog and shows a network-error toast; the list is left
                // untouched.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Reloads the whole list by passing true, which clears the old entries first.
     */
    @Override
    public void onRefresh() {
        getTeamAdmin(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

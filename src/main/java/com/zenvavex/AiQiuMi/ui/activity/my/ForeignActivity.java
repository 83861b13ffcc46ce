/*
 * Lets the user pick one value from the Constants.ForeignName list and save it to their profile.
 * The value passed in the "foreign_aid" extra is preselected if it matches an entry. Tapping a row
 * stores the choice in foreign_aid, and the right title button sends it with modifyPersonalData.
 * On a 200 reply that echoes "foreign_aid", the value is written to the local user record and to
 * FootballApplication.userInfo, and the screen finishes with RESULT_OK.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.ChoosePositionAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForeignActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForeignActivity";
    private ArrayList<String> datas = new ArrayList<String>();
    private ChoosePositionAdapter choosePositionAdapter;
    /**
     * Holds the value to submit; initData overwrites it with the intent extra, which can be null
     * when the caller passes none.
     */
    private String foreign_aid = "";
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.lv_position)
    private ListView lv_position;
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positon3);
        ViewUtils.inject(this);
        initView();
        bindListener();
        initData();
    }

    private void bindListener() {
        right_txt.setOnClickListener(this);
        left_res.setOnClickListener(this);
    }

    private void initData() {
        foreign_aid = getIntent().getStringExtra("foreign_aid");
        // Stays -1 when the extra matches no entry, in which case no row is preselected.
        int selecdtPosition = -1;
        for (int i = 0; i < Constants.ForeignName.length; i++) {
            datas.add(Constants.ForeignName[i]);
            // The null check covers callers that start this screen without the extra.
            if (foreign_aid != null && foreign_aid.equals(Constants.ForeignName[i])) {
                selecdtPosition = i;
            }
        }

        choosePositionAdapter = new ChoosePositionAdapter(context, datas);
        lv_position.setAdapter(choosePositionAdapter);
        if (selecdtPosition != -1) {
            choosePositionAdapter.setSelectedPosition(selecdtPosition);
        }

        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                choosePositionAdapter.setSelectedPosition(position);
                // The selected text itself, not its index, is what gets submitted.
                foreign_aid = choosePositionAdapter.getItem(position);
                // Invalidating forces every row to redraw, so the selection mark moves to the
                // tapped row.
                choosePositionAdapter.notifyDataSetInvalidated();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                this.finish();
                break;
            case R.id.right_txt:
                // Empty means nothing was preset or tapped yet, so nothing is sent.
                if ("".equals(foreign_aid)) {
                    ToastUtil.showShortToast(context, "请选择");
                } else {
                    updateInfo(foreign_aid);

                }
                break;

        }

    }

    private void updateInfo(final String foreign_aid) {
        mHttp.modifyPersonalData("foreign_aid", foreign_aid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {

                LogUtil.d(TAG, "updatePosition");
                try {
                    final String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject js = new JSONObject(data);
                    UserInfoDBManage manage = UserInfoDBManage.shareManage(context);
                    // The first row of the local user table is treated as the current user; an
                    // empty table throws and ends in the failure toast.
                    UserInfo userInfo = manage.find().get(0);
                    String code = js.getString("code");
                    if (code.equals("200")) {
                        JSONObject jsonObject = js.getJSONObject("info");
                        // The screen closes only when the server echoes "foreign_aid" in "info";
                        // otherwise it stays open with no message.
                        if (!jsonObject.isNull("foreign_aid")) {
                            // The value stored is the one that was sent, not the one the server
                            // returned.
                            userInfo.setForeign_aid(foreign_aid);
                            UserInfoDBManage.shareManage().update(userInfo);
                            FootballApplication.userInfo.setForeign_aid(foreign_aid);
                            Intent intent = new Intent();
                            // The result intent carries no data, so the caller must read the new
                            // value from FootballApplication.userInfo or the database.
                            ForeignActivity.this
                                    .setResult(Activity.RESULT_OK, intent);
                            ForeignActivity.this.finish();
                        }

                    } else {
                        String errMessage = js.getString("message");
                        ToastUtil.showLongToast(context, errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "修改失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "修改失败");
                }
            }

            @Override
            public void onHttpErr(String Err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }

    private void initView() {
    }
}

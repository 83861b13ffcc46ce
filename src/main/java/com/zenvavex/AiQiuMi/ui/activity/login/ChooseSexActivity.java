/*
 * Lets a logged-in user pick a sex from a two-row list and saves the choice to the server. The
 * incoming "sex" extra preselects a row. Row clicks store the choice in value as a one-based
 * string. Save sends value through modifyPersonalData, and only a code "200" reply returns the
 * server's echoed sex to the caller with RESULT_OK before closing.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.ChooseSexAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSexActivity extends BaseActivity {
    private static final String TAG="ChooseSexActivity";
    @ViewInject(R.id.mylistview)private ListView mylistview;
    private ChooseSexAdapter chooseSexAdapter;
    private ArrayList<String> list = new ArrayList<String>();
    @ViewInject(R.id.left_res)private ImageView backButton;//返回键
    @ViewInject(R.id.right_txt)private TextView saveButton;//保存键

    private Intent intent;//意图

    private String sex;
    /**
     * Holds the choice as "1" for the first row or "2" for the second. The default "1" is what
     * Save sends if nothing is preselected or clicked.
     */
    private String value = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, because initData calls setSelectedPosition on the
        // adapter that initView creates.
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_choose_sex);
        ViewUtils.inject(this);

        chooseSexAdapter = new ChooseSexAdapter(context, list);
        mylistview.setAdapter(chooseSexAdapter);
        mylistview.setDivider(null);
        // 监听事件
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row index to stored value: position 0 gives "1" and position 1 gives "2".
                value = position + 1 + "";
                LogUtil.d(TAG, "value:" + value);
                chooseSexAdapter.setSelectedPosition(position);
                // The adapter is invalidated so every row redraws and the highlight moves from the
                // old row to the new one.
                chooseSexAdapter.notifyDataSetInvalidated();
            }
        });
    }

    protected void initData() {
        list.add("男");
        list.add("女");

        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is dereferenced directly, so this screen expects to be started with an
        // extras bundle.
        sex = bundle.getString("sex");

        // An incoming "0" is treated as "1", so it preselects the first row and is sent as "1" if
        // saved unchanged.
        if("0".equals(sex)){
            sex="1";
        }

        if (!TextUtil.isEmpty(sex)) {
            // This maps the value back to a row index: "2" becomes 1. A non-numeric string would
            // make parseInt throw NumberFormatException.
            int sexID = Integer.parseInt(sex) - 1;
            value = sex;
            chooseSexAdapter.setSelectedPosition(sexID);
        }

    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //请求更新服务器性别
                updateSex(value);
            }
        });

    }
    //请求更新服务器性别
    private void updateSex(String sex) {

        // The field name "sex" and the chosen value are sent together; no progress dialog is shown
        // for this request.
        mHttp.modifyPersonalData("sex", sex,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response)
                    throws JSONException {

                try {
                    String data;
                    data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("wangshang", "data:" + data);
                    JSONObject object = new JSONObject(data);

                    // The result carries the server's "sex" value from info, not the local value,
                    // so the caller sees what the server stored.
                    if (object.getString("code").equals("200")) {
                        JSONObject jsonObject = object.getJSONObject("info");
                        String sex = jsonObject.getString("sex");

                        Intent intent = new Intent();
                        intent.putExtra("sex", sex);
                        ChooseSexActivity.this.setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "网络错误");
                }

            }
            @Override
            public void onHttpErr(String string) {
                // Closes the progress dialog and reports a network error; on this and the other
                // failure paths the screen stays open so the user can retry.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });


    }


}

/*
 * Lets the user pick a sex during registration from a two-row list and returns it without any
 * server call. The incoming "sexID" extra preselects a row, row clicks update value as a one-based
 * string, and Save hands value back under "sexID" with RESULT_OK.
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
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.ChooseSexAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;

public class ChooseSexOfRegisterActivity extends BaseActivity {
    private static final String TAG="ChooseSexOfRegisterActivity";
    @ViewInject(R.id.mylistview)private ListView mylistview;
    private ChooseSexAdapter chooseSexAdapter;
    private ArrayList<String> list = new ArrayList<String>();
    @ViewInject(R.id.left_res)private ImageView backButton;//返回键
    @ViewInject(R.id.right_txt)private TextView saveButton;//保存键

    private Intent intent;//意图

    private String sexID;
    /**
     * The one-based choice, "1" or "2". It defaults to "1", so Save returns "1" when nothing was
     * preselected or clicked.
     */
    private String value = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_choose_sex_of_register);
        ViewUtils.inject(this);

        chooseSexAdapter = new ChooseSexAdapter(context, list);
        mylistview.setAdapter(chooseSexAdapter);
        // 监听事件
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is stored as "1" and position 1 as "2", the same encoding that
                // initData reverses.
                value = position + 1 + "";
                LogUtil.d(TAG, "value:" + value);
                chooseSexAdapter.setSelectedPosition(position);
                chooseSexAdapter.notifyDataSetInvalidated();
            }
        });
    }

    protected void initData() {
        list.add("男");
        list.add("女");

        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is used without a null check, so the caller must start this screen with a
        // bundle; the "sexID" value inside it may be empty.
        sexID = bundle.getString("sexID");

        if (!TextUtil.isEmpty(sexID)) {
            // The local int hides the String field of the same name, which is why the field is
            // reached through this; "2", for example, selects row 1.
            int sexID = Integer.parseInt(this.sexID) - 1;
            value = this.sexID;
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
                // The result goes back to the caller under the same "sexID" key it was read from,
                // so the caller can pass it straight back in next time.
                Intent intent = new Intent();
                intent.putExtra("sexID", value);
                ChooseSexOfRegisterActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}

/*
 * Lets the user edit two emergency contacts, each with a name, relation and phone. The screen is
 * prefilled from six intent extras and sent to the server with mHttp.modifyContactsData. The
 * DES-decrypted reply decides what happens next. On code "200" each field returned in "info" is
 * copied into the first stored UserInfo row and into the app-wide FootballApplication.userInfo,
 * then the activity returns RESULT_OK and finishes. Any other code shows the server's message and
 * keeps the screen open.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyActivity extends BaseActivity {
    private static final String TAG = "EmergencyActivity";
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    /**
     * These six strings first hold the incoming extras, then the trimmed text read from the inputs
     * on each save click.
     */
    private String name;
    private String relation;
    private String phoneNumber;
    private String name2;
    private String relation2;
    private String phoneNumber2;
    /**
     * The six inputs are looked up with findViewById in initView, not injected like the title-bar
     * views.
     */
    private EditText editName;
    private EditText editRelation;
    private EditText editPhone;
    private EditText editName2;
    private EditText editRelation2;
    private EditText editPhone2;

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are only trimmed; empty fields are sent as empty strings with no other
                // check.
                name = editName.getText().toString().trim();
                relation = editRelation.getText().toString().trim();
                phoneNumber = editPhone.getText().toString().trim();
                name2 = editName2.getText().toString().trim();
                relation2 = editRelation2.getText().toString().trim();
                phoneNumber2 = editPhone2.getText().toString().trim();
                // The request is sent only when Util.fastclick() returns true; otherwise the click
                // just refreshes the cached strings.
                if(Util.fastclick()) {
                    updateEmergencyContacts(name,phoneNumber,relation,name2,phoneNumber2,relation2);
                }
            }
        });
    }

    protected void initData() {
        // A missing extra yields null, and setText(null) leaves that input blank.
        name = getIntent().getStringExtra("contacts_name_1");
        phoneNumber = getIntent().getStringExtra("contacts_phone_1");
        relation = getIntent().getStringExtra("contacts_relation_1");
        name2 = getIntent().getStringExtra("contacts_name_2");
        phoneNumber2 = getIntent().getStringExtra("contacts_phone_2");
        relation2 = getIntent().getStringExtra("contacts_relation_2");
        editName.setText(name);
        editPhone.setText(phoneNumber);
        editRelation.setText(relation);
        editName2.setText(name2);
        editPhone2.setText(phoneNumber2);
        editRelation2.setText(relation2);
    }

    protected void initView() {
        setContentView(R.layout.activity_emergency);
        ViewUtils.inject(this);
        editName = (EditText) findViewById(R.id.edit_name);
        editRelation = (EditText) findViewById(R.id.edit_relation);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editName2 = (EditText) findViewById(R.id.edit_name2);
        editRelation2 = (EditText) findViewById(R.id.edit_relation2);
        editPhone2 = (EditText) findViewById(R.id.edit_phone2);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes to the EditTexts found in initView, so the order matters; the activity
        // is then registered with mApp.addActivity.
        initView();
        initData();
        bindListener();
        mApp.addActivity(this);
    }
    
    /**
     * Sends all six values in one request. The callback updates the local database and the
     * in-memory user in step, so the rest of the app sees the new contacts.
     */
    private void updateEmergencyContacts(String name_1,String phone_1,String relation_1,String name_2,String phone_2,String relation_2) {
      mHttp.modifyContactsData(name_1, phone_1, relation_1, name_2, phone_2, relation_2, new FLHttpListener() {
        
        @Override
        public void onHttpDone(JSONObject jResult) throws JSONException {
            try {
                // The reply's "data" string is DES-encrypted and holds a JSON object with "code",
                // "message" and "info".
                String data = jResult.getString("data");
                data = DES.decryptDES(data);
                LogUtil.d(TAG, "data:" + data);
                JSONObject object = new JSONObject(data);
                // Assumes at least one stored user row; an empty table makes get(0) throw, and the
                // generic catch below drops it, so nothing visible happens.
                UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                String code = object.getString("code");
                // The status code is compared as a string, so "200" must arrive as text.
                if (code.equals("200")) {
                    JSONObject jsonObject = object.getJSONObject("info");
                    // Each field is copied only when present and non-null in "info", and the row
                    // is written after every copy. A reply carrying only contacts_phone_2 changes
                    // just that value in both places.
                    if (!jsonObject.isNull("contacts_name_1")) {
                        userInfo.setContacts_name_1(jsonObject.getString("contacts_name_1"));
                        // The no-argument shareManage() is called only after the context form
                        // above has run in this same callback.
                        UserInfoDBManage.shareManage().update(userInfo);
                        FootballApplication.userInfo.setContacts_name_1(jsonObject.getString("contacts_name_1"));
                    }
                  if (!jsonObject.isNull("contacts_phone_1")) {
                      userInfo.setContacts_phone_1(jsonObject.getString("contacts_phone_1"));
                      UserInfoDBManage.shareManage().update(userInfo);
                      FootballApplication.userInfo.setContacts_phone_1(jsonObject.getString("contacts_phone_1"));
                  }
                    
                    if (!jsonObject.isNull("contacts_relation_1")) {
                        userInfo.setContacts_relation_1(jsonObject.getString("contacts_relation_1"));
                        UserInfoDBManage.shareManage().update(userInfo);
                        FootballApplication.userInfo.setContacts_relation_1(jsonObject.getString("contacts_relation_1"));
                  }
                  if (!jsonObject.isNull("contacts_name_2")) {
                      userInfo.setContacts_name_2(jsonObject.getString("contacts_name_2"));
                      UserInfoDBManage.shareManage().update(userInfo);
                      FootballApplication.userInfo.setContacts_name_2(jsonObject.getString("contacts_name_2"));
                  }
                  if (!jsonObject.isNull("contacts_phone_2")) {
                      userInfo.setContacts_phone_2(jsonObject.getString("contacts_phone_2"));
                      UserInfoDBManage.shareManage().update(userInfo);
                      FootballApplication.userInfo.setContacts_phone_2(jsonObject.getString("contacts_phone_2"));
                  }
                  
                  if (!jsonObject.isNull("contacts_relation_2")) {
                      userInfo.setContacts_relation_2(jsonObject.getString("contacts_relation_2"));
                      UserInfoDBManage.shareManage().update(userInfo);
                      FootballApplication.userInfo.setContacts_relation_2(jsonObject.getString("contacts_relation_2"));
                }
                    // An empty result intent; the caller only learns RESULT_OK, not the new
                    // values, and can read them from FootballApplication.userInfo.
                    Intent intent = new Intent();
                    EmergencyActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Non-200 replies show the server's "message" text and keep the screen open
                    // for another try.
                    String messages = object.getString("message");
                    ToastUtil.showLongToast(EmergencyActivity.this.context, messages);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        
        @Override
        public void onHttpErr(String err) {
            // Network failures show a long "网络错误" toast; closeProgressDialog is called here though
            // this screen's request path does not open one.
            closeProgressDialog();
            ToastUtil.showLongToast(EmergencyActivity.this.context, "网络错误");
        }
    });
    }
}

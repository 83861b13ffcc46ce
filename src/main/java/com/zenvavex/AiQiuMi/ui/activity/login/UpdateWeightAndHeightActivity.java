/*
 * Lets the user edit one numeric profile field, chosen by the integer "type" extra: 6 for height,
 * 7 for weight and 8 for the jersey number (球衣号码). onCreate runs initView, initData and
 * bindListener in that order. initData needs the injected views, and it sets the length cap num
 * that the text watcher reads. The save button checks the trimmed input and calls updateInfo,
 * which sends the field to the server. On a decrypted code of "200", updateInfo writes the entered
 * text to the first stored UserInfo row and to FootballApplication.userInfo, returns it to the
 * caller with RESULT_OK and closes the page.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改身高和体重页面
 */
public class UpdateWeightAndHeightActivity extends BaseActivity {

    private static final String TAG = "UpdateWeightAndHeightActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;                    //返回

    @ViewInject(R.id.right_txt)
    private TextView rightText;                     //保存

    /**
     * Field selector read from the launching intent: 6 height, 7 weight, 8 jersey number. Any
     * other value, including the default 0, leaves the title unset and makes updateInfo send no
     * request.
     */
    private int type;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;                    //标题注明

    @ViewInject(R.id.content)
    private EditText content;                    //身高、体重填写内容

    @ViewInject(R.id.limit)
    private TextView limit;   //当前填写数字剩余长度

    /**
     * Stays null when the matching extra is missing, and initData then treats it like an empty
     * value.
     */
    private String value;    //保存上级页面发来的用户原始身高、体重值

    /**
     * Characters still allowed. It is recomputed as num minus the text length on every edit and
     * shown in limit.
     */
    private int number =0;   //字符串剩余长度
    /**
     * Last trimmed input read by the save button and passed to updateInfo.
     */
    private String data;
    /**
     * Maximum input length for the current type: 3 for height and weight, 2 for the jersey number,
     * 0 otherwise. initData must set it before content.setText, so that the watcher computes the
     * label with the right cap.
     */
    private int num=0;

    protected void bindListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped before the empty check, so input made only of
                // spaces counts as empty.
                data = content.getText().toString().trim();
                if (StringUtil.isEmpty(data)) {
                    ToastUtil.showShortToast(context, "请输入内容");
                } else if (type == 6 && (Integer.valueOf(data) > 200 || Integer.valueOf(data) < 101)) {//身高
                    ToastUtil.showShortToast(context, "请输入正确的身高");
                } else if (type == 7 && (Integer.valueOf(data) > 100 || Integer.valueOf(data) < 41)) {//体重
                    ToastUtil.showShortToast(context, "请输入正确的体重");
                } else {
                    int currentType = type;
                    updateInfo(data);
                }
            }
        });


    }

    /**
     * Sends the value under the key that matches type, with one listener per key. The listener
     * bodies differ only in that key and in the UserInfo setter they call. The progress dialog is
     * shown first, and every path through each listener closes it again.
     */
    private void updateInfo(final String data) {
        showProgressDialog(context, false, true);
        if (type == 6) {
            mHttp.modifyPersonalData("height", data, new FLHttpListener() {
                @Override
                public void onHttpDone(JSONObject json) throws JSONException {
                    try {
                        // The reply carries its real payload as a DES-encrypted string under
                        // "data". It is decrypted and parsed as JSON before the code field is
                        // read.
                        String code = DES.decryptDES(json.getString("data"));
                        LogUtil.d("zhangsan", "data:" + code);
                        JSONObject jsonObject = new JSONObject(code);
                        // The first local user row is read before the code is checked, so if no
                        // row can be read the exception falls to the generic catch, which only
                        // closes the dialog.
                        UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            // The entered text, not a value from the server, is stored, and only
                            // when info has a non-null height. Otherwise the page stays open with
                            // no message.
                            if (!info.isNull("height")) {
                                userInfo.setHeight(data);
                                // Both the local database and the in-memory
                                // FootballApplication.userInfo are updated, so they agree after
                                // the change.
                                UserInfoDBManage.shareManage().update(userInfo);
                                FootballApplication.userInfo.setHeight(data);
                                Intent intent = new Intent();
                                intent.putExtra("height", data);
                                // The caller gets the new value under the same key it passed in,
                                // e.g. "height" → "175".
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            // Any code other than "200" shows the server's message and keeps the
                            // page open for another try.
                            String message = jsonObject.getString("message");
                            ToastUtil.showLongToast(context, message);
                        }
                        closeProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                    }
                }
                @Override
                public void onHttpErr(String errMsg) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            });
        }
        // Same flow as the height branch, keyed on "weight" and checked against info's weight
        // entry.
        if (type == 7) {
            mHttp.modifyPersonalData("weight", data, new FLHttpListener() {
                @Override
                public void onHttpDone(JSONObject json) throws JSONException {
                    try {
                        String code = DES.decryptDES(json.getString("data"));
                        LogUtil.d("zhangsan", "data:" + code);
                        JSONObject jsonObject = new JSONObject(code);
                        UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            if (!info.isNull("weight")) {
                                userInfo.setWeight(data);
                                UserInfoDBManage.shareManage().update(userInfo);
                                FootballApplication.userInfo.setWeight(data);
                                Intent intent = new Intent();
                                intent.putExtra("weight", data);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            ToastUtil.showLongToast(context, message);
                        }
                        closeProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                    }

                }
                @Override
                public void onHttpErr(String errMsg) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            });

        }
        // Jersey number branch, with the same flow keyed on "number".
        if (type == 8) {
            mHttp.modifyPersonalData("number", data, new FLHttpListener() {
                @Override
                public void onHttpDone(JSONObject json) throws JSONException {
                    try {
                        String code = DES.decryptDES(json.getString("data"));
                        LogUtil.d("zhangsan", "data:" + code);
                        JSONObject jsonObject = new JSONObject(code);
                        UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            if (!info.isNull("number")) {
                                userInfo.setNumber(data);
                                UserInfoDBManage.shareManage().update(userInfo);
                                FootballApplication.userInfo.setNumber(data);
                                Intent intent = new Intent();
                                intent.putExtra("number", data);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            ToastUtil.showLongToast(context, message);
                        }
                        closeProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                    }
                }
                @Override
                public void onHttpErr(String errMsg) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            });
        }

    }

    protected void initData() {
        // Defaults to 0 when the extra is missing, which matches none of the branches below.
        type = getIntent().getIntExtra("type", 0);
        //此处根据不同type发来的标识修改不同的标题
        if (type == 6) {
            content.setHint("请输入身高（101~200之间的整数)");
            center_txt.setText("修改身高");
            num=3;
            if(getIntent()!=null){
                if(getIntent().getStringExtra("height")!=null){
                    value = getIntent().getStringExtra("height");
                }
            }

        }
        if (type == 7) {
            content.setHint("请输入体重（41~100之间的整数)");
            center_txt.setText("修改体重");
            num=3;
            if(getIntent()!=null){
                if(getIntent().getStringExtra("weight")!=null){
                    value = getIntent().getStringExtra("weight");
                }
            }
        }
        if (type == 8) {
            content.setHint("请输入球衣号码");
            center_txt.setText("球衣号码");
            num=2;
            if(getIntent()!=null){
                if(getIntent().getStringExtra("number")!=null){
                    value = getIntent().getStringExtra("number");
                }
            }
        }
        // Fills the box with the current value, and a null value leaves it empty. The watcher
        // added in initView also fires here, which is why num is set above first.
        content.setText(value);
        if (!StringUtil.isEmpty(value)) {
            //设置输入框内提示字符串剩余长度      num为允许的最大字符个数
            //设置输入光标在文本框最后
            limit.setText("" + (num - value.length()));
            // Puts the cursor after the existing text, so typing continues at the end.
            content.setSelection(value.length());
        } else {
            limit.setText("" + num);
        }
    }

    protected void initView() {

        setContentView(R.layout.ft_activity_update_height_and_weight);
        ViewUtils.inject(this);
        //监听输入框输入长度变化
        content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers the new text so afterTextChanged can compare its length with num.
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

                // Example: num 3 and text "17" gives 1.
                number = num - s.length();
                limit.setText(""+ number);
                selectionStart = content.getSelectionStart();
                selectionEnd = content.getSelectionEnd();
                // With num 3, typing "1" at the end of "175" gives "1751" with the cursor at 4.
                // delete(3, 4) then removes the new digit and leaves "175".
                if (!TextUtils.isEmpty(temp) && temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // Sets the shortened text again and restores the saved cursor position. These
                    // edits re-enter this watcher, which then sees a length within num.
                    content.setText(s);
                    content.setSelection(tempSelection);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated and injected before initData reads the intent and fills them.
        // Click handlers are attached last.
        initView();
        initData();
        bindListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

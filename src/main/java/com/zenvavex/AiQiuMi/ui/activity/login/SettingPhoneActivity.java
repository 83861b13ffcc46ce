/*
 * Lets the user change the stored phone number after confirming it with a verification code.
 * Getting a code checks the typed number, calls getFindPwdCode with type 1 and, on a 200 reply,
 * locks the code button for a 60-second countdown. Saving checks the number and code and calls
 * updatePhone. A successful update writes the new number to the first UserInfo row and
 * FootballApplication.userInfo, returns RESULT_OK and closes the screen. The countdown timer is
 * kept as a tag on the button so that onDestroy can cancel it.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

public class SettingPhoneActivity extends BaseActivity {

    /**
     * 按钮返回
     */
    @ViewInject(R.id.left_res)
    private ImageView buttonBack;

    /**
     * 保存
     */
    @ViewInject(R.id.right_txt)
    private TextView save;
    /**
     * Holds the trimmed code text, read again on each save press.
     */
    private String phoneCode;
    final static private String TAG = SettingPhoneActivity.class.getSimpleName();
    /**
     * 验证码
     */
    @ViewInject(R.id.get_code)
    private TextView getCode;
    @ViewInject(R.id.edit_code)
    private EditText editCode;
    /**
     * This field has no annotation, so initView looks it up with findViewById after inject.
     */
    private EditText editPhone;
    public static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * 60 * 1000 = 60000 ms, the length of the countdown.
     */
    public static final long TOTCAL_TIME = 60 * 1000L;

    /**
     * Starts as the intent's "value" extra but is overwritten from the text field on every save or
     * get-code press, so the typed text is what gets sent.
     */
    private String phoneNumber;

    protected void bindListener() {
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingPhoneActivity.this.finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneCode = editCode.getText().toString().trim();
                phoneNumber = editPhone.getText().toString().trim();

                // The press proceeds only when Util.fastclick() returns true; otherwise it is
                // dropped without a message.
                if(Util.fastclick()) {
                    // Checks run in order: empty number, then empty code, then number format, each
                    // with its own toast. updatePhone is called only when all three pass.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (!TextUtils.isEmpty(phoneCode)) {
                            if (Util.isMobileNum(phoneNumber)) {
                                updatePhone(phoneNumber, phoneCode);
                            } else {
                                ToastUtil.showLongToast(context, "您当前输入的不是有效的电话号码");
                            }
                        } else {
                            ToastUtil.showLongToast(SettingPhoneActivity.this.context, "请输入验证码");
                        }
                    } else {
                        ToastUtil.showLongToast(SettingPhoneActivity.this.context, "请输入11位有效的手机号码");
                    }
                }
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = editPhone.getText().toString().trim();
                if(Util.fastclick()) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (Util.isMobileNum(phoneNumber)) {
                            registerCode(phoneNumber, 1);
                        } else {
                            ToastUtil.showLongToast(SettingPhoneActivity.this.context, "您当前输入的不是有效的电话号码");
                        }
                    } else {
                        ToastUtil.showLongToast(SettingPhoneActivity.this.context, "请输入11位有效的手机号码");
                    }
                }
            }
        });
    }

    /**
     * phone is final so the callback can store the number the user typed; the reply is used only
     * for its code and message.
     */
    private void updatePhone(final String phone,String code) {
        showProgressDialog(context, false, true);
        mHttp.updatePhone("phone", phone, code, new FLHttpListener() {


            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("wangshang","updatePhone");
                try {
                    String result  = response.getString("data");
                    result = DES.decryptDES(result);
                    LogUtil.d("wangshang", "data:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The local record is read before the code is checked. An empty table makes
                    // get(0) throw, and the catch shows the retry toast.
                    UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                    if (jsonObject.getString("code").equals("200")) {
                        ToastUtil.showShortToast(context, "已经修改手机号码成功");
                        userInfo.setPhone(phone);
                        UserInfoDBManage.shareManage().update(userInfo);
                        FootballApplication.userInfo.setPhone(phone);
                        Intent intent = new Intent();
                        // An empty intent with RESULT_OK tells the starting activity that the
                        // change succeeded.
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Runs on both the success and failure paths; on success it runs after
                    // finish().
                    closeProgressDialog();

                }catch (JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "请求失败，请稍后重试");
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "请求失败，请稍后重试");
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    protected void initData() {
        phoneNumber = getIntent().getStringExtra("value");
    }

    /**
     * setContentView has to come first, because inject and findViewById both look views up in the
     * inflated layout.
     */
    protected void initView() {
        setContentView(R.layout.activity_setting_phone);
        ViewUtils.inject(this);
        editPhone = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        bindListener();
        mApp.addActivity(this);
    }


    /**
     * type is passed straight to getFindPwdCode; this screen always sends 1.
     */
    private void registerCode(String phone,int type) {
        //验证码
        showProgressDialog(context, false, true);
        mHttp.getFindPwdCode(phone, type, new FLHttpListener() {


            @Override
            public void onHttpDone(JSONObject response) throws JSONException {

                try {
                    String result  = response.getString("data");
                    result = DES.decryptDES(result);
                    LogUtil.d("wangshang","registerCode response received");
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a 200 code starts the countdown, so a failed request leaves the button
                    // clickable for another try.
                    if(jsonObject.getString("code").equals("200")){
                        startCountDown(SettingPhoneActivity.this.context, getCode);
                    }else {
                        String message =  jsonObject.getString("message");
                        ToastUtil.showLongToast(SettingPhoneActivity.this.context, message);
                    }
                    closeProgressDialog();
                }catch (JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(SettingPhoneActivity.this.context, "请求失败，请稍后重试");
                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(SettingPhoneActivity.this.context, "请求失败，请稍后重试");
                }

            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(SettingPhoneActivity.this.context, "网络错误");
            }
        });
    }


    /**
     * 倒计时<br>
     * 1.显示倒数秒数<br>
     * 2.倒数期间按钮不可点击<br>
     *
     * @param getCode 倒数的按钮
     */
    public static void startCountDown(final Context context,
                                      final TextView getCode) {

        // The button is made unclickable before the timer starts, so no second request can be sent
        // during the countdown.
        getCode.setText("60秒");
        getCode.setTextColor(context.getResources().getColor(
                R.color.assists_front_color));// 灰色
        getCode.setBackgroundResource(R.drawable.corner_gray_login);
        getCode.setClickable(false);
        // The timer is started and stored under the get_code tag key in one step, and onDestroy
        // reads that tag back to cancel it.
        getCode.setTag(R.id.get_code, new CountDownTimer(TOTCAL_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Seconds come from integer division, so 59400 ms left shows 59.
                String countDownTime = (millisUntilFinished / 1000) + "秒后重发";
                getCode.setText(countDownTime);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets its blue text back and becomes
                // clickable again.
                getCode.setText("获取验证码");
                getCode.setTextColor(context.getResources().getColor(
                        R.color.blue_front_color));// 蓝色
                getCode.setBackgroundResource(R.drawable.corner_gray_login);
                getCode.setClickable(true);
            }
        }.start());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls on the button once the activity is
        // gone. If no code was ever requested the tag is null, and the instanceof check skips it.
        Object timer = getCode.getTag(R.id.get_code);
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
        }
        super.onDestroy();
    }

}

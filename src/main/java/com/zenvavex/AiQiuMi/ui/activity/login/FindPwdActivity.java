/*
 * Runs the first step of password recovery or password change. The user enters a phone number,
 * asks the server to send a verification code, and then passes the number and code on to
 * FindPwdThirdActivity. When started with the is_set extra true, it retitles itself and pre-fills
 * the phone from FootballApplication.userInfo. Asking for a code starts a 60-second countdown on
 * the button through the static startCountDown. That method stores the timer as a tag on the
 * button so onDestroy can cancel it. The phoneNumber and codeStr fields are shared by the click
 * handlers and the HTTP callback.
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
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {

    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.edit_code)
    private EditText edit_code;
    @ViewInject(R.id.tv_get_code)
    private TextView tv_get_code;
    /**
     * Not injected; it is looked up from R.id.right_txt in initView, after injection.
     */
    private TextView btn_next;

    /** 倒计时总时长 */
    public static final long TOTCAL_TIME = 60000;
    /** 倒计时间隔 */
    public static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Reloaded from the phone field on every click. In set mode it is first seeded from the stored
     * user.
     */
    private String phoneNumber;
    /**
     * Overwritten from the code field each time the next button is pressed, so a value written by
     * the HTTP callback only lasts until then.
     */
    private String codeStr;
    /**
     * Forwarded to FindPwdThirdActivity, which uses it to pick its title and where to go after
     * success.
     */
    private boolean is_set = false;
    private UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_find_pwd);
        initView();
        initData();
        bindListener();
    }

    private void initView() {
        // Must run before initData and bindListener, because both dereference the @ViewInject
        // fields.
        ViewUtils.inject(this);
        btn_next = (TextView) findViewById(R.id.right_txt);
    }

    private void initData() {
        // Defaults to false, which means plain recovery and keeps the layout's default title.
        is_set = getIntent().getBooleanExtra("is_set", false);
        if(is_set){
            center_txt.setText("修改密码");
            // Set mode requires FootballApplication.userInfo to be non-null, because getPhone is
            // called on it straight away.
            userInfo = FootballApplication.userInfo;
            phoneNumber = userInfo.getPhone();
            edit_phone.setText(phoneNumber);
        }
    }

    private void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //下一步操作
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so whitespace-only input counts as empty.
                phoneNumber = edit_phone.getText().toString().trim();
                codeStr = edit_code.getText().toString().trim();
                // Checks run in order: empty phone, then empty code, then phone format. Only input
                // that passes all three is forwarded. For example, a valid number with code "1234"
                // starts FindPwdThirdActivity with three extras.
                if(TextUtils.isEmpty(phoneNumber)){
                    ToastUtil.showLongToast(context, "请输入手机号");
                }else if(TextUtil.isEmpty(codeStr)){
                    ToastUtil.showShortToast(context, "请输入验证码");
                }else if(Util.isMobileNum(phoneNumber)){
                    Intent intent = new Intent(FindPwdActivity.this, FindPwdThirdActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("codeStr", codeStr);
                    intent.putExtra("is_set", is_set);
                    startActivity(intent);
                }else{
                    ToastUtil.showLongToast(context, "请输入正确的手机号码");
                }
            }
        });

        //点击获取验证码, 发送验证码
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = edit_phone.getText().toString().trim();
                // Empty or malformed input falls through to the invalid-number toast, and neither
                // the countdown nor the request starts.
                if(Util.isMobileNum(phoneNumber)){
                    // The countdown starts before the request and whatever its outcome, so the
                    // button stays disabled for 60 seconds even after a network error.
                    startCountDown(context, tv_get_code);
                    // The type argument 2 is passed unchanged to mHttp.getFindPwdCode.
                    getFindPwdCode(phoneNumber,2);
                }else {
                    ToastUtil.showLongToast(context, "当前输入的不是有效的电话号码");
                }
            }
        });

    }

    /**
     * 获取找回密码验证码
     */
    private void getFindPwdCode(final String phone, int type){
        // Every path through the callback below closes this dialog. There is no finally, so each
        // branch calls closeProgressDialog itself.
        showProgressDialog(context,false,true);
        mHttp.getFindPwdCode( phone, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                try{
                    // The response carries an encoded string under "data". DES.decryptDES turns it
                    // into JSON with "code", "message" and "info" fields.
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("wangshang", "data:"+data);
                    JSONObject result = new JSONObject(data);
                    String code = result.getString("code");
                    // The status is compared as the string "200". Any other value shows the
                    // server's message.
                    if(code.equals("200")){
                        JSONObject info = result.getJSONObject("info");
                        if (!info.isNull("code")){
                            // Written only when info holds a non-null "code".
                            codeStr = info.getString("code");
                        }
                    }else {
                        String message = result.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                }catch(JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                }catch(Exception e){
                    closeProgressDialog();
                }

            }

            @Override
            public void onHttpErr(String error) {
                // The countdown started by the click keeps running after a network error.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

        });
    }

    /**
     * 启动获取验证码按钮的60秒倒计时
     */
    public static void startCountDown(final Context context, final TextView tv_get_code) {

        // Static, so the caller supplies the Context and TextView. The button is made unclickable
        // at once, so it cannot start a second timer while one is running.
        tv_get_code.setText("60秒");
        tv_get_code.setTextColor(context.getResources().getColor(R.color.assists_front_color));
        tv_get_code.setBackgroundResource(R.drawable.corner_gray_login);
        tv_get_code.setClickable(false);
        // A 60000 ms total with 1000 ms ticks gives one label update per second.
        CountDownTimer cdt = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds. For
                // example, 45500 ms gives 45, shown as "45秒后重发".
                String s = (int) (millisUntilFinished / COUNT_DOWN_INTERVAL) + "秒后重发";
                tv_get_code.setText(s);
            }

            @Override
            public void onFinish() {
                // Restores the label, the blue text colour and clickability, so the user can ask
                // for another code.
                tv_get_code.setText("获取验证码");
                tv_get_code.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                tv_get_code.setBackgroundResource(R.drawable.corner_gray_login);
                tv_get_code.setClickable(true);
            }
        };cdt.start();
        // The view's own id is used as the tag key, which lets onDestroy find the running timer
        // from the view alone.
        tv_get_code.setTag(R.id.tv_get_code, cdt);
    }

    @Override
    protected void onDestroy() {
        // When no code was ever requested the tag is null, and the instanceof check skips cancel.
        Object timer = tv_get_code.getTag(R.id.tv_get_code);
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
        }
        // The timer is cancelled before super.onDestroy, so no tick updates the button after the
        // screen is gone.
        super.onDestroy();
    }

}

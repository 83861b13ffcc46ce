/*
 * Runs the phone-number sign-up screen: it checks the form, asks the server for an SMS code,
 * registers the account, then logs in with the credentials the server returns and loads the user's
 * teams before opening CreateTeamOkActivity. Each request goes through mHttp with an
 * FLHttpListener. The reply's "data" string is decrypted with DES.decryptDES and parsed again as
 * JSON, and only a "code" of "200" moves on to the next step. The chain runs registerPersonalData,
 * then login, then getUserTeam, and each call is started from the previous one's success callback.
 * A static CountDownTimer locks the get-code label for 60 seconds after a code is sent, and
 * onDestroy cancels it.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.WebViewActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.CommonTitle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";

    @ViewInject(R.id.title)
    private CommonTitle title;
    @ViewInject(R.id.rb_relief)
    private CheckBox rb_relief;
    @ViewInject(R.id.tv_relief)
    private TextView tv_relief;
    @ViewInject(R.id.btn_register_now)
    private Button btn_register_now;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.edt_code)
    private EditText edt_code;
    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;
    @ViewInject(R.id.edt_pwd_confirm)
    private EditText edt_pwd_confirm;

    @ViewInject(R.id.tv_label_get_code)
    private TextView tv_label_get_code;

    @ViewInject(R.id.left_res)
    private ImageView buttonBack;

    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    /**
     * 验证码倒计时
     */
    private static CountDownTimer timer;
    /**
     * Looked up by the same id as edit_phone in initView, so both fields point at the same view;
     * the click handlers read the number through this one while the text watcher is attached
     * through edit_phone.
     */
    private EditText editPhone;
    /**
     * Snapshots of the form taken in the click handlers; phone and code are trimmed, but both
     * passwords are kept as typed, so spaces count toward length and matching.
     */
    private String phone;
    private String code;
    private String password;
    private String pwd_confirm;

    /**
     * One watcher is shared by the phone and code fields, so an edit to either one re-checks both.
     */
    private TextChange textChange = new TextChange();

    /**
     * Wires every control to its handler; onCreate calls it after initView, which injects the
     * views these listeners are attached to.
     */
    protected void bindListener() {
        //选择阅读协议
        rb_relief.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Colours the agreement text blue while the box is ticked and back to the assist
                // colour when it is cleared.
                if (rb_relief.isChecked()) {
                    tv_relief.setTextColor(getResources().getColor(R.color.blue_front_color));
                } else {
                    tv_relief.setTextColor(getResources().getColor(R.color.assists_front_color));
                }
            }
        });
        //点击阅读用户协议
        tv_relief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                startActivity(intent);
            }
        });
        //返回
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //立即注册
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: all four fields non-empty, phone passes
                // Util.isMobileNum, confirmation at least 6 characters, both passwords equal,
                // agreement box ticked. The first check that fails shows its toast and stops.
                phone = editPhone.getText().toString().trim();
                code = edt_code.getText().toString().trim();
                password = edt_pwd.getText().toString();
                pwd_confirm = edt_pwd_confirm.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(pwd_confirm)) {
                    ToastUtil.showLongToast(context, "请填写完整信息");
                } else {
                    if (Util.isMobileNum(phone)) {
                        // Only the confirmation field's length is tested, but the next check
                        // requires both passwords to match, so a 5-character pair such as abcde is
                        // refused here and a 6-character pair goes on.
                        if (edt_pwd_confirm.length() < 6) {
                            ToastUtil.showShortToast(context, "请输入6-20位密码");
                            return;
                        }

                        if (password.equals(pwd_confirm)) {
                            // Registration is sent only once the agreement box is ticked; the
                            // arguments go in the order code, password, phone.
                            if (rb_relief.isChecked()) {
                                registerPersonalData(code, password, phone);
                            }else {
                                ToastUtil.showShortToast(context, "尚未同意用户协议及隐私声明");
                            }
                        }else {
                            ToastUtil.showShortToast(context, "两次密码输入不一致");
                        }
                    } else {
                        ToastUtil.showShortToast(context, "您当前输入的不是有效的电话号码");
                    }
                }
            }
        });
        //获取验证码
        tv_label_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Util.fastclick gates the request; a click it rejects does nothing, with no
                // toast.
                phone = editPhone.getText().toString().trim();
                if (Util.fastclick()) {
                    if (!TextUtils.isEmpty(phone)) {
                        if (Util.isMobileNum(phone)) {
                            registerCode(phone);
                        } else {
                            ToastUtil.showLongToast(context, "您当前输入的不是有效的电话号码");
                        }
                    } else {
                        ToastUtil.showLongToast(context, "请输入手机号码");
                    }
                }
            }
        });

        // Only these two fields are watched, so btn_register_now's state follows phone and code
        // and ignores both password fields.
        edit_phone.addTextChangedListener(textChange);
        edt_code.addTextChangedListener(textChange);
    }
    // 总时间60s ，间隔1s
    public static final long TOTCAL_TIME = 60 * 1000;
    /**
     * A 60000 ms total with a 1000 ms interval gives roughly one onTick per second over one
     * minute.
     */
    public static final long COUNT_DOWN_INTERVAL = 1 *1000;
    /**
     * 开始倒计时
     */
    public static void startCountDown(final Context context, final TextView tv_label_get_code) {
        // The first label is set by hand before the timer starts. Disabling the label blocks
        // further code requests until onFinish enables it again.
        tv_label_get_code.setText("60秒" );
        tv_label_get_code.setTextColor(context.getResources().getColor(R.color.white));
        tv_label_get_code.setBackgroundResource(R.drawable.corner_gray_login);
        tv_label_get_code.setEnabled(false);
        // Stored in the static field so onDestroy can cancel it; the callbacks keep references to
        // context and the label.
        timer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long l) {
                // l is the milliseconds left, and integer division truncates, so 42700 ms shows as
                // 42秒后重发.
                String time = l / 1000 + "秒后重发";
                tv_label_get_code.setText(time);
            }

            @Override
            public void onFinish() {
                // Restores the original text and blue background and enables the label again, so a
                // new code can be requested.
                tv_label_get_code.setText("获取验证码");
                tv_label_get_code.setTextColor(context.getResources().getColor(R.color.white));
                tv_label_get_code.setBackgroundResource(R.drawable.corner_blue_4dp);
                tv_label_get_code.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * Empty, but onCreate still calls it between initView and bindListener.
     */
    protected void initData() {

    }

    protected void initView() {
        // The content view is set first so that the injection and findViewById resolve against
        // activity_register.
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        editPhone=(EditText)findViewById(R.id.edit_phone);
        title.showDivier(0);
        tv_relief.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are created and injected first, then listeners are bound to
        // them, and last the activity registers itself with mApp.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
        mApp.addActivity(this);
    }


    /**获取验证码接口*/
    private void registerCode(String phone) {
        // The dialog is shown before the request, and every path through both callbacks closes it.
        // The countdown starts only when the server answers 200, so a failed send leaves the label
        // clickable and shows the server's message.
        showProgressDialog(context, false, true);
        mHttp.getPhoneCode(phone, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d(TAG, "registerCode");
                try {
                    String da = data.getString("data");
                    da = DES.decryptDES(da);
                    data = new JSONObject(da);

                    String code = data.getString("code");
                    // getString converts a numeric code to its text, so a number 200 in the JSON
                    // matches here as well.
                    if (code.equals("200")) {
                        RegisterActivity.startCountDown(context,tv_label_get_code);
                    }else {
                        String err = data.getString("message");
                        ToastUtil.showLongToast(context, err);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }catch (Exception e){
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer is static and outlives the activity; cancelling and clearing it here stops ticks
        // that would write to the label of a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**账号注册接口*/
    private void registerPersonalData(String code, String pwd, String phone) {
        // Sends the form to the server. On success it does not reuse what the user typed: it logs
        // in with the login name and password from the reply's info object.
        showProgressDialog(context, false, true);
        mHttp.registerPersonalData(code, pwd, phone, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                try {
                    String da = data.getString("data");
                    da = DES.decryptDES(da);
                    data = new JSONObject(da);

                    String code = data.getString("code");
                    if (code.equals("200")) {
                        JSONObject visit_url = data.getJSONObject("info");

                        String account = visit_url.getString("login");
                        String password = visit_url.getString("password");
                        // The flag is set before login starts, so it is already true while the
                        // login reply is handled.
                        Constants.isOtherAccount = true;
                        login(account,password);
                    } else {
                        String err = data.getString("message");
                        ToastUtil.showLongToast(context, err);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }catch (Exception e){
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    /**登录接口*/
    private void login(String account, String password) {
        showProgressDialog(context, false, true);
        // Logs in with type 0 and two null arguments. On a 200 reply the info object is passed to
        // RongCloudEvent.dealLogin when that singleton exists, and then the team list is fetched.
        mHttp.login(account, password, 0,null,null, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d(TAG, "login");
                try {
                    String da = data.getString("data");
                    da = DES.decryptDES(da);
                    LogUtil.d(TAG, "data:" + da);
                    data = new JSONObject(da);

                    String code = data.getString("code");
                    if (code.equals("200")) {
                        JSONObject visit_url = data.getJSONObject("info");
                        // If getInstance returns null, the hand-off is skipped but the team fetch
                        // still runs.
                        if(RongCloudEvent.getInstance()!=null){
                            RongCloudEvent.getInstance().dealLogin(account,password,0, visit_url,false);
                        }

                        getUserTeam();
                    }else {
                        String err = data.getString("message");
                        ToastUtil.showLongToast(context, err);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }catch (Exception e){
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    /**
     * Opens no progress dialog of its own and closes whatever dialog is showing when it finishes.
     * On a 200 reply it stores the teams, reads the type "1" teams back from the local database
     * for push setup, and opens CreateTeamOkActivity with flag 1. Any other code only closes the
     * dialog, without a toast.
     */
    private void getUserTeam(){
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String da = data.getString("data");
                    da = DES.decryptDES(da);
                    LogUtil.d(TAG, "data:" + da);
                    data = new JSONObject(da);

                    String code = data.getString("code");
                    if (code.equals("200")) {
                        // A null or missing info skips parsing, but the database query below still
                        // runs, so push setup uses whatever type "1" teams are already stored.
                        if (!data.isNull("info")) {
                            Parser.parseTeamInfoList(data,context);
                        }
                        List<TeamInfo> infoList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if(RongCloudEvent.getInstance()!=null){
                            RongCloudEvent.getInstance().setPush(infoList);
                        }

                        Intent intent = new Intent(RegisterActivity.this,CreateTeamOkActivity.class);
                        // flag 1 is the only extra put on the intent for CreateTeamOkActivity.
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }catch (Exception e){
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context,"网络错误");
            }
        });
    }

    /**
     * Recomputed on every text change: btn_register_now is blue and enabled only while both phone
     * and code are non-empty. For example, with a number typed, deleting the last code character
     * greys it and disables it.
     */
    private class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            boolean isPhone=editPhone.getText().length()>0;
            boolean isCode=edt_code.getText().length()>0;
            if(isPhone&&isCode){
                btn_register_now.setBackgroundResource(R.drawable.bg_corner_blue2dark);
                btn_register_now.setEnabled(true);
            }else{
                btn_register_now.setBackgroundResource(R.drawable.corner_gray_login);
                btn_register_now.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}

/*
 * Acts as the phone-number and SMS-code login page (a fragment, despite its name). The "get code"
 * button starts a 60-second countdown on itself and requests a code. The login button checks
 * consent, input and number format, then calls phoneLogin. On success, phoneLogin chains into
 * getUserTeam, which stores the user's teams, registers push, broadcasts a login-success action
 * and navigates. Each response has a DES-encrypted "data" string, which is decrypted into JSON
 * with a string "code" (compared with "200") and either "info" or "message". The progress dialog
 * opened by phoneLogin stays up through getUserTeam and is closed on every exit path of the chain.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.RongCloudEvent;
import com.app.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeActivity extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    private EditText edit_phone;
    private EditText edit_code;
    private TextView tv_get_code;
    private Button button_login;
    private String phoneNumber;
    private String codeStr;
    private String localPhoneNumber;
    /**
     * Refreshed from SharedPreferences on each login tap, where the hosting login screen stores
     * the checkbox state.
     */
    private boolean privacyChecked = false;
    /**
     * Filled from the local database with teams of type "1" after login; its contents are passed
     * to RongCloudEvent.setPush.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    private boolean is_insurance = false;//是否是保险中心转登录页面的

    public static PhoneCodeActivity newInstance() {
        return new PhoneCodeActivity();
    }

    /**
     * Inflates the layout into localView before initView, because initView looks up its widgets in
     * localView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localView = inflater.inflate(R.layout.ft_activity_phone_code, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    public void initView() {
        edit_phone = (EditText) localView.findViewById(R.id.edit_phone);
        edit_code = (EditText) localView.findViewById(R.id.edit_code);
        tv_get_code = (TextView) localView.findViewById(R.id.tv_get_code);
        button_login = (Button) localView.findViewById(R.id.button_login);
    }

    @Override
    public void initData() {
        // Reads the flag from the host activity's intent, so it must run after the fragment is
        // attached. It defaults to false.
        is_insurance = getActivity().getIntent().getBooleanExtra("is_insurance", false);
    }

    @Override
    public void bindListener() {
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyChecked = SharedPreferencesUtils.getBooleanSharedPreferences(getContext(),"privacyChecked",false);
                phoneNumber = edit_phone.getText().toString().trim();
                codeStr = edit_code.getText().toString().trim();
                // Element 0 of the stored user info is taken as the last logged-in phone number.
                Object[] localData = FootballApplication.getInstance().getUserInfo();
                localPhoneNumber= (String) localData[0];
                // Constants.isOtherAccount is updated only when a local number exists. It becomes
                // true when the typed number differs from it, and it keeps its earlier value when
                // there is no stored number.
                if(!TextUtils.isEmpty(localPhoneNumber)){
                    if(phoneNumber.equals(localPhoneNumber)){
                        Constants.isOtherAccount= false;
                    }else{
                        Constants.isOtherAccount= true;
                    }
                }
                LogUtil.d(TAG, "localPhoneNumber" + localPhoneNumber);
                LogUtil.d(TAG, "isOtherAccount:" + Constants.isOtherAccount);
                // The checks run in order: consent, then an empty phone number, then an empty
                // code, then the number format. Only the first failing check shows a toast, and
                // phoneLogin runs only when all of them pass.
                if (privacyChecked == false){
                    ToastUtil.showLongToast(context, "请先阅读并同意用户协议");
                    ActivityUtils.hideKeyboard(getActivity());
                }else {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtil.showLongToast(context, "请输入手机号");
                    } else if (TextUtil.isEmpty(codeStr)) {
                        ToastUtil.showShortToast(context, "请输入验证码");
                    } else {
                        if (Util.isMobileNum(phoneNumber)) {
                            phoneLogin(phoneNumber, codeStr);
                            MobclickAgent.onEvent(context, "461013");
                        } else {
                            ToastUtil.showLongToast(context, "请输入正确的手机号码");
                        }
                    }
                }
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = edit_phone.getText().toString().trim();
                // The countdown starts before the request is sent and runs whatever the response
                // is, so the button stays disabled for the full 60 seconds even if the request
                // fails.
                if (Util.isMobileNum(phoneNumber)) {
                    PhoneCodeActivity.startCountDown(context,tv_get_code);
                    getPhoneCode(phoneNumber,0);
                } else {
                    ToastUtil.showLongToast(context, "当前输入的不是有效的电话号码");
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(String phone, int type){
        // The dialog is closed on every path in both callbacks below: success, server error
        // message, parse exception and network error.
        showProgressDialog(context, false, true);
        // The number is sent to getFindPwdCode with type 0.
        mHttp.getFindPwdCode(phone, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsb) throws JSONException {
                try {
                    JSONObject j = null;
                    String data = jsb.getString("data");
                    String s = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + s);
                    j = new JSONObject(s);
                    // A "200" code needs no action. Any other code shows the server's "message"
                    // text.
                    if (j.getString("code").equals("200")) {
                    } else {
                        String message = j.getString("message");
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
            public void onHttpErr(String errorMessage) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 登录
     */
    private void phoneLogin(String phone, String code){
        // This dialog is not closed on success, because getUserTeam runs next and closes it when
        // that request finishes.
        showProgressDialog(context, true, true);
        mHttp.phoneLogin(phone, code, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsb) throws JSONException {
                JSONObject j = null;
                LogUtil.d(TAG, "login");
                try {
                    String data = jsb.getString("data");
                    String s = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + s);
                    j = new JSONObject(s);
                    if (j.getString("code").equals("200")) {
                        JSONObject jsonObject = j.getJSONObject("info");
                        if (RongCloudEvent.getInstance() != null){
                            // Passes the phone number and the decrypted "info" object to
                            // RongCloudEvent, with an empty string, 0 and false as the other
                            // arguments.
                            RongCloudEvent.getInstance().dealLogin(phone, "", 0, jsonObject, false);
                        }
                        // Push is resumed if it was stopped, so the newly logged-in user gets
                        // notifications.
                        if (JPushInterface.isPushStopped(context)) {
                            JPushInterface.resumePush(context);
                        }
                        // Team loading is the final step of the login, and navigation happens only
                        // after it.
                        getUserTeam();
                    } else {
                        closeProgressDialog();
                        String message = j.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String errorMessage) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取用户队伍
     */
    public void getUserTeam() {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsb) throws JSONException {
                JSONObject j = null;
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String data = jsb.getString("data");
                    String s = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + s);
                    j = new JSONObject(s);
                    if (j.getString("code").equals("200")) {
                        // The team list is parsed into storage only when "info" is present. It is
                        // then read back from the database either way, so earlier stored teams are
                        // still used.
                        if(!j.isNull("info")){
                            Parser.parseTeamInfoList(j, context);
                        }
                        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (RongCloudEvent.getInstance() != null){
                            RongCloudEvent.getInstance().setPush(teamInfoList);
                        }
                        // If the fragment has lost its context, the broadcast, navigation and
                        // success toast are skipped, but the dialog is still closed below.
                        if(context != null){
                            BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.login.success.ACTION");
                            // From the insurance flow the host activity just finishes. Otherwise
                            // HomeActivity is started with CLEAR_TOP, which removes any activities
                            // above an existing HomeActivity instance in the task.
                            if(is_insurance){
                                getActivity().finish();
                            }else {
                                Intent intent = new Intent(context,HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            ToastUtil.showLongToast(context, "登录成功");
                        }

                    } else {
                        String message = j.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Runs after both a success and a server error code. The catch blocks cover
                    // parse failures.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String errorMessage) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }

    /**
     * 60000 ms total at 1000 ms steps gives one tick per second for sixty seconds.
     */
    public static final long TOTCAL_TIME = 60000;
    public static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Disables the button and greys it while the timer runs, then restores the original label,
     * blue text and clickability in onFinish.
     */
    public static void startCountDown(final Context context ,final TextView getCodeBtn){
        getCodeBtn.setText("60秒");
        getCodeBtn.setTextColor(context.getResources().getColor(R.color.assists_front_color));
        getCodeBtn.setBackgroundResource(R.drawable.corner_gray_login);
        getCodeBtn.setClickable(false);
        // The running timer is stored as the view's tag under the tv_get_code id, so onDestroyView
        // can find it and cancel it.
        getCodeBtn.setTag(R.id.tv_get_code, new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are found by truncating the milliseconds; for example, 59,400
                // ms left gives 59, shown as "59秒后重发".
                int time = (int) (millisUntilFinished / 1000);
                getCodeBtn.setText(time+"秒后重发");
            }
            public void onFinish() {
                getCodeBtn.setText("获取验证码");
                getCodeBtn.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                getCodeBtn.setBackgroundResource(R.drawable.corner_gray_login);
                getCodeBtn.setClickable(true);
            }
        }.start());
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops later ticks from updating a view whose fragment view has been
        // destroyed.
        Object timer = tv_get_code.getTag(R.id.tv_get_code);
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
        }
        super.onDestroyView();
    }


}

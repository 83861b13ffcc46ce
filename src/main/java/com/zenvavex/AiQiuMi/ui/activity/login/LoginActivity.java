/*
 * A fragment holding the phone and password login form. It checks the input, logs in, then fetches
 * the user's teams and moves on. onCreateView inflates the layout and then calls initView,
 * initData and bindListener in that order, because the listeners need the views and is_insurance
 * comes from the host intent. A successful login hands the returned info to RongCloudEvent,
 * resumes push when it was stopped, and chains to getUserTeam. getUserTeam reads type "1" teams
 * from the local store, registers push for them, broadcasts login success, and either closes the
 * host or goes home. The progress dialog opened by login is closed on its failure paths or at the
 * end of getUserTeam.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragment {
    /**
     * Taken from the runtime class's simple name, so it names any subclass instead.
     */
    private final String TAG = getClass().getSimpleName();
    private EditText editPhone;
    private EditText editPassword;
    private Button buttonLogin;
    private String phoneNumber;// 手机号码
    private String password;//密码
    /**
     * Read again from preferences on every login click, with a default of false.
     */
    private boolean privacyChecked;
    /**
     * Phone number of the user already stored in the application, used to tell whether a different
     * account is logging in.
     */
    private String localPhoneNumber;
    /**
     * Replaced by the database query after teams are fetched.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<>();
    private TextView tv_forget;
    /**
     * Comes from the host intent; when true, a successful login closes the host activity instead
     * of opening home.
     */
    private boolean is_insurance = false;

    @Override
    protected void bindListener() {
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = editPhone.getText().toString().trim();
                Intent intent = new Intent(getActivity(), FindPwdActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461014");
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyChecked = SharedPreferencesUtils.getBooleanSharedPreferences(getContext(), "privacyChecked", false);
                phoneNumber = editPhone.getText().toString().trim();
                password = editPassword.getText().toString().trim();
                // isOtherAccount becomes true when the typed number differs from the stored one,
                // and stays unchanged when nothing is stored; this runs before any validation, so
                // rejected attempts update it too.
                localPhoneNumber = (String) FootballApplication.getInstance().getUserInfo()[0];
                if (!TextUtils.isEmpty(localPhoneNumber)) {
                    Constants.isOtherAccount = !phoneNumber.equals(localPhoneNumber);
                }
                LogUtil.d(TAG, "localPhoneNumber" + localPhoneNumber);
                LogUtil.d(TAG, "isOtherAccount:" + Constants.isOtherAccount);
                // Checks run in order: privacy consent, empty phone, empty password, mobile-number
                // format, then a password of at least 4 characters; for example "abc" has 3
                // characters and only gets the length toast.
                if (!privacyChecked) {
                    ToastUtil.showLongToast(context, "请先阅读并同意用户协议");
                    ActivityUtils.hideKeyboard(getActivity());
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showLongToast(context, "请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showLongToast(context, "请输入密码");
                } else if (Util.isMobileNum(phoneNumber)) {
                    if (password.length() >= 4) {
                        // Type 0 with isAutoLogin false, so the progress dialog is shown.
                        login(phoneNumber, password, 0, false);
                        MobclickAgent.onEvent(context, "461013");
                    } else {
                        ToastUtil.showLongToast(context, "密码长度为4-20位");
                    }

                } else {
                    ToastUtil.showLongToast(context, "您当前输入的不是有效的电话号码");
                }
            }
        });

    }


    public void login(final String pUsername, final String pPassword, final int loginType, final boolean isAutoLogin) {
        if (!isAutoLogin) {
            // Automatic logins run without a dialog, so nothing here covers the wait.
            showProgressDialog(context, true, true);
        }
        mHttp.login(pUsername, pPassword, loginType, null, null, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "login");
                JSONObject jsonObject;
                try {
                    // The "data" field decrypts to JSON holding "code" and then either "info" or
                    // "message".
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        jsonObject = jsonObject.getJSONObject("info");
                        if (null != RongCloudEvent.getInstance()) {
                            RongCloudEvent.getInstance().dealLogin(pUsername, pPassword, loginType, jsonObject, isAutoLogin);
                        }
                        if (JPushInterface.isPushStopped(context)) {//推送已停止时恢复推送
                            JPushInterface.resumePush(context);
                        }
                        // The dialog stays open here, and getUserTeam closes it when it finishes.
                        getUserTeam();
                    } else {
                        String message = jsonObject.getString("message");
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    closeProgressDialog();
                    e.printStackTrace();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Fetches the user's teams after a login, then finishes the login flow or shows the server
     * message.
     */
    public void getUserTeam() {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                JSONObject jsonObject;
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            // Parsing runs only when "info" is present, but the type "1" query
                            // below runs either way, so push is set from whatever the local store
                            // holds.
                            Parser.parseTeamInfoList(jsonObject, context);
                        }
                        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (null != RongCloudEvent.getInstance()) {
                            RongCloudEvent.getInstance().setPush(teamInfoList);
                        }
                        // Broadcast, navigation and the success toast are skipped when context is
                        // null.
                        if (null != context) {
                            BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.login.success.ACTION");
                            // With is_insurance set, the host activity finishes and returns to its
                            // caller; otherwise Util opens the home screen.
                            if (is_insurance) {
                                getActivity().finish();
                            } else {
                                Util.jumpToHomeActivity(context);
                            }
                            ToastUtil.showLongToast(context, "登录成功");
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Reached after both the success and the server-error branch, so the dialog
                    // closes either way.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }

            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        // Defaults to false when the host intent carries no such extra.
        is_insurance = intent.getBooleanExtra("is_insurance", false);
    }

    @Override
    protected void initView() {
        editPhone = (EditText) localView.findViewById(R.id.edit_phone);
        editPassword = (EditText) localView.findViewById(R.id.edit_password);
        buttonLogin = (Button) localView.findViewById(R.id.button_login);
        tv_forget = (TextView) localView.findViewById(R.id.tv_forget);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without attaching to container; the view is stored in localView before
        // initView, because initView looks up its children there.
        localView = inflater.inflate(R.layout.activity_login, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    public static LoginActivity newInstance(){
        return new LoginActivity();
    }

}

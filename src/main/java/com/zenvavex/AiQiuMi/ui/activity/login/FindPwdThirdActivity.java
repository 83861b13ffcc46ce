/*
 * Runs the final step of password recovery or change. It receives phoneNumber, codeStr and is_set
 * from FindPwdActivity, checks the new password entered twice, and submits all three through
 * mHttp.sendFindPwd. When the server returns code "200", it opens SettingActivity in change mode
 * or LoginMainActivity in recovery mode, and finishes itself either way. Server messages and
 * failures are shown as toasts.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.SettingActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdThirdActivity extends BaseActivity {

    @ViewInject(R.id.center_txt)
    private TextView center_txt;

    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;
    @ViewInject(R.id.edt_pwd_confirm)
    private EditText edt_pwd_confirm;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    /**
     * Looked up from R.id.right_txt in the title bar after injection.
     */
    private TextView btn_finish;

    private TextChange textChange = new TextChange();
    private String phoneNumber;
    private String codeStr;
    /**
     * A boxed Boolean, but it is always assigned from getBooleanExtra with a false default, so
     * unboxing it in the callback cannot hit null.
     */
    private Boolean is_set = false;

    /**
     * TextWatcher实现类
     */
    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_find_pwd_third);
        initView();
        initData();
        bindListener();
    }

    private void initView() {
        ViewUtils.inject(this);
        // These extras are sent unchanged to the server in sendFindPwd.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        codeStr = getIntent().getStringExtra("codeStr");
        btn_finish = (TextView) findViewById(R.id.right_txt);
    }

    private void initData() {
        // Chooses the title for change mode or recovery mode.
        is_set = getIntent().getBooleanExtra("is_set", false);
        if(is_set){
            center_txt.setText("修改密码");
        }else{
            center_txt.setText("找回密码");
        }
    }

    private void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edt_pwd.addTextChangedListener(textChange);
        edt_pwd_confirm.addTextChangedListener(textChange);

        //完成操作
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is not trimmed, so spaces count toward its length.
                String password = edt_pwd.getText().toString();
                String conPassword = edt_pwd_confirm.getText().toString();
                // Checks run in order: empty, then mismatch, then length. For example, "abc12"
                // typed in both fields passes the equality check and then fails the length check,
                // because 5 is less than 6.
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.showLongToast(context,"请设置密码");
                } else if (!password.equals(conPassword)) {
                    ToastUtil.showShortToast(context,"两次输入的密码不一致，请重新输入!");
                } else if (password.length() < 6) {
                    ToastUtil.showLongToast(context,"密码长度为6-20位");
                } else {
                    sendFindPwd(phoneNumber, codeStr, password);
                }
            }
        });

    }


    /**
     * 找回密码接口
     */
    private void sendFindPwd(String phoneNumber, String code, final String pwd){
        // The dialog is closed on every path in the callback.
        showProgressDialog(context,false,true);
        mHttp.sendFindPwd( phoneNumber, code, pwd, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                try{
                    // Decodes the response the same way as the code request: "data" goes through
                    // DES.decryptDES and is then parsed as JSON.
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("wangshang", "data:"+data);
                    JSONObject result = new JSONObject(data);
                    String code = result.getString("code");
                    // On success, is_set decides the destination.
                    if(code.equals("200")){
                        if(is_set){
                            Intent intent = new Intent();
                            intent.setClass(context, SettingActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingActivity to the
                            // front and closes every activity above it in the task, including both
                            // password screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            ToastUtil.showShortToast(context,"设置密码成功");
                        }else{
                            // No flags are set here, so finish() closes only this screen.
                            Intent intent = new Intent(FindPwdThirdActivity.this, LoginMainActivity.class);
                            startActivity(intent);
                            finish();
                            ToastUtil.showShortToast(context,"密码重置成功");
                        }
                    }else {
                        String message = result.getString("message");
                        ToastUtil.showLongToast(context,  message);
                    }
                    closeProgressDialog();
                }catch(JSONException e){
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }catch(Exception e){
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

}

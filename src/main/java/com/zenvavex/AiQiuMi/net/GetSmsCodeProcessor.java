/*
 * Asks the server to send an SMS verification code to a mobile number. The number and a purpose
 * code go out as body parameters to a fixed endpoint. No reply handling is defined here, so
 * callbacks get whatever String result the wrapper produces.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

/**
 * 获取验证码
 */
public class GetSmsCodeProcessor extends ProcesserWrapper<String>{

    /**
     * 注册获取验证码
     */
    public final static int REGISTER = 1;
    /**
     * 修改密码获取验证码
     */
    public final static int MODIFY_PASSWORD = 2;
    
    private String mobile;
    /**
     * Purpose code. The constants above define 1 for registration and 2 for password change, but
     * any int passed in is sent unchanged.
     */
    private int num;
    
    public GetSmsCodeProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callBack, String mobile, int num) {
        super(activity, context, callBack);
        this.mobile = mobile ;
        this.num = num;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("mobile", mobile);
        // Concatenating with "" turns the int into its decimal text, so MODIFY_PASSWORD goes out
        // as "2".
        requestParams.addBodyParameter("num", num+"");
    }

    @Override
    public String getUrl() {
        return "http://backend.example/index.php?app=api&mod=Oauth&act=applyMobileNo";
    }
}

/*
 * Binds a phone number to a third-party login account. The type, openid, photo and nickname come
 * in through the Intent extras and are sent to the server together with the phone number and an
 * SMS code. The user first asks for a code through registerCode; on success, startCountDown locks
 * the request button for 60 seconds. The user then submits the phone number and code through
 * bindingPhoneData. A successful bind triggers RongCloudEvent's autoLogin with the same openid and
 * type, then opens CreateTeamOkActivity. Every server reply is DES-decrypted JSON, and only code
 * "200" counts as success.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 输入手机号绑定页面
 */
public class BindingPhoneActivity extends BaseActivity {

    private static final String TAG="BindingPhoneActivity";

    // 设置CountDownTimer对象的总时间为60秒钟
    public static final long TOTCAL_TIME = 60 * 1000;
    // 设置CountDownTimer对象的时间间隔
    public static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Looked up with findViewById in initView using the same view id as the injected edit_phone,
     * and it is the field the click handlers read the phone number from.
     */
    private EditText editPhone;
    private ImageView user_photo;
    private TextView user_name;
    private String phone,code,openid,photo,nickname;
    /**
     * The default of 1 is overwritten in initData by the "type" extra, which falls back to 0 when
     * the extra is absent.
     */
    private int type=1;
    @ViewInject(R.id.iv_close)private ImageView buttonBack;
    @ViewInject(R.id.tv_agreement)private TextView tv_agreement;
    @ViewInject(R.id.tv_privacy)private TextView tv_privacy;
    @ViewInject(R.id.button_login) private Button button_login;
    @ViewInject(R.id.edit_phone) private EditText edit_phone;
    @ViewInject(R.id.edt_code) private EditText edt_code;
    @ViewInject(R.id.tv_label_get_code) private TextView tv_label_get_code;
    private String phoneCode;
    /**
     * This is static because the static startCountDown assigns it; onDestroy cancels it and clears
     * it so that a running countdown does not keep updating the label after the screen is gone.
     */
    private static CountDownTimer timer;
    protected void bindListener() {

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", "https://m.ballclub.example/info/agreement");
                intent.putExtra("isFromService", true);
                startActivity(intent);

            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", "https://m.ballclub.example/info/privacy");
                intent.putExtra("isFromService", true);
                startActivity(intent);


            }
        });
        // Closing the screen, like the back key in onBackPressed, returns explicitly to
        // LoginMainActivity instead of just finishing, so the user always lands on the login entry
        // screen.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LoginMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone= editPhone.getText().toString().trim();
                code=edt_code.getText().toString().trim();

                // Empty fields are checked first, then the phone format, so an empty phone number
                // gets the fill-in-all-fields message rather than the invalid-number message.
                if (!TextUtils.isEmpty(phone) &&!TextUtils.isEmpty(code)) {
                    if(Util.isMobileNum(phone)){
                        bindingPhoneData(phone,code);
                    }else {
                        ToastUtil.showShortToast(context, "您当前输入的不是有效的电话号码");
                    }
                } else{
                    ToastUtil.showLongToast(context, "请填写完整信息");
                }

            }
        });

        tv_label_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前点击获取短信按钮的手机号码
                phone = editPhone.getText().toString().trim();
                // The code request only goes ahead when Util.fastclick() returns true, which
                // throttles repeated taps before any validation or network call happens.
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


    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(context, LoginMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Puts the code button into its disabled grey state straight away and starts a 60-second timer
     * that ticks once per second. The timer rewrites the label each tick and re-enables the button
     * when it finishes. It is called only after the server accepts the code request.
     */
    public static void startCountDown(final Context context, final  TextView tv_label_get_code){


        tv_label_get_code.setText("60秒");
        tv_label_get_code.setTextColor(context.getResources().getColor(R.color.assists_front_color));
        tv_label_get_code.setBackgroundResource(R.drawable.corner_gray_login);
        tv_label_get_code.setEnabled(false);

        timer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates the remaining time; for example, 59,800 ms left shows
                // as 59, so the label counts down from 59 to 1 before onFinish restores the
                // button.
                int i = (int) (millisUntilFinished / 1000);
                tv_label_get_code.setText(i + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_label_get_code.setText("获取验证码");
                tv_label_get_code.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                tv_label_get_code.setBackgroundResource(R.drawable.corner_gray_login);
                tv_label_get_code.setEnabled(true);
            }
        };
        timer.start();
    }
    protected void initData() {

        // These extras are kept in fields because bindingPhoneData sends them with the bind
        // request and autoLogin reuses openid and type afterwards.
        type=getIntent().getIntExtra("type",0);
        nickname=getIntent().getStringExtra("nickname");
        openid=getIntent().getStringExtra("openid");
        photo=getIntent().getStringExtra("photo");
        // The avatar and name are only filled in when their extras exist, so the layout's defaults
        // stay in place for a missing photo or nickname.
        if(photo!=null){
            BitmapCache.display(photo,user_photo,R.mipmap.default_photo);
        }
        if(nickname!=null){
            user_name.setText(nickname);
        }

    }
    protected void initView() {
        setContentView(R.layout.activity_binding_phone);
        ViewUtils.inject(this);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        user_photo=(ImageView)findViewById(R.id.user_photo);
        user_name=(TextView)findViewById(R.id.user_name);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it sets the content view and resolves user_photo and
        // user_name, which initData then fills, and the injected widgets, which bindListener
        // needs.
        initView();
        initData();
        bindListener();
        // The activity is registered with the application object.
        mApp.addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    private void registerCode(String phone) {

        showProgressDialog(context,false,true);

        // The second argument 3 is passed to the server unchanged along with the phone number.
        mHttp.getFindPwdCode(phone,3,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {

                LogUtil.d(TAG, "registerCode");
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);

                    JSONObject object = new JSONObject(data);

                    if (object.getString("code").equals("200")) {


                        // The countdown starts only on code "200", so a rejected request leaves
                        // the button active for another try.
                        startCountDown(context, tv_label_get_code);
                    } else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }
            @Override
            public void onHttpErr(String string) {

                closeProgressDialog();

                ToastUtil.showLongToast(context,"网络错误");
            }
        });


    }


    private void bindingPhoneData(String phone,String code) {

        showProgressDialog(context,false,true);

        // photo, nickname and openid may be null if the Intent lacked them; they are passed
        // through unchanged.
        mHttp.bindingPhone(phone,code,type,openid,photo,nickname, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject response) throws JSONException {

                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);

                    JSONObject object = new JSONObject(data);

                    if (object.getString("code").equals("200")) {


                        // The autoLogin call is skipped, and the screen still moves on, when no
                        // RongCloudEvent instance exists.
                        if(RongCloudEvent.getInstance()!=null){
                            RongCloudEvent.getInstance().autoLogin(openid,"",type);
                        }

                        // The flag extra of 1 is read by CreateTeamOkActivity; this screen itself
                        // is not finished here.
                        Intent intent=new Intent(BindingPhoneActivity.this, CreateTeamOkActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);

                    } else {
                        String message = object.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context,"网络错误");
                }
            }
            @Override
            public void onHttpErr(String string) {

                closeProgressDialog();

                ToastUtil.showLongToast(context,"网络错误");
            }
        });


    }

}

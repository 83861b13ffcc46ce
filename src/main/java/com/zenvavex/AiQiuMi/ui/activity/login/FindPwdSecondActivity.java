/*
 * Second step of password recovery: it shows a masked phone number, asks the server for an SMS
 * code of type 2 on entry and on each resend tap, and passes the typed code with the phone number
 * on to FindPwdThirdActivity. onCreate runs initView, initData and bindListener in that order.
 * initView starts a 60-second countdown that makes the resend label unclickable. The
 * CountDownTimer is stored as a tag on that label so onDestroy can cancel it. Server replies carry
 * a DES-encrypted "data" string that decodes to JSON with code and message.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码输入验证码
 */
public class FindPwdSecondActivity extends BaseActivity {
	
	/**
	 * In milliseconds; dividing by COUNT_DOWN_INTERVAL gives 60 ticks of one second each.
	 */
	public static final long TOTCAL_TIME = 60000;//总倒计时
	public static final long COUNT_DOWN_INTERVAL = 1000;//倒计时间隔
	
	private String phoneNumber;
	@ViewInject(R.id.btn_next) private Button btn_next;
	@ViewInject(R.id.edt_code) private EditText edt_code;
	@ViewInject(R.id.left_res) private ImageView left_res; 
	@ViewInject(R.id.tv_label_get_code) private TextView tv_label_get_code;
	@ViewInject(R.id.tv_show_phone_label) private TextView tv_show_phone_label;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_activity_find_pwd_second);
		initView();
		initData();
		bindListener();
	}
	
	private void initView() {
		ViewUtils.inject(this);
		String label = getIntent().getStringExtra("phoneNumber");
		// Only an 11-character number is masked. For 13812345678, substring(0, 3) gives 138 and
		// substring(7, 11) gives 5678, so the label shows 138****5678; any other length gets the
		// generic text.
		if(label.length() == 11) {
			tv_show_phone_label.setText("已向绑定的手机"+ label.substring(0, 3)+"****"+label.substring(7, 11)+"发送验证码");
		} else {
			tv_show_phone_label.setText("已向绑定的手机号发送验证码");
		}
		// The countdown starts before initData sends the first request, so the resend label is
		// already unclickable while that request is pending.
		startCountDown(context, tv_label_get_code);
	}

	private void initData() {
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		// Type 2 is the same value the resend tap sends.
		getFindPwdCode(phoneNumber, 2);
	}

	private void bindListener() {
		left_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edt_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only while the field is non-empty. Whitespace-only text
				// still enables it, so the click handler trims and checks again.
				if(s.toString().equals("")) {
					btn_next.setBackgroundResource(R.drawable.corner_gray_login);
					btn_next.setEnabled(false);
				} else {
					btn_next.setBackgroundResource(R.drawable.bg_corner_blue2dark);
					btn_next.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		tv_label_get_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is clickable only after the previous timer's onFinish, so the tag
				// replaced here never holds a running timer.
				startCountDown(context, tv_label_get_code);
				getFindPwdCode(phoneNumber, 2);
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming sends whitespace-only input to the error toast instead of the next
				// screen.
				String inputStr = edt_code.getText().toString().trim();
				if(!inputStr.equals("")){
					Intent mIntent = new Intent(FindPwdSecondActivity.this, FindPwdThirdActivity.class);
					mIntent.putExtra("codeStr", inputStr);
					mIntent.putExtra("phoneNumber", phoneNumber);
					startActivity(mIntent);
				} else {
					ToastUtil.showShortToast(context, "手机验证码有误");
				}
			}
		});
		
	}
	
	/**
	 * 获取验证码
	 * @param phone		手机号
	 * @param type		验证码类型
	 */
	private void getFindPwdCode(String phone, int type) {
		// Every path through both callbacks closes this dialog.
		showProgressDialog(context, false, true);
		mHttp.getFindPwdCode(phone, type, 
			new FLHttpListener(){

				@Override
				public void onHttpDone(JSONObject result) throws JSONException {
					try {
						String json = result.getString("data");
						String data=DES.decryptDES(json);
						LogUtil.d("devtag", "find pwd code response received");
						JSONObject dataJson = new JSONObject(data);
						// Only a code other than "200" gives feedback, a toast with the server's
						// message; on success the dialog just closes.
						if(!dataJson.getString("code").equals("200")) {
							String error = dataJson.getString("message");
							ToastUtil.showLongToast(context, error);
						}
						closeProgressDialog();
					} catch (JSONException e) {
						e.printStackTrace();
						closeProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
						closeProgressDialog();
					}
					
				}

				@Override
				public void onHttpErr(String err) {
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				}});
	}
	
    /**
     * 禁用获取验证码按钮倒计时
     */
	 public static void startCountDown(final Context context, final TextView tv_get_code) {
		// (int)60000 / 1000 gives 60, so the label reads "60秒" until the first tick.
		tv_get_code.setText((int)TOTCAL_TIME / 1000 +"秒");
		tv_get_code.setTextColor(context.getResources().getColor(R.color.gray_txt));
		tv_get_code.setClickable(false);
		CountDownTimer timer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so millisUntilFinished 59400 shows "59秒后重发".
				String restTime = (int)(millisUntilFinished / 1000) + "秒后重发";
				tv_get_code.setText(restTime);
			}
			@Override
			public void onFinish() {
				tv_get_code.setText("获取验证码");
				tv_get_code.setTextColor(context.getResources().getColor(R.color.white));
				tv_get_code.setClickable(true);
			}
		};
		// The view id serves as the tag key, which lets onDestroy retrieve this timer.
		tv_get_code.setTag(R.id.tv_label_get_code, timer);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops later onTick or onFinish calls from updating a label whose
		// activity is already gone.
		Object timer = tv_label_get_code.getTag(R.id.tv_label_get_code);
		if (timer instanceof CountDownTimer) {
			((CountDownTimer) timer).cancel();
		}
		super.onDestroy();
	}
	
	
}

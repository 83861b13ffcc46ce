/*
 * Password step of account setup. initData reads the phone and code extras, and the user types a
 * password. When the trimmed password has at least 4 characters, the code, password and phone go
 * on to SettingAccountActivity. initView must run before bindListener, because the listeners
 * attach to the views that initView looks up.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

public class SettingPasswordActivity extends BaseActivity{
	
	private static final String TAG = "SettingPasswordActivity";
	
	private EditText editPassword;
	private Button buttonRegister;
	//返回键
	private ImageView backButton;
	//密码
	private String password;
	//手机号
	private String phone;
	//验证码
	private String code;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
		mApp.addActivity(this);
	}

	protected void bindListener() {
		//返回键
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//监听EditText
		editPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the background changes and the button stays enabled, so an empty field
				// still reaches the click handler and its "密码不能为空" toast.
				if(s.toString().equals("")){
					buttonRegister.setBackgroundResource(R.drawable.corner_gray_login);
				}else{
					buttonRegister.setBackgroundResource(R.drawable.bg_corner_blue2dark);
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
		buttonRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				password = editPassword.getText().toString().trim();
				// The whole validation runs only when Util.fastclick() returns true; otherwise the
				// tap does nothing.
				if(Util.fastclick()){
					if(!StringUtil.isEmpty(password)){
						// Only the minimum length is checked here: "abc" shows the length toast,
						// while "abcd" opens the next screen.
						if(password.length() >= 4){
							Intent intent = new Intent(SettingPasswordActivity.this,SettingAccountActivity.class);
							intent.putExtra("code", code);
							intent.putExtra("password", password);
							intent.putExtra("phone", phone);
							startActivity(intent);
						}else{
							ToastUtil.showLongToast(context, "密码长度请设置为4-20位");
						}
					}else{
						ToastUtil.showShortToast(context, "密码不能为空");
					}
				}
			}
		});
	}

	protected void initView() {
		// The layout must be set before injection and the findViewById lookups, or those lookups
		// find nothing.
		setContentView(R.layout.activity_account_setting);
		ViewUtils.inject(this);
		editPassword = (EditText) findViewById(R.id.edit_password);
		buttonRegister = (Button)findViewById(R.id.button_next);
		backButton = (ImageView) findViewById(R.id.left_res);
	}

	protected void initData() {
		phone = getIntent().getExtras().getString("phone");
		code = getIntent().getExtras().getString("code");
	}

}

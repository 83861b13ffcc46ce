/*
 * A one-field profile editor: the launching intent supplies a type code, a starting value and two
 * region flags, and the save button sends the edited text to the server through mHttp. initData
 * uses the type to set the title, hint, input rules and a character budget that the counter
 * watcher from initView keeps showing. Each response handler decrypts the "data" string with DES
 * and parses it as JSON. On code "200" it writes the returned field into the first stored UserInfo
 * row and into FootballApplication.userInfo, then returns to the caller with RESULT_OK.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonHelpDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoActivity extends BaseActivity{
	private static final String TAG="UpdateInfoActivity";
	/**
	 * Certificate kind sent with a certificate change: 1 when the intent's isMainland flag is
	 * true, otherwise 2.
	 */
	private int cert_type;
	/**
	 * Selects which profile field is edited; branches exist for 0, 1, 2, 4, 5, 6, 7 and 8, and any
	 * other code sends no request.
	 */
	private int type;
	@ViewInject(R.id.top_layout)
	private RelativeLayout topLayout;
	@ViewInject(R.id.center_txt)
	private TextView center_txt;
	@ViewInject(R.id.right_txt)
	private TextView rightText;
	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.left_res)
	private ImageView backButton;
	@ViewInject(R.id.limit)
	private TextView limit;
	/**
	 * Starting text from the intent's "value" extra; it stays null when the extra is absent, and
	 * setText(null) then shows an empty field.
	 */
	private String value;
	/**
	 * These seven fields all receive the same trimmed text when save is tapped, and each modify
	 * method sends only its own one.
	 */
	private String name;
	private String intro;
	private String realname;
	private String certno;
	private String company;
	private String email;
	private String emergency_phone;
	/**
	 * Character budget for the current type; the counter shows num minus the current length, and
	 * it stays 0 until initData runs.
	 */
	private int num = 0;
	private int height =200;
	/**
	 * Remaining-character count last written to the counter by the initView watcher.
	 */
	private int number=0;
	/**
	 * Only picks the title shown for type 4.
	 */
	private boolean isChina=false;
	private boolean isMainland = false;

	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field gets the same trimmed input, so name also carries the text handed
				// back by goBackAddMatch whatever the type.
				name = content.getText().toString().trim();
				intro = content.getText().toString().trim();
				realname = content.getText().toString().trim();
				certno = content.getText().toString().trim();
				company = content.getText().toString().trim();
				emergency_phone = content.getText().toString().trim();	
				email = content.getText().toString().trim();
				// On empty input, types 1, 2, 4, 6 and 7 still send the empty string to the
				// server, while types 0, 5 and 8 only show a toast and send nothing.
				if(StringUtil.isEmpty(name)){
					if (type == 0) {
						ToastUtil.showShortToast(context, "请输入昵称");						
					} else if (type == 1) {
						modifyIntro();
					} else if (type == 2) {
						modifyRealName();
					} else if (type == 4) {
						modifyCertificate();
					} else if (type == 5) {
						ToastUtil.showShortToast(context, "请输入修改昵称");
					} else if (type == 6) {
						modifyCompany();
					} else if (type == 7) {
						modifyEmergencyPhone();
					} else if (type == 8) {
						ToastUtil.showShortToast(context, "请输入邮箱地址");
					}
				}else{
					// Non-empty input: the nickname is sent inline here, the other types go
					// through their helper methods, and email is checked with DateUtil.checkEmail
					// before any request is made.
					if (type ==0) {
							mHttp.modifyPersonalData("nickname", name,
									new FLHttpListener() {

										@Override
										public void onHttpDone(JSONObject reponse)
												throws JSONException {
											try {
												// The payload sits encrypted under "data"; a failure
												// to decrypt or parse lands in one of the catch
												// blocks and shows the save-failure toast.
												String decrypt = DES.decryptDES(reponse.getString("data"));
												LogUtil.d("devlog", "data:"+decrypt);
												JSONObject json = new JSONObject(decrypt);
												// Reads the first cached user row before looking at
												// the code; when find() returns no rows, get(0)
												// throws and the generic catch reports a failed
												// save.
												UserInfo userInfo = UserInfoDBManage
														.shareManage(context)
														.find().get(0);
												if (json.getString("code").equals("200")) {
													JSONObject info = json
															.getJSONObject("info");
													// When the server's info object has no nickname,
													// nothing is stored and the screen stays open,
													// although the progress dialog is still closed
													// below.
													if (!info.isNull("nickname")) {
														userInfo.setNickname(info.getString("nickname"));
														UserInfoDBManage
														.shareManage().update(userInfo);
														FootballApplication.userInfo.setNickname(info.getString("nickname"));
														goBackAddMatch();
														
													}
												} else {
													String message = json
															.getString("message");
													ToastUtil.showLongToast(
															context, message);
												}
												// Runs after both the success and the error-message
												// branches, so the dialog is closed on every path
												// that did not throw.
												closeProgressDialog();
											} catch (JSONException e) {
												e.printStackTrace();
												closeProgressDialog();
												ToastUtil.showShortToast(context, "保存失败");
											} catch (Exception e) {
												closeProgressDialog();
												ToastUtil.showShortToast(context, "保存失败");
												
											}
										}

										@Override
										public void onHttpErr(String err) {
											closeProgressDialog();
											ToastUtil.showLongToast(context,
													"网络错误");

										}
									});
					}
					if (type == 1) {
						modifyIntro();
					}
					if (type == 2) {
						modifyRealName();
					}
					if (type == 4) {
						modifyCertificate();
					}
					if (type == 6) {
						modifyCompany();
					}
					if (type == 7) {
						modifyEmergencyPhone();
					}
					if (type == 8) {
						if (DateUtil.checkEmail(email)) {
							modifyEmail();
						}else {
							ToastUtil.showShortToast(context, "邮箱地址错误");
						}
					}
					
				}
				
			}

			
			
		});
		
	}
	/**
	 * Hands the saved text back to the caller under the "name" extra with RESULT_OK and closes the
	 * screen; every successful save handler ends here.
	 */
	private void goBackAddMatch(){
		Intent intent = new Intent();
		intent.putExtra("name", name);
		this.setResult(RESULT_OK, intent);
		finish();
	}
	@SuppressLint("SetTextI18n")
	protected void initData() {
		// The null check on the extra keeps value null rather than replacing it with anything else
		// when the caller sends no starting text.
		if (getIntent() != null && getIntent().getStringExtra("value") != null) {
			value = getIntent().getStringExtra("value");
		}
		isChina =getIntent().getBooleanExtra("isChina", false);
		isMainland = getIntent().getBooleanExtra("isMainland", false);
		if(isMainland){
			cert_type = 1;
		}else{
			cert_type = 2;
		}
		
		// A missing "type" extra defaults to 0, which is the nickname editor.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) { // 昵称类型为0时，做限制
			center_txt.setText("修改昵称");
			num = 20;
			// setFilters replaces any earlier filters, so LengthFilter(20) becomes the only hard
			// cap and typing stops at 20 characters.
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(num) });
		} else if (type == 1) {
			center_txt.setText("个人介绍");
			content.setHint("快来介绍下自己吧~");
			num = 1000;
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		} else if (type == 2) {
			center_txt.setText("姓名");
			num = 11;
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else if (type == 4) {
			if(isChina){
				center_txt.setText("身份证");				
			}else{
				center_txt.setText("护照");
			}
			// The counter is hidden for certificate numbers because this type relies on the
			// character-stripping watcher below.
			limit.setVisibility(View.GONE);
			content.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String str = content.getText().toString();
					// stringFilter keeps only ASCII letters and digits. Calling setText here
					// re-enters this watcher, but the second pass finds nothing to strip, so the
					// recursion stops after one round. Example: typing "12 34-X" leaves "1234X".
					String string = stringFilter(str);//去掉字母和数字以外的字符
					if(!str.equals(string)){
						content.setText(string);
						content.setSelection(string.length());
					}					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			num = 1000;
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		}else if (type == 6) {
			center_txt.setText("单位/学校");
			content.setHint("填写单位/学校...");
			// No LengthFilter is set for this type, and with a budget of Integer.MAX_VALUE the
			// counter value stays positive; the counter is made invisible but still takes up its
			// space.
			num = Integer.MAX_VALUE;
			limit.setVisibility(View.INVISIBLE);
		} else if (type == 7) {
			center_txt.setText("紧急联系人手机");
			content.setHint("填写紧急联系人手机...");
			// Numeric keyboard only and no LengthFilter here, so the 11-character cap is enforced
			// only by the trimming watcher in initView.
			content.setInputType(InputType.TYPE_CLASS_NUMBER);
			num = 11;
		} else if (type == 8) {
			center_txt.setText("邮箱");
			content.setHint("填写邮箱");
			num = 40;
		}
		
		
		rightText.setText("保存");
		setEditHeight();
		// setText runs the LengthFilter set above, so a longer value is cut to num for filtered
		// types. It also fires the initView watcher, whose counter text is then overwritten just
		// below.
		content.setText(value);
		if (!StringUtil.isEmpty(value)) {
			// Example: value "abc" with a budget of 20 shows "17", and the cursor goes to index 3.
			limit.setText(""+(num - value.length()));
			if (value.length() > num) {
				// Clamping the cursor to num keeps it inside text that a LengthFilter cut down to
				// num characters.
				content.setSelection(num);
			} else {
				content.setSelection(value.length());
			}
		} else {
			limit.setText("" + num);
		}
	}
	/**
	 * The regex matches each character that is not an ASCII letter or digit, and replaceAll
	 * removes them all. Because spaces are removed too, the trim that follows changes nothing.
	 */
	private static String stringFilter(String str)throws PatternSyntaxException{
		String regEx="[^a-zA-Z0-9]";	//匹配字母和数字以外的字符
		Pattern p=Pattern.compile(regEx);  
		Matcher m = p.matcher(str);  
		return  m.replaceAll("").trim();		 
	}
	/**
	 * Sizes the header layout from the screen height: a quarter for the introduction editor and an
	 * eighth otherwise. Example: 1920 px gives 480 px for type 1 and 240 px for any other type.
	 */
	private void setEditHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		ViewGroup.LayoutParams params = topLayout.getLayoutParams();
		if (type == 1) {
			height = screenHeight / 4;
		} else {
			height = screenHeight / 8;
		}
		params.height = height;
		topLayout.setLayoutParams(params);
	}

	protected void initView() {
		setContentView(R.layout.activity_edit_match);
		// Injection has to come before the listener below, because the annotated views are null
		// until ViewUtils.inject fills them.
		ViewUtils.inject(this);
		
		content.addTextChangedListener(new TextWatcher() { 
	        // Holds the text after the latest change so afterTextChanged can see whether the
	        // budget was exceeded.
	        private CharSequence temp; 
	        private int selectionStart ; 
	        private int selectionEnd ;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s; 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter can briefly go negative. Example: with num 11 and a 12th digit
				// typed, it shows -1 until the deletion below runs.
				number = num - s.length();   
		        limit.setText("" +number );   
		        selectionStart = content.getSelectionStart();   
		        selectionEnd = content.getSelectionEnd();   
		        if (!TextUtils.isEmpty(temp) && temp.length() > num) {   
		        	
		            // Removes the character just before the cursor, which is the one just typed.
		            // Example: appending a 12th digit at position 12 with num 11 deletes range 11
		            // to 12 and leaves 11 characters.
		            s.delete(selectionStart - 1, selectionEnd); 
		            int tempSelection = selectionStart;   
		            // setText re-fires this watcher, but the length is now within num, so the trim
		            // does not repeat. The saved selection index is then restored.
		            content.setText(s);   
		            content.setSelection(tempSelection);
				}
				
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView injects the views and installs the counter watcher, initData
		// fills them using the type, and bindListener attaches the click handlers.
		initView();
		initData();
		bindListener();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Sends the intro field under the "intro" key. A "200" reply carrying intro updates the stored
	 * row and the in-memory user, and then the screen returns.
	 */
	private void modifyIntro(){
		mHttp.modifyPersonalData("intro", intro,
				new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("intro")) {
							userInfo.setIntro(info.getString("intro"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setIntro(info.getString("intro"));
							goBackAddMatch();
							
						}
					} else {
						String message = json
								.getString("message");
						ToastUtil.showLongToast(
								context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
	/**
	 * Sends realname under the "realname" key, with the same decrypt, store and return flow as the
	 * other profile updates.
	 */
	private void modifyRealName(){
		mHttp.modifyPersonalData("realname", realname,
				new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("realname")) {
							userInfo.setRealname(info.getString("realname"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setRealname(info.getString("realname"));
							goBackAddMatch();
						}
					} else {
						String message = json
								.getString("message");
						ToastUtil.showLongToast(
								context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
	
	/**
	 * Sends the certificate number with cert_type through a separate endpoint. A successful reply
	 * carrying certno is stored in both the database and the in-memory user.
	 */
	private void modifyCertificate(){
		mHttp.modifyCertificate("certno", certno,cert_type,
				new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("certno")) {
							userInfo.setCertno(info.getString("certno"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setCertno(info.getString("certno"));
							goBackAddMatch();
						}
					} else {
						String message = json
								.getString("message");
					
						// The server's message is shown as a short toast here, while the other
						// handlers use a long one.
						ToastUtil.showShortToast(
								context, message);
						// Only this exact server message also opens a help dialog. Its confirm
						// button starts ACTION_DIAL, which opens the dialer with the number filled
						// in but places no call.
						if("身份证号已注册".equals(message)){
							ProgressDialogUtil.createCommonHelpDialog(context, "该证件号已注册，\n有疑问请致电示例客服\n4000123456（8:00-20:00）查询", false).setListener(new CommonHelpDialog.OnSubClickListener() {
								@Override
								public void onSure() {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
									startActivity(intent);
								}
							});
						}
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
	/**
	 * The server calls this field "department"; its value is stored locally through setCompany.
	 */
	private void modifyCompany(){
		mHttp.modifyPersonalData("department", company,
				new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("department")) {
							userInfo.setCompany(info.getString("department"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setCompany(info.getString("department"));
							goBackAddMatch();
						}
					} else {
						String message = json
								.getString("message");
						ToastUtil.showLongToast(
								context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
	/**
	 * The server key "contacts_phone" maps to the emergency phone in UserInfo. Input reaches this
	 * method limited to 11 characters by the initView watcher.
	 */
	private void modifyEmergencyPhone(){
		mHttp.modifyPersonalData("contacts_phone", emergency_phone,
				new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("contacts_phone")) {
							userInfo.setEmergency_phone(info.getString("contacts_phone"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setEmergency_phone(info.getString("contacts_phone"));
							goBackAddMatch();
						}
					} else {
						String message = json
								.getString("message");
						ToastUtil.showLongToast(
								context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
	/**
	 * Called only after DateUtil.checkEmail accepts the input. The server key "mail" is stored
	 * through setMail.
	 */
	private void modifyEmail(){
		mHttp.modifyPersonalData("mail", email, new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject reponse) throws JSONException {
				try {
					String decrypt = DES.decryptDES(reponse.getString("data"));
					LogUtil.d("devlog", "data:"+decrypt);
					JSONObject json = new JSONObject(decrypt);
					
					UserInfo userInfo = UserInfoDBManage
							.shareManage(context)
							.find().get(0);
					if (json.getString("code").equals("200")) {
						JSONObject info = json
								.getJSONObject("info");
						if (!info.isNull("mail")) {
							userInfo.setMail(info.getString("mail"));
							UserInfoDBManage
							.shareManage().update(userInfo);
							FootballApplication.userInfo.setMail(info.getString("mail"));
							goBackAddMatch();
						}
					} else {
						String message = json
								.getString("message");
						ToastUtil.showLongToast(
								context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showShortToast(context, "保存失败");
				}
			}
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context,
						"网络错误");
				
			}
		});
	}
}

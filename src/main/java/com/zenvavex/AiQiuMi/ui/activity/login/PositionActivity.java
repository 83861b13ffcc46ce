/*
 * Lets the user pick a playing position from eleven buttons and saves it to the server. Tapping a
 * position button does four things: it stores a Chinese position category in position, remembers
 * the button in isChecked, swaps every button's background so only the tapped one shows its
 * selected drawable, and refreshes the finish button through updateFinishButton. Pressing finish
 * sends that category through the inherited mHttp.modifyPersonalData. On a code 200 reply it
 * writes the returned position into the first stored UserInfo and into
 * FootballApplication.userInfo, then opens CreateTeamOkActivity. Extras from the launching Intent
 * are copied into fields by initData.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for all eleven position buttons, while the back image,
 * the right-hand text and the finish button get anonymous listeners in bindListener.
 */
public class PositionActivity extends BaseActivity implements OnClickListener {


	@ViewInject(R.id.left_res)
	private ImageView left_res;

	@ViewInject(R.id.right_txt)
	private TextView right_txt;

	@ViewInject(R.id.btn_finish)
	private Button btn_finish;

	/**
	 * The eleven position buttons from here down share one handler, onClick, which maps each of
	 * them to one of four position strings.
	 */
	@ViewInject(R.id.btn_lwf)
	private Button btn_lwf;

	@ViewInject(R.id.btn_cf)
	private Button btn_cf;

	@ViewInject(R.id.btn_rwf)
	private Button btn_rwf;

	@ViewInject(R.id.btn_dmf_left)
	private Button btn_dmf_left;

	@ViewInject(R.id.btn_cmf)
	private Button btn_cmf;

	@ViewInject(R.id.btn_dmf_right)
	private Button btn_dmf_right;

	@ViewInject(R.id.btn_lb_left)
	private Button btn_lb_left;

	@ViewInject(R.id.btn_cb_left)
	private Button btn_cb_left;

	@ViewInject(R.id.btn_cb_right)
	private Button btn_cb_right;

	@ViewInject(R.id.btn_rb)
	private Button btn_rb;

	@ViewInject(R.id.btn_gk)
	private Button btn_gk;
	
	/**
	 * Registration details handed over by the previous screen; initData fills them from Intent
	 * extras, and any extra that is absent leaves its field null.
	 */
	private String code,phone,sex,city_id,photo;
	/** 密码，昵称 ,位置,身高,体重,生日,第三方号码的 openid*/
	private String password,nickname,position,height,weight,birthday,openid;
	
	/** 是不是第三方登陆 */
	private boolean isThirdLogin;
	
	private ArrayList<Integer> list = new ArrayList<Integer>();
	private ArrayList<Button> selectButtonList = new ArrayList<Button>();
	/**
	 * The position button tapped most recently, null until the first tap; whether it is null
	 * decides the finish button's background in updateFinishButton.
	 */
	private Button isChecked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_activity_position);
		
		// initView must come before bindListener, because the listeners are set on @ViewInject
		// fields that are null until ViewUtils.inject runs.
		initView();
		initData();
		bindListener();
	}
	
	/**
	 * getStringExtra returns null for any missing key, so each field here may be null. openid is
	 * read only when isThirdLogin is true and otherwise stays null.
	 */
	protected void initData() {
		code=getIntent().getStringExtra("code");
		phone=getIntent().getStringExtra("phone");
		sex=getIntent().getStringExtra("sex");
		city_id=getIntent().getStringExtra("city_id");
		photo=getIntent().getStringExtra("photo");
		password=getIntent().getStringExtra("password");
		nickname=getIntent().getStringExtra("nickname");
		height=getIntent().getStringExtra("height");
		weight=getIntent().getStringExtra("weight");
		birthday=getIntent().getStringExtra("birthday");
		isThirdLogin=getIntent().getBooleanExtra("isThirdLogin", false);
		if (isThirdLogin) {
			openid=getIntent().getStringExtra("openid");
		}
		
		
	}

	private void initView() {
		// Fills every @ViewInject field from the layout inflated by setContentView, which is why
		// onCreate sets the content view first.
		ViewUtils.inject(this);

		// The right-hand text is made visible here; its handler in bindListener opens
		// CreateTeamOkActivity without sending any position.
		right_txt.setVisibility(View.VISIBLE);
	}
	private void bindListener() {
		left_res.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen without saving, returning to whatever is below it in the back
				// stack.
				PositionActivity.this.finish();
				
			}
		});
		
		right_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CreateTeamOkActivity.class);
				// flag 1 is the same extra JumpActivity sends after a successful save, so both
				// routes open CreateTeamOkActivity the same way.
				intent.putExtra("flag", 1);
				startActivity(intent);
				
			}
		});
		
		btn_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends the current category under the key position; after tapping btn_cmf, for
				// example, the value sent is 中场, and after btn_rb it is 后卫.
				mHttp.modifyPersonalData("position", position, new FLHttpListener() {
					
					@Override
					public void onHttpDone(JSONObject result) throws JSONException {
						try {
							// The reply's data field is DES-encrypted text; it is decrypted and
							// parsed as a second JSON object that carries code, message and info.
							String data = DES.decryptDES(result.getString("data"));
							LogUtil.d("wangshang", "data:"+data);
							JSONObject dataObject = new JSONObject(data);
							// The first locally stored user is read before code is checked, so
							// with no stored record get(0) throws and the general catch below
							// shows the error toast.
							UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
							if (dataObject.getString("code").equals("200")) {
								JSONObject info = dataObject.getJSONObject("info");
								// The local record and the global user are updated, and the next
								// screen opened, only when info holds a non-null position;
								// otherwise the screen stays open with no message.
								if (!info.isNull("position")) {
									//更新本地数据库
									userInfo.setPosition(info.getString("position"));
									UserInfoDBManage.shareManage().update(userInfo);
									//更新全局变量
									FootballApplication.userInfo.setPosition(info.getString("position"));
									
									JumpActivity();
								}
							}else{
								
								// Any code other than 200 shows the server's own message text as a
								// long toast and leaves this screen open.
								String message = dataObject.getString("message");
								ToastUtil.showLongToast(context, message);
								
							}
							// closeProgressDialog is reached on both the 200 and the non-200 path,
							// and the two catches and onHttpErr call it too, so every outcome of
							// the request ends with it.
							closeProgressDialog();
						} catch (JSONException e) {
							// A JSON parse failure and any other exception, such as get(0) on an
							// empty table or a failed decrypt, both end with the same long toast
							// as onHttpErr.
							e.printStackTrace();
							closeProgressDialog();
							ToastUtil.showLongToast(context, "网络错误");
						}catch(Exception e){
							e.printStackTrace();
							closeProgressDialog();
							ToastUtil.showLongToast(context, "网络错误");
							
						}
						
					}
					
					@Override
					public void onHttpErr(String result) {
						// A failed request gets the same cleanup and the same toast text as the
						// catch blocks above.
						closeProgressDialog();
						ToastUtil.showLongToast(context, "网络错误");
					}
				});
			}
		});
		
		// Taps on all eleven position buttons go to this activity's onClick.
		btn_lwf.setOnClickListener(this);
		btn_cf.setOnClickListener(this);
		btn_rwf.setOnClickListener(this);
		btn_dmf_left.setOnClickListener(this);
		btn_cmf.setOnClickListener(this);
		btn_dmf_right.setOnClickListener(this);
		btn_lb_left.setOnClickListener(this);
		btn_cb_left.setOnClickListener(this);
		btn_cb_right.setOnClickListener(this);
		btn_rb.setOnClickListener(this);
		btn_gk.setOnClickListener(this);
	}
	/**
	 * Opens CreateTeamOkActivity with flag 1 on top of this screen; finish is not called, so going
	 * back returns here.
	 */
	private void JumpActivity() {
		Intent intent = new Intent();
		intent.setClass(context, CreateTeamOkActivity.class);
		intent.putExtra("flag", 1);
		startActivity(intent);
	}
	@Override
	public void onClick(View arg0) {
		// Each case stores a category, not the exact spot. btn_lwf, btn_cf and btn_rwf give 前锋;
		// btn_dmf_left, btn_cmf and btn_dmf_right give 中场; btn_lb_left, btn_cb_left, btn_cb_right
		// and btn_rb give 后卫; btn_gk gives 门将. The tapped button gets its plain drawable and every
		// other button its _enable variant, so exactly one looks selected.
		switch (arg0.getId()) {
		case R.id.btn_lwf:
			position="前锋";
			isChecked=btn_lwf;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_cf:
			position="前锋";
			isChecked=btn_cf;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_rwf:
			position="前锋";
			isChecked=btn_rwf;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_dmf_left:
			position="中场";
			isChecked=btn_dmf_left;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_cmf:
			position="中场";
			isChecked=btn_cmf;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_dmf_right:
			position="中场";
			isChecked=btn_dmf_right;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_lb_left:
			position="后卫";
			isChecked=btn_lb_left;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_cb_left:
			position="后卫";
			isChecked=btn_cb_left;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_cb_right:
			position="后卫";
			isChecked=btn_cb_right;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_rb:
			position="后卫";
			isChecked=btn_rb;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb);
			btn_gk.setBackgroundResource(R.drawable.ft_gk_enable);
			break;
		case R.id.btn_gk:
			position="门将";
			isChecked=btn_gk;
			btn_lwf.setBackgroundResource(R.drawable.ft_lwf_enable);
			btn_cf.setBackgroundResource(R.drawable.ft_cf_enable);
			btn_rwf.setBackgroundResource(R.drawable.ft_rwf_enable);
			btn_dmf_left.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_cmf.setBackgroundResource(R.drawable.ft_cmf_enable);
			btn_dmf_right.setBackgroundResource(R.drawable.ft_dmf_enable);
			btn_lb_left.setBackgroundResource(R.drawable.ft_lb_enable);
			btn_cb_left.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_cb_right.setBackgroundResource(R.drawable.ft_cb_enable);
			btn_rb.setBackgroundResource(R.drawable.ft_rb_enable);
			btn_gk.setBackgroundResource(R.drawable.ft_gk);
			break;

		default:
			break;
		}
		// Runs after every tap, after the switch has already updated position and isChecked.
		updateFinishButton(list.size(),isChecked);
		
	}
	/**
	 * The background follows v, gray when it is null and blue otherwise. The enabled state is set
	 * twice, and the position check comes last, so the position check alone decides whether the
	 * button is enabled. Tapping btn_gk, for example, passes v = btn_gk with position 门将, so the
	 * button turns blue and enabled.
	 */
	private void updateFinishButton(int size,Button v) {
		if(v==null){
			btn_finish.setBackgroundResource(R.drawable.corner_gray_login);
			btn_finish.setEnabled(false);
		}else{
			btn_finish.setBackgroundResource(R.drawable.bg_corner_blue2dark);
			btn_finish.setEnabled(true);
		}
		// Overrides the enabled state set just above: an empty position disables the button even
		// when v is non-null, and any non-empty position enables it.
		if(position.equals("")){
			btn_finish.setEnabled(false);
		}else{
			btn_finish.setEnabled(true);
		}
		
		
		
	}
	

}

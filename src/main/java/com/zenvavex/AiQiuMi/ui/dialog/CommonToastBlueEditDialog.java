/*
 * Multi-purpose dialog whose single layout holds six panels. The int type chosen in the
 * constructor decides, through showView, which panel is visible, and decides in onClick which
 * listener callback the action button fires. Types 1 to 8 cover: nickname, phone and code editing;
 * a plain message; a team that has not passed review; team plus player details; a reason input,
 * with type 6 unable to switch to the invitation code; and an invitation code input, with type 8
 * able to switch back to applying. All setup runs in the constructor. The static startCountDown
 * helper locks the send-code label for a minute.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class CommonToastBlueEditDialog extends Dialog implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_action;
	private ImageView iv_cancel;
	private Context context;
	private String title;
	private LinearLayout ll_action;
	private RelativeLayout rl_dialog_for_all;
	private LinearLayout ll_edit;
	private EditText edt_nickname;
	private EditText edt_phone;
	private EditText edt_code;
	private TextView tv_send_code;
	private LinearLayout ll_text_label;
	private LinearLayout ll_team_info_no_audit;
	private ImageView iv_team_icon;
	private TextView tv_team_name;
	private LinearLayout ll_team_info;
	private ImageView iv_team_icon_info;
	private TextView tv_team_name_info;
	private CircleImageView iv_avatar;
	private TextView tv_player_name;
	private ImageView iv_sex;
	private TextView tv_attribute;
	private TextView tv_level;
	private TextView tv_content;
	private TeamInfo teamInfo;
	private MyTeamInfo myTeamInfo;
	private LinearLayout ll_apply_for_reason;
	private EditText edt_apply_for_reason;
	private TextView tv_change_to_invatation;
	private LinearLayout ll_apply_for_invitation;
	private EditText edt_apply_for_invitation;
	private TextView tv_action_invitation;
	private TextView tv_change_to_apply;

	/**
	 * Countdown step and total length in milliseconds: 1000 ms ticks over 60000 ms, so the label
	 * starts at 60 seconds.
	 */
	public static final long COUNT_DOWN_INTERVAL = 1000;//秒  
    public static final long TOTCAL_TIME = 60000;//一分钟  
	private OnClickEditActionListener listener;
	private String actionStr;
	/**
	 * Fixed for the dialog's lifetime and read again in onClick to choose the callback.
	 */
	private int type;

	/**
	 * teamInfo is read only for type 4 and myTeamInfo only for type 3, each without a null check.
	 * Either may be null for other types, but each must be present for its own type.
	 */
	public CommonToastBlueEditDialog(Context context, int type, String title, String actionStr, int theme, TeamInfo teamInfo, MyTeamInfo myTeamInfo) {
		super(context, theme);

		// The layout is set here rather than in onCreate, so every findViewById lookup below
		// succeeds inside the constructor.
		setContentView(R.layout.ft_dialog_common_toast_blue_edit);
		this.context = context;
		this.type = type;
		this.title = title;
		this.actionStr = actionStr;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setOnClickListener(this);
		tv_action.setText(actionStr);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		ll_action = (LinearLayout) findViewById(R.id.ll_action);
		iv_cancel.setOnClickListener(this);
		rl_dialog_for_all = (RelativeLayout) findViewById(R.id.rl_dialog_for_all);
		
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		edt_nickname = (EditText) findViewById(R.id.edt_nickname);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_code = (EditText) findViewById(R.id.edt_code);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		tv_send_code.setOnClickListener(this);
		
		ll_text_label = (LinearLayout) findViewById(R.id.ll_text_label);
		
		ll_team_info_no_audit = (LinearLayout) findViewById(R.id.ll_team_info_no_audit);
		iv_team_icon = (ImageView) findViewById(R.id.iv_team_icon);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		
		ll_team_info = (LinearLayout) findViewById(R.id.ll_team_info);
		iv_team_icon_info = (ImageView) findViewById(R.id.iv_team_icon_info);
		tv_team_name_info = (TextView) findViewById(R.id.tv_team_name_info);
		iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		tv_player_name = (TextView) findViewById(R.id.tv_player_name); 
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_attribute = (TextView) findViewById(R.id.tv_attribute);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		this.teamInfo = teamInfo;
		this.myTeamInfo = myTeamInfo;
		
		ll_apply_for_reason = (LinearLayout) findViewById(R.id.ll_apply_for_reason);
		edt_apply_for_reason = (EditText) findViewById(R.id.edt_apply_for_reason);
		tv_change_to_invatation = (TextView) findViewById(R.id.tv_change_to_invatation);
		tv_change_to_invatation.setOnClickListener(this);
		
		ll_apply_for_invitation = (LinearLayout) findViewById(R.id.ll_apply_for_invitation);
		edt_apply_for_invitation = (EditText) findViewById(R.id.edt_apply_for_invitation);
		tv_action_invitation = (TextView) findViewById(R.id.tv_action_invitation);
		tv_change_to_apply = (TextView) findViewById(R.id.tv_change_to_apply);
		tv_change_to_apply.setOnClickListener(this);
		tv_action_invitation.setOnClickListener(this);
		
		// Runs last, after every field and view that it reads has been assigned.
		showView(type);
		

	}
	
	/**
	 * Each case from 1 to 8 shows one panel and hides the other five. Any other type leaves the
	 * visibility as the layout defines it.
	 */
	private void showView(int type){
		switch (type) {
		case 1: //编辑
			ll_edit.setVisibility(View.VISIBLE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			break;
		case 2: //文本提示
			ll_text_label.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			break;
		case 3: //球队未通过审核
			ll_team_info_no_audit.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			BitmapCache.display(myTeamInfo.getTeam_logo(), iv_team_icon, R.mipmap.default_team);
			tv_team_name.setText(myTeamInfo.getTeam_name());
			break;
		case 4: //球队与球员信息
			ll_team_info.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			tv_team_name_info.setText(teamInfo.getTeam_name());
			BitmapCache.display(teamInfo.getTeam_logo(), iv_team_icon_info, R.mipmap.default_team);
			// The player's name, photo, sex and position come from shared preferences under these
			// keys, not from teamInfo.
			tv_player_name.setText(SharedPreferencesUtils.getSharedPreferences(context, "nickname"));
			BitmapCache.display(SharedPreferencesUtils.getSharedPreferences(context, "photo"), iv_avatar, R.mipmap.default_photo);
			String sex = SharedPreferencesUtils.getSharedPreferences(context, "sex");
			// A stored sex of "1" shows the boy icon, while "0" or an empty or missing value hides
			// the icon. Any other value shows the girl icon; for example, "2" shows the girl icon.
			if(!TextUtils.isEmpty(sex)){
				if (sex.equals("0")) {
					iv_sex.setVisibility(View.GONE);
				}else if (sex.equals("1")) {
					iv_sex.setVisibility(View.VISIBLE);
					iv_sex.setBackgroundResource(R.mipmap.boy);
				}else {
					iv_sex.setVisibility(View.VISIBLE);
					iv_sex.setBackgroundResource(R.mipmap.girl);
				}
			}else {
				iv_sex.setVisibility(View.GONE);
			}
			// An empty stored position hides the attribute label; otherwise the label shows the
			// stored text.
			if (SharedPreferencesUtils.getSharedPreferences(context, "position").equals("")) {
				tv_attribute.setVisibility(View.GONE);
				
			}else {
				tv_attribute.setText(SharedPreferencesUtils.getSharedPreferences(context, "position"));
			}
			
			break;
		case 5: //填写理由
			ll_apply_for_reason.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			// The reason box gets the alternative hint only when the title is exactly the
			// refusal-reason string; other titles keep the layout's hint.
			if("拒绝理由".equals(title)){
				edt_apply_for_reason.setHint("随便说点啥");
			}
			break;
		case 6: //填写理由，不能切换到邀请码
			ll_apply_for_reason.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_invitation.setVisibility(View.GONE);
			// Type 6 differs from type 5 only by hiding the link that switches to invitation-code
			// entry.
			tv_change_to_invatation.setVisibility(View.GONE);
			if("拒绝理由".equals(title)){
				edt_apply_for_reason.setHint("随便说点啥");
			}
			break;
			
		case 7: //输入球队邀请码
			ll_apply_for_invitation.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			// Types 7 and 8 hide the shared action row and rely on the invitation panel's own
			// button, and the outer container gets the bottom-corner background drawable.
			ll_action.setVisibility(View.GONE);
			tv_action.setVisibility(View.GONE);
			rl_dialog_for_all.setBackgroundResource(R.drawable.corner_comman_dialog_bottom_10dp);
			tv_action_invitation.setOnClickListener(this);
			break;
			
		case 8: //输入球队邀请码，可切换到申请
			ll_apply_for_invitation.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.GONE);
			ll_text_label.setVisibility(View.GONE);
			ll_team_info_no_audit.setVisibility(View.GONE);
			ll_team_info.setVisibility(View.GONE);
			ll_apply_for_reason.setVisibility(View.GONE);
			ll_action.setVisibility(View.GONE);
			tv_action.setVisibility(View.GONE);
			rl_dialog_for_all.setBackgroundResource(R.drawable.corner_comman_dialog_bottom_10dp);
			tv_action_invitation.setOnClickListener(this);
			// Type 8 also shows the link back to the reason panel, which type 7 leaves as the
			// layout sets it.
			tv_change_to_apply.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action:
			// Type 1 sends the three edit fields, and types 5 and 6 send the reason text. Type 4
			// calls onAction4, and every other type, including 2 and 3, calls onAction2. The
			// dialog closes after any of these calls.
			if(type == 1){
				listener.onAction(edt_nickname.getText().toString(),edt_phone.getText().toString(),edt_code.getText().toString());
			}else if (type == 5) {
				listener.onAction3(edt_apply_for_reason.getText().toString());
			}else if(type == 6){
				listener.onAction3(edt_apply_for_reason.getText().toString());
			}else if(type == 4){
				listener.onAction4();
			}else {
				listener.onAction2();
			}
			dismiss();
			break;
		case R.id.iv_cancel:
			dismiss();
			break;
		case R.id.tv_change_to_invatation:
			// Switching to invitation-code entry is reported through onAction2, the same callback
			// that the action button sends for types such as 2 and 3.
			listener.onAction2();
			dismiss();
			break;
		case R.id.tv_send_code:
			// Starts the 60-second lockout on the send-code label; no listener callback is made
			// here.
			startCountDown(context, tv_send_code);
			break;
			
		case R.id.tv_action_invitation:
			if(type == 7){
				// Only emptiness is checked here: any non-empty code, of any length, goes to
				// onAction3.
				if(TextUtil.isEmpty(edt_apply_for_invitation.getText().toString())){
					ToastUtil.showShortToast(context, "请输入6位正确的球队邀请码");
					return;
				}else {
					listener.onAction3(edt_apply_for_invitation.getText().toString());
				}
			}
			if(type == 8){
				if(TextUtil.isEmpty(edt_apply_for_invitation.getText().toString())){
					ToastUtil.showShortToast(context, "请输入6位正确的球队邀请码");
					return;
				}else {
					listener.onAction3(edt_apply_for_invitation.getText().toString());
				}
			}
			// An empty code keeps the dialog open after the toast.
			// Types other than 7 and 8 just close.
			dismiss();
			break;
		case R.id.tv_change_to_apply:
			// Going back to the application form is also reported through onAction2.
			listener.onAction2();
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Must be called before the user presses any action, because onClick calls the listener
	 * without null checks.
	 */
	public void setListener(OnClickEditActionListener listener) {
		this.listener = listener;
	}

	public interface OnClickEditActionListener {
		void onAction(String nickName,String phone,String code);
		void onAction2();
		void onAction3(String reason);
		void onAction4();
	}
	
	/** 
     * 开始倒计时，倒计时期间按钮不可点击
     */  
    public static void startCountDown(final Context context,final TextView tv_get_code) {  
        // Sets the starting label before the timer runs: 60000 / 1000 gives 60 followed by the
        // seconds suffix. The grey colour and setClickable(false) block repeat taps.
        tv_get_code.setText(TOTCAL_TIME / 1000 + "秒");  
        tv_get_code.setTextColor(context.getResources().getColor(R.color.gray_txt));
        tv_get_code.setClickable(false);
        // The timer is held only in a local variable and no reference is kept, so it runs to the
        // end on its own.
        CountDownTimer countDownTimer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {  
            @Override  
            public void onTick(long millisUntilFinished) {  
                // Whole seconds left, rounded down by long division; for example, 59400 ms
                // remaining shows 59.
                String time = millisUntilFinished / COUNT_DOWN_INTERVAL + "秒后重发";  
                tv_get_code.setText(time);  
            }  
  
            @Override  
            public void onFinish() {  
                // On finish, the label text, white colour and clickability are restored so that a
                // new code can be requested.
                tv_get_code.setText("获取验证码");
                tv_get_code.setTextColor(context.getResources().getColor(R.color.white));
                tv_get_code.setClickable(true);
            }  
        };  
        countDownTimer.start();  
    }  
    
  

}
